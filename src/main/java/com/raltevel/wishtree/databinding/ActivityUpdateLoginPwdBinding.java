/*
 * Binds the screen for changing the login password: old, new and confirm EditTexts, their labels
 * and divider views, a forget-password TextView, a save TextView, the RelativeLayout holding them
 * and an included title bar. mapBindings fills fourteen slots from the static tables, and the
 * constructor casts each into its field, links the title and calls invalidateAll. Rebinds are
 * tracked in mDirtyFlags under the object's lock. The flags are set by invalidateAll or a title
 * change, reported together with the title's state by hasPendingBindings, and cleared by
 * executeBindings before it runs the title's bindings. Static inflate and bind methods create it.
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

public class ActivityUpdateLoginPwdBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 14 slots: the root at 0, the title at 1, and twelve views with ids at 2 to 13.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0,
                new String[] { "activity_title" },
                new int[] { 1 },
                new int[] { R.layout.activity_title });
        sViewsWithIds = new SparseIntArray();
        // Example: pwd_old goes to slot 4 and becomes pwdOld, pwd at slot 7 becomes pwd, and
        // pwd_confirm at slot 10 becomes pwdConfirm.
        sViewsWithIds.put(R.id.layout_pwd, 2);
        sViewsWithIds.put(R.id.text_old_pwd, 3);
        sViewsWithIds.put(R.id.pwd_old, 4);
        sViewsWithIds.put(R.id.divider_pwd_old, 5);
        sViewsWithIds.put(R.id.text_pwd, 6);
        sViewsWithIds.put(R.id.pwd, 7);
        sViewsWithIds.put(R.id.divider_pwd, 8);
        sViewsWithIds.put(R.id.text_pwd_confirm, 9);
        sViewsWithIds.put(R.id.pwd_confirm, 10);
        sViewsWithIds.put(R.id.divider_pwd_confirm, 11);
        sViewsWithIds.put(R.id.forget_pwd, 12);
        sViewsWithIds.put(R.id.save, 13);
    }

    @NonNull
    public final View dividerPwd;
    @NonNull
    public final View dividerPwdConfirm;
    @NonNull
    public final View dividerPwdOld;
    @NonNull
    public final TextView forgetPwd;
    @NonNull
    public final RelativeLayout layoutPwd;
    @NonNull
    private final RelativeLayout mRootView;
    @NonNull
    public final EditText pwd;
    @NonNull
    public final EditText pwdConfirm;
    @NonNull
    public final EditText pwdOld;
    @NonNull
    public final TextView save;
    @NonNull
    public final TextView textOldPwd;
    @NonNull
    public final TextView textPwd;
    @NonNull
    public final TextView textPwdConfirm;
    @Nullable
    public final ActivityTitleBinding titleBinding;
    // 0x1: included title changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ActivityUpdateLoginPwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observed field, local id 0, for the title.
        super(bindingComponent, root, 1);
        // The count matches the IncludedLayouts size of 14, so every index from 2 to 13 fits the
        // array.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.dividerPwd = (View) bindings[8];
        this.dividerPwdConfirm = (View) bindings[11];
        this.dividerPwdOld = (View) bindings[5];
        this.forgetPwd = (TextView) bindings[12];
        this.layoutPwd = (RelativeLayout) bindings[2];
        this.mRootView = (RelativeLayout) bindings[0];
        // The root's marker tag is cleared once bind has verified it.
        this.mRootView.setTag(null);
        this.pwd = (EditText) bindings[7];
        this.pwdConfirm = (EditText) bindings[10];
        this.pwdOld = (EditText) bindings[4];
        this.save = (TextView) bindings[13];
        this.textOldPwd = (TextView) bindings[3];
        this.textPwd = (TextView) bindings[6];
        this.textPwdConfirm = (TextView) bindings[9];
        this.titleBinding = (ActivityTitleBinding)bindings[1];
        // Title change notices now go to this binding as their container.
        setContainedBinding(this.titleBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 overwrites any pending 0x1, since a full rebind covers it.
                mDirtyFlags = 0x2L;
        }
        this.titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen stays pending while its title has pending work.
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the title on this screen's lifecycle owner.
        this.titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is handed to onChangeTitle; other ids return false with no rebind.
                return onChangeTitle((ActivityTitleBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ActivityTitleBinding Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Example: flags of 0 become 0x1, and returning true tells the base class
                        // to schedule executeBindings.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy, then zero, under one lock, so no bit set in the meantime is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The included title is brought up to date in the same pass.
        executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Any id is accepted with true, and the value is not kept.
        return true;
    }
    @NonNull
    public static ActivityUpdateLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUpdateLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent; attachment happens only if
        // attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.activity_update_login_pwd,
                        root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityUpdateLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUpdateLoginPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with a null parent and not attached, then checked and bound.
        return bind(inflater.inflate(R.layout.activity_update_login_pwd, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityUpdateLoginPwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUpdateLoginPwdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched or missing tag throws a RuntimeException that shows the tag found.
        if (!"layout/activity_update_login_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUpdateLoginPwdBinding(bindingComponent, view);
    }
}
