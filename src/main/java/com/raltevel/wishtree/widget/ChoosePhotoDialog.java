/*
 * Shows a bottom-anchored, full-width sheet that offers two photo sources and a cancel action.
 * Choosing a source dismisses the sheet first and then passes the choice to the callback as the
 * string "album" or "take_photo". Cancel, or a tap outside the sheet, closes it without calling
 * the callback.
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

public class ChoosePhotoDialog extends Dialog {

    private DialogChoosePhotoBinding binding;
    private ResultCallback listener;

    public ChoosePhotoDialog(Context context, ResultCallback<String> listener) {
        super(context, R.style.commDialog);
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_choose_photo, null);
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        binding.album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the sheet is already closing when the
                // caller handles the choice.
                dismiss();
                listener.onResult("album");
            }
        });
        binding.takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onResult("take_photo");
            }
        });
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // The width is the full screen width in pixels from AppUtils, so with bottom gravity the
        // sheet spans the bottom edge.
        params.width = AppUtils.getScreenSize().x;
        window.setAttributes(params);
    }
}
