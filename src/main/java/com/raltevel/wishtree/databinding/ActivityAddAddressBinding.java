/*
 * Binds the add-address screen layout to typed view fields and to the binding of its included
 * title layout. The constructor maps the inflated tree into a 16-slot array, casts each slot to
 * its field and adopts the title binding as a child. The static inflate and bind methods are the
 * entry points, and all of them end in that constructor once the root view carries the expected
 * layout tag. Dirty state lives in mDirtyFlags under this object's lock: invalidateAll and title
 * changes set bits, hasPendingBindings reads them together with the title's state, and
 * executeBindings clears them before running the title's pending work.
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

public class ActivityAddAddressBinding extends ViewDataBinding {
    /**
     * Describes the single included layout: the root, at layout index 0, includes activity_title,
     * and its binding goes into slot 1.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that have no binding expression to their slots, 2 to 15, in the array
     * that mapBindings builds.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Binding of the included title layout. Invalidation, pending-state checks and the lifecycle
     * owner are all passed on to it from this binding.
     */
    @Nullable
    public final ActivityTitleBinding activityTitle;
    @NonNull
    public final EditText addressDetail;
    @NonNull
    public final EditText city;
    @NonNull
    public final TextView delete;
    @NonNull
    public final View dividerCity;
    @NonNull
    public final View dividerName;
    @NonNull
    public final View dividerPhone;
    @NonNull
    public final RelativeLayout layoutAddress;
    @NonNull
    public final EditText name;
    @NonNull
    public final EditText phone;
    @NonNull
    public final TextView save;
    @NonNull
    public final TextView textReceivedAddressDetail;
    @NonNull
    public final TextView textReceivedCity;
    @NonNull
    public final TextView textReceivedName;
    @NonNull
    public final TextView textReceivedPhone;
    /**
     * Slot 0, which holds the inflated root view itself.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * The value 1 means the title binding changed, and the value 2 means a full refresh was asked
     * for. It is read and written only inside synchronized blocks.
     */
    private long mDirtyFlags;

    public ActivityAddAddressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument reserves one observed local field, id 0, which onFieldChange treats
        // as the title binding.
        super(bindingComponent, root, 1);
        // Every bit is set here; invalidateAll below narrows the value to 2.
        this.mDirtyFlags = -1;
        // There are 16 slots: 0 for the root, 1 for the included title and 2 to 15 from
        // sViewsWithIds. A view missing from the tree leaves its slot null, and the casts below
        // pass that null through.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.addressDetail = (EditText) bindings[13];
        this.city = (EditText) bindings[10];
        this.delete = (TextView) bindings[14];
        this.dividerCity = (View) bindings[11];
        this.dividerName = (View) bindings[5];
        this.dividerPhone = (View) bindings[8];
        this.layoutAddress = (RelativeLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout marker tag that mapBindings used to find the root. After this, calling
        // the static bind again on the same view sees a null tag and throws.
        this.rootLayout.setTag(null);
        this.name = (EditText) bindings[4];
        this.phone = (EditText) bindings[7];
        this.save = (TextView) bindings[15];
        this.textReceivedAddressDetail = (TextView) bindings[12];
        this.textReceivedCity = (TextView) bindings[9];
        this.textReceivedName = (TextView) bindings[3];
        this.textReceivedPhone = (TextView) bindings[6];
        this.activityTitle = (ActivityTitleBinding) bindings[1];
        // Makes this binding the container of the title binding, so rebind requests from the title
        // are routed through this binding.
        setContainedBinding(this.activityTitle);
        // Stores this binding on the root view so the library can look it up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first pass runs executeBindings.
        invalidateAll();
    }

    static {
        // Sized at 16 to match the slot count passed to mapBindings.
        IncludedLayouts includes = new IncludedLayouts(16);
        sIncludes = includes;
        includes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.layout_address, 2);
        sViewsWithIds.put(R.id.text_received_name, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.divider_name, 5);
        sViewsWithIds.put(R.id.text_received_phone, 6);
        sViewsWithIds.put(R.id.phone, 7);
        sViewsWithIds.put(R.id.divider_phone, 8);
        sViewsWithIds.put(R.id.text_received_city, 9);
        sViewsWithIds.put(R.id.city, 10);
        sViewsWithIds.put(R.id.divider_city, 11);
        sViewsWithIds.put(R.id.text_received_address_detail, 12);
        sViewsWithIds.put(R.id.address_detail, 13);
        sViewsWithIds.put(R.id.delete, 14);
        sViewsWithIds.put(R.id.save, 15);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending title-change bit is replaced by the
            // full-refresh bit.
            this.mDirtyFlags = 2;
        }
        // The title keeps its own dirty state, which this flag does not cover, so it is
        // invalidated separately.
        this.activityTitle.invalidateAll();
        // Schedules executeBindings for a later pass instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released: pending work in the title counts as pending here
        // even when this binding's own flags are 0.
        if (this.activityTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so that the title binding observes the same lifecycle.
        this.activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Only field 0, the title reserved in the constructor, is observed. Any other id is
        // ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeActivityTitle((ActivityTitleBinding) variable, variableId);
    }

    private boolean onChangeActivityTitle(ActivityTitleBinding ActivityTitle, int fieldId) {
        // Only variable id 0 from the title dirties this binding. Any other id returns false and
        // schedules nothing.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // ORed in, so an earlier full-refresh bit is kept. For example, 2 becomes 3.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the title is run, so a change that arrives during that run
            // sets a fresh bit for the next pass.
            this.mDirtyFlags = 0;
        }
        // Runs the title's own pending bindings; this binding writes no view values of its own.
        executeBindingsOn(this.activityTitle);
    }

    @NonNull
    public static ActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates under the given parent, and DataBindingUtil builds the binding from the
        // layout's root tag.
        return DataBindingUtil.inflate(inflater, R.layout.activity_add_address, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root through bind.
        return bind(inflater.inflate(R.layout.activity_add_address, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAddAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddAddressBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The inflated root carries this tag until the constructor clears it. Any other view
        // fails, including one that is already bound.
        if ("layout/activity_add_address_0".equals(view.getTag())) {
            return new ActivityAddAddressBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores both arguments and reports every id as accepted.
        return true;
    }
}
