/*
 * Binds the dialog_choose_photo layout, giving access to its album, take-photo and cancel text
 * views under a RelativeLayout root. The constructor resolves the four views into slots once,
 * stores the binding on the root and schedules a rebind. No fields are observed and nothing is
 * evaluated, so the dirty mask is the only state that changes. It flips between 0x1 after
 * invalidation and 0 after each pass.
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

public class DialogChoosePhotoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 follow id order; slot 0 is the root, hence the count 4 below.
        sViewsWithIds.put(R.id.album, 1);
        sViewsWithIds.put(R.id.take_photo, 2);
        sViewsWithIds.put(R.id.cancel, 3);
    }

    @NonNull
    public final TextView album;
    @NonNull
    public final TextView cancel;

    /**
     * The all-ones start is replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView takePhoto;

    public DialogChoosePhotoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields are registered, so onFieldChange returns false for every call.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.album = (TextView) bindings[1];
        this.cancel = (TextView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tag cleared here is the one bind matched, so binding this root twice throws.
        this.rootLayout.setTag(null);
        this.takePhoto = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // One flag covers everything, since nothing finer is tracked.
        synchronized (this) {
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
        // Clearing the mask ends the pass; no view property is set.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static DialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflation and attachment to root are left to DataBindingUtil, which returns the binding
        // it builds.
        return android.databinding.DataBindingUtil.<DialogChoosePhotoBinding>inflate(inflater, com.raltevel.wishtree.R.layout.dialog_choose_photo, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.dialog_choose_photo, null, false), bindingComponent);
    }
    @NonNull
    public static DialogChoosePhotoBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChoosePhotoBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root of any other layout carries a different marker and is rejected, with its tag in
        // the message.
        if (!"layout/dialog_choose_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogChoosePhotoBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
