// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "orders": customer orders, notifications, statistics, scan-to-pay.
package backend;

import static backend.Backend.error;
import static backend.Backend.now;
import static backend.Backend.ok;
import static backend.Backend.okMessage;
import static backend.Backend.paging;
import static backend.Backend.slice;
import static backend.State.getBool;
import static backend.State.getDouble;
import static backend.State.getInt;
import static backend.State.getStr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /orders, GET /orders/{id}, PATCH /orders/{id}/confirm|cancel|complete, GET /statistics,
 * POST /wechat/scanPay, POST /alipay/barPay; share base: GET /notifies, PATCH /notifies/read/{nid}.
 *
 * <p>An order record is the Order wire object (orderNo, newOrderNo, status, payMethod, isPaid/paid,
 * createdAt, ..., orderDetails) plus storeId. Notifications are the "notifications" records
 * {id, storeId, context, createdAt, priority, read}. Every scan-to-pay attempt is kept in
 * "scanPays"; payment is billing, so the stand-in never reports a code as paid.
 */
final class OrderRoutes {

    /** Orders a page (the app's footer also counts 20). */
    static final int ORDERS_PER_PAGE = 20;
    static final int NOTIFIES_PER_PAGE = 10;
    /** The longest statistics range, in days. */
    static final int MAX_STAT_DAYS = 92;

    static final List<String> UNFINISHED = Arrays.asList("待支付", "待确认", "已确认");
    static final List<String> FINISHED = Arrays.asList("已完成", "已取消", "已补单");

    private OrderRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/orders", OrderRoutes::list);
        b.app("GET", "/orders/{id}", OrderRoutes::detail);
        b.app("PATCH", "/orders/{id}/confirm", r -> change(r, "待确认", "已确认", null, "只有待确认的订单可以确认"));
        b.app("PATCH", "/orders/{id}/complete", r -> change(r, "已确认", "已完成", "completedAt", "只有已确认的订单可以完成"));
        b.app("PATCH", "/orders/{id}/cancel", OrderRoutes::cancel);
        b.app("GET", "/statistics", OrderRoutes::statistics).listData();
        b.app("POST", "/wechat/scanPay", r -> scanPay(r, "wechat"));
        b.app("POST", "/alipay/barPay", r -> scanPay(r, "alipay"));
        b.share("GET", "/notifies", OrderRoutes::notifies);
        b.share("PATCH", "/notifies/read/{nid}", OrderRoutes::markRead);
    }

    // ------------------------------------------------------------------ orders

    static int storeId(Request r) {
        return getInt(r.store, "id", -1);
    }

    /** The store's orders, newest first. */
    static List<JsonObject> storeOrders(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.state.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (getInt(o, "storeId", -1) == storeId(r)) out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> getStr(o, "createdAt", "")).reversed());
        return out;
    }

    /** The store's order with this order number, or a failure. */
    static JsonObject order(Request r, String orderNo) {
        for (JsonObject o : storeOrders(r)) {
            if (getStr(o, "orderNo", "").equals(orderNo)) return o;
        }
        throw error("订单不存在");
    }

    /** OrderWrap: status 未完成A / 已完成A / none, keyWords = part of the phone or order number. */
    static Object list(Request r) {
        String status = r.str("status");
        List<String> wanted;
        if (status == null || status.isEmpty()) {
            wanted = null;
        } else if (status.equals("未完成A")) {
            wanted = UNFINISHED;
        } else if (status.equals("已完成A")) {
            wanted = FINISHED;
        } else {
            throw error("未知的订单状态: " + status);
        }
        String keyWords = r.str("keyWords");
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray all = new JsonArray();
        for (JsonObject o : storeOrders(r)) {
            if (wanted != null && !wanted.contains(getStr(o, "status", ""))) continue;
            if (keyWords != null && !keyWords.isEmpty()
                    && !getStr(o, "phone", "").contains(keyWords)
                    && !getStr(o, "orderNo", "").contains(keyWords)) continue;
            all.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("orders", slice(all, page, ORDERS_PER_PAGE));
        d.add("paging", paging(page, ORDERS_PER_PAGE, all.size()));
        return ok(d);
    }

    /** OrderDetailWrap: the order's line items. */
    static Object detail(Request r) {
        JsonObject o = order(r, r.str("id"));
        JsonObject d = new JsonObject();
        d.add("ordersDetail", o.has("orderDetails") ? o.get("orderDetails") : new JsonArray());
        return ok(d);
    }

    static Object change(Request r, String from, String to, String stampKey, String refusal) {
        JsonObject o = order(r, r.str("id"));
        if (!from.equals(getStr(o, "status", ""))) throw error(refusal);
        o.addProperty("status", to);
        if (stampKey != null) o.addProperty(stampKey, now());
        return okMessage("订单" + to);
    }

    /** Unfinished orders can be cancelled; the cancel time is deletedAt. */
    static Object cancel(Request r) {
        JsonObject o = order(r, r.str("id"));
        if (!UNFINISHED.contains(getStr(o, "status", ""))) throw error("订单已结束，无法取消");
        o.addProperty("status", "已取消");
        o.addProperty("deletedAt", now());
        return okMessage("订单已取消");
    }

    // ------------------------------------------------------------------ statistics

    /**
     * AnalysisDataWrap: one entry a day from begin to end: orders placed that day (cancelled and
     * unpaid ones left out), their sales, and the customers (by phone) whose first order it was.
     */
    static Object statistics(Request r) {
        LocalDate begin;
        LocalDate end;
        try {
            begin = LocalDate.parse(String.valueOf(r.str("begin")));
            end = LocalDate.parse(String.valueOf(r.str("end")));
        } catch (DateTimeParseException e) {
            throw error("日期格式错误");
        }
        if (end.isBefore(begin)) throw error("起始日期不能晚于截止日期");
        if (ChronoUnit.DAYS.between(begin, end) >= MAX_STAT_DAYS) throw error("查询范围过大");

        List<JsonObject> orders = storeOrders(r);
        Map<String, String> firstDay = new HashMap<>();
        for (JsonObject o : orders) {
            if (!counted(o)) continue;
            String day = day(o);
            String phone = getStr(o, "phone", "");
            String known = firstDay.get(phone);
            if (known == null || day.compareTo(known) < 0) firstDay.put(phone, day);
        }
        JsonArray out = new JsonArray();
        for (LocalDate d = begin; !d.isAfter(end); d = d.plusDays(1)) {
            String day = d.toString();
            int orderNum = 0;
            BigDecimal sales = BigDecimal.ZERO;
            for (JsonObject o : orders) {
                if (!counted(o) || !day.equals(day(o))) continue;
                orderNum++;
                sales = sales.add(BigDecimal.valueOf(getDouble(o, "totalPrice", 0)));
            }
            int newConsumer = 0;
            for (String first : firstDay.values()) {
                if (first.equals(day)) newConsumer++;
            }
            JsonObject e = new JsonObject();
            e.addProperty("time", day);
            e.addProperty("sales", sales.doubleValue());
            e.addProperty("orderNum", orderNum);
            e.addProperty("newConsumer", newConsumer);
            out.add(e);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", out);
        return reply;
    }

    private static boolean counted(JsonObject o) {
        String s = getStr(o, "status", "");
        return !s.equals("已取消") && !s.equals("待支付");
    }

    private static String day(JsonObject o) {
        String at = getStr(o, "createdAt", "");
        return at.length() >= 10 ? at.substring(0, 10) : at;
    }

    // ------------------------------------------------------------------ scan to pay

    /**
     * Takes the customer's pay code for a confirmed cash order. The code is checked (WeChat: 18
     * digits from 10..15; Alipay: 16 to 24 digits from 25..30) and the attempt is kept, but the
     * payment stand-in answers unpaid: no money moves here.
     */
    static Object scanPay(Request r, String channel) {
        String orderNo = r.str("orderNo");
        String code = r.str("authCode");
        if (orderNo == null || orderNo.isEmpty()) throw error("缺少订单号");
        if (code == null || code.isEmpty()) throw error("缺少付款码");
        JsonObject o = order(r, orderNo);
        if (!"cash".equals(getStr(o, "payMethod", ""))) throw error("该订单不是货到付款订单");
        if (!"已确认".equals(getStr(o, "status", ""))) throw error("只有已确认的订单可以扫码收款");
        if (getBool(o, "isPaid", false)) throw error("该订单已支付");
        String pattern = channel.equals("wechat") ? "1[0-5]\\d{16}" : "(2[5-9]|30)\\d{14,22}";
        if (!code.matches(pattern)) throw error("付款码无效，请重新扫描");
        JsonObject attempt = new JsonObject();
        attempt.addProperty("id", r.state.nextId("scanPays"));
        attempt.addProperty("storeId", storeId(r));
        attempt.addProperty("orderNo", orderNo);
        attempt.addProperty("channel", channel);
        attempt.addProperty("authCode", code);
        attempt.addProperty("paid", false);
        attempt.addProperty("createdAt", now());
        r.state.list("scanPays").add(attempt);
        throw error("顾客尚未完成付款，请稍后重试");
    }

    // ------------------------------------------------------------------ notifications

    /**
     * NotificationWrap: readStatus 1 = unread, 0 = read; newest first, NOTIFIES_PER_PAGE a page.
     * Asked without a page (the orders header's badge), the whole list.
     */
    static Object notifies(Request r) {
        int readStatus = r.intParam("readStatus", 1);
        if (readStatus != 0 && readStatus != 1) throw error("readStatus 只能是 0 或 1");
        int page = Math.max(1, r.intParam("page", 1));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : r.state.list("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (getInt(n, "storeId", -1) != storeId(r)) continue;
            if (getBool(n, "read", false) != (readStatus == 0)) continue;
            mine.add(n);
        }
        mine.sort(Comparator.comparing((JsonObject n) -> getStr(n, "createdAt", "")).reversed());
        JsonArray all = new JsonArray();
        for (JsonObject n : mine) {
            JsonObject out = new JsonObject();
            out.addProperty("id", getInt(n, "id", 0));
            out.addProperty("context", getStr(n, "context", ""));
            out.addProperty("createdAt", getStr(n, "createdAt", ""));
            out.addProperty("priority", getInt(n, "priority", 1));
            all.add(out);
        }
        JsonObject d = new JsonObject();
        d.add("notifyList", r.has("page") ? slice(all, page, NOTIFIES_PER_PAGE) : all);
        d.add("page", paging(page, NOTIFIES_PER_PAGE, all.size()));
        return ok(d);
    }

    static Object markRead(Request r) {
        int nid = r.intParam("nid", -1);
        JsonObject n = r.state.byId("notifications", nid);
        if (n == null || getInt(n, "storeId", -1) != storeId(r)) throw error("通知不存在");
        n.addProperty("read", true);
        return okMessage("已读");
    }
}
