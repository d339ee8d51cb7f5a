/*
 * Binds the friend-search layout's input and empty-state views and drives the title layout it
 * includes. mapBindings fills 4 slots described by the static tables, and the constructor casts
 * them, links the include and invalidates. Dirty flags live in one word guarded by this object's
 * lock. Changes from the include and calls to invalidateAll() set them, and executeBindings()
 * clears them and then runs the include.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivitySearchFriendBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText content;
    @NonNull
    public final TextView emptyView;
    @Nullable
    public final ActivityTitleBinding titleInclude;
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Starts fully set, so hasPendingBindings() reports pending work until the first executeBindings().
     */
    private long mDirtyFlags = -1;

    public ActivitySearchFriendBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Four slots: 0 is the root, 1 the title include, 2 content and 3 emptyView, matching the
        // static block.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.content = (EditText) bindings[2];
        this.emptyView = (TextView) bindings[3];
        this.titleInclude = (ActivityTitleBinding) bindings[1];
        // Links the title binding to this container before invalidateAll() runs at the end of the
        // constructor.
        setContainedBinding(this.titleInclude);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag from the root after mapping; the binding itself is stored by
        // setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Four entries match mapBindings; the include is nested in view 0 and takes slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.empty_view, 3);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 2 outright, clearing any 0x1 set by a title change; nonzero means pending.
            mDirtyFlags = 2;
        }
        // The include is invalidated alongside so both are rebuilt on the next pass.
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
        // A title include that still has pending work keeps this binding pending even when its own
        // flags are zero.
        if (titleInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only local field 0, the title include, is watched; all other ids return false.
            case 0 :
                return onChangeTitle((ActivityTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ActivityTitleBinding TitleInclude, int fieldId) {
        switch (fieldId) {
            case 0:
                // Field id 0 ORs in bit 0x1 and returns true, which requests a rebind.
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
        // Snapshot and reset happen in one locked step, so later changes set new bits instead of
        // being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The title include is the only thing executed; this layout binds nothing of its own.
        executeBindingsOn(titleInclude);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables declared, each id gets true and is otherwise ignored.
        return true;
    }
    @NonNull
    public static ActivitySearchFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivitySearchFriendBinding>inflate(inflater, R.layout.activity_search_friend, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySearchFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_search_friend, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySearchFriendBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchFriendBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view tagged with anything other than layout/activity_search_friend_0, or with no tag,
        // is rejected with a RuntimeException.
        if (!"layout/activity_search_friend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchFriendBinding(bindingComponent, view);
    }
}
