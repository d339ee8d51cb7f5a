/*
 * Lets the user edit their own nickname. initView prefills the field from the cached user, shows
 * the clear button only while the field has text, and wires the save button to saveNickName.
 * Saving rejects empty input, shows loading and sends the name to the server. On success it posts
 * UpdateDataEvent(3, null), returns the new name to the caller as the "nick_name" extra with
 * RESULT_OK and finishes. A failed response or a request error only shows a toast and leaves the
 * screen open.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.ActivityNickNameBinding;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改你自己的昵称
 */
public class NickNameActivity extends BaseActivity<ActivityNickNameBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void initView() {
        int mainColor = getResources().getColor(R.color.main_pink_color);
        binding.save.setBackground(AppUtils.createStrokeDrawable(mainColor, mainColor, 0f, 6));
        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.activityTitle.titleText.setText(getString(R.string.text_nick_name));
        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNickName();
            }
        });

        // The text watcher is attached after this prefill, so the clear button's first visibility
        // comes from the layout rather than from this text.
        if (!AppUtils.isEmpty(App.getInstance().user.name))
            binding.nickName.setText(App.getInstance().user.name);

        binding.cleanNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除姓名内容
                binding.nickName.setText("");
            }
        });

        binding.nickName.addTextChangedListener(new TextWatcher() {
            // Reads the field itself rather than s; after a change both hold the same text, and
            // any non-empty text shows the clear button.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //设置清除按钮显示隐藏
                if (binding.nickName.getText().length() > 0)
                    binding.cleanNickName.setVisibility(View.VISIBLE);
                else
                    binding.cleanNickName.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Nothing is fetched here; the name comes from the cached user in initView.
     */
    @Override
    protected void initData() {

    }

    private void saveNickName() {
        //保存更新用户昵称到服务器
        final String newNickName = binding.nickName.getText().toString();
        // Empty input is rejected locally with a toast, and no request is sent.
        if (AppUtils.isEmpty(newNickName)) {
            AppUtils.showToast(R.string.text_nick_name_empty);
            return;
        }
        showLoading();
        ApiClient.createService().setNickname(newNickName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        AppUtils.showToast(R.string.text_update_name_success);
                        // Data is null on purpose in effect: MainActivity ignores status 3 only
                        // when data is present, so this event makes it request user info again.
                        EventBus.getDefault().post(new UpdateDataEvent(3, null));
                        // The caller reads only the extras of this result intent; the component
                        // set on it is not used to start anything.
                        Intent intent = new Intent(NickNameActivity.this, UserInfoActivity.class);
                        intent.putExtra("nick_name", newNickName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFail(Response<String> response) {
                        AppUtils.showToast(R.string.text_update_name_failed);
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        AppUtils.showToast(R.string.text_update_name_failed);
                    }
                });
    }
}
