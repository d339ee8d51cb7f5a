/*
 * Changes the login password: the save button checks the three fields locally and, when they pass,
 * sends the old and new passwords to the server and shows the server's reply message. A separate
 * link opens FindPwdActivity.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.databinding.ActivityUpdateLoginPwdBinding;
import com.raltevel.wishtree.media.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改登录密码
 */
public class UpdateLoginPwdActivity extends BaseActivity<ActivityUpdateLoginPwdBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_login_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        int color = getResources().getColor(R.color.main_pink_color);
        // Save button background filled and stroked with the main pink colour.
        binding.save.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        binding.titleBinding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleBinding.titleText.setText(getResources().getString(R.string.text_update_login_pwd));
        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoginPwd();
            }
        });
        binding.forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateLoginPwdActivity.this, FindPwdActivity.class);
                intent.putExtra("from", 65539);
                startActivity(intent);
            }
        });
    }

    private void updateLoginPwd() {
        // Nothing is sent and no loading view appears unless every check passes; checkInput has
        // already shown the toast for the failure.
        if (!checkInput()) return;
        showLoading();
        String old = binding.pwdOld.getText().toString();
        String pwd = binding.pwd.getText().toString();
        // Only the old and new passwords are sent; the confirmation field is compared locally in
        // checkInput.
        ApiClient.createService().modifyPassword(old, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> result) {
                        // The toast shows the message text returned by the server.
                        AppUtils.showToast(result.message);
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Stops at the first failed rule, each with its own toast: a blank field first, then a length
     * out of range, then a new password that differs from its confirmation.
     */
    private boolean checkInput() {
        String old_pwd = binding.pwdOld.getText().toString();
        String pwd = binding.pwd.getText().toString();
        String confirm_pwd = binding.pwdConfirm.getText().toString();
        if (AppUtils.isEmpty(pwd) || AppUtils.isEmpty(old_pwd) || AppUtils.isEmpty(confirm_pwd)) {
            AppUtils.showToast(R.string.text_pwd_empty);
            return false;
        }
        // The new and confirmation passwords must be 6 to 16 characters and the old one at least
        // 6; a 5-character new password fails here even when it matches its confirmation.
        if (pwd.length() < 6 || pwd.length() > 16
                || confirm_pwd.length() < 6 || confirm_pwd.length() > 16
                || old_pwd.length() < 6 || confirm_pwd.length() > 16) {
            AppUtils.showToast(R.string.text_pwd_valid_format);
            return false;
        }
        if (!pwd.equals(confirm_pwd)) {
            AppUtils.showToast(R.string.text_pwd_different);
            return false;
        }
        return true;
    }
}
