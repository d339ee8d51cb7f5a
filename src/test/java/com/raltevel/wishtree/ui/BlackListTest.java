/*
 * Checks the three places the app blacklists a user from: a friend's profile, the more-options
 * dialog of a chat, and the delete action on a conversation row. It also checks the black list
 * screen that lifts entries. Success is judged on screen by a toast, a hidden button or a removed
 * row, and again on the server. There a blacklisted sender's /im/send returns code 405 and a freed
 * one returns 200. row() finds list rows by their visible text.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.ui.fragment.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void blacklistedFromAProfileAChatAndAConversationTheirMessagesAreRefused() {
        Person me = Person.register("小明");
        Person red = Person.register("小红");
        Person gang = Person.register("小刚");
        Person fang = Person.register("小芳");
        // Two of the users become friends and show as contacts; fang is no friend and reaches this
        // user only by messaging.
        me.befriend(red);
        me.befriend(gang);
        MainActivity main = me.signIn();

        // a friend's profile
        Host.launch(SearchFriendActivity.class);
        // R.id.extra_text serves twice: on the search screen it runs the search, and on the
        // profile it blacklists, after which it hides.
        Host.type(R.id.content, red.id);
        Host.tap(R.id.extra_text);
        Host.waitForScreen(FriendInfoActivity.class);
        Host.tap(R.id.extra_text);
        Host.waitFor("blacklisted", () -> Host.view(R.id.extra_text).getVisibility() == View.GONE);
        assertEquals("已加入黑名单", ShadowToast.getTextOfLatestToast());
        Host.back();

        // the more-dialog of a chat
        MainActivityTest.openTab(main, "联系人");
        MainActivityTest.tapText(ContactFragmentTest.friendsView(main), "小刚");
        Host.waitForScreen(ChatActivity.class);
        Host.tap(R.id.extra_op);
        Host.tap(R.id.black_list);
        // Both the toast and the closed dialog mark the end of the chat's blacklist action.
        Host.waitFor("blacklisted", () -> "已加入黑名单".equals(ShadowToast.getTextOfLatestToast()) && Host.dialog() == null);
        Host.back();

        // a conversation row
        Host.waitForScreen(MainActivity.class);
        MainActivityTest.openTab(main, "消息");
        // A message from a non-friend creates that sender's row on the Message tab.
        fang.sendText("PRIVATE", me.id, "在吗");
        RecyclerView conversations = MainActivityTest.fragment(main.getSupportFragmentManager().getFragments(), MessageFragment.class)
                .getView().findViewById(R.id.recycler_view);
        Host.waitFor("conversation", () -> row(conversations, "小芳") != null);
        // The row's delete action is the third path, and the row must then disappear.
        row(conversations, "小芳").findViewById(R.id.delete_text).performClick();
        Host.waitFor("row gone", () -> row(conversations, "小芳") == null);

        // All three paths reached the server.
        assertEquals(3, me.get("/api/black/list").getJSONArray("data").size());
        for (Person p : new Person[]{red, gang, fang}) {
            // Each blacklisted sender is now answered with code 405 when writing to this user.
            assertEquals(405, p.sendText("PRIVATE", me.id, "hi").getIntValue("code"));
        }
    }

    @Test
    public void theBlackListScreenListsAndRemoves() {
        Person me = Person.register("小明");
        Person red = Person.register("小红");
        Person gang = Person.register("小刚");
        // Seeds the list through the API, so the screen has two entries when it opens.
        me.post("/api/black/list/add", "hitUserId", red.id);
        me.post("/api/black/list/add", "hitUserId", gang.id);
        MainActivity main = me.signIn();
        MainActivityTest.openTab(main, "我的");
        Host.tap(R.id.layout_black_list);
        Host.waitForScreen(BlackListActivity.class);
        RecyclerView list = Host.view(R.id.recycler_view);
        Host.waitFor("listed", () -> row(list, "小红") != null && row(list, "小刚") != null);

        row(list, "小红").findViewById(R.id.relieve).performClick();
        Host.waitFor("removed", () -> row(list, "小红") == null);
        // Lifting one entry lets that sender through again with code 200 while the other stays, so
        // the empty view remains hidden.
        assertEquals(200, red.sendText("PRIVATE", me.id, "hi").getIntValue("code"));
        assertEquals(View.GONE, Host.view(R.id.empty_view).getVisibility());
        row(list, "小刚").findViewById(R.id.relieve).performClick();
        Host.waitFor("empty", () -> Host.view(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertTrue(me.get("/api/black/list").getJSONArray("data").isEmpty());
    }

    /** The shown row of this list that shows the name. */
    static View row(RecyclerView list, String name) {
        // Only attached child views are checked, so a row scrolled off screen is not found.
        // Matching is by prefix: searching ab also matches a row showing abc, and the first
        // matching row wins; no match gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (String text : MainActivityTest.texts(row)) {
                if (text.startsWith(name)) {
                    return row;
                }
            }
        }
        return null;
    }
}
