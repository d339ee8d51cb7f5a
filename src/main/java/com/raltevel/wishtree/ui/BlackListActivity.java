/*
 * Shows the users returned by the blackList API in a vertical list. initView wires the back
 * button, the title and the adapter. initData calls loadData, which fetches the list and either
 * fills the adapter or reveals the empty view. Because loadData overrides the base hook, the retry
 * button of the base fail dialog refetches through the same path.
 */
package com.raltevel.wishtree.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.BlackListAdapter;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.databinding.ActivityBlackListBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BlackListActivity extends BaseActivity<ActivityBlackListBinding> {

    private BlackListAdapter blackListAdapter;

    @Override
    protected void initView() {
        binding.titleBinding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleBinding.titleText.setText(getString(R.string.text_black_list));
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        blackListAdapter = new BlackListAdapter(this);
        binding.recyclerView.setAdapter(blackListAdapter);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void loadData() {
        // The loading dialog is shown before the request. Both consumers receive this activity,
        // whose closeResource dismisses that dialog.
        showLoading();
        ApiClient.createService().blackList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<List<User>>>(this) {
                    @Override
                    public void onResult(Response<List<User>> listResponse) {
                        // Null or empty data reveals the empty view and leaves the adapter
                        // untouched; otherwise the users are appended with addItems.
                        if (AppUtils.isEmpty(listResponse.data)) {
                            showEmptyView();
                            return;
                        }
                        blackListAdapter.addItems(listResponse.data);
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Only makes the layout's empty placeholder visible.
     */
    public void showEmptyView() {
        binding.emptyView.setVisibility(View.VISIBLE);
    }
}
