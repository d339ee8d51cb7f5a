/*
 * Sets a new password after a phone step, in one of several flows chosen by the integer "from"
 * extra read in initView. 65537 calls registerPwd, and 65538 and 65539 call resetPwd with the
 * "mobile" and "code" extras. 65540 relabels the screen and calls resetLevelTwoPwd; with any other
 * value, including the -1 default, the button does nothing. Both input fields use the same watcher
 * pattern: a clear button shows only while the field has text, and in level-two mode the text is
 * cut to six characters. Each submit path validates both fields locally before its network call
 * and opens the next screen from onResult.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.RegisterSettingPwdBinding;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.media.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegisterSettingPwdActivity extends BaseActivity<RegisterSettingPwdBinding> {

    /**
     * mobile and code come from the launching intent and are sent only by resetPwd.
     */
    private String mobile;
    private String code;
    /**
     * Chooses both the submit path and the input rules; it is -1 when the extra is missing, and it
     * is set only here in initView.
     */
    private int fromType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_setting_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        fromType =  getIntent().getIntExtra("from",-1);
        // Only level-two mode relabels the screen; the other modes keep the layout's texts.
        if (fromType == 65540) {
            binding.textSettingPwd.setText("重置二级密码");
            binding.textPwdFormat.setText("格式：6位纯数字");
        }
       binding.back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Hides the keyboard tied to the password field before closing the screen.
               AppUtils.hideKeyboard(binding.pwd);
               finish();
           }
       });
       int color = getResources().getColor(R.color.main_pink_color);
       binding.codeNext.setBackground(AppUtils.createStrokeDrawable(color,color,0,6));
        binding.codeNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 65538 and 65539 share resetPwd and differ only in which screen resetPwd opens on
                // success.
                if (fromType == 65538 || fromType == 65539) {
                    resetPwd();
                } else if (fromType == 65537){
                    registerPwd();
                } else if (fromType == 65540) {
                    resetLevelTwoPwd();
                }
            }
        });

        binding.pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pwd =  binding.pwd.getText().toString();
                // In level-two mode, input is cut to six characters, and the caret goes back to
                // the end. The resulting setText re-enters this method with six characters, so the
                // cut happens only once. The clear-button check below uses the uncut local string,
                // which gives the same emptiness result.
                if (fromType == 65540 && pwd.length() > 6) {
                    binding.pwd.setText(pwd.substring(0,6));
                    binding.pwd.setSelection(6);
                }
                if (AppUtils.isEmpty(pwd)) {
                    binding.cleanPwd.setVisibility(View.GONE);
                } else {
                    binding.cleanPwd.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.cleanPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher, which then hides this clear button because
                // the field is empty.
                binding.pwd.setText("");
            }
        });

        binding.pwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pwd =  binding.pwdConfirm.getText().toString();
                // Same six-character cut as the first field, with the same single re-entry through
                // setText.
                if (fromType == 65540 && pwd.length() > 6) {
                    binding.pwdConfirm.setText(pwd.substring(0,6));
                    binding.pwdConfirm.setSelection(6);
                }
                if (AppUtils.isEmpty(pwd)) {
                    binding.cleanPwdConfirm.setVisibility(View.GONE);
                } else {
                    binding.cleanPwdConfirm.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.cleanPwdConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Clearing fires the confirmation watcher, which hides cleanPwdConfirm again.
               binding.pwdConfirm.setText("");
            }
        });

    }

    /**
     * Level-two path: both fields must be non-empty, equal and exactly six digits.
     */
    private void resetLevelTwoPwd(){
        String pwd = binding.pwd.getText().toString();
        String pwdConfirm = binding.pwdConfirm.getText().toString();
        if (AppUtils.isEmpty(pwd)) {
            AppUtils.showToast( R.string.text_pwd_empty);
            return;
        }
        if (AppUtils.isEmpty(pwdConfirm)) {
            AppUtils.showToast( R.string.text_pwd_confirm_empty);
            return;
        }
        // Equality is checked before format, so two different inputs report a mismatch even when
        // both are also badly formatted.
        if (!pwd.equals(pwdConfirm)) {
            AppUtils.showToast( R.string.text_pwd_different);
            return;
        }

        // pwd equals pwdConfirm at this point, so both isAllDigits calls give the same answer. For
        // example, "12345a" fails, "123456" passes, and a typed seventh character never arrives
        // because the watcher cuts the text to six.
        if (pwd.length() != 6 || !isAllDigits(pwd) || !isAllDigits(pwdConfirm)) {
            AppUtils.showToast(  R.string.text_pwd_valid_format_level_two);
            return;
        }

        // Only the new password is sent; mobile and code are not used on this path.
        ApiClient.createService().newPwd2(pwd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        AppUtils.showToast("二级密码重置成功");
                        // Opens ResetLevelTwoPwdActivity without finishing this screen.
                        startActivity(new Intent(RegisterSettingPwdActivity.this,ResetLevelTwoPwdActivity.class));
                    }
                },new ErrorConsumer(this));
    }

    /**
     * True when every character is an ASCII digit 0-9. Returns true for an empty string; callers
     * reject empty input before calling this.
     */
    private boolean isAllDigits(String str) {
        for (int i = 0; i < str.length(); i++) {
            // The check compares char codes, so full-width or other non-ASCII digits count as
            // non-digits.
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 注册密码
     */
   private void registerPwd(){

        // Shares checkPwdInput with resetPwd, so the 6–16 length rule applies here rather than the
        // level-two digits rule.
        if (!checkPwdInput()) return;

        String pwd = binding.pwd.getText().toString();
        // Only the password is sent. The Response<User> body is not read; success just opens
        // LoginActivity.
        ApiClient.createService().setPassword( pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<User>>(this){

                    @Override
                    public void onResult(Response<User> response) {
                       startActivity(new Intent(RegisterSettingPwdActivity.this,LoginActivity.class));
                    }
                },new ErrorConsumer(this));
   }

   private void resetPwd(){
        // Same checks as registerPwd, so a reset password also has to be 6–16 characters and match
        // its confirmation.
        if (!checkPwdInput()) return;

       String pwd = binding.pwd.getText().toString();
       // Sends the phone number and code from the intent together with the new password.
       ApiClient.createService().resetPassword(mobile,pwd,code)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new ResponseConsumer<Response<String>>(this){
                   @Override
                   public void onResult(Response<String> response) {
                       AppUtils.showToast(response.message);
                       // fromType is not changed after initView, so this still sees the value that
                       // selected resetPwd: 65538 leads to LoginActivity and 65539 to
                       // UpdateLoginPwdActivity.
                       if (fromType == 65538) {
                           startActivity(new Intent(RegisterSettingPwdActivity.this,LoginActivity.class));
                       } else if (fromType == 65539) {
                           startActivity(new Intent(RegisterSettingPwdActivity.this,UpdateLoginPwdActivity.class));
                       }

                   }
               },new ErrorConsumer(this));
   }

   /**
    * Checks in this order: empty password, empty confirmation, length, equality. Only the first
    * failure is toasted. For example, "12345" twice fails on length, while "123456" against
    * "1234567" passes length and then fails on equality.
    */
   private boolean checkPwdInput(){

      String pwd =  binding.pwd.getText().toString();
      String confirmPwd = binding.pwdConfirm.getText().toString();
      if (AppUtils.isEmpty(pwd)) {
           AppUtils.showToast( R.string.text_pwd_empty);
           return false;
      }
      if (AppUtils.isEmpty(confirmPwd)) {
           AppUtils.showToast( R.string.text_pwd_confirm_empty);
           return false;
      }

     // Both fields must be 6 to 16 characters inclusive; any characters are allowed here, unlike
     // the level-two path.
     if (pwd.length() < 6 || pwd.length() > 16 || confirmPwd.length() < 6 || confirmPwd.length() > 16) {
         AppUtils.showToast( R.string.text_pwd_valid_format);
         return false;
     }

     if (!pwd.equals(confirmPwd)) {
               AppUtils.showToast( R.string.text_pwd_different);
               return false;
     }

     return true;
   }
}
