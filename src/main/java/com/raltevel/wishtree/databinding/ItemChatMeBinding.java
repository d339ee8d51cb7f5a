/*
 * Finds the row's seven views once by id when the binding is built and holds them in public final
 * fields for an adapter to fill. The binding itself sets no view, since the layout has no
 * variables, and its dirty flag only tracks whether a pass is pending. Static inflate builds a new
 * row. bind wraps one already inflated and checks that it came from this layout.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for item_chat_me, a message row sent by the current user: time, avatar, name, user tags,
 * the bubble container and the resend mark.
 */
public class ItemChatMeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 7 follow these ids; slot 0 is kept for the root, which needs no id.
        sViewsWithIds.put(R.id.time, 1);
        sViewsWithIds.put(R.id.profile, 2);
        sViewsWithIds.put(R.id.nick_name, 3);
        sViewsWithIds.put(R.id.tag, 4);
        sViewsWithIds.put(R.id.tag_container, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.icon_send_failed, 7);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final FrameLayout container;
    /**
     * Typed as a plain View, so any view type in the layout fits.
     */
    @NonNull
    public final View iconSendFailed;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final RoundedImageView profile;
    @NonNull
    public final ImageView tag;
    @NonNull
    public final LinearLayout tagContainer;
    @NonNull
    public final TextView time;
    /**
     * All bits are set at first, so the binding reports pending work until executeBindings runs.
     */
    private long mDirtyFlags = -1;

    public ItemChatMeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 slots: the root and the seven ids. Each cast below reads the slot its id was given
        // above, so the two lists must change together.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.time = (TextView) bindings[1];
        this.profile = (RoundedImageView) bindings[2];
        this.nickName = (TextView) bindings[3];
        this.tag = (ImageView) bindings[4];
        this.tagContainer = (LinearLayout) bindings[5];
        this.container = (FrameLayout) bindings[6];
        this.iconSendFailed = (View) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock pairs with those in invalidateAll and executeBindings. A long field is not
            // written atomically, so unguarded reads from another thread could see half a value.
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
            // Clearing the flag is all a pass does here; the views keep whatever the adapter last
            // set.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_chat_me, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root's layout_ params take effect only once the row is
        // added to a list.
        return bind(inflater.inflate(R.layout.item_chat_me, null, false), bindingComponent);
    }

    @NonNull
    public static ItemChatMeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChatMeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a view not inflated from item_chat_me, for example an item_chat_other row.
        if (!"layout/item_chat_me_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChatMeBinding(bindingComponent, view);
    }
}
