// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "me": wallet (balance, statements, withdrawal, recharge), delivery range, experience history.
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * GET /balance, GET /statements, POST /balance/withdrawal, POST /balance/recharge,
 * GET /store/building, POST /store/bind/building, GET /experience/statement.
 *
 * <p>The balance is the account's "balance"; "statements" records {id, accountId, subject, amount,
 * status, createdAt} are its history (newest first). A recharge only opens an unpaid statement:
 * the payment stand-in never pays, so the balance does not change. "experienceStatements" records
 * {storeId, ruleName, detail, integralValue, daysAgo} date themselves daysAgo days before now.
 */
final class MeRoutes {

    static final int PER = 10;

    private MeRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/balance", MeRoutes::balance);
        b.app("GET", "/statements", MeRoutes::statements);
        b.app("POST", "/balance/withdrawal", MeRoutes::withdraw);
        b.app("POST", "/balance/recharge", MeRoutes::recharge);
        b.app("GET", "/store/building", MeRoutes::deliveryRange);
        b.app("POST", "/store/bind/building", MeRoutes::bind);
        b.app("GET", "/experience/statement", MeRoutes::expHistory);
    }

    // ------------------------------------------------------------------ wallet

    static BigDecimal balanceOf(JsonObject account) {
        return BigDecimal.valueOf(getDouble(account, "balance", 0)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** Balance: {balance: {amount}}. */
    static Object balance(Request r) {
        JsonObject balance = new JsonObject();
        balance.addProperty("amount", balanceOf(r.account).doubleValue());
        JsonObject d = new JsonObject();
        d.add("balance", balance);
        return ok(d);
    }

    /** ConsumeWrap: {statements: [Consume], paging}, the account's own, newest first. */
    static Object statements(Request r) {
        int accountId = getInt(r.account, "id", 0);
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement e : r.state.list("statements")) {
            JsonObject s = e.getAsJsonObject();
            if (getInt(s, "accountId", -1) == accountId) own.add(s);
        }
        own.sort(Comparator.comparing((JsonObject s) -> getStr(s, "createdAt", "")).reversed());
        JsonArray mine = new JsonArray();
        for (JsonObject s : own) mine.add(s);
        int page = Math.max(1, r.intParam("page", 1));
        JsonObject d = new JsonObject();
        d.add("statements", slice(mine, page, PER));
        d.add("paging", paging(page, PER, mine.size()));
        return ok(d);
    }

    static BigDecimal amount(Request r) {
        String s = r.str("amount");
        try {
            BigDecimal a = new BigDecimal(s == null ? "" : s.trim());
            if (a.signum() <= 0) throw error("金额必须大于0");
            if (a.scale() > 2) throw error("金额最多两位小数");
            return a;
        } catch (NumberFormatException e) {
            throw error("金额格式错误");
        }
    }

    static JsonObject statement(Request r, String subject, BigDecimal amount, String status) {
        JsonObject s = new JsonObject();
        s.addProperty("id", r.state.nextId("statements"));
        s.addProperty("accountId", getInt(r.account, "id", 0));
        s.addProperty("storeId", getInt(r.store, "id", 0));
        s.addProperty("subject", subject);
        s.addProperty("amount", amount.doubleValue());
        s.addProperty("status", status);
        s.addProperty("createdAt", now());
        return s;
    }

    /** Body BalanceItem {amount, withdrawPassword}: checks the password and the balance, then pays out. */
    static Object withdraw(Request r) {
        String set = getStr(r.account, "withdrawPassword", "");
        if (set.isEmpty()) throw error("请先设置提现密码");
        BigDecimal amount = amount(r);
        if (!set.equals(r.str("withdrawPassword"))) throw error("提现密码错误");
        BigDecimal balance = balanceOf(r.account);
        if (amount.compareTo(balance) > 0) throw error("余额不足");
        if (getStr(r.account, "alipayAccount", "").isEmpty()) throw error("请先设置支付宝账号");
        r.account.addProperty("balance", balance.subtract(amount).doubleValue());
        r.state.list("statements").add(statement(r, "提现到支付宝 " + getStr(r.account, "alipayAccount", ""),
                amount.negate(), "处理中"));
        return okMessage("提现申请已提交,将转入支付宝账号");
    }

    /** Body BalanceItem {amount}: opens an unpaid top-up statement; CheckInWrap {statement}. */
    static Object recharge(Request r) {
        BigDecimal amount = amount(r);
        JsonObject s = statement(r, "余额充值", amount, "待支付");
        s.addProperty("id", r.state.nextId("rechargeOrders"));
        s.addProperty("statementNo", "RC" + System.currentTimeMillis() + getInt(s, "id", 0));
        r.state.list("rechargeOrders").add(s);
        JsonObject st = new JsonObject();
        st.addProperty("amount", amount.toPlainString());
        st.addProperty("statementNo", getStr(s, "statementNo", ""));
        st.addProperty("subject", getStr(s, "subject", ""));
        JsonObject d = new JsonObject();
        d.add("statement", st);
        return ok(d);
    }

    // ------------------------------------------------------------------ delivery range

    /** DeliveryRangeWrap: {building: [BuildingEntity]}, the buildings this store delivers to. */
    static Object deliveryRange(Request r) {
        int storeId = getInt(r.store, "id", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.list("storeBuildings")) {
            JsonObject rec = e.getAsJsonObject();
            if (getInt(rec, "storeId", -1) != storeId) continue;
            JsonObject building = r.state.byId("buildings", getInt(rec, "buildingId", 0));
            if (building == null) continue;
            JsonObject area = r.state.byId("areas", getInt(building, "areaId", 0));
            JsonObject o = new JsonObject();
            o.addProperty("id", getInt(building, "id", 0));
            o.addProperty("areaName", area == null ? "" : getStr(area, "name", ""));
            o.addProperty("buildingName", getStr(building, "name", ""));
            o.addProperty("deliveryInitiation", getInt(rec, "deliveryInitiation", 0));
            o.addProperty("recordId", getInt(rec, "recordId", 0));
            o.addProperty("deliveryToBed", getBool(rec, "deliveryToBed", false));
            out.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("building", out);
        return ok(d);
    }

    /** Body [BindData {id, bind, deliveryInitiation, deliveryToBed, ...}]: binds, updates or unbinds each building. */
    static Object bind(Request r) {
        if (r.body == null || !r.body.isJsonArray() || r.body.getAsJsonArray().size() == 0) {
            throw error("请选择楼栋");
        }
        int storeId = getInt(r.store, "id", 0);
        JsonArray items = r.body.getAsJsonArray();
        // Validate everything first, so a rejected request changes nothing.
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (r.state.byId("buildings", getInt(item, "id", 0)) == null) throw error("楼栋不存在");
            if (getInt(item, "deliveryInitiation", 0) < 0) throw error("起送价不能为负数");
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject building = r.state.byId("buildings", getInt(item, "id", 0));
            JsonObject rec = StoreRoutes.binding(r.state, storeId, getInt(building, "id", 0));
            if (getBool(item, "bind", false)) {
                if (rec == null) {
                    StoreRoutes.bindBuilding(r.state, r.store, building, 0);
                    rec = StoreRoutes.binding(r.state, storeId, getInt(building, "id", 0));
                }
                rec.addProperty("deliveryInitiation", getInt(item, "deliveryInitiation", 0));
                rec.addProperty("deliveryToBed", getBool(item, "deliveryToBed", false));
            } else if (rec != null) {
                Iterator<JsonElement> it = r.state.list("storeBuildings").iterator();
                while (it.hasNext()) {
                    if (it.next() == rec) it.remove();
                }
            }
        }
        return okMessage("配送范围已更新");
    }

    // ------------------------------------------------------------------ experience

    /** ExpHistoryWrap: {storeStatementsList, pageObject}, this store's statements of the last dayNum days. */
    static Object expHistory(Request r) {
        int storeId = getInt(r.store, "id", 0);
        int dayNum = Math.max(1, r.intParam("dayNum", 7));
        int page = Math.max(1, r.intParam("page", 1));
        LocalDateTime at = LocalDateTime.now();
        DateTimeFormatter f = DateTimeFormatter.ofPattern(Backend.DATE_FORMAT);
        JsonArray mine = new JsonArray();
        for (JsonElement e : r.state.list("experienceStatements")) {
            JsonObject s = e.getAsJsonObject();
            int ago = getInt(s, "daysAgo", 0);
            if (getInt(s, "storeId", -1) != storeId || ago >= dayNum) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ruleName", getStr(s, "ruleName", ""));
            o.addProperty("detail", getStr(s, "detail", ""));
            o.addProperty("integralValue", String.valueOf(getInt(s, "integralValue", 0)));
            o.addProperty("createdAt", at.minusDays(ago).format(f));
            mine.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("storeStatementsList", slice(mine, page, PER));
        d.add("pageObject", paging(page, PER, mine.size()));
        return ok(d);
    }
}
