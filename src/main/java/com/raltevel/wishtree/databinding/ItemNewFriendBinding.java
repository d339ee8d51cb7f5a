/*
 * Holds typed references to the avatar, nickname, refuse and accept views of one inflated
 * item_new_friend layout. The inflate overloads and bind converge on the constructor. It maps the
 * tree once into five slots, casts them to fields, moves the root from its marker tag to this
 * binding and schedules a rebind. Callers fill the views themselves; the binding stores no data of
 * its own and binds no expressions.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for item_new_friend, one friend request with its accept and refuse buttons.
 */
public class ItemNewFriendBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slots are profile 1, nick_name 2, refuse 3 and agree 4. Because refuse comes before
     * agree, the casts pair slot 3 with refuseText and slot 4 with agreeText.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.profile, 1);
        sViewsWithIds.put(R.id.nick_name, 2);
        sViewsWithIds.put(R.id.refuse, 3);
        sViewsWithIds.put(R.id.agree, 4);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView agreeText;
    @NonNull
    public final TextView nickNameText;
    /**
     * The constructor's cast requires the layout's profile view to be a RoundedImageView, or
     * construction throws.
     */
    @NonNull
    public final RoundedImageView profileImage;
    @NonNull
    public final TextView refuseText;
    private long mDirtyFlags = -1;

    public ItemNewFriendBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root and the four mapped ids.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.profileImage = (RoundedImageView) bindings[1];
        this.nickNameText = (TextView) bindings[2];
        this.refuseText = (TextView) bindings[3];
        this.agreeText = (TextView) bindings[4];
        setRootTag(root);
        // Scheduled after all fields are set, so the first executeBindings never runs while a
        // field is unassigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings write under.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemNewFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNewFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes root and attachToRoot through to inflation and builds the binding from the layout
        // id with the given component.
        return DataBindingUtil.inflate(inflater, R.layout.item_new_friend, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemNewFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNewFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_new_friend, null, false), bindingComponent);
    }

    @NonNull
    public static ItemNewFriendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNewFriendBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Checks the marker tag before any mapping, so a wrong view fails here at once rather than
        // with a cast error later.
        if (!"layout/item_new_friend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNewFriendBinding(bindingComponent, view);
    }
}
