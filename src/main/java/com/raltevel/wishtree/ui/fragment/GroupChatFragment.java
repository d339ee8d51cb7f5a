/*
 * Lists the user's group chats in a RecyclerView using GroupAdapter in mode 1, reusing the friends
 * layout and its binding. requestGroups replaces the whole list with the server's result; it runs
 * from initData, on pull-to-refresh and on an UpdateDataEvent with status 2. Two more bus events
 * edit the list in place: a StatusEvent with status 5 removes one group by id, and a MessageEvent
 * whose message id is 0 renames a group. All three handlers run on the main thread while the
 * fragment is registered, from its first onStart until onDestroy.
 */
package com.raltevel.wishtree.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.GroupAdapter;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.databinding.FragmentFriendsBinding;
import com.raltevel.wishtree.event.MessageEvent;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatFragment extends BaseFragment<FragmentFriendsBinding> {
    private GroupAdapter groupAdapter;

    @Override
    public void initView() {
        // Passes 1 here where FriendsFragment passes 0 to the same adapter.
        groupAdapter = new GroupAdapter(getActivity(), 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataBinding.recyclerView.setLayoutManager(layoutManager);
        dataBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        dataBinding.recyclerView.setAdapter(groupAdapter);

        dataBinding.refresh.setEnableLoadMore(false);
        dataBinding.refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestGroups();
            }
        });
    }

    @Override
    public void initData() {
        requestGroups();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedUpdateData(UpdateDataEvent event) {
        // status 2 asks for the group list to be reloaded
        if (event.status == 2) {
            requestGroups();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedStatusChange(StatusEvent event) {
        switch (event.status) {
            // status 5 removes the group with the event's id
            case 5:
                groupAdapter.removeGroup(event.id);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(MessageEvent event) {
        switch (event.message.id) {
            // message 0 carries a group's new name
            case 0:
                if (event.message.group != null) {
                    // The group is matched by id against the adapter's live items list, and its
                    // name is changed in place, stopping at the first match. If none matches,
                    // nothing changes, but the list is still redrawn.
                    List<Group> groups = groupAdapter.items;
                    String id = event.message.group.id;
                    for (Group group : groups) {
                        if (group.id.equals(id)) {
                            group.name = event.message.group.name;
                            break;
                        }
                    }
                    groupAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void requestGroups() {
        ApiClient.createService().getGroupList().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(new ResponseConsumer<Response<List<Group>>>(this) {
            @Override
            public void onResult(Response<List<Group>> response) {
                // Clearing first makes each response a full replacement, so groups missing from
                // the new result disappear.
                groupAdapter.clearItems();
                groupAdapter.addItems(response.data);
            }
        }, new ErrorConsumer(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard is needed because onStart repeats each time the fragment becomes visible, and
        // EventBus rejects a second registration.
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
        // Ends the pull-to-refresh animation as well as the base class's loading indicator.
        dataBinding.refresh.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the page name "group_chat_fragment".
        MobclickAgent.onPageStart("group_chat_fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("group_chat_fragment");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends;
    }
}
