/*
 * Holds the tab item's icon, count and text views after mapBindings finds them by id. The layout
 * has no includes and binds no variables, so its only dirty bit is 0x1. invalidateAll() sets that
 * bit and executeBindings() clears it, with no views to update in between. hasPendingBindings()
 * reports that bit alone.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ItemTabBinding extends ViewDataBinding {

    /**
     * Null because this layout includes no other layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Every bit is set until the constructor's call to invalidateAll() replaces this with 0x1.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final TextView count;

    @NonNull
    public final ImageView icon;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView text;

    static {
        sIncludes = null;
        // Maps the icon, count and text ids to slots 1 to 3. The root fills slot 0 without an
        // entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.count, 2);
        sViewsWithIds.put(R.id.text, 3);
    }

    public ItemTabBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 matches onFieldChange(int, Object, int), which handles no local field and always returns
        // false.
        super(bindingComponent, root, 0);
        // The 4 counts the root plus the three views with ids, and the casts below read those
        // slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.count = (TextView) bindings[2];
        this.icon = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind() required on this view.
        this.rootLayout.setTag(null);
        this.text = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses. Example: -1 becomes 0x1 here, and
            // executeBindings() later sets it to 0.
            this.dirtyFlags = 0x1L;
        }
        // Schedules a pass of executeBindings() instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Example: straight after construction the bits are 0x1 and this returns true; after
            // executeBindings() they are 0 and it returns false.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and reset happen under one lock. Nothing here sets a bit again until invalidateAll() runs.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes the library's default component, which may be null.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the tab layout and returns this binding for it.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_tab, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then validates the tag through bind().
        return bind(inflater.inflate(R.layout.item_tab, null, false), bindingComponent);
    }
    @NonNull
    public static ItemTabBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemTabBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than the exact marker, null included, throws a RuntimeException naming the
        // tag.
        if (!"layout/item_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTabBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
