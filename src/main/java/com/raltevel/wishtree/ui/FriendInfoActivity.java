/*
 * Shows another user's profile and offers add-friend and chat actions, plus a blacklist action for
 * existing friends. initView uses a user object from the intent when one is given; otherwise
 * requestUserInfo fetches the user by the "uid" extra. In both cases showUser fills the views. The
 * user field stays null until then, so the add and chat buttons answer with a waiting toast
 * instead of navigating. closeResource dismisses the loading indicator that addToBlacklist and
 * requestUserInfo show.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.databinding.ActivityFriendInfoBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户信息详情
 */
public class FriendInfoActivity extends BaseActivity<ActivityFriendInfoBinding> {

    /**
     * Null until it comes from the intent or from a successful fetch; both click handlers check it
     * before use.
     */
    private User user;
    /**
     * Read only by requestUserInfo, which runs only when no user object was passed in.
     */
    private String uid;

    @Override
    protected void initView() {
        user = getIntent().getParcelableExtra("user");
        uid = getIntent().getStringExtra("uid");
        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int color = getResources().getColor(R.color.main_pink_color);
        binding.addFriend.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        binding.addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before the fetch completes, or after it failed or returned no data,
                // get a toast instead of opening AddFriendActivity.
                if (user == null) {
                    AppUtils.showToast("正在获取好友信息");
                    return;
                }
                Intent intent = new Intent(FriendInfoActivity.this, AddFriendActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
            }
        });
        binding.sendMessage.setBackground(AppUtils.createStrokeDrawable(Color.WHITE, color, 0.5f, 6));
        binding.sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded user the chat would open with no one to write to.
                if (user == null) {
                    AppUtils.showToast("正在获取好友信息");
                    return;
                }
                Intent intent = new Intent(FriendInfoActivity.this, ChatActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
                // This profile screen closes once the chat opens, so leaving the chat does not
                // return here.
                finish();
            }
        });
        // A passed-in user is shown directly, without any network request.
        if (user != null) {
            showUser();
        } else {
            requestUserInfo();
        }
    }

    private void showUser() {
        ImageLoader.loadProfileImage(user.profile, binding.profile);
        binding.nickName.setText(user.name);
        binding.city.setText(user.address);
        binding.userId.setText("ID:" + user.id);
        binding.sign.setText(user.sign);
        if (user.isFriend) { //是好友可以将好友拉入黑名单
            binding.activityTitle.extraText.setVisibility(View.VISIBLE);
            binding.activityTitle.extraText.setText(R.string.text_user_be_black_list);
            binding.activityTitle.extraText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToBlacklist();
                }
            });
            // For existing friends the add button is hidden, and the title's extra text becomes
            // the blacklist action.
            binding.addFriend.setVisibility(View.GONE);
        }
    }

    //添加到黑名单
    private void addToBlacklist() {
        // The loading indicator shown here is not dismissed in these callbacks; closeResource
        // dismisses it.
        showLoading();
        ApiClient.createService()
                .addBlack(user.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        // Success is judged by isSuccess(). The blacklist link is hidden only
                        // then, so after a failure it stays available for another try.
                        if (response.isSuccess()) {
                            AppUtils.showToast(R.string.text_add_black_list_success);
                            binding.activityTitle.extraText.setVisibility(View.GONE);
                        } else {
                            AppUtils.showToast(R.string.text_add_black_list_failed);
                        }
                    }
                }, new ErrorConsumer(this) {
                    // Errors that reach onError show the same failure toast as an unsuccessful
                    // response.
                    @Override
                    public void onError() {
                        AppUtils.showToast(R.string.text_add_black_list_failed);
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void closeResource() {
        dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_info;
    }

    @Override
    public void requestUserInfo() {
        showLoading();
        ApiClient.createService()
                .getUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<User>>(this) {
                    @Override
                    public void onResult(Response<User> response) {
                        // A response with null data leaves user null and the views unfilled, and
                        // no message is shown.
                        if (response.data != null) {
                            user = response.data;
                            showUser();
                        }

                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        // The failure view appears only on errors; an empty result does not
                        // trigger it.
                        showFailView();
                    }
                });
    }


}
