// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "purchase": the warehouse (微仓) goods a store buys, its purchase cart, checkout and purchase orders.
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
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET /catalogs/top, GET /vnext/items/weicang, GET|DELETE /shoppingCart, POST /shoppingCart/sync,
 * GET /purchase_orders/qs_price, GET /vnext/store/getDeliveryTime, POST /vnext/purchase_orders,
 * GET /purchase_orders, PATCH /purchase_orders/{id}/cancel, PATCH /purchase_orders/{id}/complete.
 *
 * <p>"weicangItems" are the goods of the warehouses (warehouseId = the store's supplyId) under the
 * "purchaseCatalogs"; "purchaseCarts" records {storeId, id, quantity} are each store's cart;
 * "purchaseSettings" holds the minimum order amounts (qsPrice), the delivery days offered from
 * tomorrow on and the time periods. "purchaseOrders" are Purchase records. Checkout is paid from the
 * account's balance (a "进货支出" statement); an alipay order stays unpaid, as the payment
 * stand-in never pays. Cancelling an order that awaits confirmation refunds a balance payment and
 * returns the stock; receipt can be confirmed only while it is delivered.
 */
final class PurchaseRoutes {

    static final int ITEMS_PER = 20;
    static final int ORDERS_PER = 10;
    static final String AWAITING = "待确认";
    static final String DELIVERING = "配送中";
    static final String DONE = "已完成";
    static final String CANCELLED = "已取消";

    private PurchaseRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/catalogs/top", PurchaseRoutes::catalogs);
        b.app("GET", "/vnext/items/weicang", PurchaseRoutes::items);
        b.app("GET", "/shoppingCart", PurchaseRoutes::cart).listData();
        b.app("POST", "/shoppingCart/sync", PurchaseRoutes::syncCart);
        b.app("DELETE", "/shoppingCart", PurchaseRoutes::clearCart);
        b.app("GET", "/purchase_orders/qs_price", PurchaseRoutes::qsPrice);
        b.app("GET", "/vnext/store/getDeliveryTime", PurchaseRoutes::deliveryTime);
        b.app("POST", "/vnext/purchase_orders", PurchaseRoutes::submit);
        b.app("GET", "/purchase_orders", PurchaseRoutes::orders);
        b.app("PATCH", "/purchase_orders/{id}/cancel", PurchaseRoutes::cancel);
        b.app("PATCH", "/purchase_orders/{id}/complete", PurchaseRoutes::complete);
    }

    static JsonObject settings(Request r) {
        return r.state.object("purchaseSettings");
    }

    /** The store's warehouse; a store bound to none can't buy. */
    static int warehouseOf(Request r) {
        int supplyId = getInt(r.store, "supplyId", 0);
        if (supplyId <= 0) throw error("暂未绑定微仓");
        return supplyId;
    }

    /** A goods record of the store's warehouse, or null. */
    static JsonObject item(Request r, int id) {
        JsonObject it = r.state.find("weicangItems", "id", id);
        if (it == null || getInt(it, "warehouseId", -1) != warehouseOf(r)) return null;
        return it;
    }

    // ------------------------------------------------------------------ catalogs and goods

    /** CatalogWrap: {items: [{id, name}]}. */
    static Object catalogs(Request r) {
        JsonObject d = new JsonObject();
        d.add("items", r.state.list("purchaseCatalogs"));
        return ok(d);
    }

    /** InventoryWrap: a page of the warehouse's goods, by catalogId (absent: all) and keywords. */
    static Object items(Request r) {
        int warehouseId = warehouseOf(r);
        int catalogId = r.intParam("catalogId", -1);
        String keywords = r.str("keywords");
        keywords = keywords == null ? "" : keywords.trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement e : r.state.list("weicangItems")) {
            JsonObject it = e.getAsJsonObject();
            if (getInt(it, "warehouseId", -1) != warehouseId) continue;
            if (catalogId > 0 && getInt(it, "catalogId", -1) != catalogId) continue;
            if (!keywords.isEmpty() && !getStr(it, "name", "").toLowerCase().contains(keywords)) continue;
            found.add(it);
        }
        int page = Math.max(1, r.intParam("page", 1));
        JsonObject d = new JsonObject();
        d.add("items", slice(found, page, ITEMS_PER));
        d.add("paging", paging(page, ITEMS_PER, found.size()));
        return ok(d);
    }

    // ------------------------------------------------------------------ cart

    /** The store's cart as {id: quantity}, in cart order. */
    static Map<Integer, Integer> cartOf(Request r) {
        int storeId = getInt(r.store, "id", 0);
        Map<Integer, Integer> out = new LinkedHashMap<>();
        for (JsonElement e : r.state.list("purchaseCarts")) {
            JsonObject c = e.getAsJsonObject();
            if (getInt(c, "storeId", -1) == storeId) out.put(getInt(c, "id", 0), getInt(c, "quantity", 0));
        }
        return out;
    }

    static void setCart(Request r, Map<Integer, Integer> cart) {
        int storeId = getInt(r.store, "id", 0);
        Iterator<JsonElement> it = r.state.list("purchaseCarts").iterator();
        while (it.hasNext()) {
            if (getInt(it.next().getAsJsonObject(), "storeId", -1) == storeId) it.remove();
        }
        for (Map.Entry<Integer, Integer> e : cart.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("storeId", storeId);
            c.addProperty("id", e.getKey());
            c.addProperty("quantity", e.getValue());
            r.state.list("purchaseCarts").add(c);
        }
    }

    /** CartItemWrapper: [{id, name, price, thumb, stock, unit, type, stockSales, minOrderAmount, quantity}]. */
    static Object cart(Request r) {
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Integer> e : cartOf(r).entrySet()) {
            JsonObject it = item(r, e.getKey());
            if (it == null) continue;
            JsonObject c = new JsonObject();
            for (String k : new String[]{"id", "name", "price", "thumb", "stock", "unit", "type",
                    "stockSales", "minOrderAmount"}) {
                if (it.has(k)) c.add(k, it.get(k));
            }
            c.addProperty("quantity", e.getValue());
            out.add(c);
        }
        return ok(out);
    }

    /** Body CartSyncModel {shoppingCart: [{id, quantity}]}: replaces the whole cart. */
    static Object syncCart(Request r) {
        JsonElement list = r.jsonValue("shoppingCart");
        if (list == null || !list.isJsonArray()) throw error("购物车格式错误");
        Map<Integer, Integer> cart = new LinkedHashMap<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            int id = getInt(entry, "id", 0);
            int quantity = getInt(entry, "quantity", 0);
            if (item(r, id) == null) throw error("商品不存在: " + id);
            if (quantity <= 0) throw error("商品数量必须大于0");
            cart.put(id, quantity);
        }
        setCart(r, cart);
        return okMessage("购物车已同步");
    }

    static Object clearCart(Request r) {
        setCart(r, new LinkedHashMap<Integer, Integer>());
        return okMessage("购物车已清空");
    }

    // ------------------------------------------------------------------ checkout

    /** QSPrice: {zm, jd, cd}, the minimum order amounts. */
    static Object qsPrice(Request r) {
        return ok(settings(r).getAsJsonObject("qsPrice"));
    }

    /** ExpectTimeModel: {date: the next deliveryDays days from tomorrow, timePeriod}. */
    static Object deliveryTime(Request r) {
        JsonObject d = new JsonObject();
        d.add("date", deliveryDates(r));
        d.add("timePeriod", settings(r).getAsJsonArray("timePeriods"));
        return ok(d);
    }

    static JsonArray deliveryDates(Request r) {
        JsonArray dates = new JsonArray();
        LocalDate day = LocalDate.now();
        for (int i = 1; i <= getInt(settings(r), "deliveryDays", 3); i++) {
            dates.add(new JsonPrimitive(day.plusDays(i).toString()));
        }
        return dates;
    }

    /**
     * Body {selfOwnSupplier|brand|wholesaler: [{id, quantity}], deliverTime: "date period", payMethod}:
     * checks the goods, stock, the minimum amount and the delivery time, takes the payment, takes the
     * stock and empties the cart.
     */
    static Object submit(Request r) {
        Map<Integer, Integer> wanted = new LinkedHashMap<>();
        for (String group : new String[]{"selfOwnSupplier", "brand", "wholesaler"}) {
            JsonElement list = r.jsonValue(group);
            if (list == null || !list.isJsonArray()) continue;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject entry = e.getAsJsonObject();
                int id = getInt(entry, "id", 0);
                int quantity = getInt(entry, "quantity", 0);
                if (quantity <= 0) throw error("商品数量必须大于0");
                wanted.merge(id, quantity, Integer::sum);
            }
        }
        if (wanted.isEmpty()) throw error("进货单为空");

        String deliverTime = r.str("deliverTime");
        String[] parts = deliverTime == null ? new String[0] : deliverTime.trim().split(" ");
        if (parts.length != 2 || !deliveryDates(r).contains(new JsonPrimitive(parts[0]))
                || !settings(r).getAsJsonArray("timePeriods").contains(new JsonPrimitive(parts[1]))) {
            throw error("请选择有效的送达时间");
        }

        BigDecimal total = BigDecimal.ZERO;
        JsonArray details = new JsonArray();
        int orderId = r.state.nextId("purchaseOrders");
        for (Map.Entry<Integer, Integer> e : wanted.entrySet()) {
            JsonObject it = item(r, e.getKey());
            if (it == null) throw error("商品不存在: " + e.getKey());
            int quantity = e.getValue();
            if (getBool(it, "stockSales", false) && quantity > getInt(it, "stock", 0)) {
                throw error(getStr(it, "name", "") + " 库存不足");
            }
            BigDecimal price = BigDecimal.valueOf(getDouble(it, "price", 0));
            total = total.add(price.multiply(BigDecimal.valueOf(quantity)));
            JsonObject detail = new JsonObject();
            detail.addProperty("id", orderId * 100 + details.size());
            detail.addProperty("itemId", e.getKey());
            detail.addProperty("productId", e.getKey());
            detail.addProperty("productName", getStr(it, "name", ""));
            detail.addProperty("productQuantity", quantity);
            detail.addProperty("productPrice", price.doubleValue());
            detail.addProperty("productUnit", getStr(it, "unit", ""));
            detail.addProperty("productSpecification", getInt(it, "specification", 0));
            detail.addProperty("thumb", getStr(it, "thumb", ""));
            detail.addProperty("createdAt", now());
            detail.addProperty("updatedAt", now());
            details.add(detail);
        }
        total = total.setScale(2, BigDecimal.ROUND_HALF_UP);
        int minimum = getInt(settings(r).getAsJsonObject("qsPrice"), "zm", 0);
        if (total.compareTo(BigDecimal.valueOf(minimum)) < 0) throw error("不足起送价 ￥" + minimum);

        String payMethod = r.str("payMethod");
        boolean paid;
        if ("balance".equals(payMethod)) {
            BigDecimal balance = MeRoutes.balanceOf(r.account);
            if (total.compareTo(balance) > 0) throw error("余额不足");
            r.account.addProperty("balance", balance.subtract(total).doubleValue());
            r.state.list("statements").add(MeRoutes.statement(r, "进货支出", total.negate(), "已完成"));
            paid = true;
        } else if ("alipay".equals(payMethod)) {
            paid = false;
        } else {
            throw error("不支持的支付方式");
        }

        for (Map.Entry<Integer, Integer> e : wanted.entrySet()) {
            JsonObject it = item(r, e.getKey());
            if (getBool(it, "stockSales", false)) {
                it.addProperty("stock", getInt(it, "stock", 0) - e.getValue());
            }
            it.addProperty("sales", getInt(it, "sales", 0) + e.getValue());
        }

        String orderNo = String.format("PO%s%03d", LocalDate.now().toString().replace("-", ""), orderId);
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        order.addProperty("storeId", getInt(r.store, "id", 0));
        order.addProperty("merchantId", getInt(r.store, "merchantId", 0));
        order.addProperty("warehouseId", warehouseOf(r));
        order.addProperty("orderNo", orderNo);
        order.addProperty("purchaseOrderNo", orderNo);
        order.addProperty("status", AWAITING);
        order.addProperty("payMethod", payMethod);
        order.addProperty("isPaid", paid);
        order.addProperty("totalPrice", total.doubleValue());
        order.addProperty("purchasePrice", total.toPlainString());
        order.addProperty("address", getStr(r.store, "address", ""));
        order.addProperty("receiverName", getStr(r.account, "receiverName", ""));
        order.addProperty("phone", getStr(r.store, "phone", ""));
        order.addProperty("merchantPhone", getStr(settings(r), "merchantPhone", ""));
        order.addProperty("deliverTime", deliverTime.trim());
        order.addProperty("createdAt", now());
        order.addProperty("updatedAt", now());
        order.add("details", details);
        r.state.list("purchaseOrders").add(order);

        setCart(r, new LinkedHashMap<Integer, Integer>());
        JsonObject d = new JsonObject();
        d.addProperty("orderNo", orderNo);
        return ok(d);
    }

    // ------------------------------------------------------------------ purchase orders

    /** PurchaseWrap: {purchaseOrders: the store's, newest first, paging}. */
    static Object orders(Request r) {
        int storeId = getInt(r.store, "id", 0);
        JsonArray mine = new JsonArray();
        JsonArray all = r.state.list("purchaseOrders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (getInt(o, "storeId", -1) == storeId) mine.add(o);
        }
        int page = Math.max(1, r.intParam("page", 1));
        JsonObject d = new JsonObject();
        d.add("purchaseOrders", slice(mine, page, ORDERS_PER));
        d.add("paging", paging(page, ORDERS_PER, mine.size()));
        return ok(d);
    }

    static JsonObject order(Request r) {
        JsonObject o = r.state.find("purchaseOrders", "id", r.str("id"));
        if (o == null || getInt(o, "storeId", -1) != getInt(r.store, "id", 0)) throw error("进货单不存在");
        return o;
    }

    /** Only an order awaiting confirmation; a balance payment is refunded and the stock returned. */
    static Object cancel(Request r) {
        JsonObject o = order(r);
        if (!AWAITING.equals(getStr(o, "status", ""))) throw error("该进货单已不能取消");
        if (getBool(o, "isPaid", false) && "balance".equals(getStr(o, "payMethod", ""))) {
            BigDecimal total = BigDecimal.valueOf(getDouble(o, "totalPrice", 0));
            r.account.addProperty("balance", MeRoutes.balanceOf(r.account).add(total).doubleValue());
            r.state.list("statements").add(MeRoutes.statement(r, "进货退款", total, "已到账"));
        }
        for (JsonElement e : o.getAsJsonArray("details")) {
            JsonObject detail = e.getAsJsonObject();
            JsonObject it = r.state.find("weicangItems", "id", getInt(detail, "itemId", 0));
            if (it == null) continue;
            int quantity = getInt(detail, "productQuantity", 0);
            if (getBool(it, "stockSales", false)) it.addProperty("stock", getInt(it, "stock", 0) + quantity);
            it.addProperty("sales", Math.max(0, getInt(it, "sales", 0) - quantity));
        }
        o.addProperty("status", CANCELLED);
        o.addProperty("updatedAt", now());
        return okMessage("进货单已取消");
    }

    /** Confirms receipt of an order in delivery. */
    static Object complete(Request r) {
        JsonObject o = order(r);
        if (!DELIVERING.equals(getStr(o, "status", ""))) throw error("该进货单还不能确认收货");
        o.addProperty("status", DONE);
        o.addProperty("merchantReceivedAt", now());
        o.addProperty("updatedAt", now());
        return okMessage("已确认收货");
    }
}
