/*
 * Exposes the search screen's ten id'd views as typed fields over a layout that has no includes
 * and no bound expressions. The static table assigns each id a slot from 1 to 10, with the root in
 * slot 0. The constructor casts the slots and marks the binding dirty. The only state is a
 * lock-guarded dirty-flag word: invalidateAll() sets it and executeBindings() clears it. Unlike
 * the screens with a title include, no change callbacks ever set bits here.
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

public class ActivitySearchBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView cancel;
    @NonNull
    public final LinearLayout containerCloseFriend;
    @NonNull
    public final LinearLayout containerGroupChat;
    @NonNull
    public final LinearLayout containerNormalFriend;
    @NonNull
    public final EditText content;
    @NonNull
    public final View iconSearch;
    @NonNull
    public final LinearLayout layoutSearch;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView textCloseFriend;
    @NonNull
    public final TextView textGroupChat;
    @NonNull
    public final TextView textNormalFriend;
    /**
     * -1 has every bit set, so hasPendingBindings() reports pending work until executeBindings() first clears it.
     */
    private long mDirtyFlags = -1;

    public ActivitySearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields are reserved, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        // Eleven slots: 0 for the root and 1 to 10 following sViewsWithIds; each cast below
        // depends on that index.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.cancel = (TextView) bindings[1];
        this.containerCloseFriend = (LinearLayout) bindings[6];
        this.containerGroupChat = (LinearLayout) bindings[10];
        this.containerNormalFriend = (LinearLayout) bindings[8];
        this.content = (EditText) bindings[4];
        this.iconSearch = (View) bindings[3];
        this.layoutSearch = (LinearLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Once the tag has been checked by bind() and used for mapping, it is cleared, and
        // setRootTag then stores the binding on the root.
        this.rootLayout.setTag(null);
        this.textCloseFriend = (TextView) bindings[5];
        this.textGroupChat = (TextView) bindings[9];
        this.textNormalFriend = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Null because the layout includes no other binding, so there is no child to invalidate,
        // observe or execute.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel, 1);
        sViewsWithIds.put(R.id.layout_search, 2);
        sViewsWithIds.put(R.id.icon_search, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.text_close_friend, 5);
        sViewsWithIds.put(R.id.container_close_friend, 6);
        sViewsWithIds.put(R.id.text_normal_friend, 7);
        sViewsWithIds.put(R.id.container_normal_friend, 8);
        sViewsWithIds.put(R.id.text_group_chat, 9);
        sViewsWithIds.put(R.id.container_group_chat, 10);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough because there is no include to track; any nonzero value reads as
            // pending.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Its own flags are the only test for pending work, since no child binding exists.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so every callback reports no change and no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock is the whole job; there are no views to update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so each id returns true and nothing is kept.
        return true;
    }
    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivitySearchBinding>inflate(inflater, R.layout.activity_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the tag in bind().
        return bind(inflater.inflate(R.layout.activity_search, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySearchBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the tag is not layout/activity_search_0, including when it is null.
        if (!"layout/activity_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchBinding(bindingComponent, view);
    }
}
