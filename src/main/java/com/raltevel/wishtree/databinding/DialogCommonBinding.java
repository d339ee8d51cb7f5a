/*
 * Binds the dialog_common layout, exposing a content text, cancel and confirm texts and two
 * divider views beneath a RelativeLayout root. Construction resolves the five id-tagged views plus
 * the root into a six-slot array, records the binding on the root and schedules a rebind. The
 * layout observes no fields, so a single dirty bit is the only state that changes. invalidateAll
 * sets it and executeBindings clears it, both under the binding's lock.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class DialogCommonBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots follow the ids' order: content 1, its divider 2, cancel 3, the confirm divider 4,
        // confirm 5; slot 0 is the root.
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.content_divider, 2);
        sViewsWithIds.put(R.id.cancel, 3);
        sViewsWithIds.put(R.id.divider_confirm, 4);
        sViewsWithIds.put(R.id.confirm, 5);
    }

    @NonNull
    public final TextView cancel;
    @NonNull
    public final TextView confirm;
    @NonNull
    public final TextView content;
    @NonNull
    public final View contentDivider;
    @NonNull
    public final View dividerConfirm;

    /**
     * Set to all ones here and narrowed to 0x1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;

    public DialogCommonBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cancel = (TextView) bindings[3];
        this.confirm = (TextView) bindings[5];
        this.content = (TextView) bindings[1];
        // Dividers are plain View, so the cast holds for any view type in the layout.
        this.contentDivider = (View) bindings[2];
        this.dividerConfirm = (View) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // With the marker tag cleared, bind refuses this root if it is passed in again.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidation until the scheduled pass zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist (count 0), so this is always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil handles inflation, optional attachment to root and building the binding.
        return android.databinding.DataBindingUtil.<DialogCommonBinding>inflate(inflater, com.raltevel.wishtree.R.layout.dialog_common, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.dialog_common, null, false), bindingComponent);
    }
    @NonNull
    public static DialogCommonBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCommonBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout, or an untagged one, throws here.
        if (!"layout/dialog_common_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCommonBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
