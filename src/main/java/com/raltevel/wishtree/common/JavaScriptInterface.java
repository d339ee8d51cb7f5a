package com.raltevel.wishtree.common;

import com.raltevel.wishtree.ui.BaseActivity;

/**
 * The "wishtree" bridge that the app's web pages call. It keeps the screen hosting the page.
 */
public class JavaScriptInterface {
    private BaseActivity activity;

    public JavaScriptInterface(BaseActivity activity) {
        this.activity = activity;
    }
}
