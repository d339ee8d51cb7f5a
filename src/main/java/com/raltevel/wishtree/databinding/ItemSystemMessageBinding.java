/*
 * Turns the item_system_message layout into typed fields for its title, image and content views;
 * no data variables are bound. The inflate overloads create the view, and bind checks the layout
 * tag before the constructor maps the views into an array slot by slot. mDirtyFlags records
 * whether a rebind is pending: the constructor's invalidateAll sets it, and executeBindings clears
 * it. Reads and writes of the flag lock the instance, because rebinds are requested and run on
 * different calls.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

/**
 * Binding for item_system_message, one system message card: title, banner image and text.
 */
public class ItemSystemMessageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for mapBindings. Slot 0 is the root, then title is 1, image_view 2 and content
     * 3, which matches the casts in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.image_view, 2);
        sViewsWithIds.put(R.id.content, 3);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleText;
    /**
     * -1 means pending from construction; 0 means nothing to bind.
     */
    private long mDirtyFlags = -1;

    public ItemSystemMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root and the three views listed in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag is dropped once the views are mapped; setRootTag then stores this
        // binding on the root.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.imageView = (ImageView) bindings[2];
        this.contentText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock before requestRebind, so the scheduled pass sees the pending
            // work.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so a field change never needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no binding expressions, so executing only marks the binding clean.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemSystemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSystemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates under root, attaching the view only when attachToRoot is true, and returns the
        // binding DataBindingUtil creates.
        return DataBindingUtil.inflate(inflater, R.layout.item_system_message, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSystemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated without a parent and left unattached, then bound.
        return bind(inflater.inflate(R.layout.item_system_message, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSystemMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSystemMessageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from item_system_message carries this tag. Any other view throws
        // here instead of being cast into the wrong fields.
        if (!"layout/item_system_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSystemMessageBinding(bindingComponent, view);
    }
}
