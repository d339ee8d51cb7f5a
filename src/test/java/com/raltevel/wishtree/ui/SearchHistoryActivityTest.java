/*
 * Checks message search inside a group chat. A group gets an early message with the keyword,
 * fifteen fillers and a later keyword message, so opening the chat leaves the early match scrolled
 * off. The test finds that message's index in the loaded chat, opens search from the group
 * settings and searches the keyword. It checks that the second result has the keyword coloured
 * pink over characters 2 to 4 and shows the sender's name. Tapping the result must bring back the
 * same ChatActivity scrolled to the match; shows reads the visible range from the chat's
 * LinearLayoutManager.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.im.ImKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    /** Whether the open chat shows its message at this position. */
    private static boolean shows(int position) {
        LinearLayoutManager layout = (LinearLayoutManager) ((RecyclerView) Host.view(R.id.recycler_view)).getLayoutManager();
        // The range is inclusive at both ends, so a partly visible first or last item counts as
        // shown.
        return layout.findFirstVisibleItemPosition() <= position && position <= layout.findLastVisibleItemPosition();
    }

    @Test
    public void matchesShowTheKeywordMarkedAndTappingOneOpensTheChatAtIt() {
        Person me = Person.register("小明");
        Person bob = Person.register("小红");
        String gid = ImKit.group(bob, me);
        ImKit.sendText(bob, "GROUP", gid, "今天天气很好");
        // The fifteen filler messages push the first keyword message beyond one screen of the
        // chat.
        for (int i = 1; i <= 15; i++) {
            ImKit.sendText(bob, "GROUP", gid, "第" + i + "条");
        }
        ImKit.sendText(bob, "GROUP", gid, "听说明天天气要变");
        MainActivity main = ImKit.signIn(me);
        RecyclerView list = ImKit.conversations(main);
        // Waits for two conversation rows and opens the one at index 1.
        Host.waitFor("group row", () -> list.getAdapter().getItemCount() == 2);
        ImKit.open(list, 1);
        Host.waitFor("history", () -> ImKit.chatTexts().endsWith("听说明天天气要变"));
        ChatActivity chat = (ChatActivity) Host.top();
        int at = -1;
        // The loop keeps the last index whose text equals the early keyword message; if none
        // matches, at stays -1 and the wait below can never pass because it requires match > 0.
        for (int i = 0; i < ImKit.chat().size(); i++) {
            if (ImKit.chat().get(i).getContent() instanceof TextMessage
                    && ((TextMessage) ImKit.chat().get(i).getContent()).getContent().equals("今天天气很好")) {
                at = i;
            }
        }
        final int match = at;
        // Confirms the chat opened at its newest messages with the match off screen, so the final
        // check proves that a jump happened.
        Host.waitFor("the chat at its newest messages", () -> match > 0 && !shows(match));
        Host.tap(R.id.extra_op);
        Host.waitForScreen(GroupSettingActivity.class);
        // Waits for the member tiles so the settings screen has loaded before search is tapped.
        Host.waitFor("members", () -> ((ViewGroup) Host.view(R.id.container)).getChildCount() > 0);
        Host.tap(R.id.search_history);
        Host.waitForScreen(SearchHistoryActivity.class);
        Host.type(R.id.input, "天气");
        ((TextView) Host.view(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = Host.view(R.id.recycler_view);
        // Both keyword messages match; row 1 holds the earlier one, so row 0 is the later one.
        Host.waitFor("matches", () -> results.getAdapter().getItemCount() == 2);
        TextView hit = Host.row(results, 1).findViewById(R.id.content);
        assertEquals("今天天气很好", hit.getText().toString());
        // The keyword starts at index 2 of the message, so exactly one pink span must start at 2
        // and end at 4.
        ForegroundColorSpan[] marks = ((Spanned) hit.getText()).getSpans(2, 4, ForegroundColorSpan.class);
        int pink = Host.app().getResources().getColor(R.color.main_pink_color);
        assertTrue(marks.length == 1 && marks[0].getForegroundColor() == pink
                && ((Spanned) hit.getText()).getSpanStart(marks[0]) == 2 && ((Spanned) hit.getText()).getSpanEnd(marks[0]) == 4);
        assertEquals("小红", ((TextView) Host.row(results, 1).findViewById(R.id.name)).getText().toString());

        Host.row(results, 1).performClick();
        Host.waitForScreen(ChatActivity.class);
        // The same instance on top means the existing chat was brought forward rather than a new
        // one opened.
        assertTrue(Host.top() == chat);
        Host.waitFor("the chat at the match", () -> shows(match));
    }
}
