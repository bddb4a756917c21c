// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "old": the endpoints only the older version's screens call (legacy board, delivery range).
package backend;

import static backend.Backend.error;
import static backend.Backend.ok;
import static backend.Backend.okMessage;
import static backend.State.getDouble;
import static backend.State.getInt;
import static backend.State.getStr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints only the screens of the older app version call: GET /ranking (the legacy leaderboard),
 * POST /store/binding and POST /store/removeBinding (the old delivery-range screens; body
 * BindingWrap {buildingIds: [int]}).
 *
 * <p>"rankingStats" records {storeId, storeName, merchantName, logo, sectionId, sectionName,
 * cityId, cityName, saleQuantity, buyQuantity, salePrice, responseTime, newCustomer} are the
 * figures the board ranks; a shorter responseTime ranks higher, every other figure ranks by size.
 */
final class OldRoutes {

    static final String[] KEYS = {"saleQuantity", "buyQuantity", "salePrice", "responseTime", "newCustomer"};
    static final int TOP = 50;

    private OldRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/ranking", OldRoutes::ranking);
        b.app("POST", "/store/binding", r -> bindAll(r, true));
        b.app("POST", "/store/removeBinding", r -> bindAll(r, false));
    }

    // ------------------------------------------------------------------ legacy leaderboard

    /**
     * BoardDataWrap: {items: [ItemEntity] ranked by orderBy within range (1 own section, 2 own city,
     * 3 the country), item: the own store's (type nightcat) or own school's (type school) entry with
     * its rank on every key}.
     */
    static Object ranking(Request r) {
        int range = r.intParam("range", 3);
        String type = r.has("type") ? r.str("type") : "nightcat";
        String orderBy = r.has("orderBy") ? r.str("orderBy") : "saleQuantity";
        if (range < 1 || range > 3) throw error("排行范围不正确");
        if (!"nightcat".equals(type) && !"school".equals(type)) throw error("排行类型不正确");
        if (!java.util.Arrays.asList(KEYS).contains(orderBy)) throw error("排序方式不正确");

        int storeId = getInt(r.store, "id", 0);
        JsonObject own = r.state.find("rankingStats", "storeId", storeId);
        List<JsonObject> rows = new ArrayList<>();
        if (own == null) {
            // A store with no figures yet still gets its place (at the bottom) on the board, in
            // its school and city as the stores of its section have them.
            JsonObject peer = r.state.find("rankingStats", "sectionId", getInt(r.store, "sectionId", 0));
            if (peer == null) peer = new JsonObject();
            own = new JsonObject();
            own.addProperty("storeId", storeId);
            own.addProperty("storeName", getStr(r.store, "name", ""));
            own.addProperty("sectionId", getInt(r.store, "sectionId", 0));
            own.addProperty("sectionName", getStr(peer, "sectionName", ""));
            own.addProperty("cityId", getInt(peer, "cityId", 0));
            own.addProperty("cityName", getStr(peer, "cityName", ""));
            own.addProperty("responseTime", 86400);
            rows.add(own);
        }
        for (JsonElement e : r.state.list("rankingStats")) {
            JsonObject s = e.getAsJsonObject();
            if (range == 1 && getInt(s, "sectionId", -1) != getInt(own, "sectionId", -2)) continue;
            if (range == 2 && getInt(s, "cityId", -1) != getInt(own, "cityId", -2)) continue;
            rows.add(s);
        }
        if ("school".equals(type)) rows = bySchool(rows);

        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject s : rows) entries.add(entry(s));
        for (String key : KEYS) rank(entries, key);
        entries.sort(Comparator.comparingInt(o -> getInt(o, rankKey(orderBy), 0)));

        JsonObject mine = null;
        for (JsonObject o : entries) {
            boolean isMine = ("school".equals(type)
                    ? getInt(o, "sectionId", -1) == getInt(own, "sectionId", -2)
                    : getInt(o, "storeId", -1) == storeId);
            if (isMine) mine = o;
        }
        JsonArray items = new JsonArray();
        for (int i = 0; i < entries.size() && i < TOP; i++) items.add(entries.get(i));
        JsonObject d = new JsonObject();
        d.add("items", items);
        if (mine != null) d.add("item", mine);
        return ok(d);
    }

    /** Sums the stores of each school into one row; response time is their mean. */
    static List<JsonObject> bySchool(List<JsonObject> stores) {
        Map<Integer, JsonObject> schools = new LinkedHashMap<>();
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject s : stores) {
            int sectionId = getInt(s, "sectionId", 0);
            JsonObject school = schools.get(sectionId);
            if (school == null) {
                school = new JsonObject();
                school.addProperty("storeId", 0);
                school.addProperty("storeName", getStr(s, "sectionName", ""));
                school.addProperty("merchantName", "");
                school.addProperty("sectionId", sectionId);
                school.addProperty("sectionName", getStr(s, "sectionName", ""));
                school.addProperty("cityId", getInt(s, "cityId", 0));
                school.addProperty("cityName", getStr(s, "cityName", ""));
                for (String key : KEYS) school.addProperty(key, 0);
                schools.put(sectionId, school);
                counts.put(sectionId, 0);
            }
            for (String key : KEYS) {
                school.addProperty(key, getDouble(school, key, 0) + getDouble(s, key, 0));
            }
            counts.put(sectionId, counts.get(sectionId) + 1);
        }
        for (Map.Entry<Integer, JsonObject> e : schools.entrySet()) {
            JsonObject school = e.getValue();
            school.addProperty("responseTime", Math.round(getDouble(school, "responseTime", 0) / counts.get(e.getKey())));
        }
        return new ArrayList<>(schools.values());
    }

    static JsonObject entry(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", getInt(s, "storeId", 0));
        o.addProperty("storeId", getInt(s, "storeId", 0));
        o.addProperty("storeName", getStr(s, "storeName", ""));
        o.addProperty("merchantName", getStr(s, "merchantName", ""));
        if (!getStr(s, "logo", "").isEmpty()) o.addProperty("logo", getStr(s, "logo", ""));
        o.addProperty("sectionId", getInt(s, "sectionId", 0));
        o.addProperty("sectionName", getStr(s, "sectionName", ""));
        o.addProperty("cityId", getInt(s, "cityId", 0));
        o.addProperty("cityName", getStr(s, "cityName", ""));
        o.addProperty("saleQuantity", (long) getDouble(s, "saleQuantity", 0));
        o.addProperty("buyQuantity", (long) getDouble(s, "buyQuantity", 0));
        o.addProperty("salePrice", getDouble(s, "salePrice", 0));
        o.addProperty("responseTime", (long) getDouble(s, "responseTime", 0));
        o.addProperty("newCustomer", (long) getDouble(s, "newCustomer", 0));
        return o;
    }

    static String rankKey(String key) {
        return "rankBy" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
    }

    /** Sets rankBy<Key> (1 = best) on every entry, and <key>Distance: how far it is behind the one above. */
    static void rank(List<JsonObject> entries, String key) {
        boolean ascending = "responseTime".equals(key);
        List<JsonObject> sorted = new ArrayList<>(entries);
        Comparator<JsonObject> byValue = Comparator.comparingDouble(o -> getDouble(o, key, 0));
        sorted.sort(ascending ? byValue : byValue.reversed());
        for (int i = 0; i < sorted.size(); i++) {
            JsonObject o = sorted.get(i);
            o.addProperty(rankKey(key), i + 1);
            double ahead = i == 0 ? getDouble(o, key, 0) : getDouble(sorted.get(i - 1), key, 0);
            o.addProperty(key + "Distance", Math.round(Math.abs(ahead - getDouble(o, key, 0))));
        }
    }

    // ------------------------------------------------------------------ old delivery range

    /** Binds (with the building's own minimum price) or unbinds each listed building for this store. */
    static Object bindAll(Request r, boolean bind) {
        JsonElement ids = r.jsonValue("buildingIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw error("请选择楼栋");
        int storeId = getInt(r.store, "id", 0);
        List<JsonObject> buildings = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            JsonObject building = r.state.byId("buildings", e.getAsInt());
            if (building == null) throw error("楼栋不存在");
            buildings.add(building);
        }
        for (JsonObject building : buildings) {
            int buildingId = getInt(building, "id", 0);
            if (bind) {
                StoreRoutes.bindBuilding(r.state, r.store, building, getInt(building, "deliveryInitiation", 0));
            } else {
                JsonObject rec = StoreRoutes.binding(r.state, storeId, buildingId);
                Iterator<JsonElement> it = r.state.list("storeBuildings").iterator();
                while (rec != null && it.hasNext()) {
                    if (it.next() == rec) it.remove();
                }
            }
        }
        return okMessage(bind ? "绑定成功" : "解绑成功");
    }
}
