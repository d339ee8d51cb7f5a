/*
 * Binds the code-login layout's five id-tagged views to public fields for the Android data binding
 * runtime. Every static inflate and bind overload ends in the constructor, either directly or
 * through DataBindingUtil, and bind first rejects a root whose tag is not this layout's marker.
 * The constructor fills the fields from the slot array built by mapBindings and then marks the
 * binding dirty. executeBindings only clears that mark, because no variables or observed fields
 * are bound here.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivityLoginByCodeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * ids use slots 1 to 5 and the array size passed in the constructor is 6.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final View back;

    @NonNull
    public final View dividerPhone;

    @NonNull
    public final TextView obtainCode;

    @NonNull
    public final EditText phone;

    @NonNull
    public final TextView textRegister;

    // 绑定布局根视图-RelativeLayout
    @NonNull
    private final RelativeLayout rootLayout;

    // 待绑定标记
    private long dirtyFlags = -1;

    // ids
    static {
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.text_register, 2);
        sViewsWithIds.put(R.id.phone, 3);
        sViewsWithIds.put(R.id.divider_phone, 4);
        sViewsWithIds.put(R.id.obtain_code, 5);
    }

    // ViewBinding 的构造，获取 View 并使用 Tag
    public ActivityLoginByCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // A local field count of 0 means nothing is observed, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0);
        // 获取视图
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        // 获取所有具备 ViewBinding 的视图 View
        back = (View) bindings[1];
        dividerPhone = (View) bindings[4];
        rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout marker tag that bind checked, so it no longer sits on the root once
        // the binding is attached.
        rootLayout.setTag(null);

        // obtainCode
        obtainCode = (TextView) bindings[5];

        // phone
        phone = (EditText) bindings[3];

        // text_register
        textRegister = (TextView) bindings[2];

        // 将绑定对象设置为根视图的 Tag
        setRootTag(root);

        // 调用 invalidateAll()
        invalidateAll();
    }

    // 标记全部需要重新绑定
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites every bit, including the -1 the field starts with, with the single bit
            // 0x1. hasPendingBindings then reports true until executeBindings runs.
            dirtyFlags = 0x1L;
        }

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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    //  键值对判断
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Accepts any variable id, stores nothing and returns true.
        boolean variableSet = true;
        return variableSet;
    }

    // 抽象类的实现
    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.dirtyFlags;
            // The reset happens under the same lock as invalidateAll, so an invalidation that
            // arrives after it stays pending for the next pass.
            this.dirtyFlags = 0;
        }
    }

    // inflate 加载布局
    @NonNull
    public static ActivityLoginByCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }


    // 带参数的 inflate
    @NonNull
    public static ActivityLoginByCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_login_by_code, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginByCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginByCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // applies here too.
        return bind(inflater.inflate(R.layout.activity_login_by_code, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginByCodeBinding bind(@NonNull View view) {
        return bind(view,
                DataBindingUtil.getDefaultComponent());
    }

    // 最终 ViewBinding 的构造
    @NonNull
    public static ActivityLoginByCodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with another tag, or with no tag, fails here with its tag in the message, before
        // the constructor does any cast.
        if (!"layout/activity_login_by_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginByCodeBinding(bindingComponent, view);
    }

}
