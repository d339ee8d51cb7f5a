/*
 * Binds the dialog_load_failed layout's image, tip text and refresh text to final typed fields.
 * The static id table tells the base class's tree walk where to put each view, and the constructor
 * casts those slots. Dirty tracking is one long updated under the instance lock. No data is bound,
 * so rebinding only clears it.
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

public class DialogLoadFailedBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_failed, 1);
        sViewsWithIds.put(R.id.tip, 2);
        sViewsWithIds.put(R.id.refresh, 3);
    }
    @NonNull
    public final ImageView imageFailed;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView refresh;
    @NonNull
    public final TextView tip;

    public DialogLoadFailedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are four slots: 0 is the root, and image_failed, tip and refresh take 1, 2 and 3
        // as set in the static table.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageFailed = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout marker from the root once mapping no longer needs it. setRootTag then
        // attaches this binding to the same view.
        this.rootLayout.setTag(null);
        this.refresh = (TextView) bindings[3];
        this.tip = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The value is 0 while super's constructor runs and -1 from its initializer onward.
     * invalidateAll then sets 1, and executeBindings sets 0.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        // Called outside the synchronized block, it asks the base class to schedule the rebind
        // that runs executeBindings.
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
        // Returns true for any id. The class has no variables, so the value passed in is dropped.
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
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogLoadFailedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogLoadFailedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent may be null, and attachToRoot only has effect when a parent is given. The
        // returned binding wraps the inflated root.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_load_failed, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogLoadFailedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogLoadFailedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_load_failed, null, false), bindingComponent);
    }
    @NonNull
    public static DialogLoadFailedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogLoadFailedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or a plain view with no tag, fails here with a
        // RuntimeException naming the tag it carried. A null tag prints as null.
        if (!"layout/dialog_load_failed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogLoadFailedBinding(bindingComponent, view);
    }
}
