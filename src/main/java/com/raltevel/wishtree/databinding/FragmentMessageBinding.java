/*
 * Binds the message fragment layout to typed view fields and keeps a one-bit dirty flag. The
 * constructor maps the tree into nine slots, casts each slot to its field and calls invalidateAll.
 * The static inflate and bind methods all end in that constructor once the root carries the
 * expected layout tag. With no observed fields, executeBindings only clears the flag under the
 * instance lock.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class FragmentMessageBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 1 to 8 of the array built by mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView createGroup;
    @NonNull
    public final View dividerNewFriends;
    @NonNull
    public final View dividerTitle;
    @NonNull
    public final RelativeLayout layoutWorldChat;
    /**
     * Nonzero means a rebind is pending. The value 1 is the only bit that is ever set.
     */
    private long mDirtyFlags;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final ImageView textWorldChat;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView worldChat;

    public FragmentMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, which is why onFieldChange returns false for every input.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Nine slots: 0 for the root and 1 to 8 from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.createGroup = (TextView) bindings[1];
        this.dividerNewFriends = (View) bindings[7];
        this.dividerTitle = (View) bindings[3];
        this.layoutWorldChat = (RelativeLayout) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout marker tag, so the static bind rejects this view afterwards.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[8];
        this.textWorldChat = (ImageView) bindings[5];
        this.title = (TextView) bindings[2];
        this.worldChat = (TextView) bindings[6];
        // Stores this binding on the root so the library can find it from the view.
        setRootTag(root);
        // Sets the dirty bit so the first pass runs executeBindings.
        invalidateAll();
    }

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.create_group, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.divider_title, 3);
        sViewsWithIds.put(R.id.layout_world_chat, 4);
        sViewsWithIds.put(R.id.text_world_chat, 5);
        sViewsWithIds.put(R.id.world_chat, 6);
        sViewsWithIds.put(R.id.divider_new_friends, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only bit, then asks for a rebind on a later pass.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No fields are observed, so no change ever dirties this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; no view is written here.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates under the given parent, optionally attaching, and DataBindingUtil creates the
        // binding.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_message, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.fragment_message, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMessageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still carrying the fragment_message marker is accepted. A view from another
        // layout, or one already bound, throws.
        if ("layout/fragment_message_0".equals(view.getTag())) {
            return new FragmentMessageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Both arguments are ignored and true is returned for every id.
        return true;
    }
}
