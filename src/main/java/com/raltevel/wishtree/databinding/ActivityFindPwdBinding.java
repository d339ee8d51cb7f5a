/*
 * Exposes the views of a password-recovery screen as typed fields: a back control, a heading text,
 * a phone-number input with its divider, and a button to obtain a code. It has no includes and no
 * observed fields, so the constructor maps five ids into a six-slot array, casts each slot into a
 * field and requests a first pass. Pending state is only the dirty flag, which invalidateAll sets
 * and executeBindings clears. Every inflate and bind factory ends in the constructor, and bind
 * requires the root to carry this layout's tag.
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

public class ActivityFindPwdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View backView;
    /**
     * -1 at start. invalidateAll sets 1 and executeBindings sets 0, so any non-zero value means a
     * pass is due.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final View phoneDivider;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView obtainCodeButton;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final TextView findPwdText;

    
    static {
        // Slots 1 to 5 are read back by the constructor: back becomes backView, text_find_pwd
        // becomes findPwdText and phone becomes phoneInput.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.text_find_pwd, 2);
        sViewsWithIds.put(R.id.phone, 3);
        sViewsWithIds.put(R.id.divider_phone, 4);
        sViewsWithIds.put(R.id.obtain_code, 5);
    }

    
    public ActivityFindPwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so onFieldChange returns false for any input.
        super(bindingComponent, root, 0);
        // Six slots: 0 for the root plus the five mapped ids. No includes are given.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backView = (View) bindings[1];
        this.phoneDivider = (View) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the layout-name tag from the root, so a second bind() on this view throws.
        this.rootLayout.setTag(null);
        this.obtainCodeButton = (TextView) bindings[5];
        this.phoneInput = (EditText) bindings[3];
        this.findPwdText = (TextView) bindings[2];
        setRootTag(root);
        // Sets the flags to 1 and schedules the initial pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // With no child bindings, the result depends only on this flag being non-zero.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int bindingId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clears the flags under the lock. No view values are set during the pass.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityFindPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFindPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_find_pwd, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFindPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFindPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then checks the tag via bind().
        return bind(inflater.inflate(R.layout.activity_find_pwd, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFindPwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFindPwdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails on a null or foreign tag and falls through to the exception.
        if ("layout/activity_find_pwd_0".equals(view.getTag())) {
            return new ActivityFindPwdBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variableId and keeps no value.
        return true;
    }
}
