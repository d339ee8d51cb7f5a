/*
 * Maps the views of the reset-password layout into typed fields and keeps the included title
 * binding in step with this one. Static tables send the root to slot 0, the include to slot 1 and
 * six id'd views to slots 2 to 7. The constructor wires them up and calls invalidateAll(). A
 * single dirty-flag word, read and written only under this object's lock, tracks pending work. The
 * title include's callbacks and invalidateAll() set it, and executeBindings() clears it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivityResetLevelTwoPwdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout codeView;
    @NonNull
    public final TextView finish;
    @NonNull
    public final TextView forgetPwd;
    @Nullable
    public final ActivityTitleBinding titleInclude;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView textTip;
    @NonNull
    public final TextView textTipCurrentPwd;
    @NonNull
    public final EditText tmpEdit;
    /**
     * All bits set at start, so hasPendingBindings() stays true until executeBindings() first runs.
     */
    private long mDirtyFlags = -1;

    public ActivityResetLevelTwoPwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Eight slots in all; the casts below assume slot 2 is textTip, 3 textTipCurrentPwd, 4
        // codeView, 5 tmpEdit, 6 forgetPwd and 7 finish, so editing sViewsWithIds means editing
        // these casts.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.codeView = (LinearLayout) bindings[4];
        this.finish = (TextView) bindings[7];
        this.forgetPwd = (TextView) bindings[6];
        this.titleInclude = (ActivityTitleBinding) bindings[1];
        // Sets this binding as the title include's container so the two are linked before the
        // constructor invalidates both.
        setContainedBinding(this.titleInclude);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the root's layout tag after mapping; setRootTag on the next lines stores this
        // binding on the root view.
        this.rootLayout.setTag(null);
        this.textTip = (TextView) bindings[2];
        this.textTipCurrentPwd = (TextView) bindings[3];
        this.tmpEdit = (EditText) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Count 8 agrees with mapBindings; the activity_title include hangs under view 0 and fills
        // slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_tip, 2);
        sViewsWithIds.put(R.id.text_tip_current_pwd, 3);
        sViewsWithIds.put(R.id.code_view, 4);
        sViewsWithIds.put(R.id.tmp_edit, 5);
        sViewsWithIds.put(R.id.forget_pwd, 6);
        sViewsWithIds.put(R.id.finish, 7);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites earlier bits with 2 rather than OR-ing it in; only zero means up to date.
            mDirtyFlags = 2;
        }
        // The include gets its own invalidation, since its pending state is checked separately in
        // hasPendingBindings().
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
        // Falls through to the include so a dirty title keeps this binding pending even when its
        // own flags are clear.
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
        // Case 0 is the title include, the one observed field counted in the super call.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ActivityTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ActivityTitleBinding TitleInclude, int fieldId) {
        switch (fieldId) {
            // Marks bit 0x1 for field id 0 and returns true so a rebind is scheduled; other ids
            // are ignored.
            case 0:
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
        // The read and reset share one lock, so flags set during the bind that follows survive
        // until the next execution.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Executes the include, which is the only thing bound for this layout.
        executeBindingsOn(titleInclude);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so any id is acknowledged with true and dropped.
        return true;
    }
    @NonNull
    public static ActivityResetLevelTwoPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityResetLevelTwoPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityResetLevelTwoPwdBinding>inflate(inflater, R.layout.activity_reset_level_two_pwd, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityResetLevelTwoPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityResetLevelTwoPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, then validates through bind().
        return bind(inflater.inflate(R.layout.activity_reset_level_two_pwd, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityResetLevelTwoPwdBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityResetLevelTwoPwdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry layout/activity_reset_level_two_pwd_0; any other tag, or none,
        // throws before construction.
        if (!"layout/activity_reset_level_two_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityResetLevelTwoPwdBinding(bindingComponent, view);
    }
}
