/*
 * Shows a square grey rounded panel from the dialog_voice layout, centred on screen, with no
 * controls wired here, so callers show and dismiss it themselves.
 */
package com.raltevel.wishtree.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.media.AppUtils;

public class VoiceDialog extends Dialog {

    public VoiceDialog(Context context) {
        super(context, R.style.failDialog);
        setupView();
    }

    private void setupView() {
        int grayColor = Color.parseColor("#7C7C7C");
        View view = View.inflate(getContext(), R.layout.dialog_voice, null);
        view.setBackground(AppUtils.createGradientDrawable(grayColor, grayColor, 6));

        // Touches outside do not close it, but the back key still can, because setCancelable keeps
        // the Dialog default.
        setCanceledOnTouchOutside(false);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width and height are both 120dp.
        layoutParams.width = layoutParams.height = AppUtils.dp2px(120);
        window.setAttributes(layoutParams);
    }
}
