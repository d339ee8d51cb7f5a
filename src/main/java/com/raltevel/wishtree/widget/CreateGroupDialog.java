/*
 * Full-screen dialog that lets the user pick people from two server-loaded lists and then either
 * create a group chat from them (type 0) or invite them into an existing group (any other type).
 * Construction builds the views, then loadData fills the adapter and starts two requests. Their
 * results become the cached closedGroup and normalGroup, minus anyone in members. Typing in the
 * search box rebuilds the adapter from those caches, and each selection change redraws the avatar
 * strip and the save-button count. The save button sends the selected ids as one comma-joined
 * string and closes the dialog on success.
 */
package com.raltevel.wishtree.widget;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.GroupAdapter;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityCreateGroupBinding;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.ui.BaseActivity;
import com.raltevel.wishtree.ui.ChatActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class CreateGroupDialog extends Dialog {

    /**
     * Picks the mode: 0 creates a group and any other value invites. Only the value 1 also swaps
     * the title to the invite text.
     */
    private int type = 0;
    /**
     * Target group for invites. It stays null unless setGroupId is called, and only inviteUsers
     * reads it.
     */
    private String groupId;
    private BaseActivity activity;
    private GroupAdapter adapter;
    /**
     * Users to leave out of both loaded lists. Removal goes through List.removeAll, so matching
     * depends on User.equals.
     */
    private List<User> members = new ArrayList<>();

    private ActivityCreateGroupBinding binding;
    /**
     * Cached full lists from the two requests, used as the unfiltered source for searching. Each
     * stays null until its request returns a non-empty list.
     */
    private Group closedGroup, normalGroup;

    /**
     * The given users are copied into members rather than kept. initView must run before loadData,
     * because loadData and the request callbacks use the adapter that initView creates.
     */
    public CreateGroupDialog(BaseActivity context, int type, List<User> users) {
        super(context, R.style.imageDialog);
        this.activity = context;
        this.type = type;
        if (!AppUtils.isEmpty(users))
            members.addAll(users);
        initView();
        loadData();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_create_group, null);
        setContentView(view);
        binding = DataBindingUtil.bind(view);
        Window dialogWindow = getWindow();
        // Stretches the window to the full screen size so the dialog covers the activity.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = AppUtils.getScreenSize().x;
        lp.height = AppUtils.getScreenSize().y;
        dialogWindow.setAttributes(lp);

        if (type == 1)
            binding.titleView.setText(R.string.text_invite_new_user);

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int color = activity.getResources().getColor(R.color.main_pink_color);
        binding.saveButton.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is checked at click time: creating needs at least two selected users,
                // while inviting needs one.
                if (type == 0) {
                    createGroup();
                } else inviteUsers();
            }
        });

        adapter = new GroupAdapter(activity, 2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setAdapter(adapter);
        // Each time the adapter reports the selected users, the avatar strip and the save-button
        // count are redrawn from that list.
        adapter.bindListener(new ResultCallback<List<User>>() {
            @Override
            public void onResult(List<User> users) {
                updateSelection(users);
            }

            public void updateSelection(List<User> users) {
                showAvatars(users);
                updateConfirmText(users.size());
            }
        });

        // Filtering runs on every text change, so each keystroke rebuilds the list from the cached
        // groups.
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterUsers();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the adapter from closedGroup and normalGroup rather than from what is currently
     * shown, so deleting characters widens the results again.
     */
    private void filterUsers() {
        adapter.clearGroups();
        String text = binding.input.getText().toString();
        // An empty query puts the cached groups back unfiltered (an empty load left none).
        if (AppUtils.isEmpty(text)) {
            if (closedGroup != null) adapter.items.add(closedGroup);
            if (normalGroup != null) adapter.items.add(normalGroup);
            adapter.notifyDataSetChanged();
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        // Matching is a case-sensitive substring test with String.contains: the query "an" matches
        // "Hannah" but not "HANNAH".
        List<User> closedUsers = new ArrayList<>();
        if (closedGroup != null) {
            // Iterates over a copy, so the filter never touches the cached list.
            List<User> users = new ArrayList<>(closedGroup.users);
            for (User user : users) {
                if (user.name.contains(text))
                    closedUsers.add(user);
            }
        }
        // A fresh group holds only the matches. A category with no match is left out entirely, and
        // closed comes before normal.
        if (!AppUtils.isEmpty(closedUsers)) {
            Group group = new Group(activity.getString(R.string.text_group_closed));
            group.users.addAll(closedUsers);
            adapter.addGroup(group);
        }


        List<User> normalUsers = new ArrayList<>();
        if (normalGroup != null) {
            List<User> users = new ArrayList<>(normalGroup.users);
            for (User user : users) {
                if (user.name.contains(text))
                    normalUsers.add(user);
            }
        }
        if (!AppUtils.isEmpty(normalUsers)) {
            Group group = new Group(activity.getString(R.string.text_group_normal));
            group.users.addAll(normalUsers);
            adapter.addGroup(group);
        }
        // When neither category matched, the empty view replaces the list.
        if (adapter.getItemCount() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label ends with the count in full-width parentheses.
     */
    private void updateConfirmText(int size) {
        if (type == 0)
            binding.saveButton.setText("立即创建（" + size + "）");
        else binding.saveButton.setText("立即邀请（" + size + "）");
    }

    /**
     * Draws one round 28dp avatar per selected user inside container, then moves the search input
     * right past them by changing its left margin.
     */
    private void showAvatars(List<User> users) {
        binding.container.removeAllViews();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.input.getLayoutParams();
        // With no selection, the input goes back to its 12dp start margin.
        if (AppUtils.isEmpty(users)) {
            params.leftMargin = AppUtils.dp2px(12);
            binding.input.setLayoutParams(params);
            return;
        }
        int size = AppUtils.dp2px(28);
        int margin = AppUtils.dp2px(4);
        for (User user : users) {
            RoundedImageView view = new RoundedImageView(activity);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size, size);
            p.leftMargin = margin;
            p.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(p);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setOval(true);
            ImageLoader.loadChatImage(user.profile, view);
            binding.container.addView(view);
        }
        // The margin is capped at screen width minus 82dp so at least 82dp stay for typing.
        int left = AppUtils.dp2px(12) + size * users.size() + (users.size() - 1) * margin;
        // With three users, left is dp2px(12) + 3 × dp2px(28) + 2 × dp2px(4), about 104dp. That
        // value is used unless the screen is narrower than 186dp.
        int maxLeft = AppUtils.getScreenSize().x - AppUtils.dp2px(82);
        params.leftMargin = (left > maxLeft) ? maxLeft : left;
        binding.input.setLayoutParams(params);
    }

    /**
     * Puts two empty labelled groups into the adapter, then starts both requests. These locals
     * share names with the fields but are not stored in them, so closedGroup and normalGroup are
     * set only by the request callbacks.
     */
    protected void loadData() {
        List<Group> groups = new ArrayList<>();
        Group closedGroup = new Group(activity.getString(R.string.text_group_closed));
        Group normalGroup = new Group(activity.getString(R.string.text_group_normal));
        groups.add(closedGroup);
        groups.add(normalGroup);
        adapter.addItems(groups);
        // The two requests run independently, and whichever returns first adds its group first.
        loadNormalUsers();
        loadClosedUsers();
    }


    private void createGroup() {
        List<User> users = adapter.getSelectedUsers();
        // With fewer than two selected users, a toast is shown and nothing is sent.
        if (AppUtils.isEmpty(users) || users.size() < 2) {
            AppUtils.showToast(R.string.text_create_group_empty);
            return;
        }
        // Ids are joined with commas. The earlier size check guarantees a trailing comma exists
        // for deleteCharAt to remove.
        StringBuilder sb = new StringBuilder();
        // For ids 7 and 9 the loop builds "7,9," and the server receives "7,9".
        for (User user : users) {
            sb.append(user.id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        ApiClient.createService().createGroup(sb.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Group>>(activity) {
                    @Override
                    public void onResult(Response<Group> response) {
                        // On success the new group opens in ChatActivity, an UpdateDataEvent goes
                        // out on the default EventBus, and the dialog closes.
                        openChat(response.data);
                        EventBus.getDefault().post(new UpdateDataEvent(2));
                        CreateGroupDialog.this.dismiss();
                    }
                }, new ErrorConsumer(activity));
    }

    /**
     * Joins ids the same way as createGroup, but one selected user is enough. groupId must already
     * be set through setGroupId, since inviteToGroup receives it as it stands.
     */
    private void inviteUsers() {
        List<User> users = adapter.getSelectedUsers();
        if (AppUtils.isEmpty(users)) {
            AppUtils.showToast("请至少选择一名成员哦");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (User user : users) {
            sb.append(user.id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        ApiClient.createService().inviteToGroup(groupId, sb.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(activity) {
                    @Override
                    public void onResult(Response<String> response) {
                        // The server's message becomes the toast text.
                        AppUtils.showToast(response.message);
                        CreateGroupDialog.this.dismiss();
                    }
                }, new ErrorConsumer(activity));
    }

    /**
     * Passes the group from the create response to ChatActivity under the "group" extra. The
     * dialog is dismissed here and again by the caller.
     */
    private void openChat(Group group) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("group", group);
        activity.startActivity(intent);
        dismiss();
    }


    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Loads the friend list into the normal category. The response list itself is edited: members
     * are removed from it before it is copied into the new group.
     */
    private void loadNormalUsers() {
        ApiClient.createService().getFriendList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<List<User>>>(activity) {
                    @Override
                    public void onResult(Response<List<User>> response) {
                        // An empty or missing list adds nothing and leaves normalGroup null, so
                        // filtering skips that category.
                        if (!AppUtils.isEmpty(response.data)) {
                            Group group = new Group(CreateGroupDialog.this.activity.getString(R.string.text_group_normal));
                            List<User> users = response.data;
                            users.removeAll(members);
                            group.users.addAll(users);
                            adapter.addGroup(group);
                            normalGroup = group;
                        }
                    }
                }, new ErrorConsumer(activity));
    }


    /**
     * Same steps as loadNormalUsers, but it uses the intimacy list and fills closedGroup.
     */
    private void loadClosedUsers() {
        ApiClient.createService().getIntimacyList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<List<User>>>(activity) {
                    @Override
                    public void onResult(Response<List<User>> response) {
                        if (!AppUtils.isEmpty(response.data)) {
                            Group group = new Group(CreateGroupDialog.this.activity.getString(R.string.text_group_closed));
                            List<User> users = response.data;
                            users.removeAll(members);
                            group.users.addAll(users);
                            adapter.addGroup(group);
                            closedGroup = group;
                        }
                    }
                }, new ErrorConsumer(activity));
    }


}
