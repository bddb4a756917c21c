// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "bonus": invitation rewards, gift activities (点猿送礼) and the business data centre.
package backend;

import static backend.Backend.error;
import static backend.Backend.ok;
import static backend.Backend.paging;
import static backend.Backend.slice;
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
import java.util.List;

/**
 * GET /experience/storeRecommendIntegral?type&page, GET /experience/integralRecommendDetail/{id}?page,
 * GET /sampleItems/scan?page&isPresent, GET /data?timeType.
 *
 * <p>Invitation rewards: the stores this store invited are those of "invitations" (made through
 * PATCH /invitation/{code}, see StoreRoutes) and of "pastInvitations" (seed-bonus.json: invitations
 * older than the seed, {storeId, inviterStoreId, storeName, storeLogo, createdAt, purchases
 * [{createdAt, amount}]}). A live store's purchases are its completed "purchaseOrders". An invited
 * store is credited (type 1) once it has a purchase: 50 experience for the invitation plus a tenth
 * of each purchase's amount (rounded down); until then (type 0) the 50 are on their way.
 *
 * <p>Gifts: "sampleItems" {id, name, desc, thumb, stock, startInDays, endInDays, rules [{desc,
 * onceNum, receiveNum, sales, commission}]}; dates are relative to now. isPresent 1 lists the
 * activities not yet ended, 0 the ended ones; an activity is usable ("useful") once started.
 *
 * <p>Data centre: "businessDays" {storeId, from, to, totalSalePrice, agentSalePrice, buyPrice,
 * newCustomer, storeOpenTime (hours), saleQuantity} — a store's figures per day over the days
 * from..to days ago; see {@link #business}.
 */
final class GrowthRoutes {

    static final int PER = 10;
    static final int GIFT_PER = 20;
    static final int INVITE_REWARD = 50;
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern(Backend.DATE_FORMAT);

    private GrowthRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/experience/storeRecommendIntegral", GrowthRoutes::recommends);
        b.app("GET", "/experience/integralRecommendDetail/{id}", GrowthRoutes::recommendDetail);
        b.app("GET", "/sampleItems/scan", GrowthRoutes::gifts);
        b.app("GET", "/data", GrowthRoutes::business);
    }

    // ------------------------------------------------------------------ invitation rewards

    /** One invited store: {storeId, storeName, storeLogo, createdAt, purchases [{createdAt, amount}]}. */
    static List<JsonObject> invited(Request r) {
        int me = getInt(r.store, "id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.state.list("pastInvitations")) {
            JsonObject i = e.getAsJsonObject();
            if (getInt(i, "inviterStoreId", -1) == me) out.add(i);
        }
        for (JsonElement e : r.state.list("invitations")) {
            JsonObject i = e.getAsJsonObject();
            if (getInt(i, "inviterStoreId", -1) != me) continue;
            int id = getInt(i, "storeId", 0);
            JsonObject store = r.state.byId("stores", id);
            JsonObject account = store == null ? null : r.state.accountOfStore(store);
            JsonObject o = new JsonObject();
            o.addProperty("storeId", id);
            o.addProperty("storeName", store == null ? "" : getStr(store, "name", ""));
            o.addProperty("storeLogo", account == null ? "" : getStr(account, "thumb", ""));
            o.addProperty("createdAt", getStr(i, "createdAt", ""));
            JsonArray purchases = new JsonArray();
            for (JsonElement pe : r.state.list("purchaseOrders")) {
                JsonObject p = pe.getAsJsonObject();
                if (getInt(p, "storeId", -1) != id || !"已完成".equals(getStr(p, "status", ""))) continue;
                JsonObject x = new JsonObject();
                x.addProperty("createdAt", getStr(p, "createdAt", ""));
                x.addProperty("amount", getDouble(p, "totalPrice", 0));
                purchases.add(x);
            }
            o.add("purchases", purchases);
            out.add(o);
        }
        return out;
    }

    static JsonArray purchases(JsonObject invited) {
        return invited.has("purchases") ? invited.getAsJsonArray("purchases") : new JsonArray();
    }

    static int salesReward(JsonObject purchase) {
        return (int) Math.floor(getDouble(purchase, "amount", 0) / 10);
    }

    static int totalReward(JsonObject invited) {
        int total = INVITE_REWARD;
        for (JsonElement e : purchases(invited)) total += salesReward(e.getAsJsonObject());
        return total;
    }

    /** StoreRecommendWrap: type 0 the invited stores still without a purchase, type 1 the credited ones. */
    static Object recommends(Request r) {
        int type = r.intParam("type", 0);
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray list = new JsonArray();
        int valid = 0;
        for (JsonObject i : invited(r)) {
            boolean credited = purchases(i).size() > 0;
            if (credited != (type == 1)) continue;
            int total = credited ? totalReward(i) : INVITE_REWARD;
            valid += total;
            JsonObject o = new JsonObject();
            o.addProperty("storeId", getInt(i, "storeId", 0));
            o.addProperty("storeName", getStr(i, "storeName", ""));
            o.addProperty("storeLogo", getStr(i, "storeLogo", ""));
            o.addProperty("totalIntegral", total);
            list.add(o);
        }
        JsonObject integral = new JsonObject();
        integral.addProperty("validIntegral", valid);
        JsonObject d = new JsonObject();
        d.add("storeRecommendIntegral", integral);
        d.add("storeRecommendList", slice(list, page, PER));
        d.add("pageObject", paging(page, PER, list.size()));
        return ok(d);
    }

    /** InviteCreditWrap for one invited store: its reward split, and each reward with its date. */
    static Object recommendDetail(Request r) {
        int id = r.intParam("id", -1);
        int page = Math.max(1, r.intParam("page", 1));
        JsonObject found = null;
        for (JsonObject i : invited(r)) {
            if (getInt(i, "storeId", -1) == id) found = i;
        }
        JsonArray details = new JsonArray();
        int sales = 0;
        if (found != null && purchases(found).size() > 0) {
            JsonArray ps = purchases(found);
            JsonObject invite = new JsonObject();
            invite.addProperty("storeId", id);
            invite.addProperty("createdAt", getStr(ps.get(0).getAsJsonObject(), "createdAt", ""));
            invite.addProperty("validIntegral", INVITE_REWARD);
            details.add(invite);
            for (JsonElement e : ps) {
                JsonObject p = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("storeId", id);
                o.addProperty("createdAt", getStr(p, "createdAt", ""));
                o.addProperty("validIntegral", salesReward(p));
                details.add(o);
                sales += salesReward(p);
            }
        }
        int recommend = details.size() > 0 ? INVITE_REWARD : 0;
        JsonObject sub = new JsonObject();
        sub.addProperty("storeId", id);
        sub.addProperty("totalIntegral", recommend + sales);
        sub.addProperty("recommendIntegral", recommend);
        sub.addProperty("salesIntegral", sales);
        JsonObject rs = new JsonObject();
        rs.add("storesubRecommendDetail", sub);
        rs.add("storeRecommendDetails", slice(details, page, PER));
        JsonObject d = new JsonObject();
        d.add("storeRecommendDetailRs", rs);
        d.add("pageObject", paging(page, PER, details.size()));
        JsonObject o = new JsonObject();
        // The app reads data without looking at success: an unknown store gets zeros, not an error.
        o.addProperty("success", found != null);
        o.add("data", d);
        return o;
    }

    // ------------------------------------------------------------------ gifts

    /** GiftModel: {resultList: [Gift], page {current, count, per}}. */
    static Object gifts(Request r) {
        int page = Math.max(1, r.intParam("page", 1));
        int present = r.intParam("isPresent", 1);
        if (present != 0 && present != 1) throw error("isPresent 只能是 0 或 1");
        LocalDateTime now = LocalDateTime.now();
        int storeId = getInt(r.store, "id", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : r.state.list("sampleItems")) {
            JsonObject s = e.getAsJsonObject();
            LocalDateTime start = now.plusDays(getInt(s, "startInDays", 0));
            LocalDateTime end = now.plusDays(getInt(s, "endInDays", 0));
            boolean ended = end.isBefore(now);
            if (ended != (present == 0)) continue;
            JsonObject g = new JsonObject();
            g.addProperty("name", getStr(s, "name", ""));
            g.addProperty("desc", getStr(s, "desc", ""));
            g.addProperty("thumb", getStr(s, "thumb", ""));
            g.addProperty("stock", getInt(s, "stock", 0));
            g.addProperty("startAt", start.format(FMT));
            g.addProperty("endAt", end.format(FMT));
            g.addProperty("useful", !start.isAfter(now));
            JsonArray rules = new JsonArray();
            int n = 0;
            for (JsonElement re : s.getAsJsonArray("rules")) {
                JsonObject rule = State.copy(re.getAsJsonObject()).getAsJsonObject();
                rule.addProperty("activityUrl", "http://mobile.shop.example/#/gift?id=" + getInt(s, "id", 0)
                        + "&rule=" + (n++) + "&store=" + storeId);
                rules.add(rule);
            }
            g.add("sampleActivityRule", rules);
            list.add(g);
        }
        JsonObject p = new JsonObject();
        p.addProperty("current", page);
        p.addProperty("count", list.size());
        p.addProperty("per", GIFT_PER);
        JsonObject d = new JsonObject();
        d.add("resultList", slice(list, page, GIFT_PER));
        d.add("page", p);
        return ok(d);
    }

    // ------------------------------------------------------------------ data centre

    /** Metric key, its score target per day, and the advice when it is the weakest. */
    static final String[][] METRICS = {
            {"buyPrice", "300", "进货额偏低,及时补充热销商品,避免缺货"},
            {"newCustomer", "5", "新用户偏少,可以新建红包吸引新顾客"},
            {"storeOpenTime", "12", "营业时间偏短,延长营业时间能接到更多订单"},
            {"saleQuantity", "30", "订单量偏少,可以上架更多商品或推出套餐"},
            {"totalSalePrice", "500", "销售额偏低,试试调整价格或增加商品种类"},
            {"agentSalePrice", "100", "代销金额偏低,代理更多商品可以增加收入"},
    };

    static final String[] SCORE_KEYS = {
            "buyPriceScore", "newCustomerScore", "storeOpenTimeScore", "saleQuantityScore",
            "totalSalePriceScore", "agentSalePriceScore",
    };

    /** Sum of a metric for one store over the days from..to days ago. */
    static double sum(Request r, int storeId, String key, int from, int to) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : r.state.list("businessDays")) {
            JsonObject d = e.getAsJsonObject();
            int days = RankRoutes.overlap(d, from, to);
            if (getInt(d, "storeId", -1) == storeId && days > 0 && d.has(key)) {
                total = total.add(d.get(key).getAsBigDecimal().multiply(BigDecimal.valueOf(days)));
            }
        }
        return total.doubleValue();
    }

    /** Percent change of value against base, rounded; 0 when base is 0. */
    static int percent(double value, double base) {
        return base == 0 ? 0 : (int) Math.round((value - base) / base * 100);
    }

    /**
     * BusinessData for the period (timeType 0 yesterday, 1 last 7 days, 2 last 30 days): each
     * metric's total, its change against the period before (Chain), against the average of the
     * stores of the same section (District) and of the same level (Level), in percent; a 0..10
     * score per metric against its daily target, their average, and advice on the weakest one.
     */
    static Object business(Request r) {
        int timeType = r.intParam("timeType", 0);
        int days = RankRoutes.days(timeType);
        int storeId = getInt(r.store, "id", 0);
        List<Integer> section = new ArrayList<>();
        List<Integer> level = new ArrayList<>();
        JsonObject myRank = r.state.find("rankStores", "storeId", storeId);
        for (JsonElement e : r.state.list("stores")) {
            JsonObject s = e.getAsJsonObject();
            int id = getInt(s, "id", 0);
            if (getInt(s, "sectionId", -1) == getInt(r.store, "sectionId", -2)) section.add(id);
            JsonObject rank = r.state.find("rankStores", "storeId", id);
            if (rank != null && myRank != null && getInt(rank, "expLv", -1) == getInt(myRank, "expLv", -2)) level.add(id);
        }
        JsonObject d = new JsonObject();
        d.addProperty("storeId", storeId);
        d.addProperty("merchantId", getInt(r.store, "merchantId", 0));
        d.addProperty("timeType", timeType);
        int scoreSum = 0;
        int weakest = 0;
        int weakestScore = Integer.MAX_VALUE;
        for (int m = 0; m < METRICS.length; m++) {
            String key = METRICS[m][0];
            double value = sum(r, storeId, key, 1, days);
            double before = sum(r, storeId, key, days + 1, 2 * days);
            d.addProperty(key, round(value));
            d.addProperty(key + "Chain", percent(value, before));
            d.addProperty(key + "District", percent(value, average(r, section, key, days)));
            d.addProperty(key + "Level", percent(value, average(r, level, key, days)));
            int score = (int) Math.min(10, Math.round(value / (Double.parseDouble(METRICS[m][1]) * days) * 10));
            d.addProperty(SCORE_KEYS[m], score);
            scoreSum += score;
            if (score < weakestScore) {
                weakestScore = score;
                weakest = m;
            }
        }
        d.addProperty("avgScore", Math.round(scoreSum * 10.0 / METRICS.length) / 10.0);
        d.addProperty("hint", weakestScore >= 8 ? "" : METRICS[weakest][2]);
        return ok(d);
    }

    static double average(Request r, List<Integer> stores, String key, int days) {
        if (stores.isEmpty()) return 0;
        double total = 0;
        for (int id : stores) total += sum(r, id, key, 1, days);
        return total / stores.size();
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
