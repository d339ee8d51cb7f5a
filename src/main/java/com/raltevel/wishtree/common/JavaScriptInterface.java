/*
 * Three entry points the page can call. pay and share pass the page's strings straight on, and
 * closeLoading ends the screen's loading state. Each method returns as soon as its work is queued,
 * so the page never waits on the screen.
 */
package com.raltevel.wishtree.common;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.ui.BaseActivity;
import com.raltevel.wishtree.ui.PayActivity;

/**
 * The "wishtree" bridge that the app's web pages call. It keeps the screen hosting the page. The page
 * calls in on the web view's own thread, so each method hands its work to the main thread.
 */
public class JavaScriptInterface {
    /**
     * Held for the bridge's whole life; every call goes through this one screen.
     */
    private BaseActivity activity;

    public JavaScriptInterface(BaseActivity activity) {
        this.activity = activity;
    }

    /** Opens the payment screen for a tree of this type and price. */
    @JavascriptInterface
    public void pay(final String treeType, final String money) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // treeType and money go through unparsed, exactly as the page sent them; the
                // payment screen reads them under these two keys.
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("treeType", treeType);
                intent.putExtra("money", money);
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void share(final String title, final String content, final String picUrl, final String targetUrl) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The four page values are passed on unchanged, nulls included.
                AppUtils.shareToWechat(activity, title, content, picUrl, targetUrl);
            }
        });
    }

    /** The page has loaded: closes the loading view the screen opened for it. */
    @JavascriptInterface
    public void closeLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoading();
            }
        });
    }
}
