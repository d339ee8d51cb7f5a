/*
 * Binds the group-edit screen: an edit field, a clear view and a save text beneath an included
 * title bar. The constructor maps five slots in one pass: root 0, title 1, content 2, clean 3 and
 * save 4. The child ActivityTitleBinding stays linked, so invalidation, pending checks, the
 * lifecycle owner and execution are passed on to it. Dirty state is a single long guarded by the
 * instance lock. The static factories inflate or bind a view and check its root tag.
 */
package com.raltevel.wishtree.databinding;

import android.arch.lifecycle.LifecycleOwner;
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

public class ActivityGroupEditBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = new IncludedLayouts(5);
    @Nullable
    private static final SparseIntArray viewIds;
    /**
     * -1 keeps the binding pending until the constructor's invalidateAll sets 2. After that, bit 1
     * marks title changes.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final View clean;
    @NonNull
    public final EditText content;
    @Nullable
    public final ActivityTitleBinding activityTitle;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView save;

    static {
        // Slot 0 holds one include, activity_title, which is built into slot 1 from
        // R.layout.activity_title.
        includes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        // Maps the untagged content, clean and save views to slots 2 to 4.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.content, 2);
        viewIds.put(R.id.clean, 3);
        viewIds.put(R.id.save, 4);
    }

    public ActivityGroupEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field: the title binding, at index 0.
        super(bindingComponent, root, 1);
        // Five slots, one more than the largest index in viewIds, so each cast below stays in
        // range.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIds);
        this.clean = (View) bindings[3];
        this.content = (EditText) bindings[2];
        this.activityTitle = (ActivityTitleBinding) bindings[1];
        // The title binding becomes a child of this one, so its rebind requests go through here.
        setContainedBinding(this.activityTitle);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag after mapping. Calling bind again on this view fails the
        // tag check.
        this.rootLayout.setTag(null);
        this.save = (TextView) bindings[4];
        // Stores this binding on the root so DataBindingUtil.getBinding returns it.
        setRootTag(root);
        // Ends by marking everything dirty, so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with the full-rebind bit 2.
            this.dirtyFlags = 2;
        }
        // Invalidating the child makes its bindings rerun when executeBindingsOn reaches it.
        this.activityTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding has no bits set. The child's pending work still counts.
        if (this.activityTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the title binding the same owner, so both observe the same lifecycle.
        this.activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Index 0 is the only observed field, and it holds the title binding.
                return onChangeActivityTitle((ActivityTitleBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeActivityTitle(ActivityTitleBinding titleBinding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // A title change adds bit 1. For example, 0 becomes 1 and 2 becomes 3.
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long flags = this.dirtyFlags;
            // Zeroed under the lock before the child runs, so later changes are kept for the next
            // pass.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.activityTitle);
    }

    @NonNull
    public static ActivityGroupEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates against the parent through DataBindingUtil and attaches only if asked.
        return DataBindingUtil.inflate(inflater, R.layout.activity_group_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityGroupEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so nothing is attached, then validates through bind.
        return bind(inflater.inflate(R.layout.activity_group_edit, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityGroupEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the untouched root of activity_group_edit matches. Any other view throws
        // RuntimeException.
        if ("layout/activity_group_edit_0".equals(view.getTag())) {
            return new ActivityGroupEditBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps no value.
        return true;
    }
}
