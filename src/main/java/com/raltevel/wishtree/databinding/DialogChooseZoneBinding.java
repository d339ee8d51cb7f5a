/*
 * Binds the dialog_choose_zone layout. Its parts are a title with a close icon, four LinearLayout
 * groups (province, city, zone, street), each with a label and indicator view listed after it, and
 * a RecyclerView. The constructor maps all fifteen id-tagged views plus the root into a
 * sixteen-slot array once, then marks the binding dirty and asks for a rebind. No fields are
 * observed and nothing is evaluated, so executeBindings only resets the dirty mask. invalidateAll
 * sets that mask and hasPendingBindings reads it, all under the binding's lock.
 */
package com.raltevel.wishtree.databinding;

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
import android.widget.TextView;

import com.raltevel.wishtree.R;

public class DialogChooseZoneBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indices run in id order, in threes per group: province is layout 3, label 4, indicator
        // 5, and street ends at 12, 13, 14. The list takes 15 and the root takes slot 0.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.layout_province, 3);
        sViewsWithIds.put(R.id.province, 4);
        sViewsWithIds.put(R.id.indicator_province, 5);
        sViewsWithIds.put(R.id.layout_city, 6);
        sViewsWithIds.put(R.id.city, 7);
        sViewsWithIds.put(R.id.indicator_city, 8);
        sViewsWithIds.put(R.id.layout_zone, 9);
        sViewsWithIds.put(R.id.zone, 10);
        sViewsWithIds.put(R.id.indicator_zone, 11);
        sViewsWithIds.put(R.id.layout_street, 12);
        sViewsWithIds.put(R.id.street, 13);
        sViewsWithIds.put(R.id.indicator_street, 14);
        sViewsWithIds.put(R.id.recycler_view, 15);
    }

    @NonNull
    public final TextView city;
    @NonNull
    public final ImageView close;
    /**
     * The indicators are typed as plain View, so any view class in the layout passes the cast.
     */
    @NonNull
    public final View indicatorCity;
    @NonNull
    public final View indicatorProvince;
    @NonNull
    public final View indicatorStreet;
    @NonNull
    public final View indicatorZone;
    @NonNull
    public final LinearLayout layoutCity;
    @NonNull
    public final LinearLayout layoutProvince;
    @NonNull
    public final LinearLayout layoutStreet;
    @NonNull
    public final LinearLayout layoutZone;

    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView province;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView street;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView zone;

    public DialogChooseZoneBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 16 is the highest index, 15, plus one; a larger index would not fit the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.city = (TextView) bindings[7];
        this.close = (ImageView) bindings[2];
        // Each cast reads a fixed slot. A view whose type changes in the layout throws here, and a
        // missing id leaves its field null.
        this.indicatorCity = (View) bindings[8];
        this.indicatorProvince = (View) bindings[5];
        this.indicatorStreet = (View) bindings[14];
        this.indicatorZone = (View) bindings[11];
        this.layoutCity = (LinearLayout) bindings[6];
        this.layoutProvince = (LinearLayout) bindings[3];
        this.layoutStreet = (LinearLayout) bindings[12];
        this.layoutZone = (LinearLayout) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the root's marker tag makes a second bind on this view throw.
        this.rootLayout.setTag(null);
        this.province = (TextView) bindings[4];
        this.recyclerView = (RecyclerView) bindings[15];
        this.street = (TextView) bindings[13];
        this.title = (TextView) bindings[1];
        this.zone = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1 is the only flag; it means rebind everything.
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
        // With zero local fields passed to super, no change can arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass does nothing but clear the mask, so hasPendingBindings turns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static DialogChooseZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChooseZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogChooseZoneBinding>inflate(inflater, com.raltevel.wishtree.R.layout.dialog_choose_zone, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogChooseZoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChooseZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Built without a parent view, so the root's layout_ attributes get no parent params; bind
        // then checks the tag.
        return bind(inflater.inflate(com.raltevel.wishtree.R.layout.dialog_choose_zone, null, false), bindingComponent);
    }
    @NonNull
    public static DialogChooseZoneBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogChooseZoneBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // An untagged view fails too, since the literal's equals returns false for null.
        if (!"layout/dialog_choose_zone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogChooseZoneBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
