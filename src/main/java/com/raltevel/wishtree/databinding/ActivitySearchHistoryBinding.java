/*
 * Connects the search-history layout's input, divider, empty view and RecyclerView to typed fields
 * and shares its binding cycle with the included title layout. The static tables place the root in
 * slot 0, the title include in slot 1 and four views in slots 2 to 5. The constructor reads the
 * slots, registers the include and marks all dirty. A lock-guarded flag word tracks pending work.
 * It is set by invalidateAll() and by title changes through onFieldChange, and it is cleared in
 * executeBindings() before the include runs.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivitySearchHistoryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View dividerContact;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final EditText input;
    @Nullable
    public final ActivityTitleBinding titleInclude;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * -1 means every bit is pending until executeBindings() first clears it.
     */
    private long mDirtyFlags = -1;

    public ActivitySearchHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Six slots: input in 2, dividerContact in 3, emptyView in 4 and recyclerView in 5, after
        // the root and the title include.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.dividerContact = (View) bindings[3];
        this.emptyView = (TextView) bindings[4];
        this.input = (EditText) bindings[2];
        this.titleInclude = (ActivityTitleBinding) bindings[1];
        // Registers this binding as the include's container before the invalidateAll() call below
        // touches it.
        setContainedBinding(this.titleInclude);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The layout tag is cleared after bind() has checked it and mapping has run; setRootTag
        // then stores the binding on the root.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Size 6 equals the mapBindings count; the include lives under view 0 at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input, 2);
        sViewsWithIds.put(R.id.divider_contact, 3);
        sViewsWithIds.put(R.id.empty_view, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The value 2 replaces any bit set by onChangeTitle; zero alone means nothing is
            // pending.
            mDirtyFlags = 2;
        }
        // Invalidating the include too means a full refresh also redraws the title.
        titleInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title binding keeps this one pending as well.
        if (titleInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the include the same lifecycle owner, so both observe under one owner.
        titleInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the title include, the only field reserved in the super call.
            case 0 :
                return onChangeTitle((ActivityTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ActivityTitleBinding TitleInclude, int fieldId) {
        switch (fieldId) {
            case 0:
                // Field id 0 sets bit 0x1 and returns true to schedule a rebind; any other id
                // returns false.
                synchronized(this) {
                        mDirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing in one locked block means bits set while the include executes are
        // not erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the title include has bindings to run here.
        executeBindingsOn(titleInclude);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are defined, so every id returns true without effect.
        return true;
    }
    @NonNull
    public static ActivitySearchHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivitySearchHistoryBinding>inflate(inflater, R.layout.activity_search_history, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates unattached with a null parent and hands the result to bind() for the tag check.
        return bind(inflater.inflate(R.layout.activity_search_history, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySearchHistoryBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from layout/activity_search_history_0, a null tag
        // included, before the constructor casts its slots.
        if (!"layout/activity_search_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchHistoryBinding(bindingComponent, view);
    }
}
