/*
 * Shows a centered confirmation box with a message and up to two buttons: left, which is the
 * confirm view, and right, which is the cancel view. An empty label hides its button, and the
 * divider shows only when both buttons are present. Each click dismisses the box and then calls
 * that side's callback with null. The text-color setters use the binding created in the
 * constructor.
 */
package com.raltevel.wishtree.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.DialogCommonBinding;
import com.raltevel.wishtree.media.AppUtils;

public class CommonDialog extends Dialog {

    private DialogCommonBinding binding;

    private Activity activity;
    private ResultCallback leftListener;
    private ResultCallback rightListener;

    public CommonDialog(Context context, String content, String leftText, ResultCallback leftListener,
                        String rightText, ResultCallback rightListener) {
        // context is cast to Activity, so passing any other Context throws ClassCastException.
        super(context, R.style.tradeDialog);

        this.activity = (Activity) context;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
        initView(content, leftText, rightText);
    }

    private void initView(String content, String leftText, String rightText) {
        View view = View.inflate(getContext(), R.layout.dialog_common, null);
        view.setBackground(AppUtils.createGradientDrawable(Color.WHITE, Color.WHITE, 4.0F));
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        binding.content.setText(content);
        // Each side is judged by AppUtils.isEmpty on its label. For example, leftText "OK" with an
        // empty rightText gives only the confirm button and no divider.
        if (AppUtils.isEmpty(leftText)) {
            binding.confirm.setVisibility(View.GONE);
        } else {
            binding.confirm.setText(leftText);
        }
        if (AppUtils.isEmpty(rightText)) {
            binding.cancel.setVisibility(View.GONE);
        } else {
            binding.cancel.setText(rightText);
        }
        if (!AppUtils.isEmpty(leftText) && !AppUtils.isEmpty(rightText)) {
            binding.dividerConfirm.setVisibility(View.VISIBLE);
        } else {
            binding.dividerConfirm.setVisibility(View.GONE);
        }
        // When exactly one button remains, the hidden one's weight is set to 0 so that it takes no
        // share of the row's weight.
        if (!AppUtils.isEmpty(leftText) && AppUtils.isEmpty(rightText)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.cancel.getLayoutParams();
            params.weight = 0;
            binding.cancel.setLayoutParams(params);
        } else if (AppUtils.isEmpty(leftText) && !AppUtils.isEmpty(rightText)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.confirm.getLayoutParams();
            params.weight = 0;
            binding.confirm.setLayoutParams(params);
        }

        binding.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Callbacks are optional; with a null listener, the button only closes the box.
                // The value passed to a callback is always null.
                if (leftListener != null) {
                    leftListener.onResult(null);
                }
            }
        });
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (rightListener != null) {
                    rightListener.onResult(null);
                }
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Two-thirds of the screen width.
        params.width = AppUtils.getScreenSize().x * 2 / 3;
        window.setAttributes(params);
    }

    /**
     * Colors the right button, which is the cancel view.
     */
    public void setRightTextColor(int color) {
        binding.cancel.setTextColor(color);
    }

    public void setLeftTextColor(int color) {
        binding.confirm.setTextColor(color);
    }
}
