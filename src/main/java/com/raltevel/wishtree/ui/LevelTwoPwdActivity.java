/*
 * Sets a second-level password: two fields are checked by validatePwd, then newPwd2 sends the
 * value. Success shows the server's message, hides the keyboard, posts UpdateDataEvent(6) on
 * EventBus and closes the screen.
 */
package com.raltevel.wishtree.ui;

import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.PwdLevelTwoBinding;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class LevelTwoPwdActivity extends BaseActivity<PwdLevelTwoBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_level_two;
    }

    @Override
    protected void initView() {
        int color = getResources().getColor(R.color.main_pink_color);
        // The save button is filled and stroked with the same pink.
        binding.save.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));

        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.activityTitle.titleText.setText(getResources().getString(R.string.text_level_two_pwd));

        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLevelTwoPwd();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void saveLevelTwoPwd() {
        // Invalid input returns here, before the loading indicator is shown or any request is
        // made.
        if (!validatePwd()) return;

        showLoading();
        // Only the first field is sent, since validatePwd has already required it to match the
        // confirmation.
        String pwd = binding.pwd.getText().toString();

        ApiClient.createService().newPwd2(pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        AppUtils.showToast(response.message);
                        AppUtils.hideKeyboard(binding.pwd);
                        // Other screens learn of the change through this EventBus event, posted
                        // just before the screen finishes.
                        EventBus.getDefault().post(new UpdateDataEvent(6));
                        finish();
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Checks run in order and the first failure shows its toast: "12345" in both fields fails the
     * length rule and never reaches the match check, while "123456" and "123457" pass the length
     * rule and fail the match.
     */
    private boolean validatePwd() {
        String pwd = binding.pwd.getText().toString();
        String confirmPwd = binding.pwdConfirm.getText().toString();
        if (AppUtils.isEmpty(pwd) || AppUtils.isEmpty(confirmPwd)) {
            AppUtils.showToast(R.string.text_pwd_empty);
            return false;
        }
        if (pwd.length() < 6 || confirmPwd.length() < 6) {
            AppUtils.showToast(R.string.text_pwd_level_two_format);
            return false;
        }
        if (!pwd.equals(confirmPwd)) {
            AppUtils.showToast(R.string.text_pwd_different);
            return false;
        }
        return true;
    }

}
