/*
 * Exposes the chat screen's views as typed fields: the message list inside a refresh container, a
 * bottom bar with text input, the voice and emoji areas, and an included title bar. A static
 * id-to-slot table and an include declaration tell mapBindings where each view lands in a ten-slot
 * array, and the constructor casts every slot into a field. The one observed local field is the
 * title's child binding. Invalidation, pending-work checks and the lifecycle owner are forwarded
 * to it, and executeBindings runs its pending work. The inflate overloads all lead to the
 * constructor, either through DataBindingUtil or through bind, and bind checks the root's layout
 * tag first.
 */
package com.raltevel.wishtree.databinding;

import android.arch.lifecycle.LifecycleOwner;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbera.wishtree.emoji.widget.CommentEditText;
import com.zenbera.wishtree.emoji.widget.EmojiView;
import com.raltevel.wishtree.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityChatBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView iconVoice;
    @NonNull
    public final CommentEditText input;
    /**
     * -1 sets every bit. Bit 0 (value 1) is a title change and bit 1 (value 2) is the value invalidateAll()
     * writes.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final EmojiView emojiView;
    @NonNull
    public final RelativeLayout layoutBottom;
    @NonNull
    public final RelativeLayout voiceLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @Nullable
    public final ActivityTitleBinding titleBinding;

    
    static {
        // Ten slots: 0 for the root, 1 for the included title, and 2 to 9 for the ids below. This
        // must equal the 10 given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The root (slot 0) contains one include of activity_title, and that binding goes into
        // slot 1.
        sIncludes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        sViewsWithIds = new SparseIntArray();
        // Each put pairs a resource id with its slot. The constructor reads the same slot numbers,
        // for example layout_voice at 5 becomes voiceLayout.
        sViewsWithIds.put(R.id.layout_bottom, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.input, 4);
        sViewsWithIds.put(R.id.layout_voice, 5);
        sViewsWithIds.put(R.id.icon_voice, 6);
        sViewsWithIds.put(R.id.layout_emoji, 7);
        sViewsWithIds.put(R.id.refresh, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
    }

    
    public ActivityChatBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 observed local field: slot 0 of the field list, titleBinding.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[3];
        this.iconVoice = (ImageView) bindings[6];
        this.input = (CommentEditText) bindings[4];
        this.layoutBottom = (RelativeLayout) bindings[2];
        this.emojiView = (EmojiView) bindings[7];
        this.voiceLayout = (RelativeLayout) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout-name tag from the root view, so a second bind() call on this view
        // throws instead of building another binding.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[9];
        this.refreshLayout = (SmartRefreshLayout) bindings[8];
        this.titleBinding = (ActivityTitleBinding) bindings[1];
        // The title binding becomes a child, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.titleBinding);
        setRootTag(root);
        // Kept last because invalidateAll() uses titleBinding, which must already be assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment: a pending title bit (1) is overwritten by 2. Both are non-zero, so
            // the binding still counts as pending.
            this.mDirtyFlags = 2;
        }
        // Invalidates the child too, so the next pass refreshes the title as well.
        this.titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Covers the case where this binding's flags are 0 but the title still has unapplied
        // changes.
        if (this.titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int bindingId) {
        switch (localFieldId) {
            case 0:
                // localFieldId 0 is titleBinding. Any other id falls to false.
                return onChangeTitle((ActivityTitleBinding) object, bindingId);
            default:
                return false;
        }
    }

    private boolean onChangeTitle(ActivityTitleBinding titleBinding, int bindingId) {
        // Only bindingId 0 is handled here. For example, flags of 2 become 3 after the OR, while
        // other ids leave them unchanged and return false.
        if (bindingId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The snapshot and the reset happen under the same lock as every other write to
            // mDirtyFlags.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Applies the title's pending bindings. Nothing else in this layout is set here.
        executeBindingsOn(this.titleBinding);
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_chat, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached (no parent, attachToRoot false) and then validates the result through
        // bind().
        return bind(inflater.inflate(R.layout.activity_chat, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityChatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // equals() on the literal handles a null tag by returning false, which leads to the
        // exception with the actual tag in its message.
        if ("layout/activity_chat_0".equals(view.getTag())) {
            return new ActivityChatBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true whatever the id, and keeps no value.
        return true;
    }
}
