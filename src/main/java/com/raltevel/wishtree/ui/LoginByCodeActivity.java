/*
 * First step of login by SMS code: the phone field is reformatted while typing, and obtainCode
 * checks it before loadData requests a code with getLoginCode. Success opens RegisterCodeActivity
 * with the number and a "from" value of 65536. Response code 606 opens a dialog offering
 * registration instead.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityLoginByCodeBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.widget.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginByCodeActivity extends BaseActivity<ActivityLoginByCodeBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_by_code;
    }

    @Override
    protected void initView() {
        int color = getResources().getColor(R.color.main_pink_color);
        binding.obtainCode.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));

        binding.phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = binding.phone.getText().toString();
                String tempNumber = AppUtils.formatPhone(number);

                // Same loop guard as the login screen: setText re-enters the watcher, which
                // returns once the text is already formatted.
                if (number.equals(tempNumber)) return;
                binding.phone.setText(tempNumber);
                // Keeps the cursor at the end after the text is replaced.
                binding.phone.setSelection(tempNumber.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.obtainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtainCode();
            }
        });

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void obtainCode() {
        // Spaces are stripped before checking: empty text gets the empty toast and fewer than 11
        // digits the error toast. No upper limit is checked here, so 12 digits pass.
        String phone = binding.phone.getText().toString().replace(" ", "");
        if (phone.length() == 0) {
            AppUtils.showToast(R.string.text_phone_empty);
            return;
        }
        if (phone.length() < 11) {
            AppUtils.showToast(R.string.text_phone_error);
            return;
        }

        // loadData reads and strips the field again on its own rather than taking the checked
        // number.
        loadData();
    }

    @Override
    protected void loadData() {
        // Final so the success callback can pass the same number on to RegisterCodeActivity.
        final String phone = binding.phone.getText().toString().replace(" ", "");
        ApiClient.createService().getLoginCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Void>>(this) {
                    @Override
                    public void onResult(Response<Void> response) {
                        Intent intent = new Intent(LoginByCodeActivity.this, RegisterCodeActivity.class);
                        intent.putExtra("mobile", phone);
                        // RegisterCodeActivity receives 65536 as "from" and the stripped number as
                        // "mobile".
                        intent.putExtra("from", 65536);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Response<Void> response) {
                        // Code 606 offers registration; any other failure shows the server's msg.
                        if (response.code != 606) super.onFail(response);
                        // For codes other than 606 this call does nothing, leaving only the base
                        // failure handling.
                        handleSendError(response);
                    }

                }, new ErrorConsumer(this));
    }

    // code 606: the phone number has not been registered yet
    private void handleSendError(Response response) {
        if (response.code == 606) showNotRegisteredDialog();
    }

    private void showNotRegisteredDialog() {
        String title = getResources().getString(R.string.text_phone_no_register);
        String cancel = getResources().getString(R.string.text_cancel);
        String goRegister = getResources().getString(R.string.text_goto_register);
        // The confirm button opens registration and closes this screen, while the cancel callback
        // is empty.
        new CommonDialog(this, title, goRegister, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                startActivity(new Intent(LoginByCodeActivity.this, RegisterPhoneActivity.class));
                finish();
            }
        }, cancel, new ResultCallback() {
            @Override
            public void onResult(Object data) {
            }
        }).show();
    }

}
