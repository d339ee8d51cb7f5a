/*
 * Binds the dialog_call layout, exposing its root's eleven id-tagged children as final fields. The
 * constructor resolves all views once into a twelve-slot array and marks the binding dirty. No
 * fields are observed and nothing is evaluated, so the later executeBindings pass only clears that
 * flag. The dirty mask is the one piece of mutable state and is touched only inside synchronized
 * blocks.
 */
package com.raltevel.wishtree.databinding;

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
import com.makeramen.roundedimageview.RoundedImageView;

public class DialogCallBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array mapBindings fills. Slot 0 is kept for the root, so
        // the eleven ids take 1 through 11 and the array size is 12.
        sViewsWithIds.put(R.id.icon_voice, 1);
        sViewsWithIds.put(R.id.layout_content, 2);
        sViewsWithIds.put(R.id.profile, 3);
        sViewsWithIds.put(R.id.nick_name, 4);
        sViewsWithIds.put(R.id.call_status, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.layout_button, 7);
        sViewsWithIds.put(R.id.silence, 8);
        sViewsWithIds.put(R.id.hang_up, 9);
        sViewsWithIds.put(R.id.amplify_voice, 10);
        sViewsWithIds.put(R.id.time, 11);
    }
    @NonNull
    public final ImageView amplifyVoice;
    @NonNull
    public final TextView callStatus;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageView hangUp;
    @NonNull
    public final ImageView iconVoice;
    @NonNull
    public final RelativeLayout layoutButton;
    @NonNull
    public final RelativeLayout layoutContent;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final RoundedImageView profile;
    @NonNull
    public final ImageView silence;
    @NonNull
    public final TextView time;
    /**
     * Starts as all ones, then the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;

    public DialogCallBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, which is why onFieldChange never reports a change.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // Casts go by slot number. If the layout changes a view's type, the cast throws at
        // construction, and an id missing from the layout leaves its slot null.
        this.amplifyVoice = (ImageView) bindings[10];
        this.callStatus = (TextView) bindings[5];
        this.container = (RelativeLayout) bindings[6];
        this.hangUp = (ImageView) bindings[9];
        this.iconVoice = (ImageView) bindings[1];
        this.layoutButton = (RelativeLayout) bindings[7];
        this.layoutContent = (RelativeLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Slot 0 is the tagged root; clearing its plain tag means bind rejects the same view a
        // second time.
        this.rootLayout.setTag(null);
        this.nickName = (TextView) bindings[4];
        this.profile = (RoundedImageView) bindings[3];
        this.silence = (ImageView) bindings[8];
        this.time = (TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // The single flag 0x1 stands for a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is evaluated; the pass only clears the mask, so hasPendingBindings turns
            // false.
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static DialogCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogCallBinding>inflate(inflater, R.layout.dialog_call, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach; bind then verifies the root's layout tag.
        return bind(inflater.inflate(R.layout.dialog_call, null, false), bindingComponent);
    }
    @NonNull
    public static DialogCallBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCallBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws for any other layout's root or for an untagged view, whose null tag fails the
        // equals check.
        if (!"layout/dialog_call_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCallBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
