/*
 * Runs the chat screen end to end. A new user signs in with IM connected, and a second registered
 * person, bob, sends and receives through the server's IM endpoints. Each test checks what
 * ChatActivity shows and what reaches bob. Messages come in through the server before sign-in,
 * through ImKit.sendText while the chat is open, or by posting EventBus events as the app's
 * services do. bobGets() drains bob's polls for one message type, and menu() taps the icons under
 * the input by position, so their order matters.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.event.MessageResultEvent;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.im.ImKit;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.widget.CallDialog;
import com.raltevel.wishtree.widget.ImageDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private Person me;
    private Person bob;

    @Before
    public void setUp() {
        Host.boot();
        me = Person.register("小明");
        bob = Person.register("小红");
        // Connects bob's IM client before anything is sent, so later polls return what reaches him
        // during the test.
        bob.poll();
    }

    /** Bob's message makes his row on the Message tab; the user taps it. */
    private void openChatWithBob(String firstText) {
        // Signs in first; with firstText, bob's message arrives after IM is connected, while tests
        // passing null sent their history before sign-in.
        MainActivity main = ImKit.signIn(me);
        if (firstText != null) {
            ImKit.sendText(bob, "PRIVATE", me.id, firstText);
        }
        RecyclerView list = ImKit.conversations(main);
        // Expects exactly two rows and opens index 1, which is taken to be bob's; any other
        // conversation would change both the count and the position.
        Host.waitFor("Bob's row", () -> list.getAdapter().getItemCount() == 2);
        ImKit.open(list, 1);
        // History loads after the screen opens, so the chat must hold at least one message before
        // tests read it.
        Host.waitFor("history", () -> !ImKit.chat().isEmpty());
    }

    /** Taps icon i of the menu under the input (voice, gallery, camera, emoji, call). */
    private void menu(int i) {
        ((ViewGroup) Host.view(R.id.container)).getChildAt(i).performClick();
        // Gives the click's effects 200 ms on the main looper before the test looks at the result.
        Host.run(200);
    }

    private JSONArray bobGets(String objectName) {
        // Polls every 200 ms for up to 10 s and stops at the first poll that yields a match. The
        // result may hold several matches from that poll, or be empty on timeout, in which case
        // getJSONObject(0) then fails.
        JSONArray got = new JSONArray();
        long end = System.currentTimeMillis() + 10000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            Host.run(200);
            // Each poll drains bob's events, so events of other types read here are not returned
            // to a later call.
            for (Object o : bob.poll()) {
                JSONObject m = ((JSONObject) o).getJSONObject("message");
                // Events without a message field are skipped.
                if (m != null && objectName.equals(m.getString("objectName"))) {
                    got.add(m);
                }
            }
        }
        return got;
    }

    private static String content(JSONObject message, String key) {
        // The content field is JSON text, so it is parsed before the key is read.
        return JSONObject.parseObject(message.getString("content")).getString(key);
    }

    @Test
    public void historyShowsOldestFirstAndPullingDownLoadsOlderPages() {
        for (int i = 1; i <= 25; i++) {
            // All 25 go out before sign-in, so every one is history when the chat opens.
            ImKit.sendText(bob, "PRIVATE", me.id, "m" + i);
        }
        openChatWithBob(null);
        // The first page holds the newest 20, m6 to m25, oldest first.
        assertEquals("m6|m7|m8|m9|m10|m11|m12|m13|m14|m15|m16|m17|m18|m19|m20|m21|m22|m23|m24|m25", ImKit.chatTexts());
        RecyclerView recycler = Host.view(R.id.recycler_view);
        // The pull starts with the list at its top.
        recycler.scrollToPosition(0);
        Host.run(100);
        Host.pull(R.id.refresh, true);
        // The older page adds the remaining five, m1 to m5, ahead of the rest: 20 + 5 = 25.
        Host.waitFor("older page", () -> ImKit.chat().size() == 25);
        assertTrue(ImKit.chatTexts(), ImKit.chatTexts().startsWith("m1|m2|m3|m4|m5|m6|"));
    }

    @Test
    public void aGroupChatShowsItsHistoryAndKeepsItsMemberCountWhenMembersReload() {
        Person carol = Person.register("小刚");
        // bob owns the group, with this user and carol as members, three people in all, which the
        // title's count shows.
        String gid = ImKit.group(bob, me, carol);
        ImKit.sendText(bob, "GROUP", gid, "一");
        ImKit.sendText(carol, "GROUP", gid, "二");
        MainActivity main = ImKit.signIn(me);
        RecyclerView list = ImKit.conversations(main);
        Host.waitFor("group row", () -> list.getAdapter().getItemCount() == 2);
        ImKit.open(list, 1);
        // Both members' lines are history, in send order.
        Host.waitFor("history", () -> ImKit.chatTexts().equals("一|二"));
        TextView title = Host.view(R.id.title);
        Host.waitFor("member count", () -> title.getText().toString().endsWith("(3)"));
        // as the add/remove member dialogs do after a change
        EventBus.getDefault().post(new StatusEvent(13));
        // Gives the member reload a second; the count must still read three afterwards.
        Host.run(1000);
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("(3)"));
    }

    @Test
    public void aLineFromSomeoneWithoutAPortraitShows() {
        openChatWithBob("你好");
        // as IMService passes on what the IM SDK delivers: his user info has no portrait
        TextMessage text = TextMessage.obtain("在吗");
        // The message is built locally and posted on EventBus, not through the server, so the null
        // portrait reaches the chat as is.
        text.setUserInfo(new UserInfo(bob.id, "小红", null));
        Message m = Message.obtain(bob.id, Conversation.ConversationType.PRIVATE, text);
        m.setSenderUserId(bob.id);
        m.setSentTime(System.currentTimeMillis());
        EventBus.getDefault().post(MessageResultEvent.with(m, false));
        Host.waitFor("his line", () -> ImKit.chatTexts().equals("你好|在吗"));
        // Row 1 is his new line after the earlier one at row 0; its nickname comes from the
        // message's user info.
        assertEquals("小红", ((TextView) Host.row(Host.view(R.id.recycler_view), 1).findViewById(R.id.nick_name)).getText().toString());
    }

    /** Bob's line in the group under this name, with his tags in his user info as the app sends them. */
    private void bobSays(String gid, String name, String objectName, String content) {
        // extra carries level and userTags as JSON text, so the rows of his messages have tags to
        // show.
        JSONObject user = new JSONObject().fluentPut("id", bob.id).fluentPut("name", name).fluentPut("portrait", "")
                .fluentPut("extra", "{\"level\":3,\"userTags\":[1,2]}");
        bob.postJson("/im/send", new JSONObject().fluentPut("conversationType", "GROUP").fluentPut("targetId", gid)
                .fluentPut("objectName", objectName).fluentPut("content", content).fluentPut("user", user));
    }

    @Test
    public void aRowReusedForAnotherSendersTextShowsNeitherTheOldTagsNorTheOldImage() {
        Person carol = Person.register("小刚");
        String gid = ImKit.group(bob, me, carol);
        for (int i = 1; i <= 5; i++) {
            // carol's lines go through Person.sendText, which sends no user info.
            carol.sendText("GROUP", gid, "c" + i);
        }
        // bob's image comes right after carol's five texts, followed by four of his texts.
        bobSays(gid, "小红", "RC:ImgMsg", "{\"thumUri\":\"http://127.0.0.1:1/t.jpg\",\"remoteUri\":\"http://127.0.0.1:1/r.jpg\"}");
        for (int i = 1; i <= 4; i++) {
            bobSays(gid, "小红", "RC:TxtMsg", "{\"content\":\"b" + i + "\"}");
        }
        RecyclerView list = ImKit.conversations(ImKit.signIn(me));
        Host.waitFor("group row", () -> list.getAdapter().getItemCount() == 2);
        ImKit.open(list, 1);
        // 11 = the group's notice + 5 texts from carol + bob's image + his 4 texts.
        Host.waitFor("history (the group's notice first)", () -> ImKit.chat().size() == 11);
        RecyclerView recycler = Host.view(R.id.recycler_view);
        Host.row(recycler, 0);
        // his new name: his older rows take it, and every row is bound again
        bobSays(gid, "小红红", "RC:TxtMsg", "{\"content\":\"b5\"}");
        Host.waitFor("his new line", () -> ImKit.chat().size() == 12);
        // Rows 1 to 5 are carol's texts after the notice at row 0; none may keep bob's tags, and
        // tapping a bubble must open no image dialog.
        for (int i = 1; i <= 5; i++) {
            View row = Host.row(recycler, i);
            assertEquals(0, ((ViewGroup) row.findViewById(R.id.tag_container)).getChildCount());
            row.findViewById(R.id.container).performClick();
            assertEquals(null, Host.dialog());
        }
    }

    @Test
    public void textAndEmojiGoOutWithTheSendKeyAndRepliesAppear() {
        openChatWithBob("你好");
        // The caret is placed after the two typed characters, so the emoji is added at the end.
        Host.type(R.id.input, "在的");
        ((EditText) Host.view(R.id.input)).setSelection(2);
        // Icon 3 opens the emoji panel.
        menu(3);
        View panel = Host.view(R.id.layout_emoji);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView page = findGrid(panel);
        // Taps the first emoji of the first grid found; whatever it inserts is read back from
        // index 2 on.
        page.performItemClick(null, 0, 0);
        String emoji = ((TextView) Host.view(R.id.input)).getText().toString().substring(2);
        // Sending the whole input must also clear it.
        ImKit.say(((TextView) Host.view(R.id.input)).getText().toString());
        assertEquals("", ((TextView) Host.view(R.id.input)).getText().toString());
        JSONArray got = bobGets("RC:TxtMsg");
        // bob gets the typed text and the emoji as one text message.
        assertEquals("在的" + emoji, content(got.getJSONObject(0), "content"));
        ImKit.sendText(bob, "PRIVATE", me.id, "好的");
        // The order is bob's greeting, this user's line, then his reply.
        Host.waitFor("reply", () -> ImKit.chatTexts().equals("你好|在的" + emoji + "|好的"));
    }

    private static GridView findGrid(View v) {
        // Depth first: returns the first GridView met, or null if the view holds none.
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void aRefusedSendShowsTheFailedMarkAndTappingItResends() {
        openChatWithBob("你好");
        // Once bob blacklists this user, the server refuses the next send.
        bob.post("/api/black/list/add", "hitUserId", me.id);
        ImKit.say("还在吗");
        RecyclerView recycler = Host.view(R.id.recycler_view);
        // Row 1 is the new line, after bob's greeting at row 0.
        Host.waitFor("failed mark", () -> Host.row(recycler, 1).findViewById(R.id.icon_send_failed).getVisibility() == View.VISIBLE);
        assertEquals(Message.SentStatus.FAILED, ImKit.chat().get(1).getSentStatus());
        bob.post("/api/black/list/remove", "hitUserId", me.id);
        // The block is lifted before the mark is tapped, so the resend goes through.
        Host.row(recycler, 1).findViewById(R.id.icon_send_failed).performClick();
        Host.waitFor("sent", () -> ImKit.chat().get(1).getSentStatus() == Message.SentStatus.SENT);
        assertEquals(View.GONE, Host.row(recycler, 1).findViewById(R.id.icon_send_failed).getVisibility());
        assertEquals("还在吗", content(bobGets("RC:TxtMsg").getJSONObject(0), "content"));
        // Still two messages: the resend updated the failed row and added none.
        assertEquals(2, ImKit.chat().size());
    }

    private File jpeg(String name) throws IOException {
        File f = new File(Host.app().getCacheDir(), name);
        // A 400 × 300 bitmap in one opaque color, compressed to JPEG at quality 90 in the app's
        // cache dir.
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFFF8800);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void anImageFromTheGalleryShowsInItsBubbleOpensLargeAndReachesBob() throws IOException {
        openChatWithBob("你好");
        menu(1);
        // Icon 1 opens the gallery with ACTION_PICK; the newest launch recorded by Host is the
        // last entry of outside.
        assertEquals(Intent.ACTION_PICK, Host.outside.get(Host.outside.size() - 1).getAction());
        // Answered as a gallery would, with the picked file's Uri.
        Host.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("pick.jpg"))));
        // Waits until the message is both added and marked sent.
        Host.waitFor("image bubble", () -> ImKit.chat().size() == 2 && ImKit.chat().get(1).getSentStatus() == Message.SentStatus.SENT);
        ImageMessage image = (ImageMessage) ImKit.chat().get(1).getContent();
        RecyclerView recycler = Host.view(R.id.recycler_view);
        View bubble = Host.row(recycler, 1).findViewById(R.id.container);
        ImageView small = ((ViewGroup) bubble).getChildAt(0).findViewById(R.id.message);
        Host.waitFor("bubble image", () -> small.getDrawable() != null);
        // The bubble image is a third of the screen width: on a 1080-pixel-wide screen, 360.
        assertEquals(AppUtils.getScreenSize().x / 3, small.getDrawable().getIntrinsicWidth());
        bubble.performClick();
        assertTrue(Host.dialog() instanceof ImageDialog);
        ImageView large = Host.view(R.id.image_view);
        Host.waitFor("large image", () -> large.getDrawable() instanceof BitmapDrawable);
        JSONObject got = bobGets("RC:ImgMsg").getJSONObject(0);
        String url = content(got, "remoteUri");
        // bob receives the same URL the app's ImageMessage holds.
        assertEquals(image.getRemoteUri().toString(), url);
        // Fetches the uploaded file from the server, to compare its width with the large view.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("image/jpeg", r.header("Content-Type"));
            Bitmap sent = BitmapFactory.decodeStream(r.body().byteStream());
            // the full-screen picture is the sent one fitted to the screen, not the bubble's
            assertEquals(Math.min(sent.getWidth(), AppUtils.getScreenSize().x), ((BitmapDrawable) large.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void aPhotoFromTheCameraIsSent() throws IOException {
        // Camera permission is granted up front, so the icon leads to the capture intent.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        openChatWithBob("你好");
        menu(2);
        Intent capture = Host.outside.get(Host.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app names the output Uri; registering the JPEG under it makes reading that Uri
        // return the photo, as a camera writing there would.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(Host.app().getContentResolver()).registerInputStream(out, new FileInputStream(jpeg("shot.jpg")));
        // No data comes back; the photo is read from the output Uri.
        Host.answerOutside(Activity.RESULT_OK, null);
        Host.waitFor("photo sent", () -> ImKit.chat().size() == 2 && ImKit.chat().get(1).getSentStatus() == Message.SentStatus.SENT);
        assertEquals(1, bobGets("RC:ImgMsg").size());
    }

    private void press(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, at (10, 10) inside the view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test
    public void holdingToTalkSendsAVoiceMessageThatPlaysWithItsAnimation() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        openChatWithBob("你好");
        menu(0);
        View talk = Host.view(R.id.layout_voice);
        assertEquals(View.VISIBLE, talk.getVisibility());
        // Pressing down starts recording and shows the recording dialog.
        press(talk, MotionEvent.ACTION_DOWN);
        assertTrue(Host.dialog() != null);
        // Held 3.2 s, the voice gets a duration of 3, in whole seconds.
        Host.run(3200);
        press(talk, MotionEvent.ACTION_UP);
        Host.waitFor("voice sent", () -> ImKit.chat().size() == 2 && ImKit.chat().get(1).getSentStatus() == Message.SentStatus.SENT);
        assertEquals(3, ((HQVoiceMessage) ImKit.chat().get(1).getContent()).getDuration());
        JSONObject got = bobGets("RC:HQVCMsg").getJSONObject(0);
        assertEquals("3", content(got, "duration"));
        RecyclerView recycler = Host.view(R.id.recycler_view);
        View bubble = Host.row(recycler, 1).findViewById(R.id.container);
        // The bubble shows the duration followed by a double quote mark.
        assertEquals("3\"", ((TextView) bubble.findViewById(R.id.message)).getText().toString());
        // Tapping plays the voice with the wave animation; after 2 s it must have stopped and the
        // bubble be clickable again.
        bubble.performClick();
        AnimationDrawable wave = (AnimationDrawable) ((ImageView) bubble.findViewById(R.id.icon_voice)).getDrawable();
        assertTrue(wave.isRunning());
        Host.run(2000);
        assertFalse(wave.isRunning());
        assertTrue(bubble.isClickable());
        // under a second: dropped
        press(talk, MotionEvent.ACTION_DOWN);
        Host.run(300);
        press(talk, MotionEvent.ACTION_UP);
        Host.run(1000);
        assertEquals(2, ImKit.chat().size());
        // held past the 60 s cap: sent at 60 s
        press(talk, MotionEvent.ACTION_DOWN);
        // Advances the main looper 61 s while still held, past the cap, so the app sends the voice
        // before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Host.waitFor("capped voice", () -> ImKit.chat().size() == 3);
        // Releasing afterwards adds nothing, and the sent voice lasts 60 s.
        press(talk, MotionEvent.ACTION_UP);
        assertEquals(60, ((HQVoiceMessage) ImKit.chat().get(2).getContent()).getDuration());
    }

    @Test
    public void theCallIconAsksToDrawOverOtherAppsAndOnceAllowedStartsTheCall() {
        openChatWithBob("你好");
        menu(4);
        // Null when nothing was launched, so the assertion reports the mismatch instead of
        // throwing.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Host.outside.isEmpty() ? null : Host.outside.get(Host.outside.size() - 1).getAction());
        // the user allows it in the system's settings and comes back
        ShadowSettings.setCanDrawOverlays(true);
        // The settings screen returns no result, hence RESULT_CANCELED; the next tap finds the
        // permission allowed.
        Host.answerOutside(Activity.RESULT_CANCELED, null);
        menu(4);
        assertTrue(Host.dialog() instanceof CallDialog);
        // Closes the call dialog through the App singleton's callManager, so nothing is left open
        // on that shared instance.
        App.getInstance().callManager.dismissCallDialog(true);
    }

    @Test
    public void aNotificationOfAnotherChatReopensTheScreenWithThatChatsHistory() {
        openChatWithBob("你好");
        Person carol = Person.register("小刚");
        // carol's message arrives while bob's chat is open; tapping its notification must reload
        // the screen with carol's history only.
        ImKit.sendText(carol, "PRIVATE", me.id, "在吗");
        Host.tapNotification("在吗");
        Host.waitFor("Carol's history", () -> ImKit.chatTexts().equals("在吗"));
    }

    @Test
    public void pullingUpAfterJumpingToAMessageEndsTheLoading() {
        for (int i = 1; i <= 25; i++) {
            ImKit.sendText(bob, "PRIVATE", me.id, "m" + i);
        }
        openChatWithBob(null);
        // as a search result does when tapped: the chat loads the messages around it
        StatusEvent jump = new StatusEvent(7);
        jump.message = ImKit.chat().get(0);
        EventBus.getDefault().post(jump);
        Host.waitFor("older messages", () -> ImKit.chat().size() == 25);
        RecyclerView recycler = Host.view(R.id.recycler_view);
        // Scrolled to the last item, the pull with false is the pull up, and there are no newer
        // messages to load.
        recycler.scrollToPosition(24);
        Host.run(300);
        Host.pull(R.id.refresh, false);
        Host.run(1500);
        // The list must be back in place, with no translation left over from the loading
        // indicator.
        assertEquals(0f, recycler.getTranslationY(), 0f);
    }

    @Test
    public void sendMessageOnAProfileThatDidNotLoadOpensNoChat() {
        openChatWithBob("你好");
        // bob logs off, so his profile does not load.
        bob.get("/api/user/logoff");
        // Row 0 is bob's greeting; its profile view opens his FriendInfoActivity.
        Host.row(Host.view(R.id.recycler_view), 0).findViewById(R.id.profile).performClick();
        Host.waitForScreen(FriendInfoActivity.class);
        // Lets the failed profile request finish before the tap.
        Host.settle();
        Host.tap(R.id.send_message);
        Host.run(300);
        // The profile screen stays on top, and a toast says the friend's info is still being
        // fetched.
        assertTrue(Host.top() instanceof FriendInfoActivity);
        assertEquals("正在获取好友信息", ShadowToast.getTextOfLatestToast());
    }
}
