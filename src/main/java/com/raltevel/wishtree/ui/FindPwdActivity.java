/*
 * Collects a phone number for password recovery, keeps it formatted while it is typed, and asks
 * the server for a verification code. A click on the obtain-code button runs obtainCode, which
 * checks the length and then calls loadData. loadData reads the "from" extra to pick one of three
 * request methods. When a request succeeds, RegisterCodeActivity opens with the bare number and
 * the same "from" value. When a request fails, handleFailure offers a dialog that leads to
 * registration if the response code is 606.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityFindPwdBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.widget.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 找回密码
 */
public class FindPwdActivity extends BaseActivity<ActivityFindPwdBinding> {

    @Override
    protected void initView() {
        int color = getResources().getColor(R.color.main_pink_color);
        binding.obtainCodeButton.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The input is read from the field rather than from s, then compared with its
                // formatted form.
                String input = binding.phoneInput.getText().toString();
                String output = AppUtils.formatPhone(input);
                // This early return is what stops the listener from recursing. setText below fires
                // onTextChanged again, and on that second pass input equals output, so the method
                // returns.
                if (input.equals(output)) return;
                binding.phoneInput.setText(output);
                // Places the cursor after the last character of the reformatted text, so after any
                // edit the cursor ends up at the end.
                binding.phoneInput.setSelection(output.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.obtainCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtainCode();
            }
        });
        binding.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.phoneInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.phoneInput.requestFocus();
                AppUtils.showKeyboard(binding.phoneInput);
            }
        }, 800);
    }

    private void obtainCode() {
        // Spaces are removed before the checks, so a formatted entry such as "123 4567 8901"
        // counts as 11 characters.
        String phone = binding.phoneInput.getText().toString().replace(" ", "");
        if (phone.length() == 0) {
            AppUtils.showToast(R.string.text_phone_empty);
            return;
        }
        // Only a minimum length is enforced: 11 or more characters pass, and non-digit characters
        // are not rejected here.
        if (phone.length() < 11) {
            AppUtils.showToast(R.string.text_phone_error);
            return;
        }
        // loadData reads the field and strips it again itself, because the cleaned number is not
        // passed along.
        loadData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        // Stripped of spaces the same way as in obtainCode, so the request gets the bare number.
        String phone = binding.phoneInput.getText().toString().replace(" ", "");
        // Any value other than the three handled below, including the default 0 when the extra is
        // absent, sends no request and shows nothing.
        int from = getIntent().getIntExtra("from", 0);
        //根据来源选择发送验证码的接口
        if (from == 65538) {
            sendSmsCodeAgain(phone);
        } else if (from == 65540) {
            sendVoiceCode(phone);
        } else if (from == 65539) {
            sendSmsCode(phone);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    /**
     * Requests the code through getResetCode. observeOn moves the callbacks to the main thread, so
     * they can start activities directly.
     */
    private void sendSmsCode(final String phone) {
        ApiClient.createService()
                .getResetCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Void>>(this) {
                    @Override
                    public void onResult(Response<Void> response) {
                        Intent intent = new Intent(FindPwdActivity.this, RegisterCodeActivity.class);
                        intent.putExtra("mobile", phone);
                        // The "from" extra is forwarded so the next screen sees the same source.
                        // It defaults to -1 here, whereas loadData uses 0.
                        intent.putExtra("from", getIntent().getIntExtra("from", -1));
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Response<Void> response) {
                        handleFailure(response);
                    }
                }, new ErrorConsumer(this));
    }

    private void sendVoiceCode(final String phone) {
        // Same flow as sendSmsCode, but the request goes through getPwd2Code.
        ApiClient.createService()
                .getPwd2Code(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Void>>(this) {
                    @Override
                    public void onResult(Response<Void> response) {
                        Intent intent = new Intent(FindPwdActivity.this, RegisterCodeActivity.class);
                        intent.putExtra("mobile", phone);
                        intent.putExtra("from", getIntent().getIntExtra("from", -1));
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Response<Void> response) {
                        handleFailure(response);
                    }
                }, new ErrorConsumer(this));
    }

    //重新发送验证码
    private void sendSmsCodeAgain(final String phone) {
        // Issues the same getResetCode request and success handling as sendSmsCode; only the
        // branch in loadData that reaches it differs.
        ApiClient.createService()
                .getResetCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Void>>(this) {
                    @Override
                    public void onResult(Response<Void> response) {
                        Intent intent = new Intent(FindPwdActivity.this, RegisterCodeActivity.class);
                        intent.putExtra("mobile", phone);
                        intent.putExtra("from", getIntent().getIntExtra("from", -1));
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Response<Void> response) {
                        handleFailure(response);
                    }
                }, new ErrorConsumer(this));
    }

    private void handleFailure(Response response) {
        // Only code 606 leads to an action; any other failure code produces nothing from this
        // method.
        if (response.code == 606) {
            showNotRegisteredDialog();
        }
    }

    //显示未注册弹窗
    private void showNotRegisteredDialog() {
        String text = getResources().getString(R.string.text_phone_no_register);
        String cancel = getResources().getString(R.string.text_cancel);
        String pos = getResources().getString(R.string.text_goto_register);
        // The positive choice opens RegisterPhoneActivity and closes this screen. The cancel
        // callback does nothing.
        new CommonDialog(this, text, pos, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                startActivity(new Intent(FindPwdActivity.this, RegisterPhoneActivity.class));
                finish();
            }
        }, cancel, new ResultCallback() {
            @Override
            public void onResult(Object object) {

            }
        }).show();
    }
}
