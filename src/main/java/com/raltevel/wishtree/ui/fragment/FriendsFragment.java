/*
 * Shows the user's friends in two sections, a closed-friends group and a normal group, in a
 * vertical RecyclerView driven by GroupAdapter in mode 0. initData seeds both sections with empty
 * groups. requestFriends and requestClosedFriends then fetch their lists independently. Each
 * result is wrapped in a fresh Group with the same section title and handed to addGroup.
 * Pull-to-refresh and an UpdateDataEvent with status 0 both repeat the two requests, and
 * closeResource also ends the refresh animation.
 */
package com.raltevel.wishtree.ui.fragment;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.GroupAdapter;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.databinding.FragmentFriendsBinding;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsFragment extends BaseFragment<FragmentFriendsBinding> {
    private GroupAdapter groupAdapter;

    @Override
    public void initView() {
        groupAdapter = new GroupAdapter(getActivity(), 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataBinding.recyclerView.setLayoutManager(layoutManager);
        dataBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        dataBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a half-dp gap, converted to pixels through AppUtils.dp2px, under every
                // row as a divider.
                outRect.bottom = AppUtils.dp2px(0.5f);
            }
        });
        dataBinding.recyclerView.setAdapter(groupAdapter);

        // Only pull-down refresh is used; each list is fetched whole, with no paging.
        dataBinding.refresh.setEnableLoadMore(false);
        dataBinding.refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The two requests are independent, and their results may arrive in either order.
                requestFriends();
                requestClosedFriends();
            }
        });
    }

    @Override
    public void initData() {
        // Closed first, then normal: this fixes the section order before either request returns,
        // and later results carry the same R.string titles.
        List<Group> groups = new ArrayList<>();
        groups.add(new Group(getString(R.string.text_group_closed)));
        groups.add(new Group(getString(R.string.text_group_normal)));
        groupAdapter.addItems(groups);
        requestFriends();
        requestClosedFriends();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedUpdateEvent(UpdateDataEvent event) {
        // status 0 asks for the friend lists to be reloaded
        if (event.status == 0) {
            requestFriends();
            requestClosedFriends();
        }
    }

    private void requestFriends() {
        ApiClient.createService().getFriendList().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(new ResponseConsumer<Response<List<User>>>(this) {
            @Override
            public void onResult(Response<List<User>> response) {
                // An empty list replaces the old one too (the last friend left the group).
                Group group = new Group(getString(R.string.text_group_normal));
                // A null data field is treated like an empty list, so the section still receives
                // an empty Group.
                if (response.data != null) {
                    group.users.addAll(response.data);
                }
                // addGroup receives the whole rebuilt section, not only the new users.
                groupAdapter.addGroup(group);
            }
        }, new ErrorConsumer(this));
    }

    private void requestClosedFriends() {
        ApiClient.createService().getIntimacyList().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(new ResponseConsumer<Response<List<User>>>(this) {
            @Override
            public void onResult(Response<List<User>> response) {
                // An empty list replaces the old one too (the last friend left the group).
                Group group = new Group(getString(R.string.text_group_closed));
                if (response.data != null) {
                    group.users.addAll(response.data);
                }
                groupAdapter.addGroup(group);
            }
        }, new ErrorConsumer(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart repeats on every return to the foreground, and EventBus throws
        // when an object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void closeResource() {
        super.closeResource();
        // Stops the pull-to-refresh animation in addition to the loading indicator that the base
        // class hides.
        dataBinding.refresh.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same "friend_fragment" page name.
        MobclickAgent.onPageStart("friend_fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("friend_fragment");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends;
    }
}
