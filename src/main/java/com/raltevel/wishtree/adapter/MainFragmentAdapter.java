/*
 * Pager adapter for the main screen that builds the tree, message, contact and user pages, leaving
 * out the tree page when App.isCheck is true for the activity. Tab titles come from a copy of the
 * tabs list, whose size also sets the page count. goBack and showFriendHome reach the tree page
 * only when it sits at index 0.
 */
package com.raltevel.wishtree.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltevel.wishtree.bean.Tab;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.fragment.ContactFragment;
import com.raltevel.wishtree.ui.fragment.MessageFragment;
import com.raltevel.wishtree.ui.fragment.TreeFragment;
import com.raltevel.wishtree.ui.fragment.UserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 加载主界面fragment的适配器
 */

public class MainFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<Tab> tabs = new ArrayList<>();

    public MainFragmentAdapter(FragmentManager fm, List<Tab> tabs, Activity activity) {
        super(fm);
        // The tabs are copied, so later changes to the caller's list do not affect the titles or
        // the count.
        this.tabs.addAll(tabs);

        //创建fragment
        if (!App.getInstance().isCheck(activity)) {//isCheck 为 true 时不显示愿望树界面
            fragments.add(new TreeFragment());
        }
        fragments.add(new MessageFragment());
        fragments.add(new ContactFragment());
        fragments.add(new UserFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The tabs list must hold as many entries as fragments were built, three or four, or
        // getFragment indexes past the end.
        return tabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    /** The tree page walks back its history; without a tree page (review mode) nothing to do. */
    public boolean goBack() {
        // The && only casts after the instanceof check passes, so a list without the tree page
        // returns false.
        return fragments.get(0) instanceof TreeFragment && ((TreeFragment) fragments.get(0)).performGoBack();
    }

    /** Opens a friend's page on the tree page, when there is one. */
    public void showFriendHome(String friendId, String nickName) {
        if (fragments.get(0) instanceof TreeFragment) {
            ((TreeFragment) fragments.get(0)).showFriendHome(friendId, nickName);
        }
    }
}
