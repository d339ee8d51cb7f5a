/*
 * Gives typed access to the report screen's views and forwards binding work to the title layout
 * included at its top. mapBindings fills 5 slots using the static tables, and the constructor
 * casts them into fields and then marks everything dirty. Calls to invalidateAll() and change
 * callbacks from the title include set the lock-guarded dirty flags, and executeBindings() clears
 * them and runs the include.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivityReportBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final EditText content;
    @Nullable
    public final ActivityTitleBinding titleInclude;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView textDesc;
    /**
     * -1 sets every bit, so hasPendingBindings() reports pending work until the first executeBindings() clears it.
     */
    private long mDirtyFlags = -1;

    public ActivityReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 holds the LinearLayout root, slot 1 the title binding, slot 2 textDesc, slot 3
        // content and slot 4 container, as set up in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[4];
        this.content = (EditText) bindings[3];
        this.titleInclude = (ActivityTitleBinding) bindings[1];
        // Ties the title binding to this one before the invalidateAll() call below reaches into
        // it.
        setContainedBinding(this.titleInclude);
        this.rootLayout = (LinearLayout) bindings[0];
        // The layout tag has served its purpose once bind() checks it, so it is removed before the
        // binding is recorded on the root.
        this.rootLayout.setTag(null);
        this.textDesc = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Sized to the same 5 slots passed to mapBindings; the include sits inside view 0 and
        // occupies slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_desc, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.container, 4);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 replaces whatever was set before; any nonzero value is reported as pending.
            mDirtyFlags = 2;
        }
        // Marks the include dirty too, so one invalidation refreshes the title as well.
        titleInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // hasPendingBindings() returns true when either this binding or the title include still
        // has work to do.
        if (titleInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the title include observe with the same lifecycle as this
        // binding.
        titleInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the single observed field reserved by the super call, which is the
        // title include; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ActivityTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ActivityTitleBinding TitleInclude, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        // Only field id 0 sets bit 0x1 and asks for a rebind.
                        mDirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The swap to 0 happens inside the lock, so a concurrent change is not lost but lands in
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The title include's bindings are the only work done; no expressions belong to this
        // layout itself.
        executeBindingsOn(titleInclude);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityReportBinding>inflate(inflater, R.layout.activity_report, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then goes through bind(), so the tag check
        // applies.
        return bind(inflater.inflate(R.layout.activity_report, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityReportBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not layout/activity_report_0, including one with a null tag, throws
        // a RuntimeException.
        if (!"layout/activity_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReportBinding(bindingComponent, view);
    }
}
