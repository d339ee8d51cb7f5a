/*
 * Gives final typed fields for the fragment_contact layout. These cover a create-group text, a
 * title, an add view, a search area with its icon, two dividers, a new-friends MenuItemView, a
 * TabLayout and a ViewPager. Construction maps the view tree once through the static id table into
 * an eleven-slot array and casts each slot to its field. One dirty-flag word under the instance
 * lock carries the pending state between invalidateAll, hasPendingBindings and executeBindings. No
 * data is bound to any of these views.
 */
package com.raltevel.wishtree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.widget.MenuItemView;

public class FragmentContactBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ten ids map to slots 1 to 10 in the order listed, and slot 0 is kept for the root.
        sViewsWithIds.put(R.id.create_group, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.add, 3);
        sViewsWithIds.put(R.id.layout_search, 4);
        sViewsWithIds.put(R.id.icon_search, 5);
        sViewsWithIds.put(R.id.divider_contact, 6);
        sViewsWithIds.put(R.id.layout_new_friends, 7);
        sViewsWithIds.put(R.id.divider_new_friends, 8);
        sViewsWithIds.put(R.id.tabLayout, 9);
        sViewsWithIds.put(R.id.viewPager, 10);
    }
    @NonNull
    public final View add;
    @NonNull
    public final TextView createGroup;
    @NonNull
    public final View dividerContact;
    @NonNull
    public final View dividerNewFriends;
    @NonNull
    public final View iconSearch;
    @NonNull
    public final MenuItemView layoutNewFriends;
    @NonNull
    public final RelativeLayout layoutSearch;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView title;
    @NonNull
    public final ViewPager viewPager;

    public FragmentContactBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are eleven slots: the root plus the ten table entries, with viewPager at 10 as the
        // highest.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // add and iconSearch are typed as plain View, so any view class in the layout passes their
        // casts. The other fields need their exact classes or subclasses.
        this.add = (View) bindings[3];
        this.createGroup = (TextView) bindings[1];
        this.dividerContact = (View) bindings[6];
        this.dividerNewFriends = (View) bindings[8];
        this.iconSearch = (View) bindings[5];
        // layoutNewFriends must be a MenuItemView in the layout, or this cast throws
        // ClassCastException during construction.
        this.layoutNewFriends = (MenuItemView) bindings[7];
        this.layoutSearch = (RelativeLayout) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the root's marker tag comes before setRootTag, which attaches this binding to
        // the same root view.
        this.rootLayout.setTag(null);
        this.tabLayout = (TabLayout) bindings[9];
        this.title = (TextView) bindings[2];
        this.viewPager = (ViewPager) bindings[10];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * After initialization, this is read and written only inside the synchronized(this) blocks in
     * the methods below.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        // Requests the rebind after leaving the lock. The base class then runs executeBindings,
        // which resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // The third argument passed to super is 0, so there are no observed fields and this
        // returns false for any report.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_contact, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent, so the root's layout_ attributes are not
        // applied yet. bind then validates the tag.
        return bind(inflater.inflate(R.layout.fragment_contact, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentContactBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentContactBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The _0 marker identifies the root of fragment_contact. Any other view, including one
        // with a null tag, ends in a RuntimeException showing its tag.
        if (!"layout/fragment_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentContactBinding(bindingComponent, view);
    }
}
