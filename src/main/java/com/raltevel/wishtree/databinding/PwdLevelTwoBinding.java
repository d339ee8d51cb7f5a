/*
 * Wraps the inflated password screen, holding typed references to its views and to the included
 * title binding so callers reach them without lookups. The static maps feed mapBindings in the
 * constructor, which fills an eleven-slot array; each field is read from a fixed slot. A long of
 * dirty bits, guarded by the instance lock, records whether a rebind is pending. invalidateAll
 * sets it, onFieldChange adds to it and executeBindings clears it. Each of these also forwards to
 * or consults the title binding, so the two rebind together.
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

public class PwdLevelTwoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(11);
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final TextView desc;
    @NonNull
    public final View dividerPwd;
    @NonNull
    public final View dividerPwdConfirm;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with the
     * full-refresh value 2, and the value 1 bit is added when the title binding reports a change.
     */
    private long dirtyFlags = -1L;
    @NonNull
    public final RelativeLayout layoutPwd;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final EditText pwd;
    @NonNull
    public final EditText pwdConfirm;
    @NonNull
    public final TextView save;
    @NonNull
    public final TextView textPwd;
    @NonNull
    public final TextView textPwdConfirm;
    @Nullable
    public final ActivityTitleBinding activityTitle;

    public PwdLevelTwoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 1);
        // Walks the view tree once and returns 11 slots. Slot 0 is the root, slot 1 is the
        // included title binding, and slots 2 to 10 are the views whose ids are listed in viewIds.
        Object[] bindings = mapBindings(bindingComponent, view, 11, includes, viewIds);
        this.desc = (TextView)bindings[2];
        this.dividerPwd = (View)bindings[6];
        this.dividerPwdConfirm = (View)bindings[9];
        this.layoutPwd = (RelativeLayout)bindings[3];
        this.root = (RelativeLayout)bindings[0];
        // The layout marker tag is only needed by bind; clearing it lets setRootTag store this
        // binding on the root view instead.
        this.root.setTag(null);
        this.pwd = (EditText)bindings[5];
        this.pwdConfirm = (EditText)bindings[8];
        this.save = (TextView)bindings[10];
        this.textPwd = (TextView)bindings[4];
        this.textPwdConfirm = (TextView)bindings[7];
        this.activityTitle = (ActivityTitleBinding)bindings[1];
        // Makes this binding the container of the title binding, so the title's rebind requests
        // are routed through this one.
        this.setContainedBinding(this.activityTitle);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Value 2 marks a full refresh. It is separate from the value 1 bit that
            // onChangeActivityTitle sets, so both can be pending at once.
            this.dirtyFlags = 2L;
        }

        // The included title must be invalidated too, or its own views would keep stale values
        // after a full refresh of this screen.
        this.activityTitle.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the title binding counts as pending here, because executeBindings runs
        // the title's bindings as part of this binding's pass.
        if (this.activityTitle.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
        case 0:
            // Local field 0 is the title binding; any other id returns false, meaning no change is
            // reported.
            return this.onChangeActivityTitle((ActivityTitleBinding)object, fieldId);
        default:
            return false;
        }
    }

    private boolean onChangeActivityTitle(ActivityTitleBinding ActivityTitle, int fieldId) {
        switch(fieldId) {
        case 0:
            synchronized(this) {
                // Returning true tells the framework the change affects this binding, which then
                // schedules a rebind. Other field ids of the title are ignored.
                this.dirtyFlags |= 1L;
                return true;
            }
        default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Taking the flags and zeroing them under one lock means a change flagged after this
            // point sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // No view of this layout reads the flags, so the pass consists of running the title
        // binding's pending work.
        executeBindingsOn(this.activityTitle);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables; every id is accepted and true is returned.
        return true;
    }

    @NonNull
    public static PwdLevelTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PwdLevelTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_pwd_level_two, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PwdLevelTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PwdLevelTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, so no parent layout params are applied, then
        // hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_pwd_level_two, null, false), bindingComponent);
    }

    @NonNull
    public static PwdLevelTwoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PwdLevelTwoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries exactly this tag. Any other view, including one whose
        // tag is null, makes equals return false, and the call throws with the found tag in the
        // message.
        if (!"layout/activity_pwd_level_two_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new PwdLevelTwoBinding(bindingComponent, view);
        }
    }

    static {
        // The title layout is included at index 1; other views map by id to their index
        includes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.desc, 2);
        viewIds.put(R.id.layout_pwd, 3);
        viewIds.put(R.id.text_pwd, 4);
        // For example, the view with id pwd is placed into slot 5, which the constructor casts to
        // the EditText held in the pwd field.
        viewIds.put(R.id.pwd, 5);
        viewIds.put(R.id.divider_pwd, 6);
        viewIds.put(R.id.text_pwd_confirm, 7);
        viewIds.put(R.id.pwd_confirm, 8);
        viewIds.put(R.id.divider_pwd_confirm, 9);
        viewIds.put(R.id.save, 10);
    }
}
