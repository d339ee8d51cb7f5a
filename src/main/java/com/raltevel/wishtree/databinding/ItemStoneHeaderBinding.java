/*
 * Exposes the month chooser and the four stone totals of an inflated item_stone_header layout as
 * typed fields. Every inflate and bind overload ends in the constructor. It maps seven slots in
 * one tree walk, casts each to its field, hands the root's tag over from the layout marker to this
 * binding and queues a rebind. No expressions are bound, so callers write the month text and
 * totals, and executeBindings only resets the dirty flag.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

/**
 * Binding for item_stone_header, the stone record header: the month chooser and the consumed and
 * received totals of red and blue stones.
 */
public class ItemStoneHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots run layout_choose_time 1, choose_time 2, red consume and receive 3 and 4, and blue
     * consume and receive 5 and 6. All four totals are TextViews, so swapping two of their ids
     * here without changing the casts would swap the fields with no exception.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_choose_time, 1);
        sViewsWithIds.put(R.id.choose_time, 2);
        sViewsWithIds.put(R.id.consume_stone_red, 3);
        sViewsWithIds.put(R.id.receive_stone_red, 4);
        sViewsWithIds.put(R.id.consume_stone_blue, 5);
        sViewsWithIds.put(R.id.receive_stone_blue, 6);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout chooseTimeLayout;
    @NonNull
    public final TextView chooseTimeText;
    @NonNull
    public final TextView consumeStoneBlueText;
    @NonNull
    public final TextView consumeStoneRedText;
    @NonNull
    public final TextView receiveStoneBlueText;
    @NonNull
    public final TextView receiveStoneRedText;
    private long mDirtyFlags = -1;

    public ItemStoneHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and six ids at 1 to 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the item_stone_header marker now that the tree is mapped; setRootTag below links
        // the root to this binding instead.
        this.rootLayout.setTag(null);
        this.chooseTimeLayout = (LinearLayout) bindings[1];
        this.chooseTimeText = (TextView) bindings[2];
        this.consumeStoneRedText = (TextView) bindings[3];
        this.receiveStoneRedText = (TextView) bindings[4];
        this.consumeStoneBlueText = (TextView) bindings[5];
        this.receiveStoneBlueText = (TextView) bindings[6];
        setRootTag(root);
        // Queued last, after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting the single bit 1 is enough because the binding has no variables to track
        // separately.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemStoneHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemStoneHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_stone_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemStoneHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemStoneHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates unattached and then runs bind, so this path also goes through the tag check.
        return bind(inflater.inflate(R.layout.item_stone_header, null, false), bindingComponent);
    }

    @NonNull
    public static ItemStoneHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemStoneHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root inflated from item_stone_header has this exact tag. A null or any other
        // tag throws a RuntimeException that names it.
        if (!"layout/item_stone_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemStoneHeaderBinding(bindingComponent, view);
    }
}
