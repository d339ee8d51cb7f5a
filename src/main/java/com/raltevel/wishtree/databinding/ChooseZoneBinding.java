/*
 * Holds the item_choose_zone layout, whose single TextView is also its root, and connects it to
 * the data binding runtime. Every inflate and bind overload ends in the constructor, which maps
 * the view, clears its layout tag and schedules one rebind. The dirty flag is the only mutable
 * state: invalidateAll sets it and executeBindings drains it, both under the instance lock. With
 * no variables or observed fields, a rebind updates no view, so callers write to zoneName
 * directly.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChooseZoneBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView zoneName;

    /**
     * All bits start set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the flag to 1.
     */
    private long dirtyFlags = -1;
    
    public ChooseZoneBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot is requested and no id table is given, so only the root is mapped, at index 0,
        // and zoneName is that root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.zoneName = (TextView) bindings[0];
        // Clears the layout tag that bind just checked, so calling bind again directly on this
        // same view would throw.
        this.zoneName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which will reset the flag set above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id while storing nothing, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and zeroing under the lock makes hasPendingBindings turn false; there is no
            // view to update afterwards.
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static ChooseZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChooseZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, com.raltevel.wishtree.R.layout.item_choose_zone, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ChooseZoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChooseZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the root gets no layout params from one, and bind then rejects a
        // root without the expected tag.
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.item_choose_zone, null, false), bindingComponent);
    }
    @NonNull
    public static ChooseZoneBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChooseZoneBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null or different tag fails here and is echoed in the message, for example "view tag
        // isn't correct on view:null".
        if (!"layout/item_choose_zone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChooseZoneBinding(bindingComponent, view);
    }
}
