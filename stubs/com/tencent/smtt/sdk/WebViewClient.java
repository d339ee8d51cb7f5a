// Stand-in for Tencent X5's WebViewClient: the page callbacks, called by the stand-in WebView from the platform's client.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
