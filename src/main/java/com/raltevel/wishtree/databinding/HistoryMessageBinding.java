/*
 * Gives typed access to the item_history_message layout: a rounded icon, name, time and content
 * text under a RelativeLayout root. The inflate and bind overloads converge on the constructor,
 * which pulls each view from the mapBindings array at the slot set by the id table, clears the
 * root's layout tag and calls invalidateAll. The dirty flag, read and written under the instance
 * lock, is the only shared state between invalidateAll, hasPendingBindings and executeBindings. As
 * nothing is bound from data, callers fill the views through the fields.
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
import com.makeramen.roundedimageview.RoundedImageView;

public class HistoryMessageBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 4 are fixed here and read back in the constructor; slot 0 is the root, hence
        // 5 slots in mapBindings.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.time, 3);
        sViewsWithIds.put(R.id.content, 4);
    }
    @NonNull
    public final TextView content;
    @NonNull
    public final RoundedImageView icon;
    /**
     * Root kept private and reachable through getRoot.
     */
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView time;

    /**
     * Initial -1 sets every bit, so work is pending before the constructor's invalidateAll sets it
     * to 1.
     */
    private long dirtyFlags = -1;
    
    public HistoryMessageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Content comes from slot 4 because R.id.content was registered under 4 above; changing
        // one side alone would cast the wrong view.
        this.content = (TextView) bindings[4];
        this.icon = (RoundedImageView) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        // Clears the layout tag, so bind will not accept this view again directly.
        this.root.setTag(null);
        this.name = (TextView) bindings[2];
        this.time = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Queues executeBindings rather than running it on the spot.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                // Reports pending work until executeBindings zeroes the flag.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id counts as set but nothing is kept, because the layout defines no variables.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so field changes never cause a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flag in one locked block keeps it in step with
            // invalidateAll.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static HistoryMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HistoryMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The parent passed to DataBindingUtil lets the root's layout params be resolved against
        // it.
        return android.databinding.DataBindingUtil.inflate(inflater, com.raltevel.wishtree.R.layout.item_history_message, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HistoryMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HistoryMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent, the root gets no layout params, and bind then verifies the tag.
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.item_history_message, null, false), bindingComponent);
    }
    @NonNull
    public static HistoryMessageBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HistoryMessageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a missing or mismatched tag with a RuntimeException naming the tag found.
        if (!"layout/item_history_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HistoryMessageBinding(bindingComponent, view);
    }
}
