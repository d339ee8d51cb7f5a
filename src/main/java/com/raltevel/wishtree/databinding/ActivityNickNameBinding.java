/*
 * Binds the nickname-editing screen: an edit field, its clear control, a divider, a save text and
 * an included title bar with its own binding. The included ActivityTitleBinding is tracked as
 * local field 0 and registered as contained. invalidateAll, hasPendingBindings, setLifecycleOwner
 * and executeBindings each act on this binding and then on the title. The static inflate overloads
 * create or take a root and pass it to bind. bind verifies the layout marker tag before the
 * constructor maps views.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivityNickNameBinding extends ViewDataBinding {

    /**
     * The size 7 matches the slot count used in the constructor: root 0, include 1 and five id
     * views in slots 2 to 6.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // 清除
    @NonNull
    public final View cleanNickName;

    @NonNull
    public final View divider;

    @NonNull
    public final RelativeLayout layoutNickName;

    // 绑定的位于当前该布局的 include 中的 ActivityTitle 布局
    @Nullable
    public final ActivityTitleBinding activityTitle;

    // 根布局
    @NonNull
    private final RelativeLayout rootLayout;

    // 待绑定标记
    private long dirtyFlags = -1;

    @NonNull
    public final EditText nickName;

    @NonNull
    public final TextView save;

    // 初始化块和常量
    static {

        // include 0
        sIncludes.setIncludes(0, new String[]{"activity_title"},
                new int[]{1},
                new int[]{R.layout.activity_title});

        // ids
        sViewsWithIds.put(R.id.layout_nick_name, 2);
        // Slot numbers are the array indexes the constructor casts from, so a changed number here
        // needs the matching cast changed as well.
        sViewsWithIds.put(R.id.nick_name, 3);
        sViewsWithIds.put(R.id.clean_nick_name, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.save, 6);
    }

    // 构造 ViewBinding
    public ActivityNickNameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // The third argument reserves local field 0, which onFieldChange later maps to the title
        // binding.
        super(bindingComponent, root, 1); // 此时仅有 activity_title 一个 include 标签
        // 获取 include binding 中的视图
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        cleanNickName = (View) bindings[4];
        divider = (View) bindings[5];
        layoutNickName = (RelativeLayout) bindings[2];

        // 导入 Title 布局快
        activityTitle = (ActivityTitleBinding) bindings[1];
        // Makes rebind requests from the title flow through this binding.
        setContainedBinding(activityTitle); // 设置被包含的绑定

        // 根布局视图
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);

        nickName = (EditText) bindings[3];

        save = (TextView) bindings[6];

        // 将绑定对象设置为根视图的 Tag
        setRootTag(root);

        // 调用 invalidateAll()
        invalidateAll();
    }

    // 标记全部需要重新绑定
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with the full-invalidation bit 0x2. The title's bit 0x1 is
            // set only by onChangeTitle.
            dirtyFlags = 0x2L;
        }

        // 同时使 include 的绑定失效
        activityTitle.invalidateAll();

        // 强制更新
        requestRebind();
    }

    // 是否过期时，判断数据是否还在绑定中
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first under the lock, before the included binding is asked.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // 只要 if 成立，就代表有数据还在进行绑定
        if (activityTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // 同时设置 include 的 LifecycleOwner
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included title on the same lifecycle owner as this screen.
        activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    // 是否需要进行重新加载
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any localFieldId other than 0 is not observed and yields false.
        switch (localFieldId) {
            case 0: {
                return onChangeTitle((ActivityTitleBinding) object, fieldId);
            }
        }
        return false;
    }


    // include 的标题布局变化
    private boolean onChangeTitle(ActivityTitleBinding title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Example: flags 0 and a whole-object change (fieldId 0) give 0x1. A
                    // field-specific id leaves the flags unchanged and returns false.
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
            // Clears all bits at once, so an 0x2 invalidation and an 0x1 title change are consumed
            // by the same pass.
            this.dirtyFlags = 0;
        }
        // Runs the title's pending bindings after this binding's own reset.
        executeBindingsOn(activityTitle);
    }

    // 最终根布局的加载
    @NonNull
    public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    // 带参数的 inflate
    @NonNull
    public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_nick_name, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_nick_name, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityNickNameBinding bind(@NonNull View view) {
        return bind(view,
                DataBindingUtil.getDefaultComponent());
    }

    // 获取根视图
    @NonNull
    public static ActivityNickNameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards the casts in the constructor by requiring activity_nick_name's marker tag on the
        // root.
        if (!"layout/activity_nick_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNickNameBinding(bindingComponent, view);
    }

    // 键值对绑定
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Reports success for any id but keeps no variable.
        boolean variableSet = true;
        return variableSet;
    }
}
