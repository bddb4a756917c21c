// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "goods": packages (套餐) of the store's own items.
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

import java.util.HashSet;
import java.util.Set;

/**
 * GET|POST /package, GET|PATCH|DELETE /package/{id}, GET /package/getImage,
 * PATCH /package/confirmPackage.
 *
 * <p>A package is a "packages" record {id, storeId, name, price, stock, sales, comment, thumbId,
 * highlight, show, items:[{itemId, quantity}]}. Its stock is taken from its items' stock when it is
 * set (stock × quantity of each item) and given back when it is lowered or the package is deleted.
 * The icons to choose from are the "packageIcons" records {id, path}.
 */
final class PackageRoutes {

    /** Most items a package may hold. */
    static final int MAX_ITEMS = 5;

    private PackageRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/package", PackageRoutes::list).listData();
        b.app("POST", "/package", PackageRoutes::create);
        b.app("GET", "/package/getImage", r -> ok(State.copy(r.state.list("packageIcons")))).listData();
        b.app("PATCH", "/package/confirmPackage", r -> {
            r.store.addProperty("isClickPackage", true);
            return okMessage("已确认");
        });
        b.app("GET", "/package/{id}", PackageRoutes::detail);
        b.app("PATCH", "/package/{id}", PackageRoutes::change);
        b.app("DELETE", "/package/{id}", PackageRoutes::delete);
    }

    private static JsonObject ownPackage(Request r) {
        JsonObject p = r.state.byId("packages", r.intParam("id", -1));
        if (p == null || getInt(p, "storeId", -1) != getInt(r.store, "id", -2)) {
            throw error("套餐不存在");
        }
        return p;
    }

    private static String iconPath(Request r, int thumbId) {
        JsonObject icon = r.state.byId("packageIcons", thumbId);
        return icon == null ? null : getStr(icon, "path", null);
    }

    private static Object list(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.list("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (getInt(p, "storeId", -1) != getInt(r.store, "id", -2)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "price", "sales", "stock", "highlight", "show"}) {
                o.add(k, p.get(k));
            }
            o.addProperty("thumb", iconPath(r, getInt(p, "thumbId", 0)));
            out.add(o);
        }
        return ok(out);
    }

    /** The package with its items as ItemData (itemId, itemName, quantity and the item's price, stock, sales, thumb). */
    private static Object detail(Request r) {
        JsonObject p = ownPackage(r);
        JsonObject o = State.copy(p).getAsJsonObject();
        o.remove("storeId");
        o.addProperty("thumb", iconPath(r, getInt(p, "thumbId", 0)));
        JsonArray items = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = r.state.byId("items", getInt(line, "itemId", -1));
            JsonObject d = new JsonObject();
            d.addProperty("itemId", getInt(line, "itemId", 0));
            d.addProperty("quantity", getInt(line, "quantity", 0));
            if (item != null) {
                d.addProperty("itemName", getStr(item, "name", ""));
                d.addProperty("price", getDouble(item, "price", 0));
                d.addProperty("stock", getInt(item, "stock", 0));
                d.addProperty("sales", getInt(item, "sales", 0));
                d.addProperty("thumb", getStr(item, "thumb", ""));
                d.addProperty("unit", getStr(item, "unit", ""));
            }
            items.add(d);
        }
        o.add("items", items);
        return ok(o);
    }

    private static String checkedName(Request r, String key, String what) {
        String s = r.str(key);
        if (s == null || s.trim().isEmpty()) throw error("请输入" + what);
        if (s.trim().length() > 20) throw error(what + "不得超过二十个字符");
        return s.trim();
    }

    private static double checkedPrice(Request r) {
        double price;
        try {
            price = Double.parseDouble(r.str("price"));
        } catch (NumberFormatException | NullPointerException e) {
            throw error("套餐价格格式错误");
        }
        if (price < 0) throw error("套餐价格不能小于零");
        return Math.round(price * 100) / 100.0;
    }

    private static int checkedIcon(Request r) {
        int thumbId = r.intParam("thumbId", 0);
        if (iconPath(r, thumbId) == null) throw error("请选择套餐图片");
        return thumbId;
    }

    /**
     * Takes delta packages' worth of each item from its stock (a negative delta gives it back);
     * fails, changing nothing, when an item has too little.
     */
    private static void reserve(Request r, JsonArray lines, int delta) {
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = ItemRoutes.ownItem(r, getInt(line, "itemId", -1));
            if (getInt(item, "stock", 0) < delta * getInt(line, "quantity", 0)) {
                throw error(getStr(item, "name", "") + " 库存不足");
            }
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = ItemRoutes.ownItem(r, getInt(line, "itemId", -1));
            item.addProperty("stock", getInt(item, "stock", 0) - delta * getInt(line, "quantity", 0));
        }
    }

    private static Object create(Request r) {
        String name = checkedName(r, "name", "套餐名称");
        String comment = checkedName(r, "comment", "套餐简介");
        double price = checkedPrice(r);
        int thumbId = checkedIcon(r);
        int quantity = r.intParam("quantity", 0);
        if (quantity <= 0) throw error("请设置套餐数量");
        JsonElement given = r.jsonValue("items");
        if (given == null || !given.isJsonArray() || given.getAsJsonArray().size() == 0) {
            throw error("未选择任何商品");
        }
        if (given.getAsJsonArray().size() > MAX_ITEMS) throw error("套餐最多只能包含五种商品");
        JsonArray lines = new JsonArray();
        Set<Integer> seen = new HashSet<>();
        double origin = 0;
        for (JsonElement e : given.getAsJsonArray()) {
            if (!e.isJsonObject()) throw error("套餐商品格式错误");
            JsonObject g = e.getAsJsonObject();
            JsonObject item = ItemRoutes.ownItem(r, getInt(g, "itemId", -1));
            int q = getInt(g, "quantity", 0);
            if (q <= 0) throw error("商品数量必须大于零");
            if (!seen.add(getInt(item, "id", 0))) throw error("套餐中的商品不能重复");
            JsonObject line = new JsonObject();
            line.addProperty("itemId", getInt(item, "id", 0));
            line.addProperty("quantity", q);
            lines.add(line);
            origin += getDouble(item, "price", 0) * q;
        }
        if (price > 2 * origin) throw error("套餐价格不得高于原价两倍");
        reserve(r, lines, quantity);
        JsonObject p = new JsonObject();
        p.addProperty("id", r.state.nextId("packages"));
        p.addProperty("storeId", getInt(r.store, "id", -1));
        p.addProperty("name", name);
        p.addProperty("price", price);
        p.addProperty("stock", quantity);
        p.addProperty("sales", 0);
        p.addProperty("comment", comment);
        p.addProperty("thumbId", thumbId);
        p.addProperty("highlight", r.has("highlight") && r.bool("highlight"));
        p.addProperty("show", true);
        p.add("items", lines);
        r.state.list("packages").add(p);
        return okMessage("套餐创建成功");
    }

    /** Any of {price, quantity (a change of stock, not the new stock), name, comment, thumbId, highlight, show}. */
    private static Object change(Request r) {
        JsonObject p = ownPackage(r);
        JsonObject updated = State.copy(p).getAsJsonObject();
        boolean any = false;
        if (r.has("price")) {
            updated.addProperty("price", checkedPrice(r));
            any = true;
        }
        if (r.has("name")) {
            updated.addProperty("name", checkedName(r, "name", "套餐名称"));
            any = true;
        }
        if (r.has("comment")) {
            updated.addProperty("comment", checkedName(r, "comment", "套餐简介"));
            any = true;
        }
        if (r.has("thumbId")) {
            updated.addProperty("thumbId", checkedIcon(r));
            any = true;
        }
        if (r.has("highlight")) {
            updated.addProperty("highlight", r.bool("highlight"));
            any = true;
        }
        if (r.has("show")) {
            updated.addProperty("show", r.bool("show"));
            any = true;
        }
        int delta = r.has("quantity") ? r.intParam("quantity", 0) : 0;
        if (r.has("quantity")) {
            if (getInt(p, "stock", 0) + delta < 0) throw error("套餐数量不能小于零");
            any = true;
        }
        if (!any) throw error("没有修改信息需要提交");
        double origin = 0;
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = r.state.byId("items", getInt(line, "itemId", -1));
            origin += item == null ? 0 : getDouble(item, "price", 0) * getInt(line, "quantity", 0);
        }
        if (getDouble(updated, "price", 0) > 2 * origin) throw error("套餐价格不得高于原价两倍");
        if (delta != 0) {
            reserve(r, p.getAsJsonArray("items"), delta);
            updated.addProperty("stock", getInt(p, "stock", 0) + delta);
        }
        for (java.util.Map.Entry<String, JsonElement> e : updated.entrySet()) {
            p.add(e.getKey(), e.getValue());
        }
        return okMessage("套餐已更新");
    }

    /** Removes the package and gives its remaining stock back to its items. */
    private static Object delete(Request r) {
        JsonObject p = ownPackage(r);
        JsonArray lines = p.getAsJsonArray("items");
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = r.state.byId("items", getInt(line, "itemId", -1));
            if (item != null) {
                item.addProperty("stock", getInt(item, "stock", 0) + getInt(p, "stock", 0) * getInt(line, "quantity", 0));
            }
        }
        r.state.list("packages").remove(p);
        return okMessage("成功删除该套餐");
    }
}
