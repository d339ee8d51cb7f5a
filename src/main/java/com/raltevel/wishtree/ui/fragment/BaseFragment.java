/*
 * Base for data-bound fragments: onCreateView inflates the subclass's layout, binds it into
 * dataBinding, then calls initView and initData in that order, so views and adapters exist before
 * any data is requested. Loading-indicator calls are forwarded to the hosting BaseActivity, and
 * closeResource hides that indicator.
 */
package com.raltevel.wishtree.ui.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltevel.wishtree.callback.ResourceCloser;
import com.raltevel.wishtree.ui.BaseActivity;

public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment implements ResourceCloser {
    protected T dataBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        dataBinding = DataBindingUtil.bind(view);
        initView();
        initData();
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void initData() {
        // Passes false for refresh; requestData does nothing unless a subclass overrides it.
        requestData(false);
    }

    protected void requestData(boolean refresh) {

    }

    @Override
    public void closeResource() {
        dismissLoading();
    }

    public void showLoading() {
        // Skipped while the fragment is detached, when getActivity returns null; the host must be
        // a BaseActivity or the cast fails.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void dismissLoading() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    public void showFailView(int errorCode, String text, String extra) {

    }
}
