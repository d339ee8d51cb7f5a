/*
 * Binds the stone record screen: the root RelativeLayout, an included title bar, a
 * SmartRefreshLayout from id refresh and a RecyclerView from id recycler_view. Construction maps
 * the view tree once through the static slot tables, casts each slot into a field, links the title
 * as a contained binding and then invalidates everything. Pending work lives in mDirtyFlags under
 * the object's lock. It is set by invalidateAll or a title change, reported by hasPendingBindings
 * together with the title's own state, and cleared by executeBindings, which also runs the title's
 * bindings. Static inflate and bind overloads create the instances.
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

import com.raltevel.wishtree.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityStoneRecordBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The root, slot 0, includes activity_title, and its binding is placed in slot 1 of the
        // array.
        sIncludes.setIncludes(0,
                new String[] { "activity_title" },
                new int[] { 1 },
                new int[] { R.layout.activity_title });
        sViewsWithIds = new SparseIntArray();
        // refresh maps to slot 2 and recycler_view to slot 3; with the root and the title, that
        // fills all 4 slots.
        sViewsWithIds.put(R.id.refresh, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    @NonNull
    private final RelativeLayout mRootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @Nullable
    public final ActivityTitleBinding titleBinding;
    // 0x1: included title changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ActivityStoneRecordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRootView = (RelativeLayout) bindings[0];
        // Removes the layout marker tag from the root once bind has matched it.
        this.mRootView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLayout = (SmartRefreshLayout) bindings[2];
        this.titleBinding = (ActivityTitleBinding)bindings[1];
        // Makes this binding the container of the title, so the title's change notices reach this
        // parent.
        setContainedBinding(this.titleBinding);
        // Records this binding on the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with 0x2 rather than adding to them.
                mDirtyFlags = 0x2L;
        }
        // The title gets its own full invalidation, so both layouts rebind on the next pass.
        this.titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A title with its own pending work makes this screen report pending too.
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast assumes slot 0 holds the title binding; returning the handler's result
                // tells the base class whether to rebind.
                return onChangeTitle((ActivityTitleBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ActivityTitleBinding Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Every variable id is answered with true, and nothing is kept.
        return true;
    }
    @NonNull
    public static ActivityStoneRecordBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStoneRecordBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding for this layout id and attaches to root only when
        // attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.activity_stone_record,
                        root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityStoneRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStoneRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_stone_record, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityStoneRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStoneRecordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards against binding a view inflated from a different layout.
        if (!"layout/activity_stone_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStoneRecordBinding(bindingComponent, view);
    }
}
