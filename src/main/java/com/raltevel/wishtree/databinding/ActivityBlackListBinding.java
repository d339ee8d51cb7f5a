/*
 * Exposes the black-list screen's views (a list, an empty-state text and an included title bar) as
 * typed fields. Two static tables drive the setup: one maps view ids to slots and one declares the
 * included title layout. mapBindings fills a slot array from the inflated tree, and the
 * constructor casts each slot into its field. The title's child binding receives every
 * invalidation, pending-work check and lifecycle owner, and executeBindings runs its work. Every
 * inflate and bind factory ends in the constructor, and bind accepts only a root whose tag names
 * this layout.
 */
package com.raltevel.wishtree.databinding;

import android.arch.lifecycle.LifecycleOwner;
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

public class ActivityBlackListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView emptyView;
    /**
     * Starts with every bit set (-1). Bit 0 (value 1) marks a title change and bit 1 (value 2) is
     * the value invalidateAll() writes.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    public final ActivityTitleBinding titleBinding;

    
    static {
        // Four slots: 0 is the root, 1 the included title, and 2 and 3 the ids listed below. The
        // size has to match the count of 4 passed to mapBindings in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Slot 0 holds one include, layout activity_title, and its binding is placed in slot 1.
        sIncludes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.empty_view, 3);
    }

    
    public ActivityBlackListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The final 1 is the number of observed local fields. Field 0 is titleBinding, which
        // onFieldChange dispatches on.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyView = (TextView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout-name tag on the root view. After this, calling bind() on the same view
        // fails its tag check and throws.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.titleBinding = (ActivityTitleBinding) bindings[1];
        // Registers titleBinding as a child, so its rebind requests go through this binding.
        setContainedBinding(this.titleBinding);
        setRootTag(root);
        // Must come after every assignment, because invalidateAll() calls into titleBinding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending title bit (1) is replaced by 2. Either value
            // is non-zero, so hasPendingBindings reports work.
            this.mDirtyFlags = 2;
        }
        this.titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Example: just after executeBindings the flags here are 0, yet this still returns true
        // while titleBinding has work queued.
        if (this.titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title's child binding gets the same owner as this binding.
        this.titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int bindingId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ActivityTitleBinding) object, bindingId);
            default:
                return false;
        }
    }

    /**
     * Only bindingId 0 marks the title dirty. Any other id returns false with the flags unchanged.
     * Example: flags of 2 after invalidateAll become 3 here.
     */
    private boolean onChangeTitle(ActivityTitleBinding titleBinding, int bindingId) {
        if (bindingId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The read and the zeroing share one lock, so a change that lands afterwards sets a
            // fresh bit for the next pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the title binding's pending work inside this pass. No views of this layout are set
        // here.
        executeBindingsOn(this.titleBinding);
    }

    @NonNull
    public static ActivityBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_black_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBlackListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then passes the view to bind(), so the
        // tag check still applies.
        return bind(inflater.inflate(R.layout.activity_black_list, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBlackListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBlackListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or different tag fails this check, and the exception message includes the tag
        // that was found.
        if ("layout/activity_black_list_0".equals(view.getTag())) {
            return new ActivityBlackListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variableId and stores nothing.
        return true;
    }
}
