/*
 * Shows the system notification list with pull-to-refresh and load-more paging. Both gestures go
 * through loadMessages, which requests page 1 on refresh and pageIndex otherwise, then appends the
 * returned rows and advances pageIndex. An empty page switches load-more off and leaves the rows
 * as they are. The blocking loading view appears only while the list has no rows.
 */
package com.raltevel.wishtree.ui;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.SystemMessageAdapter;
import com.raltevel.wishtree.bean.SystemMessage;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.databinding.ActivitySystemMessageBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity<ActivitySystemMessageBinding> {

    private SystemMessageAdapter adapter;
    /**
     * Next page for load-more; after any non-empty page it is one past the page just shown.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void initView() {
        binding.titleBinding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.titleBinding.titleText.setText("系统消息");
        adapter = new SystemMessageAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each row gets 12 dp on its left, top and right and nothing at the bottom, so
                // neighbouring rows are separated by a single 12 dp gap.
                int space = AppUtils.dp2px(12f);
                outRect.right = space;
                outRect.top = space;
                outRect.left = space;
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMessages(true);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMessages(false);
            }
        });
    }

    @Override
    protected void initData() {
        // The opening load asks for pageIndex, which is still 1 at this point.
        loadMessages(false);
    }

    @Override
    protected void loadData() {
        loadMessages(false);
    }

    /**
     * A refresh always asks for page 1, and its answer replaces the list, so that paging goes on
     * from page 2. A load-more uses pageIndex.
     */
    private void loadMessages(final boolean isRefresh) {
        int page = pageIndex;
        if (isRefresh) page = 1;
        // The loading view is shown only for an empty list; refresh or load-more over existing
        // rows relies on the refresh layout's own indicator.
        if (adapter.getItemCount() == 0) {
            showLoading();
        }
        ApiClient.createService().getNotificationList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<List<SystemMessage>>>(this) {
                    @Override
                    public void onResult(Response<List<SystemMessage>> result) {
                        // An empty page is taken as the end of the data: load-more is switched off
                        // and the shown rows stay unchanged.
                        if (AppUtils.isEmpty(result.data)) {
                            binding.refreshLayout.setEnableLoadMore(false);
                            return;
                        }
                        // A refreshed page 1 replaces the rows shown, newest first as on the first load.
                        if (isRefresh) {
                            adapter.clearItems();
                            pageIndex = 1;
                        }
                        // Example: with pageIndex at 3, a load-more fetches page 3 and leaves
                        // pageIndex at 4.
                        pageIndex++;
                        adapter.addItems(result.data);
                    }
                }, new ErrorConsumer(this));
    }

    @Override
    public void closeResource() {
        // Base cleanup runs first, then both refresh indicators are stopped.
        super.closeResource();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }
}
