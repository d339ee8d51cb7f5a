/*
 * Tests CallDialog, the app's audio call screen, against a server that bob's account drives over
 * HTTP. setUp grants the overlay permission so that a shrunk call can show its floating window,
 * and it discards whatever bob.poll() returns at that point before any test events exist; tearDown
 * has the call manager dismiss any dialog a test left open. Calls start either from the fifth
 * child of the chat's container or from bobCalls posting /im/call/start. bob answers through
 * /im/call/accept and /im/call/hangup, and records() reads the call summaries the app writes into
 * the open chat.
 */
package com.raltevel.wishtree.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.im.ImKit;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.FriendInfoActivity;
import com.raltevel.wishtree.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class CallDialogTest {
    private Person me;
    private Person bob;

    @Before
    public void setUp() {
        Host.boot();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        ShadowSettings.setCanDrawOverlays(true);
        me = Person.register("小明");
        bob = Person.register("小红");
        bob.poll();
    }

    @After
    public void tearDown() {
        // Dismissing here stops a call or its floating window that a test left open from carrying
        // into the next test.
        App.getInstance().callManager.dismissCallDialog(true);
    }

    private void openChatWithBob() {
        openChatWithBob(true);
    }

    /** From the Message tab, signing in first (Bob's message makes his row). */
    private void openChatWithBob(boolean signIn) {
        // Without sign-in, the MainActivity already in front is reused and bob sends nothing,
        // because his row already exists after the first visit.
        MainActivity main = signIn ? ImKit.signIn(me) : Host.waitForScreen(MainActivity.class);
        if (signIn) {
            ImKit.sendText(bob, "PRIVATE", me.id, "你好");
        }
        RecyclerView list = ImKit.conversations(main);
        // An item count of 2 is the system row plus bob's row, so position 1 is his chat.
        Host.waitFor("Bob's row", () -> list.getAdapter().getItemCount() == 2);
        ImKit.open(list, 1);
        Host.waitFor("history", () -> !ImKit.chat().isEmpty());
    }

    /** The call event Bob gets next ("invite", "accept", "hangup"). */
    private JSONObject bobHears(String what) {
        // Runs the looper 100 ms at a time and polls bob's events until a call event of this kind
        // arrives, giving up after 10 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Host.run(100);
            for (Object o : bob.poll()) {
                JSONObject e = (JSONObject) o;
                if ("call".equals(e.getString("kind")) && what.equals(e.getString("event"))) {
                    return e.getJSONObject("session");
                }
            }
        }
        throw new AssertionError("Bob heard no " + what);
    }

    private void bob(String action, String callId) {
        JSONObject body = new JSONObject();
        body.put("callId", callId);
        // Every action bob takes must answer with code 200, so a refused accept or hangup fails
        // the test here.
        assertEquals(200, bob.postJson("/im/call/" + action, body).getIntValue("code"));
    }

    /** Bob calls the app's user, with himself as the app's User JSON in the extra. */
    private String bobCalls() {
        JSONObject body = new JSONObject();
        body.put("conversationType", "PRIVATE");
        body.put("targetId", me.id);
        body.put("userIds", new JSONArray().fluentAdd(me.id));
        body.put("mediaType", "AUDIO");
        // The extra is a JSON string, not a nested object, carrying bob's userId and nickname.
        body.put("extra", new JSONObject().fluentPut("userId", bob.id).fluentPut("nickname", "小红").toJSONString());
        String callId = bob.postJson("/im/call/start", body).getJSONObject("data").getString("callId");
        Host.waitFor("ringing", () -> Host.dialog() instanceof CallDialog);
        return callId;
    }

    private static String text(int id) {
        return ((TextView) Host.view(id)).getText().toString();
    }

    /** The call records (texts of the chat written by the call) in the open chat, with who sent each. */
    private List<String> records() {
        List<String> out = new ArrayList<>();
        for (Message m : ImKit.chat()) {
            // Messages that are not text map to "" and never count as records.
            String t = m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent() : "";
            if (t.startsWith("通话时长") || t.equals("已取消") || t.equals("对方已拒绝")) {
                // Every digit becomes 0, so any duration compares as "通话时长：00:00"; the prefix says
                // whether the user or bob sent the record.
                out.add((me.id.equals(m.getSenderUserId()) ? "me:" : "bob:") + t.replaceAll("\\d", "0"));
            }
        }
        return out;
    }

    /** Shrinks the call into its window and taps the window; the vibration pattern the restored call started, or null. */
    private static long[] shrinkAndRestoreRings() {
        Host.tap(R.id.icon_voice);
        // The reset clears any earlier pattern, so getPattern reports only the vibration that
        // restoring the call starts, or null if it starts none.
        ShadowVibrator.reset();
        Host.floating().performClick();
        Host.run(100);
        assertTrue(Host.dialog() instanceof CallDialog);
        return shadowOf(Host.app().getSystemService(Vibrator.class)).getPattern();
    }

    @Test
    public void aCallFromAPrivateChatRingsBobRunsItsTimeShrinksAndEndsWithARecord() {
        openChatWithBob();
        ((ViewGroup) Host.view(R.id.container)).getChildAt(4).performClick();
        Host.run(200);
        assertTrue(Host.dialog() instanceof CallDialog);
        // Until bob answers, the caller sees this waiting status.
        assertEquals("正在等待对方接受邀请", text(R.id.call_status));
        JSONObject session = bobHears("invite");
        assertEquals(me.id, session.getString("callerUserId"));
        bob("accept", session.getString("callId"));
        // The silence button appears only once the call is connected.
        Host.waitFor("connected", () -> Host.view(R.id.silence).getVisibility() == View.VISIBLE);
        // The timer is running once it shows any of 00:01 to 00:09.
        Host.waitFor("running time", () -> text(R.id.time).matches("00:0[1-9]"));

        Host.tap(R.id.icon_voice);
        // Shrinking removes the dialog and leaves a floating view that holds icon_phone.
        assertNull(Host.dialog());
        View floating = Host.floating();
        assertTrue(floating.findViewById(R.id.icon_phone) != null);
        floating.performClick();
        Host.run(100);
        assertTrue(Host.dialog() instanceof CallDialog);
        // Restored from the floating view, the call is still connected.
        assertEquals(View.VISIBLE, Host.view(R.id.silence).getVisibility());

        Host.tap(R.id.hang_up);
        // Hanging up closes the dialog at once; bob is then told, and one record from the user is
        // written.
        assertNull(Host.dialog());
        bobHears("hangup");
        Host.waitFor("record", () -> records().size() == 1);
        assertEquals("me:通话时长：00:00", records().get(0));
    }

    @Test
    public void aCallFromBobRingsIsAnsweredAndEachEndLeavesOneRecordInHisChat() {
        openChatWithBob();
        String callId = bobCalls();
        assertEquals("邀请你进行语音通话", text(R.id.call_status));
        // For an incoming call amplify_voice is the answer button, as bob hearing "accept" shows.
        Host.tap(R.id.amplify_voice);
        bobHears("accept");
        Host.waitFor("connected", () -> Host.view(R.id.silence).getVisibility() == View.VISIBLE);
        // shrunk and brought back, the answered call does not ring again
        assertNull(shrinkAndRestoreRings());
        assertEquals(View.VISIBLE, Host.view(R.id.silence).getVisibility());
        bob("hangup", callId);
        Host.waitFor("dialog closed", () -> Host.dialog() == null);
        Host.waitFor("record", () -> records().size() == 1);
        // When bob ends an answered call, the duration record is bob's.
        assertEquals("bob:通话时长：00:00", records().get(0));

        bobCalls();
        // This second call is not answered, so restoring it from the floating window rings again.
        assertNotNull(shrinkAndRestoreRings());
        Host.tap(R.id.hang_up);
        bobHears("hangup");
        Host.run(500);
        // Hanging up an unanswered incoming call adds a second record, "bob:已取消" in the list
        // below.
        assertEquals(2, records().size());

        ((ViewGroup) Host.view(R.id.container)).getChildAt(4).performClick();
        String mine = bobHears("invite").getString("callId");
        // bob hangs up on the user's call before accepting it, which adds "me:对方已拒绝".
        bob("hangup", mine);
        Host.waitFor("dialog closed", () -> Host.dialog() == null);
        Host.waitFor("record", () -> records().size() == 3);
        assertEquals("[bob:通话时长：00:00, bob:已取消, me:对方已拒绝]", records().toString());
        Host.back();
        // Going back and reopening the chat shows the same three records, so they are part of the
        // chat's history.
        openChatWithBob(false);
        Host.waitFor("records kept", () -> records().size() == 3);
        assertEquals("[bob:通话时长：00:00, bob:已取消, me:对方已拒绝]", records().toString());

        // With the three records last in the chat, size - 3 is the position of the first of them,
        // which bob sent.
        int bobsRecord = ImKit.chat().size() - 3;
        Host.row((RecyclerView) Host.view(R.id.recycler_view), bobsRecord).findViewById(R.id.profile).performClick();
        // Tapping that record's avatar opens FriendInfoActivity for bob.
        assertEquals(bob.id, Host.waitForScreen(FriendInfoActivity.class).getIntent().getStringExtra("uid"));
    }

    /** Signs in, opens the chat of the group Bob makes with these members and calls it from there; the group's id. */
    private String callNewGroup(Person... members) {
        MainActivity main = ImKit.signIn(me);
        // bob creates the group with the given members; he is counted in it as well.
        String gid = ImKit.group(bob, members);
        RecyclerView list = ImKit.conversations(main);
        Host.waitFor("group row", () -> list.getAdapter().getItemCount() == 2);
        ImKit.open(list, 1);
        // The title ends with the member count plus one for bob, for example "(2)" when only the
        // user is passed.
        Host.waitFor("members", () -> text(R.id.title).endsWith("(" + (members.length + 1) + ")"));
        ((ViewGroup) Host.view(R.id.container)).getChildAt(4).performClick();
        Host.run(200);
        return gid;
    }

    @Test
    public void aGroupCallRingsTheMembersAndItsRecordLandsInTheGroupChat() {
        String gid = callNewGroup(me);
        JSONObject session = bobHears("invite");
        assertEquals("GROUP", session.getString("conversationType"));
        assertEquals(gid, session.getString("targetId"));
        bob("accept", session.getString("callId"));
        Host.waitFor("connected", () -> Host.view(R.id.silence).getVisibility() == View.VISIBLE);
        bob("hangup", session.getString("callId"));
        Host.waitFor("dialog closed", () -> Host.dialog() == null);
        Host.waitFor("record", () -> records().size() == 1);
        assertEquals("me:通话时长：00:00", records().get(0));
    }

    @Test
    public void aGroupCallShowsItsMembersFiveToARow() {
        // Five members plus bob gives six people on the call.
        callNewGroup(me, Person.register("丙"), Person.register("丁"), Person.register("戊"), Person.register("己"));
        ViewGroup rows = Host.view(R.id.container);
        // Six people are laid out as a row of five and a row of one.
        assertEquals(2, rows.getChildCount());
        assertEquals(5, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) rows.getChildAt(1)).getChildCount());
        // Ends the call the test started.
        Host.tap(R.id.hang_up);
    }
}
