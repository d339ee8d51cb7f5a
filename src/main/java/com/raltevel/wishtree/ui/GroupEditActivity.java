/*
 * Edits one text field of a group: its name, its announcement, or the current user's nickname
 * within it, chosen by the "type" extra. initView sets the title, the existing value, any length
 * limit and the layout for that type. save rejects empty input and then dispatches to the matching
 * update method. The name and announcement updates write the new value into the group, post it
 * through EventBus as a MessageEvent and close the screen, while the nickname update only sets a
 * result. The "group" extra must be present, because every branch reads its fields.
 */
package com.raltevel.wishtree.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.Message;
import com.raltevel.wishtree.databinding.ActivityGroupEditBinding;
import com.raltevel.wishtree.event.MessageEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 群组编辑
 */
public class GroupEditActivity extends BaseActivity<ActivityGroupEditBinding> {

    /**
     * 0 edits the group name, 1 the announcement, and any other value the user's own nickname in
     * the group. Both initView and save branch on it the same way.
     */
    private int type;
    /**
     * Comes from the intent and is dereferenced without a check, so callers must always pass
     * "group".
     */
    private Group group;

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        group = getIntent().getParcelableExtra("group");
        if (type == 0) {
            binding.activityTitle.titleText.setText(R.string.text_group_name_edit);
            if (!AppUtils.isEmpty(group.name)) {
                binding.content.setText(group.name);
            }
            // Caps the name at 12 characters. The filter is added after the existing name is set,
            // so a longer stored name is not cut here.
            binding.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        } else if (type == 1) {
            binding.activityTitle.titleText.setText(R.string.text_group_notice);
            if (!AppUtils.isEmpty(group.groupAnnouncement)) {
                binding.content.setText(group.groupAnnouncement);
            }
            binding.clean.setVisibility(View.GONE);
            // App.getInstance().user must already be loaded, since its id is compared with the
            // group's userId.
            if (!group.userId.equals(App.getInstance().user.id)) { //只有群主可以编辑群公告
                binding.save.setVisibility(View.GONE);
            }
        } else {
            binding.activityTitle.titleText.setText(R.string.text_group_my_name);
            if (!AppUtils.isEmpty(group.userGroupName)) {
                binding.content.setText(group.userGroupName);
            }
            // Caps the nickname at 6 characters; as with the name, the value already shown is not
            // trimmed.
            binding.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.content.setText("");
            }
        });
        int color = getResources().getColor(R.color.main_pink_color);
        binding.save.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        if (type == 1) { //设置群组公告
            // The cast requires the content view's parent to be a RelativeLayout. The field
            // becomes a 150dp-tall multi-line box with its text anchored at the top-left.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.content.getLayoutParams();
            params.height = AppUtils.dp2px(150);
            binding.content.setLayoutParams(params);
            binding.content.setSingleLine(false);
            binding.content.setGravity(Gravity.LEFT | Gravity.TOP);
            int padding = AppUtils.dp2px(12);
            binding.content.setPadding(padding, padding, padding, padding);
            binding.content.setHint(R.string.text_group_content_input);
        }
        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Saves the field according to type. Content that AppUtils.isEmpty reports as empty shows the
     * matching toast and sends nothing.
     */
    private void save() {
        final String content = binding.content.getText().toString();
        if (AppUtils.isEmpty(content)) {
            if (type == 0) { //群名称 不能为空
                AppUtils.showToast(R.string.text_group_name_input_empty);
            } else if (type == 1) { //群组公告 不能为空
                AppUtils.showToast(R.string.text_group_notice_empty);
            } else { //昵称不能为空
                AppUtils.showToast(R.string.text_group_nick_name_empty);
            }
            return;
        }
        if (type == 0) {
            updateName(content);
        } else if (type == 1) {
            updateNotice(content);
        } else {
            updateNickname(content);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_edit;
    }

    private void updateName(final String name) {
        showLoading();
        ApiClient.createService()
                .updateGroupName(group.id, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        AppUtils.showToast(response.message);
                        // The local group object is updated before the event is posted, so
                        // subscribers receive the new name.
                        group.name = name;
                        // Name and announcement updates post the same event shape, which carries
                        // the whole updated group object.
                        EventBus.getDefault().post(new MessageEvent(new Message(0, group.id, group)));
                        // The result carries the new name under "group_name". setResult returns it
                        // to whichever activity started this one for a result, regardless of the
                        // component named in the intent.
                        Intent intent = new Intent(GroupEditActivity.this, GroupSettingActivity.class);
                        intent.putExtra("group_name", name);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }, new ErrorConsumer(this));
    }

    private void updateNotice(final String notice) {
        showLoading();
        ApiClient.createService()
                .updateGroupAnnouncement(group.id, notice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        // Unlike updateName, no result is set, so other screens learn of the new
                        // announcement only through the posted event.
                        group.groupAnnouncement = notice;
                        AppUtils.showToast(response.message);
                        EventBus.getDefault().post(new MessageEvent(new Message(0, group.id, group)));
                        finish();
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Unlike the other two updates, this one neither changes the local group object nor posts an
     * event.
     */
    private void updateNickname(final String nickname) {
        showLoading();
        ApiClient.createService()
                .updateUserGroupName(group.id, nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        AppUtils.showToast(response.message);
                        // The screen stays open; the caller gets the new nickname when it closes.
                        setResult(Activity.RESULT_OK, new Intent().putExtra("nick_name", nickname));
                    }
                }, new ErrorConsumer(this));
    }
}
