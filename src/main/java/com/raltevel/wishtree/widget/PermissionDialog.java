/*
 * Centered card that shows the float-window permission layout and passes a click on its open
 * button to the caller's callback.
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
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.media.AppUtils;

public class PermissionDialog extends Dialog {
    private ResultCallback callback;

    public PermissionDialog(Context context, ResultCallback callback) {
        super(context, R.style.tradeDialog);
        this.callback = callback;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_float_window_permission, null);
        // White rounded background drawn in code.
        view.setBackground(AppUtils.createGradientDrawable(Color.WHITE, Color.WHITE, 8));
        setCanceledOnTouchOutside(true);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Leaves 32dp on each side of the centered window.
        lp.width = AppUtils.getScreenSize().x - AppUtils.dp2px(64);
        dialogWindow.setAttributes(lp);
        view.findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets null and the dialog is not dismissed here. Closing is left to
                // the callback or a touch outside.
                callback.onResult(null);
            }
        });
    }
}
