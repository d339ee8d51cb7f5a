/*
 * Holds the loading layout's SpinKitView and its container after mapBindings finds them. There are
 * no includes and no variables, so the dirty state is just bit 0x1. invalidateAll() sets the bit
 * and executeBindings() clears it, with no views to refresh. hasPendingBindings() returns whether
 * that bit is set.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltevel.wishtree.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class LoadingLayoutBinding extends ViewDataBinding {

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
    public final SpinKitView loading;

    @NonNull
    private final RelativeLayout rootLayout;

    static {
        sIncludes = null;
        // Only the loading view needs an id entry, at slot 1; the root is slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading, 1);
    }

    public LoadingLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 goes with onFieldChange(int, Object, int), which observes no local field and always returns
        // false.
        super(bindingComponent, root, 0);
        // Two slots, the root and the loading view, read by the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.loading = (SpinKitView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind() required on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit this binding uses. Example: -1 becomes 0x1 here, and
            // executeBindings() then resets it to 0.
            this.dirtyFlags = 0x1L;
        }
        // Queues executeBindings() rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Example: true with 0x1 after construction, false once executeBindings() has cleared
            // it.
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
        // Read and zeroed under one lock. Nothing here marks the binding dirty again except invalidateAll().
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the library's default component, which may be null.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the loading layout and creates this binding for it.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.loading_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, and lets bind() check the tag.
        return bind(inflater.inflate(R.layout.loading_layout, null, false), bindingComponent);
    }
    @NonNull
    public static LoadingLayoutBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoadingLayoutBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag has to be exactly this layout's marker. Otherwise, and for a null tag, a
        // RuntimeException names what it found.
        if (!"layout/loading_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoadingLayoutBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
