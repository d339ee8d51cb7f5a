/*
 * Pager adapter for the contact screen with two fixed pages, friends first and then group chats,
 * whose tab titles come from a string array resource.
 */
package com.raltevel.wishtree.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.fragment.FriendsFragment;
import com.raltevel.wishtree.ui.fragment.GroupChatFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 好友与群聊页面的适配器
 */
public class ContactFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles = null;

    public ContactFragmentAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new FriendsFragment());
        fragments.add(new GroupChatFragment());
        // The titles are read through the App instance, so the constructor needs no Context
        // argument.
        titles = App.getInstance().getResources().getStringArray(R.array.text_array_contact);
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
        // The page count follows the title array, so that array needs exactly two entries to match
        // the two fragments; a larger count would make getFragment index past the end of the list.
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
