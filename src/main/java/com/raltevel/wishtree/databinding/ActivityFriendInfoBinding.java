/*
 * Binds the friend-info screen. The constructor walks the inflated view tree once and fills
 * thirteen slots: the root at 0, the included title layout at 1, and the id-mapped views at 2
 * through 12. It then exposes them as final fields. The nested ActivityTitleBinding is wired as a
 * child, so invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all reach it
 * as well. One dirty-flag word, guarded by the instance lock, records what must be rebound. The
 * static inflate and bind factories create instances, and bind rejects any view whose tag does not
 * name this layout.
 */
package com.raltevel.wishtree.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ActivityFriendInfoBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = new IncludedLayouts(13);
    @Nullable
    private static final SparseIntArray viewIds;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 2. Bit 1 marks a title change and bit 2 marks a full rebind.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final TextView addFriend;
    @Nullable
    public final ActivityTitleBinding activityTitle;
    @NonNull
    public final TextView city;
    @NonNull
    public final View dividerMessage;
    @NonNull
    public final View dividerSign;
    @NonNull
    public final View icon;
    @NonNull
    public final RelativeLayout layoutUserInfo;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final RoundedImageView profile;
    @NonNull
    public final TextView sendMessage;
    @NonNull
    public final TextView sign;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView userId;

    static {
        // Declares that the view in slot 0 contains one include, activity_title, built into slot 1
        // from R.layout.activity_title. mapBindings uses this to create the child
        // ActivityTitleBinding.
        includes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        // Maps ids of untagged views to their slot indexes, and mapBindings stores each view it
        // finds at that slot.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.layout_user_info, 2);
        viewIds.put(R.id.profile, 3);
        viewIds.put(R.id.nick_name, 4);
        viewIds.put(R.id.city, 5);
        // The view with id `id` lands in slot 6, which the constructor stores in userId.
        viewIds.put(R.id.id, 6);
        viewIds.put(R.id.divider_sign, 7);
        viewIds.put(R.id.icon, 8);
        viewIds.put(R.id.sign, 9);
        viewIds.put(R.id.divider_message, 10);
        viewIds.put(R.id.send_message, 11);
        viewIds.put(R.id.add_friend, 12);
    }

    public ActivityFriendInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observed local fields. 1 covers the title binding,
        // whose changes arrive as localFieldId 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // 13 is one more than the highest slot index used, so every cast below reads inside the
        // array.
        Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewIds);
        this.addFriend = (TextView) bindings[12];
        this.city = (TextView) bindings[5];
        this.dividerMessage = (View) bindings[10];
        this.dividerSign = (View) bindings[7];
        this.icon = (View) bindings[8];
        this.userId = (TextView) bindings[6];
        this.activityTitle = (ActivityTitleBinding) bindings[1];
        // Makes this binding the parent of the title binding, so the child's rebind requests are
        // routed through this one.
        setContainedBinding(this.activityTitle);
        this.layoutUserInfo = (RelativeLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag from the root after mapping. A second bind on the same view then
        // fails the tag check.
        this.rootLayout.setTag(null);
        this.nickName = (TextView) bindings[4];
        this.profile = (RoundedImageView) bindings[3];
        this.sendMessage = (TextView) bindings[11];
        this.sign = (TextView) bindings[9];
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are replaced. For example, a pending 1
            // from a title change becomes 2, not 3.
            this.dirtyFlags = 2;
        }
        // The child is invalidated as well, because executeBindings here only runs work the child
        // already has pending.
        this.activityTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks this binding's own flags first. A pending title binding alone still makes the
            // method return true.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.activityTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the title binding, is observed. Any other id returns false and
        // requests nothing.
        switch (localFieldId) {
            case 0:
                return onChangeActivityTitle((ActivityTitleBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeActivityTitle(ActivityTitleBinding titleBinding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Sets bit 1, so 2 becomes 3, or 0 becomes 1. Returning true tells the
                    // framework that a rebind is needed.
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are read and zeroed under the lock. A change that arrives during execution
            // therefore sets fresh bits for the next pass.
            long flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the title binding's pending work after this binding's own flags are cleared.
        executeBindingsOn(this.activityTitle);
    }

    @NonNull
    public static ActivityFriendInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component set as default on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFriendInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates against the given parent, resolving the root's layout params
        // from it, and attaches only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.activity_friend_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFriendInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFriendInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_friend_info, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFriendInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFriendInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout's root carries this tag. A view from another layout, or one already bound
        // (its tag is cleared), throws RuntimeException.
        if ("layout/activity_friend_info_0".equals(view.getTag())) {
            return new ActivityFriendInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every variable id.
        return true;
    }
}
