/*
 * Binds the title bar layout that the screen bindings include, exposing the back, add and extra-op
 * ImageViews and the title and extra TextViews from their ids. There are no included layouts and
 * no observed fields, so its only state is mDirtyFlags, set to 0x1 by invalidateAll and cleared by
 * executeBindings. A parent binding reaches it through invalidateAll, hasPendingBindings and
 * executeBindings, while the static inflate and bind methods create it directly.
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
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivityTitleBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because this layout includes no other layout.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 go to back, title, add, extra_op and extra_text; slot 0 is the root, which
        // gives the 6 used by mapBindings.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.add, 3);
        sViewsWithIds.put(R.id.extra_op, 4);
        sViewsWithIds.put(R.id.extra_text, 5);
    }

    @NonNull
    public final ImageView addImage;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ImageView extraOpImage;
    @NonNull
    public final TextView extraText;
    @NonNull
    private final RelativeLayout mRootView;
    @NonNull
    public final TextView titleText;
    private long mDirtyFlags = -1L;

    public ActivityTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 0 observed field slots, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Field names differ from ids: slot 3 (id add) becomes addImage, and slot 4 (extra_op)
        // becomes extraOpImage.
        this.addImage = (ImageView) bindings[3];
        this.backImage = (ImageView) bindings[1];
        this.extraOpImage = (ImageView) bindings[4];
        this.extraText = (TextView) bindings[5];
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        this.titleText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This layout's single flag bit is 0x1; the -1 start value is replaced here during
                // construction.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings next clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No field is observed, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock makes hasPendingBindings false afterwards; no view
        // values are set here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Returns true for every id without storing the variable.
        return true;
    }
    @NonNull
    public static ActivityTitleBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTitleBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_title,
                        root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_title, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only the activity_title marker tag; any other value, including null, throws.
        if (!"layout/activity_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTitleBinding(bindingComponent, view);
    }
}
