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
    /**
     * Holds three or four fragments, depending on isCheck.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<Tab> tabs = new ArrayList<>();

    public MainFragmentAdapter(FragmentManager fm, List<Tab> tabs, Activity activity) {
        super(fm);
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
        // The count comes from tabs. If tabs has more entries than fragments, getFragment throws
        // IndexOutOfBoundsException.
        return tabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    public boolean goBack() {
        // Only valid when the tree page was created. Otherwise index 0 holds a MessageFragment,
        // and this cast throws ClassCastException.
        return ((TreeFragment) fragments.get(0)).performGoBack();
    }

    /**
     * Has the same requirement that index 0 holds a TreeFragment.
     */
    public void showFriendHome2(String friendId, String nickName) {
        ((TreeFragment) fragments.get(0)).showFriendHome(friendId, nickName);
    }
}
