/*
 * Holds typed references to the views of the registration code layout. They are filled once in the
 * constructor from an eight-slot array that mapBindings builds using the id-to-slot map in the
 * static block. The layout declares no variables and no includes, so the dirty flag only records
 * that a rebind was requested; executeBindings clears it without updating any view. The inflate
 * overloads reach construction either through DataBindingUtil or through bind, and bind accepts
 * only a root view tagged for this layout.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class RegisterCodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final View back;
    @NonNull
    public final TextView codeNext;
    @NonNull
    public final LinearLayout codeView;
    /**
     * All bits are set at field initialisation. The constructor's invalidateAll narrows this to 1,
     * and executeBindings sets it to 0.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final TextView remainTime;
    @NonNull
    public final TextView textPhone;
    @NonNull
    public final TextView textRegister;
    @NonNull
    public final EditText tmpEdit;

    public RegisterCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Zero local observable fields, matching onFieldChange, which never reports a change.
        super(bindingComponent, view, 0);
        // Slot 0 is the root and slots 1 to 7 come from the ids in viewIds. For example, code_view
        // maps to 4 and becomes the LinearLayout field codeView.
        Object[] bindings = mapBindings(bindingComponent, view, 8, includes, viewIds);
        this.back = (View)bindings[1];
        this.codeNext = (TextView)bindings[6];
        this.codeView = (LinearLayout)bindings[4];
        this.root = (RelativeLayout)bindings[0];
        // Removes the layout marker tag that bind checked, before setRootTag places this binding
        // on the root view.
        this.root.setTag(null);
        this.remainTime = (TextView)bindings[7];
        this.textPhone = (TextView)bindings[3];
        this.textRegister = (TextView)bindings[2];
        this.tmpEdit = (EditText)bindings[5];
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        // The flag alone only marks state; requestRebind is what schedules executeBindings to run.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero only between invalidateAll and the next executeBindings pass. With no
            // includes, there is nothing else to ask.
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
            // Snapshot and reset happen under the lock, so a flag set concurrently is kept for the
            // next pass. No view here takes data from the snapshot.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and true is returned, since the layout has no variables to
        // store.
        return true;
    }

    @NonNull
    public static RegisterCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RegisterCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_register_code, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RegisterCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RegisterCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the view is detached and gets no parent layout params before
        // bind checks its tag.
        return bind(inflater.inflate(R.layout.activity_register_code, null, false), bindingComponent);
    }

    @NonNull
    public static RegisterCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RegisterCodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or different tag fails equals. Passing the root of another layout here throws a
        // RuntimeException naming the tag found.
        if (!"layout/activity_register_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new RegisterCodeBinding(bindingComponent, view);
        }
    }

    static {
        // Maps view ids to their index in the bindings array
        viewIds.put(R.id.back, 1);
        viewIds.put(R.id.text_register, 2);
        viewIds.put(R.id.text_phone, 3);
        viewIds.put(R.id.code_view, 4);
        viewIds.put(R.id.tmp_edit, 5);
        viewIds.put(R.id.code_next, 6);
        viewIds.put(R.id.remain_time, 7);
    }
}
