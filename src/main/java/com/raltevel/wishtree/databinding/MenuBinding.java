/*
 * Holds the views of the item_menu layout, a title, description, arrow, extra description, red
 * marker and divider under a RelativeLayout root, as public fields. Each inflate and bind overload
 * leads to the constructor, which reads every view from the mapBindings array at the slot assigned
 * in the id table. It then clears the root's layout tag and queues a rebind. A dirty flag guarded
 * by the instance lock connects invalidateAll, hasPendingBindings and executeBindings. No variable
 * or observed field exists, so a rebind changes no view and callers set content through the
 * fields.
 */
package com.raltevel.wishtree.databinding;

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

public class MenuBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 6 set here must match the indices read in the constructor; with the root in
        // slot 0 that gives the 7 slots requested.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.desc, 2);
        sViewsWithIds.put(R.id.icon_arrow, 3);
        sViewsWithIds.put(R.id.extra_desc, 4);
        sViewsWithIds.put(R.id.icon_red, 5);
        sViewsWithIds.put(R.id.divider, 6);
    }
    @NonNull
    public final TextView desc;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView extraDesc;
    @NonNull
    public final View iconArrow;
    @NonNull
    public final View iconRed;
    /**
     * Root kept private; getRoot returns it to callers.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView title;

    /**
     * Set to -1 so every bit is dirty until the constructor's invalidateAll writes 1.
     */
    private long dirtyFlags = -1;
    
    public MenuBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.desc = (TextView) bindings[2];
        // divider, iconArrow and iconRed are typed as plain View, so any widget at those ids fits
        // the cast.
        this.divider = (View) bindings[6];
        this.extraDesc = (TextView) bindings[4];
        this.iconArrow = (View) bindings[3];
        this.iconRed = (View) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag checked by bind, so a second direct bind on this view throws.
        this.mboundView0.setTag(null);
        this.title = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and stores nothing, because the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, since the super call registered 0, so this never requests a
        // rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flag is copied and reset under the lock so an invalidateAll running at the same
            // time is not lost; no view update follows.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding from the layout id, with the parent available for
        // resolving layout params.
        return android.databinding.DataBindingUtil.inflate(inflater, com.raltevel.wishtree.R.layout.item_menu, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from one; bind then checks
        // the tag.
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.item_menu, null, false), bindingComponent);
    }
    @NonNull
    public static MenuBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MenuBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException when the tag is null or belongs to another layout, quoting the
        // tag found.
        if (!"layout/item_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MenuBinding(bindingComponent, view);
    }
}
