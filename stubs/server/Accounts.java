// Stand-in for the backend's account endpoints (ApiService: /api/code/*, /api/register, /api/login,
// /api/user/*, /api/pwd/*, /api/pwd2/*, /api/sys/init). Verification codes go to stdout, where a text
// message would go: "[code] <purpose> <mobile>: <code>".
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

final class Accounts {
    private static final long CODE_TTL = 10 * 60 * 1000L;
    private final Store s;
    private final Im im;
    private final Groups groups;

    Accounts(Store s, Im im, Groups groups) {
        this.s = s;
        this.im = im;
        this.groups = groups;
    }

    void register(StandInServer srv) {
        srv.on("GET", "/api/code/register", r -> sendCode(r, "register", mobile(r, "mobileNo"), false));
        srv.on("GET", "/api/code/login", r -> sendCode(r, "login", mobile(r, "mobileNo"), true));
        srv.on("GET", "/api/code/reset", r -> sendCode(r, "reset", mobile(r, "mobileNo"), true));
        srv.on("GET", "/api/code/pwd2", this::pwd2Code);
        srv.on("POST", "/api/register", this::registerUser);
        srv.on("POST", "/api/login", this::login);
        srv.on("GET", "/api/sys/init", r -> s.review);
        srv.on("GET", "/api/user/info", r -> s.userJson(r.me(), r.me()));
        srv.on("POST", "/api/user/info", this::setInfo);
        srv.on("GET", "/api/user/info/others", this::others);
        srv.on("POST", "/api/upload/avatar", r -> {
            Store.Account me = r.me();
            me.avatar = srv.saveUpload(r);
            return me.avatar;
        });
        srv.on("GET", "/api/user/logoff", this::logoff);
        srv.on("POST", "/api/pwd/new", this::newPassword);
        srv.on("POST", "/api/pwd/modify", this::modifyPassword);
        srv.on("POST", "/api/pwd/reset", this::resetPassword);
        srv.on("GET", "/api/pwd2/check", r -> r.me().pwd2 == null);
        srv.on("POST", "/api/pwd2/verify", r -> r.me().pwd2 != null && r.me().pwd2.equals(r.str("oldPwd2")));
        srv.on("POST", "/api/pwd2/new", this::newPwd2);
        srv.on("POST", "/api/pwd2/modify", this::modifyPwd2);
        srv.on("POST", "/api/pwd2/reset", this::resetPwd2);
    }

    private static String mobile(Req r, String name) throws Fail {
        String m = r.need(name);
        if (!m.matches("\\d{11}")) {
            throw new Fail("请输入正确的手机号");
        }
        return m;
    }

    private Object sendCode(Req r, String purpose, String mobile, boolean mustExist) throws Fail {
        if (mustExist && s.byMobile(mobile) == null) {
            throw new Fail(606, "该手机号未注册");
        }
        if (!mustExist && s.byMobile(mobile) != null) {
            throw new Fail("该手机号已注册，请直接登录");
        }
        String code = Store.randomDigits(6);
        s.codes.put(purpose + " " + mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
        System.out.println("[code] " + purpose + " " + mobile + ": " + code);
        r.msg = "验证码已发送";
        return null;
    }

    private void checkCode(String purpose, String mobile, String code) throws Fail {
        String key = purpose + " " + mobile;
        String[] c = s.codes.get(key);
        if (c == null || code == null || !c[0].equals(code.trim())) {
            throw new Fail("验证码错误");
        }
        s.codes.remove(key);
        if (Long.parseLong(c[1]) < System.currentTimeMillis()) {
            throw new Fail("验证码已过期，请重新获取");
        }
    }

    private Object pwd2Code(Req r) throws Fail {
        Store.Account me = r.meOrNull();
        String mobile = me != null && r.str("mobileNo") == null ? me.mobile : mobile(r, "mobileNo");
        if (s.byMobile(mobile) == null) {
            throw new Fail(606, "该手机号未注册");
        }
        if (me != null && !mobile.equals(me.mobile)) {
            throw new Fail("请输入当前账号绑定的手机号");
        }
        return sendCode(r, "pwd2", mobile, true);
    }

    private String newToken(Store.Account a) {
        String token = Store.randomHex(16);
        s.tokens.put(token, a.id);
        return token;
    }

    private Object registerUser(Req r) throws Fail {
        String mobile = mobile(r, "mobile");
        if (s.byMobile(mobile) != null) {
            throw new Fail("该手机号已注册，请直接登录");
        }
        checkCode("register", mobile, r.need("code"));
        Store.Account a = new Store.Account(String.valueOf(++s.userSeq));
        a.mobile = mobile;
        a.nickname = "用户" + mobile.substring(7);
        s.users.put(a.id, a);
        s.mobiles.put(mobile, a.id);
        r.msg = "注册成功";
        return newToken(a);
    }

    private Object login(Req r) throws Fail {
        Store.Account a = s.byMobile(mobile(r, "mobileNo"));
        if (a == null) {
            throw new Fail(606, "该手机号未注册");
        }
        String password = r.str("password");
        if (r.num("loginType", password == null ? 0 : 1) == 0) {
            checkCode("login", a.mobile, r.need("code"));
        } else if (a.password == null) {
            throw new Fail("该账号尚未设置密码，请使用验证码登录");
        } else if (!a.password.equals(password)) {
            throw new Fail("密码错误");
        }
        r.msg = "登录成功";
        return newToken(a);
    }

    private Object setInfo(Req r) throws Fail {
        Store.Account me = r.me();
        String nickname = r.str("nickname");
        if (nickname != null) {
            nickname = nickname.trim();
            if (nickname.isEmpty() || nickname.length() > 20) {
                throw new Fail("昵称应为1-20个字");
            }
        }
        int sex = r.num("sex", me.sex);
        if (sex != 0 && sex != 1) {
            throw new Fail("性别参数错误");
        }
        if (nickname == null && r.str("sex") == null && r.str("address") == null && r.str("whatsUp") == null) {
            throw new Fail("没有要修改的资料");
        }
        me.nickname = nickname == null ? me.nickname : nickname;
        me.sex = sex;
        me.address = r.str("address") == null ? me.address : r.str("address");
        me.whatsUp = r.str("whatsUp") == null ? me.whatsUp : r.str("whatsUp");
        r.msg = "修改成功";
        return null;
    }

    /** Another user by id (or mobile number); data null when there is none. "0" is the sender of system notices. */
    private Object others(Req r) throws Fail {
        Store.Account me = r.me();
        String id = r.need("theUserId");
        if (Store.SYSTEM.equals(id)) {
            return new JSONObject(true).fluentPut("userId", Store.SYSTEM).fluentPut("nickname", "系统通知");
        }
        Store.Account u = s.users.containsKey(id) ? s.users.get(id) : s.byMobile(id);
        return u == null ? null : s.userJson(u, me);
    }

    private static String password(Req r, String name) throws Fail {
        String p = r.need(name);
        if (p.length() < 6 || p.length() > 16) {
            throw new Fail("密码应为6-16位");
        }
        return p;
    }

    private static String pwd2(Req r, String name) throws Fail {
        String p = r.need(name);
        if (!p.matches("\\d{6}")) {
            throw new Fail("二级密码应为6位数字");
        }
        return p;
    }

    private Object newPassword(Req r) throws Fail {
        Store.Account me = r.me();
        if (me.password != null) {
            throw new Fail("密码已设置，请使用修改密码");
        }
        me.password = password(r, "newPassword");
        r.msg = "密码设置成功";
        return s.userJson(me, me);
    }

    private Object modifyPassword(Req r) throws Fail {
        Store.Account me = r.me();
        if (me.password == null || !me.password.equals(r.str("oldPassword"))) {
            throw new Fail("原密码错误");
        }
        me.password = password(r, "newPassword");
        r.msg = "密码修改成功";
        return null;
    }

    private Object resetPassword(Req r) throws Fail {
        Store.Account a = s.byMobile(mobile(r, "mobile"));
        if (a == null) {
            throw new Fail(606, "该手机号未注册");
        }
        String p = password(r, "password");
        checkCode("reset", a.mobile, r.need("code"));
        a.password = p;
        r.msg = "密码重置成功";
        return null;
    }

    private Object newPwd2(Req r) throws Fail {
        Store.Account me = r.me();
        if (me.pwd2 != null && !me.pwd2ResetAllowed) {
            throw new Fail("二级密码已设置，请先验证手机号");
        }
        me.pwd2 = pwd2(r, "newPassword");
        me.pwd2ResetAllowed = false;
        r.msg = "二级密码设置成功";
        return null;
    }

    private Object modifyPwd2(Req r) throws Fail {
        Store.Account me = r.me();
        if (me.pwd2 == null || !me.pwd2.equals(r.str("oldPwd2"))) {
            throw new Fail("二级密码错误");
        }
        me.pwd2 = pwd2(r, "newPwd2");
        r.msg = "二级密码修改成功";
        return null;
    }

    private Object resetPwd2(Req r) throws Fail {
        Store.Account me = r.me();
        checkCode("pwd2", me.mobile, r.need("code"));
        me.pwd2ResetAllowed = true;
        r.msg = "验证成功，请设置新的二级密码";
        return null;
    }

    /** Deletes the caller's account: tokens, friendships, requests, group memberships, connection. */
    private Object logoff(Req r) throws Fail {
        Store.Account me = r.me();
        s.tokens.values().removeIf(me.id::equals);
        s.users.remove(me.id);
        s.mobiles.remove(me.mobile);
        s.friendRequests.values().removeIf(q -> q.from.equals(me.id) || q.to.equals(me.id));
        for (Store.Account other : s.users.values()) {
            other.blacklist.remove(me.id);
            other.intimate.remove(me.id);
            if (other.friends.remove(me.id)) {
                im.notice(other, 1113, null, me.id);
            }
        }
        for (Store.Group g : new ArrayList<>(s.groups.values())) {
            if (!g.dismissed && g.members.containsKey(me.id)) {
                groups.leave(g, me);
            }
        }
        for (java.util.Set<String> room : s.rooms.values()) {
            room.remove(me.id);
        }
        me.cid = null;
        s.notifyAll();
        r.msg = "账号已注销";
        return null;
    }
}
