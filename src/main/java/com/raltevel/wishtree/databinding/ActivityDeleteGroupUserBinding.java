/*
 * Exposes the views of a screen for removing members from a group as typed fields: a title, cancel
 * and delete actions, and a list. It has no includes and no observed fields, so the constructor
 * maps four ids into a five-slot array, casts each slot into a field and requests a first pass.
 * Pending state is just the dirty flag, which invalidateAll sets and executeBindings clears. The
 * inflate overloads lead through DataBindingUtil or bind to the constructor, and bind requires the
 * root's tag to name this layout.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivityDeleteGroupUserBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView deleteButton;
    /**
     * -1 at construction. invalidateAll writes 1 and executeBindings writes 0, so any non-zero
     * value means a rebind is pending.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleView;

    
    static {
        // Slots 1 to 4 hold title, cancel, delete and recycler_view, and the constructor reads
        // them back by the same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.delete, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    
    public ActivityDeleteGroupUserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields, so onFieldChange never has a change to report.
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four mapped ids. sIncludes is null because there are
        // no includes.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancelButton = (TextView) bindings[2];
        this.deleteButton = (TextView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout-name tag from the root. After that, bind() on this view fails its tag
        // check.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.titleView = (TextView) bindings[1];
        setRootTag(root);
        // Marks every flag dirty (1) and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The single flag decides the result on its own, since this binding has no child
            // bindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int bindingId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clears the flags under the lock, and no views are changed in the pass.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityDeleteGroupUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDeleteGroupUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_delete_group_user, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDeleteGroupUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDeleteGroupUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then goes through bind() so the tag is verified.
        return bind(inflater.inflate(R.layout.activity_delete_group_user, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDeleteGroupUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDeleteGroupUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or one from another layout fails the comparison and leads to the exception.
        if ("layout/activity_delete_group_user_0".equals(view.getTag())) {
            return new ActivityDeleteGroupUserBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variableId and stores nothing.
        return true;
    }
}
