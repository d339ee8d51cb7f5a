/*
 * Gives typed access to the cell's views, found once by id when the binding is made. The layout
 * declares no variables or expressions, so the dirty-flag cycle only records whether a pass is
 * pending, and executeBindings sets no view. The static inflate methods build the view tree and
 * the binding together. bind wraps a view already inflated from this layout.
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
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for item_call_user, one member (avatar and name) in the call dialog's member grid.
 */
public class ItemCallUserBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each view id maps to its slot in the array mapBindings fills; slot 0 is the root, which
        // needs no entry.
        sViewsWithIds.put(R.id.profile, 1);
        sViewsWithIds.put(R.id.nick_name, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final RoundedImageView profile;
    /**
     * Starts at -1, all bits set, so the binding counts as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1;

    public ItemCallUserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 3 is the root plus the two views with ids; each cast below must read the slot its id was
        // given above.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked; setRootTag then links this binding to the root
        // view.
        this.rootLayout.setTag(null);
        this.profile = (RoundedImageView) bindings[1];
        this.nickName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; requestRebind schedules executeBindings for a later frame
            // instead of running it now.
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
        // No variables exist, so every id is ignored while success is reported.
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
    public static ItemCallUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The process-wide default component from DataBindingUtil is used when none is given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCallUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_call_user, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCallUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCallUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent, the root's layout_ params take effect only once the view is added to
        // one.
        return bind(inflater.inflate(R.layout.item_call_user, null, false), bindingComponent);
    }

    @NonNull
    public static ItemCallUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCallUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view whose root carries this layout's tag; any other view throws here
        // instead of failing later on a cast.
        if (!"layout/item_call_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCallUserBinding(bindingComponent, view);
    }
}
