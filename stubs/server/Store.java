// Stand-in server (backend API + IM cloud): all state, in memory (a restart starts empty), and the JSON
// shapes of the app's beans (User, Group as fastjson reads their @JSONField names).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the state the routes share, and lookup helpers that throw Fail with a user-facing message
 * for an unknown user, a missing or dismissed group, a non-member or a non-owner. Each group check
 * builds on the previous one. userJson and groupJson shape answers per viewer: mobileNo appears
 * only for oneself, and the friend and blacklist flags come from the viewer's own sets. The top,
 * disturb and nickname values come from the viewer's Member entry, falling back to "0" or null
 * when the viewer is not a member.
 */
final class Store {
    static final class Account {
        final String id;
        String mobile;
        String password;
        String pwd2;
        boolean pwd2ResetAllowed;
        String nickname;
        String avatar;
        String whatsUp;
        String address;
        int sex;
        int level = 1;
        boolean tree;
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> intimate = new HashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        final List<JSONObject> addresses = new ArrayList<>();
        final List<JSONObject> gems = new ArrayList<>();
        // IM: the current connection, queued poll events, history per conversation ("TYPE/targetId")
        String cid;
        final Deque<JSONObject> events = new ArrayDeque<>();
        final Map<String, List<JSONObject>> history = new HashMap<>();

        Account(String id) {
            this.id = id;
        }
    }

    static final class Member {
        String top = "0";
        String disturb = "0";
        String nick;
    }

    static final class Group {
        final String id;
        String name;
        String announcement;
        String owner;
        String confirm = "0";
        boolean dismissed;
        final Map<String, Member> members = new LinkedHashMap<>();

        Group(String id) {
            this.id = id;
        }
    }

    static final class FriendRequest {
        int id;
        String from;
        String to;
        String notes;
    }

    static final class GroupRequest {
        int id;
        String group;
        String inviter;
        List<String> invitees;
        int status; // 0 pending, 1 accepted, 2 refused
    }

    static final class Order {
        String no;
        String user;
        String treeType;
        int payType;
        boolean paid;
    }

    static final class Call {
        String id;
        String type;
        String target; // as the caller sees it
        String caller;
        List<String> userIds;
        String mediaType;
        String extra;
        long start;
        long active;
        long end;
    }

    static final class StoredFile {
        String type;
        byte[] bytes;
    }

    static final SecureRandom RANDOM = new SecureRandom();
    static final String WORLD_ROOM = "world";
    /** The sender id of the notices the server itself sends (IM app:custom messages). */
    static final String SYSTEM = "0";

    volatile boolean stopped;
    String review = "0";
    int userSeq = 100000;
    int groupSeq = 500000;
    int seq;
    int messageSeq;
    final Map<String, Account> users = new LinkedHashMap<>();
    final Map<String, String> mobiles = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** "purpose mobile" -> {code, expiry ms} */
    final Map<String, String[]> codes = new HashMap<>();
    final Map<Integer, FriendRequest> friendRequests = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<Integer, GroupRequest> groupRequests = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final List<JSONObject> systemMessages = new ArrayList<>();
    final List<JSONObject> complaints = new ArrayList<>();
    final List<JSONObject> advice = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Set<String>> rooms = new HashMap<>();
    final Map<String, List<JSONObject>> roomHistory = new HashMap<>();
    final Map<String, Call> calls = new HashMap<>();

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    Account byMobile(String mobile) {
        return mobile == null ? null : users.get(mobiles.get(mobile.trim()));
    }

    Account user(String id) throws Fail {
        Account a = id == null ? null : users.get(id.trim());
        if (a == null) {
            throw new Fail("用户不存在");
        }
        return a;
    }

    Group group(String id) throws Fail {
        Group g = id == null ? null : groups.get(id.trim());
        if (g == null || g.dismissed) {
            throw new Fail("该群聊已经被解散");
        }
        return g;
    }

    /** A group the caller is a member of. */
    Group memberGroup(String id, Account me) throws Fail {
        Group g = group(id);
        if (!g.members.containsKey(me.id)) {
            throw new Fail("您不在该群聊中");
        }
        return g;
    }

    Group ownedGroup(String id, Account me) throws Fail {
        Group g = memberGroup(id, me);
        if (!g.owner.equals(me.id)) {
            throw new Fail("只有群主可以进行此操作");
        }
        return g;
    }

    /** A User as the viewer sees it (null viewer: nobody's friend); mobileNo only for oneself. */
    JSONObject userJson(Account u, Account viewer) {
        JSONObject o = new JSONObject(true);
        o.put("userId", u.id);
        if (viewer == u) {
            o.put("mobileNo", u.mobile);
        }
        o.put("nickname", u.nickname);
        o.put("avatar", u.avatar);
        o.put("sex", u.sex);
        o.put("whatsUp", u.whatsUp);
        o.put("address", u.address);
        o.put("level", u.level);
        o.put("tree", u.tree);
        o.put("userTags", new JSONArray());
        o.put("friend", viewer != null && viewer.friends.contains(u.id));
        o.put("blacklist", viewer != null && viewer.blacklist.contains(u.id));
        return o;
    }

    JSONArray usersJson(Iterable<String> ids, Account viewer) {
        JSONArray a = new JSONArray();
        for (String id : ids) {
            Account u = users.get(id);
            if (u != null) {
                a.add(userJson(u, viewer));
            }
        }
        return a;
    }

    /** A Group with its members and the viewer's own settings in it; userId is the owner. */
    JSONObject groupJson(Group g, Account viewer) {
        Member m = g.members.get(viewer.id);
        JSONObject o = new JSONObject(true);
        o.put("groupId", g.id);
        o.put("groupName", g.name);
        o.put("groupAnnouncement", g.announcement);
        Account owner = users.get(g.owner);
        o.put("groupAvatar", owner == null ? null : owner.avatar);
        o.put("userId", g.owner);
        o.put("configConfirm", g.confirm);
        o.put("configTop", m == null ? "0" : m.top);
        o.put("configDisturb", m == null ? "0" : m.disturb);
        o.put("userGroupName", m == null ? null : m.nick);
        o.put("users", usersJson(g.members.keySet(), viewer));
        return o;
    }
}
