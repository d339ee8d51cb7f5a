/*
 * Binds the new-friend screen: a list, an empty-state text and an included title layout that has
 * its own binding. The included ActivityTitleBinding is registered as contained and watched as
 * local field 0. Invalidation, pending checks, lifecycle owner and execution are each forwarded to
 * it after this binding handles its own state. A change reported by the title object sets a dirty
 * bit here, so the parent is rebound as well. The static inflate and bind overloads end in the
 * constructor after a layout tag check.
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

public class ActivityNewFriendBinding extends ViewDataBinding {

    /**
     * Describes the include: it sits under the root (index 0) and its binding takes slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @Nullable
    public final ActivityTitleBinding activityTitle;

    @NonNull
    public final TextView emptyView;

    private long dirtyFlags = -1;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    private final RelativeLayout rootLayout;


    static {
        // Sized to match the 4-slot array that mapBindings fills: root, include, recycler_view and
        // empty_view.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.empty_view, 3);
    }

    public ActivityNewFriendBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // One local field, slot 0, is reserved for observing the included title binding.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // emptyView
        emptyView = (TextView) bindings[3];

        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);

        // recyclerView
        recyclerView = (RecyclerView) bindings[2];

        // activityTitle
        activityTitle = (ActivityTitleBinding) bindings[1];
        // Registers the title binding as contained by this one, so its rebind requests go through
        // this parent.
        setContainedBinding(activityTitle);

        // 将绑定对象设置为根视图的 Tag
        setRootTag(root);

        invalidateAll();
    }

    /**
     * invalidateAll() 标记全部需要重新绑定，包括 include 的布局
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full invalidation, and bit 0x1 is left for title changes set in
            // onChangeTitle.
            dirtyFlags = 0x2L;
        }

        // activityTitle is dereferenced without a check here and in several methods below, so the
        // layout must contain the include.
        activityTitle.invalidateAll();
        requestRebind();
    }

    /**
     * hasPendingBindings() 是否有待执行的绑定
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The included binding's pending work also counts, so a dirty title keeps this binding
        // pending even when its own flags are 0.
        if (activityTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the same owner so the included layout follows this screen's lifecycle.
        activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the title, is observed; any other id returns false.
        switch (localFieldId) {
            case 0: {
                return onChangeTitle((ActivityTitleBinding) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeTitle(ActivityTitleBinding title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Example: flags at 0 after a rebind, a whole-object change (fieldId 0) gives
                    // 0 | 0x1 = 0x1, so hasPendingBindings turns true. Any other fieldId leaves
                    // the flags alone and returns false.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean variableSet = true;
        // Accepts any id without storing a value.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The own flags are cleared first, then the included binding's pending bindings are
        // executed through the parent.
        executeBindingsOn(activityTitle);
    }

    @NonNull
    public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    // inflate方法，加载布局，创建 ViewBinding，并且传入参数
    @NonNull
    public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                   @Nullable DataBindingComponent bindingComponent) {
        // 获取布局
        return DataBindingUtil.inflate(inflater, R.layout.activity_new_friend, root, attachToRoot, bindingComponent);
    }

    // inflate方法，加载布局，创建 ViewBinding
    @NonNull
    public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // 获取根视图
        return bind(inflater.inflate(R.layout.activity_new_friend, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityNewFriendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewFriendBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Checks the marker tag so only an activity_new_friend root reaches the constructor's
        // casts.
        if (!"layout/activity_new_friend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // 获取视图
        return new ActivityNewFriendBinding(bindingComponent, view);
    }

}
