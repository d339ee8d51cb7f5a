/*
 * Binds an inflated item_chat_voice_other layout to typed fields for its wave icon and duration
 * text. Whichever inflate or bind overload is used, the constructor does the work. One walk of the
 * view tree fills a slot array, the slots are cast into fields, the root's marker tag gives way to
 * this binding, and a rebind is scheduled. The layout holds no expressions, so setting content is
 * left to the caller.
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

/**
 * Binding for item_chat_voice_other, the wave icon and duration of a received voice message.
 */
public class ItemChatVoiceOtherBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Here icon_voice takes slot 1 and message slot 2, the reverse of ItemChatVoiceMeBinding. The
     * casts below follow this map, not that file's.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon_voice, 1);
        sViewsWithIds.put(R.id.message, 2);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final ImageView iconVoice;
    @NonNull
    public final TextView message;
    /**
     * -1 means every bit is dirty until invalidateAll sets the one bit 1, and executeBindings
     * later resets it to 0.
     */
    private long mDirtyFlags = -1;

    public ItemChatVoiceOtherBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is bindings[0]. Its marker tag is dropped once mapBindings has used it, and
        // setRootTag then attaches this binding to the view.
        this.rootLayout.setTag(null);
        this.iconVoice = (ImageView) bindings[1];
        this.message = (TextView) bindings[2];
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
            // True from construction until the scheduled rebind has run executeBindings.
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
    public static ItemChatVoiceOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChatVoiceOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_chat_voice_other, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemChatVoiceOtherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChatVoiceOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_chat_voice_other, null, false), bindingComponent);
    }

    @NonNull
    public static ItemChatVoiceOtherBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChatVoiceOtherBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly this marker, including a null tag. A view from
        // item_chat_voice_me fails here even though its fields look the same.
        if (!"layout/item_chat_voice_other_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChatVoiceOtherBinding(bindingComponent, view);
    }
}
