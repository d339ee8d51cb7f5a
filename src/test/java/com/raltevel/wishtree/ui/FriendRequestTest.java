/*
 * Covers friend requests from both sides: finding a user by id and sending a request with a note,
 * answering incoming requests in the new-friends screen, and searching an id that matches nobody.
 * rows() counts items in the new-friends recycler. tapInRow finds a visible row by nickname
 * prefix, clicks a button in it, and waits until a toast has shown and the name has left the list.
 * Each outcome is checked both on screen and through the server's request and friend lists for
 * each user.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void findsAUserByIdAndAsksWithANoteTheAnswerChangesTheList() {
        Person me = Person.register("小明");
        Person red = Person.register("小红");
        MainActivity main = me.signIn();
        MainActivityTest.openTab(main, "联系人");
        Host.tap(R.id.add);
        Host.waitForScreen(SearchFriendActivity.class);
        Host.type(R.id.content, red.id);
        Host.tap(R.id.extra_text);
        Host.waitForScreen(FriendInfoActivity.class);
        assertEquals("小红", ((TextView) Host.view(R.id.nick_name)).getText().toString());
        Host.tap(R.id.add_friend);
        Host.waitForScreen(AddFriendActivity.class);
        Host.type(R.id.message, "我是小明，你好");
        Host.tap(R.id.extra_text);
        Host.waitForScreen(FriendInfoActivity.class);
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());

        // The requested user's poll must contain a type 1104 entry, matched in escaped form
        // because that JSON sits inside a string.
        assertTrue(red.poll().toJSONString().contains("\\\"type\\\":1104"));
        JSONArray requests = red.get("/api/friends/req/list").getJSONArray("data");
        assertEquals("我是小明，你好", requests.getJSONObject(0).getString("reqNotes"));
        // The first request's reqId is used to accept it on the server, after which the friend
        // must appear in the contacts list on return.
        red.get("/api/friends/accept?operation=1&reqId=" + requests.getJSONObject(0).getString("reqId"));
        Host.back();
        Host.waitFor("friend listed", () -> MainActivityTest.texts(ContactFragmentTest.friendsView(main)).contains("小红"));
    }

    @Test
    public void requestsAreAcceptedOrRefusedInNewFriends() {
        Person me = Person.register("小明");
        Person red = Person.register("小红");
        Person gang = Person.register("小刚");
        MainActivity main = me.signIn();
        red.get("/api/friends/request?reqNotes=hi&beUserId=" + me.id);
        gang.get("/api/friends/request?reqNotes=hi&beUserId=" + me.id);
        // Two incoming requests show as a padded count on the badge of tab index 2.
        Host.waitFor("badge", () -> " 2 ".equals(MainActivityTest.badge(main, 2)));
        MainActivityTest.openTab(main, "联系人");
        Host.tap(R.id.layout_new_friends);
        Host.waitForScreen(NewFriendActivity.class);
        Host.waitFor("requests", () -> rows() == 2);
        tapInRow("小红", R.id.agree);
        assertEquals("已添加为好友", ShadowToast.getTextOfLatestToast());
        TextView count = ((com.raltevel.wishtree.widget.MenuItemView) main.findViewById(R.id.layout_new_friends)).getExtraDescTextView();
        // One acceptance lowers the new-friends count from 2 to 1.
        Host.waitFor("one request counted", () -> " 1 ".equals(count.getText().toString()));
        tapInRow("小刚", R.id.refuse);
        assertEquals("已拒绝好友申请", ShadowToast.getTextOfLatestToast());
        // Both rows are gone, so accepted and refused requests alike leave the list.
        assertEquals(0, rows());

        Host.back();
        View friends = ContactFragmentTest.friendsView(main);
        Host.waitFor("friend listed", () -> MainActivityTest.texts(friends).contains("小红"));
        assertFalse(MainActivityTest.texts(friends).contains("小刚"));
        // With no requests left the count view is hidden rather than showing 0.
        Host.waitFor("no requests counted", () -> count.getVisibility() == View.GONE);
        assertTrue(red.get("/api/friends/normal/list").toJSONString().contains(me.id));
        // A refused request leaves the refuser absent from the other user's server friend list.
        assertEquals(0, gang.get("/api/friends/normal/list").getJSONArray("data").size());
    }

    @Test
    public void anUnknownIdShowsTheEmptyView() {
        Person.register("小明").signIn();
        Host.launch(SearchFriendActivity.class);
        Host.type(R.id.content, "987654321");
        Host.tap(R.id.extra_text);
        Host.waitFor("empty view", () -> Host.view(R.id.empty_view).getVisibility() == View.VISIBLE);
        // The search screen stays on top, so no profile screen was opened for the unknown id.
        assertTrue(Host.top() instanceof SearchFriendActivity);
    }

    private static int rows() {
        return ((RecyclerView) Host.view(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static void tapInRow(String name, int id) {
        RecyclerView list = Host.view(R.id.recycler_view);
        // Only attached children are searched, so the row must be on screen; the prefix match
        // accepts a nickname followed by extra text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.nick_name)).getText().toString().startsWith(name)) {
                row.findViewById(id).performClick();
                // Waiting for both a toast and the name's removal ensures the caller's toast
                // assertion reads this answer's toast.
                Host.waitFor(name + " answered", () -> ShadowToast.shownToastCount() > 0 && !MainActivityTest.texts(list).toString().contains(name));
                return;
            }
        }
        // Reached when no visible row starts with the name.
        throw new AssertionError("no request from " + name);
    }
}
