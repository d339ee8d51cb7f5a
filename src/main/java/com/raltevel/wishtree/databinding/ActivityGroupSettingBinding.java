/*
 * Binds the group-settings screen beneath an included title bar. It holds three switches, five
 * MenuItemView rows, several text actions and dividers. The constructor maps twenty-seven slots in
 * one tree walk: the root LinearLayout at 0, the title binding at 1, and the id-mapped views at 2
 * to 26. It then publishes them as final fields. The title binding stays a child of this one, so
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each reach it. No view
 * values are set here: executeBindings only clears the dirty flags and runs the child.
 */
package com.raltevel.wishtree.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.widget.MenuItemView;

public class ActivityGroupSettingBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = new IncludedLayouts(27);
    @Nullable
    private static final SparseIntArray viewIds;
    /**
     * -1 marks everything pending. invalidateAll then sets 2 for a full rebind, and a title change
     * adds bit 1.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final TextView cleanCache;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView dismiss;
    @NonNull
    public final View dividerCleanCache;
    @NonNull
    public final View dividerContainer;
    @NonNull
    public final View dividerNickName;
    @NonNull
    public final View dividerSearchHistory;
    @NonNull
    public final View dividerTopChat;
    @NonNull
    public final View dividerVerify;
    @NonNull
    public final MenuItemView groupName;
    @NonNull
    public final MenuItemView groupNotice;
    @NonNull
    public final MenuItemView groupPermission;
    @NonNull
    public final TextView inviteVerifyDesc;
    @NonNull
    public final Switch inviteVerifySwitch;
    @NonNull
    public final RelativeLayout layoutSilence;
    @Nullable
    public final ActivityTitleBinding activityTitle;
    @NonNull
    public final RelativeLayout layoutTopChat;
    /**
     * Kept private, so callers reach the root only through getRoot().
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final MenuItemView nickName;
    @NonNull
    public final RelativeLayout openVerify;
    @NonNull
    public final TextView report;
    @NonNull
    public final MenuItemView searchHistory;
    @NonNull
    public final Switch silenceSwitch;
    @NonNull
    public final TextView textInviteVerify;
    @NonNull
    public final TextView textSilence;
    @NonNull
    public final TextView textTopChat;
    @NonNull
    public final Switch topChatSwitch;

    static {
        // Declares that the root in slot 0 includes activity_title, built into slot 1 from
        // R.layout.activity_title.
        includes.setIncludes(0, new String[]{"activity_title"}, new int[]{1}, new int[]{R.layout.activity_title});
        // Slots run 2 to 26 in put order. A new view needs a free index and a larger array size in
        // the constructor.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.container, 2);
        viewIds.put(R.id.divider_container, 3);
        viewIds.put(R.id.group_name, 4);
        viewIds.put(R.id.group_notice, 5);
        viewIds.put(R.id.group_permission, 6);
        viewIds.put(R.id.open_verify, 7);
        viewIds.put(R.id.text_invite_verify, 8);
        viewIds.put(R.id.invite_verify_desc, 9);
        viewIds.put(R.id.invite_verify_switch, 10);
        viewIds.put(R.id.divider_verify, 11);
        viewIds.put(R.id.search_history, 12);
        viewIds.put(R.id.divider_search_history, 13);
        viewIds.put(R.id.layout_silence, 14);
        viewIds.put(R.id.text_silence, 15);
        viewIds.put(R.id.silence_switch, 16);
        viewIds.put(R.id.layout_top_chat, 17);
        viewIds.put(R.id.text_top_chat, 18);
        viewIds.put(R.id.top_chat_switch, 19);
        viewIds.put(R.id.divider_top_chat, 20);
        viewIds.put(R.id.nick_name, 21);
        viewIds.put(R.id.divider_nick_name, 22);
        viewIds.put(R.id.clean_cache, 23);
        viewIds.put(R.id.divider_clean_cache, 24);
        viewIds.put(R.id.dismiss, 25);
        viewIds.put(R.id.report, 26);
    }

    public ActivityGroupSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the number of observed local fields, which is the title binding at index 0.
        super(bindingComponent, root, 1);
        // 27 is the highest slot, 26, plus one.
        Object[] bindings = mapBindings(bindingComponent, root, 27, includes, viewIds);
        // Each cast throws ClassCastException if the layout's view at that slot has a different
        // type.
        this.cleanCache = (TextView) bindings[23];
        this.container = (RelativeLayout) bindings[2];
        this.dismiss = (TextView) bindings[25];
        this.dividerCleanCache = (View) bindings[24];
        this.dividerContainer = (View) bindings[3];
        this.dividerNickName = (View) bindings[22];
        this.dividerSearchHistory = (View) bindings[13];
        this.dividerTopChat = (View) bindings[20];
        this.dividerVerify = (View) bindings[11];
        this.groupName = (MenuItemView) bindings[4];
        this.groupNotice = (MenuItemView) bindings[5];
        this.groupPermission = (MenuItemView) bindings[6];
        this.inviteVerifyDesc = (TextView) bindings[9];
        this.inviteVerifySwitch = (Switch) bindings[10];
        this.layoutSilence = (RelativeLayout) bindings[14];
        this.activityTitle = (ActivityTitleBinding) bindings[1];
        // Registers this binding as the title binding's parent, so the child's rebinds are routed
        // here.
        setContainedBinding(this.activityTitle);
        this.layoutTopChat = (RelativeLayout) bindings[17];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag, so calling bind on this view again throws.
        this.rootLayout.setTag(null);
        this.nickName = (MenuItemView) bindings[21];
        this.openVerify = (RelativeLayout) bindings[7];
        this.report = (TextView) bindings[26];
        this.searchHistory = (MenuItemView) bindings[12];
        this.silenceSwitch = (Switch) bindings[16];
        this.textInviteVerify = (TextView) bindings[8];
        this.textSilence = (TextView) bindings[15];
        this.textTopChat = (TextView) bindings[18];
        this.topChatSwitch = (Switch) bindings[19];
        // Attaches this binding to the root view for DataBindingUtil.getBinding.
        setRootTag(root);
        // Leaves the flags at 2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits. For example, 1 from a title change becomes 2.
            this.dirtyFlags = 2;
        }
        // The child is invalidated too, since executeBindings only runs the child's existing
        // pending work.
        this.activityTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first. A pending title binding alone still returns true.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.activityTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same owner to the title binding.
        this.activityTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the title binding, local field 0, is observed. Anything else returns false.
        switch (localFieldId) {
            case 0:
                return onChangeActivityTitle((ActivityTitleBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeActivityTitle(ActivityTitleBinding titleBinding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Adds bit 1, so 0 becomes 1. Returning true tells the framework a rebind is
                    // needed.
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reads and zeroes the flags under the lock, so changes arriving during the pass set
            // bits for the next one.
            long flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The title binding's pending work runs after this binding is cleared.
        executeBindingsOn(this.activityTitle);
    }

    @NonNull
    public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates against the parent through DataBindingUtil and attaches only when attachToRoot
        // is true.
        return DataBindingUtil.inflate(inflater, R.layout.activity_group_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attachment, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.activity_group_setting, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityGroupSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only an unbound activity_group_setting root matches. A wrong or already-cleared tag
        // throws RuntimeException.
        if ("layout/activity_group_setting_0".equals(view.getTag())) {
            return new ActivityGroupSettingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id, returning true without storing a value.
        return true;
    }
}
