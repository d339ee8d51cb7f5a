/*
 * Wraps the about-us layout's views in typed public fields and passes binding work on to the
 * nested title layout. The static block tells mapBindings where each view lands in an array of 8
 * slots, and the constructor casts those slots into fields. Pending state is one dirty-flag word
 * guarded by this object's lock. invalidateAll() or a change reported by the title include sets
 * it, and executeBindings() reads and clears it before running the include.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.widget.MenuItemView;

public class ActivityAboutUsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final MenuItemView layoutFeedback;
    @NonNull
    public final MenuItemView layoutPrivate;
    @NonNull
    public final MenuItemView layoutProtocol;
    @Nullable
    public final ActivityTitleBinding titleInclude;
    @NonNull
    public final TextView logout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView version;
    /**
     * Starts at -1 (all bits set), so hasPendingBindings() reports pending work until the first executeBindings() clears it.
     */
    private long mDirtyFlags = -1;

    public ActivityAboutUsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root layout, slot 1 the included title binding, and slots 2 to 7 the views
        // listed in sViewsWithIds. Each cast below depends on that index, so moving an id in the
        // static block means changing its cast.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[2];
        this.layoutFeedback = (MenuItemView) bindings[6];
        this.layoutPrivate = (MenuItemView) bindings[4];
        this.layoutProtocol = (MenuItemView) bindings[5];
        this.titleInclude = (ActivityTitleBinding) bindings[1];
        setContainedBinding(this.titleInclude);
        this.logout = (TextView) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's plain tag, which bind() has already checked and mapping has already
        // used; setRootTag then records this binding on the root view.
        this.rootLayout.setTag(null);
        this.version = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Size 8 matches the count passed to mapBindings; the title layout is declared under view
        // 0, the root, and put in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.version, 3);
        sViewsWithIds.put(R.id.layout_private, 4);
        sViewsWithIds.put(R.id.layout_protocol, 5);
        sViewsWithIds.put(R.id.layout_feedback, 6);
        sViewsWithIds.put(R.id.logout, 7);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Writes bit 2 outright, replacing any 0x1 left by onChangeTitle; any nonzero value
            // counts as pending.
            mDirtyFlags = 2;
        }
        // Invalidating the include as well keeps hasPendingBindings() true until both bindings
        // have executed.
        titleInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the title include counts as pending here even when this binding's own
        // flags are 0.
        if (titleInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ActivityTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ActivityTitleBinding TitleInclude, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0x1 and returns true to request a rebind; any other field id
            // returns false.
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock before any work, so a change that arrives
        // while bindings run sets a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleInclude);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here, so every id returns true and nothing is stored.
        return true;
    }
    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityAboutUsBinding>inflate(inflater, R.layout.activity_about_us, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_about_us, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with a missing or different tag, such as one inflated from another layout, throws
        // here instead of reaching the casts in the constructor.
        if (!"layout/activity_about_us_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAboutUsBinding(bindingComponent, view);
    }
}
