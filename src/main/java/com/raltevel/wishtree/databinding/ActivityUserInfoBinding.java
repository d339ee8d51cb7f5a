/*
 * Binds the user info screen: a profile row (a RelativeLayout with a TextView, an arrow view and a
 * RoundedImageView), four MenuItemView rows for nick name, id, gender and location, and an
 * included title bar. The constructor has mapBindings fill ten slots from the static tables, casts
 * them into fields, links the title and calls invalidateAll. From then on, mDirtyFlags, guarded by
 * the object's lock, records pending work from invalidateAll or a title change. hasPendingBindings
 * also consults the title, and executeBindings clears the flags and runs the title's bindings.
 * Instances come from the static inflate and bind methods.
 */
package com.raltevel.wishtree.databinding;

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
import com.raltevel.wishtree.widget.MenuItemView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ActivityUserInfoBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten slots: the root at 0, the title at 1, then views with ids at 2 to 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0,
                new String[] { "activity_title" },
                new int[] { 1 },
                new int[] { R.layout.activity_title });
        sViewsWithIds = new SparseIntArray();
        // Example: profile is slot 5 and becomes the RoundedImageView field profile, and
        // layout_location is slot 9 and becomes layoutLocation.
        sViewsWithIds.put(R.id.layout_profile, 2);
        sViewsWithIds.put(R.id.text_profile, 3);
        sViewsWithIds.put(R.id.icon_arrow, 4);
        sViewsWithIds.put(R.id.profile, 5);
        sViewsWithIds.put(R.id.layout_nick_name, 6);
        sViewsWithIds.put(R.id.layout_id, 7);
        sViewsWithIds.put(R.id.layout_gender, 8);
        sViewsWithIds.put(R.id.layout_location, 9);
    }

    @NonNull
    public final View iconArrow;
    @NonNull
    public final MenuItemView layoutGender;
    @NonNull
    public final MenuItemView layoutId;
    @NonNull
    public final MenuItemView layoutLocation;
    @NonNull
    public final MenuItemView layoutNickName;
    @NonNull
    public final RelativeLayout layoutProfile;
    @NonNull
    private final RelativeLayout mRootView;
    @NonNull
    public final RoundedImageView profile;
    @Nullable
    public final ActivityTitleBinding titleBinding;
    @NonNull
    public final TextView textProfile;
    // 0x1: included title changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ActivityUserInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field slot, handled as local id 0 in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.iconArrow = (View) bindings[4];
        this.layoutGender = (MenuItemView) bindings[8];
        this.layoutId = (MenuItemView) bindings[7];
        this.layoutLocation = (MenuItemView) bindings[9];
        this.layoutNickName = (MenuItemView) bindings[6];
        this.layoutProfile = (RelativeLayout) bindings[2];
        this.titleBinding = (ActivityTitleBinding) bindings[1];
        // Links the title as a contained binding so its change notices reach this parent.
        setContainedBinding(this.titleBinding);
        this.mRootView = (RelativeLayout) bindings[0];
        // Removes the marker tag that bind already checked, so binding this view again would
        // throw.
        this.mRootView.setTag(null);
        this.profile = (RoundedImageView) bindings[5];
        this.textProfile = (TextView) bindings[3];
        setRootTag(root);
        // Moves mDirtyFlags from -1 to 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set under the lock so it cannot interleave with executeBindings' read and clear.
                mDirtyFlags = 0x2L;
        }
        // The title also gets a full invalidation, so both layouts rebind.
        this.titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title alone is enough to report true.
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included title follows the same lifecycle owner.
        this.titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ActivityTitleBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ActivityTitleBinding Title, int fieldId) {
        // fieldId 0 ORs in 0x1 and returns true for a rebind, so flags of 0x2 become 0x3; any
        // other id changes nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing together means a bit set afterwards waits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the title's pending bindings in this same pass.
        executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Every id gets true, and the value is not stored.
        return true;
    }
    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the given parent, attaching only when attachToRoot is
        // true.
        return DataBindingUtil.inflate(inflater, R.layout.activity_user_info,
                        root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_user_info, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityUserInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the activity_user_info marker tag passes; anything else, null included, throws a
        // RuntimeException.
        if (!"layout/activity_user_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserInfoBinding(bindingComponent, view);
    }
}
