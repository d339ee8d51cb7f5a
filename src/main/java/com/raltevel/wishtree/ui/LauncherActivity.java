/*
 * Splash screen that fetches the app config while a three-second timer runs, then checks camera
 * permission, asks for privacy consent, and routes to the main or login screen. initView starts
 * the config request and initData posts message 0 after 3000 ms. Message 0 leads to either the
 * permission request or the privacy check, and the permission result also ends in the privacy
 * check. enterApp re-posts message 100 until configLoaded is set by any outcome of the config
 * request, then opens MainActivity when App holds a user and LoginActivity otherwise.
 */
package com.raltevel.wishtree.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityLauncherBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.widget.PrivacyDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends BaseActivity<ActivityLauncherBinding> {

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so other
     * results are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * Set once the config request has ended, answered or not; enterApp keeps waiting until it is
     * true.
     */
    private boolean configLoaded = false;

    /**
     * Both messages in use, 0 from initData and 100 from enterApp, arrive here; any what other
     * than 100 takes the permission branch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // what == 100: retry entering the app once the config has been loaded
            if (msg != null && msg.what == 100) {
                enterApp();
                return;
            }
            // A granted camera permission skips the whole permission request and goes straight to
            // the privacy check.
            if (AppUtils.hasPermission(Manifest.permission.CAMERA)) {
                checkPrivacyProtocol();
            } else {
                requestPermissions();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app-wide isMainStarted flag is already set, the splash closes at once instead
        // of routing again.
        if (App.getInstance().isMainStarted) {
            finish();
            return;
        }
    }

    @Override
    protected void initView() {
        // The config request starts here so it can run during the 3000 ms delay posted by
        // initData.
        requestConfig();
    }

    @Override
    protected void initData() {
        // Message 0 fires the permission branch of handleMessage after the splash delay.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    private void checkPrivacyProtocol() {
        // A recorded consent skips the dialog; otherwise entry waits for the dialog's callback,
        // whatever data it passes.
        if (App.getInstance().hasReadPrivateProtocol) {
            enterApp();
            return;
        }
        new PrivacyDialog(this, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                enterApp();
            }
        }).show();
    }

    /**
     * Example: if the config answer lands 1000 ms after the timer fires, enterApp runs about four
     * times before it moves on.
     */
    private void enterApp() {
        // Until the config request has ended, this re-checks every 300 ms through message 100.
        if (!configLoaded) {
            handler.sendEmptyMessageDelayed(100, 300);
            return;
        }
        // A user kept on App goes to MainActivity in a new task; without one the login screen
        // opens, and either way the splash finishes.
        if (App.getInstance().user != null) {
            Intent i = new Intent(LauncherActivity.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            startActivity(new Intent(LauncherActivity.this, LoginActivity.class));
        }
        finish();
    }

    /**
     * Sends the channel and version code; callbacks run on the main thread, so configLoaded is
     * written on the same thread that enterApp reads it on.
     */
    private void requestConfig() {
        ApiClient.createService().getAppConfig(AppUtils.getChannel(this), AppUtils.getVersionCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        // Only data equal to "1" sets isCheck; null or any other text clears it,
                        // and the result is saved under "isCheck".
                        App.getInstance().isCheck = "1".equals(response.data);
                        configLoaded = true;
                        AppUtils.saveData("isCheck", App.getInstance().isCheck);
                    }

                    @Override
                    public void onFail(Response<String> response) {
                        // The flag saved by an earlier start stays, and the splash goes on.
                        super.onFail(response);
                        configLoaded = true;
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        configLoaded = true;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both pending messages stops a delayed permission flow or enterApp retry from
        // running after the screen is gone.
        handler.removeMessages(0);
        handler.removeMessages(100);
        handler = null;
    }

    private void requestPermissions() {
        // The request asks for the whole list at once, not only the camera permission that
        // handleMessage checks.
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.INTERNET);
        list.add(Manifest.permission.ACCESS_NETWORK_STATE);
        list.add(Manifest.permission.READ_PHONE_STATE);
        list.add(Manifest.permission.RECORD_AUDIO);
        list.add(Manifest.permission.CAMERA);
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        list.add(Manifest.permission.VIBRATE);
        ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for REQUEST_PERMISSIONS are handled; any other request code is left to the
        // base class.
        if (requestCode == REQUEST_PERMISSIONS) {
            // A denial shows a toast once, and checkPrivacyProtocol runs either way.
            for (int state : grantResults) {
                if (state == PackageManager.PERMISSION_DENIED) {
                    AppUtils.showToast(R.string.text_error_no_permission);
                    break;
                }
            }
            checkPrivacyProtocol();
        }
    }
}
