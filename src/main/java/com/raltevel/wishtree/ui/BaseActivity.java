/*
 * Base class for data-binding screens. onCreate forces portrait, hides the action bar, inflates
 * the subclass layout into binding, then calls initView and then initData, so both can use
 * binding. The class holds at most one loading dialog, shared by showLoading, dismissLoading and
 * closeResource. It also offers a full-screen retry dialog that calls loadData, helpers that style
 * the status bar, and a multipart upload helper. requestUserInfo refreshes the app-wide user,
 * saves it, starts the messaging client if it is not yet connected, and posts an update event.
 */
package com.raltevel.wishtree.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResourceCloser;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.im.CustomMessage;
import com.raltevel.wishtree.im.IMService;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity implements ResourceCloser {
    /**
     * Set from the subclass layout in onCreate and null before that, so subclasses should use it
     * only from initView, initData or later.
     */
    protected T binding;
    /**
     * Non-null only while a loading dialog is shown. showLoading checks it so dialogs never stack,
     * and dismissLoading sets it back to null.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatusBar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //竖屏
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Inflates getLayoutId() and installs it as the content view; it must run before initView
        // and initData, which both read binding.
        binding = DataBindingUtil.setContentView(this, getLayoutId());

        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public void showStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // On Marshmallow and later, content extends under the status bar and LIGHT_STATUS_BAR asks
        // for dark icons; below Marshmallow a gray bar color is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().setStatusBarColor(Color.parseColor("#999999"));
        }
        AppUtils.logMessage("显示状态栏");
    }

    /**
     * A color of 0 selects the time-of-day color from getStatusColor; any other value is used as
     * given. Below Marshmallow the method stops once the color is set.
     */
    public void hideStatusBar(int color) {
        AppUtils.logMessage("隐藏状态栏");
        if (color != 0)
            getWindow().setStatusBarColor(color);
        else
            getWindow().setStatusBarColor(getStatusColor());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // With a navigation bar the window draws the bar backgrounds; without one the layout is
        // extended into the navigation area while staying stable.
        if (checkDeviceHasNavigationBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().getDecorView().setSystemUiVisibility
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /**
     * Starts from the framework resource and then lets the system property override it.
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        // Looks up the platform bool resource by name; an id of 0 means it was not found, and the
        // result stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // Reads the system property qemu.hw.mainkeys by reflection. "1" forces false and "0"
            // forces true; any other value, or any reflection failure, keeps the resource result.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception ignored) {
        }
        return hasNavigationBar;
    }

    public void showLoading() {
        if (loadingDialog != null) {
            return;
        }
        // A 50dp square, applied both to the content view and to the dialog window attributes, so
        // the window itself matches the spinner size.
        int size = AppUtils.dp2px(50);
        final Dialog dialog = new Dialog(this, R.style.NormalWarnDialog);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        // Not cancelable, so the back key cannot close it; only dismissLoading does.
        dialog.setCancelable(false);
        View view = View.inflate(this, R.layout.loading_layout, null);
        view.setLayoutParams(lp);
        dialog.setContentView(view);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
        lp2.width = size;
        lp2.height = size;
        dialogWindow.setAttributes(lp2);
        loadingDialog = dialog;
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Each call builds a new full-screen dialog that is not stored, so dismissLoading does not
     * affect it. NOT_TOUCH_MODAL passes outside touches to the window behind. Refresh closes it
     * and calls loadData, which is a no-op unless a subclass overrides it.
     */
    public void showFailView() {
        final Dialog failDialog = new Dialog(this, R.style.failDialog);
        failDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        failDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        failDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_load_failed, null);
        failDialog.setContentView(view);
        int color = getResources().getColor(R.color.main_pink_color);
        view.findViewById(R.id.refresh).setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failDialog.dismiss();
                loadData();
            }
        });

        // The back key dismisses the dialog on release even though it is not cancelable. Returning
        // false leaves the event unconsumed.
        failDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        // Sizes the window to the full screen so the fail layout covers the activity.
        int screenWidth = AppUtils.getScreenSize().x;
        int screenHeight = AppUtils.getScreenSize().y;
        Window dialogWindow = failDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = screenWidth; // 宽度
        lp.height = screenHeight; // 高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        failDialog.show();
    }

    @Override
    public void closeResource() {
        dismissLoading();
    }

    /**
     * Default is a no-op; subclasses override it so the retry button in showFailView reloads their
     * content.
     */
    protected void loadData() {
    }

    protected void uploadFile(Uri file, final ResultCallback<String> callback) {
        // The Uri path is used directly as a local file path. The multipart part is named "file"
        // and carries the file's own name.
        File tempFile = new File(file.getPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), tempFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", tempFile.getName(), requestFile);
        ApiClient.createService().uploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> strResponse) {
                        callback.onResult(strResponse.data);
                    }

                    @Override
                    public void onFail(Response<String> stringResponse) {
                        callback.onResult(null);
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        callback.onResult(null);
                    }
                });
    }

    @SuppressLint("NewApi")
    public int getStatusColor() {
        int color;
        // Hours 7 through 19 inclusive, that is 07:00 to 19:59, give the first color. For example,
        // at 20:15 the hour is 20, so the second color is used.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 7 && hour <= 19) {
            color = Color.parseColor("#99D3FF");
        } else {
            color = Color.parseColor("#06183B");
        }
        return color;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen pauses, using the decor view's window token.
        // getSystemService can return null, hence the check.
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputmanger != null)
            inputmanger.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Fetches the profile, replaces the app-wide user, persists it under "user", and notifies
     * subscribers.
     */
    protected void requestUserInfo() {
        ApiClient.createService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<User>>(this) {
                    @Override
                    public void onResult(Response<User> userResponse) {
                        User userTemp = userResponse.data;
                        // The token is read from the current app-wide user before it is replaced,
                        // so the new object keeps the session token.
                        userTemp.token = App.getInstance().user.token;
                        App.getInstance().user = userTemp;
                        AppUtils.saveData("user", userTemp);
                        // The messaging client is initialised only while hasConnectServer is
                        // false.
                        if (!App.getInstance().hasConnectServer) {
                            initIM();
                        }
                        // Event code 3 carries the fresh user to EventBus subscribers.
                        EventBus.getDefault().post(new UpdateDataEvent(3, userResponse.data));
                    }

                    @Override
                    public void onFail(Response<User> userResponse) {
                        super.onFail(userResponse);
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                    }
                });
    }

    private void initIM() {
        // Initialises the client, registers CustomMessage (a failure is only printed and setup
        // continues), registers the event handlers, and connects with the stored token if a user
        // exists.
        RongIMClient.init(this, "YOUR_RONG_APP_KEY", false);
        try {
            RongIMClient.registerMessageType(CustomMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IMService.getInstance().registerEvent();
        if (App.getInstance().user != null)
            IMService.connect(App.getInstance().user.token);
    }
}
