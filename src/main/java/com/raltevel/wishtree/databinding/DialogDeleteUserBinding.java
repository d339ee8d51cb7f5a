/*
 * Gives typed access to the views of the dialog_delete_user layout: the title, cancel and save
 * texts, the input field, the divider, the empty view and the recycler view. The bind entry point
 * and the parentless inflate entry point check the root's layout tag and then run the constructor.
 * The constructor has the base class walk the view tree once into an array and casts each slot
 * into a field. The only mutable state is the dirty-flag word, which invalidateAll,
 * hasPendingBindings and executeBindings read and write under the instance lock. With no variables
 * and no observed fields, a rebind just clears those flags.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class DialogDeleteUserBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.input, 3);
        sViewsWithIds.put(R.id.divider_contact, 4);
        sViewsWithIds.put(R.id.save, 5);
        sViewsWithIds.put(R.id.empty_view, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
    }
    @NonNull
    public final TextView cancel;
    @NonNull
    public final View dividerContact;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final EditText input;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView save;
    @NonNull
    public final TextView title;

    public DialogDeleteUserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Length 8 covers slot 0 for the root plus slots 1 to 7 from sViewsWithIds. If the
        // layout's view at an id is not the class its field expects, the casts below throw
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cancel = (TextView) bindings[2];
        this.dividerContact = (View) bindings[4];
        this.emptyView = (TextView) bindings[6];
        this.input = (EditText) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Slot 0 is the root passed in. Its plain tag, the layout marker that bind checked, is
        // cleared before setRootTag attaches this binding to that same root.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[7];
        this.save = (TextView) bindings[5];
        this.title = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Its initializer runs once super returns, and the constructor's invalidateAll then turns -1
     * into 1. Any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under one lock is what makes hasPendingBindings return
            // false after a rebind. No view is written here.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogDeleteUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDeleteUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_delete_user, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogDeleteUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDeleteUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_delete_user, null, false), bindingComponent);
    }
    @NonNull
    public static DialogDeleteUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDeleteUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Comparing from the literal side sends a null tag into the exception instead of a
        // NullPointerException. Any view not tagged as this layout's root is refused, and its
        // actual tag appears in the message.
        if (!"layout/dialog_delete_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogDeleteUserBinding(bindingComponent, view);
    }
}
