/*
 * Shows and edits the settings of one group chat, starting from the Group parcel passed in the
 * launching intent under "group". initView wires the click and switch listeners. initData sends
 * two independent server requests, one for the group record and one for the member list, and their
 * responses may arrive in either order. The group response refreshes the header and switches, and
 * the member response rebuilds the avatar grid. The group field is shared state that the toggles,
 * edit results and incoming MessageEvents all change in place, and the switch listeners compare
 * against it. EventBus registration is added in onStart and removed in onDestroy.
 */
package com.raltevel.wishtree.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityGroupSettingBinding;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.Message;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.event.MessageEvent;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.im.IMService;
import com.raltevel.wishtree.widget.CommonDialog;
import com.raltevel.wishtree.widget.CreateGroupDialog;
import com.raltevel.wishtree.widget.UserSelectDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSettingActivity extends BaseActivity<ActivityGroupSettingBinding> {

    /**
     * Starts as the intent copy, then is replaced by the server copy and changed in place. The
     * switch listeners read it to tell a real change from a state that already matches.
     */
    private Group group;
    /**
     * Set only from a non-empty getGroupUserList response, so it stays null until the first such
     * response arrives.
     */
    private List<User> users;
    /**
     * The remove cell from the latest buildMemberGrid run, kept so updateSwitches can hide it for
     * non-owners. It is null until the grid is first built.
     */
    private View delete;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_setting;
    }

    @Override
    protected void initView() {
        group = getIntent().getParcelableExtra("group");
        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The intent copy's name is shown in full here; the delayed update in initData later
        // replaces it with a truncated name and member count.
        binding.activityTitle.titleText.setText(group.name);
        binding.groupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEditActivity(0);
            }
        });
        binding.groupNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEditActivity(1);
            }
        });
        binding.nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEditActivity(2);
            }
        });
        // The switch listeners ignore changes that already match the group's setting
        binding.inviteVerifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A checked switch means "1". A setChecked call that matches group returns here,
                // which covers updateSwitches and the rollbacks after a failed request, so neither
                // sends a request. If the value is neither "1" nor "0", for example null, every
                // change calls the toggle.
                if (("1".equals(group.configConfirm) && isChecked)
                        || ("0".equals(group.configConfirm) && !isChecked)) {
                    return;
                }
                toggleConfirm();
            }
        });
        binding.silenceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (("1".equals(group.configDisturb) && isChecked)
                        || ("0".equals(group.configDisturb) && !isChecked)) {
                    return;
                }
                toggleDisturb();
            }
        });
        binding.topChatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (("1".equals(group.configTop) && isChecked)
                        || ("0".equals(group.configTop) && !isChecked)) {
                    return;
                }
                toggleTop();
            }
        });
        binding.groupPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any result from the dialog reloads both the group and the member list.
                UserSelectDialog dialog = new UserSelectDialog(GroupSettingActivity.this, users, group.id, 1);
                dialog.bindListener(new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        initData();
                    }
                });
                dialog.show();
            }
        });
        binding.dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the user whose id equals group.userId can disband. Anyone else leaves at
                // once, with no confirmation step.
                if (!group.userId.equals(App.getInstance().user.id)) {
                    quitGroup();
                } else {
                    CommonDialog dialog = new CommonDialog(GroupSettingActivity.this,"是否要解散群聊","确定", new ResultCallback() {
                        @Override
                        public void onResult(Object object) {
                            dismissGroup();
                        }
                    },"否", null);
                    dialog.show();
                }
            }
        });
        binding.cleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearCacheDialog();
            }
        });
        binding.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen gets type 2 and the group id as its target.
                Intent intent = new Intent(GroupSettingActivity.this, ReportActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("targetId", group.id);
                startActivity(intent);
            }
        });
        binding.searchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupSettingActivity.this, SearchHistoryActivity.class);
                intent.putExtra("targetId", group.id);
                intent.putExtra("singleChat", false);
                // The copy lets the current user be appended for the search screen without
                // changing the users field.
                ArrayList<User> list = new ArrayList<>(users);
                list.add(App.getInstance().user);
                intent.putParcelableArrayListExtra("users", list);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        ApiClient.createService().getGroupInfo(group.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Group>>(this) {
                    @Override
                    public void onResult(Response<Group> result) {
                        // The server copy replaces the one from the intent. Later toggles and
                        // checks read this object; a response without data keeps the old one.
                        if (result.data != null) {
                            group = result.data;
                        }
                        // Runs even when data is null, so the header and switches are redrawn from
                        // the existing group.
                        updateSwitches();
                    }
                }, new ErrorConsumer(this));
        ApiClient.createService().getGroupUserList(group.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<List<User>>>(this) {
                    @Override
                    public void onResult(Response<List<User>> result) {
                        // An empty or null member list keeps the previous users and the existing
                        // grid.
                        if (AppUtils.isEmpty(result.data)) {
                            return;
                        }
                        users = result.data;
                        buildMemberGrid();
                        // Runs 300 ms later on the UI thread and reads group.name at that moment,
                        // so a group response that lands in between supplies the name. For 5
                        // members the title becomes the name cut by truncateTo12 plus "(5)", while
                        // the name row gets the name without a count.
                        binding.groupName.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AppUtils.isEmpty(users)) {
                                    binding.activityTitle.titleText.setText(AppUtils.truncateTo12(group.name));
                                    binding.groupName.setExtraDesc(AppUtils.truncateTo12(group.name), false);
                                } else {
                                    binding.activityTitle.titleText.setText(AppUtils.truncateTo12(group.name) + "(" + users.size() + ")");
                                    binding.groupName.setExtraDesc(AppUtils.truncateTo12(group.name), false);
                                }
                            }
                        }, 300);
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * The type selects what GroupEditActivity edits (0 name, 1 notice, 2 nickname, as the click
     * handlers pass it) and is also the request code. onActivityResult ignores the request code
     * and reads whichever extras come back.
     */
    private void startEditActivity(int type) {
        Intent intent = new Intent(this, GroupEditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("group", group);
        startActivityForResult(intent, type);
    }

    private void cleanCache() {
        String targetId = group.id;
        // The callback unboxes its Object argument as a Boolean.
        IMService.cleanCache(Conversation.ConversationType.GROUP, targetId, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                onCleanCacheResult((Boolean) object);
            }

            public void onCleanCacheResult(Boolean result) {
                // A true result shows a toast and posts StatusEvent 4 with the group id. A false
                // result only shows the failure toast.
                if (result) {
                    AppUtils.showToast(R.string.text_clean_cache_success);
                    EventBus.getDefault().post(new StatusEvent(4, group.id, ""));
                } else {
                    AppUtils.showToast(R.string.text_clean_cache_failed);
                }
            }
        });
    }

    /**
     * When members are known, the name row gets a count, for example 8 members gives the truncated
     * name plus "(8)". The notice is cut with truncateTo6, and the nickname is shown in full. An
     * empty notice or nickname leaves that row as it was.
     */
    private void updateHeader() {
        if (AppUtils.isEmpty(users)) {
            binding.groupName.setExtraDesc(AppUtils.truncateTo12(group.name), false);
        } else {
            binding.groupName.setExtraDesc(AppUtils.truncateTo12(group.name) + "(" + users.size() + ")", false);
        }

        if (!AppUtils.isEmpty(group.groupAnnouncement)) {
            binding.groupNotice.setExtraDesc(AppUtils.truncateTo6(group.groupAnnouncement), false);
        }
        if (!AppUtils.isEmpty(group.userGroupName)) {
            binding.nickName.setExtraDesc(group.userGroupName, false);
        }
    }

    private void updateSwitches() {
        if (group == null) {
            return;
        }
        updateHeader();
        // For non-owners this hides the owner-only rows and relabels the dismiss button. No branch
        // here makes them visible again.
        if (!group.userId.equals(App.getInstance().user.id)) {
            binding.dividerContainer.setVisibility(View.GONE);
            binding.groupName.setVisibility(View.GONE);
            binding.groupPermission.setVisibility(View.GONE);
            binding.openVerify.setVisibility(View.GONE);
            // If the member list has not arrived yet, delete is still null and buildMemberGrid
            // hides the cell itself.
            if (delete != null) {
                delete.setVisibility(View.GONE);
            }
            binding.dismiss.setText(R.string.text_exist_group);
        }
        // Only "1" checks a switch; any other value, including null, unchecks it.
        if ("1".equals(group.configConfirm)) {
            binding.inviteVerifySwitch.setChecked(true);
        } else {
            binding.inviteVerifySwitch.setChecked(false);
        }
        if ("1".equals(group.configDisturb)) {
            binding.silenceSwitch.setChecked(true);
        } else {
            binding.silenceSwitch.setChecked(false);
        }
        if ("1".equals(group.configTop)) {
            binding.topChatSwitch.setChecked(true);
        } else {
            binding.topChatSwitch.setChecked(false);
        }
    }

    /**
     * Clears and rebuilds every cell on each call, so repeated initData calls do not stack
     * duplicate cells.
     */
    private void buildMemberGrid() {
        if (AppUtils.isEmpty(users)) {
            return;
        }

        binding.container.removeAllViews();

        // On a 1080 px wide screen, profileSize is 135 and margin is 67 after integer division.
        // Column 4 then starts at 67 + 202 * 4 = 875 and ends at 1010, inside the screen width.
        int profileSize = AppUtils.getScreenSize().x / 8;
        int margin = profileSize / 2;
        // Members are laid out five per row, followed by the invite and remove cells
        int size = users.size() + 2;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < size; i++) {
            // It is inflated without a parent, so the cell's RelativeLayout params are set
            // explicitly below.
            View view = inflater.inflate(R.layout.item_user, null);
            RoundedImageView profile = view.findViewById(R.id.profile);
            TextView nameTv = view.findViewById(R.id.name);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(profileSize, profileSize);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            profile.setLayoutParams(params);
            profile.setScaleType(ImageView.ScaleType.FIT_XY);
            profile.setOval(true);
            RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(
                    profileSize, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Five cells per row. The column is i % 5 and the row is i / 5.
            cellParams.leftMargin = margin + (profileSize + margin) * (i % 5);
            // i / 5 is integer division before the float multiply. For i = 7 and profileSize 135,
            // that gives 1 * 135 * 1.8 = 243.
            cellParams.topMargin = (int) (i / 5 * profileSize * 1.8f);
            view.setLayoutParams(cellParams);
            // The invite cell's dismiss listener reloads the data and posts StatusEvent 13
            // whenever the dialog closes, whether or not anyone was invited.
            if (i == size - 2) {
                profile.setImageResource(R.mipmap.icon_group_add);
                nameTv.setText("邀请");
                binding.container.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateGroupDialog dialog = new CreateGroupDialog(GroupSettingActivity.this, 1, users);
                        dialog.setGroupId(group.id);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                initData();
                                EventBus.getDefault().post(new StatusEvent(13));
                            }
                        });
                        dialog.show();
                    }
                });
            } else if (i == size - 1) {
                profile.setImageResource(R.mipmap.icon_group_delete);
                nameTv.setText("删除");
                binding.container.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This copy is passed to the dialog without the current user.
                        // List.remove(Object) matches by User.equals, and the users field itself
                        // is left unchanged.
                        List<User> list = new ArrayList<>(users);
                        list.remove(App.getInstance().user);
                        UserSelectDialog dialog = new UserSelectDialog(GroupSettingActivity.this, list, group.id, 0);
                        dialog.bindListener(new ResultCallback() {
                            @Override
                            public void onResult(Object object) {
                                initData();
                                EventBus.getDefault().post(new StatusEvent(13));
                            }
                        });
                        dialog.show();
                    }
                });
                // Non-owners get the cell hidden here only when group.userId is non-empty;
                // updateSwitches hides it again after the group loads.
                delete = view;
                if (!AppUtils.isEmpty(group.userId) && !group.userId.equals(App.getInstance().user.id)) {
                    view.setVisibility(View.GONE);
                }
            } else {
                // Indices 0 to size - 3 map directly to users.get(i). Tapping one opens that
                // member's profile by uid.
                final User user = users.get(i);
                ImageLoader.loadChatImage(user.profile, profile);
                nameTv.setText(user.name);
                binding.container.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GroupSettingActivity.this, FriendInfoActivity.class);
                        intent.putExtra("uid", user.id);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * cleanCache runs only from the confirm button; the other button passes no callback.
     */
    private void showClearCacheDialog() {
        CommonDialog commonDialog = new CommonDialog(this, getString(R.string.text_confirm_delete_cache),
                getString(R.string.text_delete_confirm), new ResultCallback() {
            @Override
            public void onResult(Object object) {
                cleanCache();
            }
        }, getString(R.string.text_delete_no), null);
        commonDialog.show();
    }

    /**
     * Sends the opposite of the stored value, for example "1" becomes "0". The stored value flips
     * only on success, so a failed request leaves group unchanged. The rollback setChecked then
     * matches group, and the listener returns without sending a second request.
     */
    private void toggleConfirm() {
        showLoading();
        String confirm = "1".equals(group.configConfirm) ? "0" : "1";
        ApiClient.createService().updateGroupConfirm(group.id, confirm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                               @Override
                               public void onResult(Response<String> result) {
                                   AppUtils.showToast(result.message);
                                   // The new value is computed locally rather than read back from
                                   // the server response.
                                   group.configConfirm = "1".equals(group.configConfirm) ? "0" : "1";
                               }

                               @Override
                               public void onFail(Response<String> result) {
                                   super.onFail(result);
                                   // Both a rejected response and a transport error flip the
                                   // switch back to its state before the tap.
                                   binding.inviteVerifySwitch.setChecked(!binding.inviteVerifySwitch.isChecked());
                               }
                           },
                        new ErrorConsumer(this) {
                            @Override
                            public void onError() {
                                super.onError();
                                binding.inviteVerifySwitch.setChecked(!binding.inviteVerifySwitch.isChecked());
                            }
                        });
    }

    /**
     * Works like toggleConfirm. A successful change is also broadcast as a MessageEvent carrying
     * the silence flag and applied to the IM conversation for this group.
     */
    private void toggleDisturb() {
        showLoading();
        String disturb = "1".equals(group.configDisturb) ? "0" : "1";
        ApiClient.createService().updateGroupDisturb(group.id, disturb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                               @Override
                               public void onResult(Response<String> result) {
                                   AppUtils.showToast(result.message);
                                   group.configDisturb = "1".equals(group.configDisturb) ? "0" : "1";
                                   Message message = new Message(0, group.id, group);
                                   message.isSilence = group.configDisturb.equals("1");
                                   EventBus.getDefault().post(new MessageEvent(message));
                                   // The third argument is true (do not disturb) when the new
                                   // configDisturb is "1". The result callback ignores the outcome.
                                   IMService.setSilence(
                                           Conversation.ConversationType.GROUP,
                                           group.id,
                                           group.configDisturb.equals("1"),
                                           new ResultCallback() {
                                               @Override
                                               public void onResult(Object object) {
                                                   onSilenceResult((Boolean) object);
                                               }

                                               public void onSilenceResult(Boolean result) {

                                               }
                                           });
                               }

                               @Override
                               public void onFail(Response<String> result) {
                                   super.onFail(result);
                                   binding.silenceSwitch.setChecked(!binding.silenceSwitch.isChecked());
                               }
                           },
                        new ErrorConsumer(this) {
                            @Override
                            public void onError() {
                                super.onError();
                                binding.silenceSwitch.setChecked(!binding.silenceSwitch.isChecked());
                            }
                        });
    }

    private void toggleTop() {
        showLoading();
        String top = "1".equals(group.configTop) ? "0" : "1";
        ApiClient.createService().updateGroupTop(group.id, top)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                               @Override
                               public void onResult(Response<String> result) {
                                   AppUtils.showToast(result.message);
                                   group.configTop = "1".equals(group.configTop) ? "0" : "1";
                                   // The third argument is true when the group is now pinned, that
                                   // is when the new configTop is "1".
                                   EventBus.getDefault().post(new StatusEvent(6, group.id, group.configTop.equals("1")));
                               }

                               @Override
                               public void onFail(Response<String> result) {
                                   super.onFail(result);
                                   binding.topChatSwitch.setChecked(!binding.topChatSwitch.isChecked());
                               }
                           },
                        new ErrorConsumer(this) {
                            @Override
                            public void onError() {
                                super.onError();
                                binding.topChatSwitch.setChecked(!binding.topChatSwitch.isChecked());
                            }
                        });
    }

    /**
     * Posts StatusEvent 5 and closes only after server success. On error the activity stays open.
     */
    private void dismissGroup() {
        ApiClient.createService().disbandGroup(group.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> result) {
                        AppUtils.showToast(result.message);
                        EventBus.getDefault().post(new StatusEvent(5, group.id, ""));
                        finish();
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Same flow as dismissGroup, and it posts the same StatusEvent 5, but it calls exitGroup,
     * which is what non-owners trigger.
     */
    private void quitGroup() {
        ApiClient.createService().exitGroup(group.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> result) {
                        AppUtils.showToast(result.message);
                        EventBus.getDefault().post(new StatusEvent(5, group.id, ""));
                        finish();
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Only status 7 closes this screen. The statuses this activity posts itself (4, 5, 6, 13) are
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedStatusChange(StatusEvent event) {
        if (event.status == 7) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(MessageEvent event) {
        // Events for other conversations are skipped. For a matching event only the name and
        // announcement are copied, even when they are null, and the switches are left as they are.
        if (!event.message.targetId.equals(group.id)) {
            return;
        }
        if (event.message.group != null) {
            group.name = event.message.group.name;
            group.groupAnnouncement = event.message.group.groupAnnouncement;
            updateHeader();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data means nothing was edited. Name, notice and nickname are each applied only
        // when present and non-empty.
        if (data != null) {
            String name = data.getStringExtra("group_name");
            if (!AppUtils.isEmpty(name)) {
                group.name = name;
                // Here the name goes through truncateTo6, not truncateTo12, and the title loses
                // its member count until the next delayed update from initData.
                binding.groupName.setExtraDesc(AppUtils.truncateTo6(name), false);
                binding.activityTitle.titleText.setText(AppUtils.truncateTo6(name));
            }
            String announcement = data.getStringExtra("notice");
            if (!AppUtils.isEmpty(announcement)) {
                group.groupAnnouncement = announcement;
                binding.groupNotice.setExtraDesc(AppUtils.truncateTo6(group.groupAnnouncement), false);
            }
            String nickName = data.getStringExtra("nick_name");
            if (!AppUtils.isEmpty(nickName)) {
                group.userGroupName = nickName;
                binding.nickName.setExtraDesc(nickName, false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check is needed because onStart runs again each time the user returns
        // from another activity, and a second register call for an already registered subscriber
        // is not allowed. Unregistration happens only in onDestroy, so events posted while this
        // screen is stopped still reach it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
