/*
 * Shows pending friend requests in a vertical RecyclerView. initView sets up the title bar and
 * creates the NewFriendAdapter, and initData requests the list on an IO thread and handles the
 * reply on the main thread. friendAdapter must therefore exist before the response callback runs.
 * A non-empty list is appended to the adapter; an empty one reveals the empty view and posts
 * UpdateDataEvent(1).
 */
package com.raltevel.wishtree.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.NewFriendAdapter;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.databinding.ActivityNewFriendBinding;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新朋友，显示待同意的朋友信息
 */

public class NewFriendActivity extends BaseActivity<ActivityNewFriendBinding> {
    /**
     * Created in initView and filled only from the response in initData.
     */
    private NewFriendAdapter friendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected void initView() {
        binding.activityTitle.titleText.setText(getString(R.string.text_new_friends));
        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        friendAdapter = new NewFriendAdapter(this);
        binding.recyclerView.setAdapter(friendAdapter);
    }

    @Override
    protected void initData() {
        //请求朋友请求列表数据
        ApiClient.createService().getFriendRequestList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<List<User>>>(this) {
                    @Override
                    public void onResult(Response<List<User>> response) {
                        if (AppUtils.isEmpty(response.data)) {
                            showEmptyView();
                            // Posted only for an empty result; MainActivity's UpdateDataEvent
                            // handler treats status 1 as neither 3, 5 nor 7 and so requests user
                            // info again.
                            EventBus.getDefault().post(new UpdateDataEvent(1));
                        } else {
                            // Items are appended with addItems, and the empty view stays hidden.
                            friendAdapter.addItems(response.data);
                        }
                    }
                }, new ErrorConsumer(this));
    }

    private void showEmptyView() {
        //显示无新朋友提示
        binding.emptyView.setVisibility(View.VISIBLE);
    }
}
