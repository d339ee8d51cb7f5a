/*
 * Shows one image from a URL, scaled, in a full-screen dialog that closes on any tap. show()
 * applies immersive system-UI flags while the window is briefly non-focusable. dismiss() asks the
 * owning activity to show its status bar again. The context must be a BaseActivity.
 */
package com.raltevel.wishtree.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.ui.BaseActivity;

public class ImageDialog extends Dialog {

    private String imageUrl;
    private BaseActivity activity;

    public ImageDialog(Context context, String imageUrl) {
        super(context, R.style.sourceImageDialog);
        this.imageUrl = imageUrl;
        // The cast fails with ClassCastException for any context that is not a BaseActivity; the
        // activity is kept for dismiss().
        activity = (BaseActivity) context;

        initView(context);

        AppUtils.logMessage("图片地址url=" + imageUrl);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_image, null);
        setContentView(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);

        ImageLoader.loadScaledImage(imageUrl, imageView);
        // The listener is on the root view, so a tap anywhere on the image or around it closes the
        // dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = AppUtils.getScreenSize().x;
        layoutParams.height = AppUtils.getScreenSize().y;
        window.setAttributes(layoutParams);
    }

    private void applyImmersive(View decor) {
        // IMMERSIVE_STICKY first appeared in API 19, so older devices keep the default system UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void show() {
        // The window is shown non-focusable, gets the immersive flags on its decor view, and is
        // then made focusable again, so the flags are in place before the window takes focus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        applyImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the dialog is gone, so the activity can bring back its status bar.
        activity.showStatusBar();
    }
}
