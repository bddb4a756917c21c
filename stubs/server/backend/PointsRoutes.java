// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "agent": the agent programme (commodity library, agent products, prices, sharing, sale
// records) and the store's points (change log, conversion records).
package backend;

import static backend.Backend.error;
import static backend.Backend.ok;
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
import java.util.List;
import java.util.Locale;

/**
 * GET /agentCatalog, /agent/canBeAgent, /agent/applied, /agent/commondityInfo|commondityBanner|
 * subCommondity, /agent/getModifyPriceInfo/{id}, /agent/shareUrls/{id}, /agent/getLongUrl/{id},
 * /agent/saleRecords, /agent/saleAftermarket, /profile/pointChangeRecords, /profile/convertRecords;
 * PATCH /agent/{id}/applyToAgent|renewRelation|cancel, /agent/modifyPrice/{id}.
 *
 * <p>State (seed-agent.json): "agentCatalogs" {id, name}; "agentProducts" {id, catalogId, name,
 * itemLogo, introduction, richText, agentLevel, agentIntegral, returnIntegral, duration (days),
 * originPrice, stock, priceLocked, otherAgents, banners, subItems [{id, specification, superPrice,
 * price}]}; "agents" (a store's agent rights) {storeId, productId, createdAt | createdDaysAgo,
 * expiryDate | expiresInDays, sales, prices {subItemId: price}}; "agentSales" {storeId, orderNo,
 * productId, createdDaysAgo | createAt, status, paid, ..., items, aftermarket?}; "pointRecords"
 * {accountId, ruleName, detail, integralValue, createdAt | daysAgo}. The points balance is the
 * account's "points", the store level its "storeIntegral.lv". Agenting costs agentIntegral points
 * and needs the level; cancelling gives back returnIntegral. A spec's commission is its selling
 * price less its supply price (superPrice); the agent may sell between superPrice and twice it.
 */
final class PointsRoutes {

    static final int PER = 10;
    static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern(Backend.DATE_FORMAT);

    /** Agent status as the app reads it: 1 out of stock, 2 valid, 3 expired. */
    static final int OUT_OF_STOCK = 1;
    static final int VALID = 2;
    static final int EXPIRED = 3;

    private PointsRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/agentCatalog", r -> ok(State.copy(r.state.list("agentCatalogs")))).listData();
        b.app("GET", "/agent/canBeAgent", PointsRoutes::canBeAgent);
        b.app("GET", "/agent/applied", PointsRoutes::applied);
        b.app("PATCH", "/agent/{id}/applyToAgent", r -> apply(r, false));
        b.app("PATCH", "/agent/{id}/renewRelation", r -> apply(r, true));
        b.app("PATCH", "/agent/{id}/cancel", PointsRoutes::cancel);
        b.app("GET", "/agent/commondityInfo", PointsRoutes::productInfo);
        b.app("GET", "/agent/commondityBanner", PointsRoutes::banners).listData();
        b.app("GET", "/agent/subCommondity", PointsRoutes::subItems).listData();
        b.app("GET", "/agent/getModifyPriceInfo/{id}", PointsRoutes::priceInfo);
        b.app("PATCH", "/agent/modifyPrice/{id}", PointsRoutes::modifyPrice);
        b.app("GET", "/agent/shareUrls/{id}", PointsRoutes::shareInfo);
        b.app("GET", "/agent/getLongUrl/{id}", PointsRoutes::spreadUrl);
        b.app("GET", "/agent/saleRecords", PointsRoutes::saleRecords);
        b.app("GET", "/agent/saleAftermarket", PointsRoutes::aftermarket);
        b.app("GET", "/profile/pointChangeRecords", PointsRoutes::pointsLog);
        b.app("GET", "/profile/convertRecords", PointsRoutes::convertRecords);
    }

    // ------------------------------------------------------------------ helpers

    static String format(LocalDateTime t) {
        return t.format(FORMAT);
    }

    static LocalDateTime parse(String s) {
        return LocalDateTime.parse(s, FORMAT);
    }

    /** A record's date: its fixed key, else now shifted by daysKey days (seed records stay recent). */
    static String date(JsonObject o, String key, String daysKey, int sign) {
        if (!o.has(key)) {
            o.addProperty(key, format(LocalDateTime.now().plusDays((long) sign * getInt(o, daysKey, 0))));
        }
        return getStr(o, key, "");
    }

    static String createdAt(JsonObject agent) {
        return date(agent, "createdAt", "createdDaysAgo", -1);
    }

    static String expiryDate(JsonObject agent) {
        return date(agent, "expiryDate", "expiresInDays", 1);
    }

    static double round2(double v) {
        return BigDecimal.valueOf(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    static int storeId(Request r) {
        return getInt(r.account, "storeId", 0);
    }

    static int level(JsonObject account) {
        JsonElement e = account.get("storeIntegral");
        return e != null && e.isJsonObject() ? getInt(e.getAsJsonObject(), "lv", 0) : 0;
    }

    static JsonObject product(Request r, int id) {
        JsonObject p = r.state.byId("agentProducts", id);
        if (p == null) throw error("商品不存在");
        return p;
    }

    static int idParam(Request r) {
        return r.intParam("id", 0);
    }

    /** The store's agent record of a product, or null. */
    static JsonObject agentOf(Request r, int productId) {
        int store = storeId(r);
        for (JsonElement e : r.state.list("agents")) {
            JsonObject a = e.getAsJsonObject();
            if (getInt(a, "storeId", -1) == store && getInt(a, "productId", -1) == productId) return a;
        }
        return null;
    }

    static int status(JsonObject agent, JsonObject product) {
        if (parse(expiryDate(agent)).isBefore(LocalDateTime.now())) return EXPIRED;
        return getInt(product, "stock", 0) <= 0 ? OUT_OF_STOCK : VALID;
    }

    /** Selling price of a spec: the agent's own, else the suggested one. */
    static double price(JsonObject agent, JsonObject sub) {
        if (agent != null && agent.has("prices")) {
            JsonObject prices = agent.getAsJsonObject("prices");
            String key = String.valueOf(getInt(sub, "id", 0));
            if (prices.has(key)) return prices.get(key).getAsDouble();
        }
        return getDouble(sub, "price", 0);
    }

    static double commission(JsonObject agent, JsonObject sub) {
        return round2(price(agent, sub) - getDouble(sub, "superPrice", 0));
    }

    /** min/maxCommodityPrice and min/maxCommission of a product for this agent (or the suggested ones). */
    static void addRanges(JsonObject out, JsonObject product, JsonObject agent) {
        double minP = Double.MAX_VALUE, maxP = 0, minC = Double.MAX_VALUE, maxC = 0;
        for (JsonElement e : product.getAsJsonArray("subItems")) {
            JsonObject sub = e.getAsJsonObject();
            double p = price(agent, sub), c = commission(agent, sub);
            minP = Math.min(minP, p);
            maxP = Math.max(maxP, p);
            minC = Math.min(minC, c);
            maxC = Math.max(maxC, c);
        }
        out.addProperty("minCommodityPrice", round2(minP));
        out.addProperty("maxCommodityPrice", round2(maxP));
        out.addProperty("minCommission", minC);
        out.addProperty("maxCommission", maxC);
    }

    static String shareUrl(Request r, int productId) {
        return "http://mobile.shop.example/#/agent?id=" + productId + "&store=" + storeId(r);
    }

    /** Stores agenting a product now (the seed's count of other stores plus the live records). */
    static int agentCount(Request r, JsonObject product) {
        int n = getInt(product, "otherAgents", 0);
        for (JsonElement e : r.state.list("agents")) {
            if (getInt(e.getAsJsonObject(), "productId", -1) == getInt(product, "id", 0)) n++;
        }
        return n;
    }

    static <T> Comparator<T> direction(Comparator<T> c, Request r) {
        return r.intParam("sortMethod", 1) == 0 ? c : c.reversed();
    }

    static boolean matches(Request r, JsonObject product) {
        String keywords = r.str("keywords");
        return keywords == null || keywords.trim().isEmpty()
                || getStr(product, "name", "").toLowerCase(Locale.ROOT).contains(keywords.trim().toLowerCase(Locale.ROOT));
    }

    static JsonObject pageOf(List<JsonObject> all, Request r, String listKey) {
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray arr = new JsonArray();
        for (JsonObject o : all) arr.add(o);
        JsonObject d = new JsonObject();
        d.add(listKey, slice(arr, page, PER));
        d.add("page", paging(page, PER, all.size()));
        return d;
    }

    static void changePoints(Request r, int delta, String ruleName, String detail) {
        r.account.addProperty("points", getInt(r.account, "points", 0) + delta);
        JsonObject rec = new JsonObject();
        rec.addProperty("accountId", getInt(r.account, "id", 0));
        rec.addProperty("ruleName", ruleName);
        rec.addProperty("detail", detail);
        rec.addProperty("integralValue", (delta >= 0 ? "+" : "") + delta);
        rec.addProperty("createdAt", Backend.now());
        r.state.list("pointRecords").add(rec);
    }

    // ------------------------------------------------------------------ commodity library

    /** CommodityModel: {goodList, page}; products the store holds no agent right of. */
    static Object canBeAgent(Request r) {
        int category = r.intParam("category", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.state.list("agentProducts")) {
            JsonObject p = e.getAsJsonObject();
            if (agentOf(r, getInt(p, "id", 0)) != null || !matches(r, p)) continue;
            if (category != 0 && getInt(p, "catalogId", 0) != category) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", getInt(p, "id", 0));
            o.addProperty("name", getStr(p, "name", ""));
            o.addProperty("itemLogo", getStr(p, "itemLogo", ""));
            o.addProperty("agentLevel", getInt(p, "agentLevel", 0));
            o.addProperty("agentLevelLogo", "http://img.example/level/" + getInt(p, "agentLevel", 0) + ".png");
            o.addProperty("agentIntegral", getDouble(p, "agentIntegral", 0));
            o.addProperty("price", getDouble(p, "originPrice", 0));
            o.addProperty("salesPpl", agentCount(r, p));
            addRanges(o, p, null);
            list.add(o);
        }
        Comparator<JsonObject> by;
        switch (r.intParam("type", 0)) {
            case 3:
                by = Comparator.comparingInt(o -> getInt(o, "salesPpl", 0));
                break;
            case 4:
                by = Comparator.comparingDouble(o -> getDouble(o, "maxCommission", 0));
                break;
            default:
                by = Comparator.comparingInt(o -> getInt(o, "agentLevel", 0));
                break;
        }
        list.sort(direction(by.thenComparingInt(o -> getInt(o, "id", 0)), r));
        return ok(pageOf(list, r, "goodList"));
    }

    /**
     * CommodityApplyResult {result, message}: 0 agented, 1 too few points, 2 store level too low.
     * A renewal needs an expired right; a new application needs none.
     */
    static Object apply(Request r, boolean renew) {
        JsonObject p = product(r, idParam(r));
        JsonObject agent = agentOf(r, getInt(p, "id", 0));
        if (renew && agent == null) throw error("还没有代理该商品");
        if (renew && status(agent, p) != EXPIRED) throw error("代理尚未过期,无需重新代理");
        if (!renew && agent != null) throw error("已经代理了该商品");
        int cost = (int) getDouble(p, "agentIntegral", 0);
        int points = getInt(r.account, "points", 0);
        JsonObject d = new JsonObject();
        if (level(r.account) < getInt(p, "agentLevel", 0)) {
            d.addProperty("result", 2);
            d.addProperty("message", String.format(Locale.CHINA, "店铺等级不足,代理该商品需要达到%d级", getInt(p, "agentLevel", 0)));
            return ok(d);
        }
        if (points < cost) {
            d.addProperty("result", 1);
            d.addProperty("message", String.format(Locale.CHINA, "积分不足,代理该商品需要%d积分,当前只有%d积分", cost, points));
            return ok(d);
        }
        changePoints(r, -cost, renew ? "重新代理" : "代理商品", (renew ? "重新代理 " : "代理 ") + getStr(p, "name", ""));
        String expiry = format(LocalDateTime.now().plusDays(getInt(p, "duration", 30)));
        if (agent == null) {
            agent = new JsonObject();
            agent.addProperty("storeId", storeId(r));
            agent.addProperty("productId", getInt(p, "id", 0));
            agent.addProperty("sales", 0);
            agent.add("prices", new JsonObject());
            r.state.list("agents").add(agent);
        }
        agent.addProperty("createdAt", Backend.now());
        agent.addProperty("expiryDate", expiry);
        d.addProperty("result", 0);
        d.addProperty("message", String.format(Locale.CHINA, "%s成功,有效期至%s", renew ? "重新代理" : "代理", expiry.split(" ")[0]));
        return ok(d);
    }

    /** Gives the right up and returns returnIntegral points. */
    static Object cancel(Request r) {
        JsonObject p = product(r, idParam(r));
        JsonObject agent = agentOf(r, getInt(p, "id", 0));
        if (agent == null) throw error("还没有代理该商品");
        r.state.list("agents").remove(agent);
        changePoints(r, getInt(p, "returnIntegral", 0), "取消代理", "取消代理 " + getStr(p, "name", ""));
        return ok(null);
    }

    // ------------------------------------------------------------------ my agent products

    /** AgentModel: {agentModelList, page}; type 1 createdAt, 2 sales, 5 price; sortMethod 0 asc, 1 desc. */
    static Object applied(Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.state.list("agents")) {
            JsonObject a = e.getAsJsonObject();
            if (getInt(a, "storeId", -1) != storeId(r)) continue;
            JsonObject p = r.state.byId("agentProducts", getInt(a, "productId", 0));
            if (p == null || !matches(r, p)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", getInt(p, "id", 0));
            o.addProperty("name", getStr(p, "name", ""));
            o.addProperty("itemLogo", getStr(p, "itemLogo", ""));
            o.addProperty("shareURL", shareUrl(r, getInt(p, "id", 0)));
            o.addProperty("expiryDate", expiryDate(a));
            o.addProperty("status", status(a, p));
            o.addProperty("sales", getInt(a, "sales", 0));
            o.addProperty("createdAt", createdAt(a));
            addRanges(o, p, a);
            list.add(o);
        }
        Comparator<JsonObject> by;
        switch (r.intParam("type", 1)) {
            case 2:
                by = Comparator.comparingInt(o -> getInt(o, "sales", 0));
                break;
            case 5:
                by = Comparator.comparingDouble(o -> getDouble(o, "minCommodityPrice", 0));
                break;
            default:
                by = Comparator.comparing(o -> getStr(o, "createdAt", ""));
                break;
        }
        list.sort(direction(by.thenComparingInt(o -> getInt(o, "id", 0)), r));
        for (JsonObject o : list) o.remove("createdAt");
        return ok(pageOf(list, r, "agentModelList"));
    }

    /** ProductModel: the product, with the store's agent status when it holds a right. */
    static Object productInfo(Request r) {
        JsonObject p = product(r, idParam(r));
        JsonObject agent = agentOf(r, getInt(p, "id", 0));
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "name", "itemLogo", "introduction", "richText", "agentLevel",
                "agentIntegral", "returnIntegral", "duration", "originPrice"}) {
            d.add(k, p.get(k));
        }
        d.addProperty("hasAgent", agent != null);
        if (agent != null) {
            d.addProperty("status", status(agent, p));
            d.addProperty("expiryDate", expiryDate(agent));
            d.addProperty("shareURL", shareUrl(r, getInt(p, "id", 0)));
        } else {
            d.addProperty("status", getInt(p, "stock", 0) <= 0 ? OUT_OF_STOCK : VALID);
        }
        addRanges(d, p, agent);
        return ok(d);
    }

    /** ProductBannerModel: [{pictureUrl}]. */
    static Object banners(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : product(r, idParam(r)).getAsJsonArray("banners")) {
            JsonObject o = new JsonObject();
            o.add("pictureUrl", e);
            out.add(o);
        }
        return ok(out);
    }

    /** ProductSubItemModel: [{specification, price, commission}] at the store's prices. */
    static Object subItems(Request r) {
        JsonObject p = product(r, idParam(r));
        JsonObject agent = agentOf(r, getInt(p, "id", 0));
        JsonArray out = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("subItems")) {
            JsonObject sub = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("specification", getStr(sub, "specification", ""));
            o.addProperty("price", price(agent, sub));
            o.addProperty("commission", commission(agent, sub));
            out.add(o);
        }
        return ok(out);
    }

    static JsonObject agentRequired(Request r, JsonObject p) {
        JsonObject agent = agentOf(r, getInt(p, "id", 0));
        if (agent == null) throw error("还没有代理该商品");
        return agent;
    }

    /** ProductPriceInfoModel: {enableChangePrice, agentItemInfo [{id, specification, price, superPrice, commission}]}. */
    static Object priceInfo(Request r) {
        JsonObject p = product(r, idParam(r));
        JsonObject agent = agentRequired(r, p);
        JsonObject d = new JsonObject();
        d.addProperty("enableChangePrice", !getBool(p, "priceLocked", false) && status(agent, p) == VALID);
        JsonArray items = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("subItems")) {
            JsonObject sub = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", getInt(sub, "id", 0));
            o.addProperty("specification", getStr(sub, "specification", ""));
            o.addProperty("price", price(agent, sub));
            o.addProperty("superPrice", getDouble(sub, "superPrice", 0));
            o.addProperty("commission", commission(agent, sub));
            items.add(o);
        }
        d.add("agentItemInfo", items);
        return ok(d);
    }

    /** Body {priceList: [{itemId, price}]}; each price must lie between superPrice and twice it. */
    static Object modifyPrice(Request r) {
        JsonObject p = product(r, idParam(r));
        JsonObject agent = agentRequired(r, p);
        if (getBool(p, "priceLocked", false) || status(agent, p) != VALID) throw error("该商品暂时不允许改价");
        JsonElement list = r.jsonValue("priceList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw error("请填写售价");
        JsonObject prices = new JsonObject();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject sub = null;
            for (JsonElement s : p.getAsJsonArray("subItems")) {
                if (getInt(s.getAsJsonObject(), "id", 0) == getInt(entry, "itemId", -1)) sub = s.getAsJsonObject();
            }
            if (sub == null) throw error("规格不存在");
            double price = getDouble(entry, "price", 0);
            double min = getDouble(sub, "superPrice", 0);
            double max = round2(min * 2);
            if (price < min || price > max) {
                throw error(String.format(Locale.CHINA, "%s的售价需在%.2f元到%.2f元之间",
                        getStr(sub, "specification", ""), min, max));
            }
            prices.addProperty(String.valueOf(getInt(sub, "id", 0)), round2(price));
        }
        for (java.util.Map.Entry<String, JsonElement> k : prices.entrySet()) {
            agent.getAsJsonObject("prices").add(k.getKey(), k.getValue());
        }
        return ok(null);
    }

    /** ShareInfoResult: {itemLogo, title, describe, shareUrl}. */
    static Object shareInfo(Request r) {
        JsonObject p = product(r, idParam(r));
        JsonObject agent = agentRequired(r, p);
        JsonObject d = new JsonObject();
        d.addProperty("itemLogo", getStr(p, "itemLogo", ""));
        d.addProperty("title", getStr(p, "name", ""));
        JsonObject ranges = new JsonObject();
        addRanges(ranges, p, agent);
        d.addProperty("describe", String.format(Locale.CHINA, "%s 仅需$%.2f,%s", getStr(p, "name", ""),
                getDouble(ranges, "minCommodityPrice", 0), getStr(p, "introduction", "")));
        d.addProperty("shareUrl", shareUrl(r, getInt(p, "id", 0)) + "&utm_source=agent&utm_medium=android&utm_campaign=share");
        return ok(d);
    }

    /** SpreadURLResult: {spreadImage}, the store's poster of the product. */
    static Object spreadUrl(Request r) {
        JsonObject p = product(r, idParam(r));
        agentRequired(r, p);
        JsonObject d = new JsonObject();
        d.addProperty("spreadImage", r.backend.pictureUrl(r, "/spread/" + storeId(r) + "-" + getInt(p, "id", 0) + ".png"));
        return ok(d);
    }

    // ------------------------------------------------------------------ sale records

    /** SaleRecordModel: {resultList, page}; status 1 completed (finished or cancelled), 0 uncompleted. */
    static Object saleRecords(Request r) {
        boolean completed = r.intParam("status", 0) == 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.state.list("agentSales")) {
            JsonObject s = e.getAsJsonObject();
            if (getInt(s, "storeId", -1) != storeId(r)) continue;
            int status = getInt(s, "status", 1);
            if ((status >= 3) != completed) continue;
            JsonObject o = State.copy(s).getAsJsonObject();
            o.addProperty("createAt", date(s, "createAt", "createdDaysAgo", -1));
            o.add("agentOrderDetails", o.remove("items"));
            o.remove("aftermarket");
            o.remove("createdDaysAgo");
            list.add(o);
        }
        list.sort(Comparator.comparing((JsonObject o) -> getStr(o, "createAt", "")).reversed());
        return ok(pageOf(list, r, "resultList"));
    }

    /** RefundModel: {aftermarketNo, refundPrice, type, status, agentOrderAftermarketItemsList}. */
    static Object aftermarket(Request r) {
        String orderNo = r.str("orderNo");
        JsonObject sale = r.state.find("agentSales", "orderNo", orderNo);
        if (sale == null || getInt(sale, "storeId", -1) != storeId(r)) throw error("订单不存在");
        if (!sale.has("aftermarket")) throw error("该订单没有售后信息");
        JsonObject after = sale.getAsJsonObject("aftermarket");
        JsonObject item = sale.getAsJsonArray("items").get(0).getAsJsonObject();
        int quantity = getInt(after, "quantity", 1);
        JsonObject entry = new JsonObject();
        entry.addProperty("itemName", getStr(item, "itemName", ""));
        entry.addProperty("quantity", quantity);
        entry.addProperty("thumbUrl", getStr(item, "thumUrl", ""));
        JsonArray items = new JsonArray();
        items.add(entry);
        JsonObject d = new JsonObject();
        d.addProperty("aftermarketNo", getStr(after, "aftermarketNo", ""));
        d.addProperty("refundPrice", round2(getDouble(item, "itemPrice", 0) * quantity));
        d.addProperty("type", getStr(after, "type", ""));
        d.addProperty("status", getStr(after, "status", ""));
        d.add("agentOrderAftermarketItemsList", items);
        return ok(d);
    }

    // ------------------------------------------------------------------ points

    /** PointsChangeLogModel: {markRecordList, marks, page}; records of the last dayNum days, newest first. */
    static Object pointsLog(Request r) {
        int days = r.intParam("dayNum", 7);
        LocalDateTime from = LocalDateTime.now().minusDays(days);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.state.list("pointRecords")) {
            JsonObject rec = e.getAsJsonObject();
            if (getInt(rec, "accountId", -1) != getInt(r.account, "id", 0)) continue;
            String at = date(rec, "createdAt", "daysAgo", -1);
            if (parse(at).isBefore(from)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ruleName", getStr(rec, "ruleName", ""));
            o.addProperty("detail", getStr(rec, "detail", ""));
            o.addProperty("integralValue", getStr(rec, "integralValue", ""));
            o.addProperty("createdAt", at);
            list.add(o);
        }
        list.sort(Comparator.comparing((JsonObject o) -> getStr(o, "createdAt", "")).reversed());
        JsonObject d = pageOf(list, r, "markRecordList");
        d.addProperty("marks", getDouble(r.account, "points", 0));
        return ok(d);
    }

    /** ConvertRecordModel: {markConvertList, page}; the store's agent rights, status 1 active, 0 expired. */
    static Object convertRecords(Request r) {
        boolean active = r.intParam("status", 1) == 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.state.list("agents")) {
            JsonObject a = e.getAsJsonObject();
            if (getInt(a, "storeId", -1) != storeId(r)) continue;
            JsonObject p = r.state.byId("agentProducts", getInt(a, "productId", 0));
            if (p == null || (status(a, p) != EXPIRED) != active) continue;
            JsonObject o = new JsonObject();
            o.addProperty("goodImgUrl", getStr(p, "itemLogo", ""));
            o.addProperty("goodName", getStr(p, "name", ""));
            o.addProperty("expiryDate", expiryDate(a));
            addRanges(o, p, a);
            list.add(o);
        }
        list.sort(Comparator.comparing((JsonObject o) -> getStr(o, "expiryDate", "")).reversed());
        return ok(pageOf(list, r, "markConvertList"));
    }
}
