/*
 * Binds the dialog_chat_image layout, a root with a single id-tagged image view. The constructor
 * maps both views into a two-slot array, marks the binding dirty and asks for a rebind. Nothing is
 * observed or evaluated, so executeBindings only clears the dirty mask that hasPendingBindings
 * reads.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltevel.wishtree.R;

public class DialogChatImageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 holds the image; slot 0 is the root, giving the array size of 2 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.image_view, 1);
    }

    @NonNull
    public final ImageView imageView;

    /**
     * Begins as all ones; the constructor's invalidateAll at once narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;

    public DialogChatImageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // If the layout's image_view is not an ImageView, this cast throws while the binding is
        // being built.
        this.imageView = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's plain tag held the layout marker that bind checked. Clearing it makes a
        // repeat bind on this view throw.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered (the count 0 passed to super), so there is never a
        // change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static DialogChatImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChatImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogChatImageBinding>inflate(inflater, com.raltevel.wishtree.R.layout.dialog_chat_image, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogChatImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChatImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.dialog_chat_image, null, false), bindingComponent);
    }
    @NonNull
    public static DialogChatImageBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChatImageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, or one already bound here, fails this check.
        if (!"layout/dialog_chat_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogChatImageBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
