/*
 * Shows a voice call in the front activity, or, with the overlay permission, directly over other
 * apps. showCallDialog opens the call; startTimer runs a one-second ticker on the App handler that
 * writes the elapsed time into whichever views exist. Hiding the dialog with
 * dismissCallDialog(false) keeps callDialog, so showCallWindow can shrink the call into a floating
 * window, and a tap on that window rebuilds the dialog from the kept one. dismissCallDialog(true)
 * ends the call: it stops the ticker, removes the window and clears the call state. Activity
 * lifecycle callbacks keep frontActivity current.
 */
package com.raltevel.wishtree.im;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.WindowCallBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.VoiceHelper;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.widget.CallDialog;
import com.raltevel.wishtree.widget.PermissionDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

/**
 * The voice call's screens: the call dialog, the small floating window it shrinks into, and the
 * call time shown in both. It also keeps the current call's parties for IMService's call record.
 * The dialog opens over the activity in front; with no activity in front it needs the overlay
 * permission.
 */
public class CallManager implements Application.ActivityLifecycleCallbacks {
    public String callerId;
    public Conversation.ConversationType conversationType;
    public String targetId;
    /**
     * Members of the group being called, shown in the dialog; cleared when the call ends.
     */
    public List<User> chatGroupUsers = new ArrayList<>();

    private final Application app;
    /**
     * Weak, so a finished activity is not kept alive by this manager. It is empty until an
     * activity resumes.
     */
    private WeakReference<Activity> frontActivity = new WeakReference<>(null);
    private CallDialog callDialog;
    private WindowCallBinding windowBinding;
    /**
     * True from startTimer until a new dialog opens or the call ends. It decides whether a rebuilt
     * dialog or a new window shows the elapsed time.
     */
    private boolean connected;
    /**
     * Wall-clock milliseconds at the moment of connection.
     */
    private long connectedAt;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Elapsed time since the connection. For example, 65000 ms after startTimer,
            // formatDuration receives 65000.
            String text = AppUtils.formatDuration(System.currentTimeMillis() - connectedAt);
            if (callDialog != null) {
                callDialog.setStatusText(text);
            }
            if (windowBinding != null) {
                windowBinding.time.setText(text);
            }
            // Reposts itself, so it keeps running once a second until stopTimer removes it.
            App.getInstance().handler.postDelayed(this, 1000);
        }
    };

    public CallManager(Application app) {
        this.app = app;
        // Registration is what lets onActivityResumed track the front activity; without it
        // dialogContext could only use the overlay path.
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * waiting: this side placed the call and waits for an answer; otherwise it is an incoming call
     * with answer and hang-up buttons.
     */
    public void showCallDialog(User user, Group group, boolean waiting) {
        Context context = dialogContext();
        // context is null when no live activity is in front and the overlay permission is missing.
        if (context == null || (user == null && group == null)) {
            AppUtils.logMessage("no screen to show the call on");
            return;
        }
        if (callDialog != null && callDialog.isShowing()) {
            // Only one call dialog shows at a time.
            callDialog.dismiss();
        }
        // A new call starts unconnected until startTimer runs.
        connected = false;
        callDialog = new CallDialog(context);
        asOverlay(callDialog, context);
        // When both user and group are given, user wins and the group is ignored.
        if (user != null) {
            callDialog.bindUser(user, waiting);
        } else {
            callDialog.bindGroup(group, waiting);
            callDialog.showMembers(chatGroupUsers);
        }
        callDialog.show();
    }

    /**
     * callEnded also stops the clock, removes the floating window and forgets the call.
     */
    public void dismissCallDialog(boolean callEnded) {
        // With callEnded false only the dialog is hidden; callDialog is kept so showCallWindow and
        // restoreCallDialog can copy its state.
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
        }
        if (callEnded) {
            // Dropping callDialog stops showCallWindow from opening a window for a call that has
            // ended.
            callDialog = null;
            stopTimer();
            dismissCallWindow();
            chatGroupUsers.clear();
            connected = false;
        }
    }

    /**
     * Shrinks the call (its dialog is already closed) into a floating window; a tap on the window
     * opens the dialog again. Without the overlay permission the dialog comes back and the user is
     * asked to grant it.
     */
    public void showCallWindow() {
        if (callDialog == null) {
            return;
        }
        if (!canDrawOverlays()) {
            restoreCallDialog();
            Activity activity = frontActivity.get();
            if (activity != null) {
                // A one-slot array lets the callback dismiss the dialog it was created for, since
                // the callback is built before the variable is assigned.
                final PermissionDialog[] holder = new PermissionDialog[1];
                holder[0] = new PermissionDialog(activity, new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        holder[0].dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + app.getPackageName()));
                        // Needed because the activity is started from the application context, not
                        // from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        app.startActivity(intent);
                    }
                });
                holder[0].show();
            }
            return;
        }
        // A window is already showing; adding its view a second time would fail.
        if (windowBinding != null) {
            return;
        }
        windowBinding = WindowCallBinding.inflate(LayoutInflater.from(app));
        View view = windowBinding.getRoot();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCallWindow();
                restoreCallDialog();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                overlayType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        // The window sits at the top-end corner, 100 dp down from the top.
        params.y = AppUtils.dp2px(100);
        if (connected) {
            // Fills in the time at once, so the window does not stay blank until the next tick.
            windowBinding.time.setText(AppUtils.formatDuration(System.currentTimeMillis() - connectedAt));
        }
        windowManager().addView(view, params);
    }

    public void dismissCallWindow() {
        if (windowBinding == null) {
            return;
        }
        try {
            // removeView can throw if the view is no longer attached. The exception is caught, and
            // windowBinding is cleared either way so a later showCallWindow can add a new window.
            windowManager().removeView(windowBinding.getRoot());
        } catch (Exception e) {
            e.printStackTrace();
        }
        windowBinding = null;
    }

    /**
     * Called when the call connects: the time starts from now and is shown every second.
     */
    public void startTimer() {
        connected = true;
        connectedAt = System.currentTimeMillis();
        // Removing before posting keeps a single ticker chain; a second startTimer would otherwise
        // update the time twice a second.
        App.getInstance().handler.removeCallbacks(ticker);
        App.getInstance().handler.post(ticker);
    }

    public void stopTimer() {
        App.getInstance().handler.removeCallbacks(ticker);
    }

    /**
     * A new dialog takes over the closed one's party and state; a connected call shows its
     * connected buttons and does not ring.
     */
    private void restoreCallDialog() {
        Context context = dialogContext();
        if (callDialog == null || context == null) {
            return;
        }
        // A fresh dialog is built because the kept one was dismissed, and it uses the current
        // context, which may differ from the one it was opened on.
        CallDialog dialog = new CallDialog(context);
        asOverlay(dialog, context);
        callDialog.copyTo(dialog);
        dialog.showMembers(chatGroupUsers);
        // The rebuilt dialog replaces the old one, so later dismiss and copy calls act on the
        // dialog now shown.
        callDialog = dialog;
        dialog.show();
        if (connected) {
            // Ringing state is shared by all VoiceHelper instances, so a new instance can stop a
            // ring started elsewhere.
            new VoiceHelper().stopRinging();
            dialog.showConnectedLayout();
            dialog.setStatusText(AppUtils.formatDuration(System.currentTimeMillis() - connectedAt));
        }
    }

    private Context dialogContext() {
        Activity activity = frontActivity.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        // Falls back to the application context only when overlays are allowed, and asOverlay then
        // gives the dialog an overlay window type.
        return canDrawOverlays() ? app : null;
    }

    private void asOverlay(Dialog dialog, Context context) {
        if (!(context instanceof Activity)) {
            // A dialog on the application context has no activity window, so it needs an overlay
            // window type to be shown.
            dialog.getWindow().setType(overlayType());
        }
    }

    private boolean canDrawOverlays() {
        // Before API 23 (M) the overlay permission is granted at install, so no runtime check is
        // made.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(app);
    }

    @SuppressWarnings("deprecation")
    private int overlayType() {
        // From API 26 (O) apps must use TYPE_APPLICATION_OVERLAY for windows over other apps;
        // earlier versions use TYPE_PHONE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    private WindowManager windowManager() {
        return (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The most recently resumed activity is treated as the one in front.
        frontActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the destroyed activity is the current one, so an activity
        // resumed later is not dropped.
        if (frontActivity.get() == activity) {
            frontActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
