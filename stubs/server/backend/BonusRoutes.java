// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "bonus": the store's red-packet campaigns (店铺补贴), their sharing, and the owner's red packets.
package backend;

import static backend.Backend.error;
import static backend.Backend.ok;
import static backend.Backend.okMessage;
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

/**
 * GET|POST /storeSubsidies, POST /storeSubsidies/produce/{id}, POST /storeSubsidies/produceBonus/{id},
 * GET /storeSubsidies/share, GET /bonus.
 *
 * <p>State (seed-bonus.json): "storeSubsidies" campaigns {id, storeId, name, bonusDesc, subsidyType
 * (1 fixed, 2 random), objType, sumAmount, splitNumber, gitAmount, passAmount, details [{gitAmount,
 * count, passAmount}], effectiveDays, useCondition (1 all users, 2 new users only), createdAt,
 * shared, packets [{amount, passAmount, taken, used}]} — a campaign's packets are made when it is
 * created; getNum/useNum/getAmount/useAmount are computed from them. "bonus" the red packets the
 * owner took (店主代领; the account's "bonusCount" counts them) {id, storeId, subsidyId, bonusName,
 * amount, useAmount, startDate, endDate, used}. Sharing (produce) opens the campaign's untaken packets to customers through the share
 * link; the owner taking them (produceBonus) moves every untaken packet into "bonus".
 */
final class BonusRoutes {

    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern(Backend.DATE_FORMAT);
    static final String SHARE_URL = "http://mobile.shop.example/#/bonus?id=";

    private BonusRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/storeSubsidies", BonusRoutes::records).listData();
        b.app("POST", "/storeSubsidies", BonusRoutes::create);
        b.app("POST", "/storeSubsidies/produce/{storeSubsidiesId}", BonusRoutes::produce);
        b.app("POST", "/storeSubsidies/produceBonus/{storeSubsidiesId}", BonusRoutes::produceBonus);
        b.app("GET", "/storeSubsidies/share", BonusRoutes::share);
        b.app("GET", "/bonus", BonusRoutes::listBonus);
        // The area's other route files.
        FeedRoutes.register(b);
        RankRoutes.register(b);
        GrowthRoutes.register(b);
    }

    static int storeId(Request r) {
        return getInt(r.store, "id", 0);
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    // ------------------------------------------------------------------ campaigns

    /** BonusRecordsWrap: data = this store's campaigns, newest first, with their computed counts. */
    static Object records(Request r) {
        JsonArray out = new JsonArray();
        JsonArray all = r.state.list("storeSubsidies");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject s = all.get(i).getAsJsonObject();
            if (getInt(s, "storeId", -1) != storeId(r)) continue;
            JsonObject rec = new JsonObject();
            rec.addProperty("id", getInt(s, "id", 0));
            rec.addProperty("name", getStr(s, "name", ""));
            rec.addProperty("createdAt", getStr(s, "createdAt", ""));
            rec.addProperty("subsidyType", getInt(s, "subsidyType", 1));
            rec.addProperty("sumAmount", getDouble(s, "sumAmount", 0));
            int getNum = 0;
            int useNum = 0;
            BigDecimal getAmount = BigDecimal.ZERO;
            BigDecimal useAmount = BigDecimal.ZERO;
            for (JsonElement e : packets(s)) {
                JsonObject p = e.getAsJsonObject();
                BigDecimal amount = money(getDouble(p, "amount", 0));
                if (getBool(p, "taken", false)) {
                    getNum++;
                    getAmount = getAmount.add(amount);
                }
                if (getBool(p, "used", false)) {
                    useNum++;
                    useAmount = useAmount.add(amount);
                }
            }
            rec.addProperty("getNum", getNum);
            rec.addProperty("useNum", useNum);
            rec.addProperty("getAmount", getAmount.doubleValue());
            rec.addProperty("useAmount", useAmount.doubleValue());
            out.add(rec);
        }
        return ok(out);
    }

    static JsonArray packets(JsonObject subsidy) {
        if (!subsidy.has("packets") || !subsidy.get("packets").isJsonArray()) subsidy.add("packets", new JsonArray());
        return subsidy.getAsJsonArray("packets");
    }

    static JsonObject packet(double amount, double passAmount) {
        JsonObject p = new JsonObject();
        p.addProperty("amount", amount);
        p.addProperty("passAmount", passAmount);
        p.addProperty("taken", false);
        p.addProperty("used", false);
        return p;
    }

    /**
     * Body Subsidy. Checks every field, recomputes the count and the total from the face values
     * and refuses a campaign whose sent total or count do not match; then makes its packets.
     */
    static Object create(Request r) {
        String name = trim(r.str("name"));
        if (name.isEmpty()) throw error("请设置活动名称");
        String desc = trim(r.str("bonusDesc"));
        if (desc.isEmpty()) throw error("请设置活动简介");
        if (desc.length() > 40) throw error("活动简介不能超过四十个字符");
        int type = r.intParam("subsidyType", 0);
        int effectiveDays = r.intParam("effectiveDays", 0);
        if (effectiveDays < 1 || effectiveDays > 30) throw error("红包有效期须为1到30天");
        int useCondition = r.intParam("useCondition", 0);
        if (useCondition != 1 && useCondition != 2) throw error("请设置使用条件");

        JsonArray packets = new JsonArray();
        JsonArray details = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        if (type == 1) {
            double face = number(r, "gitAmount");
            double pass = number(r, "passAmount");
            int count = r.intParam("splitNumber", 0);
            if (face <= 0) throw error("请设置红包面值");
            if (pass < 0) throw error("请设置红包满减条件");
            if (count < 1) throw error("请设置红包数量");
            for (int i = 0; i < count; i++) packets.add(packet(face, pass));
            sum = money(face).multiply(BigDecimal.valueOf(count));
        } else if (type == 2) {
            JsonElement d = r.jsonValue("details");
            if (d == null || !d.isJsonArray() || d.getAsJsonArray().size() == 0) throw error("红包信息不完整");
            for (JsonElement e : d.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                double face = getDouble(o, "gitAmount", -1);
                int count = getInt(o, "count", -1);
                double pass = getDouble(o, "passAmount", -1);
                if (face <= 0 || count < 1 || pass < 0) throw error("红包信息不完整");
                for (int i = 0; i < count; i++) packets.add(packet(face, pass));
                sum = sum.add(money(face).multiply(BigDecimal.valueOf(count)));
                JsonObject detail = new JsonObject();
                detail.addProperty("gitAmount", face);
                detail.addProperty("count", count);
                detail.addProperty("passAmount", pass);
                details.add(detail);
            }
        } else {
            throw error("红包类型错误");
        }
        if (r.intParam("splitNumber", -1) != packets.size()) throw error("红包个数与明细不符");
        if (money(number(r, "sumAmount")).compareTo(sum) != 0) throw error("红包总额与明细不符");

        JsonObject s = new JsonObject();
        int id = r.state.nextId("storeSubsidies");
        s.addProperty("id", id);
        s.addProperty("storeId", storeId(r));
        s.addProperty("name", name);
        s.addProperty("bonusDesc", desc);
        s.addProperty("subsidyType", type);
        s.addProperty("objType", r.intParam("objType", 2));
        s.addProperty("sumAmount", sum.doubleValue());
        s.addProperty("splitNumber", packets.size());
        if (type == 1) {
            s.addProperty("gitAmount", number(r, "gitAmount"));
            s.addProperty("passAmount", number(r, "passAmount"));
        }
        s.add("details", details);
        s.addProperty("effectiveDays", effectiveDays);
        s.addProperty("useCondition", useCondition);
        s.addProperty("createdAt", Backend.now());
        s.addProperty("shared", false);
        s.add("packets", packets);
        r.state.list("storeSubsidies").add(s);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return ok(data);
    }

    static double number(Request r, String key) {
        String v = r.str(key);
        if (v == null || v.trim().isEmpty()) return -1;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw error("参数 " + key + " 不是数字");
        }
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static JsonObject mine(Request r) {
        int id = r.intParam("storeSubsidiesId", -1);
        JsonObject s = r.state.byId("storeSubsidies", id);
        if (s == null || getInt(s, "storeId", -1) != storeId(r)) throw error("红包活动不存在");
        return s;
    }

    static int untaken(JsonObject s) {
        int n = 0;
        for (JsonElement e : packets(s)) {
            if (!getBool(e.getAsJsonObject(), "taken", false)) n++;
        }
        return n;
    }

    /** Opens the campaign's untaken packets to customers: it becomes the store's shared campaign. */
    static Object produce(Request r) {
        JsonObject s = mine(r);
        if (untaken(s) == 0) throw error("红包已领完");
        for (JsonElement e : r.state.list("storeSubsidies")) {
            JsonObject o = e.getAsJsonObject();
            if (getInt(o, "storeId", -1) == storeId(r)) o.addProperty("shared", o == s);
        }
        return okMessage("红包已生成,快分享给顾客吧");
    }

    /** The owner takes every untaken packet of the campaign; each becomes one of his red packets. */
    static Object produceBonus(Request r) {
        JsonObject s = mine(r);
        LocalDateTime now = LocalDateTime.now();
        String start = now.format(FMT);
        String end = now.plusDays(getInt(s, "effectiveDays", 1)).format(FMT);
        int n = 0;
        BigDecimal sum = BigDecimal.ZERO;
        JsonArray bonus = r.state.list("bonus");
        for (JsonElement e : packets(s)) {
            JsonObject p = e.getAsJsonObject();
            if (getBool(p, "taken", false)) continue;
            p.addProperty("taken", true);
            JsonObject b = new JsonObject();
            b.addProperty("id", r.state.nextId("bonus"));
            b.addProperty("storeId", storeId(r));
            b.addProperty("subsidyId", getInt(s, "id", 0));
            b.addProperty("bonusName", getStr(s, "name", ""));
            b.addProperty("amount", getDouble(p, "amount", 0));
            b.addProperty("useAmount", getDouble(p, "passAmount", 0));
            b.addProperty("startDate", start);
            b.addProperty("endDate", end);
            b.addProperty("used", false);
            bonus.add(b);
            n++;
            sum = sum.add(money(getDouble(p, "amount", 0)));
        }
        if (n == 0) throw error("红包已领完");
        // The Me tab's red-packet count (the profile's bonusCount) follows the packets held.
        r.account.addProperty("bonusCount", getInt(r.account, "bonusCount", 0) + n);
        return okMessage("已代领" + n + "个红包,共" + sum.stripTrailingZeros().toPlainString() + "元");
    }

    /** FrankyBonusWrap: the store's shared campaign and what is left of it (size 0 when none). */
    static Object share(Request r) {
        JsonObject d = new JsonObject();
        d.addProperty("storeId", storeId(r));
        d.addProperty("frankyBonusSize", 0);
        for (JsonElement e : r.state.list("storeSubsidies")) {
            JsonObject s = e.getAsJsonObject();
            if (getInt(s, "storeId", -1) != storeId(r) || !getBool(s, "shared", false)) continue;
            BigDecimal left = BigDecimal.ZERO;
            int size = 0;
            for (JsonElement pe : packets(s)) {
                JsonObject p = pe.getAsJsonObject();
                if (getBool(p, "taken", false)) continue;
                size++;
                left = left.add(money(getDouble(p, "amount", 0)));
            }
            d.addProperty("frankyBonusId", getInt(s, "id", 0));
            d.addProperty("frankyBonusSize", size);
            d.addProperty("frankyBonusSumAmount", left.doubleValue());
            d.addProperty("frankyBonusTitle", getStr(s, "name", ""));
            d.addProperty("frankyBonusDetail", getStr(s, "bonusDesc", ""));
            d.addProperty("shareUrl", SHARE_URL + getInt(s, "id", 0));
            d.addProperty("imagePath", "http://img.example/bonus/share.png");
        }
        return ok(d);
    }

    // ------------------------------------------------------------------ owner's red packets

    /** BonusWrap: {bonus: [...]}, the store's own red packets, newest first. */
    static Object listBonus(Request r) {
        JsonArray out = new JsonArray();
        JsonArray all = r.state.list("bonus");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject b = all.get(i).getAsJsonObject();
            if (getInt(b, "storeId", -1) == storeId(r)) out.add(b);
        }
        JsonObject d = new JsonObject();
        d.add("bonus", out);
        return ok(d);
    }
}
