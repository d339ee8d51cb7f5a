/*
 * Holds typed references to the views of the invitation confirmation screen: a profile image, name
 * and description text, a divider, a save button and a container, below an included title bar.
 * mapBindings fills eight slots using a static id-to-slot table and an include declaration, and
 * the constructor casts each slot into its field. The title's child binding is the only observed
 * field. Invalidation, pending-work checks and lifecycle ownership are passed to it, and
 * executeBindings runs its work. Every inflate and bind factory arrives at the constructor, and
 * bind first checks that the root view is tagged with this layout's name.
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

public class ActivityConfirmInvitedJoinBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView descView;
    @NonNull
    public final View divider;
    /**
     * Starts as -1, every bit set. Value 1 marks a title change and value 2 is what invalidateAll() writes.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final RoundedImageView profileImage;
    @NonNull
    public final TextView saveButton;
    @Nullable
    public final ActivityTitleBinding titleBinding;

    
    static {
        // Eight slots: root at 0, included title at 1, and the six ids below at 2 through 7. This
        // matches the count of 8 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Marks slot 0 as containing one activity_title include, whose binding is stored in slot
        // 1.
        sIncludes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        sViewsWithIds = new SparseIntArray();
        // The resource ids differ from the field names: profile fills profileImage (slot 2), name
        // fills nameView (3), desc fills descView (4) and save fills saveButton (6).
        sViewsWithIds.put(R.id.profile, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.desc, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.save, 6);
        sViewsWithIds.put(R.id.container, 7);
    }

    
    public ActivityConfirmInvitedJoinBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, the included title binding.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[7];
        this.descView = (TextView) bindings[4];
        this.divider = (View) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the layout-name tag from the root. A later bind() on this view would then fail the
        // tag test and throw.
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[3];
        this.profileImage = (RoundedImageView) bindings[2];
        this.saveButton = (TextView) bindings[6];
        this.titleBinding = (ActivityTitleBinding) bindings[1];
        // Links the title as a child binding, so its rebinds run through this one.
        setContainedBinding(this.titleBinding);
        setRootTag(root);
        // Last, since invalidateAll() reaches titleBinding, which is assigned just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the whole value, so a pending 1 from onChangeTitle becomes 2. It stays
            // non-zero, so work is still reported as pending.
            this.mDirtyFlags = 2;
        }
        this.titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Example: flags at 0 after a pass, but the title invalidated since then, gives true here.
        if (this.titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the title binding on the same lifecycle owner as this one.
        this.titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int bindingId) {
        switch (localFieldId) {
            case 0:
                // Field 0 is the only observed field. Other ids report no change.
                return onChangeTitle((ActivityTitleBinding) object, bindingId);
            default:
                return false;
        }
    }

    private boolean onChangeTitle(ActivityTitleBinding titleBinding, int bindingId) {
        // Only bindingId 0 sets bit 0. For example, 2 becomes 3, while any other id returns false
        // and leaves the flags alone.
        if (bindingId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reads and clears under the lock, so a title change arriving after this sets a new
            // bit for the following pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The title binding's pending work runs here. No view of this layout is assigned.
        executeBindingsOn(this.titleBinding);
    }

    @NonNull
    public static ActivityConfirmInvitedJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfirmInvitedJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_confirm_invited_join, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityConfirmInvitedJoinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfirmInvitedJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent or attachment, then routed through bind() for the tag check.
        return bind(inflater.inflate(R.layout.activity_confirm_invited_join, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityConfirmInvitedJoinBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfirmInvitedJoinBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing or mismatched tag fails this test and produces the exception below.
        if ("layout/activity_confirm_invited_join_0".equals(view.getTag())) {
            return new ActivityConfirmInvitedJoinBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variableId without storing the value.
        return true;
    }
}
