/*
 * Gives typed access to the single icon_voice image in the dialog_voice layout, alongside the
 * root. The constructor maps the tree, casts the two slots and schedules a first rebind. After
 * that, only invalidateAll marks work as pending, and executeBindings only clears the mark.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltevel.wishtree.R;

public class DialogVoiceBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // This is the only table entry, so mapBindings needs two slots: 0 for the root and 1 for
        // the icon.
        sViewsWithIds.put(R.id.icon_voice, 1);
    }
    @NonNull
    public final ImageView iconVoice;
    @NonNull
    private final RelativeLayout rootLayout;

    public DialogVoiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns the views by slot. The view at slot 1 must be an ImageView, or the cast below
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.iconVoice = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The value is -1 from the initializer, 1 after invalidateAll and 0 after executeBindings.
     * hasPendingBindings only tests whether it is nonzero.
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
            // A binding not yet rebound since construction, or invalidated again since its last
            // rebind, reports true.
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
        // Zero observed fields are declared to super, so this never asks for a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil does both the inflation and the binding, and attaches to the parent only
        // if attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_voice, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogVoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_voice, null, false), bindingComponent);
    }
    @NonNull
    public static DialogVoiceBinding bind(@NonNull View view) {
        // Binds an already inflated view with the default component. The view must be this
        // layout's root.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogVoiceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root tagged for dialog_voice passes. Any other view, even one from a similar
        // layout, gets a RuntimeException showing its tag.
        if (!"layout/dialog_voice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogVoiceBinding(bindingComponent, view);
    }
}
