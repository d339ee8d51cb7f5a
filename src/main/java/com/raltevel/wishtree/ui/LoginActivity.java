/*
 * Password login: the phone field is reformatted as it is typed, and login checks for 11 digits
 * and a password before calling login. The returned token goes into a fresh User on App, and
 * requestUserInfo then fetches the profile, carries the token over, saves it and opens
 * MainActivity. A failed profile fetch shows the fail view, and loadData retries only the profile
 * step. onNewIntent repeats that step when a token is already held.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.databinding.ActivityLoginBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        int color = getResources().getColor(R.color.main_pink_color);
        // Login is filled pink, while register is white with a 0.5 pink stroke.
        binding.login.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        binding.register.setBackground(AppUtils.createStrokeDrawable(Color.WHITE, color, 0.5f, 6));

        binding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        binding.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterPhoneActivity.class));
            }
        });

        binding.phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = binding.phone.getText().toString();
                // The clear button shows only while the trimmed text is non-empty.
                if (phone.trim().length() > 0) binding.cleanPhone.setVisibility(View.VISIBLE);
                else binding.cleanPhone.setVisibility(View.GONE);
                String formatPhone = AppUtils.formatPhone(phone);
                // setText re-enters this watcher, and the second pass sees already formatted text
                // and returns here, which ends the loop.
                if (phone.equals(formatPhone)) return;
                binding.phone.setText(formatPhone);
                // Moves the cursor to the end, since setText would otherwise leave it at the
                // start.
                binding.phone.setSelection(formatPhone.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd = binding.pwd.getText().toString();
                if (pwd.trim().length() > 0) binding.cleanPwd.setVisibility(View.VISIBLE);
                else binding.cleanPwd.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.loginByCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginByCodeActivity.class));
            }
        });

        binding.forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FindPwdActivity.class);
                // FindPwdActivity receives 65538 as its "from" extra.
                intent.putExtra("from", 65538);
                startActivity(intent);
            }
        });

        binding.cleanPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.pwd.setText("");
            }
        });
        binding.cleanPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.phone.setText("");
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void login() {
        // Spaces added by the formatter are stripped, so a 13-character formatted entry with two
        // spaces becomes 11 digits; exactly 11 is required, and 10 or 12 is rejected.
        String phone = binding.phone.getText().toString().replace(" ", "");
        String pwd = binding.pwd.getText().toString();

        if (AppUtils.isEmpty(phone) || phone.length() != 11) {
            AppUtils.showToast(R.string.hint_text_invalid_phone);
            return;
        }

        if (AppUtils.isEmpty(pwd)) {
            AppUtils.showToast(R.string.hint_text_input_pwd);
            return;
        }

        AppUtils.hideKeyboard(binding.pwd);
        showLoading();

        ApiClient.createService().login(phone, pwd, 1, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        // The login response carries only the token; it is stored on App before
                        // requestUserInfo, which copies it from there.
                        User user = new User();
                        user.token = response.data;
                        App.getInstance().user = user;
                        requestUserInfo();
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * A retry repeats only the profile fetch, because the token from login is already on App.
     */
    @Override
    protected void loadData() {
        requestUserInfo();
    }

    @Override
    protected void requestUserInfo() {
        ApiClient.createService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<User>>(LoginActivity.this) {
                    @Override
                    public void onResult(Response<User> response) {
                        // The fetched User replaces App's user, after the token is copied in, and
                        // is saved under "user".
                        User user = response.data;
                        user.token = App.getInstance().user.token;
                        App.getInstance().user = user;
                        AppUtils.saveData("user", user);

                        AppUtils.showToast(R.string.text_login_success);

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // MainActivity starts with NEW_TASK and CLEAR_TOP, and this screen
                        // finishes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(Response<User> response) {
                        // The base failure handling runs first, then the fail view replaces the
                        // content.
                        super.onFail(response);
                        showFailView();
                    }
                }, new ErrorConsumer(this) {

                    @Override
                    public void onError() {
                        showFailView();
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With a token the profile is fetched again and login continues; a user without a token
        // just closes this screen, and no user does nothing.
        if (App.getInstance().user != null) {
            if (!AppUtils.isEmpty(App.getInstance().user.token)) {
                requestUserInfo();
            } else
                finish();
        }
    }
}
