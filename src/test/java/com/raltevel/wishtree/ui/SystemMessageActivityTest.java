/*
 * Tests the system message list. Messages are posted through the operator endpoint with a tag
 * prefix made unique by nanoTime. The user opens the first row of the messages tab by clicking its
 * SwipeLayout surface, and SystemMessageActivity lists them newest first in pages of 20. The first
 * test loads the second page by pulling up at the bottom and opens the oldest message's link in
 * WebActivity. The second posts one more message and pulls down, expecting it first and no row
 * shown twice.
 */
package com.raltevel.wishtree.ui;

import static com.raltevel.wishtree.ui.MeSteps.row;
import static com.raltevel.wishtree.ui.MeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.ui.fragment.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    private static int rows() {
        return Host.<RecyclerView>view(R.id.recycler_view).getAdapter().getItemCount();
    }

    @Test
    public void listPagesThroughAndAMessageOpensItsLink() {
        // The nanoTime tag keeps these titles apart from messages other runs left on the same
        // server.
        String tag = "公告" + System.nanoTime() + "-";
        for (int i = 1; i <= 21; i++) {
            Person.postWithoutToken("/operator/system/msg", "title", tag + i, "content", "内容" + i,
                    "link", "https://m.app.example/notice/" + i);
        }
        Person.register("小明").signIn();
        MeSteps.openTab(3);
        RecyclerView messages = MeSteps.in(MessageFragment.class, R.id.recycler_view);
        ((SwipeLayout) Host.row(messages, 0).findViewById(R.id.swipe)).getSurfaceView().performClick();
        Host.waitForScreen(SystemMessageActivity.class);
        // 21 messages were posted, so the first page is full at 20 with message 21, the newest, on
        // top.
        Host.waitFor("first page", () -> rows() == 20);
        assertEquals(tag + 21, text(row(R.id.recycler_view, 0).findViewById(R.id.title)));
        assertEquals("内容21", text(row(R.id.recycler_view, 0).findViewById(R.id.content)));

        // After the second page loads, row 20 is message 1, the oldest.
        Host.<RecyclerView>view(R.id.recycler_view).scrollBy(0, 1000000);
        Host.pull(R.id.refresh, false);
        Host.waitFor("next page", () -> rows() > 20);
        assertEquals(tag + 1, text(row(R.id.recycler_view, 20).findViewById(R.id.title)));

        row(R.id.recycler_view, 20).performClick();
        WebActivity web = Host.waitForScreen(WebActivity.class);
        assertEquals(tag + 1, text(Host.view(R.id.title)));
        // The web view must have loaded the link that was posted with message 1.
        assertEquals("https://m.app.example/notice/1", shadowOf(Host.webView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void pullingDownShowsANewMessageFirstAndNoRowTwice() {
        String tag = "通知" + System.nanoTime() + "-";
        for (int i = 1; i <= 2; i++) {
            Person.postWithoutToken("/operator/system/msg", "title", tag + i, "content", "内容" + i);
        }
        Person.register("小明").signIn();
        MeSteps.openTab(3);
        RecyclerView messages = MeSteps.in(MessageFragment.class, R.id.recycler_view);
        ((SwipeLayout) Host.row(messages, 0).findViewById(R.id.swipe)).getSurfaceView().performClick();
        Host.waitForScreen(SystemMessageActivity.class);
        Host.waitFor("first page", () -> rows() > 0);
        // The count is read rather than assumed to be 2, since the first page may include messages
        // from other runs.
        int shown = rows();
        Person.postWithoutToken("/operator/system/msg", "title", tag + 3, "content", "内容3");
        Host.pull(R.id.refresh, true);
        Host.settle();
        // Refresh reloads only the first page: 5 shown rows become 6, and 20 stay 20. Appending
        // instead of replacing would give more, so this also rules out duplicates.
        assertEquals(Math.min(shown + 1, 20), rows());
        assertEquals(tag + 3, text(row(R.id.recycler_view, 0).findViewById(R.id.title)));
        // The previous newest message moves down to row 1.
        assertEquals(tag + 2, text(row(R.id.recycler_view, 1).findViewById(R.id.title)));
    }
}
