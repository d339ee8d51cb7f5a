/*
 * Binds the item_image layout, a RelativeLayout root with an ImageView icon and a delete view, and
 * exposes those two as public fields. The inflate and bind overloads all reach the constructor,
 * which reads each view from the mapBindings array at the slot given by the id table. It then
 * clears the root tag and schedules a rebind. invalidateAll, hasPendingBindings and
 * executeBindings share one dirty flag under the instance lock; with no data bound, a rebind just
 * clears it.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltevel.wishtree.R;

public class ImageBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // icon goes to slot 1 and delete to slot 2, with slot 0 for the root, which makes the 3
        // slots requested below.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.delete, 2);
    }
    @NonNull
    public final View delete;
    @NonNull
    public final ImageView icon;
    @NonNull
    private final RelativeLayout root;

    /**
     * -1 keeps every bit dirty until invalidateAll in the constructor writes 1.
     */
    private long dirtyFlags = -1;
    
    public ImageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Typed as plain View, so any widget with id delete fits the cast.
        this.delete = (View) bindings[2];
        this.icon = (ImageView) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        // Clears the tag bind verified, so bind cannot succeed twice directly on this view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Arranges for executeBindings to run later, which clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag, including the initial -1, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for all ids without storing anything, as the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since 0 local fields were registered in the super call.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock makes hasPendingBindings false; no view depends
            // on data here.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil looks up the binding by layout id and applies the parent's layout params
        // to the root.
        return android.databinding.DataBindingUtil.inflate(inflater, com.raltevel.wishtree.R.layout.item_image, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then lets bind check the tag before the constructor casts.
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.item_image, null, false), bindingComponent);
    }
    @NonNull
    public static ImageBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ImageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null or other tag ends in a RuntimeException that includes the tag found.
        if (!"layout/item_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageBinding(bindingComponent, view);
    }
}
