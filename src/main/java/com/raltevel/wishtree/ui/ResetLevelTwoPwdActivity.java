/*
 * Changes the six-character level-two password in three stages on one screen: check the current
 * password with the server, type a new one, then type it again and press finish. Input is typed
 * into binding.tmpEdit; onInputChanged mirrors it into six display-only boxes and, once six
 * characters are in, either starts verification or advances step, which showStep turns into that
 * stage's prompt. step is the shared state: verifyLevelTwoPwd raises it from 0 to 1, goBack and
 * the back key lower it, and resetLevelTwoPwd sends the verified old password with the confirmed
 * new one.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.ActivityResetLevelTwoPwdBinding;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.media.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ResetLevelTwoPwdActivity extends BaseActivity<ActivityResetLevelTwoPwdBinding> {

    /**
     * Current password that the server accepted at stage 0; it is sent as the old password to
     * modifyPwd2.
     */
    private String levelTwoPwd;
    /**
     * The new password entered at stage 1; the confirm entry must equal it.
     */
    private String newLevelTwoPwd;
    private List<EditText> pwdBoxes = new ArrayList<>();
    /**
     * Stage: 0 verify, 1 set new, 2 confirm. A full confirm entry raises it to 3, which showStep
     * ignores, so the confirm view and finish button stay up.
     */
    private int step = 0;
    /**
     * inactiveColor borders every box and activeColor borders the box holding the last typed
     * character. Both are set first in initView because createPwdBoxes reads inactiveColor.
     */
    private int inactiveColor, activeColor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_level_two_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        inactiveColor = Color.parseColor("#979797");
        activeColor = getResources().getColor(R.color.main_pink_color);
        binding.finish.setBackground(AppUtils.createStrokeDrawable(activeColor, activeColor, 0, 6));
        binding.finish.setVisibility(View.GONE);
        binding.finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetLevelTwoPwd();
            }
        });
        binding.titleInclude.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        binding.titleInclude.titleText.setText(getString(R.string.text_reset_level_two_pwd));
        binding.tmpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change re-renders the boxes and checks for a full entry, including the
                // setText("") that each stage view performs.
                onInputChanged();
            }
        });
        binding.forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResetLevelTwoPwdActivity.this, FindPwdActivity.class);
                intent.putExtra("from", 65540);
                startActivity(intent);
            }
        });
        createPwdBoxes();
        binding.tmpEdit.requestFocus();
        showVerifyStep();
        binding.forgetPwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.tmpEdit.requestFocus();
                AppUtils.showKeyboard(binding.tmpEdit);
            }
        }, 800);
    }

    /**
     * Only the first six characters are displayed or counted. For "123", boxes 0–2 each show one
     * masked character and boxes 3–5 are cleared. All boxes get the inactive border, then box 2
     * gets the active one; empty text leaves every box inactive.
     */
    private void onInputChanged() {
        String text = binding.tmpEdit.getText().toString();

        if (text.length() > 6) {
            text = text.substring(0, 6);
        }

        //设置边框的虚实
        int i = 0;
        for (EditText box : pwdBoxes) {
            if (i >= text.length()) {
                box.setText("");
            } else {
                box.setText(text.substring(i, i + 1));
            }
            box.setBackground(AppUtils.createStrokeDrawable(Color.WHITE, inactiveColor, 0.5f, 3));
            i++;
        }

        if (!AppUtils.isEmpty(text)) {
            pwdBoxes.get(text.length() - 1).setBackground(AppUtils.createStrokeDrawable(Color.WHITE, activeColor, 0.5f, 3));
        }

        // At stage 0 a full entry goes to the server, and step changes only on success. At stage 1
        // the entry is kept as the new password before moving to confirm.
        if (text.length() == 6) {
            if (step == 0) {
                verifyLevelTwoPwd();
            } else {
                if (step == 1) {
                    newLevelTwoPwd = text;
                }
                step++;
                showStep();
            }
        }
    }

    /**
     * Values outside 0–2 leave the view unchanged, such as 3 after a full confirm entry or -1 from
     * goBack.
     */
    private void showStep() {
        if (step == 0) {
            showVerifyStep();
        } else if (step == 1) {
            showSetStep();
        } else if (step == 2) {
            showConfirmStep();
        }
    }

    /**
     * The entry is copied into pwd before the request because showSetStep clears tmpEdit, so
     * levelTwoPwd comes from pwd and not from the field. A true reply moves to stage 1; a false
     * one keeps step at 0, shows a toast and leaves the entry in place.
     */
    private void verifyLevelTwoPwd() {
        showLoading();
        final String pwd = binding.tmpEdit.getText().toString();
        ApiClient.createService().verifyPwd2(pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Boolean>>(this) {
                    @Override
                    public void onResult(Response<Boolean> data) {
                        if (data.data) {
                            step = 1;
                            showStep();
                            levelTwoPwd = pwd;
                        } else {
                            AppUtils.showToast("二级密码错误，请重新输入");
                        }
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Clears codeView and pwdBoxes first, so a repeat call does not double the boxes. On a 1080 px
     * screen with 12 dp = 36 px, width is 135 and margin is (1080 - 72 - 810) / 5 = 39 after
     * integer division.
     */
    private void createPwdBoxes() {
        binding.codeView.removeAllViews();
        pwdBoxes.clear();
        int width = AppUtils.getScreenSize().x / 8;
        // Six boxes of a screen-eighth each, split by five equal gaps inside 12 dp side padding.
        int margin = (AppUtils.getScreenSize().x - AppUtils.dp2px(12) * 2 - width * 6) / 5;
        for (int i = 0; i < 6; i++) {
            EditText box = new EditText(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            if (i == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = margin;
            }
            // The boxes cannot take focus. Their text comes only from onInputChanged and is masked
            // by the password transformation.
            box.setFocusable(false);
            box.setTransformationMethod(PasswordTransformationMethod.getInstance());
            box.setLayoutParams(params);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            box.setBackground(AppUtils.createStrokeDrawable(Color.WHITE, inactiveColor, 0.5f, 3));
            binding.codeView.addView(box);
            pwdBoxes.add(box);
        }
    }

    /**
     * Each stage view sets the prompt and clears tmpEdit, which empties the boxes through the
     * watcher; only this stage shows the forgot-password link.
     */
    private void showVerifyStep() {
        binding.textTipCurrentPwd.setText(R.string.text_level_two_verify);
        binding.tmpEdit.setText("");
        binding.forgetPwd.setVisibility(View.VISIBLE);
        AppUtils.showKeyboard(binding.tmpEdit);
    }

    private void showSetStep() {
        binding.textTipCurrentPwd.setText(R.string.text_set_level_two_pwd);
        binding.tmpEdit.setText("");
        binding.forgetPwd.setVisibility(View.GONE);
        AppUtils.showKeyboard(binding.tmpEdit);
    }

    private void showConfirmStep() {
        binding.textTipCurrentPwd.setText(R.string.text_set_level_two_pwd_confirm);
        binding.tmpEdit.setText("");
        binding.forgetPwd.setVisibility(View.GONE);
        binding.finish.setVisibility(View.VISIBLE);
        AppUtils.showKeyboard(binding.tmpEdit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Steps 3 and 2 go back to stage 1, and 1 goes to stage 0, where the current password must be
     * verified again. Step 0 becomes -1, which hides the keyboard and closes the screen.
     */
    private void goBack() {
        if (step > 2) {
            step = 2;
        }
        --step;

        if (step < 0) {
            AppUtils.hideKeyboard(binding.tmpEdit);
            finish();
        }
        showStep();
    }

    private void resetLevelTwoPwd() {
        AppUtils.hideKeyboard(binding.tmpEdit);
        // The new password sent is the confirm-stage entry still in tmpEdit, once it has six
        // characters and equals the stage-1 entry.
        String pwd2 = binding.tmpEdit.getText().toString();
        if (pwd2.length() != 6) {
            AppUtils.showToast(R.string.text_pwd_level_two_format);
            return;
        }
        if (!pwd2.equals(newLevelTwoPwd)) {
            AppUtils.showToast(R.string.text_pwd_different);
            return;
        }
        // Sends the stage-0 password as the old one; on success a toast is shown and the screen
        // closes.
        ApiClient.createService().modifyPwd2(levelTwoPwd, pwd2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> data) {
                        AppUtils.showToast("重置二级密码成功");
                        finish();
                    }
                }, new ErrorConsumer(this));
    }

}
