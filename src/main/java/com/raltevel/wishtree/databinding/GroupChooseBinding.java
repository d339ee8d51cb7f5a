/*
 * Binds the item_group_choose layout, a RelativeLayout root holding a choose view, a rounded
 * profile image and a nickname TextView, and exposes those three as public fields. The inflate and
 * bind overloads lead to the constructor, which reads each view from the mapBindings array by the
 * slot given in the id table. It then clears the root tag and queues a rebind. A single dirty flag
 * under the instance lock is shared by invalidateAll, hasPendingBindings and executeBindings.
 * Nothing is bound from data, so a rebind only clears that flag.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class GroupChooseBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 are read back in the constructor; slot 0 is always the root, giving the 4
        // slots requested.
        sViewsWithIds.put(R.id.choose, 1);
        sViewsWithIds.put(R.id.profile, 2);
        sViewsWithIds.put(R.id.nick_name, 3);
    }
    @NonNull
    public final View choose;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final RoundedImageView profile;
    @NonNull
    private final RelativeLayout root;

    /**
     * Begins at -1, every bit dirty, until invalidateAll in the constructor sets 1.
     */
    private long dirtyFlags = -1;
    
    public GroupChooseBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Cast to plain View, so the choose view can be any widget type in the layout.
        this.choose = (View) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        // Drops the tag bind checked, so a later direct bind on this view fails the tag test.
        this.root.setTag(null);
        this.nickName = (TextView) bindings[3];
        this.profile = (RoundedImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Marking the flag dirty before requestRebind ensures the scheduled executeBindings
            // sees pending work.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs for the first time.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id yet keeps nothing, since the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields registered, this never asks for a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The swap happens under the lock so a concurrent invalidateAll is not lost; no views
            // are updated afterwards.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static GroupChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GroupChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding from the layout id and applies the parent's layout
        // params to the root.
        return android.databinding.DataBindingUtil.inflate(inflater, com.raltevel.wishtree.R.layout.item_group_choose, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static GroupChooseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GroupChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so bind's tag check is what guards the cast in the constructor.
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.item_group_choose, null, false), bindingComponent);
    }
    @NonNull
    public static GroupChooseBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GroupChooseBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null or foreign tag raises a RuntimeException that names the tag found.
        if (!"layout/item_group_choose_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GroupChooseBinding(bindingComponent, view);
    }
}
