/*
 * Shows a web page in a com.tencent.smtt WebView, taking the address and the title-bar text from
 * the starting intent's "url" and "title" extras. initView sets up the title bar, builds the
 * WebView through initWebView, shows the loading indicator and only then starts the load.
 * PageFinishedClient hides the indicator once the page finishes. The title-bar back image and the
 * hardware back key both go through goBack, which steps back through page history before closing.
 * onDestroy detaches the WebView and then destroys it.
 */
package com.raltevel.wishtree.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.common.JavaScriptInterface;
import com.raltevel.wishtree.databinding.ActivityWebViewBinding;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity<ActivityWebViewBinding> {
    /**
     * Stays empty in this class; loadUrl receives it as the extra request headers.
     */
    private Map<String, String> headers = new HashMap<>();
    private WebView webView;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        // initWebView runs a few lines below and replaces this finish-only listener with one that
        // calls goBack.
        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.activityTitle.titleText.setText(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        initWebView();
        // The indicator goes up before loadUrl, so it is already showing when onPageFinished calls
        // dismissLoading.
        showLoading();
        webView.loadUrl(url, headers);
    }

    @Override
    protected void initData() {

    }

    private void initWebView() {
        // Built in code rather than in the layout and added to container, so onDestroy can remove
        // it from there before destroying it.
        webView = new WebView(this);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
            .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        binding.container.addView(webView);

        webView.setWebViewClient(new PageFinishedClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.requestFocusFromTouch();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Page scripts reach JavaScriptInterface under the name "wishtree"; this relies on
        // JavaScript being enabled just above.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "wishtree");
        webView.setVerticalScrollbarOverlay(false);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // once the page is loaded, the back button walks the page history first
        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
             @Override public void onClick(View v) {
                 goBack();
             }
         });
    }

    private class PageFinishedClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            dismissLoading();
        }
    }

    /**
     * Both the title-bar back image and the hardware back key use this. After following one link,
     * for example, canGoBack is true and the previous page returns. With no history left, the
     * activity closes.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true consumes the key, so the activity's default back handling, which
            // would finish it at once, never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from the container before destroy is called on it.
        binding.container.removeAllViews();
        webView.destroy();
    }
}
