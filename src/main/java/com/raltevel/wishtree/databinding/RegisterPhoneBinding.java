/*
 * Holds typed references to the views of the phone registration layout: a back control, a title
 * text, the phone EditText, a divider, a code request text and a protocol text. The constructor
 * fills them from a seven-slot array that mapBindings builds using the id-to-slot map set up in
 * the static block. With no variables or included layouts, the dirty flag only tracks that a
 * rebind was requested, and executeBindings simply clears it. bind rejects any root view not
 * tagged for this layout. The inflate overloads either go through DataBindingUtil or inflate
 * detached and call bind.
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

public class RegisterPhoneBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final View back;
    @NonNull
    public final View dividerPhone;
    /**
     * Begins as all ones. invalidateAll in the constructor sets it to 1, and each executeBindings
     * resets it to 0.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final TextView obtainCode;
    @NonNull
    public final EditText phone;
    @NonNull
    public final TextView protocol;
    @NonNull
    public final TextView textRegister;

    public RegisterPhoneBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Seven slots: 0 is the root, and 1 to 6 are filled by id. For example, phone maps to 3,
        // which is cast below to the EditText field phone.
        Object[] bindings = mapBindings(bindingComponent, view, 7, includes, viewIds);
        this.back = (View)bindings[1];
        this.dividerPhone = (View)bindings[4];
        this.root = (RelativeLayout)bindings[0];
        // The marker tag is needed only by bind; clearing it comes before setRootTag stores this
        // binding on the root.
        this.root.setTag(null);
        this.obtainCode = (TextView)bindings[5];
        this.phone = (EditText)bindings[3];
        this.protocol = (TextView)bindings[6];
        this.textRegister = (TextView)bindings[2];
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 1 is the only flag value this layout uses, and it means everything must be
            // refreshed.
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until the next pass. There are no included
            // bindings to check.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change here ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Read and reset together under the lock, so a later invalidateAll is not lost. No
            // view depends on the value.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns true; the layout declares no variables to assign.
        return true;
    }

    @NonNull
    public static RegisterPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RegisterPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_register_phone, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RegisterPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RegisterPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false yields a detached root, which bind
        // then validates by tag.
        return bind(inflater.inflate(R.layout.activity_register_phone, null, false), bindingComponent);
    }

    @NonNull
    public static RegisterPhoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RegisterPhoneBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag. A null tag or another layout's tag makes
        // the call throw with the found tag in the message.
        if (!"layout/activity_register_phone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new RegisterPhoneBinding(bindingComponent, view);
        }
    }

    static {
        // Maps view ids to their index in the bindings array
        viewIds.put(R.id.back, 1);
        viewIds.put(R.id.text_register, 2);
        viewIds.put(R.id.phone, 3);
        viewIds.put(R.id.divider_phone, 4);
        viewIds.put(R.id.obtain_code, 5);
        viewIds.put(R.id.protocol, 6);
    }
}
