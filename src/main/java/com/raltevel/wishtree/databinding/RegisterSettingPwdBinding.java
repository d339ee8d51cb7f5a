/*
 * Holds typed references to the views of a password setup layout. These are two EditTexts for the
 * password and its confirmation, each with a clear control and a divider, plus a back control, two
 * texts and a next control. The constructor reads them from an eleven-slot array that mapBindings
 * builds from the view tree and the id-to-slot map in the static block. The layout has no
 * variables or included layouts, so the dirty flag just marks that a rebind was requested, and
 * executeBindings clears it. bind accepts only a root view tagged for this layout; the inflate
 * overloads reach it directly or through DataBindingUtil.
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

public class RegisterSettingPwdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final View back;
    @NonNull
    public final View cleanPwd;
    @NonNull
    public final View cleanPwdConfirm;
    @NonNull
    public final TextView codeNext;
    @NonNull
    public final View dividerPwd;
    @NonNull
    public final View dividerPwdConfirm;
    /**
     * All bits are set before the constructor runs invalidateAll, which leaves 1. executeBindings
     * takes it back to 0.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final EditText pwd;
    @NonNull
    public final EditText pwdConfirm;
    @NonNull
    public final TextView textPwdFormat;
    @NonNull
    public final TextView textSettingPwd;

    public RegisterSettingPwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // No observed fields are registered, and onFieldChange returns false for any id.
        super(bindingComponent, view, 0);
        // Slot 0 is the root and slots 1 to 10 come from viewIds. For example, clean_pwd_confirm
        // maps to 8 and is cast to the View field cleanPwdConfirm.
        Object[] bindings = mapBindings(bindingComponent, view, 11, includes, viewIds);
        this.back = (View)bindings[1];
        this.cleanPwd = (View)bindings[5];
        this.cleanPwdConfirm = (View)bindings[8];
        this.codeNext = (TextView)bindings[10];
        this.dividerPwd = (View)bindings[6];
        this.dividerPwdConfirm = (View)bindings[9];
        this.root = (RelativeLayout)bindings[0];
        // Clearing the marker tag checked in bind makes room for setRootTag to store this binding
        // on the root.
        this.root.setTag(null);
        this.pwd = (EditText)bindings[4];
        this.pwdConfirm = (EditText)bindings[7];
        this.textPwdFormat = (TextView)bindings[3];
        this.textSettingPwd = (TextView)bindings[2];
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Value 1 is the single flag, meaning a full refresh is pending.
            this.dirtyFlags = 1L;
        }

        // Setting the flag does not run anything by itself; requestRebind schedules the
        // executeBindings pass that clears it.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero only until the next pass. There is no child binding to consult.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Reading and clearing under one lock keeps a concurrent invalidateAll from being
            // erased. No view takes data from the snapshot.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id reports true; no variables exist to be stored.
        return true;
    }

    @NonNull
    public static RegisterSettingPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RegisterSettingPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_register_setting_pwd, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RegisterSettingPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RegisterSettingPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated detached with no parent, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.activity_register_setting_pwd, null, false), bindingComponent);
    }

    @NonNull
    public static RegisterSettingPwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RegisterSettingPwdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag that is null or names another layout fails the check. A RuntimeException carrying
        // the tag is thrown instead of a binding built on the wrong views.
        if (!"layout/activity_register_setting_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new RegisterSettingPwdBinding(bindingComponent, view);
        }
    }

    static {
        // Maps view ids to their index in the bindings array
        viewIds.put(R.id.back, 1);
        viewIds.put(R.id.text_setting_pwd, 2);
        viewIds.put(R.id.text_pwd_format, 3);
        viewIds.put(R.id.pwd, 4);
        viewIds.put(R.id.clean_pwd, 5);
        viewIds.put(R.id.divider_pwd, 6);
        viewIds.put(R.id.pwd_confirm, 7);
        viewIds.put(R.id.clean_pwd_confirm, 8);
        viewIds.put(R.id.divider_pwd_confirm, 9);
        // Slot 10 is the last index, one below the count of 11 passed to mapBindings.
        viewIds.put(R.id.code_next, 10);
    }
}
