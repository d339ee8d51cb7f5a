/*
 * Exposes the add-friend layout's views as typed fields, together with a binding for the included
 * title layout. Two static tables tell mapBindings which slot each view goes in, and the
 * constructor casts those slots into fields before calling invalidateAll(). Dirty state is a bit
 * set guarded by this object's lock. invalidateAll() writes 0x2, a change reported by the title
 * binding ORs in 0x1, and executeBindings() clears the bits before it runs the title binding.
 * Invalidation, the pending check and the lifecycle owner are all passed on to the title binding,
 * so parent and child stay in step.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ActivityAddFriendBinding extends ViewDataBinding {

    /**
     * There are seven slots in all: the root in slot 0, the included title in slot 1, and five
     * views found by id in slots 2 to 6.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work; the constructor's call to invalidateAll()
     * replaces this with 0x2.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final TextView city;

    @Nullable
    public final ActivityTitleBinding activityTitle;

    @NonNull
    public final RelativeLayout layoutUserInfo;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final EditText message;

    @NonNull
    public final TextView nickName;

    @NonNull
    public final RoundedImageView profile;

    static {
        // The 7 has to equal the slot count the constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Says that the view in slot 0 holds one include of the title layout, and that its binding
        // lands in slot 1.
        sIncludes.setIncludes(
                0,
                new String[] {"activity_title"},
                new int[] {1},
                new int[] {R.layout.activity_title});
        // Maps each view id to its slot in the array that mapBindings returns. The constructor
        // reads the same indices, so any renumbering here has to be mirrored there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_user_info, 2);
        sViewsWithIds.put(R.id.profile, 3);
        sViewsWithIds.put(R.id.nick_name, 4);
        sViewsWithIds.put(R.id.city, 5);
        sViewsWithIds.put(R.id.message, 6);
    }

    public ActivityAddFriendBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 goes with the single local field id 0 handled in onFieldChange(int, Object, int).
        super(bindingComponent, root, 1);
        // The array has 7 entries, indexed as the static tables describe. A cast below throws
        // ClassCastException if a view in the layout changes type.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.city = (TextView) bindings[5];
        this.activityTitle = (ActivityTitleBinding) bindings[1];
        // Registers the title binding as a child of this one.
        setContainedBinding(this.activityTitle);
        this.layoutUserInfo = (RelativeLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag that bind() matched, so the root no longer carries it.
        this.rootLayout.setTag(null);
        this.message = (EditText) bindings[6];
        this.nickName = (TextView) bindings[4];
        this.profile = (RoundedImageView) bindings[3];
        setRootTag(root);
        // This runs after activityTitle is assigned, because invalidateAll() calls into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so a pending 0x1 from a title change is absorbed
            // into the full refresh.
            this.dirtyFlags = 0x2L;
        }
        // The child's call runs after this object's lock is released.
        this.activityTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Example: after a title change sets 0x1 on a cleared binding, this returns true
            // without asking the title binding.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own bits are zero here, so the answer comes from the included title
        // binding.
        if (this.activityTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed on to the title binding, so both observe the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field id 0, the title binding, is handled. Any other id returns false and
        // leaves the bits unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityTitle((ActivityTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityTitle(ActivityTitleBinding ActivityTitle, int fieldId) {
        // Only field id 0 from the title binding marks this binding dirty. Example: bits of 0x2
        // become 0x3, and any other field id returns false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen under one lock. A concurrent invalidateAll() or title
        // change either falls into this snapshot or stays set for the next pass. Example: 0x3 is
        // taken and the field drops to 0.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // This runs after the clear, so a change flagged during the call stays set and hasPendingBindings() still
        // reports it.
        executeBindingsOn(this.activityTitle);
        // batch finished
    }
    @NonNull
    public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the library's default component, which may be null when none has been set.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding for it, with root and
        // attachToRoot passed on unchanged.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_add_friend, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then applies the same tag check as
        // bind().
        return bind(inflater.inflate(R.layout.activity_add_friend, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAddFriendBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddFriendBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag has to equal the layout marker exactly. A view from another layout, or one with
        // a null tag, throws; a null tag gives a message ending in "view:null".
        if (!"layout/activity_add_friend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddFriendBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
