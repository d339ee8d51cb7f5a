/*
 * Exercises MainActivity's tabs: their titles, the badges on contacts and messages, notifications
 * and deep links that switch tabs, and review mode. Review mode leaves out the first of the four
 * tabs, so every other tab moves one place left. PageLog, a shadow from TreeFragmentTest, lets
 * lastPage report the page the tree tab loaded. The static helpers below find tabs, badges,
 * fragments and texts by walking the view and fragment trees.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TreeFragmentTest.PageLog.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void fourTabsWithBadgesPushesAndLinksOnTheirTabs() {
        Person me = Person.register("小明");
        Person friend = Person.register("小红");
        me.befriend(friend);
        MainActivity main = me.signIn();
        assertEquals("[许愿树, 消息, 联系人, 我的]", titles(main).toString());

        // Another user's friend request goes straight to the server. The contacts tab, at position
        // 2, must then show the count as " 1 ", with a space on each side.
        Person.register("小刚").get("/api/friends/request?beUserId=" + me.id);
        Host.waitFor("contacts badge", () -> " 1 ".equals(badge(main, 2)));
        Host.tapNotification("您收到一条好友申请通知");
        // Tapping the friend-request notification must both select tab 2 and hide its badge.
        Host.waitFor("contacts tab, its badge gone", () -> main.binding.tabLayout.getSelectedTabPosition() == 2 && badge(main, 2) == null);

        friend.sendText("PRIVATE", me.id, "你好");
        // A message shows a dot, whose text is "", so only the badge's presence is checked.
        Host.waitFor("message dot", () -> badge(main, 1) != null);
        Host.tapNotification("你好");
        Host.waitForScreen(ChatActivity.class);
        Host.waitFor("the chat's title", () -> "小红".equals(((TextView) Host.view(R.id.title)).getText().toString()));

        // The link carries the friend's id and a percent-encoded name. It must bring MainActivity
        // back, select the tree tab at 0 and load a friendHome page with the id and the name as
        // Uri.encode gives it.
        Host.open("wishtree://trader/contact?id=" + friend.id + "&name=%E5%B0%8F%E7%BA%A2");
        Host.waitForScreen(MainActivity.class);
        Host.waitFor("tree tab", () -> main.binding.tabLayout.getSelectedTabPosition() == 0);
        assertEquals("https://h5.example/wishtree/#/friendHome?friendId=" + friend.id + "&friendName=" + Uri.encode("小红"), TreeFragmentTest.lastPage(main));
        // the link is handled once: coming back to the main screen later keeps the user's tab
        openTab(main, "联系人");
        Host.tap(R.id.layout_new_friends);
        Host.waitForScreen(NewFriendActivity.class);
        Host.back();
        Host.waitForScreen(MainActivity.class);
        // After 600 ms the tab must still be contacts, so the link was not acted on again.
        Host.run(600);
        assertEquals(2, main.binding.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void reviewModeLeavesOutTheTreeAndKeepsBadgesAndPushesOnTheirTabs() {
        // isCheck is set before sign-in, so MainActivity has three tabs and every position shifts
        // down by one: messages at 0, contacts at 1.
        App.getInstance().isCheck = true;
        Person me = Person.register("小明");
        Person friend = Person.register("小红");
        me.befriend(friend);
        MainActivity main = me.signIn();
        assertEquals("[消息, 联系人, 我的]", titles(main).toString());

        Person.register("小刚").get("/api/friends/request?beUserId=" + me.id);
        friend.sendText("PRIVATE", me.id, "你好");
        Host.waitFor("contacts badge", () -> " 1 ".equals(badge(main, 1)));
        Host.waitFor("message dot", () -> badge(main, 0) != null);

        Host.tapNotification("您收到一条好友申请通知");
        // The friend-request notification still picks contacts, now at 1. The conversation-list
        // link picks messages at 0.
        assertEquals(1, main.binding.tabLayout.getSelectedTabPosition());
        Host.open("rong://com.raltevel.wishtree/conversationlist");
        assertEquals(0, main.binding.tabLayout.getSelectedTabPosition());
        // a friend's tree asked for (chat title, link) has no page to open and changes nothing
        Host.open("wishtree://trader/contact?id=" + friend.id + "&name=x");
        assertEquals(0, main.binding.tabLayout.getSelectedTabPosition());
    }

    // ---- helpers shared by the tests of the main screen's tabs ----

    static List<String> titles(MainActivity main) {
        // Titles are read from R.id.text in each tab's custom view, in tab order. A tab without a
        // custom view would throw a NullPointerException.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < main.binding.tabLayout.getTabCount(); i++) {
            out.add(((TextView) main.binding.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.text)).getText().toString());
        }
        return out;
    }

    /** The badge text of the tab at this position ("" for a dot), null when hidden. */
    static String badge(MainActivity main, int position) {
        TextView count = main.binding.tabLayout.getTabAt(position).getCustomView().findViewById(R.id.count);
        // Visibility alone decides hidden or shown. A shown badge may have empty text (a dot), so
        // callers compare with null to ask whether any badge is shown.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    /** The user taps the tab with this title. */
    static void openTab(MainActivity main, String title) {
        // The index is found by title, so the call works with or without the tree tab. An unknown
        // title gives -1, for which getTabAt returns null and select then throws.
        TabLayout.Tab tab = main.binding.tabLayout.getTabAt(titles(main).indexOf(title));
        tab.select();
        Host.run(300);
    }

    /** The first fragment of this type, nested ones included. */
    static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        // Depth-first: each fragment is tested before its children. A match nested in the first
        // fragment wins over a later top-level one.
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = fragment(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under root, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A hidden view hides its whole subtree, so nothing under it is collected.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        // Texts come in depth-first child order, with a parent's own text before its children's.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the shown view under root whose text starts with this text (or its tappable parent). */
    static void tapText(View root, String text) {
        View v = withText(root, text);
        // The walk climbs to the nearest clickable ancestor. If none is clickable, the topmost
        // view is kept, and the performClick assertion fails unless that view has a click
        // listener.
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // v is null only when withText found no shown text starting with the given one.
        assertNotNull("nothing shows " + text, v);
        assertTrue(v.performClick());
        Host.run(300);
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // This is a prefix match and the first hit in depth-first order wins: "Ab" finds a view
        // showing "Abc".
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
