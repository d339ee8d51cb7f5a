/*
 * Binds the payment screen: two payment-option rows, each with an icon and a check view, an amount
 * text, a pay action and an included title bar. The constructor pulls eleven slots from
 * mapBindings, with the title binding in slot 1, and registers that binding as contained and
 * observed as local field 0. Invalidation, pending checks, lifecycle owner and execution are
 * applied here and then forwarded to the title. A whole-object change reported by the title sets a
 * dirty bit here. Static inflate and bind overloads reach the constructor only after a layout
 * marker tag check.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivityPayBinding extends ViewDataBinding {

    /**
     * Sized 11 to match the slot array: root 0, title include 1, and the nine id views in slots 2
     * to 10.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(11);

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final View checkAlipay;

    @NonNull
    public final View checkWechat;

    @NonNull
    public final View divider;

    @NonNull
    public final View iconAlipay;

    @NonNull
    public final View iconWechat;

    @NonNull
    public final RelativeLayout layoutAlipay;

    @Nullable
    public final ActivityTitleBinding activityTitle;

    @NonNull
    public final RelativeLayout layoutWechat;

    // 绑定布局根视图-RelativeLayout
    @NonNull
    private final RelativeLayout rootLayout;

    // 待绑定标记
    private long dirtyFlags = -1;

    @NonNull
    public final TextView money;

    @NonNull
    public final TextView pay;

    // 初始化块和常量
    static {
        // include 0
        sIncludes.setIncludes(0, new String[]{"activity_title"},
                new int[]{1},
                new int[]{R.layout.activity_title});

        // ids
        sViewsWithIds.put(R.id.layout_alipay, 2);
        // The slot numbers decide the array index of each view in the constructor; icon_alipay,
        // for example, is read from bindings[3].
        sViewsWithIds.put(R.id.icon_alipay, 3);
        sViewsWithIds.put(R.id.check_alipay, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.layout_wechat, 6);
        sViewsWithIds.put(R.id.icon_wechat, 7);
        sViewsWithIds.put(R.id.check_wechat, 8);
        sViewsWithIds.put(R.id.money, 9);
        sViewsWithIds.put(R.id.pay, 10);
    }

    // ViewBinding 的构造，获取 View 并使用 Tag
    public ActivityPayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // Reserves local field 0 for observing the included title binding.
        super(bindingComponent, root, 1); // 一个 include 标签
        // 获取视图
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);

        // 获取所有具备 ViewBinding 的视图 View
        checkAlipay = (View) bindings[4];
        checkWechat = (View) bindings[8];
        divider = (View) bindings[5];

        iconAlipay = (View) bindings[3];
        iconWechat = (View) bindings[7];

        layoutAlipay = (RelativeLayout) bindings[2];

        // 导入 Title 布局快
        activityTitle = (ActivityTitleBinding) bindings[1];
        // Rebind requests from the title now go through this binding.
        setContainedBinding(activityTitle); // 设置被包含的绑定

        layoutWechat = (RelativeLayout) bindings[6];
        // 根布局视图
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);

        // money
        money = (TextView) bindings[9];
        // pay
        pay = (TextView) bindings[10];

        // 将绑定对象设置为根视图的 Tag
        setRootTag(root);

        // 调用 invalidateAll()
        invalidateAll();
    }

    // 标记全部需要重新绑定
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 stands for a full invalidation, distinct from bit 0x1, which onChangeTitle
            // sets.
            dirtyFlags = 0x2L;
        }

        // 同时使 include 的绑定失效
        activityTitle.invalidateAll();
        // 请求重新绑定
        requestRebind();
    }

    // 是否过期时，判断数据是否还在绑定中
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // 只要 if 成立，就代表有数据还在进行绑定
        if (activityTitle.hasPendingBindings()) {
            // A pending title makes the whole screen pending, even when this binding's own flags
            // are 0.
            return true;
        }
        return false;
    }

    // 若 include 存在
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Propagates the owner so the included title follows the same lifecycle.
        activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes local field 0 to onChangeTitle and ignores other ids.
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
                    // Example: 0 | 0x1 = 0x1 after a whole-object title change, making
                    // hasPendingBindings true. Other field ids return false without touching the
                    // flags.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    //  键值对判断
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Returns true for every variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    // 抽象类的实现
    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.dirtyFlags;
            // Resets under the lock so a concurrent invalidateAll is either consumed here or stays
            // pending.
            this.dirtyFlags = 0;
        }
        // Executes the title's pending bindings after this binding's reset.
        executeBindingsOn(activityTitle);
    }

    // inflate 加载布局
    @NonNull
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_pay, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then lets bind check the root's tag.
        return bind(inflater.inflate(R.layout.activity_pay, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPayBinding bind(@NonNull View view) {
        return bind(view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with activity_pay's marker reaches the constructor; otherwise the
        // message includes the tag it found.
        if (!"layout/activity_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPayBinding(bindingComponent, view);// 最后完成根视图的绑定
    }
}
