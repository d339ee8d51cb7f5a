/*
 * Binds the login screen. It holds phone and password edit fields with their clear views and
 * dividers, a logo, and text actions for login, code login, forgotten password and registration.
 * The constructor maps twelve slots, the root RelativeLayout at 0 and id-mapped views at 1 to 11,
 * with no included layouts or observed fields. The dirty flag only tracks the initial pass.
 * executeBindings clears it without setting any view values, and the static factories inflate or
 * bind a view after checking its root tag.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivityLoginBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings builds no child bindings.
     */
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    /**
     * -1 keeps the binding pending until invalidateAll sets 1.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final View cleanPhone;
    @NonNull
    public final View cleanPwd;
    @NonNull
    public final View dividerPhone;
    @NonNull
    public final View dividerPwd;
    @NonNull
    public final TextView forgetPwd;
    @NonNull
    public final TextView login;
    @NonNull
    public final TextView loginByCode;
    @NonNull
    public final ImageView logo;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final EditText phone;
    @NonNull
    public final EditText pwd;
    @NonNull
    public final TextView register;

    static {
        // Slots 1 to 11 follow put order. A new view needs the next index and a larger array size.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.logo, 1);
        viewIds.put(R.id.phone, 2);
        viewIds.put(R.id.clean_phone, 3);
        viewIds.put(R.id.divider_phone, 4);
        viewIds.put(R.id.pwd, 5);
        viewIds.put(R.id.clean_pwd, 6);
        viewIds.put(R.id.divider_pwd, 7);
        viewIds.put(R.id.login_by_code, 8);
        viewIds.put(R.id.forget_pwd, 9);
        viewIds.put(R.id.login, 10);
        viewIds.put(R.id.register, 11);
    }

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so onFieldChange has nothing to route.
        super(bindingComponent, root, 0);
        // Twelve slots: the root plus the eleven id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewIds);
        this.cleanPhone = (View) bindings[3];
        this.cleanPwd = (View) bindings[6];
        this.dividerPhone = (View) bindings[4];
        this.dividerPwd = (View) bindings[7];
        this.forgetPwd = (TextView) bindings[9];
        // Each cast throws ClassCastException if the layout's view at that slot has another type.
        this.login = (TextView) bindings[10];
        this.loginByCode = (TextView) bindings[8];
        this.logo = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag after mapping, so binding this view twice throws.
        this.rootLayout.setTag(null);
        this.phone = (EditText) bindings[2];
        this.pwd = (EditText) bindings[5];
        this.register = (TextView) bindings[11];
        // Makes this binding retrievable from the root through DataBindingUtil.getBinding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 1 means a full rebind, and any earlier value is replaced.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // With no child bindings, the result depends on this flag alone.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing ever triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long flags = this.dirtyFlags;
            // Cleared under the lock, so hasPendingBindings reports false until the next
            // invalidateAll.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates against the parent through DataBindingUtil and attaches only if asked.
        return DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only an unbound activity_login root matches. Otherwise a RuntimeException reports the
        // tag it found.
        if ("layout/activity_login_0".equals(view.getTag())) {
            return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id by returning true, and keeps nothing.
        return true;
    }
}
