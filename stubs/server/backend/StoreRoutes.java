// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "store": the store profile, contract signing, new-store application, buildings.
package backend;

import static backend.Backend.error;
import static backend.Backend.now;
import static backend.Backend.ok;
import static backend.Backend.okMessage;
import static backend.State.getBool;
import static backend.State.getInt;
import static backend.State.getStr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET|PATCH /profile/store, PATCH /current_store, GET /isOpenPush, GET /signInfo,
 * PATCH /store/signContract, PATCH /partake, POST /merchant/personalInfo, GET /contacts, GET /invitation,
 * PATCH /invitation/{invitationCode}, GET /districts/building.
 *
 * <p>A store record in the state carries the StoreWrap.DataEntity keys (isNewStore, isSign, isOpen,
 * startTime "1970-01-01 HH:mm:ss", ...) plus merchantId, phone, createdAt, invitationCode, and
 * pushDate (the day the once-a-day open-store push was last sent; each push is kept in "pushes").
 * Buildings a store delivers to are the "storeBuildings" records {recordId, storeId, buildingId,
 * deliveryInitiation, deliveryToBed}.
 */
final class StoreRoutes {

    private StoreRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/profile/store", r -> ok(State.copy(r.store)));
        b.app("PATCH", "/profile/store", StoreRoutes::patchStore);
        b.app("PATCH", "/current_store", StoreRoutes::openClose);
        b.app("GET", "/isOpenPush", r -> {
            JsonObject d = new JsonObject();
            // true once today's open-store push to the followers has been used.
            boolean push = pushedToday(r.store);
            d.addProperty("push", push);
            d.addProperty("isPush", push);
            return ok(d);
        });
        b.app("GET", "/signInfo", StoreRoutes::signInfo);
        b.app("PATCH", "/store/signContract", StoreRoutes::signContract);
        b.app("PATCH", "/partake", r -> {
            // A share of the store is recorded with its time.
            r.store.addProperty("sharedAt", now());
            return okMessage("分享成功");
        });
        b.app("POST", "/merchant/personalInfo", StoreRoutes::applyAsNewBee);
        b.app("GET", "/contacts", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("contacts", getStr(r.state.object("settings"), "contacts", ""));
            return ok(d);
        });
        b.app("GET", "/invitation", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("invitationCode", getStr(r.store, "invitationCode", ""));
            return ok(d);
        });
        b.app("PATCH", "/invitation/{invitationCode}", StoreRoutes::useInvitation);
        b.app("GET", "/districts/building", StoreRoutes::districts);
    }

    // ------------------------------------------------------------------ store profile

    private static final Pattern TIME = Pattern.compile("(?:\\d{4}-\\d{2}-\\d{2} )?(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");

    /** "HH:mm", "HH:mm:ss" or "yyyy-MM-dd HH:mm:ss" → "1970-01-01 HH:mm:ss"; null when invalid. */
    static String normalizeTime(String s) {
        if (s == null) return null;
        Matcher m = TIME.matcher(s.trim());
        if (!m.matches()) return null;
        int h = Integer.parseInt(m.group(1));
        int min = Integer.parseInt(m.group(2));
        int sec = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        if (h > 23 || min > 59 || sec > 59) return null;
        return String.format("1970-01-01 %02d:%02d:%02d", h, min, sec);
    }

    static int nonNegativeInt(String key, String value) {
        try {
            double d = Double.parseDouble(value.trim());
            if (d < 0) throw error(key + " 不能为负数");
            return (int) Math.round(d);
        } catch (NumberFormatException e) {
            throw error(key + " 必须是数字");
        }
    }

    static boolean bool(String key, String value) {
        if ("true".equalsIgnoreCase(value)) return true;
        if ("false".equalsIgnoreCase(value)) return false;
        throw error(key + " 必须是 true 或 false");
    }

    /**
     * Merge-patch of the editable store fields: name, notice, address, businessScope, deliverySpend,
     * deliveryInitiation, starTime|startTime, endTime, isBookable, isOpen, isClickPackage. Other keys
     * (id, isSign, isNewStore, code, ... — sent when the app PATCHes the whole entity) are ignored.
     */
    static Object patchStore(Request r) {
        JsonObject body = r.json();
        Map<String, JsonElement> changes = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull() || !v.isJsonPrimitive()) continue;
            String s = v.getAsString();
            switch (key) {
                case "name":
                    if (s.trim().isEmpty()) throw error("店铺名称不能为空");
                    if (s.trim().length() > 20) throw error("店铺名称不能超过20个字");
                    changes.put("name", prim(s.trim()));
                    break;
                case "notice":
                case "address":
                case "businessScope":
                    changes.put(key, prim(s.trim()));
                    break;
                case "deliverySpend":
                case "deliveryInitiation":
                    changes.put(key, prim(nonNegativeInt(key, s)));
                    break;
                case "starTime":
                case "startTime":
                case "endTime": {
                    String t = normalizeTime(s);
                    if (t == null) throw error("营业时间格式错误");
                    changes.put(key.equals("endTime") ? "endTime" : "startTime", prim(t));
                    break;
                }
                case "isBookable":
                case "isOpen":
                case "isClickPackage":
                    changes.put(key, prim(bool(key, s)));
                    break;
                default:
                    break;
            }
        }
        if (changes.isEmpty()) throw error("没有可修改的内容");
        if (getBool(r.store, "isNewStore", false) && Boolean.TRUE.equals(primBool(changes.get("isOpen")))) {
            throw error("请先完成开店申请");
        }
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) r.store.add(e.getKey(), e.getValue());
        return okMessage("修改成功");
    }

    /** Open/close: body UpdateStoreOnOrOff {isOpen, isPush}. */
    static Object openClose(Request r) {
        Boolean open = r.bool("isOpen");
        if (open == null) open = r.bool("open");
        if (open == null) throw error("缺少 isOpen");
        Boolean push = r.bool("isPush");
        if (open && getBool(r.store, "isNewStore", false)) throw error("请先完成开店申请");
        if (open && Boolean.TRUE.equals(push)) {
            if (pushedToday(r.store)) throw error("今天的开店通知已经用过了");
            r.store.addProperty("pushDate", now().substring(0, 10));
            JsonObject rec = new JsonObject();
            rec.addProperty("storeId", getInt(r.store, "id", 0));
            rec.addProperty("createdAt", now());
            r.state.list("pushes").add(rec);
        }
        r.store.addProperty("isOpen", open);
        return okMessage(open ? "店铺已开启" : "店铺已关闭");
    }

    /** Once a day: the store's last push date is today. */
    static boolean pushedToday(JsonObject store) {
        return now().substring(0, 10).equals(getStr(store, "pushDate", ""));
    }

    // ------------------------------------------------------------------ contract

    /** SignInfoWrap: the contract party (payee name, store address, login phone) and the opening date. */
    static Object signInfo(Request r) {
        JsonObject d = new JsonObject();
        String name = getStr(r.account, "receiverName", "");
        d.addProperty("name", name.isEmpty() ? getStr(r.store, "name", "") : name);
        d.addProperty("storeName", getStr(r.store, "name", ""));
        d.addProperty("address", getStr(r.store, "address", ""));
        d.addProperty("phone", getStr(r.store, "phone", getStr(r.account, "name", "")));
        d.addProperty("createdAt", getStr(r.store, "createdAt", ""));
        d.addProperty("isSign", getBool(r.store, "isSign", false));
        return ok(d);
    }

    /** Body {isSign:true} (an empty body counts as signing). */
    static Object signContract(Request r) {
        Boolean sign = r.bool("isSign");
        if (Boolean.FALSE.equals(sign)) throw error("请先同意协议");
        if (getBool(r.store, "isNewStore", false)) throw error("请先完成开店申请");
        if (getBool(r.store, "isSign", false)) return okMessage("已签约");
        r.store.addProperty("isSign", true);
        r.store.addProperty("signedAt", now());
        return okMessage("签约成功");
    }

    // ------------------------------------------------------------------ new store

    /**
     * Body NewBee. Validates it, then: the login password becomes onePassword, payee data goes to
     * the account, name/hours/delivery settings to the store, the chosen building is bound, the
     * application is kept in "applications" and isNewStore turns false.
     */
    static Object applyAsNewBee(Request r) {
        JsonObject a = r.account;
        JsonObject s = r.store;
        if (!getBool(s, "isNewStore", false)) throw error("店铺已开通,无需重复申请");
        String p1 = r.str("onePassword");
        String p2 = r.str("twoPassword");
        if (p1 == null || p1.isEmpty()) throw error("密码不能为空");
        if (!p1.equals(p2)) throw error("两次密码不符,请检查");
        if (p1.length() < 6) throw error("密码至少6位");
        String idNum = trim(r.str("idNum"));
        if (idNum.length() != 18) throw error("身份证号码格式错误");
        String storeName = trim(r.str("storeName"));
        if (storeName.isEmpty()) throw error("店铺名称不能为空");
        String alipay = trim(r.str("alipayAccount"));
        if (alipay.isEmpty()) throw error("支付宝账号不能为空");
        String receiver = trim(r.str("receiveName", "receiverName"));
        if (receiver.isEmpty()) throw error("收款人姓名不能为空");
        int buildingId = r.intParam("bindBuildingId", -1);
        JsonObject building = r.state.byId("buildings", buildingId);
        if (building == null) throw error("请选择供应楼栋");
        String begin = normalizeTime(r.str("beginOnStoreTime"));
        String end = normalizeTime(r.str("endOnStoreTime"));
        if (begin == null || end == null) throw error("营业时间格式错误");
        String spend = r.str("deliverySpend");
        String initiation = r.str("deliveryInitiation");
        int deliverySpend = spend == null ? 30 : nonNegativeInt("deliverySpend", spend);
        int deliveryInitiation = initiation == null ? 0 : nonNegativeInt("deliveryInitiation", initiation);

        a.addProperty("password", p1);
        a.addProperty("alipayAccount", alipay);
        a.addProperty("receiverName", receiver);
        a.addProperty("idNum", idNum);
        a.addProperty("studentID", trim(r.str("studentID")));
        Boolean gender = r.bool("gender");
        a.addProperty("gender", gender != null && gender);

        s.addProperty("name", storeName);
        s.addProperty("startTime", begin);
        s.addProperty("endTime", end);
        s.addProperty("deliverySpend", deliverySpend);
        s.addProperty("deliveryInitiation", deliveryInitiation);
        JsonObject area = r.state.byId("areas", getInt(building, "areaId", -1));
        if (getStr(s, "address", "").isEmpty()) {
            s.addProperty("address", (area == null ? "" : getStr(area, "name", "")) + getStr(building, "name", ""));
        }
        bindBuilding(r.state, s, building, deliveryInitiation);
        s.addProperty("isNewStore", false);

        JsonObject application = r.json();
        application.remove("onePassword");
        application.remove("twoPassword");
        application.addProperty("storeId", getInt(s, "id", 0));
        application.addProperty("createdAt", now());
        r.state.list("applications").add(application);
        return okMessage("开店申请成功");
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** Adds a storeBuildings record unless the store already delivers to that building. */
    static void bindBuilding(State state, JsonObject store, JsonObject building, int deliveryInitiation) {
        int storeId = getInt(store, "id", 0);
        int buildingId = getInt(building, "id", 0);
        if (binding(state, storeId, buildingId) != null) return;
        JsonObject rec = new JsonObject();
        rec.addProperty("recordId", state.nextId("storeBuildings", "recordId"));
        rec.addProperty("storeId", storeId);
        rec.addProperty("buildingId", buildingId);
        rec.addProperty("deliveryInitiation", deliveryInitiation);
        rec.addProperty("deliveryToBed", getBool(building, "deliveryToBed", false));
        state.list("storeBuildings").add(rec);
    }

    static JsonObject binding(State state, int storeId, int buildingId) {
        for (JsonElement e : state.list("storeBuildings")) {
            JsonObject o = e.getAsJsonObject();
            if (getInt(o, "storeId", -1) == storeId && getInt(o, "buildingId", -1) == buildingId) return o;
        }
        return null;
    }

    // ------------------------------------------------------------------ invitation

    static Object useInvitation(Request r) {
        String code = trim(r.str("invitationCode"));
        JsonObject inviter = r.state.find("stores", "invitationCode", code);
        if (code.isEmpty() || inviter == null) throw error("邀请码无效");
        if (inviter == r.store) throw error("不能使用自己的邀请码");
        if (getInt(r.store, "invitedBy", 0) != 0) throw error("已经使用过邀请码");
        r.store.addProperty("invitedBy", getInt(inviter, "id", 0));
        JsonObject rec = new JsonObject();
        rec.addProperty("storeId", getInt(r.store, "id", 0));
        rec.addProperty("inviterStoreId", getInt(inviter, "id", 0));
        rec.addProperty("createdAt", now());
        r.state.list("invitations").add(rec);
        return okMessage("邀请码使用成功,邀请人:" + getStr(inviter, "name", ""));
    }

    // ------------------------------------------------------------------ buildings

    /** DistrictsWrap: {area: [AreaEntity {.., subDistrict: [SubDistrictEntity]}]}, bound flags for this store. */
    static Object districts(Request r) {
        int storeId = getInt(r.store, "id", 0);
        JsonArray areas = new JsonArray();
        for (JsonElement ae : r.state.list("areas")) {
            JsonObject area = ae.getAsJsonObject();
            int areaId = getInt(area, "id", 0);
            JsonObject out = new JsonObject();
            out.addProperty("id", areaId);
            out.addProperty("name", getStr(area, "name", ""));
            out.addProperty("districtType", "area");
            out.addProperty("isopen", getBool(area, "isopen", true));
            out.addProperty("parentId", getInt(area, "parentId", 0));
            out.addProperty("pinyin", getStr(area, "pinyin", ""));
            out.addProperty("pinyinInitial", getStr(area, "pinyinInitial", ""));
            JsonArray subs = new JsonArray();
            for (JsonElement be : r.state.list("buildings")) {
                JsonObject b = be.getAsJsonObject();
                if (getInt(b, "areaId", -1) != areaId) continue;
                JsonObject bind = binding(r.state, storeId, getInt(b, "id", 0));
                JsonObject sd = new JsonObject();
                sd.addProperty("id", getInt(b, "id", 0));
                sd.addProperty("name", getStr(b, "name", ""));
                sd.addProperty("buildingName", getStr(b, "name", ""));
                sd.addProperty("areaName", getStr(area, "name", ""));
                sd.addProperty("districtType", "building");
                sd.addProperty("parentId", String.valueOf(areaId));
                sd.addProperty("isopen", getBool(b, "isopen", true));
                sd.addProperty("pingyin", getStr(b, "pinyin", ""));
                sd.addProperty("pinyinInitial", getStr(b, "pinyinInitial", ""));
                sd.addProperty("deliveryInitiation", getInt(bind != null ? bind : b, "deliveryInitiation", 0));
                sd.addProperty("deliveryToBed", getBool(bind != null ? bind : b, "deliveryToBed", false));
                sd.addProperty("recordId", bind == null ? 0 : getInt(bind, "recordId", 0));
                sd.addProperty("isBinded", bind != null);
                subs.add(sd);
            }
            out.add("subDistrict", subs);
            areas.add(out);
        }
        JsonObject d = new JsonObject();
        d.add("area", areas);
        return ok(d);
    }

    // ------------------------------------------------------------------ tiny JSON helpers

    static JsonElement prim(Object v) {
        return Backend.toJson(v);
    }

    static Boolean primBool(JsonElement e) {
        return e == null ? null : e.getAsBoolean();
    }
}
