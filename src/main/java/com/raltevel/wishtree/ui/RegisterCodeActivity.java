/*
 * Collects a six-character verification code for a phone number, then continues one of several
 * flows chosen by the integer "from" extra. The flow value picks the button label, which request
 * the resend link sends, and what submitCode does: code login, registration, going to the password
 * screen, or a server check of the code before that screen. Text typed into tmpEdit is mirrored
 * one character per box into six TextViews built in initCodeBoxes. A 60 second CountDownTimer
 * keeps the resend link disabled after the screen opens and after each successful resend.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.databinding.RegisterCodeBinding;
import com.raltevel.wishtree.media.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RegisterCodeActivity extends BaseActivity<RegisterCodeBinding> {

    /**
     * Phone number from the intent, used for the display text, the resend requests and the login
     * and register calls.
     */
    private String mobile;
    /**
     * Created on the first startCountdown and reused for later resends; cancelled and cleared in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Boxes in display order; updateCodeBoxes relies on box i showing character i of the input.
     */
    private List<TextView> codeBoxes = new ArrayList<>();
    private int grayColor;
    private int mainColor;
    /**
     * Flow selector from the intent, 0 if absent. The values 65536, 65537, 65538 or 65539, and
     * 65540 each pick a branch in initView, submitCode and the resend handler; a value with no
     * branch keeps the layout's label and makes submit and resend do nothing.
     */
    private int from;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_code;
    }

    @Override
    protected void initView() {
        mobile = getIntent().getStringExtra("mobile");
        from = getIntent().getIntExtra("from", 0);
        // 65540 has no label branch here, so it keeps the button text from the layout.
        if (from == 65536) {
            binding.codeNext.setText(R.string.text_login);
        } else if (from == 65537) {
            binding.codeNext.setText(R.string.text_register);
        } else if (from == 65538 || from == 65539) {
            binding.codeNext.setText(R.string.text_find_pwd);
        }
        binding.textPhone.setText(getResources().getString(R.string.text_code_send) + AppUtils.formatPhone(mobile));
        grayColor = Color.parseColor("#979797");
        mainColor = getResources().getColor(R.color.main_pink_color);
        binding.codeNext.setBackground(AppUtils.createStrokeDrawable(mainColor, mainColor, 0, 6));
        binding.codeNext.setOnClickListener(v -> submitCode());
        // Every edit, including paste or deletion, redraws all boxes from the full text rather
        // than tracking single keystrokes.
        binding.tmpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCodeBoxes();
            }
        });
        binding.back.setOnClickListener(v -> finish());
        // The boxes are built here so that updateCodeBoxes has six entries to index into once text
        // arrives.
        initCodeBoxes();
        binding.remainTime.setOnClickListener(v -> {
            if (from == 65536) {
                resendLoginCode();
            } else if (from == 65537) {
                resendRegisterCode();
            } else if (from == 65538 || from == 65539) {
                resendFindPwdCode();
            } else if (from == 65540) {
                resendBindCode();
            }
        });
        // After setOnClickListener, which makes the view clickable again.
        startCountdown();
        // The 800 ms post runs after initView returns; focus moves to tmpEdit first so the
        // keyboard opens for that field.
        binding.remainTime.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.tmpEdit.requestFocus();
                AppUtils.showKeyboard(binding.tmpEdit);
            }
        }, 800);
    }

    @Override
    protected void initData() {
    }

    /**
     * Empty input or input shorter than 6 characters shows a toast and stops; otherwise the flow's
     * action receives the full text of tmpEdit.
     */
    private void submitCode() {
        String inputCode = binding.tmpEdit.getText().toString();
        if (AppUtils.isEmpty(inputCode) || inputCode.length() < 6) {
            AppUtils.showToast(R.string.text_input_code);
            return;
        }
        if (from == 65536) {
            loginByCode(inputCode);
        } else if (from == 65537) {
            registerByCode(inputCode);
        } else if (from == 65538 || from == 65539) {
            gotoSetPassword(inputCode);
        } else if (from == 65540) {
            verifyCode(inputCode);
        }
    }

    /**
     * For flow 65540 the server checks the code through resetPwd2 first, and only a successful
     * reply moves on to the password screen with the same code.
     */
    private void verifyCode(String code) {
        ApiClient.createService()
                .resetPwd2(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Void>>(this) {
                    @Override
                    public void onResult(Response<Void> body) {
                        gotoSetPassword(code);
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * On success the returned string becomes the token of a new User set on the app instance,
     * replacing any earlier user, before LoginActivity is opened; this screen is not finished.
     */
    private void loginByCode(String code) {
        ApiClient.createService()
                .loginWithCode(mobile, code, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> body) {
                        User user = new User();
                        user.token = body.data;
                        App.getInstance().user = user;
                        startActivity(new Intent(RegisterCodeActivity.this, LoginActivity.class));
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Stores the returned token the same way as loginByCode, then opens the password screen with
     * the code.
     */
    private void registerByCode(String code) {
        ApiClient.createService()
                .register(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> body) {
                        User user = new User();
                        user.token = body.data;
                        App.getInstance().user = user;
                        gotoSetPassword(code);
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Passes mobile, code and from on, so RegisterSettingPwdActivity sees the same flow value as
     * this screen.
     */
    private void gotoSetPassword(String code) {
        Intent intent = new Intent(this, RegisterSettingPwdActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("code", code);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    /**
     * Builds the 60 s timer with one-second ticks on first use; onFinish restores the plain label
     * and makes the resend link clickable again.
     */
    private void startCountdown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction: with 42 700 ms left the label shows 42.
                    binding.remainTime.setText(getResources().getString(R.string.text_code_remain) + "（" + (millisUntilFinished / 1000) + "）");
                }

                @Override
                public void onFinish() {
                    binding.remainTime.setText(getResources().getString(R.string.text_code_remain));
                    binding.remainTime.setClickable(true);
                }
            };
        }
        // The link stays unclickable until onFinish, so no resend can be requested during the 60
        // s.
        binding.remainTime.setClickable(false);
        countDownTimer.start();
    }

    /**
     * Mirrors at most the first six characters of tmpEdit into the boxes. Each box is reset to the
     * gray border, then the box holding the last character gets the main-color border. Example:
     * "123" fills boxes 0 to 2 with 1, 2 and 3, clears boxes 3 to 5 and highlights box 2; empty
     * text clears every box and highlights none.
     */
    private void updateCodeBoxes() {
        String inputCode = binding.tmpEdit.getText().toString();
        if (inputCode.length() > 6) {
            inputCode = inputCode.substring(0, 6);
        }
        int index = 0;
        for (TextView textView : codeBoxes) {
            if (index >= inputCode.length()) {
                textView.setText("");
            } else {
                String text = inputCode.substring(index, index + 1);
                textView.setText(text);
            }
            textView.setBackground(AppUtils.createStrokeDrawable(Color.WHITE, grayColor, 0.5f, 3));
            index++;
        }
        // The guard is needed because length − 1 would be −1 for empty text; after truncation the
        // index is at most 5.
        if (!AppUtils.isEmpty(inputCode)) {
            codeBoxes.get(inputCode.length() - 1).setBackground(AppUtils.createStrokeDrawable(Color.WHITE, mainColor, 0.5f, 3));
        }
    }

    /**
     * Rebuilds the boxes from scratch, clearing codeView and codeBoxes first, so a repeat call
     * leaves no duplicates.
     */
    private void initCodeBoxes() {
        binding.codeView.removeAllViews();
        codeBoxes.clear();
        // A box is one eighth of the screen width. The width left after a 12 dp margin on each
        // side and six boxes is split into five gaps.
        int codeBoxSize = AppUtils.getScreenSize().x / 8;
        // Example: on a 1080 px wide screen where 12 dp is 36 px, boxes are 135 px and gap = (1080
        // − 72 − 810) / 5 = 39 px, with integer division dropping any remainder.
        int gap = (AppUtils.getScreenSize().x - AppUtils.dp2px(12) * 2 - codeBoxSize * 6) / 5;
        for (int i = 0; i < 6; i++) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(codeBoxSize, codeBoxSize);
            // The first box gets no left margin, so the five gaps fall only between boxes.
            if (i == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = gap;
            }
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            textView.setBackground(AppUtils.createStrokeDrawable(Color.WHITE, grayColor, 0.5f, 3));
            binding.codeView.addView(textView);
            codeBoxes.add(textView);
        }
    }

    @Override
    protected void onDestroy() {
        AppUtils.hideKeyboard(binding.tmpEdit);
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // remainTime after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Each resend method shows loading and asks its flow's endpoint for a new code: success shows
     * a toast and restarts the countdown, a failure reply shows the server's message, and errors
     * go to ErrorConsumer. Only success disables the link, so after a failed resend the link can
     * be tapped again at once.
     */
    private void resendLoginCode() {
        showLoading();
        ApiClient.createService()
                .getLoginCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Void>>(this) {
                    @Override
                    public void onResult(Response<Void> body) {
                        AppUtils.showToast(R.string.text_code_send_success);
                        startCountdown();
                    }

                    @Override
                    public void onFail(Response<Void> body) {
                        AppUtils.showToast(body.message);
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Same pattern for flow 65537, through getRegisterCode.
     */
    private void resendRegisterCode() {
        showLoading();
        ApiClient.createService()
                .getRegisterCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Void>>(this) {
                    @Override
                    public void onResult(Response<Void> body) {
                        AppUtils.showToast(R.string.text_code_send_success);
                        startCountdown();
                    }

                    @Override
                    public void onFail(Response<Void> body) {
                        AppUtils.showToast(body.message);
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Shared by flows 65538 and 65539, through getResetCode.
     */
    private void resendFindPwdCode() {
        showLoading();
        ApiClient.createService()
                .getResetCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Void>>(this) {
                    @Override
                    public void onResult(Response<Void> body) {
                        AppUtils.showToast(R.string.text_code_send_success);
                        startCountdown();
                    }

                    @Override
                    public void onFail(Response<Void> body) {
                        AppUtils.showToast(body.message);
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Same pattern for flow 65540, through getPwd2Code.
     */
    private void resendBindCode() {
        showLoading();
        ApiClient.createService()
                .getPwd2Code(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Void>>(this) {
                    @Override
                    public void onResult(Response<Void> body) {
                        AppUtils.showToast(R.string.text_code_send_success);
                        startCountdown();
                    }

                    @Override
                    public void onFail(Response<Void> body) {
                        AppUtils.showToast(body.message);
                    }
                }, new ErrorConsumer(this));
    }

}
