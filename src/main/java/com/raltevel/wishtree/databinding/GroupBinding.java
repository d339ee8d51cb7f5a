/*
 * Exposes the views of the item_group layout as public fields: an icon, a group name, an arrow, a
 * count and a LinearLayout container, all under a RelativeLayout root. Construction goes through
 * inflate or bind into the constructor, where the id table below decides which array slot each
 * view is read from. A dirty flag guarded by the instance lock links invalidateAll,
 * hasPendingBindings and executeBindings. There are no variables or observed fields, so a rebind
 * clears the flag without touching any view, and callers set view contents through the fields.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class GroupBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each slot number here must match the index read in the constructor and stay below the 6
        // slots requested; slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.group_name, 2);
        sViewsWithIds.put(R.id.icon_arrow, 3);
        sViewsWithIds.put(R.id.count, 4);
        sViewsWithIds.put(R.id.container, 5);
    }
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView count;
    @NonNull
    public final TextView groupName;
    /**
     * The root stays private; callers can still reach it through getRoot.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RoundedImageView icon;
    @NonNull
    public final View iconArrow;

    /**
     * Starts at -1, meaning all bits dirty, until the constructor sets it to 1.
     */
    private long dirtyFlags = -1;
    
    public GroupBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 slots cover the root plus the five ids registered in the static table.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[5];
        this.count = (TextView) bindings[4];
        this.groupName = (TextView) bindings[2];
        this.icon = (RoundedImageView) bindings[1];
        // Typed only as View, so any widget placed at icon_arrow fits this cast.
        this.iconArrow = (View) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag checked by bind, which means bind cannot be repeated directly on
        // this view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run later rather than binding right away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                // Stays true from construction until the first executeBindings runs.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as set, but nothing is stored, because the layout has no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no field change requests a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flag is taken and zeroed under the lock; nothing else follows, since no view
            // depends on data.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static GroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding from the layout id, with the parent available for
        // layout params.
        return android.databinding.DataBindingUtil.inflate(inflater, com.raltevel.wishtree.R.layout.item_group, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static GroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then relies on bind to confirm the root carries the item_group
        // tag.
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.item_group, null, false), bindingComponent);
    }
    @NonNull
    public static GroupBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GroupBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the tag is absent or names another layout, echoing the actual tag in the
        // message.
        if (!"layout/item_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GroupBinding(bindingComponent, view);
    }
}
