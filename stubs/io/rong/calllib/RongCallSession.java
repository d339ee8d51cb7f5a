// Stand-in for the RongCloud call SDK: one call, as the server's CallSession JSON describes it to this user.
package io.rong.calllib;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.Conversation;

public class RongCallSession {
    String callId;
    Conversation.ConversationType conversationType;
    String targetId;
    String callerUserId;
    String extra;
    long activeTime;
    long endTime;
    boolean cancelled;
    boolean joined;
    boolean connected;

    void update(JSONObject json) {
        callId = json.getString("callId");
        try {
            conversationType = Conversation.ConversationType.valueOf(json.getString("conversationType"));
        } catch (Exception ignored) {
        }
        if (json.getString("targetId") != null) {
            targetId = json.getString("targetId");
        }
        if (json.getString("callerUserId") != null) {
            callerUserId = json.getString("callerUserId");
        }
        if (json.getString("extra") != null) {
            extra = json.getString("extra");
        }
        endTime = Math.max(endTime, json.getLongValue("endTime"));
    }

    public String getCallId() {
        return callId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public String getExtra() {
        return extra;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
