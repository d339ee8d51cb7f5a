/*
 * Binds the blacklist item layout to a rounded profile image, two text views and a divider, and
 * keeps one dirty bit. The constructor maps the tree into five slots, casts each slot, clears the
 * root's marker tag and requests a first rebind. The inflate and bind methods all end in that
 * constructor after the tag check.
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
import com.makeramen.roundedimageview.RoundedImageView;

public class ItemBlackListBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 4.
     */
    @NonNull
    public final View divider;
    /**
     * Slot 2.
     */
    @NonNull
    public final TextView name;
    /**
     * Slot 1, cast to the rounded image view type from the makeramen library.
     */
    @NonNull
    public final RoundedImageView profile;
    /**
     * Slot 3.
     */
    @NonNull
    public final TextView relieve;
    /**
     * Nonzero means a rebind is pending; only the value 1 is ever set.
     */
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;

    public ItemBlackListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares zero observed local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Five slots: 0 for the root, then profile, name, relieve and divider at 1 to 4 from
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the marker tag once mapping has used it, so a second static bind on this root
        // throws.
        this.rootLayout.setTag(null);
        this.name = (TextView) bindings[2];
        this.profile = (RoundedImageView) bindings[1];
        this.relieve = (TextView) bindings[3];
        // Stores this binding on the root for later lookup from the view.
        setRootTag(root);
        // Sets the dirty bit so the first pass runs executeBindings.
        invalidateAll();
    }

    static {
        // No included layouts.
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.profile, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.relieve, 3);
        sViewsWithIds.put(R.id.divider, 4);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single bit and schedules executeBindings for a later pass.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings has run.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Nothing is observed, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets the flag only; no view is updated.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_black_list under the given parent and builds the binding.
        return DataBindingUtil.inflate(inflater, R.layout.item_black_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated detached, with a null parent and attachToRoot false, then checked by bind.
        return bind(inflater.inflate(R.layout.item_black_list, null, false), bindingComponent);
    }

    @NonNull
    public static ItemBlackListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBlackListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still tagged for item_black_list passes; otherwise a RuntimeException names
        // the tag it found.
        if ("layout/item_black_list_0".equals(view.getTag())) {
            return new ItemBlackListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and ignores the value.
        return true;
    }
}
