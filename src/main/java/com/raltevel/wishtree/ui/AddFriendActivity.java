/*
 * Shows the target user's picture, name and address from the "user" extra, and a note field that
 * starts as a self-introduction when the signed-in user has a name. The send action in the title
 * bar posts the trimmed note with the target's id. Success toasts and closes the screen; failure
 * toasts and leaves it open for another try.
 */
package com.raltevel.wishtree.ui;

import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.databinding.ActivityAddFriendBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a friend request to the user passed in the "user" extra, with a note the user types.
 */
public class AddFriendActivity extends BaseActivity<ActivityAddFriendBinding> {

    /**
     * Read in initView; initData closes the screen when it is null, before anything reads its
     * fields.
     */
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        user = getIntent().getParcelableExtra("user");
        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.activityTitle.titleText.setText(R.string.text_add_friend);
        binding.activityTitle.extraText.setVisibility(View.VISIBLE);
        binding.activityTitle.extraText.setText("发送");
        binding.activityTitle.extraText.setTextColor(getResources().getColor(R.color.main_pink_color));
        binding.activityTitle.extraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
    }

    @Override
    protected void initData() {
        if (user == null) {
            finish();
            return;
        }
        ImageLoader.loadProfileImage(user.profile, binding.profile);
        binding.nickName.setText(user.name);
        binding.city.setText(user.address);
        // The note starts as an introduction with the sender's own name.
        if (App.getInstance().user != null && !AppUtils.isEmpty(App.getInstance().user.name)) {
            binding.message.setText("我是" + App.getInstance().user.name);
            // Puts the cursor after the prefilled text so typing extends it rather than inserting
            // before it.
            binding.message.setSelection(binding.message.getText().length());
        }
    }

    private void sendRequest() {
        // An empty note is still sent; nothing here requires one.
        String note = binding.message.getText().toString().trim();
        AppUtils.hideKeyboard(binding.message);
        showLoading();
        // Relies on user being non-null, which initData ensured by finishing otherwise.
        ApiClient.createService().requestFriend(user.id, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<User>>(this) {
                    @Override
                    public void onResult(Response<User> response) {
                        // The response body is not used; success alone decides the toast.
                        AppUtils.showToast("好友申请已发送");
                        finish();
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        AppUtils.showToast("发送失败，请重试");
                    }
                });
    }
}
