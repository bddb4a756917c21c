// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "bonus": the leaderboards (agent sales, experience, category champions).
package backend;

import static backend.Backend.error;
import static backend.Backend.ok;
import static backend.State.getInt;
import static backend.State.getStr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /rank/agent?timeType, GET /rank/general?areaType, GET /rank/champion?timeType.
 *
 * <p>State (seed-bonus.json): "rankStores" {storeId, storeName, merchantName, headPath, expLv,
 * expLvImg, expValue, expValueWeekAgo, city, school} — every ranked store, the signed-in ones
 * included; "rankActivity" {storeId, from, to, agentSales, purchase, newCustomers, itemId} — a store's
 * figures per day over the days from..to days ago (itemId: the agent product those sales were of,
 * see "agentProducts").
 * timeType 0 is yesterday, 1 the last 7 days, 2 the last 30 days; the period before it (same
 * length) gives the trend. areaType 1 is the whole country, 2 the store's city, 3 its school.
 */
final class RankRoutes {

    private RankRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/rank/agent", RankRoutes::agent);
        b.app("GET", "/rank/general", RankRoutes::general);
        b.app("GET", "/rank/champion", RankRoutes::champion);
    }

    static int days(int timeType) {
        switch (timeType) {
            case 0:
                return 1;
            case 1:
                return 7;
            case 2:
                return 30;
            default:
                throw error("timeType 只能是 0、1 或 2");
        }
    }

    static JsonObject self(Request r) {
        JsonObject me = r.state.find("rankStores", "storeId", getInt(r.store, "id", 0));
        if (me == null) throw error("店铺暂未参与排名");
        return me;
    }

    /** Days a span record {from, to} (days ago) shares with [from, to]. */
    static int overlap(JsonObject span, int from, int to) {
        return Math.max(0, Math.min(to, getInt(span, "to", 0)) - Math.max(from, getInt(span, "from", 0)) + 1);
    }

    /** Sum of one figure per store over the days from..to days ago. */
    static Map<Integer, BigDecimal> sums(Request r, String key, int from, int to) {
        Map<Integer, BigDecimal> out = new HashMap<>();
        for (JsonElement e : r.state.list("rankActivity")) {
            JsonObject a = e.getAsJsonObject();
            int days = overlap(a, from, to);
            if (days == 0 || !a.has(key)) continue;
            int id = getInt(a, "storeId", 0);
            out.put(id, out.getOrDefault(id, BigDecimal.ZERO).add(a.get(key).getAsBigDecimal().multiply(BigDecimal.valueOf(days))));
        }
        return out;
    }

    /** Store ids ordered by the figure, highest first (ties: lower id first). */
    static List<Integer> order(List<JsonObject> stores, final Map<Integer, BigDecimal> figure) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject s : stores) ids.add(getInt(s, "storeId", 0));
        ids.sort(Comparator.<Integer, BigDecimal>comparing(id -> figure.getOrDefault(id, BigDecimal.ZERO)).reversed()
                .thenComparing(id -> id));
        return ids;
    }

    static List<JsonObject> stores(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.state.list("rankStores")) out.add(e.getAsJsonObject());
        return out;
    }

    static String name(Request r, JsonObject rankStore) {
        JsonObject store = r.state.byId("stores", getInt(rankStore, "storeId", 0));
        String live = store == null ? "" : getStr(store, "name", "");
        return live.isEmpty() ? getStr(rankStore, "storeName", "") : live;
    }

    // ------------------------------------------------------------------ agent sales

    /** AgentRankModel: stores by agent sales of the period, each with its best-selling product. */
    static Object agent(Request r) {
        int days = days(r.intParam("timeType", 1));
        JsonObject me = self(r);
        List<JsonObject> stores = stores(r);
        Map<Integer, BigDecimal> now = sums(r, "agentSales", 1, days);
        Map<Integer, BigDecimal> before = sums(r, "agentSales", days + 1, 2 * days);
        List<Integer> rank = order(stores, now);
        List<Integer> prevRank = order(stores, before);
        JsonArray list = new JsonArray();
        JsonObject selfInfo = null;
        for (int id : rank) {
            JsonObject s = r.state.find("rankStores", "storeId", id);
            JsonObject o = new JsonObject();
            o.addProperty("storeId", id);
            o.addProperty("storeName", name(r, s));
            o.addProperty("headPath", getStr(s, "headPath", ""));
            o.addProperty("expLv", getInt(s, "expLv", 1));
            o.addProperty("expLvImg", getStr(s, "expLvImg", ""));
            o.addProperty("moneyLevel", now.getOrDefault(id, BigDecimal.ZERO).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            o.addProperty("agentRankTrend", prevRank.indexOf(id) - rank.indexOf(id));
            JsonObject best = bestItem(r, id, days);
            if (best != null) o.add("comments", best);
            list.add(o);
            if (s == me) selfInfo = o;
        }
        JsonObject d = new JsonObject();
        d.add("resultList", list);
        d.add("selfRankInfo", selfInfo);
        return ok(d);
    }

    /** {itemId, itemName, logoUrl} of the agent product with the most sales in the period. */
    static JsonObject bestItem(Request r, int storeId, int days) {
        Map<Integer, BigDecimal> perItem = new HashMap<>();
        for (JsonElement e : r.state.list("rankActivity")) {
            JsonObject a = e.getAsJsonObject();
            int n = overlap(a, 1, days);
            if (getInt(a, "storeId", 0) != storeId || n == 0 || !a.has("itemId")) continue;
            int item = getInt(a, "itemId", 0);
            perItem.put(item, perItem.getOrDefault(item, BigDecimal.ZERO)
                    .add(a.get("agentSales").getAsBigDecimal().multiply(BigDecimal.valueOf(n))));
        }
        Integer best = null;
        for (Map.Entry<Integer, BigDecimal> e : perItem.entrySet()) {
            if (best == null || e.getValue().compareTo(perItem.get(best)) > 0
                    || e.getValue().compareTo(perItem.get(best)) == 0 && e.getKey() < best) {
                best = e.getKey();
            }
        }
        if (best == null) return null;
        JsonObject product = r.state.byId("agentProducts", best);
        JsonObject c = new JsonObject();
        c.addProperty("itemId", best);
        c.addProperty("itemName", product == null ? "代理商品" : getStr(product, "name", "代理商品"));
        c.addProperty("logoUrl", product == null ? "" : getStr(product, "itemLogo", ""));
        return c;
    }

    // ------------------------------------------------------------------ experience

    /** NormalRankModel: stores of the area by experience, and where this store stands. */
    static Object general(Request r) {
        int areaType = r.intParam("areaType", 1);
        if (areaType < 1 || areaType > 3) throw error("areaType 只能是 1、2 或 3");
        JsonObject me = self(r);
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject s : stores(r)) {
            if (areaType == 2 && !getStr(s, "city", "").equals(getStr(me, "city", ""))) continue;
            if (areaType == 3 && !getStr(s, "school", "").equals(getStr(me, "school", ""))) continue;
            stores.add(s);
        }
        Map<Integer, BigDecimal> exp = new HashMap<>();
        Map<Integer, BigDecimal> weekAgo = new HashMap<>();
        for (JsonObject s : stores) {
            exp.put(getInt(s, "storeId", 0), BigDecimal.valueOf(getInt(s, "expValue", 0)));
            weekAgo.put(getInt(s, "storeId", 0), BigDecimal.valueOf(getInt(s, "expValueWeekAgo", 0)));
        }
        List<Integer> rank = order(stores, exp);
        List<Integer> prevRank = order(stores, weekAgo);
        JsonArray list = new JsonArray();
        for (int id : rank) {
            JsonObject s = r.state.find("rankStores", "storeId", id);
            JsonObject o = new JsonObject();
            o.addProperty("storeId", id);
            o.addProperty("merchantName", getStr(s, "merchantName", ""));
            o.addProperty("headPath", getStr(s, "headPath", ""));
            o.addProperty("expLv", getInt(s, "expLv", 1));
            o.addProperty("expLvImg", getStr(s, "expLvImg", ""));
            o.addProperty("expValue", getInt(s, "expValue", 0));
            list.add(o);
        }
        int myId = getInt(me, "storeId", 0);
        int pos = rank.indexOf(myId);
        JsonObject selfInfo = State.copy(list.get(pos).getAsJsonObject()).getAsJsonObject();
        selfInfo.addProperty("generalRank", pos + 1);
        selfInfo.addProperty("generalRankTrend", prevRank.indexOf(myId) - pos);
        selfInfo.addProperty("expDiffWithPre", pos == 0 ? 0
                : exp.get(rank.get(pos - 1)).intValue() - exp.get(myId).intValue());
        JsonObject d = new JsonObject();
        d.add("resultList", list);
        d.add("selfNormalRankInfo", selfInfo);
        return ok(d);
    }

    // ------------------------------------------------------------------ champions

    static final String[][] CATEGORIES = {
            {"agentSales", "代理冠军"},
            {"purchase", "进货冠军"},
            {"newCustomers", "人气冠军"},
    };

    /** TopRankModel: the champion of each category over the whole country and over the store's city. */
    static Object champion(Request r) {
        int days = days(r.intParam("timeType", 1));
        JsonObject me = self(r);
        List<JsonObject> all = stores(r);
        List<JsonObject> city = new ArrayList<>();
        for (JsonObject s : all) {
            if (getStr(s, "city", "").equals(getStr(me, "city", ""))) city.add(s);
        }
        JsonObject d = new JsonObject();
        d.addProperty("cityName", getStr(me, "city", ""));
        d.add("globalTopList", champions(r, all, days));
        d.add("cityTopList", champions(r, city, days));
        return ok(d);
    }

    static JsonArray champions(Request r, List<JsonObject> stores, int days) {
        JsonArray out = new JsonArray();
        for (String[] c : CATEGORIES) {
            Map<Integer, BigDecimal> figure = sums(r, c[0], 1, days);
            List<Integer> rank = order(stores, figure);
            if (rank.isEmpty() || figure.getOrDefault(rank.get(0), BigDecimal.ZERO).signum() <= 0) continue;
            JsonObject s = r.state.find("rankStores", "storeId", rank.get(0));
            JsonObject store = r.state.byId("stores", rank.get(0));
            JsonObject o = new JsonObject();
            o.addProperty("championName", c[1]);
            o.addProperty("storeId", rank.get(0));
            o.addProperty("storeName", name(r, s));
            o.addProperty("merchantId", store == null ? 0 : getInt(store, "merchantId", 0));
            o.addProperty("headPath", getStr(s, "headPath", ""));
            o.addProperty("expLv", getInt(s, "expLv", 1));
            o.addProperty("expLvImg", getStr(s, "expLvImg", ""));
            out.add(o);
        }
        return out;
    }
}
