// Stand-in for the backend's remaining endpoints (ApiService: world chat id, system messages, complaints,
// feedback, shipping addresses, gem sums/records, tree pay order and its check) and for what comes from
// outside the app in real life: the operator API under /operator/ (no token).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves the remaining app routes and the operator routes from the shared store, so operator
 * writes are what the app routes read. Lists come out newest first. System messages come in pages
 * of 20 counted back from the end of the list. Gem records are filtered by a yyyy-MM prefix of
 * their date, sorted by timestamp descending and grouped by MM-dd. A posted system message is also
 * sent to every account as IM notice 1111. An added gem's timestamp is raised until no other
 * record of that user shares it.
 */
final class Misc {
    private static final int SYSTEM_PAGE = 20;
    private final Store s;
    private final Im im;

    Misc(Store s, Im im) {
        this.s = s;
        this.im = im;
    }

    void register(StandInServer srv) {
        srv.on("GET", "/api/world/chat", r -> {
            r.me();
            return Store.WORLD_ROOM;
        });
        srv.on("GET", "/api/system/msg/list", this::systemMessages);
        srv.on("POST", "/api/complains", this::complain);
        srv.on("POST", "/api/advise", this::advise);
        srv.on("GET", "/api/shippingAddress", r -> new JSONArray(new ArrayList<Object>(r.me().addresses)));
        srv.on("POST", "/api/shippingAddress/new", this::addAddress);
        srv.on("POST", "/api/shippingAddress/update", this::updateAddress);
        srv.on("GET", "/api/shippingAddress/delete", this::deleteAddress);
        srv.on("GET", "/api/gem/sum", this::gemSum);
        srv.on("GET", "/api/gem/records", this::gemRecords);
        srv.on("POST", "/api/tree/plant/pay", this::pay);
        srv.on("GET", "/api/pay/check", this::checkPay);
        srv.on("POST", "/operator/system/msg", this::postSystemMessage);
        srv.on("POST", "/operator/gem", this::addGem);
        srv.on("POST", "/operator/review", this::setReview);
        srv.on("GET", "/operator/feedback", r -> new JSONObject(true).fluentPut("complaints", s.complaints).fluentPut("advice", s.advice));
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private Object systemMessages(Req r) throws Fail {
        r.me();
        int page = Math.max(1, r.num("current", 1));
        JSONArray out = new JSONArray();
        for (int i = s.systemMessages.size() - 1 - (page - 1) * SYSTEM_PAGE; i >= 0 && out.size() < SYSTEM_PAGE; i--) {
            out.add(s.systemMessages.get(i));
        }
        return out;
    }

    private Object complain(Req r) throws Fail {
        Store.Account me = r.me();
        JSONObject c = new JSONObject(true);
        c.put("userId", me.id);
        c.put("cmId", r.need("cmId"));
        c.put("type", r.num("type", 1));
        c.put("content", r.str("content"));
        c.put("picturesUrl", r.json == null ? null : r.json.getJSONArray("picturesUrl"));
        c.put("time", format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
        s.complaints.add(c);
        r.msg = "举报已提交，我们会尽快处理";
        return null;
    }

    private Object advise(Req r) throws Fail {
        Store.Account me = r.me();
        JSONObject a = new JSONObject(true);
        a.put("userId", me.id);
        a.put("content", r.need("content"));
        a.put("time", format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
        s.advice.add(a);
        r.msg = "感谢您的反馈";
        return null;
    }

    // ---- shipping addresses: id, shippingReceiverName, shippingMobileNo, shippingAddress, shippingAddressDetail ----

    private static void fillAddress(JSONObject a, Req r) throws Fail {
        a.put("shippingReceiverName", r.need("shippingReceiverName"));
        a.put("shippingMobileNo", r.need("shippingMobileNo"));
        a.put("shippingAddress", r.need("shippingAddress"));
        a.put("shippingAddressDetail", r.need("shippingAddressDetail"));
    }

    private static JSONObject address(Store.Account me, String id) throws Fail {
        for (JSONObject a : me.addresses) {
            if (a.getString("id").equals(id)) {
                return a;
            }
        }
        throw new Fail("收货地址不存在");
    }

    private Object addAddress(Req r) throws Fail {
        Store.Account me = r.me();
        JSONObject a = new JSONObject(true);
        a.put("id", String.valueOf(++s.seq));
        fillAddress(a, r);
        me.addresses.add(a);
        r.msg = "添加成功";
        return null;
    }

    private Object updateAddress(Req r) throws Fail {
        fillAddress(address(r.me(), r.need("id")), r);
        r.msg = "修改成功";
        return null;
    }

    private Object deleteAddress(Req r) throws Fail {
        Store.Account me = r.me();
        me.addresses.remove(address(me, r.need("id")));
        r.msg = "删除成功";
        return null;
    }

    // ---- gems ----

    /** The caller's records of the month searchTime (yyyy-MM, default this month), newest first. */
    private static List<JSONObject> month(Req r, Store.Account me) {
        String month = r.str("searchTime");
        if (month == null || month.isEmpty()) {
            month = format("yyyy-MM", System.currentTimeMillis());
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : me.gems) {
            if (g.getString("date").startsWith(month)) {
                out.add(g);
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("timestamp"), a.getLongValue("timestamp")));
        return out;
    }

    private Object gemSum(Req r) throws Fail {
        long[] sum = new long[4];
        for (JSONObject g : month(r, r.me())) {
            long n = g.getLongValue("gemNum");
            sum[(g.getIntValue("gemType") == 1 ? 0 : 2) + (n > 0 ? 0 : 1)] += n;
        }
        JSONObject o = new JSONObject(true);
        o.put("redGemPositive", sum[0]);
        o.put("redGemNegative", sum[1]);
        o.put("blueGemPositive", sum[2]);
        o.put("blueGemNegative", sum[3]);
        return o;
    }

    /** One page of the month's records as {"MM-dd": [StoneRecord...]}. */
    private Object gemRecords(Req r) throws Fail {
        List<JSONObject> all = month(r, r.me());
        int size = Math.max(1, r.num("size", 20));
        int from = (Math.max(1, r.num("current", 1)) - 1) * size;
        JSONObject days = new JSONObject(true);
        for (int i = from; i < all.size() && i < from + size; i++) {
            String day = all.get(i).getString("date").substring(5);
            JSONArray list = days.getJSONArray(day);
            if (list == null) {
                days.put(day, list = new JSONArray());
            }
            list.add(all.get(i));
        }
        return days;
    }

    /** Operator: userId, gemType (1 red, 2 blue), gemNum (signed), action (text), optional type and time (ms). */
    private Object addGem(Req r) throws Fail {
        Store.Account u = s.user(r.need("userId"));
        long num;
        long time;
        try {
            num = Long.parseLong(r.need("gemNum"));
            time = r.str("time") == null ? System.currentTimeMillis() : Long.parseLong(r.str("time"));
        } catch (NumberFormatException e) {
            throw new Fail("gemNum/time应为整数");
        }
        for (int i = 0; i < u.gems.size(); i++) {
            if (u.gems.get(i).getLongValue("timestamp") == time) {
                time++; // distinct timestamps: the app merges records with equal ones
                i = -1;
            }
        }
        JSONObject g = new JSONObject(true);
        g.put("action", r.need("action"));
        g.put("date", format("yyyy-MM-dd", time));
        g.put("timestamp", time);
        g.put("type", r.num("type", num > 0 ? 1 : 2));
        g.put("gemType", r.num("gemType", 1));
        g.put("gemNum", num);
        g.put("rand", Store.randomHex(4));
        g.put("actionTime", format("yyyy-MM-dd HH:mm", time));
        u.gems.add(g);
        return g;
    }

    // ---- tree pay order; a billing stand-in: an order stays unpaid unless a test calls StandInServer.markOrderPaid ----

    private Object pay(Req r) throws Fail {
        Store.Account me = r.me();
        int payType = r.num("payType", 1);
        if (payType != 1 && payType != 2) {
            throw new Fail("不支持的支付方式");
        }
        Store.Order o = new Store.Order();
        o.no = format("yyyyMMddHHmmss", System.currentTimeMillis()) + Store.randomDigits(6);
        o.user = me.id;
        o.treeType = r.need("treeType");
        o.payType = payType;
        s.orders.put(o.no, o);
        JSONObject d = new JSONObject(true);
        d.put("orderNo", o.no);
        d.put("type", payType);
        if (payType == 1) {
            d.put("orderString", "app_id=stand-in&out_trade_no=" + o.no + "&subject=tree-" + o.treeType);
        } else {
            JSONObject w = new JSONObject(true);
            w.put("appId", "stand-in");
            w.put("partnerId", "stand-in");
            w.put("prepayId", "wx" + o.no);
            w.put("nonceStr", Store.randomHex(8));
            w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The ids are fixed text and sign is random hex, not a signature computed over the
            // other fields as a payment platform issues it. Nothing in this code pays an order
            // except markPaid.
            w.put("sign", Store.randomHex(16));
            d.put("wechatPay", w);
        }
        r.msg = "下单成功";
        return d;
    }

    private Object checkPay(Req r) throws Fail {
        Store.Account me = r.me();
        Store.Order o = s.orders.get(r.need("orderNo"));
        if (o == null || !o.user.equals(me.id)) {
            throw new Fail("订单不存在");
        }
        if (!o.paid) {
            throw new Fail(666, "订单未支付");
        }
        r.msg = "支付成功";
        return o.no;
    }

    /** Marks an order paid and gives its owner the tree; false when there is no such order. */
    boolean markPaid(String orderNo) {
        Store.Order o = s.orders.get(orderNo);
        if (o == null) {
            return false;
        }
        o.paid = true;
        Store.Account u = s.users.get(o.user);
        if (u != null) {
            u.tree = true;
        }
        return true;
    }

    // ---- operator ----

    /** Operator: title, content, optional link and image; stored and sent to every user as IM 1111. */
    private Object postSystemMessage(Req r) throws Fail {
        JSONObject m = new JSONObject(true);
        m.put("msgId", (long) ++s.seq);
        m.put("title", r.need("title"));
        m.put("content", r.need("content"));
        m.put("link", r.str("link"));
        m.put("image", r.str("image"));
        m.put("createTime", format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
        s.systemMessages.add(m);
        for (Store.Account u : s.users.values()) {
            im.notice(u, 1111, m, "-1");
        }
        return m;
    }

    /** Operator: flag "1" turns the review mode on (/api/sys/init answers it), "0" off. */
    private Object setReview(Req r) throws Fail {
        String flag = r.need("flag");
        if (!"0".equals(flag) && !"1".equals(flag)) {
            throw new Fail("flag应为0或1");
        }
        s.review = flag;
        return flag;
    }
}
