/*
 * Binds the tree fragment layout, whose root holds a single FrameLayout container, and tracks one
 * dirty bit. The inflate and bind methods end in the constructor, which maps two slots, casts them
 * and requests a first rebind.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.raltevel.wishtree.R;

public class FragmentTreeBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 1, taken from sViewsWithIds by its container id.
     */
    @NonNull
    public final FrameLayout container;
    /**
     * Nonzero means a rebind is pending; 1 is the only bit ever set.
     */
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;

    public FragmentTreeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Two slots: 0 for the root and 1 for the container.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout marker tag, so the static bind refuses this view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // No included layouts.
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.container, 1);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the dirty bit, then schedules executeBindings.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // With zero observed fields, declared by the 0 passed to super, no change marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag, since no expressions are bound.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentTreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_tree under the given parent and returns its binding.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_tree, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentTreeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated detached, with a null parent and attachToRoot false, and then checked by bind.
        return bind(inflater.inflate(R.layout.fragment_tree, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentTreeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTreeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still carrying the fragment_tree marker passes; otherwise a RuntimeException
        // names the tag it found.
        if ("layout/fragment_tree_0".equals(view.getTag())) {
            return new FragmentTreeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores its arguments and returns true for every id.
        return true;
    }
}
