/*
 * Binds the dialog_chat_more layout, whose LinearLayout root holds four id-tagged text items.
 * Construction maps them into a five-slot array by the indices set in the static block, stores the
 * binding on the root and requests a first rebind. With no observed fields, the only mutable state
 * is the dirty mask, which is touched only under the binding's lock. invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class DialogChatMoreBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indices follow the ids' order here, not field order. Slot 0 is the root, so four ids
        // need five slots.
        sViewsWithIds.put(R.id.add_friend, 1);
        sViewsWithIds.put(R.id.black_list, 2);
        sViewsWithIds.put(R.id.report, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }

    @NonNull
    public final TextView addFriend;
    @NonNull
    public final TextView blackList;
    @NonNull
    public final TextView cancel;

    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView report;

    public DialogChatMoreBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 5 must be the highest index in sViewsWithIds plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.addFriend = (TextView) bindings[1];
        this.blackList = (TextView) bindings[2];
        this.cancel = (TextView) bindings[4];
        // The root is a LinearLayout here; changing the layout's root type breaks this cast.
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout marker, so bind refuses to wrap this same root again.
        this.rootLayout.setTag(null);
        this.report = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Setting 0x1 makes hasPendingBindings true until the scheduled pass clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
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
        // Clearing the mask is the whole pass; no view is updated here.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static DialogChatMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChatMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogChatMoreBinding>inflate(inflater, com.raltevel.wishtree.R.layout.dialog_chat_more, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogChatMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChatMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating without a parent means the root's layout_ attributes become no layout params;
        // bind then checks its tag.
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.dialog_chat_more, null, false), bindingComponent);
    }
    @NonNull
    public static DialogChatMoreBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChatMoreBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Equality with null is false, so an untagged view throws too.
        if (!"layout/dialog_chat_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogChatMoreBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
