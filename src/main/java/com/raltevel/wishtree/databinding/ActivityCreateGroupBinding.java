/*
 * Exposes the views of the create-group screen as typed fields: a title row with cancel and save
 * actions, a search row with a text input and container, dividers, an empty-state text and a list.
 * It has no includes and no observed fields, so the constructor only maps ten ids into an
 * eleven-slot array, casts each slot into a field and requests a first pass. The dirty flag alone
 * drives pending state, and executeBindings only clears it. The inflate overloads lead to the
 * constructor through DataBindingUtil or bind, and bind rejects a root whose tag does not name
 * this layout.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class ActivityCreateGroupBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final View contactDivider;
    /**
     * Starts at -1 (every bit set). invalidateAll writes 1 and executeBindings writes 0, so any
     * non-zero value means a pass is pending.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final View titleDivider;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final EditText input;
    @NonNull
    public final RelativeLayout searchLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView saveButton;
    @NonNull
    public final TextView titleView;

    
    static {
        // Ids map to slots 1 through 10, and the constructor reads the same numbers. For example,
        // divider_title at 3 becomes titleDivider and divider_contact at 7 becomes contactDivider.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.divider_title, 3);
        sViewsWithIds.put(R.id.layout_search, 4);
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.input, 6);
        sViewsWithIds.put(R.id.divider_contact, 7);
        sViewsWithIds.put(R.id.save, 8);
        sViewsWithIds.put(R.id.empty_view, 9);
        sViewsWithIds.put(R.id.recycler_view, 10);
    }

    
    public ActivityCreateGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, which is why onFieldChange returns false for every input.
        super(bindingComponent, root, 0);
        // Eleven slots: 0 is the root and 1 to 10 come from sViewsWithIds. With sIncludes null, no
        // included layouts are looked for.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.cancelButton = (TextView) bindings[2];
        this.container = (LinearLayout) bindings[5];
        this.contactDivider = (View) bindings[7];
        this.titleDivider = (View) bindings[3];
        this.emptyView = (TextView) bindings[9];
        this.input = (EditText) bindings[6];
        this.searchLayout = (RelativeLayout) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout-name tag on the root, so a repeat bind() on this view throws.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[10];
        this.saveButton = (TextView) bindings[8];
        this.titleView = (TextView) bindings[1];
        setRootTag(root);
        // Sets the flags to 1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // No child bindings exist here, so the flag value decides on its own: 1 or -1 means
            // true, 0 means false.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int bindingId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroes the flags under the lock. No views are assigned in the pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_create_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then relies on bind() to check the tag.
        return bind(inflater.inflate(R.layout.activity_create_group, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCreateGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or a different layout name fails here and ends in the exception.
        if ("layout/activity_create_group_0".equals(view.getTag())) {
            return new ActivityCreateGroupBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any variableId and keeps nothing.
        return true;
    }
}
