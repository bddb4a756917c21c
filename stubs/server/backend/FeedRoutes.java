// Backend stand-in: a small replacement for the app's server, which can't be had.
// Area "bonus": feedback tickets (工单), their threads and image attachments.
package backend;

import static backend.Backend.error;
import static backend.Backend.ok;
import static backend.Backend.slice;
import static backend.State.getInt;
import static backend.State.getStr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * GET|POST /feedbacks, GET /feedbacks/{id}, GET /feedbackdialogs/{id}, POST /feedbackdialogs,
 * POST /attach.
 *
 * <p>State (seed-bonus.json): "feedbacks" {id, accountId, title, content, type, contact,
 * reportChannel, attachments [upload names], createdAt}; "feedbackDialogs" {id, feedbackId,
 * creatorId (the merchant's account id, 0 for customer service), content, createdAt};
 * "attachments" {name, accountId, size} — one per image uploaded through POST /attach. A ticket may
 * only name attachments its account uploaded.
 */
final class FeedRoutes {

    static final int PER = 10;
    static final String ATTACH_PRE = "http://attach-cdn.example/uploads/attach/";
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern(Backend.DATE_FORMAT);

    private FeedRoutes() {
    }

    static void register(Backend b) {
        b.app("GET", "/feedbacks", FeedRoutes::list);
        b.app("POST", "/feedbacks", FeedRoutes::create);
        b.app("GET", "/feedbacks/{id}", FeedRoutes::info);
        b.app("GET", "/feedbackdialogs/{id}", FeedRoutes::dialogs);
        b.app("POST", "/feedbackdialogs", FeedRoutes::reply);
        b.app("POST", "/attach", FeedRoutes::attach);
    }

    static int accountId(Request r) {
        return getInt(r.account, "id", 0);
    }

    static long millis(String dateTime) {
        return LocalDateTime.parse(dateTime, FMT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static JsonObject mine(Request r, int id) {
        JsonObject f = r.state.byId("feedbacks", id);
        if (f == null || getInt(f, "accountId", -1) != accountId(r)) return null;
        return f;
    }

    /** FeedWrap: {feedBacks: [{id, title, createAt (ms), frankyReplyCount}]}, newest first; an empty page ends the list. */
    static Object list(Request r) {
        JsonArray mine = new JsonArray();
        JsonArray all = r.state.list("feedbacks");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject f = all.get(i).getAsJsonObject();
            if (getInt(f, "accountId", -1) != accountId(r)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", getInt(f, "id", 0));
            o.addProperty("title", getStr(f, "title", ""));
            o.addProperty("createAt", millis(getStr(f, "createdAt", Backend.now())));
            int replies = 0;
            for (JsonElement e : r.state.list("feedbackDialogs")) {
                JsonObject d = e.getAsJsonObject();
                if (getInt(d, "feedbackId", -1) == getInt(f, "id", 0) && getInt(d, "creatorId", -1) != accountId(r)) {
                    replies++;
                }
            }
            o.addProperty("frankyReplyCount", replies);
            mine.add(o);
        }
        int page = Math.max(1, r.intParam("page", 1));
        JsonObject d = new JsonObject();
        d.add("feedBacks", slice(mine, page, PER));
        return ok(d);
    }

    /** Body {title, content, type, contact, attachmentsInf: [{realName, uploadName}]}. */
    static Object create(Request r) {
        String title = trim(r.str("title"));
        if (title.isEmpty()) throw error("请输入标题");
        if (title.length() > 20) throw error("标题不得超过20个字符");
        String content = trim(r.str("content"));
        if (content.isEmpty()) throw error("反馈内容不能为空");
        if (content.length() > 100) throw error("内容长度不得超过100个字符");
        int type = r.intParam("type", -1);
        if (type < 0 || type > 6) throw error("请选择问题类型");
        String contact = trim(r.str("contact"));
        if (!contact.matches("\\d{11}")) throw error("请输入正确的手机号");
        JsonArray names = new JsonArray();
        JsonElement attachments = r.jsonValue("attachmentsInf");
        if (attachments != null && attachments.isJsonArray()) {
            if (attachments.getAsJsonArray().size() > 5) throw error("最多只能上传五个附件");
            for (JsonElement e : attachments.getAsJsonArray()) {
                String name = getStr(e.getAsJsonObject(), "uploadName", "");
                JsonObject upload = r.state.find("attachments", "name", name);
                if (upload == null || getInt(upload, "accountId", -1) != accountId(r)) throw error("附件不存在");
                names.add(new JsonPrimitive(name));
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", r.state.nextId("feedbacks"));
        f.addProperty("accountId", accountId(r));
        f.addProperty("title", title);
        f.addProperty("content", content);
        f.addProperty("type", type);
        f.addProperty("contact", contact);
        f.addProperty("reportChannel", r.intParam("reportChannel", 5));
        f.add("attachments", names);
        f.addProperty("createdAt", Backend.now());
        r.state.list("feedbacks").add(f);
        return Backend.okMessage("工单提交成功");
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** FeedBackInfoWrap: {feedBack: {title, content, createAt, type, contact, attachmentsInf: [urls]}}. */
    static Object info(Request r) {
        JsonObject f = mine(r, r.intParam("id", -1));
        if (f == null) throw error("工单不存在");
        JsonObject o = new JsonObject();
        o.addProperty("title", getStr(f, "title", ""));
        o.addProperty("content", getStr(f, "content", ""));
        o.addProperty("createAt", millis(getStr(f, "createdAt", Backend.now())));
        o.addProperty("type", getInt(f, "type", 0));
        o.addProperty("contact", getStr(f, "contact", ""));
        JsonArray urls = new JsonArray();
        if (f.has("attachments")) {
            for (JsonElement e : f.getAsJsonArray("attachments")) urls.add(new JsonPrimitive(ATTACH_PRE + e.getAsString()));
        }
        o.add("attachmentsInf", urls);
        JsonObject d = new JsonObject();
        d.add("feedBack", o);
        return ok(d);
    }

    /** FeedBackDialogWrap: {feedBackDialogList: [{content, createdAt, creatorId}]}, oldest first. */
    static Object dialogs(Request r) {
        int id = r.intParam("id", -1);
        JsonArray list = new JsonArray();
        JsonObject d = new JsonObject();
        d.add("feedBackDialogList", list);
        if (mine(r, id) == null) {
            // The app reads the list without looking at success: keep it present (empty).
            d.addProperty("error", "工单不存在");
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.add("data", d);
            return o;
        }
        for (JsonElement e : r.state.list("feedbackDialogs")) {
            JsonObject m = e.getAsJsonObject();
            if (getInt(m, "feedbackId", -1) != id) continue;
            JsonObject o = new JsonObject();
            o.addProperty("content", getStr(m, "content", ""));
            o.addProperty("createdAt", getStr(m, "createdAt", ""));
            o.addProperty("creatorId", getInt(m, "creatorId", 0));
            list.add(o);
        }
        return ok(d);
    }

    /** Body {content, feedbackId}: the merchant's reply, appended to the thread. */
    static Object reply(Request r) {
        int id = r.intParam("feedbackId", -1);
        if (mine(r, id) == null) throw error("工单不存在");
        String content = trim(r.str("content"));
        if (content.isEmpty()) throw error("消息不能为空");
        JsonObject m = new JsonObject();
        m.addProperty("id", r.state.nextId("feedbackDialogs"));
        m.addProperty("feedbackId", id);
        m.addProperty("creatorId", accountId(r));
        m.addProperty("content", content);
        m.addProperty("createdAt", Backend.now());
        r.state.list("feedbackDialogs").add(m);
        return Backend.okMessage("发送成功");
    }

    /** Multipart, part "attach": stores the image and answers its upload name as data. */
    static Object attach(Request r) {
        if (!r.contentType().startsWith("multipart/")) throw error("请上传图片");
        String body = new String(r.rawBody, StandardCharsets.ISO_8859_1);
        int part = body.indexOf("name=\"attach\"");
        int start = part < 0 ? -1 : body.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : body.indexOf("\r\n--", start + 4);
        if (start < 0 || end < 0 || end == start + 4) throw error("请上传图片");
        String name = "fb" + accountId(r) + "_" + r.state.nextId("attachments") + ".png";
        JsonObject a = new JsonObject();
        a.addProperty("id", r.state.nextId("attachments"));
        a.addProperty("name", name);
        a.addProperty("accountId", accountId(r));
        a.addProperty("size", end - start - 4);
        r.state.list("attachments").add(a);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("data", name);
        return o;
    }
}
