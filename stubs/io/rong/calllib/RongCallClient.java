// Stand-in for the RongCloud call SDK: call signalling through the stand-in server (/im/call/*, call events of
// /im/poll); there is no audio. start rings the callees (onReceivedCall there, onCallOutgoing here); accept connects
// (onCallConnected + onRemoteUserJoined on both sides, activeTime set); hang-up ends the call on every side,
// including this side's own onCallDisconnected. Listeners run on the main thread.
package io.rong.calllib;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.ServerLink;
import io.rong.imlib.model.Conversation;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();
    private static volatile IRongReceivedCallListener receivedCallListener;
    private volatile IRongCallListener callListener;
    private volatile RongCallSession session;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        callListener = listener;
    }

    /**
     * Ignored in this stub; the real client turns the local microphone on or off.
     */
    public void setEnableLocalAudio(boolean enabled) {
    }

    /** The current call (ringing or connected), null when there is none. */
    public RongCallSession getCallSession() {
        return session;
    }

    /**
     * observerUserIds is ignored here. The real client joins those users as observers.
     */
    public void startCall(Conversation.ConversationType type, String targetId, List<String> userIds,
                          List<String> observerUserIds, RongCallCommon.CallMediaType mediaType, String extra) {
        final RongCallSession s = new RongCallSession();
        s.conversationType = type;
        s.targetId = targetId;
        s.callerUserId = me();
        s.extra = extra;
        s.joined = true;
        session = s;
        final JSONObject body = new JSONObject();
        body.put("conversationType", type == null ? null : type.name());
        body.put("targetId", targetId);
        body.put("userIds", userIds);
        body.put("mediaType", (mediaType == null ? RongCallCommon.CallMediaType.AUDIO : mediaType).name());
        body.put("extra", extra);
        ServerLink.main(() -> {
            if (callListener != null && session == s) {
                callListener.onCallOutgoing(s, null);
            }
        });
        ServerLink.io(() -> {
            JSONObject answer = ServerLink.post("/im/call/start", body);
            final int code = answer.getIntValue("code");
            final JSONObject data = answer.getJSONObject("data");
            ServerLink.main(() -> {
                if (code == 200 && data != null) {
                    s.update(data);
                    if (s.cancelled || session != s) {
                        postHangUp(s.callId);
                    }
                    return;
                }
                if (session == s) {
                    session = null;
                }
                if (!s.cancelled) {
                    s.endTime = System.currentTimeMillis();
                    failed(s, code);
                }
            });
        });
    }

    public void acceptCall(String callId) {
        final RongCallSession s = session;
        if (s == null || callId == null || !callId.equals(s.callId)) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("callId", callId);
        ServerLink.io(() -> {
            final JSONObject answer = ServerLink.post("/im/call/accept", body);
            ServerLink.main(() -> {
                if (session != s) {
                    return;
                }
                int code = answer.getIntValue("code");
                if (code != 200) {
                    session = null;
                    s.endTime = System.currentTimeMillis();
                    failed(s, code);
                    return;
                }
                JSONObject data = answer.get("data") instanceof JSONObject ? answer.getJSONObject("data") : null;
                if (data != null) {
                    s.update(data);
                }
                s.joined = true;
                connected(s, data);
                if (callListener != null) {
                    // Always reported as AUDIO with no video view, whatever media type the call
                    // was started with, unlike the real client.
                    callListener.onRemoteUserJoined(s.callerUserId, RongCallCommon.CallMediaType.AUDIO, 1, null);
                }
            });
        });
    }

    public void hangUpCall() {
        final RongCallSession s = session;
        if (s == null) {
            return;
        }
        session = null;
        s.endTime = System.currentTimeMillis();
        final RongCallCommon.CallDisconnectedReason reason = s.connected ? RongCallCommon.CallDisconnectedReason.HANGUP
                : me() != null && me().equals(s.callerUserId) ? RongCallCommon.CallDisconnectedReason.CANCEL
                : RongCallCommon.CallDisconnectedReason.REJECT;
        if (s.callId != null) {
            postHangUp(s.callId);
        } else {
            s.cancelled = true;
        }
        ServerLink.main(() -> {
            if (callListener != null) {
                callListener.onCallDisconnected(s, reason);
            }
        });
    }

    /** Stand-in only: a call event of /im/poll ({"kind":"call","event","userId","session"}), from the poll thread. */
    public void onServerEvent(final JSONObject event) {
        ServerLink.main(() -> handle(event.getString("event"), event.getString("userId"), event.getJSONObject("session")));
    }

    private void handle(String what, String userId, JSONObject json) {
        if (json == null) {
            return;
        }
        String callId = json.getString("callId");
        RongCallSession s = session;
        if ("invite".equals(what)) {
            if (s != null) {
                // Busy: a private call is refused, a group call is left ringing unanswered.
                if ("PRIVATE".equals(json.getString("conversationType"))) {
                    // The caller gets this refusal as an ordinary hang-up, so it sees
                    // REMOTE_REJECT. REMOTE_BUSY_LINE is never reported in this stub, unlike the
                    // real SDK.
                    postHangUp(callId);
                }
                return;
            }
            RongCallSession incoming = new RongCallSession();
            incoming.update(json);
            session = incoming;
            if (receivedCallListener != null) {
                receivedCallListener.onReceivedCall(incoming);
            }
            return;
        }
        if (s == null || callId == null || !(callId.equals(s.callId) || s.callId == null)) {
            return;
        }
        s.update(json);
        IRongCallListener listener = callListener;
        if ("ringing".equals(what)) {
            if (listener != null) {
                listener.onRemoteUserRinging(userId);
            }
        } else if ("accept".equals(what)) {
            if (s.joined) {
                connected(s, json);
                if (listener != null) {
                    listener.onRemoteUserJoined(userId, RongCallCommon.CallMediaType.AUDIO, 1, null);
                }
            }
        } else if ("hangup".equals(what)) {
            session = null;
            if (s.endTime == 0) {
                s.endTime = System.currentTimeMillis();
            }
            RongCallCommon.CallDisconnectedReason reason = s.connected
                    ? RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP
                    : me() != null && me().equals(s.callerUserId) ? RongCallCommon.CallDisconnectedReason.REMOTE_REJECT
                    : RongCallCommon.CallDisconnectedReason.REMOTE_CANCEL;
            if (listener != null) {
                listener.onCallDisconnected(s, reason);
            }
        }
    }

    /** The call is connected for this user: activeTime from the server's session (when given) or now. */
    private void connected(RongCallSession s, JSONObject json) {
        if (s.connected) {
            return;
        }
        s.connected = true;
        long active = json == null ? 0 : json.getLongValue("activeTime");
        s.activeTime = active > 0 ? active : System.currentTimeMillis();
        if (callListener != null) {
            callListener.onCallConnected(s, null);
        }
    }

    private void failed(RongCallSession s, int code) {
        if (callListener != null) {
            callListener.onError(code == -1 ? RongCallCommon.CallErrorCode.NETWORK_ERROR
                    : RongCallCommon.CallErrorCode.SIGNAL_ERROR);
            callListener.onCallDisconnected(s, RongCallCommon.CallDisconnectedReason.NETWORK_ERROR);
        }
    }

    private static void postHangUp(String callId) {
        final JSONObject body = new JSONObject();
        body.put("callId", callId);
        ServerLink.io(() -> ServerLink.post("/im/call/hangup", body));
    }

    private static String me() {
        return RongIMClient.getInstance().getCurrentUserId();
    }
}
