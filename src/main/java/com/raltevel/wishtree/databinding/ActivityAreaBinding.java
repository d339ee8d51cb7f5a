/*
 * Exposes the area screen's views as fields, including three MenuItemView rows, the location
 * containers and a save text, together with a binding for the included title layout. mapBindings
 * places eight slots according to the static tables, and the constructor casts each one into its
 * field and then calls invalidateAll(). Dirty bits live under this object's lock: 0x2 means a full
 * refresh and 0x1 means the title binding reported a change. executeBindings() clears the bits and
 * then runs the title binding. Invalidation, the pending check and the lifecycle owner are
 * forwarded to the title binding, so parent and child stay in step.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.widget.MenuItemView;

public class ActivityAreaBinding extends ViewDataBinding {

    /**
     * There are eight slots: the root at 0, the included title at 1, and six views by id at 2 to
     * 7.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with all bits set, so hasPendingBindings() reports pending work; the constructor's call to invalidateAll() makes
     * this 0x2.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final MenuItemView layoutArea;

    @NonNull
    public final LinearLayout layoutDetailLocation;

    @NonNull
    public final FrameLayout layoutLocation;

    @NonNull
    public final MenuItemView layoutNation;

    @Nullable
    public final ActivityTitleBinding activityTitle;

    @NonNull
    public final MenuItemView location;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView save;

    static {
        // The 8 has to equal the slot count the constructor hands to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Declares that the root, slot 0, includes the title layout once, and that its binding
        // goes into slot 1.
        sIncludes.setIncludes(
                0,
                new String[] {"activity_title"},
                new int[] {1},
                new int[] {R.layout.activity_title});
        // Maps each view id to its slot. The constructor casts by these same indices, so a change
        // here has to be matched there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_location, 2);
        sViewsWithIds.put(R.id.location, 3);
        sViewsWithIds.put(R.id.layout_detail_location, 4);
        sViewsWithIds.put(R.id.layout_nation, 5);
        sViewsWithIds.put(R.id.layout_area, 6);
        sViewsWithIds.put(R.id.save, 7);
    }

    public ActivityAreaBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 goes with the single local field id 0 handled in onFieldChange(int, Object, int).
        super(bindingComponent, root, 1);
        // Returns an array of 8 entries. The casts below depend on each slot holding the view type
        // named in the layout; three of them expect MenuItemView.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutArea = (MenuItemView) bindings[6];
        this.layoutDetailLocation = (LinearLayout) bindings[4];
        this.layoutLocation = (FrameLayout) bindings[2];
        this.layoutNation = (MenuItemView) bindings[5];
        this.activityTitle = (ActivityTitleBinding) bindings[1];
        // Registers the included title binding as a child of this one.
        setContainedBinding(this.activityTitle);
        this.location = (MenuItemView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the layout tag that bind() matched on this view.
        this.rootLayout.setTag(null);
        this.save = (TextView) bindings[7];
        setRootTag(root);
        // This comes after activityTitle is set, since invalidateAll() calls its invalidateAll().
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the bits instead of ORing them, so a pending 0x1 is covered by the
            // full refresh.
            this.dirtyFlags = 0x2L;
        }
        // The title binding is invalidated outside this object's lock.
        this.activityTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Example: once a title change has set 0x1, this returns true without checking the
            // title binding.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Only reached when this binding's bits are zero, so the title binding decides the answer.
        if (this.activityTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title binding is given the same lifecycle owner.
        this.activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Handles only local field 0, the title binding. Any other id returns false and the bits
        // stay unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityTitle((ActivityTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityTitle(ActivityTitleBinding ActivityTitle, int fieldId) {
        // Field id 0 sets 0x1, turning 0x2 into 0x3 for example, and returns true. Other field ids
        // return false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under one lock keeps a concurrent set from being lost between the
        // two steps. Example: 0x3 is taken and the field becomes 0.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // This follows the clear, so a change flagged during the call stays set and hasPendingBindings() still
        // reports it.
        executeBindingsOn(this.activityTitle);
        // batch finished
    }
    @NonNull
    public static ActivityAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the library's default component, which may be null.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the area layout and creates this binding for it, honouring root
        // and attachToRoot.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_area, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then checks the tag through bind().
        return bind(inflater.inflate(R.layout.activity_area, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAreaBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAreaBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag has to be exactly this layout's marker. Anything else, including null, raises a
        // RuntimeException that names the tag it found.
        if (!"layout/activity_area_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAreaBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
