/*
 * Holds the call window's phone icon and time text after mapBindings places them by id. The layout
 * has no includes and binds no variables, so one dirty bit, 0x1, is all the state there is.
 * invalidateAll() sets it and executeBindings() clears it without touching any view.
 * hasPendingBindings() tests that bit alone.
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

public class WindowCallBinding extends ViewDataBinding {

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
    public final ImageView iconPhone;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView time;

    static {
        sIncludes = null;
        // The phone icon maps to slot 1 and the time text to slot 2. The root is slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_phone, 1);
        sViewsWithIds.put(R.id.time, 2);
    }

    public WindowCallBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 goes with onFieldChange(int, Object, int), which observes no local field and always returns
        // false.
        super(bindingComponent, root, 0);
        // Three slots, the root plus two views with ids, in the order of the table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.iconPhone = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag that bind() matched on this view.
        this.rootLayout.setTag(null);
        this.time = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit in use. Example: -1 turns into 0x1 here, and executeBindings()
            // later leaves 0.
            this.dirtyFlags = 0x1L;
        }
        // Schedules executeBindings() instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Example: the bits are 0x1 after construction, so this is true, and false once
            // executeBindings() has zeroed them.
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
        // The flags are taken and zeroed under one lock. Only invalidateAll() sets them again.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static WindowCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the library's default component, which may be null.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WindowCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the call window layout and returns this binding.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.window_call, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WindowCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WindowCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs bind()'s tag check.
        return bind(inflater.inflate(R.layout.window_call, null, false), bindingComponent);
    }
    @NonNull
    public static WindowCallBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WindowCallBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than the exact marker, null included, raises a RuntimeException that shows
        // the tag.
        if (!"layout/window_call_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WindowCallBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
