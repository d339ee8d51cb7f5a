// Stand-in for the backend's group endpoints (ApiService: /api/group/*). Member changes reach the group as
// the IM notices IMService/ChatAdapter handle: 1105 invite request (to the owner), 1106 quit (User),
// 1107 kicked ([User]), 1108 joined ([User]), 1109 new owner (User), 1110 invited (GroupConfirmContent).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Groups {
    private final Store s;
    private final Im im;

    Groups(Store s, Im im) {
        this.s = s;
        this.im = im;
    }

    void register(StandInServer srv) {
        srv.on("GET", "/api/group/create", this::create);
        srv.on("GET", "/api/group/user", this::list);
        srv.on("GET", "/api/group/user/config", r -> s.groupJson(s.memberGroup(r.need("groupId"), r.me()), r.me()));
        srv.on("GET", "/api/group/user/list", r -> s.usersJson(s.memberGroup(r.need("groupId"), r.me()).members.keySet(), r.me()));
        srv.on("GET", "/api/group/invite", this::invite);
        srv.on("GET", "/api/group/invite/accept", this::acceptInvite);
        srv.on("GET", "/api/group/req/info", this::requestInfo);
        srv.on("GET", "/api/group/kick/out", this::kickOut);
        srv.on("GET", "/api/group/transfer", this::transfer);
        srv.on("GET", "/api/group/user/quit", this::quit);
        srv.on("GET", "/api/group/dismiss", this::dismiss);
        srv.on("GET", "/api/group/isDismiss", this::isDismissed);
        srv.on("POST", "/api/group/config/update", this::update);
        srv.on("POST", "/api/group/user/config/update", this::updateMine);
    }

    /** Existing users among comma-separated ids, without duplicates. */
    private Set<String> ids(String csv) throws Fail {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(s.user(id).id);
            }
        }
        return ids;
    }

    /** GroupConfirmContent: reqId, reqUser, reqMembers. */
    private JSONObject confirmContent(int reqId, String inviter, List<String> members) {
        JSONObject o = new JSONObject(true);
        o.put("reqId", reqId);
        Store.Account u = s.users.get(inviter);
        o.put("reqUser", u == null ? null : s.userJson(u, null));
        o.put("reqMembers", s.usersJson(members, null));
        return o;
    }

    private void addMembers(Store.Group g, List<String> ids) {
        for (String id : ids) {
            g.members.put(id, new Store.Member());
        }
    }

    private Object create(Req r) throws Fail {
        Store.Account me = r.me();
        Set<String> picked = ids(r.need("userIds"));
        picked.remove(me.id);
        if (picked.isEmpty()) {
            throw new Fail("请选择群成员");
        }
        Store.Group g = new Store.Group(String.valueOf(++s.groupSeq));
        g.owner = me.id;
        g.members.put(me.id, new Store.Member());
        List<String> others = new ArrayList<>(picked);
        addMembers(g, others);
        StringBuilder name = new StringBuilder();
        for (String id : g.members.keySet()) {
            if (name.length() > 0) {
                name.append("、");
            }
            name.append(s.users.get(id).nickname);
            if (name.length() >= 12) {
                break;
            }
        }
        g.name = name.toString();
        s.groups.put(g.id, g);
        im.groupNotice(g, g.members.keySet(), 1110, confirmContent(0, me.id, others));
        r.msg = "群聊创建成功";
        return s.groupJson(g, me);
    }

    private Object list(Req r) throws Fail {
        Store.Account me = r.me();
        JSONArray out = new JSONArray();
        for (Store.Group g : s.groups.values()) {
            if (!g.dismissed && g.members.containsKey(me.id)) {
                out.add(s.groupJson(g, me));
            }
        }
        return out;
    }

    private Object invite(Req r) throws Fail {
        Store.Account me = r.me();
        Store.Group g = s.memberGroup(r.need("groupId"), me);
        List<String> invitees = new ArrayList<>(ids(r.need("userIds")));
        invitees.removeAll(g.members.keySet());
        if (invitees.isEmpty()) {
            throw new Fail("所选用户已在群聊中");
        }
        if ("1".equals(g.confirm) && !g.owner.equals(me.id)) {
            Store.GroupRequest q = new Store.GroupRequest();
            q.id = ++s.seq;
            q.group = g.id;
            q.inviter = me.id;
            q.invitees = invitees;
            s.groupRequests.put(q.id, q);
            im.notice(s.users.get(g.owner), 1105, confirmContent(q.id, me.id, invitees), g.id);
            r.msg = "邀请已发送，等待群主确认";
            return null;
        }
        addMembers(g, invitees);
        im.groupNotice(g, g.members.keySet(), 1110, confirmContent(0, me.id, invitees));
        r.msg = "邀请成功";
        return null;
    }

    private Store.GroupRequest groupRequest(Req r) throws Fail {
        Store.GroupRequest q = s.groupRequests.get(r.num("reqId", -1));
        if (q == null) {
            throw new Fail("该入群申请不存在");
        }
        return q;
    }

    private Object acceptInvite(Req r) throws Fail {
        Store.Account me = r.me();
        Store.GroupRequest q = groupRequest(r);
        Store.Group g = s.ownedGroup(q.group, me);
        if (q.status != 0) {
            throw new Fail("该入群申请已处理");
        }
        if (r.num("operation", 1) != 1) {
            q.status = 2;
            r.msg = "已拒绝入群申请";
            return null;
        }
        q.status = 1;
        List<String> joining = new ArrayList<>();
        for (String id : q.invitees) {
            if (s.users.containsKey(id) && !g.members.containsKey(id)) {
                joining.add(id);
            }
        }
        addMembers(g, joining);
        if (!joining.isEmpty()) {
            im.groupNotice(g, g.members.keySet(), 1108, s.usersJson(joining, null));
        }
        r.msg = "已同意入群申请";
        return null;
    }

    private Object requestInfo(Req r) throws Fail {
        Store.Account me = r.me();
        Store.GroupRequest q = groupRequest(r);
        Store.Group g = s.groups.get(q.group);
        if (!me.id.equals(q.inviter) && (g == null || !me.id.equals(g.owner))) {
            throw new Fail("无权查看该入群申请");
        }
        JSONObject o = confirmContent(q.id, q.inviter, q.invitees);
        o.put("groupId", q.group);
        o.put("status", q.status);
        return o;
    }

    private Object kickOut(Req r) throws Fail {
        Store.Account me = r.me();
        Store.Group g = s.ownedGroup(r.need("groupId"), me);
        List<String> out = new ArrayList<>(ids(r.need("membersId")));
        out.retainAll(g.members.keySet());
        out.remove(me.id);
        if (out.isEmpty()) {
            throw new Fail("请选择要移出的群成员");
        }
        List<String> told = new ArrayList<>(g.members.keySet());
        g.members.keySet().removeAll(out);
        im.groupNotice(g, told, 1107, s.usersJson(out, null));
        r.msg = "已移出群聊";
        return null;
    }

    private Object transfer(Req r) throws Fail {
        Store.Account me = r.me();
        Store.Group g = s.ownedGroup(r.need("groupId"), me);
        String to = r.need("transferUserId");
        if (!g.members.containsKey(to) || to.equals(me.id)) {
            throw new Fail("请选择其他群成员");
        }
        g.owner = to;
        im.groupNotice(g, g.members.keySet(), 1109, s.userJson(s.users.get(to), null));
        r.msg = "群主转让成功";
        return null;
    }

    /** A member leaves; an owner hands the group to the next member; the last one out dismisses it. */
    void leave(Store.Group g, Store.Account who) {
        g.members.remove(who.id);
        if (g.members.isEmpty()) {
            g.dismissed = true;
            return;
        }
        if (g.owner.equals(who.id)) {
            g.owner = g.members.keySet().iterator().next();
            im.groupNotice(g, g.members.keySet(), 1109, s.userJson(s.users.get(g.owner), null));
        }
        im.groupNotice(g, g.members.keySet(), 1106, s.userJson(who, null));
    }

    private Object quit(Req r) throws Fail {
        Store.Account me = r.me();
        leave(s.memberGroup(r.need("groupId"), me), me);
        r.msg = "已退出群聊";
        return null;
    }

    private Object dismiss(Req r) throws Fail {
        Store.Group g = s.ownedGroup(r.need("groupId"), r.me());
        g.dismissed = true;
        r.msg = "群聊已解散";
        return null;
    }

    /** "0" when the group is dismissed (or unknown), "1" while it exists. */
    private Object isDismissed(Req r) throws Fail {
        r.me();
        Store.Group g = s.groups.get(r.need("groupId"));
        return g == null || g.dismissed ? "0" : "1";
    }

    private Object update(Req r) throws Fail {
        Store.Group g = s.ownedGroup(r.need("groupId"), r.me());
        String name = r.str("groupName");
        String notice = r.str("groupAnnouncement");
        if (name == null && notice == null) {
            throw new Fail("没有要修改的内容");
        }
        if (name != null) {
            if (name.trim().isEmpty()) {
                throw new Fail("群名称不能为空");
            }
            g.name = name.trim();
        }
        if (notice != null) {
            g.announcement = notice;
        }
        r.msg = "修改成功";
        return null;
    }

    private static String flag(Req r, String name, String old) throws Fail {
        String v = r.str(name);
        if (v == null) {
            return old;
        }
        if (!"0".equals(v) && !"1".equals(v)) {
            throw new Fail("参数" + name + "应为0或1");
        }
        return v;
    }

    /** The caller's own settings in a group; configConfirm (invites need the owner's approval) is the owner's. */
    private Object updateMine(Req r) throws Fail {
        Store.Account me = r.me();
        Store.Group g = s.memberGroup(r.need("groupId"), me);
        Store.Member m = g.members.get(me.id);
        if (r.str("configConfirm") != null && !g.owner.equals(me.id)) {
            throw new Fail("只有群主可以设置入群验证");
        }
        g.confirm = flag(r, "configConfirm", g.confirm);
        m.top = flag(r, "configTop", m.top);
        m.disturb = flag(r, "configDisturb", m.disturb);
        if (r.str("userGroupName") != null) {
            m.nick = r.str("userGroupName").trim();
        }
        r.msg = "设置成功";
        return null;
    }
}
