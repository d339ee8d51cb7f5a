/*
 * Exposes the address screen's list, empty-state container and add-address text as fields,
 * together with a binding for the included title layout. mapBindings fills five slots from the
 * static tables, and the constructor casts them into fields and ends with invalidateAll(). Dirty
 * bits are kept under this object's lock. 0x2 marks a full refresh, 0x1 marks a change reported by
 * the title binding, and executeBindings() clears both before running the title binding. The
 * pending check, invalidation and lifecycle owner all reach the title binding as well.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivityAddressBinding extends ViewDataBinding {

    /**
     * There are five slots: the root in 0, the included title in 1, and the recycler view, empty
     * layout and add-address text in 2 to 4.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with all bits set, so hasPendingBindings() reports pending work; the constructor's call to invalidateAll() makes
     * this 0x2.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final TextView addAddress;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @Nullable
    public final ActivityTitleBinding activityTitle;

    static {
        // The 5 has to match the slot count the constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The view in slot 0 contains one include of the title layout, and its binding takes slot
        // 1.
        sIncludes.setIncludes(
                0,
                new String[] {"activity_title"},
                new int[] {1},
                new int[] {R.layout.activity_title});
        // Each entry gives a view id's slot. The constructor reads these same indices when it
        // casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.layout_empty, 3);
        sViewsWithIds.put(R.id.add_address, 4);
    }

    public ActivityAddressBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 goes with the single local field id 0 handled in onFieldChange(int, Object, int).
        super(bindingComponent, root, 1);
        // The array's indices follow the static tables. A cast below throws if a layout view
        // changes to another type.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.addAddress = (TextView) bindings[4];
        this.layoutEmpty = (LinearLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind() checked on this view.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.activityTitle = (ActivityTitleBinding) bindings[1];
        // Makes the title binding a child of this binding.
        setContainedBinding(this.activityTitle);
        setRootTag(root);
        // activityTitle is already assigned at this point, which invalidateAll() needs because it
        // calls into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the bits rather than ORing them, so any pending 0x1 is absorbed into
            // the full refresh.
            this.dirtyFlags = 0x2L;
        }
        // The title binding is invalidated after this object's lock is released.
        this.activityTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Example: flags of 0x1 from a title change make this true at once, and the title
            // binding is not consulted.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // With this binding's own bits at zero, the included title binding decides the answer.
        if (this.activityTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title binding receives the same owner.
        this.activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the title binding, is the only one handled. Other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityTitle((ActivityTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityTitle(ActivityTitleBinding ActivityTitle, int fieldId) {
        // Field id 0 ORs in 0x1, so for example 0x2 becomes 0x3, and true is returned. Any other
        // field id leaves the bits alone and returns false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under one lock means no concurrent set is lost between the
        // read and the reset. Example: 0x3 is read and the field becomes 0.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // This comes after the clear, so a change flagged during the call stays set for hasPendingBindings().
        executeBindingsOn(this.activityTitle);
        // batch finished
    }
    @NonNull
    public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the library's default component, which may be null.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the address layout and builds this binding for it.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_address, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, and then runs the tag check in bind().
        return bind(inflater.inflate(R.layout.activity_address, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAddressBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddressBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the exact marker tag passes. Any other tag, including null, throws a
        // RuntimeException that shows the tag found.
        if (!"layout/activity_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddressBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
