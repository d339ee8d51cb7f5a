/*
 * Builds the contacts screen: a rounded search bar, a "new friends" row with a red count badge,
 * and a tab strip tied to a ViewPager of child pages. It also adds buttons that open the
 * new-friend, search and friend-search screens and a create-group dialog. The badge count comes
 * from requestNewFriendsCount, which runs once from initData and again whenever an UpdateDataEvent
 * with status 1 or 4 arrives on the main thread. After each successful fetch it updates the badge
 * and posts the badge text back onto the EventBus as status 5. The fragment stays registered on
 * the bus from its first onStart until onDestroy.
 */
package com.raltevel.wishtree.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.ContactFragmentAdapter;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.databinding.FragmentContactBinding;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.ui.BaseActivity;
import com.raltevel.wishtree.ui.NewFriendActivity;
import com.raltevel.wishtree.ui.SearchActivity;
import com.raltevel.wishtree.ui.SearchFriendActivity;
import com.raltevel.wishtree.widget.CreateGroupDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends BaseFragment<FragmentContactBinding> {
    private String[] tabTitles;
    private int accentColor;
    private ContactFragmentAdapter pagerAdapter;

    @Override
    public void initView() {
        tabTitles = getResources().getStringArray(R.array.text_array_contact);
        int searchBackgroundColor = Color.parseColor("#F5F5F5");
        accentColor = Color.parseColor("#FF3B30");
        dataBinding.layoutSearch.setBackground(AppUtils.createGradientDrawable(searchBackgroundColor,
            searchBackgroundColor, 50));

        // The badge is the row's extra-description TextView; it starts hidden and becomes visible
        // only when the request returns at least one pending friend request.
        TextView prompt = dataBinding.layoutNewFriends.getExtraDescTextView();
        prompt.setTextColor(Color.WHITE);
        prompt.setGravity(Gravity.CENTER);
        prompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        prompt.setBackground(AppUtils.createGradientDrawable(accentColor, accentColor, 30));
        prompt.setPadding(6, 3, 6, 3);
        prompt.setVisibility(View.GONE);

        pagerAdapter = new ContactFragmentAdapter(getChildFragmentManager());
        dataBinding.viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are retained
        // while swiping.
        dataBinding.viewPager.setOffscreenPageLimit(2);
        dataBinding.tabLayout.setupWithViewPager(dataBinding.viewPager);
        // setupWithViewPager fills the strip from the adapter; those tabs are cleared and rebuilt
        // from text_array_contact, so the titles and tags come from the string array.
        dataBinding.tabLayout.removeAllTabs();
        for (int i = 0; i < tabTitles.length; i++) {
            String title = tabTitles[i];
            TabLayout.Tab tab = dataBinding.tabLayout.newTab().setText(title);
            tab.setTag(title);
            dataBinding.tabLayout.addTab(tab);
        }

        dataBinding.layoutNewFriends.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewFriendActivity.class));
            }
        });

        dataBinding.layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        dataBinding.add.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchFriendActivity.class));
            }
        });

        dataBinding.createGroup.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The host activity must be a BaseActivity for this cast; the 0 and null arguments
                // are passed to CreateGroupDialog as they stand.
                new CreateGroupDialog((BaseActivity) getActivity(), 0, null).show();
            }
        });
    }

    @Override
    public void initData() {
        // A null event skips the status filter in requestNewFriendsCount, so the first load always
        // fetches.
        requestNewFriendsCount(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestNewFriendsCount(UpdateDataEvent event) {
        // only statuses 1 and 4 refresh the new-friend count
        if (event != null && event.status != 1 && event
            .status != 4) {
            return;
        }
        ApiClient.createService().getFriendRequestList().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(new ResponseConsumer<Response<List<User>>>(this) {
            @Override
            public void onResult(Response<List<User>> response) {
                String message = null;
                if (!AppUtils.isEmpty(response.data)) {
                    dataBinding.layoutNewFriends.getExtraDescTextView().setVisibility(View.VISIBLE);
                    // Badge text, traced: 7 pending requests give length 1 and become " 7 "; 42
                    // stays "42"; 150 has three digits and is capped to "99".
                    message = String.valueOf(response.data.size());
                    if (message.length() > 2) {
                        message = String.valueOf(99);
                    } else if (message.length() == 1) {
                        message = " " + message + " ";
                    }
                    dataBinding.layoutNewFriends.getExtraDescTextView().setText(message);
                } else {
                    // message stays null on this branch, so the status-5 event below carries null
                    // when there are no pending requests.
                    dataBinding.layoutNewFriends.getExtraDescTextView().setVisibility(View.GONE);
                }
                // pass the badge text on as status 5
                EventBus.getDefault().post(new UpdateDataEvent(5, message));
            }
        }, new ErrorConsumer(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground; the check avoids a second registration,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps the count listener active while the fragment is stopped
        // but not yet destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onPageStart in onResume is paired with onPageEnd in onPause under the same
        // "contact_fragment" page name.
        MobclickAgent.onPageStart("contact_fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("contact_fragment");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }
}
