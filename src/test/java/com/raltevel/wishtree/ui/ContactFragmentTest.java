/*
 * Exercises the Contact tab against the server: friend lists split into intimate and normal
 * sections, the new-friend request count, creating a group from the contacts dialog, and deleting
 * a friend from a chat. Assertions compare the flattened texts of the friends fragment view. In
 * that text each section header is followed by its count and then its names, so an empty section
 * reads as the header plus 0. Changes made through the operator endpoint or by another user must
 * reach the open screen without any tap.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.ui.fragment.FriendsFragment;
import com.raltevel.wishtree.ui.fragment.GroupChatFragment;
import com.raltevel.wishtree.widget.MenuItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void friendsAreGroupedByIntimacyAndFollowTheServer() {
        Person me = Person.register("小明");
        Person red = Person.register("小红");
        Person gang = Person.register("小刚");
        me.befriend(red);
        me.befriend(gang);
        // The operator endpoint is called without a token before sign-in, so the very first load
        // already shows one friend in each section.
        Person.postWithoutToken("/operator/friends/intimacy", "userId", me.id, "friendId", red.id, "intimate", "1");
        MainActivity main = me.signIn();
        MainActivityTest.openTab(main, "联系人");
        View friends = friendsView(main);
        // Expected order: intimate header, count 1, its friend, then normal header, count 1, the
        // other friend.
        Host.waitFor("two groups", () -> MainActivityTest.texts(friends).toString().equals("[亲密好友, 1, 小红, 普通好友, 1, 小刚]"));

        Person.register("小芳").get("/api/friends/request?beUserId=" + me.id);
        MenuItemView newFriends = Host.view(R.id.layout_new_friends);
        // The count text carries a space on each side, so the comparison includes them.
        Host.waitFor("request counted", () -> " 1 ".equals(newFriends.getExtraDescTextView().getText().toString()));

        // the server moves 小刚 too (IM 1113): the normal group is left empty
        Person.postWithoutToken("/operator/friends/intimacy", "userId", me.id, "friendId", gang.id, "intimate", "1");
        // After the second move the intimate count is 2 with both names, and the normal section is
        // reduced to its header and 0.
        Host.waitFor("lists reloaded", () -> MainActivityTest.texts(friends).toString().equals("[亲密好友, 2, 小红, 小刚, 普通好友, 0]"));
    }

    @Test
    public void aGroupCreatedFromContactsShowsInTheGroupsList() {
        Person me = Person.register("小明");
        me.befriend(Person.register("小红"));
        me.befriend(Person.register("小刚"));
        MainActivity main = me.signIn();
        MainActivityTest.openTab(main, "联系人");
        Host.waitFor("friends", () -> MainActivityTest.texts(friendsView(main)).contains("小刚"));
        Host.tap(R.id.create_group);
        View dialog = Host.dialog().getWindow().getDecorView();
        Host.waitFor("choices", () -> MainActivityTest.texts(dialog).contains("小刚"));
        // Both friends are ticked before saving; the created group's default name joins creator
        // and picks with 、 in that order.
        MainActivityTest.tapText(dialog, "小红");
        MainActivityTest.tapText(dialog, "小刚");
        Host.tap(R.id.save);
        Host.waitForScreen(ChatActivity.class);
        Host.back();
        Host.waitForScreen(MainActivity.class);
        View groups = MainActivityTest.fragment(main.getSupportFragmentManager().getFragments(), GroupChatFragment.class).getView();
        Host.waitFor("group listed", () -> MainActivityTest.texts(groups).contains("小明、小红、小刚"));
    }

    @Test
    public void aFriendDeletedFromTheChatLeavesBothLists() {
        Person me = Person.register("小明");
        Person red = Person.register("小红");
        me.befriend(red);
        MainActivity main = me.signIn();
        MainActivityTest.openTab(main, "联系人");
        View friends = friendsView(main);
        Host.waitFor("friend listed", () -> MainActivityTest.texts(friends).contains("小红"));
        MainActivityTest.tapText(friends, "小红");
        Host.waitForScreen(ChatActivity.class);
        Host.tap(R.id.extra_op);
        Host.tapText("删除好友");
        Host.waitForScreen(MainActivity.class);
        Host.waitFor("friend gone", () -> MainActivityTest.texts(friends).toString().equals("[亲密好友, 0, 普通好友, 0]"));
        // The other user's friend list on the server must be emptied too, not only the local list.
        assertEquals(0, red.get("/api/friends/normal/list").getJSONArray("data").size());
    }

    /**
     * Finds the FriendsFragment among the main activity's fragments and returns its root view;
     * FriendRequestTest uses it as well.
     */
    static View friendsView(MainActivity main) {
        return MainActivityTest.fragment(main.getSupportFragmentManager().getFragments(), FriendsFragment.class).getView();
    }
}
