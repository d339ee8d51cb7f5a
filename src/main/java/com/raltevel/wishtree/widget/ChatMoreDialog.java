/*
 * Shows a bottom menu of chat actions for one target: add or delete friend, blacklist, report and
 * cancel. The friend and blacklist buttons hand a string code to the caller's callback, "1" when
 * the target is a friend, "0" otherwise and "2" for blacklist. Report opens ReportActivity for the
 * target instead. Every button closes the dialog.
 */
package com.raltevel.wishtree.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.DialogChatMoreBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.ui.ReportActivity;

public class ChatMoreDialog extends Dialog {

    private DialogChatMoreBinding binding;
    private Context context;
    private ResultCallback resultCallback;
    private String targetId;
    private boolean isFriend;

    public ChatMoreDialog(Context context, String targetId, boolean isFriend, boolean showBlackList, ResultCallback<String> resultCallback) {
        super(context, R.style.commDialog);
        this.context = context;
        this.resultCallback = resultCallback;
        this.targetId = targetId;
        this.isFriend = isFriend;

        // The flags are passed on so that initView can hide or relabel buttons before the dialog
        // is shown.
        initView(isFriend, showBlackList);
    }

    private void initView(boolean isFriend, boolean showBlackList) {
        View view = View.inflate(getContext(), R.layout.dialog_chat_more, null);
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        // A non-friend hides the friend button; for a friend, the button is relabelled as a delete
        // action.
        if (!isFriend) {
            binding.addFriend.setVisibility(View.GONE);
        } else {
            binding.addFriend.setText("删除好友");
        }
        if (!showBlackList) {
            binding.blackList.setVisibility(View.GONE);
        }

        binding.addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the isFriend parameter captured when the listener was made, so the code
                // matches the label shown.
                if (isFriend) {
                    resultCallback.onResult("1");
                } else {
                    resultCallback.onResult("0");
                }
                dismiss();
            }
        });
        binding.blackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code "2" asks the caller to blacklist the target; the dialog closes after the
                // callback returns.
                resultCallback.onResult("2");
                dismiss();
            }
        });
        binding.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportActivity.class);
                // Type 1 and the target id are the extras ReportActivity receives for this report.
                intent.putExtra("type", 1);
                intent.putExtra("targetId", targetId);
                context.startActivity(intent);

                dismiss();
            }
        });
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Pins the dialog to the bottom edge at full screen width.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = AppUtils.getScreenSize().x;
        window.setAttributes(layoutParams);
    }
}
