/*
 * Tests the conversation list on the Message tab, using ImKit helpers that sign in, create groups,
 * send IM messages on another person's behalf and open list rows. The adapter shows a system row
 * at position 0 before the conversations, so rows() returns the adapter's conversation list and
 * rowOf turns a conversation's list index into its view position by adding one. The tests check
 * each row's text, unread badge, avatar and silence icon, the notifications posted, the two
 * actions behind a private row, the order after pinning, and the world-room strip on MainActivity.
 */
package com.raltevel.wishtree.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.MessageAdapter;
import com.raltevel.wishtree.bean.Message;
import com.raltevel.wishtree.im.ImKit;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.ChatActivity;
import com.raltevel.wishtree.ui.GroupSettingActivity;
import com.raltevel.wishtree.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private Person me;
    private Person bob;

    @Before
    public void setUp() {
        Host.boot();
        me = Person.register("小明");
        bob = Person.register("小红");
    }

    private static List<Message> rows(RecyclerView list) {
        // The adapter's conversation list, which does not include the system row.
        return ((MessageAdapter) list.getAdapter()).getMessages();
    }

    /** The list position of the conversation with this target (row 0 is the system message). */
    private static int rowOf(RecyclerView list, String targetId) {
        // Returns the first match; if no conversation has this target the AssertionError fails the
        // test and names the missing id.
        for (int i = 0; i < rows(list).size(); i++) {
            if (rows(list).get(i).targetId.equals(targetId)) {
                // For example, the conversation at list index 0 is drawn at view position 1.
                return i + 1;
            }
        }
        throw new AssertionError("no row for " + targetId);
    }

    @Test
    public void rowsShowTheOtherSideWithLastMessageAndUnreadUntilOpened() {
        String avatar = ImKit.setAvatar(bob);
        MainActivity main = ImKit.signIn(me);
        // A group made after sign-in already gets a row before anyone writes in it, which is what
        // the wait below expects.
        String gid = ImKit.group(bob, me);
        RecyclerView list = ImKit.conversations(main);
        Host.waitFor("the new group's row", () -> rows(list).size() == 1);
        ImKit.sendText(bob, "PRIVATE", me.id, "你好");
        ImKit.sendText(bob, "GROUP", gid, "大家好");
        // rowOf(list, gid) - 1 turns the view position back into the list index.
        Host.waitFor("two rows", () -> rows(list).size() == 2 && "大家好".equals(rows(list).get(rowOf(list, gid) - 1).newMessage));
        // name_sign holds the other side's name and the last message on two lines; for a group the
        // first line is the members' names joined with "、".
        assertEquals("小红\n你好", ImKit.text(list, rowOf(list, bob.id), R.id.name_sign));
        assertEquals(avatar, rows(list).get(rowOf(list, bob.id) - 1).user.profile);
        assertEquals("1", ImKit.text(list, rowOf(list, bob.id), R.id.count));
        assertTrue(ImKit.text(list, rowOf(list, bob.id), R.id.time).length() > 0);
        assertEquals("小红、小明\n大家好", ImKit.text(list, rowOf(list, gid), R.id.name_sign));
        // After one text from bob the group's badge reads 2, while the private row's badge reads
        // 1.
        assertEquals("2", ImKit.text(list, rowOf(list, gid), R.id.count));
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Two notifications, one for each conversation; the first carries the private text.
        assertEquals(2, shown.size());
        assertEquals("你好", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ImKit.open(list, rowOf(list, bob.id));
        Host.waitFor("history", () -> ImKit.chatTexts().equals("你好"));
        ImKit.sendText(bob, "GROUP", gid, "在吗");
        ImKit.sendText(bob, "PRIVATE", me.id, "看到了吗");
        // With the private chat open, the new private message goes into that chat, and the group
        // message raises the group badge from 2 to 3 below.
        Host.waitFor("reply in the open chat", () -> ImKit.chatTexts().equals("你好|看到了吗"));
        Host.back();
        // Opening the chat clears the private row's badge, so its count view is hidden.
        assertEquals(View.GONE, Host.row(list, rowOf(list, bob.id)).findViewById(R.id.count).getVisibility());
        assertEquals("小红\n看到了吗", ImKit.text(list, rowOf(list, bob.id), R.id.name_sign));
        assertEquals("3", ImKit.text(list, rowOf(list, gid), R.id.count));
        // Still two notifications, so neither message that arrived while the chat was open posted
        // one.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void theSystemRowNeverShowsAConversationsUnreadBadge() {
        MainActivity main = ImKit.signIn(me);
        RecyclerView list = ImKit.conversations(main);
        for (int i = 1; i <= 6; i++) {
            ImKit.sendText(Person.register("友" + i), "PRIVATE", me.id, "你好");
            final int n = i;
            Host.waitFor("row " + i, () -> rows(list).size() == n);
            // Binding position 0 after each new row redraws the system row over and over; its
            // count view must stay hidden however often views are reused.
            Host.row(list, 0);
        }
        assertEquals(View.GONE, Host.row(list, 0).findViewById(R.id.count).getVisibility());
    }

    @Test
    public void swipingAPrivateRowBlacklistsOrDeletesIt() {
        Person carol = Person.register("小刚");
        MainActivity main = ImKit.signIn(me);
        ImKit.sendText(bob, "PRIVATE", me.id, "你好");
        ImKit.sendText(carol, "PRIVATE", me.id, "嗨");
        RecyclerView list = ImKit.conversations(main);
        Host.waitFor("two rows", () -> rows(list).size() == 2);
        // Clicking the delete_text view of bob's row removes the row, and the server then refuses
        // bob's next private message with code 405.
        Host.row(list, rowOf(list, bob.id)).findViewById(R.id.delete_text).performClick();
        Host.waitFor("blacklisted row gone", () -> rows(list).size() == 1);
        assertEquals(carol.id, rows(list).get(0).targetId);
        JSONObject refused = ImKit.sendText(bob, "PRIVATE", me.id, "为什么");
        assertEquals(405, refused.getIntValue("code"));
        // Clicking black_list_text on the remaining row (position 1) removes it, leaving zero
        // conversations and an item count of 1, the system row alone.
        Host.row(list, 1).findViewById(R.id.black_list_text).performClick();
        Host.run(100);
        assertEquals(0, rows(list).size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aPinnedGroupComesFirstAndOnlyTheSilencedGroupIsMarked() {
        MainActivity main = ImKit.signIn(me);
        String first = ImKit.group(bob, me);
        String second = ImKit.group(bob, me);
        RecyclerView list = ImKit.conversations(main);
        // The wait also needs both rows to carry their group, so the group data has arrived before
        // messages are sent.
        Host.waitFor("both groups' rows", () -> rows(list).size() == 2 && rows(list).get(0).group != null && rows(list).get(1).group != null);
        ImKit.sendText(bob, "GROUP", first, "一");
        // The row that got the newest message moves to list index 1, below the other group.
        Host.waitFor("first group's row last", () -> rows(list).get(1).targetId.equals(first));
        ImKit.sendText(bob, "GROUP", second, "二");
        Host.waitFor("second group's row last", () -> rows(list).get(1).targetId.equals(second));
        // View position 2 is list index 1, the second group.
        ImKit.open(list, 2);
        Host.tap(R.id.extra_op);
        Host.waitForScreen(GroupSettingActivity.class);
        Host.waitFor("members", () -> ((ViewGroup) Host.view(R.id.container)).getChildCount() > 0);
        Host.view(R.id.top_chat_switch).performClick();
        Host.view(R.id.silence_switch).performClick();
        // Pinning moves the second group to list index 0, above the group with the newer message,
        // and silencing sets its isSilence flag.
        Host.waitFor("pinned and silenced", () -> rows(list).get(0).targetId.equals(second) && rows(list).get(0).isSilence);
        Host.back();
        Host.back();
        Host.waitForScreen(MainActivity.class);
        assertEquals(second, rows(list).get(0).targetId);
        // Position 1 (the pinned, silenced group) shows the silence icon; position 2, the other
        // group, does not.
        assertEquals(View.VISIBLE, Host.row(list, 1).findViewById(R.id.icon_silence).getVisibility());
        assertEquals(View.GONE, Host.row(list, 2).findViewById(R.id.icon_silence).getVisibility());
    }

    @Test
    public void theWorldRoomIsJoinedItsLinesShownLiveAndTappingOpensIt() {
        // bob asks the server for the world room's id, joins it and writes one line before the
        // user signs in, so that line is already history.
        String room = bob.get("/api/world/chat").getString("data");
        bob.postJson("/im/chatroom/join", new JSONObject().fluentPut("roomId", room));
        ImKit.sendText(bob, "CHATROOM", room, "早上好");
        MainActivity main = ImKit.signIn(me);
        // Sign-in stores the same room id in App.
        assertEquals(room, App.getInstance().roomId);
        TextView strip = main.findViewById(R.id.world_chat);
        // The strip shows only the latest line, as a prefix, the sender's name, a full-width colon
        // and the text; the prefix for bob's lines differs from the one on the user's own line
        // below.
        Host.waitFor("latest room line", () -> strip.getText().toString().equals("EH.3 小红：早上好"));
        ImKit.sendText(bob, "CHATROOM", room, "世界你好");
        Host.waitFor("live room line", () -> strip.getText().toString().equals("EH.3 小红：世界你好"));
        ClickableSpan[] links = ((Spanned) strip.getText()).getSpans(0, strip.length(), ClickableSpan.class);
        // The second clickable span on the strip opens the room's chat.
        links[1].onClick(strip);
        Host.run(100);
        Host.waitForScreen(ChatActivity.class);
        // The room's history lists both of bob's lines in the order they were sent.
        Host.waitFor("room history", () -> ImKit.chatTexts().endsWith("早上好|世界你好"));
        ImKit.say("大家好");
        Host.waitFor("own line on the strip", () -> strip.getText().toString().equals("EH.1 小明：大家好"));
    }
}
