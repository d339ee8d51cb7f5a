/*
 * Drives a group chat end to end: three users register, the first makes a group with the second,
 * turns on owner confirmation and opens the group from the conversation list. The test reads the
 * chat's notice rows as text. A member's invitation then arrives as a notice with a link.
 * Following that link opens the confirmation screen, and saving it adds the invitee. The invitee
 * quitting and an ownership transfer must each append a further notice in order. notices() pairs
 * IM chat positions with recycler row positions, so it relies on both holding the same order.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.im.CustomMessage;
import com.raltevel.wishtree.im.ImKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@RunWith(RobolectricTestRunner.class)
public class ConfirmJoinActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    /** The texts of the notice rows of the open chat. */
    private static List<String> notices() {
        RecyclerView recycler = Host.view(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        // Index i is used both into the IM chat list and as a recycler row position. Only
        // CustomMessage entries are read, so ordinary text messages are skipped and the result
        // keeps chat order.
        for (int i = 0; i < ImKit.chat().size(); i++) {
            if (ImKit.chat().get(i).getContent() instanceof CustomMessage) {
                out.add(((TextView) Host.row(recycler, i).findViewById(R.id.content)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void groupNoticesShowAsRowsAndTheOwnerAcceptsAnInviteRequest() {
        Person me = Person.register("小明");
        Person bob = Person.register("小红");
        Person carol = Person.register("小刚");
        String gid = ImKit.group(me, bob);
        // Setting configConfirm to 1 before sign-in is what makes the later member invite arrive
        // as a request for the owner instead of an immediate join.
        me.post("/api/group/user/config/update", "groupId", gid, "configConfirm", "1");
        MainActivity main = ImKit.signIn(me);
        RecyclerView list = ImKit.conversations(main);
        Host.waitFor("group row", () -> list.getAdapter().getItemCount() == 2);
        // Position 1 of the two conversation rows is the one opened as the group.
        ImKit.open(list, 1);
        Host.waitFor("creation notice", () -> notices().size() == 1);
        assertEquals("\"小明\"已邀请\"小红\"入群", notices().get(0));
        // the members' answer loads the history again; the IM client runs its tasks in order, so
        // once a later query answers, that load is done and the invite below comes after it
        Host.waitFor("members", () -> ((TextView) Host.view(R.id.title)).getText().toString().endsWith("(2)"));
        List<Object> answered = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, gid, -1, 1,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        answered.add(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        answered.add(e);
                    }
                });
        // Whether the query returns messages or an error does not matter; any answer shows that
        // the earlier history load has finished.
        Host.waitFor("the history loaded again", () -> !answered.isEmpty());

        bob.get("/api/group/invite?groupId=" + gid + "&userIds=" + carol.id);
        Host.waitFor("invite request", () -> notices().size() == 2);
        assertEquals("\"小红\"想邀请1位朋友入群，去确认", notices().get(1));
        RecyclerView recycler = Host.view(R.id.recycler_view);
        // The invite request is the newest chat entry, so its row is taken at size() - 1, and the
        // last clickable span in its text is the confirm link.
        TextView request = Host.row(recycler, ImKit.chat().size() - 1).findViewById(R.id.content);
        ClickableSpan[] links = ((Spanned) request.getText()).getSpans(0, request.length(), ClickableSpan.class);
        links[links.length - 1].onClick(request);
        Host.run(100);
        Host.waitForScreen(ConfirmJoinActivity.class);
        assertEquals("邀请1位朋友加入群聊", ((TextView) Host.view(R.id.desc)).getText().toString());
        Host.tap(R.id.save);
        // Three members on the server shows that the owner's confirmation added the invitee.
        Host.waitFor("joined", () -> me.get("/api/group/user/list?groupId=" + gid).getJSONArray("data").size() == 3);
        Host.back();
        Host.waitForScreen(ChatActivity.class);

        carol.get("/api/group/user/quit?groupId=" + gid);
        me.get("/api/group/transfer?groupId=" + gid + "&transferUserId=" + bob.id);
        // Five notices come from the earlier two plus the invitee's join, the quit and the
        // transfer: 2 + 1 + 1 + 1 = 5.
        Host.waitFor("member notices", () -> notices().size() == 5);
        assertEquals("[\"小明\"已邀请\"小红\"入群, \"小红\"想邀请1位朋友入群，去确认, \"小刚\"加入群, \"小刚\"已退群, \"小红\"已成为新群主]",
                notices().toString());
    }
}
