/*
 * Handles errors from Rx subscriptions. It releases the owning screen's resources, prints the
 * stack trace, and then calls onError, which does nothing unless a subclass overrides it.
 */
package com.raltevel.wishtree.network;

import com.raltevel.wishtree.ui.BaseActivity;
import com.raltevel.wishtree.ui.fragment.BaseFragment;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {
    private BaseActivity mActivity;
    private BaseFragment mFragment;

    public ErrorConsumer(BaseActivity baseActivity) {
        this.mActivity = baseActivity;
    }

    public ErrorConsumer(BaseFragment baseFragment) {
        this.mFragment = baseFragment;
    }

    @Override
    public void accept(Throwable throwable) {
        closeResource();
        throwable.printStackTrace();
        onError();
    }

    public void onError() {
    }

    /**
     * Each constructor sets only one owner, so at most one branch runs.
     */
    public void closeResource() {
        if (this.mActivity != null) {
            this.mActivity.closeResource();
        }
        if (this.mFragment != null) {
            this.mFragment.closeResource();
        }
    }
}
