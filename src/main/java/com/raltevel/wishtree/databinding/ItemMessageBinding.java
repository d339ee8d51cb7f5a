/*
 * Exposes the swipe actions and surface views of one inflated item_message row as typed fields.
 * The constructor is the single point that every inflate and bind overload reaches. It maps all
 * nine ids plus the root in one tree walk, casts each slot to its field, replaces the root's
 * marker tag with this binding and schedules a rebind. Row content such as name, time and unread
 * count is written by callers through the fields, since the binding itself only resets its dirty
 * flag.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.daimajia.swipe.SwipeLayout;

/**
 * Binding for item_message, one conversation row. The root is the SwipeLayout (id swipe): its first
 * child holds the swipe actions, its last child (the surface) the avatar, tree badge, name, time and
 * unread count.
 */
public class ItemMessageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers 1 to 9 run in the order the ids appear here, delete_text first and count last;
     * the root takes slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.delete_text, 1);
        sViewsWithIds.put(R.id.black_list_text, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.layout_tree, 4);
        sViewsWithIds.put(R.id.tree, 5);
        sViewsWithIds.put(R.id.name_sign, 6);
        sViewsWithIds.put(R.id.time, 7);
        sViewsWithIds.put(R.id.icon_silence, 8);
        sViewsWithIds.put(R.id.count, 9);
    }

    @NonNull
    public final SwipeLayout swipeLayout;
    @NonNull
    public final TextView blackListText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView deleteText;
    @NonNull
    public final ImageView iconImage;
    /**
     * Held as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View iconSilenceView;
    @NonNull
    public final RelativeLayout layoutTree;
    @NonNull
    public final TextView nameSignText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView treeImage;
    /**
     * Nonzero from the start, so hasPendingBindings is true until the first rebind completes.
     */
    private long mDirtyFlags = -1;

    public ItemMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0 plus nine mapped ids. Adding an id to the map means raising
        // this count and adding a cast.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.swipeLayout = (SwipeLayout) bindings[0];
        // The SwipeLayout is the root, so clearing its tag removes the item_message marker. A
        // second ItemMessageBinding.bind on it then throws.
        this.swipeLayout.setTag(null);
        this.deleteText = (TextView) bindings[1];
        this.blackListText = (TextView) bindings[2];
        this.iconImage = (ImageView) bindings[3];
        this.layoutTree = (RelativeLayout) bindings[4];
        this.treeImage = (ImageView) bindings[5];
        this.nameSignText = (TextView) bindings[6];
        this.timeText = (TextView) bindings[7];
        this.iconSilenceView = (View) bindings[8];
        this.countText = (TextView) bindings[9];
        setRootTag(root);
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
        // No expression writes any view, so this only marks the rebind done.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_message, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent, so the row's layout_ attributes are dropped. Callers that
        // need them use the overload that takes a parent, with attachToRoot false.
        return bind(inflater.inflate(R.layout.item_message, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMessageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The marker tag identifies a root inflated from item_message. Any other view, or a row
        // already bound, fails with its tag in the message.
        if (!"layout/item_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMessageBinding(bindingComponent, view);
    }
}
