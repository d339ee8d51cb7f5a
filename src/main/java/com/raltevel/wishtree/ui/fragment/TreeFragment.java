/*
 * Hosts the wish tree H5 page in a WebView built in code and links it to the app. initView
 * configures the view, calls showLoading and loads the start page. MyWebViewClient prunes history
 * and hands alipay links to the system, and MyWebChromeClient turns JavaScript confirm and alert
 * into native dialogs. The fragment talks back to the page by calling global JavaScript functions
 * when its visibility changes or when StatusEvents arrive on the EventBus. It registers with the
 * bus in onStart and releases it, along with the WebView, in onDestroy.
 */
package com.raltevel.wishtree.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.FragmentTreeBinding;
import com.raltevel.wishtree.common.JavaScriptInterface;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.im.CustomMessage;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.BaseActivity;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TreeFragment extends BaseFragment<FragmentTreeBinding> {

    /**
     * Null until initWebView runs; the fragment's own methods check for null before using it.
     */
    private WebView mWebView;

    private MyWebChromeClient mChromeClient;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_tree;
    }

    @Override
    public void initView() {
        ((BaseActivity) getActivity()).hideStatusBar(0);
        // The WebView must exist before loadUrl on the next lines, since that goes through
        // mWebView.
        initWebView();
        showLoading();
        mWebView.loadUrl("https://h5.example/wishtree", null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebView() {
        // Created with the activity as context and added to the binding's container rather than
        // inflated, which lets onDestroy detach and destroy it.
        WebView webView = new WebView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        // From API 23 (M) a 30 dp top padding is added, converted to pixels by AppUtils.dp2px;
        // older versions get none.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            webView.setPadding(0,AppUtils.dp2px(30.0F),0,0);
        }
        dataBinding.container.addView(webView);
        webView.setWebViewClient(new MyWebViewClient());
        mChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(mChromeClient);

        webView.requestFocusFromTouch();// 支持获取手势焦点
        //取消滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSeting = webView.getSettings();
        // 设置允许访问文件数据
        webSeting.setAllowFileAccess(true);
        webSeting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置网页支持缩放
        webSeting.setSupportZoom(true);
        // 设置网页可以缩放
        webSeting.setBuiltInZoomControls(true);
        // 支持 viewport 宽度
        webSeting.setUseWideViewPort(true);
        // 设置网页能够缓存
        webSeting.setAppCacheEnabled(true);
        // 设置Dom存储API是否开启
        webSeting.setDomStorageEnabled(true);
        webSeting.setJavaScriptEnabled(true);   // 设置支持JavaScript
        // Page scripts can reach this JavaScriptInterface, bound to the hosting activity, as the
        // global object wishtree; it is usable only because JavaScript is enabled on the line
        // above.
        webView.addJavascriptInterface(new JavaScriptInterface((BaseActivity) getActivity()), "wishtree");
        webView.setVerticalScrollbarOverlay(false);   //纵向滚动条不覆盖内容
        // 地理定位
        webSeting.setGeolocationEnabled(true);    //启用地理定位
        webSeting.setAppCacheMaxSize(Long.MAX_VALUE);   //设置H5最大缓存空间
        // 媒体播放不需要用户手势
        webSeting.setMediaPlaybackRequiresUserGesture(false);
        webSeting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebView = webView;
    }

    private Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppUtils.logMessage("onPageStarted url=" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppUtils.logMessage("onPageFinished url=" + url);
            // Landing on the tree route wipes the back history, so performGoBack reports false
            // from there.
            if (url.endsWith("wishtree/#/tree")) {
                view.clearHistory();
            }
            // && binds tighter than ||, so this goes back either on a friendHome URL containing
            // the current user's id, or on any URL whose friend fields are both the literal text
            // null.
            if (url.contains("friendHome") && url.contains(App.getInstance().user.id)
                    || url.contains("friendId=null&friendName=null")) {
                mWebView.goBack();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading either alipay scheme itself; every
            // other URL gets the default handling.
            if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                startAlipayActivity(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    // 通过 Intent 打开支付宝链接
    public void startAlipayActivity(String url) {
        Intent intent;
        try {
            // URI_INTENT_SCHEME turns an intent-style URL into a full Intent. Adding the browsable
            // category and clearing the component means only activities that accept browsable
            // links can receive it.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            ContextCompat.startActivity(getActivity(), intent, null);
        } catch (Exception e) {
            // Any failure, such as a malformed URI or no activity to handle the Intent, ends in a
            // toast telling the user to install the payment app.
            e.printStackTrace();
            AppUtils.showToast("请先安装支付宝");
        }

    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // Returning true tells the WebView that this dialog owns the JsResult. The page's
            // confirm() stays blocked until a button calls confirm or cancel. The dialog is not
            // cancelable and its key listener consumes every key, back included, so the buttons
            // are the only way out.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // 页面在用户选择后才得到答复：确定为 true，取消为 false
            builder.setTitle("提示:")
                    .setMessage(message)
                    .setPositiveButton(
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            });
            //设置按钮true屏蔽系统的返回按钮
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    Log.i("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            // 禁止响应按back键的事件
            android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();

            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示:")
                    .setMessage(message)
                    .setPositiveButton(
                            "确定", null);
            //设置按钮true屏蔽系统的返回按钮
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    return true;
                }
            });
            builder.setCancelable(false);
            // 禁止响应按back键的事件
            android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();
            // Unlike onJsConfirm, the result is confirmed right after show, so the page's alert()
            // returns while the dialog is still on screen.
            result.confirm();

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url,
                                  final String message, String defaultValue, final JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached; super records it first, and the
        // status bar and page calls are skipped while there is no activity.
        if(getActivity()==null){
            return;
        }
        AppUtils.logMessage("isVisibleToUser=" + isVisibleToUser);
        if (isVisibleToUser) {
            ((BaseActivity) getActivity()).hideStatusBar(0);
            onPageVisibleChange(1);
        } else {
            ((BaseActivity) getActivity()).showStatusBar();
            onPageVisibleChange(0);
        }
    }

    private void onPageVisibleChange(int isVisible) {
        if (mWebView == null) {
            return;
        }
        // The page's onPageVisibleChange receives 1 for visible and 0 for hidden; the returned
        // value is ignored.
        mWebView.evaluateJavascript("javascript:onPageVisibleChange(" + isVisible + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * Returns true when the WebView took a back step. It returns false when there is no WebView or
     * no history, for example on the tree route after onPageFinished cleared it.
     */
    public boolean performGoBack() {
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack(); //后退
            return true;
        }
        return false;
    }

    public void showFriendHome(final String friendId, final String name) {
        if (AppUtils.isEmpty(friendId) || mWebView == null) {
            return;
        }
        if(App.getInstance().user.id.equals(friendId)){    //不能查看自己的好友页面
            return ;
        }
        // A pending history entry is popped first, and the friend page loads 100 ms later through
        // the view's message queue. friendId is inserted as is, while name is percent-encoded, so
        // "a b" becomes a%20b.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = "https://h5.example/wishtree/#/friendHome?friendId=" + friendId + "&friendName=" + Uri.encode(name);
                mWebView.loadUrl(url, null);
            }
        }, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again on every return to the foreground, and EventBus rejects a second
        // register, hence the guard; because unregistering waits for onDestroy, events still
        // arrive while stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            dataBinding.container.removeView(mWebView);
            mWebView.destroy();
        }
    }

    /**
     * Keeps the last non-null params from a status 10 event, so a later status 10 without params
     * re-sends the previous data. If none has arrived yet, nothing is sent.
     */
    private Object mWorldMessageCache;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedRefresh(final StatusEvent event) {
        if (mWebView == null) {
            return;
        }
        // Delivered on the main thread, as WebView calls require. Status 1 or 3 reloads the page,
        // 9 forwards a custom message, 10 forwards world chat data and 14 reports the page as
        // hidden. Status 15 returns to the start page, 16 loads a URL from params and 17 opens the
        // wish list; other values do nothing.
        if (event.status == 1 ||
                event.status == 3) {
            mWebView.reload();
        } else if (event.status == 9) {
            // Only CustomMessage content is forwarded; fastjson serializes its content field into
            // the argument literal, e.g. a map with a=1 yields onReceivedCustomMessage({"a":1}).
            if (!(event.message.getContent() instanceof CustomMessage)) {
                return;
            }
            CustomMessage customMessage = (CustomMessage) event.message.getContent();
            mWebView.evaluateJavascript("javascript:onReceivedCustomMessage(" + JSON.toJSONString(customMessage.content) + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });

        } else if (event.status == 10) {     //收到世界聊天消息

            if (event.params != null) {
                mWorldMessageCache = event.params;
            }
            if (mWorldMessageCache == null) {
                return;
            }
            String args = JSON.toJSONString(mWorldMessageCache);
            AppUtils.logMessage("传递给H5的世界聊天消息为：" + args);
            mWebView.loadUrl("javascript:onReceivedWorldChatMsg(" + args + ")");
        } else if (event.status == 14) {
            onPageVisibleChange(0);
        } else if (event.status == 15) {
            mWebView.loadUrl("https://h5.example/wishtree", null);
        } else if (event.status == 16) {
            // params must be non-null for this status; its toString value is the URL that gets
            // loaded.
            String url = event.params.toString();
            mWebView.loadUrl(url, null);
        } else if (event.status == 17) { //显示我的心愿列表
            mWebView.loadUrl("https://h5.example/wishtree/#/myVowList");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the analytics name
        // tree_fragment.
        MobclickAgent.onPageStart("tree_fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("tree_fragment");
    }

}
