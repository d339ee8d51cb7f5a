/*
 * Handles a parsed Response on an Rx subscription. It first releases the owning screen's
 * resources, then sends code 600 to the login screen and passes code 200 to onResult. Any other
 * code is logged and passed to onFail, which by default shows the server message as a toast.
 */
package com.raltevel.wishtree.network;

import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.BaseActivity;
import com.raltevel.wishtree.ui.fragment.BaseFragment;

import io.reactivex.functions.Consumer;

public class ResponseConsumer<T extends Response> implements Consumer<T> {
    private BaseActivity mActivity;
    private BaseFragment mFragment;

    public ResponseConsumer(BaseActivity baseActivity) {
        this.mActivity = baseActivity;
    }

    public ResponseConsumer(BaseFragment baseFragment) {
        this.mFragment = baseFragment;
    }

    @Override
    public void accept(T response) {
        closeResource();
        // Checked before isSuccess, so a 600 reaches neither onResult nor onFail.
        if (response.code == 600) {
            App.getInstance().gotoLoginActivity();
            return;
        }
        if (response.isSuccess()) {
            onResult(response);
            return;
        }
        AppUtils.logMessage(response.toString());
        onFail(response);
    }

    public void onResult(T response) {
    }

    public void onFail(T response) {
        AppUtils.showToast(response.message);
    }

    public void closeResource() {
        if (this.mFragment != null) {
            this.mFragment.closeResource();
        }
        if (this.mActivity != null) {
            this.mActivity.closeResource();
        }
    }
}
