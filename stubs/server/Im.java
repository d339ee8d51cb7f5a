// Stand-in for the RongCloud IM cloud, the server side of stubs/server/im-protocol.md: connect, per-user event
// queues read by long poll, private/group/chat-room delivery, history, chat rooms, call signalling, and the
// app:custom notices (1104-1113) the backend sends.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps a per-user event queue under the store's lock. message numbers each message with the next
 * store-wide messageId. deliver files the message in the receiver's history, except for chat
 * rooms, and push appends it and wakes every waiting thread. poll returns and clears the queue,
 * waits up to 30 seconds, or answers "kicked" once connect has given the account a newer cid. A
 * private send keeps the sender's copy under the receiver and gives the receiver a copy whose
 * targetId is the sender; group and chat-room sends go to every other member. Calls keep their
 * state in the store and push invite, ringing, accept and hangup events to the parties.
 */
final class Im {
    private final Store s;

    Im(Store s) {
        this.s = s;
    }

    void register(StandInServer srv) {
        srv.on("POST", "/im/connect", this::connect);
        srv.on("GET", "/im/poll", this::poll);
        srv.on("POST", "/im/send", this::send);
        srv.on("GET", "/im/history", this::history);
        srv.on("POST", "/im/chatroom/join", this::join);
        srv.on("POST", "/im/chatroom/quit", this::quit);
        srv.on("GET", "/im/chatroom/history", this::roomHistory);
        srv.on("POST", "/im/call/start", this::callStart);
        srv.on("POST", "/im/call/accept", this::callAccept);
        srv.on("POST", "/im/call/hangup", this::callHangup);
    }

    // ---- delivery, also used by the backend routes (callers hold the store's lock) ----

    JSONObject message(String type, String target, String sender, String objectName, String content, Object user, String extra) {
        JSONObject m = new JSONObject(true);
        m.put("messageId", ++s.messageSeq);
        m.put("conversationType", type);
        m.put("targetId", target);
        m.put("senderUserId", sender);
        m.put("objectName", objectName);
        m.put("content", content);
        m.put("user", user);
        m.put("extra", extra);
        m.put("sentTime", System.currentTimeMillis());
        return m;
    }

    private static JSONObject seenAs(JSONObject m, String targetId) {
        JSONObject c = new JSONObject(true);
        c.putAll(m);
        c.put("targetId", targetId);
        return c;
    }

    private static void keep(Store.Account a, JSONObject m) {
        String key = m.getString("conversationType") + "/" + m.getString("targetId");
        List<JSONObject> list = a.history.get(key);
        if (list == null) {
            a.history.put(key, list = new ArrayList<>());
        }
        list.add(m);
    }

    private void push(Store.Account a, JSONObject event) {
        a.events.add(event);
        s.notifyAll();
    }

    /** Queues a message for a user (as that user sees it) and keeps it in the user's history. */
    void deliver(Store.Account a, JSONObject m) {
        if (!"CHATROOM".equals(m.getString("conversationType"))) {
            keep(a, m);
        }
        JSONObject event = new JSONObject(true);
        event.put("kind", "message");
        event.put("message", m);
        push(a, event);
    }

    private static String custom(int type, String data, String targetId) {
        JSONObject c = new JSONObject(true);
        c.put("type", type);
        c.put("data", data);
        c.put("targetId", targetId);
        JSONObject o = new JSONObject();
        o.put("content", c);
        return o.toJSONString();
    }

    /** A private app:custom notice from the system (sender and, as the receiver sees it, target "0"). */
    void notice(Store.Account to, int type, Object data, String targetId) {
        deliver(to, message("PRIVATE", Store.SYSTEM, Store.SYSTEM, "app:custom", custom(type, text(data), targetId), null, null));
    }

    /** An app:custom notice in a group's conversation, to the given users. */
    void groupNotice(Store.Group g, Collection<String> to, int type, Object data) {
        JSONObject m = message("GROUP", g.id, Store.SYSTEM, "app:custom", custom(type, text(data), g.id), null, null);
        for (String id : to) {
            Store.Account a = s.users.get(id);
            if (a != null) {
                deliver(a, m);
            }
        }
    }

    private static String text(Object data) {
        return data == null || data instanceof String ? (String) data : JSON.toJSONString(data);
    }

    // ---- endpoints ----

    private Object connect(Req r) throws Fail {
        Store.Account me = r.me();
        me.cid = Store.randomHex(8);
        s.notifyAll(); // an earlier connection's waiting poll answers "kicked" now
        JSONObject o = new JSONObject(true);
        o.put("userId", me.id);
        o.put("cid", me.cid);
        return o;
    }

    private Object poll(Req r) throws Fail {
        Store.Account me = r.me();
        String cid = r.need("cid");
        long deadline = System.currentTimeMillis() + Math.max(0, Math.min(30000, r.num("wait", 0)));
        while (true) {
            if (!cid.equals(me.cid)) {
                JSONArray kicked = new JSONArray();
                kicked.add(new JSONObject().fluentPut("kind", "kicked"));
                return kicked;
            }
            if (!me.events.isEmpty()) {
                JSONArray events = new JSONArray(new ArrayList<Object>(me.events));
                me.events.clear();
                return events;
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0 || s.stopped) {
                return new JSONArray();
            }
            try {
                s.wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new JSONArray();
            }
        }
    }

    private Object send(Req r) throws Fail {
        Store.Account me = r.me();
        String type = r.need("conversationType");
        String target = r.need("targetId");
        Object user = r.json == null ? null : r.json.get("user");
        JSONObject m = message(type, target, me.id, r.need("objectName"), r.str("content"), user, r.str("extra"));
        if ("PRIVATE".equals(type)) {
            Store.Account to = s.users.get(target);
            if (to == null) {
                throw new Fail(404, "TARGET_NOT_FOUND");
            }
            if (to.blacklist.contains(me.id)) {
                throw new Fail(405, "REJECTED_BY_BLACKLIST");
            }
            keep(me, m);
            if (to != me) {
                deliver(to, seenAs(m, me.id));
            }
        } else if ("GROUP".equals(type)) {
            Store.Group g = s.groups.get(target);
            if (g == null || g.dismissed || !g.members.containsKey(me.id)) {
                throw new Fail(22406, "NOT_IN_GROUP");
            }
            keep(me, m);
            for (String id : g.members.keySet()) {
                if (!id.equals(me.id)) {
                    deliver(s.users.get(id), m);
                }
            }
        } else if ("CHATROOM".equals(type)) {
            Set<String> in = s.rooms.get(target);
            if (in == null || !in.contains(me.id)) {
                throw new Fail(23406, "NOT_IN_CHATROOM");
            }
            roomList(target).add(m);
            for (String id : in) {
                if (!id.equals(me.id)) {
                    deliver(s.users.get(id), m);
                }
            }
        } else {
            throw new Fail("不支持的会话类型" + type);
        }
        return m;
    }

    private List<JSONObject> roomList(String room) {
        List<JSONObject> list = s.roomHistory.get(room);
        if (list == null) {
            s.roomHistory.put(room, list = new ArrayList<>());
        }
        return list;
    }

    private Object history(Req r) throws Fail {
        Store.Account me = r.me();
        String type = r.need("conversationType");
        String target = r.need("targetId");
        int before = r.num("before", -1);
        int count = Math.max(1, Math.min(200, r.num("count", 20)));
        List<JSONObject> list = "CHATROOM".equals(type) ? s.roomHistory.get(target) : me.history.get(type + "/" + target);
        JSONArray out = new JSONArray();
        for (int i = list == null ? -1 : list.size() - 1; i >= 0 && out.size() < count; i--) {
            if (before <= 0 || list.get(i).getIntValue("messageId") < before) {
                out.add(list.get(i));
            }
        }
        return out;
    }

    private Object join(Req r) throws Fail {
        Store.Account me = r.me();
        String room = r.need("roomId");
        Set<String> in = s.rooms.get(room);
        if (in == null) {
            s.rooms.put(room, in = new LinkedHashSet<>());
        }
        in.add(me.id);
        return null;
    }

    private Object quit(Req r) throws Fail {
        Store.Account me = r.me();
        Set<String> in = s.rooms.get(r.need("roomId"));
        if (in != null) {
            in.remove(me.id);
        }
        return null;
    }

    private Object roomHistory(Req r) throws Fail {
        r.me();
        List<JSONObject> list = roomList(r.need("roomId"));
        int count = Math.max(0, Math.min(200, r.num("count", 30)));
        return new JSONArray(new ArrayList<Object>(list.subList(Math.max(0, list.size() - count), list.size())));
    }

    // ---- calls ----

    private JSONObject session(Store.Call c, Store.Account viewer) {
        JSONObject o = new JSONObject(true);
        o.put("callId", c.id);
        o.put("conversationType", c.type);
        o.put("targetId", "PRIVATE".equals(c.type) && !viewer.id.equals(c.caller) ? c.caller : c.target);
        o.put("callerUserId", c.caller);
        o.put("userIds", c.userIds);
        o.put("mediaType", c.mediaType);
        o.put("extra", c.extra);
        o.put("startTime", c.start);
        o.put("activeTime", c.active);
        o.put("endTime", c.end);
        return o;
    }

    private void callEvent(Store.Account to, String event, String who, Store.Call c) {
        JSONObject e = new JSONObject(true);
        e.put("kind", "call");
        e.put("event", event);
        e.put("userId", who);
        e.put("session", session(c, to));
        push(to, e);
    }

    private List<String> parties(Store.Call c) {
        Set<String> all = new LinkedHashSet<>();
        all.add(c.caller);
        all.addAll(c.userIds);
        return new ArrayList<>(all);
    }

    private Store.Call call(Req r, Store.Account me) throws Fail {
        Store.Call c = s.calls.get(r.need("callId"));
        if (c == null || !parties(c).contains(me.id)) {
            throw new Fail(404, "CALL_NOT_FOUND");
        }
        return c;
    }

    private Object callStart(Req r) throws Fail {
        Store.Account me = r.me();
        String type = r.need("conversationType");
        String target = r.need("targetId");
        List<String> callees = new ArrayList<>();
        JSONArray ids = r.json == null ? null : r.json.getJSONArray("userIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            String id = ids.getString(i);
            if (id != null && !id.equals(me.id) && s.users.containsKey(id) && !callees.contains(id)) {
                callees.add(id);
            }
        }
        if ("PRIVATE".equals(type)) {
            Store.Account to = s.users.get(target);
            if (to == null) {
                throw new Fail(404, "TARGET_NOT_FOUND");
            }
            if (to.blacklist.contains(me.id)) {
                throw new Fail(405, "REJECTED_BY_BLACKLIST");
            }
            callees.clear();
            callees.add(target);
        } else if ("GROUP".equals(type)) {
            Store.Group g = s.groups.get(target);
            if (g == null || g.dismissed || !g.members.containsKey(me.id)) {
                throw new Fail(22406, "NOT_IN_GROUP");
            }
            callees.retainAll(g.members.keySet());
        } else {
            throw new Fail("不支持的通话类型" + type);
        }
        if (callees.isEmpty()) {
            throw new Fail("没有可呼叫的成员");
        }
        Store.Call c = new Store.Call();
        c.id = "call" + (++s.seq);
        c.type = type;
        c.target = target;
        c.caller = me.id;
        c.userIds = callees;
        c.mediaType = r.str("mediaType") == null ? "AUDIO" : r.str("mediaType");
        c.extra = r.str("extra");
        c.start = System.currentTimeMillis();
        s.calls.put(c.id, c);
        for (String id : callees) {
            callEvent(s.users.get(id), "invite", me.id, c);
            callEvent(me, "ringing", id, c);
        }
        return session(c, me);
    }

    private Object callAccept(Req r) throws Fail {
        Store.Account me = r.me();
        Store.Call c = call(r, me);
        if (c.end != 0) {
            throw new Fail("通话已结束");
        }
        if (c.active == 0) {
            c.active = System.currentTimeMillis();
        }
        tellOthers(c, me, "accept");
        return session(c, me);
    }

    private Object callHangup(Req r) throws Fail {
        Store.Account me = r.me();
        Store.Call c = call(r, me);
        if (c.end == 0) {
            c.end = System.currentTimeMillis();
            tellOthers(c, me, "hangup");
        }
        return session(c, me);
    }

    /** The call's event, done by me, for every other party of the call. */
    private void tellOthers(Store.Call c, Store.Account me, String event) {
        for (String id : parties(c)) {
            if (!id.equals(me.id) && s.users.containsKey(id)) {
                callEvent(s.users.get(id), event, me.id, c);
            }
        }
    }
}
