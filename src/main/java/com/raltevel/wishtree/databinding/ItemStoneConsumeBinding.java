/*
 * Gives typed access to the icon, description, time and amount views of one inflated
 * item_stone_consume row. All creation routes meet in the constructor. It walks the tree once into
 * five slots, casts them to fields, exchanges the root's marker tag for this binding and schedules
 * a rebind. No values are bound from the layout, so the rebind only clears the dirty flag, and
 * callers write the record's text through the fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

/**
 * Binding for item_stone_consume, one stone record: stone icon, description, time and amount.
 */
public class ItemStoneConsumeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The numbering is icon_stone 1, desc 2, time 3, consume_number 4 and root 0; the
     * constructor's casts use the same numbering.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon_stone, 1);
        sViewsWithIds.put(R.id.desc, 2);
        sViewsWithIds.put(R.id.time, 3);
        sViewsWithIds.put(R.id.consume_number, 4);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView consumeNumberText;
    @NonNull
    public final TextView descText;
    /**
     * Held as a plain View, so its concrete type in the layout can change without breaking this
     * cast.
     */
    @NonNull
    public final View iconStoneView;
    @NonNull
    public final TextView timeText;
    private long mDirtyFlags = -1;

    public ItemStoneConsumeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five is the root plus four ids, one more than the highest slot.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconStoneView = (View) bindings[1];
        this.descText = (TextView) bindings[2];
        this.timeText = (TextView) bindings[3];
        this.consumeNumberText = (TextView) bindings[4];
        setRootTag(root);
        // Marks everything dirty and posts a rebind. This is the last step, so all fields exist
        // when the rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Zero only after executeBindings has run.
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
        // Resets the flag that invalidateAll set; nothing else happens during a rebind.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemStoneConsumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemStoneConsumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_stone_consume, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemStoneConsumeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemStoneConsumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Null parent and no attach: the view stands alone until the caller adds it, and the
        // root's layout_ attributes are not applied.
        return bind(inflater.inflate(R.layout.item_stone_consume, null, false), bindingComponent);
    }

    @NonNull
    public static ItemStoneConsumeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemStoneConsumeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that has already been through this binding's constructor has had its tag cleared,
        // so it fails here with a null tag.
        if (!"layout/item_stone_consume_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemStoneConsumeBinding(bindingComponent, view);
    }
}
