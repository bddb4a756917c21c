// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "goods": the store's own items, its catalogs, offline sales (补单) and the store banners.
package backend;

import static backend.Backend.error;
import static backend.Backend.now;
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * GET /items/storeCatalog, PATCH /items/{id}, GET|POST|PATCH /catalogs, DELETE /catalogs/{id},
 * PATCH /catalogs/bundling/{id}, PATCH /catalogs/move/{id}, POST /purchase_orders/add,
 * GET /banner/storeBanner; and the packages of {@link PackageRoutes}.
 *
 * <p>Items are the "items" records (ItemData keys plus storeId); a store's catalogs are the
 * "storeCatalogs" records {id, storeId, name}, in display order; an item's storeCatalogId 0 means
 * no catalog. Offline sales go to "supplementaryOrders"; banners are "banners" {image, url, title}.
 */
final class ItemRoutes {

    /** Items a page. */
    static final int PER_PAGE = 10;

    private ItemRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/items/storeCatalog", ItemRoutes::listItems);
        b.app("PATCH", "/items/{id}", ItemRoutes::patchItem);
        b.app("GET", "/catalogs", r -> ok(catalogsOf(r))).listData();
        b.app("POST", "/catalogs", ItemRoutes::addCatalog);
        b.app("PATCH", "/catalogs", ItemRoutes::renameCatalog);
        b.app("DELETE", "/catalogs/{id}", ItemRoutes::deleteCatalog);
        b.app("PATCH", "/catalogs/bundling/{id}", ItemRoutes::bindCatalog);
        b.app("PATCH", "/catalogs/move/{id}", ItemRoutes::moveCatalog);
        b.app("POST", "/purchase_orders/add", ItemRoutes::supplementaryOrder);
        b.app("GET", "/banner/storeBanner", r -> ok(State.copy(r.state.list("banners")))).listData();
        PackageRoutes.register(b);
    }

    // ------------------------------------------------------------------ items

    /** The signed-in store's item with this id; fails when there is none. */
    static JsonObject ownItem(Request r, int id) {
        JsonObject item = r.state.byId("items", id);
        if (item == null || getInt(item, "storeId", -1) != getInt(r.store, "id", -2)) {
            throw error("商品不存在");
        }
        return item;
    }

    private static Object listItems(Request r) {
        int storeId = getInt(r.store, "id", -1);
        int catalogId = r.intParam("catalogId", 0);
        Boolean show = r.bool("show");
        String keyword = r.str("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : r.state.list("items")) {
            JsonObject item = e.getAsJsonObject();
            if (getInt(item, "storeId", -1) != storeId) continue;
            if (catalogId != 0 && getInt(item, "storeCatalogId", 0) != catalogId) continue;
            if (show != null && getBool(item, "show", false) != show) continue;
            if (keyword != null && !keyword.trim().isEmpty()
                    && !getStr(item, "name", "").toLowerCase().contains(keyword.trim().toLowerCase())) continue;
            found.add(item);
        }
        sort(found, "sales", r.str("salesSort"));
        sort(found, "stock", r.str("stockSort"));
        JsonArray all = new JsonArray();
        for (JsonObject item : found) all.add(State.copy(item));
        int page = Math.max(1, r.intParam("page", 1));
        JsonObject data = new JsonObject();
        data.add("items", slice(all, page, PER_PAGE));
        data.add("paging", paging(page, PER_PAGE, all.size()));
        return ok(data);
    }

    /** Sorts by key, "up" ascending and "down" descending; anything else leaves the order. */
    private static void sort(List<JsonObject> items, String key, String direction) {
        if (direction == null) return;
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> getDouble(o, key, 0));
        if ("up".equals(direction)) {
            items.sort(c);
        } else if ("down".equals(direction)) {
            items.sort(c.reversed());
        } else {
            throw error("排序方式只能是 up 或 down");
        }
    }

    /** {price} changes the selling price, {show} puts the item on or off the shelf. */
    private static Object patchItem(Request r) {
        JsonObject item = ownItem(r, r.intParam("id", -1));
        if (!r.has("price") && !r.has("show")) {
            throw error("没有要修改的内容");
        }
        if (r.has("price")) {
            double price;
            try {
                price = Double.parseDouble(r.str("price"));
            } catch (NumberFormatException e) {
                throw error("价格格式错误");
            }
            if (price <= 0) {
                throw error("价格必须大于零");
            }
            item.addProperty("price", Math.round(price * 100) / 100.0);
        }
        if (r.has("show")) {
            item.addProperty("show", r.bool("show"));
        }
        return Backend.okMessage("修改成功");
    }

    // ------------------------------------------------------------------ catalogs

    private static JsonArray catalogsOf(Request r) {
        int storeId = getInt(r.store, "id", -1);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.list("storeCatalogs")) {
            JsonObject c = e.getAsJsonObject();
            if (getInt(c, "storeId", -1) == storeId) {
                JsonObject o = new JsonObject();
                o.addProperty("id", getInt(c, "id", 0));
                o.addProperty("name", getStr(c, "name", ""));
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject ownCatalog(Request r, int id) {
        JsonObject c = r.state.byId("storeCatalogs", id);
        if (c == null || getInt(c, "storeId", -1) != getInt(r.store, "id", -2)) {
            throw error("分类不存在");
        }
        return c;
    }

    /** The catalog name from the body: trimmed, not empty, at most 10 characters, not yet used. */
    private static String newName(Request r, int exceptId) {
        String name = r.str("name");
        if (name == null || name.trim().isEmpty()) {
            throw error("分类名称不能为空");
        }
        name = name.trim();
        if (name.length() > 10) {
            throw error("分类名称不能超过十个字");
        }
        for (JsonElement e : catalogsOf(r)) {
            JsonObject c = e.getAsJsonObject();
            if (getInt(c, "id", 0) != exceptId && name.equals(getStr(c, "name", ""))) {
                throw error("已有同名分类");
            }
        }
        return name;
    }

    private static JsonObject idData(int id) {
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        return ok(d);
    }

    private static Object addCatalog(Request r) {
        String name = newName(r, 0);
        JsonObject c = new JsonObject();
        int id = r.state.nextId("storeCatalogs");
        c.addProperty("id", id);
        c.addProperty("storeId", getInt(r.store, "id", -1));
        c.addProperty("name", name);
        r.state.list("storeCatalogs").add(c);
        return idData(id);
    }

    private static Object renameCatalog(Request r) {
        JsonObject c = ownCatalog(r, r.intParam("id", -1));
        c.addProperty("name", newName(r, getInt(c, "id", 0)));
        return idData(getInt(c, "id", 0));
    }

    /** Removes the catalog; its items stay in the store without a catalog. */
    private static Object deleteCatalog(Request r) {
        JsonObject c = ownCatalog(r, r.intParam("id", -1));
        int id = getInt(c, "id", 0);
        r.state.list("storeCatalogs").remove(c);
        for (JsonElement e : r.state.list("items")) {
            JsonObject item = e.getAsJsonObject();
            if (getInt(item, "storeId", -1) == getInt(r.store, "id", -2) && getInt(item, "storeCatalogId", 0) == id) {
                item.addProperty("storeCatalogId", 0);
            }
        }
        return idData(id);
    }

    /** Puts the item {itemId} into catalog id (0: into no catalog). */
    private static Object bindCatalog(Request r) {
        int catalogId = r.intParam("id", -1);
        if (catalogId != 0) {
            ownCatalog(r, catalogId);
        }
        if (!r.has("itemId")) {
            throw error("缺少商品");
        }
        JsonObject item = ownItem(r, r.intParam("itemId", -1));
        item.addProperty("storeCatalogId", catalogId);
        return idData(catalogId);
    }

    /** Moves the catalog {times} places {flag} "up" or "down" among the store's own catalogs. */
    private static Object moveCatalog(Request r) {
        JsonObject c = ownCatalog(r, r.intParam("id", -1));
        String flag = r.str("flag");
        if (!"up".equals(flag) && !"down".equals(flag)) {
            throw error("移动方向只能是 up 或 down");
        }
        int times = r.intParam("times", 1);
        if (times < 0) {
            throw error("移动步数不能为负");
        }
        JsonArray all = r.state.list("storeCatalogs");
        int storeId = getInt(r.store, "id", -1);
        List<JsonObject> own = new ArrayList<>();
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (getInt(o, "storeId", -1) == storeId) {
                own.add(o);
                slots.add(i);
            }
        }
        int from = own.indexOf(c);
        int to = "up".equals(flag) ? from - times : from + times;
        to = Math.max(0, Math.min(own.size() - 1, to));
        own.remove(from);
        own.add(to, c);
        // The store's catalogs take their new order in the slots they had in the shared list.
        for (int i = 0; i < own.size(); i++) {
            all.set(slots.get(i), own.get(i));
        }
        return Backend.okMessage("分类顺序已保存");
    }

    // ------------------------------------------------------------------ offline sale

    /**
     * Records a sale made outside the app: {remark, productList:[{id, quantity}]}. Each item's stock
     * drops and its sales rise by the quantity; all lines are checked before any is applied.
     */
    private static Object supplementaryOrder(Request r) {
        JsonElement list = r.jsonValue("productList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw error("请选择补单商品");
        }
        List<JsonObject> items = new ArrayList<>();
        List<Integer> quantities = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) throw error("补单商品格式错误");
            JsonObject line = e.getAsJsonObject();
            JsonObject item = ownItem(r, getInt(line, "id", -1));
            int quantity = getInt(line, "quantity", 0);
            if (quantity <= 0) {
                throw error("补单数量必须大于零");
            }
            if (quantity > getInt(item, "stock", 0)) {
                throw error(getStr(item, "name", "") + " 库存不足");
            }
            items.add(item);
            quantities.add(quantity);
        }
        JsonArray lines = new JsonArray();
        double total = 0;
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i);
            int q = quantities.get(i);
            item.addProperty("stock", getInt(item, "stock", 0) - q);
            item.addProperty("sales", getInt(item, "sales", 0) + q);
            JsonObject line = new JsonObject();
            line.addProperty("itemId", getInt(item, "id", 0));
            line.addProperty("itemName", getStr(item, "name", ""));
            line.addProperty("itemPrice", getDouble(item, "price", 0));
            line.addProperty("itemQuantity", q);
            lines.add(line);
            total += getDouble(item, "price", 0) * q;
        }
        JsonObject sale = new JsonObject();
        sale.addProperty("id", r.state.nextId("supplementaryOrders"));
        sale.addProperty("storeId", getInt(r.store, "id", -1));
        sale.addProperty("remark", r.str("remark") == null ? "" : r.str("remark"));
        sale.addProperty("createdAt", now());
        sale.addProperty("totalPrice", Math.round(total * 100) / 100.0);
        sale.add("details", lines);
        r.state.list("supplementaryOrders").add(sale);
        return Backend.okMessage("补单成功");
    }
}
