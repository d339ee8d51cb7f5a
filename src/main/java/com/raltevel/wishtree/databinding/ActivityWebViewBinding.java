/*
 * Binds the activity_web_view layout: the root, a container frame, and an included activity_title
 * layout that has its own binding. The constructor maps the view tree into fixed slots once, then
 * invalidateAll marks everything dirty and schedules a rebind. The later executeBindings pass
 * clears the dirty mask and runs the child's pending work. The mask is shared state, read and
 * written only while synchronized on the binding.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.raltevel.wishtree.R;

public class ActivityWebViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: 0 is the root, 1 takes the binding of the activity_title include found
        // inside slot 0, and 2 is the container mapped by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"activity_title"}, new int[] {1}, new int[] {R.layout.activity_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
    }

    @Nullable
    public final com.raltevel.wishtree.databinding.ActivityTitleBinding activityTitle;
    @NonNull
    public final FrameLayout container;

    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;

    public ActivityWebViewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observed local fields; field 0 is the title binding, handled in
        // onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Slot 0 is the root, chosen by the "_0" suffix of its layout tag. Clearing that plain tag
        // makes a second bind on the same view fail the tag check.
        this.rootLayout.setTag(null);
        this.activityTitle = (com.raltevel.wishtree.databinding.ActivityTitleBinding) bindings[1];
        // Makes this binding the container of the title binding, so the child's rebind requests go
        // through this one.
        setContainedBinding(this.activityTitle);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so a full invalidation replaces a pending title bit and
                // leaves 0x2 alone.
                mDirtyFlags = 0x2L;
        }
        // Runs after the lock is released, so this binding's monitor is not held while the child
        // updates.
        activityTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked even when the own mask is zero, so after executeBindings clears it this still
        // reports true while the title has pending work.
        if (activityTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActivityTitle((com.raltevel.wishtree.databinding.ActivityTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityTitle(com.raltevel.wishtree.databinding.ActivityTitleBinding ActivityTitle, int fieldId) {
        // Only field id 0 dirties anything, and any other id returns false. With 0x2 already
        // pending, the OR gives 0x3.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and zeroed in one locked step, so a change arriving during the pass sets fresh
            // bits for the next pass rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.activityTitle);
    }
    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityWebViewBinding>inflate(inflater, com.raltevel.wishtree.R.layout.activity_web_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind so the root's layout tag
        // is checked.
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.activity_web_view, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityWebViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWebViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // An untagged view also fails here, and the message then ends in null.
        if (!"layout/activity_web_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWebViewBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
    /* flag mapping
        flag 0 (0x1L): activityTitle
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
