/*
 * Binds the payment-result screen: a success icon and texts, a description, a link-style text and
 * an included title bar with its own binding. The title binding occupies slot 1, is registered as
 * contained and is observed as local field 0. Each lifecycle method acts on this binding's dirty
 * flag and then on the title's. Static inflate overloads inflate the layout and hand the root to
 * bind, which checks its layout marker tag before constructing.
 */
package com.raltevel.wishtree.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

// View Binding 根布局。
public class ActivityPayResultBinding extends ViewDataBinding {

    /**
     * The size 7 equals the slot count passed to mapBindings: root, include and five id views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final TextView desc;

    @NonNull
    public final ImageView iconSuccess;

    @NonNull
    public final RelativeLayout layoutResult;

    @Nullable
    public final ActivityTitleBinding activityTitle;

    // 根布局
    @NonNull
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1;

    @NonNull
    public final TextView textSuccess;

    @NonNull
    public final TextView viewTree;

    static {
        // include 0
        sIncludes.setIncludes(0,
                new String[]{"activity_title"},
                new int[]{1},
                new int[]{R.layout.activity_title});

        // ids
        sViewsWithIds.put(R.id.layout_result, 2);
        // These slots are read back in the constructor; icon_success, for example, is bindings[3]
        // and is cast to ImageView.
        sViewsWithIds.put(R.id.icon_success, 3);
        sViewsWithIds.put(R.id.text_success, 4);
        sViewsWithIds.put(R.id.desc, 5);
        sViewsWithIds.put(R.id.view_tree, 6);
    }

    // 找到根布局上的视图
    public ActivityPayResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One local field, index 0, is set aside for the included title.
        super(bindingComponent, root, 1);

        // 获取 bindings 集合
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        // 找到根布局上所有的 Binding 视图
        desc = (TextView) bindings[5];
        iconSuccess = (ImageView) bindings[3];
        layoutResult = (RelativeLayout) bindings[2];

        // include 的标题布局
        activityTitle = (ActivityTitleBinding) bindings[1];
        // Ties the title binding to this one so its rebind requests pass through here.
        setContainedBinding(activityTitle);

        // 生成的 Binding 视图
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);

        textSuccess = (TextView) bindings[4];

        viewTree = (TextView) bindings[6];


        // 将绑定对象设置为根视图的 Tag
        setRootTag(root);

        // Called last, after activityTitle is assigned, because invalidateAll dereferences it.
        invalidateAll();
    }

    // 标记全部需要重新绑定
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full invalidation, while bit 0x1 comes from title changes.
            dirtyFlags = 0x2L;
        }

        // The include is invalidated as well, so both bindings rebind on the next pass.
        activityTitle.invalidateAll();
        requestRebind();
    }

    // 待加载的视图
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // The title's pending state counts toward this binding's.
        if (activityTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // 同时设置 include 的 LifecycleOwner
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner is passed on to the included title.
        activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Only the title, at local field 0, is observed.
                return onChangeTitle((ActivityTitleBinding) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeTitle(ActivityTitleBinding title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Example: with flags at 0, a whole-object change (fieldId 0) makes them 0x1.
                    // Any other fieldId returns false and changes nothing.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    // 抽象类的实现
    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the title's pending bindings after clearing this binding's flags.
        executeBindingsOn(activityTitle);

    }

    @NonNull
    public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    // 加载布局
    @NonNull
    public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable DataBindingComponent bindingComponent) {
        // 获取布局
        return DataBindingUtil.inflate(inflater, R.layout.activity_pay_result, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    // 获取布局中的视图
    @NonNull
    public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attach so that bind can verify the tag.
        return bind(inflater.inflate(R.layout.activity_pay_result, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPayResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    // 获取根布局中的视图
    @NonNull
    public static ActivityPayResultBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects roots without activity_pay_result's marker before any cast is attempted.
        if (!"layout/activity_pay_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPayResultBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Returns true for every id while holding no variable.
        boolean variableSet = true;
        return variableSet;
    }
}
