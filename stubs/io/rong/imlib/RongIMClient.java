// Stand-in for the RongCloud IM SDK client. It works through the IM part of the stand-in server
// (stubs/server/im-protocol.md): connect, a background long poll of /im/poll that hands each event on, sends, history and
// chat rooms over HTTP, and a per-user in-memory LocalStore in place of the device database. All callbacks and
// listeners run on the main thread; network work runs on ServerLink's executor.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.calllib.RongCallClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import okhttp3.Call;

public class RongIMClient {
    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SERVER_INVALID, CONN_USER_BLOCKED
        }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public enum TimestampOrder {
        RC_TIMESTAMP_DESC, RC_TIMESTAMP_ASC
    }

    /**
     * Only a handful of the SDK's error codes exist in this stub, so valueOf turns any other
     * server code into UNKNOWN and callers cannot tell those failures apart.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        NOT_IN_GROUP(22406, "not in group"),
        NOT_IN_CHATROOM(23406, "not in chat room"),
        RC_NET_CHANNEL_INVALID(30001, "connection unavailable"),
        PARAMETER_ERROR(33003, "parameter error"),
        FILE_UPLOAD_FAILED(34011, "file upload failed");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }

        public static ErrorCode valueOf(int code) {
            if (code == -1) {
                return RC_NET_CHANNEL_INVALID;
            }
            for (ErrorCode c : values()) {
                if (c.value == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();
    private static final ConnectionStatusListener.ConnectionStatus CONNECTED =
            ConnectionStatusListener.ConnectionStatus.CONNECTED;
    private static Context context;
    private static volatile ConnectionStatusListener statusListener;
    private static volatile OnReceiveMessageWrapperListener receiveListener;
    private static volatile int generation;
    private static volatile Call pollCall;
    private static volatile String userId;
    private static volatile LocalStore store;

    static {
        for (Class<? extends MessageContent> type : new Class[]{TextMessage.class, ImageMessage.class,
                HQVoiceMessage.class, VoiceMessage.class, LocationMessage.class, FileMessage.class}) {
            registerMessageType(type);
        }
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The appKey and enablePush arguments are ignored in this stub, unlike the SDK, which uses the
     * app key to identify the app and the push flag to set up push; here only the application
     * context is kept, which upload later uses to open content URIs.
     */
    public static void init(Context ctx, String appKey, boolean enablePush) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type + " has no @MessageTag");
        }
        TYPES.put(tag.value(), type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListener = listener;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        final int gen;
        synchronized (RongIMClient.class) {
            gen = ++generation;
            cancelPoll();
            userId = null;
            store = null;
            ServerLink.token = token == null ? "" : token;
        }
        status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        ServerLink.io(() -> {
            JSONObject answer = ServerLink.post("/im/connect", new JSONObject());
            final int code = answer.getIntValue("code");
            JSONObject data = answer.getJSONObject("data");
            if (gen != generation) {
                return;
            }
            if (code == 200 && data != null) {
                final String uid = data.getString("userId");
                final LocalStore s = LocalStore.of(uid);
                userId = uid;
                store = s;
                ServerLink.main(() -> {
                    notifyStatus(gen, CONNECTED);
                    if (callback != null && gen == generation) {
                        callback.onSuccess(uid);
                    }
                });
                Thread poller = new Thread(() -> poll(gen, data.getString("cid"), s, uid), "rong-poll");
                poller.setDaemon(true);
                poller.start();
            } else if (code == 600) {
                status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                ServerLink.main(() -> {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                });
            } else {
                status(code == -1 ? ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE
                        : ConnectionStatusListener.ConnectionStatus.SERVER_INVALID);
                ServerLink.main(() -> {
                    if (callback != null) {
                        callback.onError(ErrorCode.valueOf(code));
                    }
                });
            }
        });
    }

    /**
     * Ends the current call, stops polling and forgets the connected user (the local store of that user stays for
     * a later connect).
     */
    public void disconnect() {
        RongCallClient.getInstance().hangUpCall();
        synchronized (RongIMClient.class) {
            generation++;
            ServerLink.endSession();
            cancelPoll();
            userId = null;
            store = null;
        }
        status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public String getCurrentUserId() {
        return userId;
    }

    /**
     * Empty in this stub, so the flag has no effect, unlike the SDK, where it controls what a
     * reconnect does when the same user is signed in on another device.
     */
    public void setReconnectKickEnable(boolean enable) {
    }

    private static void cancelPoll() {
        Call call = pollCall;
        if (call != null) {
            call.cancel();
        }
    }

    private static void status(final ConnectionStatusListener.ConnectionStatus status) {
        ServerLink.main(() -> {
            ConnectionStatusListener listener = statusListener;
            if (listener != null) {
                listener.onChanged(status);
            }
        });
    }

    private static void notifyStatus(int gen, ConnectionStatusListener.ConnectionStatus status) {
        ConnectionStatusListener listener = statusListener;
        if (listener != null && gen == generation) {
            listener.onChanged(status);
        }
    }

    private static void stop(int gen, ConnectionStatusListener.ConnectionStatus status) {
        final int next;
        synchronized (RongIMClient.class) {
            if (gen != generation) {
                return;
            }
            next = ++generation;
        }
        RongCallClient.getInstance().hangUpCall();
        synchronized (RongIMClient.class) {
            if (generation == next) {
                userId = null;
                store = null;
            }
        }
        status(status);
    }

    private static void poll(final int gen, String cid, LocalStore s, String me) {
        boolean down = false;
        while (gen == generation) {
            final String pollCid = cid;
            JSONObject answer = ServerLink.execute(() -> pollCall = ServerLink.HTTP.newCall(
                    ServerLink.request("/im/poll", "cid", pollCid, "wait", "25000").build()));
            if (gen != generation) {
                return;
            }
            int code = answer.getIntValue("code");
            if (code == 200) {
                if (down) {
                    down = false;
                    ServerLink.main(() -> notifyStatus(gen, CONNECTED));
                }
                JSONArray events = answer.getJSONArray("data");
                for (int i = 0; events != null && i < events.size(); i++) {
                    handleEvent(gen, events.getJSONObject(i), s, me);
                }
                continue;
            }
            if (code == 600) {
                stop(gen, ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                return;
            }
            if (code == -1 && !down) {
                down = true;
                status(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
            if (code != -1 && gen == generation) {
                // The server no longer knows this cid (e.g. it restarted): connect again.
                JSONObject again = ServerLink.post("/im/connect", new JSONObject());
                JSONObject data = again.getJSONObject("data");
                if (again.getIntValue("code") == 200 && data != null) {
                    cid = data.getString("cid");
                }
            }
        }
    }

    private static void handleEvent(final int gen, JSONObject event, LocalStore s, String me) {
        if (event == null) {
            return;
        }
        String kind = event.getString("kind");
        if ("message".equals(kind)) {
            Message m = fromServer(event.getJSONObject("message"), me, true);
            if (m == null) {
                return;
            }
            // The @MessageTag flag plays no part here, unlike the SDK, where ISPERSISTED and
            // ISCOUNTED decide whether a received type is stored and counted as unread; this stub
            // stores every registered type and counts it whenever someone else sent it outside a
            // chat room.
            boolean counted = !me.equals(m.getSenderUserId())
                    && m.getConversationType() != Conversation.ConversationType.CHATROOM;
            Message stored = s.add(m, true, counted);
            final Message message = stored == null ? m : stored;
            ServerLink.main(() -> {
                OnReceiveMessageWrapperListener listener = receiveListener;
                if (listener != null && gen == generation) {
                    // Events reach the listener one at a time with left always 0 and offline
                    // always false, unlike the SDK, which reports how many messages of a batch
                    // remain and whether they were received while offline.
                    listener.onReceived(message, 0, false, false);
                }
            });
        } else if ("kicked".equals(kind)) {
            stop(gen, ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        } else if ("call".equals(kind)) {
            RongCallClient.getInstance().onServerEvent(event);
        }
    }

    private static MessageContent decodeContent(String objectName, String content) {
        Class<? extends MessageContent> type = objectName == null ? null : TYPES.get(objectName);
        if (type == null) {
            return null;
        }
        try {
            Constructor<? extends MessageContent> constructor = type.getDeclaredConstructor(byte[].class);
            constructor.setAccessible(true);
            return constructor.newInstance((Object) (content == null ? "{}" : content).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** A Message from its server JSON; null for a content type not registered here. */
    private static Message fromServer(JSONObject json, String me, boolean live) {
        if (json == null) {
            return null;
        }
        MessageContent content = decodeContent(json.getString("objectName"), json.getString("content"));
        Conversation.ConversationType type;
        try {
            type = Conversation.ConversationType.valueOf(json.getString("conversationType"));
        } catch (Exception e) {
            return null;
        }
        if (content == null) {
            return null;
        }
        JSONObject user = json.getJSONObject("user");
        if (user != null) {
            String portrait = user.getString("portrait");
            UserInfo info = new UserInfo(user.getString("id"), user.getString("name"),
                    Uri.parse(portrait == null ? "" : portrait));
            info.setExtra(user.getString("extra"));
            content.setUserInfo(info);
        }
        Message m = Message.obtain(json.getString("targetId"), type, content);
        m.setMessageId((int) json.getLongValue("messageId"));
        m.setSenderUserId(json.getString("senderUserId"));
        m.setExtra(json.getString("extra"));
        m.setSentTime(json.getLongValue("sentTime"));
        m.setSentStatus(Message.SentStatus.SENT);
        boolean mine = me != null && me.equals(m.getSenderUserId());
        m.setReceivedTime(mine ? 0 : live ? System.currentTimeMillis() : m.getSentTime());
        return m;
    }

    private static JSONObject toServer(Message m) {
        JSONObject body = new JSONObject();
        body.put("conversationType", m.getConversationType().name());
        body.put("targetId", m.getTargetId());
        body.put("objectName", m.getObjectName());
        body.put("content", new String(m.getContent().encode(), StandardCharsets.UTF_8));
        UserInfo info = m.getContent().getUserInfo();
        if (info != null) {
            JSONObject user = new JSONObject();
            user.put("id", info.getUserId());
            user.put("name", info.getName());
            user.put("portrait", info.getPortraitUri() == null ? null : info.getPortraitUri().toString());
            user.put("extra", info.getExtra());
            body.put("user", user);
        }
        body.put("extra", m.getExtra());
        return body;
    }

    // ---- sending ----

    private abstract static class Send {
        void attached(Message m) {
        }

        void progress(Message m, int progress) {
        }

        abstract void success(Message m);

        abstract void error(Message m, ErrorCode code);
    }

    private static Send wrap(final IRongCallback.ISendMessageCallback callback) {
        return new Send() {
            @Override
            void attached(Message m) {
                if (callback != null) {
                    callback.onAttached(m);
                }
            }

            @Override
            void progress(Message m, int progress) {
                if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                    ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(m, progress);
                }
            }

            @Override
            void success(Message m) {
                if (callback != null) {
                    callback.onSuccess(m);
                }
            }

            @Override
            void error(Message m, ErrorCode code) {
                if (callback != null) {
                    callback.onError(m, code);
                }
            }
        };
    }

    /**
     * pushContent and pushData are ignored by every send method in this stub, unlike the SDK,
     * which uses them for the push notification shown to recipients who are offline.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        send(message, wrap(callback));
    }

    public void sendLocationMessage(Message message, String pushContent, String pushData,
                                    IRongCallback.ISendMessageCallback callback) {
        send(message, wrap(callback));
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallback callback) {
        send(message, wrap(callback));
    }

    public void sendImageMessage(Message message, String pushContent, String pushData,
                                 final SendImageMessageCallback callback) {
        send(message, new Send() {
            @Override
            void attached(Message m) {
                if (callback != null) {
                    callback.onAttached(m);
                }
            }

            @Override
            void progress(Message m, int progress) {
                if (callback != null) {
                    callback.onProgress(m, progress);
                }
            }

            @Override
            void success(Message m) {
                if (callback != null) {
                    callback.onSuccess(m);
                }
            }

            @Override
            void error(Message m, ErrorCode code) {
                if (callback != null) {
                    callback.onError(m, code);
                }
            }
        });
    }

    /**
     * Sends a message: onAttached (SENDING), then the upload of a local image/voice file, then /im/send. On success
     * the same Message object gets the server's messageId and sentTime and SENT; on a refusal it gets FAILED (and a
     * local id) and the server's code as ErrorCode. Both outcomes are kept in the local store.
     */
    private void send(final Message m, final Send callback) {
        final LocalStore s = store;
        final String me = userId;
        if (m == null || m.getContent() == null || m.getObjectName() == null || m.getConversationType() == null
                || s == null) {
            if (m != null) {
                m.setSentStatus(Message.SentStatus.FAILED);
            }
            ServerLink.main(() -> callback.error(m, s == null ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.PARAMETER_ERROR));
            return;
        }
        s.remove(m);
        m.setSenderUserId(me);
        m.setSentStatus(Message.SentStatus.SENDING);
        if (m.getSentTime() == 0) {
            m.setSentTime(System.currentTimeMillis());
        }
        ServerLink.main(() -> callback.attached(m));
        ServerLink.io(() -> {
            if (!uploadMedia(m)) {
                ServerLink.main(() -> failed(m, s, callback, ErrorCode.FILE_UPLOAD_FAILED));
                return;
            }
            if (m.getContent() instanceof ImageMessage || m.getContent() instanceof HQVoiceMessage) {
                // Progress is reported once, as 100, after the upload has finished, unlike the
                // SDK, which reports upload progress step by step while the file is sent.
                ServerLink.main(() -> callback.progress(m, 100));
            }
            JSONObject body;
            try {
                body = toServer(m);
            } catch (RuntimeException e) {
                ServerLink.main(() -> failed(m, s, callback, ErrorCode.PARAMETER_ERROR));
                return;
            }
            JSONObject answer = ServerLink.post("/im/send", body);
            final int code = answer.getIntValue("code");
            final JSONObject data = answer.getJSONObject("data");
            ServerLink.main(() -> {
                if (code == 200 && data != null) {
                    m.setMessageId((int) data.getLongValue("messageId"));
                    if (data.getLongValue("sentTime") > 0) {
                        m.setSentTime(data.getLongValue("sentTime"));
                    }
                    m.setSentStatus(Message.SentStatus.SENT);
                    s.add(m, true, false);
                    callback.success(m);
                } else {
                    failed(m, s, callback, ErrorCode.valueOf(code));
                }
            });
        });
    }

    private static void failed(Message m, LocalStore s, Send callback, ErrorCode code) {
        m.setSentStatus(Message.SentStatus.FAILED);
        if (m.getMessageId() == 0) {
            m.setMessageId(s.newLocalId());
        }
        s.add(m, true, false);
        callback.error(m, code);
    }

    /** Uploads the local file of an image or HQ voice content that has no remote URL yet; false when that fails. */
    private static boolean uploadMedia(Message m) {
        // Only image and HQ voice contents get their local file uploaded; a FileMessage or other
        // media content reaches /im/send unchanged, unlike the SDK, whose sendMediaMessage first
        // uploads the local file of any media message.
        MessageContent content = m.getContent();
        if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            if (image.getRemoteUri() == null) {
                String url = upload(image.getLocalUri());
                if (url == null) {
                    return false;
                }
                image.setRemoteUri(Uri.parse(url));
            }
            Uri thumb = image.getThumUri();
            if (thumb == null || thumb.getScheme() == null || !thumb.getScheme().startsWith("http")) {
                image.setThumUri(image.getRemoteUri());
            }
        } else if (content instanceof HQVoiceMessage) {
            HQVoiceMessage voice = (HQVoiceMessage) content;
            if (voice.getMediaUrl() == null) {
                String url = upload(voice.getLocalPath());
                if (url == null) {
                    return false;
                }
                voice.setMediaUrl(Uri.parse(url));
            }
        }
        return true;
    }

    /** POSTs the file at uri to /im/file; answers its URL, the uri itself when it is already remote, or null. */
    private static String upload(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme != null && scheme.startsWith("http")) {
            return uri.toString();
        }
        byte[] data;
        try (InputStream in = scheme == null || "file".equals(scheme) ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (Exception e) {
            return null;
        }
        String name = uri.getLastPathSegment();
        JSONObject answer = ServerLink.upload(name == null ? "file" : name, data);
        JSONObject result = answer.getJSONObject("data");
        String url = answer.getIntValue("code") == 200 && result != null ? result.getString("url") : null;
        return url != null && url.startsWith("/") ? ServerLink.baseUrl() + url : url;
    }

    // ---- local store ----

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        insert(type, targetId, userId, sentStatus, null, content, sentTime, false, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        insert(type, targetId, senderUserId, null, receivedStatus, content, sentTime, true, callback);
    }

    private void insert(Conversation.ConversationType type, String targetId, String senderUserId,
                        Message.SentStatus sentStatus, Message.ReceivedStatus receivedStatus, MessageContent content,
                        long sentTime, boolean incoming, final ResultCallback<Message> callback) {
        LocalStore s = store;
        if (s == null || type == null || targetId == null || content == null) {
            error(callback, s == null ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.PARAMETER_ERROR);
            return;
        }
        final Message m = Message.obtain(targetId, type, content);
        m.setMessageId(s.newLocalId());
        m.setSenderUserId(senderUserId);
        m.setSentStatus(sentStatus == null ? Message.SentStatus.SENT : sentStatus);
        if (receivedStatus != null) {
            m.setReceivedStatus(receivedStatus);
        }
        m.setSentTime(sentTime > 0 ? sentTime : System.currentTimeMillis());
        m.setReceivedTime(incoming ? m.getSentTime() : 0);
        s.add(m, true, incoming && senderUserId != null && !senderUserId.equals(userId));
        ok(callback, m);
    }

    /**
     * Up to count messages older than oldestMessageId (-1: from the newest), newest first, never null: the local
     * store merged with the server's history of the conversation (so a fresh login sees earlier messages).
     */
    public void getHistoryMessages(final Conversation.ConversationType type, final String targetId,
                                   final int oldestMessageId, int count, final ResultCallback<List<Message>> callback) {
        final LocalStore s = store;
        final String me = userId;
        final int n = count <= 0 ? 20 : count;
        if (s == null || type == null) {
            error(callback, s == null ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.PARAMETER_ERROR);
            return;
        }
        ServerLink.io(() -> {
            // The server's history is fetched before the local store is read, unlike the SDK's
            // getHistoryMessages, which reads only the local database and leaves server history to
            // getRemoteHistoryMessages.
            fetchHistory(s, me, type, targetId, s.serverBefore(type, targetId, oldestMessageId), n);
            ok(callback, s.before(type, targetId, oldestMessageId, n));
        });
    }

    private static void fetchHistory(LocalStore s, String me, Conversation.ConversationType type, String targetId,
                                     int before, int count) {
        JSONObject answer = ServerLink.get("/im/history", "conversationType", type.name(), "targetId", targetId,
                "before", String.valueOf(before), "count", String.valueOf(count));
        JSONArray list = answer.getIntValue("code") == 200 ? answer.getJSONArray("data") : null;
        for (int i = 0; list != null && i < list.size(); i++) {
            Message m = fromServer(list.getJSONObject(i), me, false);
            if (m != null) {
                s.add(m, false, false);
            }
        }
    }

    /** The latest count messages of the room from the server, oldest first for RC_TIMESTAMP_ASC. */
    public void getChatroomHistoryMessages(final String roomId, long recordTime, final int count,
                                           final TimestampOrder order,
                                           final IRongCallback.IChatRoomHistoryMessageCallback callback) {
        final LocalStore s = store;
        final String me = userId;
        ServerLink.io(() -> {
            // recordTime is never sent, so the server always answers with the latest count
            // messages, unlike the SDK, which pulls chat room history starting at that time.
            JSONObject answer = ServerLink.get("/im/chatroom/history", "roomId", roomId, "count", String.valueOf(count));
            final int code = answer.getIntValue("code");
            JSONArray array = code == 200 ? answer.getJSONArray("data") : null;
            final List<Message> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.size(); i++) {
                Message m = fromServer(array.getJSONObject(i), me, false);
                if (m != null) {
                    Message stored = s == null ? null : s.add(m, false, false);
                    list.add(stored == null ? m : stored);
                }
            }
            final long syncTime = list.isEmpty() ? 0 : list.get(list.size() - 1).getSentTime();
            if (order == TimestampOrder.RC_TIMESTAMP_DESC) {
                Collections.reverse(list);
            }
            ServerLink.main(() -> {
                if (callback == null) {
                    return;
                }
                if (code == 200) {
                    callback.onSuccess(list, syncTime);
                } else {
                    callback.onError(ErrorCode.valueOf(code));
                }
            });
        });
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        LocalStore s = store;
        if (s == null) {
            error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        s.clear(type, targetId);
        ok(callback, true);
    }

    /** Text messages of the conversation containing keyword (ignoring case), newest first; count 0 means 100. */
    public void searchMessages(final Conversation.ConversationType type, final String targetId, final String keyword,
                               final int count, final long beginTime, final ResultCallback<List<Message>> callback) {
        final LocalStore s = store;
        final String me = userId;
        if (s == null || type == null) {
            error(callback, s == null ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.PARAMETER_ERROR);
            return;
        }
        ServerLink.io(() -> {
            // Up to 200 of the newest server messages are pulled into the store before searching,
            // unlike the SDK's searchMessages, which searches only the local database.
            fetchHistory(s, me, type, targetId, -1, 200);
            ok(callback, s.search(type, targetId, keyword, count <= 0 ? 100 : count, beginTime));
        });
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        LocalStore s = store;
        if (s == null) {
            error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        synchronized (s) {
            s.conv(type, targetId).status = status;
        }
        ok(callback, status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        LocalStore s = store;
        if (s == null) {
            error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        synchronized (s) {
            ok(callback, s.conv(type, targetId).status);
        }
    }

    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timestamp, int count,
                                          Conversation.ConversationType... types) {
        LocalStore s = store;
        if (s == null) {
            error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        ok(callback, s.conversations(timestamp, count, types));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        LocalStore s = store;
        if (s == null) {
            error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        synchronized (s) {
            LocalStore.Conv conv = s.conv(type, targetId);
            conv.listed = false;
            conv.top = false;
            conv.unread = 0;
        }
        ok(callback, true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
                                     ResultCallback<Boolean> callback) {
        LocalStore s = store;
        if (s == null) {
            error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        synchronized (s) {
            LocalStore.Conv conv = s.conv(type, targetId);
            conv.top = top;
            conv.listed = true;
        }
        ok(callback, true);
    }

    // ---- chat rooms ----

    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        // defMessageCount is not passed to the server, unlike the SDK, where it sets how many
        // recent room messages are pulled on joining.
        operation("/im/chatroom/join", roomId, callback);
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        operation("/im/chatroom/quit", roomId, callback);
    }

    private static void operation(final String path, String roomId, final OperationCallback callback) {
        final JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        ServerLink.io(() -> {
            final int code = ServerLink.post(path, body).getIntValue("code");
            ServerLink.main(() -> {
                if (callback == null) {
                    return;
                }
                if (code == 200) {
                    callback.onSuccess();
                } else {
                    callback.onError(ErrorCode.valueOf(code));
                }
            });
        });
    }

    private static <T> void ok(final ResultCallback<T> callback, final T value) {
        ServerLink.main(() -> {
            if (callback != null) {
                callback.onSuccess(value);
            }
        });
    }

    private static void error(final ResultCallback<?> callback, final ErrorCode code) {
        ServerLink.main(() -> {
            if (callback != null) {
                callback.onError(code);
            }
        });
    }
}
