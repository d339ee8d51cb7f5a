// Stand-in for the backend's friend endpoints (ApiService: /api/friends/*, /api/black/list*), and the
// operator's intimacy switch. Changes reach the users as IM notices 1104 (request) and 1113 (reload friends).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Friends {
    private final Store s;
    private final Im im;

    Friends(Store s, Im im) {
        this.s = s;
        this.im = im;
    }

    void register(StandInServer srv) {
        srv.on("GET", "/api/friends/request", this::request);
        srv.on("GET", "/api/friends/req/list", this::requests);
        srv.on("GET", "/api/friends/accept", this::accept);
        srv.on("GET", "/api/friends/normal/list", r -> s.usersJson(list(r.me(), false), r.me()));
        srv.on("GET", "/api/friends/intimacy/list", r -> s.usersJson(list(r.me(), true), r.me()));
        srv.on("GET", "/api/friends/delete", this::delete);
        srv.on("GET", "/api/black/list", r -> s.usersJson(r.me().blacklist, r.me()));
        srv.on("POST", "/api/black/list/add", this::blacklistAdd);
        srv.on("POST", "/api/black/list/remove", this::blacklistRemove);
        srv.on("GET", "/api/friends/group/search", this::search);
        srv.on("POST", "/operator/friends/intimacy", this::intimacy);
    }

    private static List<String> list(Store.Account me, boolean intimate) {
        List<String> ids = new ArrayList<>();
        for (String id : me.friends) {
            if (me.intimate.contains(id) == intimate) {
                ids.add(id);
            }
        }
        return ids;
    }

    private Object request(Req r) throws Fail {
        Store.Account me = r.me();
        Store.Account to = s.user(r.need("beUserId"));
        if (to == me) {
            throw new Fail("不能添加自己为好友");
        }
        if (me.friends.contains(to.id)) {
            throw new Fail("对方已经是您的好友");
        }
        if (to.blacklist.contains(me.id)) {
            throw new Fail("对方拒绝接收您的好友申请");
        }
        String notes = r.str("reqNotes") == null ? "" : r.str("reqNotes");
        Store.FriendRequest q = null;
        for (Store.FriendRequest p : s.friendRequests.values()) {
            if (p.from.equals(me.id) && p.to.equals(to.id)) {
                q = p;
            }
        }
        if (q == null) {
            q = new Store.FriendRequest();
            q.id = ++s.seq;
            q.from = me.id;
            q.to = to.id;
            s.friendRequests.put(q.id, q);
        }
        q.notes = notes;
        im.notice(to, 1104, s.userJson(me, to), me.id);
        r.msg = "好友申请已发送";
        return s.userJson(to, me);
    }

    private Object requests(Req r) throws Fail {
        Store.Account me = r.me();
        JSONArray out = new JSONArray();
        for (Store.FriendRequest q : s.friendRequests.values()) {
            Store.Account from = s.users.get(q.from);
            if (q.to.equals(me.id) && from != null) {
                JSONObject u = s.userJson(from, me);
                u.put("reqId", String.valueOf(q.id));
                u.put("reqNotes", q.notes);
                out.add(0, u);
            }
        }
        return out;
    }

    private Object accept(Req r) throws Fail {
        Store.Account me = r.me();
        Store.FriendRequest q = s.friendRequests.get(r.num("reqId", -1));
        if (q == null || !q.to.equals(me.id)) {
            throw new Fail("该好友申请不存在或已处理");
        }
        s.friendRequests.remove(q.id);
        if (r.num("operation", 1) != 1) {
            r.msg = "已拒绝好友申请";
            return null;
        }
        Store.Account from = s.user(q.from);
        s.friendRequests.values().removeIf(p -> p.from.equals(me.id) && p.to.equals(from.id));
        me.friends.add(from.id);
        from.friends.add(me.id);
        im.notice(me, 1113, null, from.id);
        im.notice(from, 1113, null, me.id);
        r.msg = "已添加好友";
        return null;
    }

    private Object delete(Req r) throws Fail {
        Store.Account me = r.me();
        Store.Account other = s.user(r.need("friendUserId"));
        if (!me.friends.remove(other.id)) {
            throw new Fail("对方不是您的好友");
        }
        other.friends.remove(me.id);
        me.intimate.remove(other.id);
        other.intimate.remove(me.id);
        im.notice(other, 1113, null, me.id);
        r.msg = "已删除好友";
        return null;
    }

    private Object blacklistAdd(Req r) throws Fail {
        Store.Account me = r.me();
        Store.Account other = s.user(r.need("hitUserId"));
        if (other == me) {
            throw new Fail("不能将自己加入黑名单");
        }
        me.blacklist.add(other.id);
        r.msg = "已加入黑名单";
        return null;
    }

    private Object blacklistRemove(Req r) throws Fail {
        if (!r.me().blacklist.remove(r.need("hitUserId"))) {
            throw new Fail("该用户不在黑名单中");
        }
        r.msg = "已移出黑名单";
        return null;
    }

    /** Friends and the caller's groups whose name contains the text or whose id is the text. */
    private Object search(Req r) throws Fail {
        Store.Account me = r.me();
        String kw = r.need("searchContent");
        JSONArray close = new JSONArray();
        JSONArray normal = new JSONArray();
        for (String id : me.friends) {
            Store.Account u = s.users.get(id);
            if (u != null && (u.id.equals(kw) || u.nickname.contains(kw))) {
                (me.intimate.contains(id) ? close : normal).add(s.userJson(u, me));
            }
        }
        JSONArray groups = new JSONArray();
        for (Store.Group g : s.groups.values()) {
            if (!g.dismissed && g.members.containsKey(me.id) && (g.id.equals(kw) || g.name.contains(kw))) {
                groups.add(s.groupJson(g, me));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("intimacyFriends", close);
        o.put("normalFriends", normal);
        o.put("groups", groups);
        return o;
    }

    /** Operator: userId, friendId, intimate (1|0) moves a friendship between the normal and intimacy lists. */
    private Object intimacy(Req r) throws Fail {
        Store.Account a = s.user(r.need("userId"));
        Store.Account b = s.user(r.need("friendId"));
        if (!a.friends.contains(b.id)) {
            throw new Fail("两人不是好友");
        }
        if (r.num("intimate", 1) == 1) {
            a.intimate.add(b.id);
            b.intimate.add(a.id);
        } else {
            a.intimate.remove(b.id);
            b.intimate.remove(a.id);
        }
        im.notice(a, 1113, null, b.id);
        im.notice(b, 1113, null, a.id);
        return null;
    }
}
