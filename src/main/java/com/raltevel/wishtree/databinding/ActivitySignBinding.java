/*
 * Binds the sign screen's views to typed fields: the root RelativeLayout, the included title bar,
 * an EditText from id sign and a TextView from id save. The static tables tell mapBindings which
 * array slot each view fills. The constructor casts those slots into fields and then calls
 * invalidateAll to schedule a first pass. mDirtyFlags, guarded by this object's lock, carries the
 * pending state: invalidateAll and onChangeTitle set bits, hasPendingBindings tests them together
 * with the title's, and executeBindings clears them and rebinds the title. Instances come from the
 * static inflate and bind methods.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivitySignBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 4 is the total slot count: 0 is the root, 1 the included title, and 2 and 3 the views
        // with ids; it must equal the count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[] { "activity_title" },
                new int[] { 1 },
                new int[] { R.layout.activity_title });
        sViewsWithIds = new SparseIntArray();
        // Example: the view with id sign lands in bindings[2] and becomes signEdit, and save lands
        // in bindings[3] as saveButton.
        sViewsWithIds.put(R.id.sign, 2);
        sViewsWithIds.put(R.id.save, 3);
    }

    @Nullable
    public final ActivityTitleBinding titleBinding;
    @NonNull
    private final RelativeLayout mRootView;
    @NonNull
    public final TextView saveButton;
    @NonNull
    public final EditText signEdit;
    // 0x1: included title changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ActivitySignBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed field slot, local id 0, which onFieldChange handles.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.titleBinding = (ActivityTitleBinding)bindings[1];
        setContainedBinding(this.titleBinding);
        this.mRootView = (RelativeLayout) bindings[0];
        // Clears the marker tag that bind checked, so a second bind on this same view finds null
        // and throws.
        this.mRootView.setTag(null);
        this.saveButton = (TextView) bindings[3];
        this.signEdit = (EditText) bindings[2];
        setRootTag(root);
        // mDirtyFlags starts at -1 (all bits set) and becomes 0x2 here, so the first frame runs
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        this.titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ActivityTitleBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ActivityTitleBinding Title, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true so the base class schedules a rebind; from
        // flags 0 the result is 0x1, and hasPendingBindings stays true until executeBindings
        // clears it.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen under one lock, so a bit that another thread sets
            // afterwards survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        return true;
    }
    @NonNull
    public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_sign,
                        root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_sign, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySignBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws a RuntimeException that prints the tag.
        if (!"layout/activity_sign_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySignBinding(bindingComponent, view);
    }
}
