/*
 * Tests the group settings screen against the server for both owner and member: which rows show by
 * role, invite, remove, transfer, editing name, announcement and nickname, the do-not-disturb and
 * pin switches, clearing history, quitting, dismissing and reporting. setUp registers three users,
 * and the first creates a group with the other two, so every test begins with a three-member group
 * named by NAME. open() signs a user in, clicks the group's row, opens the chat and then its
 * settings, and waits for the members grid. members() and config() read server state for the
 * checks.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.MessageAdapter;
import com.raltevel.wishtree.widget.MenuItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The group settings screen and what it starts: edit, invite, remove, transfer, switches, clear, quit, report. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingActivityTest {
    /**
     * Expected default group name: the three display names in creation order joined by 、. Tests
     * locate the group in the lists by this text.
     */
    private static final String NAME = "明、兰、杰";
    private Person me, b, c;
    private String groupId;

    @Before
    public void setUp() {
        Host.boot();
        me = Person.register("明");
        b = Person.register("兰");
        c = Person.register("杰");
        // The creator is the owner; the group id comes from data.groupId of the create response.
        groupId = me.get("/api/group/create?userIds=" + b.id + "," + c.id).getJSONObject("data").getString("groupId");
    }

    /** Signs in and opens the group's chat from the groups list of the Contact tab, then its settings. */
    private MainActivity open(Person who) {
        MainActivity main = who.signIn();
        Host.waitFor("the group in the groups list", () -> groupRow(NAME) != null);
        View row = groupRow(NAME);
        // The matched name text may not take clicks, so the loop climbs parents until it reaches a
        // clickable view, the list row.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Host.waitForScreen(ChatActivity.class);
        Host.tap(R.id.extra_op);
        Host.waitForScreen(GroupSettingActivity.class);
        // The last member's name in the grid marks the members as loaded.
        Host.waitFor("the members", () -> shown("杰"));
        Host.run(500);
        return main;
    }

    /** The name of a row of the groups list on the screen, or null. */
    private static View groupRow(String name) {
        // Only a view whose id is group_name counts, so the same text in a chat title or in the
        // main list does not match.
        for (View v : Host.withText(name)) {
            if (v.getId() == R.id.group_name) {
                return v;
            }
        }
        return null;
    }

    private static String text(int id) {
        return ((TextView) Host.view(id)).getText().toString();
    }

    private static String value(int row) {
        // Reads the value text shown on a MenuItemView row, not its label.
        return ((MenuItemView) Host.view(row)).getExtraDescTextView().getText().toString();
    }

    private static void toggle(int id) {
        // Clicks the view itself, then lets queued work run so the switch's save request starts
        // before the caller waits.
        Host.view(id).performClick();
        Host.run(100);
    }

    private static boolean shown(String text) {
        return !Host.withText(text).isEmpty();
    }

    private JSONArray members() {
        // Server member list as seen by the owner; its size is the member count.
        return me.get("/api/group/user/list?groupId=" + groupId).getJSONArray("data");
    }

    private JSONObject config(Person who) {
        // Per-user group config from the server; tests read configTop, configDisturb,
        // configConfirm, userGroupName, groupAnnouncement and userId from it.
        return who.get("/api/group/user/config?groupId=" + groupId).getJSONObject("data");
    }

    @Test
    public void ownerSeesNameAnnouncementNicknameMembersAndOwnerRows() {
        // Announcement, nickname and pin are set on the server before opening, so the screen must
        // load them.
        me.post("/api/group/config/update", "groupId", groupId, "groupAnnouncement", "周五聚餐");
        me.post("/api/group/user/config/update", "groupId", groupId, "userGroupName", "小明", "configTop", "1");
        open(me);
        Host.waitFor("the group info", () -> "周五聚餐".equals(value(R.id.group_notice)));
        // The title is the group name followed by the member count in parentheses.
        assertEquals(NAME + "(3)", text(R.id.title));
        assertTrue(value(R.id.group_name).startsWith(NAME));
        assertEquals("小明", value(R.id.nick_name));
        assertTrue(shown("兰") && shown("邀请") && shown("删除"));
        assertEquals(View.VISIBLE, Host.view(R.id.group_permission).getVisibility());
        assertEquals(View.VISIBLE, Host.view(R.id.open_verify).getVisibility());
        assertTrue(((Switch) Host.view(R.id.top_chat_switch)).isChecked());
        // The bottom button's text depends on role; a member sees the quit wording checked in the
        // next test.
        assertEquals("删除并退出", text(R.id.dismiss));
    }

    @Test
    public void memberDoesNotSeeTheOwnerRows() {
        open(b);
        // For a member the name row is hidden, and its GONE state signals that the group info has
        // loaded.
        Host.waitFor("the group info", () -> Host.view(R.id.group_name).getVisibility() == View.GONE);
        assertEquals(View.GONE, Host.view(R.id.group_permission).getVisibility());
        assertEquals(View.GONE, Host.view(R.id.open_verify).getVisibility());
        // Members have the invite entry but no remove entry.
        assertFalse(shown("删除"));
        assertTrue(shown("邀请"));
        assertEquals("退出群聊", text(R.id.dismiss));
    }

    @Test
    public void invitedFriendsJoinAndMembersAreNotOfferedAgain() {
        Person d = Person.register("珊");
        me.befriend(d);
        me.befriend(b);
        open(me);
        Host.tapText("邀请");
        assertEquals("邀请新成员", text(R.id.title));
        Host.waitFor("friends to pick", () -> shown("珊"));
        // A friend who is already a member is not offered in the picker.
        assertFalse(shown("兰"));
        Host.tapText("珊");
        Host.tap(R.id.save);
        Host.waitFor("the new member in the grid", () -> Host.dialog() == null && shown("珊"));
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        // Three members plus one invitee makes four.
        assertEquals(4, members().size());
    }

    @Test
    public void withConfirmationOnTheOwnerConfirmsAMembersInvitation() {
        Person d = Person.register("珊");
        b.befriend(d);
        open(me);
        // The owner switches invitation confirmation on; the test waits until configConfirm reads
        // 1 on the server.
        toggle(R.id.invite_verify_switch);
        Host.waitFor("the switch saved", () -> "1".equals(config(me).getString("configConfirm")));
        Host.back();
        Host.waitForScreen(ChatActivity.class);

        // With confirmation on, a member's invite returns a waiting-for-owner message instead of
        // adding the friend.
        assertEquals("邀请已发送，等待群主确认", b.get("/api/group/invite?groupId=" + groupId + "&userIds=" + d.id).getString("msg"));
        Host.waitFor("the request in the chat", () -> shown("\"兰\"想邀请1位朋友入群，去确认"));
        TextView request = (TextView) Host.withText("\"兰\"想邀请1位朋友入群，去确认").get(0);
        ClickableSpan[] links = ((Spanned) request.getText()).getSpans(0, request.length(), ClickableSpan.class);
        // The last clickable span in the notice is the link that opens the confirmation screen.
        links[links.length - 1].onClick(request);
        Host.run(300);
        Host.waitForScreen(ConfirmJoinActivity.class);
        assertEquals("兰", text(R.id.name));
        assertEquals("邀请1位朋友加入群聊", text(R.id.desc));
        assertTrue(shown("珊"));
        Host.tap(R.id.save);
        Host.waitFor("the answer", () -> "已同意入群申请".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming adds the invitee, giving four members.
        assertEquals(4, members().size());
    }

    @Test
    public void ownerRemovesAMember() {
        open(me);
        Host.tapText("删除");
        assertEquals("删除群成员", text(R.id.title));
        Host.tapText("兰");
        Host.tap(R.id.save);
        // Save opens a confirmation dialog; only confirming performs the removal.
        Host.tap(R.id.confirm);
        Host.waitFor("the member gone from the grid", () -> Host.dialog() == null && !shown("兰"));
        assertEquals(2, members().size());
        // The removed member's own group list on the server is empty, since this was their only
        // group.
        assertTrue(b.get("/api/group/user").getJSONArray("data").isEmpty());
    }

    @Test
    public void aPickedMemberStaysPickedWhileSearchingAndASecondTapUnpicksIt() {
        open(me);
        Host.tapText("删除");
        Host.tapText("兰");
        Host.type(R.id.input, "兰");
        Host.run(200);
        // After filtering by the picked name, the row's choose view must still show the selected
        // icon.
        View row = (View) Host.withText("兰").get(0).getParent();
        assertEquals(R.mipmap.icon_group_select, shadowOf(row.findViewById(R.id.choose).getBackground()).getCreatedFromResId());
        Host.tapText("兰");
        // A second tap unpicks the member, and the button's count falls back to 0.
        assertEquals("立即删除（0）", text(R.id.save));
    }

    @Test
    public void ownerTransfersTheGroupAndLosesTheOwnerRows() {
        open(me);
        Host.tap(R.id.group_permission);
        assertEquals("转让群主", text(R.id.title));
        Host.tapText("兰");
        Host.tap(R.id.save);
        Host.tap(R.id.confirm);
        Host.waitFor("the owner rows gone", () -> Host.view(R.id.group_permission).getVisibility() == View.GONE);
        assertEquals(View.GONE, Host.view(R.id.group_name).getVisibility());
        assertEquals("退出群聊", text(R.id.dismiss));
        // After the transfer, the owner's config reports the chosen member's id in userId.
        assertEquals(b.id, config(me).getString("userId"));
    }

    @Test
    public void newNameAnnouncementAndNicknameShowWhereTheyBelong() {
        MainActivity main = open(me);
        Host.tap(R.id.group_name);
        Host.waitForScreen(GroupEditActivity.class);
        Host.type(R.id.content, "周末小组");
        Host.tap(R.id.save);
        Host.waitForScreen(GroupSettingActivity.class);
        // After a rename the settings title shows only the new name, while the chat title below
        // adds the member count.
        assertEquals("周末小组", text(R.id.title));
        assertEquals("周末小组", value(R.id.group_name));

        Host.tap(R.id.group_notice);
        Host.waitForScreen(GroupEditActivity.class);
        Host.type(R.id.content, "明天见");
        Host.tap(R.id.save);
        Host.waitForScreen(GroupSettingActivity.class);
        assertEquals("明天见", value(R.id.group_notice));

        Host.tap(R.id.nick_name);
        Host.waitForScreen(GroupEditActivity.class);
        Host.type(R.id.content, "阿明");
        Host.tap(R.id.save);
        // The nickname is confirmed through the server value and the dialog closing; this edit
        // screen is then left with back.
        Host.waitFor("saved", () -> Host.dialog() == null && "阿明".equals(config(me).getString("userGroupName")));
        Host.back();
        Host.waitForScreen(GroupSettingActivity.class);
        assertEquals("阿明", value(R.id.nick_name));

        Host.back();
        Host.waitForScreen(ChatActivity.class);
        Host.run(500);
        assertEquals("周末小组(3)", text(R.id.title));
        Host.back();
        Host.waitForScreen(MainActivity.class);
        // The main screen's conversation adapter must carry the new name on the group of its first
        // conversation.
        MessageAdapter list = (MessageAdapter) ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals("周末小组", list.getMessages().get(0).group.name);
        assertEquals("明天见", config(me).getString("groupAnnouncement"));
    }

    @Test
    public void doNotDisturbReachesTheImClientAndPinMovesTheConversationUp() {
        b.befriend(me);
        MainActivity main = open(me);
        b.sendText("PRIVATE", me.id, "在吗");
        MessageAdapter list = (MessageAdapter) ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        // The private chat makes two conversations. The group message that follows must leave the
        // group at index 1, below the private chat.
        Host.waitFor("the private chat", () -> list.getMessages().size() == 2);
        b.sendText("GROUP", groupId, "大家好");
        Host.waitFor("the group below it", () -> list.getMessages().get(1).group != null);

        toggle(R.id.silence_switch);
        // Do-not-disturb must both save configDisturb as 1 and set the IM client's notification
        // status for the group.
        Host.waitFor("do not disturb saved", () -> Host.dialog() == null && "1".equals(config(me).getString("configDisturb")));
        final Conversation.ConversationNotificationStatus[] status = {null};
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus s) {
                        status[0] = s;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        Host.waitFor("the IM status", () -> status[0] != null);
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, status[0]);

        toggle(R.id.top_chat_switch);
        // Pinning moves the group above the private chat to index 0.
        Host.waitFor("pinned", () -> list.getMessages().get(0).group != null);
        assertEquals("1", config(me).getString("configTop"));

        Host.back();
        Host.back();
        Host.waitForScreen(MainActivity.class);
        b.sendText("GROUP", groupId, "静音了");
        // The other user creates a second group; its unmuted message must raise a notification
        // while the muted group's message raises none.
        b.sendText("GROUP", b.get("/api/group/create?userIds=" + me.id).getJSONObject("data").getString("groupId"), "另一个群");
        Host.waitFor("the other group's notification", () -> Host.notification("另一个群") != null);
        assertNull(Host.notification("静音了"));
    }

    @Test
    public void aSwitchThatFailsToSaveFlipsBack() {
        open(b);
        // The group is dismissed on the server before the toggle, so the save fails.
        me.get("/api/group/dismiss?groupId=" + groupId);
        Switch top = Host.view(R.id.top_chat_switch);
        toggle(R.id.top_chat_switch);
        Host.waitFor("the failure", () -> "该群聊已经被解散".equals(ShadowToast.getTextOfLatestToast()));
        Host.run(300);
        // After the failure toast the switch must have returned to unchecked.
        assertFalse(top.isChecked());
    }

    @Test
    public void clearingTheHistoryEmptiesTheChat() {
        open(me);
        Host.back();
        ChatActivity chat = Host.waitForScreen(ChatActivity.class);
        b.sendText("GROUP", groupId, "大家好");
        RecyclerView rows = chat.findViewById(R.id.recycler_view);
        Host.waitFor("the message", () -> shown("大家好"));
        Host.tap(R.id.extra_op);
        Host.waitForScreen(GroupSettingActivity.class);
        Host.tap(R.id.clean_cache);
        Host.tap(R.id.confirm);
        assertEquals("聊天记录已清空", ShadowToast.getTextOfLatestToast());
        // The chat list behind the settings screen is emptied at once, without waiting.
        assertEquals(0, rows.getAdapter().getItemCount());
        Host.back();
        Host.back();
        Host.tapText(NAME);
        ChatActivity again = Host.waitForScreen(ChatActivity.class);
        // The reopened chat must still be empty after time has run for its history load.
        Host.run(1500);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void memberQuitsAndTheGroupLeavesTheList() {
        open(b);
        Host.tap(R.id.dismiss);
        Host.waitForScreen(ChatActivity.class);
        assertEquals("已退出群聊", ShadowToast.getTextOfLatestToast());
        Host.back();
        Host.waitForScreen(MainActivity.class);
        assertEquals(2, members().size());
        // The group's row no longer appears in the groups list.
        assertEquals(null, groupRow(NAME));
    }

    @Test
    public void ownerDismissesTheGroupAndItLeavesTheLists() {
        open(me);
        Host.tap(R.id.dismiss);
        // The owner is asked to confirm first, while a member's quit goes through immediately.
        assertEquals("是否要解散群聊", text(R.id.content));
        Host.tap(R.id.confirm);
        Host.waitForScreen(ChatActivity.class);
        assertEquals("群聊已解散", ShadowToast.getTextOfLatestToast());
        Host.back();
        Host.waitForScreen(MainActivity.class);
        assertEquals(null, groupRow(NAME));
        // Dismissing empties the member's group list on the server.
        assertTrue(b.get("/api/group/user").getJSONArray("data").isEmpty());
    }

    @Test
    public void memberOpeningADismissedGroupIsTold() {
        b.signIn();
        Host.waitFor("the group on the main screen", () -> shown(NAME));
        // The group is dismissed after the main list has shown it, so the member only learns of
        // this on opening it.
        me.get("/api/group/dismiss?groupId=" + groupId);
        Host.tapText(NAME);
        Host.waitForScreen(ChatActivity.class);
        Host.waitFor("the notice", () -> Host.dialog() != null && "该群聊已经被解散".equals(text(R.id.content)));
        Host.tap(R.id.confirm);
        Host.waitForScreen(MainActivity.class);
    }

    @Test
    public void reportingTheGroupSendsTextAndUpToNinePhotos() throws IOException {
        open(me);
        Host.tap(R.id.report);
        ReportActivity report = Host.waitForScreen(ReportActivity.class);
        Host.type(R.id.content, "群里发广告");
        File photo = new File(report.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a small file to the cache directory; every picker answer below hands back
            // this same file.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        }
        ViewGroup grid = report.findViewById(R.id.container);
        for (int i = 1; i <= 9; i++) {
            // The last child of the grid is the add tile, and each picked photo is added before
            // it.
            grid.getChildAt(grid.getChildCount() - 1).performClick();
            Host.run(100);
            // Answers the picker started outside the app with the file's URI.
            Host.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            final int n = i;
            // Each pick adds one child: after pick 8 there are 9, counting the add tile. At the
            // ninth pick the tile gives way to a ninth photo, so the count stays 9, and that
            // child's visible delete button marks success instead.
            Host.waitFor("photo " + i, () -> grid.getChildCount() == n + 1
                    || n == 9 && grid.getChildAt(8).findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        }
        assertEquals(9, grid.getChildCount());
        Host.view(R.id.extra_text).performClick();
        Host.waitFor("the thanks", () -> shown("您的举报内容我们已收到，我们将尽快处理，感谢！"));
        JSONArray complaints = me.get("/operator/feedback").getJSONObject("data").getJSONArray("complaints");
        // The newest complaint is the last entry, so it is the one just sent.
        JSONObject sent = complaints.getJSONObject(complaints.size() - 1);
        assertEquals(2, sent.getIntValue("type"));
        assertEquals(groupId, sent.getString("cmId"));
        assertEquals("群里发广告", sent.getString("content"));
        assertEquals(9, sent.getJSONArray("picturesUrl").size());
    }
}
