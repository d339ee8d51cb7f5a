/*
 * Bottom sheet that reuses the photo-choice layout to ask for a gender. Its two option buttons are
 * relabelled, and each reports a fixed code string through the callback.
 */
package com.raltevel.wishtree.widget;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.DialogChoosePhotoBinding;
import com.raltevel.wishtree.media.AppUtils;

public class GenderDialog extends Dialog {
    private DialogChoosePhotoBinding binding;
    private ResultCallback<String> callback;


    public GenderDialog(Context context, ResultCallback<String> callback) {
        super(context, R.style.commDialog);
        this.callback = callback;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_choose_photo, null);
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        binding.album.setText(getContext().getString(R.string.text_gender_women));
        binding.takePhoto.setText(getContext().getString(R.string.text_gender_man));
        // The album button now stands for women and reports "0". The dialog is dismissed before
        // the callback runs.
        binding.album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onResult("0");
            }
        });
        // The take-photo button now stands for man and reports "1".
        binding.takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onResult("1");
            }
        });
        // Cancel only closes the dialog, and the callback is not called.
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Anchors the window to the bottom edge at full screen width; the height stays as the
        // layout sets it.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = AppUtils.getScreenSize().x;
        dialogWindow.setAttributes(lp);
    }

}
