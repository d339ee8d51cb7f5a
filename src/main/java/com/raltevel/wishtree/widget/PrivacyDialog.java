/*
 * Shows a consent dialog with the user-agreement and privacy-policy text, where the two bracketed
 * titles are tappable links. The constructor's single setupContent pass inflates and binds the
 * layout, wires both buttons, sizes the window and builds the span text. Agreeing stores the
 * consent flag in saved data and on the App instance, closes the dialog, then calls the callback
 * with null. Declining closes the dialog and finishes the host activity. Tapping a link opens
 * WebActivity over the dialog without closing it.
 */
package com.raltevel.wishtree.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.DialogPrivateBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.WebActivity;

public class PrivacyDialog extends Dialog {
    private DialogPrivateBinding binding;
    private ResultCallback callback;
    private Activity activity;

    public PrivacyDialog(Context context, ResultCallback callback) {
        super(context, R.style.tradeDialog);
        // The context must be an Activity, because the cast fails otherwise. The stored activity
        // is later used to finish the host on decline and to start WebActivity from the links.
        activity = (Activity) context;
        this.callback = callback;
        setupContent();
    }

    private void setupContent() {
        View view = View.inflate(getContext(), R.layout.dialog_private, null);
        // The binding is attached to the view already inflated, and setContentView installs that
        // same view, so the binding's fields refer to the dialog's visible content.
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        binding.getRoot().setBackground(AppUtils.createGradientDrawable(Color.WHITE, Color.WHITE, 8f));
        // Neither outside touches nor the back key close the dialog: the user agrees or declines.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        binding.title.setText("温馨提示");
        binding.confirm.setText("同意");
        binding.cancel.setText("不同意");
        binding.confirm.setOnClickListener(v -> {
            // The flag is written both to saved data and to the running App instance, so later
            // launches and the current process both see the consent. Dismissing before the
            // callback means the callback runs with the dialog already closed.
            AppUtils.saveData("hasReadPrivateProtocol", true);
            App.getInstance().hasReadPrivateProtocol = true;
            dismiss();
            callback.onResult(null);
        });
        binding.cancel.setOnClickListener(v -> {
            // Declining ends the whole host activity, not just the dialog, so the user cannot
            // continue without agreeing.
            dismiss();
            activity.finish();
        });

        int screenWidth = AppUtils.getScreenSize().x;
        // Leaves a 42dp margin on each side.
        int width = screenWidth - AppUtils.dp2px(42f * 2);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only width and gravity are changed, so the height keeps whatever value the window
        // attributes already hold.
        layoutParams.width = width;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        String userAgreementText = "亲爱的示例用户：\n" +
                "感谢您使用示例！我们非常重视您的个人信息和隐私安全。为了更好地保障您的个人权益，请您在使用我们的产品前，务必认真阅读并透彻理解《用户协议》、《隐私协议》(以 下简称“协议”)的全部内容，包括免除或者限制示例公司责任的免责条款及对用户的权利限制条款，审慎选择接受或不接受本协议。";

        // Make the agreement titles clickable links to their web pages
        String userAgreement = "《用户协议》";
        // The span bounds come from indexOf on the exact bracketed title, so each title must
        // appear word for word in the paragraph, and only its first occurrence becomes a link.
        int userIndex = userAgreementText.indexOf(userAgreement);
        SpannableString userStr = new SpannableString(userAgreementText);
        userStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, WebActivity.class);
                // Each link passes the page address under "url" and its heading under "title" to
                // WebActivity.
                intent.putExtra("url", "https://m.sample.example/wishtree/#/agreeUser");
                intent.putExtra("title", "用户协议");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The colour is set after the default link styling is applied, so links show in
                // pink, and turning off the underline overrides the default underline.
                ds.setColor(Color.parseColor("#FF4081"));
                ds.setUnderlineText(false);
            }
        }, userIndex, userIndex + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        String privacyAgreement = "《隐私协议》";
        int privacyIndex = userAgreementText.indexOf(privacyAgreement);
        userStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "https://m.sample.example/wishtree/#/agreePrivacy");
                intent.putExtra("title", "隐私协议");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF4081"));
                ds.setUnderlineText(false);
            }
        }, privacyIndex, privacyIndex + privacyAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        binding.content.setText(userStr);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the titles
        // would be coloured but would not respond.
        binding.content.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
