/*
 * Binds the user fragment layout, whose root is a ScrollView, to typed fields: a header with a
 * RoundedImageView and text views, and nine MenuItemView rows. The constructor maps the tree into
 * 17 slots, casts each slot, clears the root's marker tag and requests a first rebind. The static
 * inflate and bind methods all reach that constructor once the tag check passes. One dirty bit in
 * mDirtyFlags is set by invalidateAll and cleared by executeBindings, both under the instance
 * lock. No fields or variables are observed, so nothing else sets it.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.widget.MenuItemView;
import com.makeramen.roundedimageview.RoundedImageView;

public class FragmentUserBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 6.
     */
    @NonNull
    public final TextView desc;
    /**
     * Slot 1.
     */
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final View iconArrow;
    @NonNull
    public final View iconEdit;
    @NonNull
    public final TextView idLocation;
    /**
     * The MenuItemView fields fill slots 8 to 16 in layout order, from layoutWish at 8 to logout
     * at 16, which differs from the order in which they are declared here.
     */
    @NonNull
    public final MenuItemView layoutAboutUs;
    @NonNull
    public final MenuItemView layoutAddress;
    @NonNull
    public final MenuItemView layoutBlackList;
    @NonNull
    public final MenuItemView layoutLevelTwoPwd;
    @NonNull
    public final MenuItemView layoutSettingLanguage;
    @NonNull
    public final MenuItemView layoutStone;
    @NonNull
    public final MenuItemView layoutUpdateLoginPwd;
    @NonNull
    public final MenuItemView layoutWish;
    @NonNull
    public final MenuItemView logout;
    @NonNull
    public final TextView name;
    /**
     * Slot 2, cast to the rounded image view type from the makeramen library.
     */
    @NonNull
    public final RoundedImageView profile;
    /**
     * Nonzero means a rebind is pending; only the value 1 is ever set.
     */
    private long mDirtyFlags;
    @NonNull
    private final ScrollView rootLayout;

    public FragmentUserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 declares no observed local fields, so onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 17 slots: 0 for the root and 1 to 16 from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.desc = (TextView) bindings[6];
        this.headerLayout = (RelativeLayout) bindings[1];
        this.iconArrow = (View) bindings[7];
        this.iconEdit = (View) bindings[5];
        this.idLocation = (TextView) bindings[4];
        this.layoutAboutUs = (MenuItemView) bindings[15];
        this.layoutAddress = (MenuItemView) bindings[12];
        this.layoutBlackList = (MenuItemView) bindings[14];
        this.layoutLevelTwoPwd = (MenuItemView) bindings[10];
        this.layoutSettingLanguage = (MenuItemView) bindings[13];
        this.layoutStone = (MenuItemView) bindings[9];
        this.layoutUpdateLoginPwd = (MenuItemView) bindings[11];
        this.layoutWish = (MenuItemView) bindings[8];
        this.logout = (MenuItemView) bindings[16];
        this.rootLayout = (ScrollView) bindings[0];
        // Removes the layout marker tag after mapping, so a second static bind on this view
        // throws.
        this.rootLayout.setTag(null);
        this.name = (TextView) bindings[3];
        this.profile = (RoundedImageView) bindings[2];
        // Stores this binding on the root so the library can look it up from the view.
        setRootTag(root);
        // Sets the dirty bit so the first pass runs executeBindings.
        invalidateAll();
    }

    static {
        // No included layouts, so every slot comes from sViewsWithIds.
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.profile, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.id_location, 4);
        sViewsWithIds.put(R.id.icon_edit, 5);
        sViewsWithIds.put(R.id.desc, 6);
        sViewsWithIds.put(R.id.icon_arrow, 7);
        sViewsWithIds.put(R.id.layout_wish, 8);
        sViewsWithIds.put(R.id.layout_stone, 9);
        sViewsWithIds.put(R.id.layout_level_two_pwd, 10);
        sViewsWithIds.put(R.id.layout_update_login_pwd, 11);
        sViewsWithIds.put(R.id.layout_address, 12);
        sViewsWithIds.put(R.id.layout_setting_language, 13);
        sViewsWithIds.put(R.id.layout_black_list, 14);
        sViewsWithIds.put(R.id.layout_about_us, 15);
        sViewsWithIds.put(R.id.logout, 16);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the single bit and schedules a rebind for a later pass.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flag.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Always false: with no observed fields, no change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the flag only; no view values are written.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_user under the given parent and builds the binding.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_user, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then checked by bind.
        return bind(inflater.inflate(R.layout.fragment_user, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root still tagged for fragment_user. Otherwise it throws with the tag it
        // found, which is null for a view already bound.
        if ("layout/fragment_user_0".equals(view.getTag())) {
            return new FragmentUserBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores both arguments and returns true for every id.
        return true;
    }
}
