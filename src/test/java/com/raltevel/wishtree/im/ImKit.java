/*
 * Helpers the IM tests share. They sign a person in until the app reports IM connected, and send
 * messages as another party through the server's /im/send with user info attached. They also
 * upload an avatar, and read the Message tab and the open chat from the view tree. The send
 * helpers build one JSON body shape with content carried as a serialized JSON string, and the
 * screen helpers find lists by view id and go through Host for rows and waits.
 */
package com.raltevel.wishtree.im;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.BuildConfig;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.ChatAdapter;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.ChatActivity;
import com.raltevel.wishtree.ui.MainActivity;
import com.raltevel.wishtree.ui.fragment.MessageFragment;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** What the IM tests share: a signed-in app user with IM connected, the other party's sends, the lists on screen. */
public final class ImKit {
    private ImKit() {
    }

    /** Signs the person in to the app and waits until IMService is connected and the world room joined. */
    public static MainActivity signIn(Person p) {
        MainActivity main = p.signIn();
        // Person.signIn returns once the main screen shows, which can be before IM is ready, so
        // both flags on the App singleton are awaited here.
        Host.waitFor("IM connected", () -> App.getInstance().hasConnectServer && App.getInstance().hasJoinRoom);
        return main;
    }

    /** Sends as the app does: the content with the sender's user info (name, level) beside it. */
    public static JSONObject send(Person from, String type, String targetId, String objectName, String content) {
        JSONObject user = new JSONObject();
        user.put("id", from.id);
        // The sender's nickname is fetched from the server on every send, so a rename shows in the
        // messages sent after it.
        user.put("name", from.get("/api/user/info").getJSONObject("data").getString("nickname"));
        user.put("portrait", "");
        // extra is JSON text inside the body, not a nested object.
        user.put("extra", "{\"level\":3}");
        JSONObject body = new JSONObject();
        body.put("conversationType", type);
        body.put("targetId", targetId);
        body.put("objectName", objectName);
        body.put("content", content);
        body.put("user", user);
        return from.postJson("/im/send", body);
    }

    public static JSONObject sendText(Person from, String type, String targetId, String text) {
        JSONObject content = new JSONObject();
        content.put("content", text);
        // The text is wrapped as an object with a content key and serialized before send() nests
        // it in the body.
        return send(from, type, targetId, "RC:TxtMsg", content.toJSONString());
    }

    /** Gives the person an avatar the way the Me tab does (an upload); answers its URL. */
    public static String setAvatar(Person p) {
        // The upload body is a short fixed byte sequence typed image/png under the part name file;
        // the reply's data is returned as the avatar URL.
        RequestBody file = RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        Request request = new Request.Builder().url(BuildConfig.BASE_URL + "/api/upload/avatar").header("token", p.token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "a.png", file).build()).build();
        // A fresh OkHttpClient per call; failures become IllegalStateException, as in Person's
        // calls.
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JSONObject.parseObject(r.body().string()).getString("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Message tab's list. */
    public static RecyclerView conversations(MainActivity main) {
        // Searches the activity's current fragments; if no MessageFragment has been added, this
        // throws AssertionError instead of returning null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no message tab");
    }

    /** Taps row n of the Message tab's list and waits for the chat it opens. */
    public static void open(RecyclerView list, int n) {
        // The click goes to the row's surface view, which opens the chat; the method then waits
        // for ChatActivity.
        Host.row(list, n).findViewById(R.id.surface).performClick();
        Host.waitForScreen(ChatActivity.class);
    }

    /** A group the owner creates with these members; answers its id. */
    public static String group(Person owner, Person... members) {
        StringBuilder ids = new StringBuilder();
        for (Person m : members) {
            // Joins member ids with commas, e.g. ids 7 and 9 give 7,9; the owner is not added, and
            // no members gives an empty parameter.
            ids.append(ids.length() == 0 ? "" : ",").append(m.id);
        }
        return owner.get("/api/group/create?userIds=" + ids).getJSONObject("data").getString("groupId");
    }

    /** The text of view id in row n of a list. */
    public static String text(RecyclerView list, int n, int id) {
        // Casts, so the view with that id in the row must be a TextView.
        return ((TextView) Host.row(list, n).findViewById(id)).getText().toString();
    }

    /** The messages of the open chat. */
    public static List<Message> chat() {
        // Reads the items list straight from the open chat's ChatAdapter, so it shows what the
        // adapter holds at that moment.
        return ((ChatAdapter) ((RecyclerView) Host.view(R.id.recycler_view)).getAdapter()).items;
    }

    /** The texts of the open chat's text messages, oldest first, joined by "|". */
    public static String chatTexts() {
        StringBuilder b = new StringBuilder();
        for (Message m : chat()) {
            // Image, voice and other contents are skipped: text a, an image, then text b gives
            // a|b, and a chat with no text gives an empty string.
            if (m.getContent() instanceof TextMessage) {
                b.append(b.length() == 0 ? "" : "|").append(((TextMessage) m.getContent()).getContent());
            }
        }
        return b.toString();
    }

    /** Types into the chat's input and presses the keyboard's send key. */
    public static void say(String text) {
        // The send goes through the input's editor action with IME_ACTION_SEND, as the keyboard's
        // send key would, not through a button.
        Host.type(R.id.input, text);
        ((TextView) Host.view(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The main looper runs 300 ms so the send can proceed before the test reads the chat.
        Host.run(300);
    }
}
