/*
 * Wraps the item_custom_message layout, a RelativeLayout root holding one TextView found by id,
 * for use with the data binding runtime. The inflate overloads and bind all reach the constructor,
 * which fills both view fields from the array mapBindings returns, clears the root's layout tag
 * and calls invalidateAll. invalidateAll, hasPendingBindings and executeBindings share one dirty
 * flag guarded by the instance lock. No variable or observed field feeds that flag, so a rebind
 * only resets it.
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

public class CustomMessageBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Sends the view with id content to slot 1, since slot 0 belongs to the root; that is why
        // mapBindings is asked for 2 slots.
        sViewsWithIds.put(R.id.content, 1);
    }
    @NonNull
    public final TextView content;
    @NonNull
    private final RelativeLayout root;

    /**
     * A value of -1 marks every bit dirty until the constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1;
    
    public CustomMessageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.content = (TextView) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        // Removes the tag that bind checked, so bind cannot be run a second time directly on the
        // same view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting the flag to 1 is enough to make hasPendingBindings report work until
            // executeBindings clears it.
            dirtyFlags = 0x1L;
        }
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
        // Every variable id is accepted and dropped, because the layout has none to hold.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered 0 local fields, so nothing is observed and no change ever
        // triggers a rebind from here.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock keeps the flag consistent with a concurrent
            // invalidateAll.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static CustomMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding from the layout id, and passing the parent lets the
        // root's layout params be resolved against it.
        return android.databinding.DataBindingUtil.inflate(inflater, com.raltevel.wishtree.R.layout.item_custom_message, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CustomMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach; bind then checks the root tag before any cast
        // happens.
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.item_custom_message, null, false), bindingComponent);
    }
    @NonNull
    public static CustomMessageBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomMessageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A missing or different tag throws a RuntimeException here, before the constructor casts
        // any view.
        if (!"layout/item_custom_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomMessageBinding(bindingComponent, view);
    }
}
