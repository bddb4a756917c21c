// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "account": login tokens and the merchant's own profile.
package backend;

import static backend.Backend.error;
import static backend.Backend.ok;
import static backend.Backend.okMessage;
import static backend.Backend.status;
import static backend.State.getBool;
import static backend.State.getInt;
import static backend.State.getStr;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * POST /auth/token (open route, no envelope — OAuth2 style).
 *
 * <p>AccessToken JSON (what account.AccessToken must map):
 * <pre>
 * {"access_token": "40 hex chars",   // sent back as "Authorization: Bearer &lt;access_token&gt;"
 *  "token_type":   "Bearer",
 *  "expires_in":   2592000,          // seconds (30 days)
 *  "refresh_token":"40 hex chars",   // for grant_type=refresh_token
 *  "scope":        "merchant",
 *  "owner_id":     1,                // the merchant (account) id
 *  "store_id":     101}              // that merchant's store id
 * </pre>
 * Errors: HTTP 401 {"error":"用户名或密码错误"} for a wrong name/password, HTTP 400 {"error":...}
 * for a bad request / unknown refresh token (the app reads it as datamodel.RestError).
 *
 * <p>Profile: GET/PATCH /profile/merchant (UserProfileWrap / CommonWrap), PATCH /profile (form
 * jpush_id, bare Merchant), POST /profile/merchant/gravatar, GET /night_cat_orders/info (bare
 * UserProfile).
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(Backend b) {
        b.app("POST", "/auth/token", AccountRoutes::token).open();
        b.app("PATCH", "/profile", AccountRoutes::patchProfile);
        b.app("GET", "/profile/merchant", r -> ok(profile(r.account)));
        b.app("PATCH", "/profile/merchant", AccountRoutes::patchMerchant);
        b.app("POST", "/profile/merchant/gravatar", AccountRoutes::gravatar);
        b.app("GET", "/night_cat_orders/info", r -> profile(r.account));
    }

    private static JsonObject oauthError(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        return o;
    }

    static Object token(Request r) {
        String grant = r.str("grant_type");
        if ("password".equals(grant)) {
            String scope = r.str("scope");
            if (scope != null && !scope.equals("merchant")) return status(400, oauthError("invalid_scope"));
            String name = r.str("name", "username");
            String password = r.str("password");
            if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
                return status(400, oauthError("请输入用户名和密码"));
            }
            JsonObject account = r.state.find("accounts", "name", name.trim());
            if (account == null || !password.equals(getStr(account, "password", null))) {
                return status(401, oauthError("用户名或密码错误"));
            }
            if (!getBool(account, "enabled", true)) return status(401, oauthError("账号已停用"));
            return r.state.issueToken(account);
        }
        if ("refresh_token".equals(grant)) {
            JsonObject t = r.state.refresh(r.str("refresh_token"));
            return t != null ? t : status(400, oauthError("refresh_token 无效,请重新登录"));
        }
        return status(400, oauthError("unsupported_grant_type"));
    }

    /** UserProfile JSON of an account (never includes the passwords). */
    static JsonObject profile(JsonObject a) {
        JsonObject p = new JsonObject();
        p.addProperty("id", getInt(a, "id", 0));
        p.addProperty("name", getStr(a, "name", ""));
        p.addProperty("storeId", getInt(a, "storeId", 0));
        p.addProperty("schoolName", getStr(a, "schoolName", ""));
        p.addProperty("alipayAccount", getStr(a, "alipayAccount", ""));
        p.addProperty("receiverName", getStr(a, "receiverName", ""));
        p.addProperty("thumb", getStr(a, "thumb", ""));
        p.add("balance", a.has("balance") ? a.get("balance") : new JsonPrimitive(0));
        p.add("points", a.has("points") ? a.get("points") : new JsonPrimitive(0));
        p.addProperty("bonusCount", getInt(a, "bonusCount", 0));
        boolean hasWithdraw = !getStr(a, "withdrawPassword", "").isEmpty();
        p.addProperty("setWithdrawPassword", hasWithdraw);
        p.addProperty("isSetWithdrawPassword", hasWithdraw);
        if (a.has("storeIntegral")) p.add("storeIntegral", State.copy(a.get("storeIntegral")));
        return p;
    }

    /** Form field jpush_id; answers the bare Merchant: the profile plus the registered push id. */
    static Object patchProfile(Request r) {
        String jpush = r.str("jpush_id");
        if (jpush == null) throw error("缺少 jpush_id");
        r.account.addProperty("jpushId", jpush.trim());
        JsonObject m = profile(r.account);
        m.addProperty("jpush_id", jpush.trim());
        m.addProperty("jpushId", jpush.trim());
        return m;
    }

    static Object patchMerchant(Request r) {
        JsonObject a = r.account;
        String newPassword = r.str("password", "newPassword", "new_password");
        String oldPassword = r.str("oldPassword", "old_password", "originPassword");
        String withdraw = r.str("withdrawPassword");
        String oldWithdraw = r.str("oldWithdrawPassword");
        String alipay = r.str("alipayAccount");
        String receiver = r.str("receiverName");
        if (newPassword == null && withdraw == null && alipay == null && receiver == null) {
            throw error("没有可修改的内容");
        }
        // Validate everything first, then apply, so a rejected request changes nothing.
        if (newPassword != null) {
            if (oldPassword == null || !oldPassword.equals(getStr(a, "password", null))) throw error("原密码错误");
            if (newPassword.length() < 6) throw error("新密码至少6位");
        }
        if (withdraw != null) {
            if (!withdraw.matches("\\d{6}")) throw error("提现密码必须是6位数字");
            String current = getStr(a, "withdrawPassword", "");
            if (!current.isEmpty() && !current.equals(oldWithdraw)) throw error("原提现密码错误");
        }
        if (alipay != null && alipay.trim().isEmpty()) throw error("支付宝账号不能为空");
        if (receiver != null && receiver.trim().isEmpty()) throw error("收款人姓名不能为空");

        if (newPassword != null) a.addProperty("password", newPassword);
        if (withdraw != null) a.addProperty("withdrawPassword", withdraw);
        if (alipay != null) a.addProperty("alipayAccount", alipay.trim());
        if (receiver != null) a.addProperty("receiverName", receiver.trim());
        return okMessage("修改成功");
    }

    /** Multipart upload, part "file": the avatar URL changes with every upload. */
    static Object gravatar(Request r) {
        String body = new String(r.rawBody, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (!r.contentType().startsWith("multipart/") || !body.contains("name=\"file\"")) {
            throw error("请选择要上传的图片");
        }
        JsonObject a = r.account;
        int version = getInt(a, "thumbVersion", 0) + 1;
        String base = getStr(r.state.object("settings"), "imageBase", "http://img.example");
        a.addProperty("thumbVersion", version);
        a.addProperty("thumb", base + "/avatar/" + getInt(a, "id", 0) + "-" + version + ".png");
        JsonObject d = new JsonObject();
        d.addProperty("message", "头像已更新");
        d.addProperty("thumb", getStr(a, "thumb", ""));
        return ok(d);
    }
}
