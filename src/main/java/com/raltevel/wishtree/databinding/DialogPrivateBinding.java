/*
 * Wraps the dialog_private layout with final fields for its title and content texts, their two
 * dividers, the scroll view, and the cancel and confirm texts. Construction maps the tree once
 * through mapBindings, casts each slot into its field, and then marks the binding dirty.
 * invalidateAll sets the shared flag word, hasPendingBindings queries it and executeBindings
 * clears it, all under the instance lock. No variables or observable fields are involved.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class DialogPrivateBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Seven ids fill slots 1 to 7, and each field below reads the slot its id is given here.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.title_divider, 2);
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.content_divider, 5);
        sViewsWithIds.put(R.id.cancel, 6);
        sViewsWithIds.put(R.id.confirm, 7);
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
    private final RelativeLayout rootLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView title;
    @NonNull
    public final View titleDivider;

    public DialogPrivateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are eight slots with the root first. For instance, confirm maps to 7, the highest
        // slot, so the length must be at least 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cancel = (TextView) bindings[6];
        this.confirm = (TextView) bindings[7];
        this.content = (TextView) bindings[4];
        this.contentDivider = (View) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // bind required the root to carry this layout's marker tag. Clearing it here comes before
        // setRootTag registers the binding on the root.
        this.rootLayout.setTag(null);
        // Throws ClassCastException if the view at scroll_view is not a ScrollView. The other
        // casts fail the same way for their own types.
        this.scrollView = (ScrollView) bindings[3];
        this.title = (TextView) bindings[1];
        this.titleDivider = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Stored as 1 whatever the previous value was, including the initial -1.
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
        // Always false: zero observed fields are passed to super, so no field change can require a
        // rebind.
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
    public static DialogPrivateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component, so callers who need none can pass only the inflater, the
        // parent and the attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogPrivateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_private, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogPrivateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogPrivateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, the root's layout_ attributes are not turned into layout parameters
        // here. The view then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.dialog_private, null, false), bindingComponent);
    }
    @NonNull
    public static DialogPrivateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogPrivateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/dialog_private_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPrivateBinding(bindingComponent, view);
    }
}
