/*
 * Collects a phone number for sign-up, reformats the field as the user types, and asks the server
 * to send a registration code. initView wires the formatter, the agreement text and the two
 * buttons. The code button runs obtainCode, which checks the number with spaces removed and only
 * then calls loadData. On a successful response, loadData opens RegisterCodeActivity with the
 * space-free number under "mobile" and 65537 under "from". The agreement line is one spannable
 * string whose two clickable ranges each open WebActivity.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.RegisterPhoneBinding;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.media.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegisterPhoneActivity extends BaseActivity<RegisterPhoneBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_phone;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Both colour arguments of createStrokeDrawable get the same pink, so the stroke and the
        // fill match.
        int color = getResources().getColor(R.color.main_pink_color);
        binding.obtainCode.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        binding.phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole field instead of the callback arguments, so formatting always
                // applies to the full current text.
                String target = binding.phone.getText().toString();
                String formatText = AppUtils.formatPhone(target);
                // This equality check ends the recursion: setText below fires this callback again,
                // and that second pass sees text that is already formatted and returns here.
                if (target.equals(formatText)) return;
                binding.phone.setText(formatText);
                // After the text is replaced, the caret goes back to the end, so typing continues
                // after the last character.
                binding.phone.setSelection(formatText.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        setupAgreementText();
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

    private void obtainCode() {
        // Strips the spaces the formatter inserts so that only the digits are measured; for
        // example "123 4567 8901" becomes "12345678901", length 11, which passes both checks.
        String mobile = binding.phone.getText().toString().replace(" ", "");
        if (mobile.length() == 0) {
            AppUtils.showToast(R.string.text_phone_empty);
            return;
        }
        // Only a lower bound is checked: fewer than 11 characters is rejected, and 11 or more goes
        // on to loadData.
        if (mobile.length() < 11){
            AppUtils.showToast(R.string.text_phone_error);
            return;
        }
       loadData();
    }

    @Override
    protected void loadData() {
        showLoading();
        // The field is read and stripped again here instead of being taken from obtainCode, so the
        // number sent is whatever the field holds at this moment.
        final String mobile = binding.phone.getText().toString().replace(" ", "");
        // The request runs on the IO scheduler and its result arrives on the main thread, so the
        // toast and startActivity in onResult run on the UI thread.
        ApiClient.createService().getRegisterCode(mobile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Void>>(this) {
                    @Override
                    public void onResult(final Response<Void> response) {
                        // The server's own message is shown, and finish is not called, so this
                        // screen stays below the code screen.
                        AppUtils.showToast(response.message);
                        Intent intent = new Intent(RegisterPhoneActivity.this,RegisterCodeActivity.class);
                        intent.putExtra("mobile",mobile);
                        // RegisterSettingPwdActivity routes a "from" value of 65537 to
                        // registerPwd.
                        intent.putExtra("from",65537);
                        startActivity(intent);
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * 设置注册协议文字
     */
    private void setupAgreementText(){
        // All offsets below come from searching this string, so it must keep its three single
        // spaces: the first space is at 7, "用户协议" spans 8–11, "和" is at 13, and "隐私政策" spans
        // 15–18, for a length of 19.
        String content = "注册及代表同意 用户协议 和 隐私政策";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int normalColor = getResources().getColor(R.color.input_hint_color);
        int linkColor = Color.parseColor("#5AC8FA");
        int index = content.indexOf(" ");
        // Hint colour covers the lead-in [0,7). On the next line, index+5 hard-codes the
        // four-character length of the first link name, giving the link colour on [8,12).
        builder.setSpan(new ForegroundColorSpan(normalColor),0,index,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(linkColor),index+1,index+5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index2 = content.indexOf("和");
        builder.setSpan(new ForegroundColorSpan(normalColor),index2,index2+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // lastIndexOf finds the space before the second link name (14), so the link colour runs
        // from 15 to the end.
        index = content.lastIndexOf(" ");
        builder.setSpan(new ForegroundColorSpan(linkColor),index+1,content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int userProtocolIndex = content.indexOf("用户协议");
        // Each clickable span opens WebActivity with a page address and a title. Its
        // updateDrawState drops the default underline and repaints in linkColor.
        ClickableSpan clickSpan0 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterPhoneActivity.this, WebActivity.class);
                intent.putExtra("url","https://m.app.example/#/agreeUser");
                intent.putExtra("title","用户协议");
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(linkColor);
            }
        };
        builder.setSpan(clickSpan0, userProtocolIndex, userProtocolIndex+"用户协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Searched separately from the colour spans, so this clickable range is [15,19) and
        // matches the coloured range.
        int yinsiIndex = content.indexOf("隐私政策");
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterPhoneActivity.this, WebActivity.class);
                intent.putExtra("url","https://m.app.example/#/agreePrivacy");
                intent.putExtra("title","隐私协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(linkColor);
            }
        };
        builder.setSpan(clickSpan1, yinsiIndex, yinsiIndex+"隐私政策".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight stops a tinted block from showing behind a pressed link. The
        // movement method is what makes the ClickableSpans respond to taps.
        binding.protocol.setHighlightColor(getResources().getColor(android.R.color.transparent));
        binding.protocol.setMovementMethod(LinkMovementMethod.getInstance());
        binding.protocol.setText(builder);
    }
}
