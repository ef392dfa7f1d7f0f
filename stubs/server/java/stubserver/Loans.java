/*
 * Part of the test stand-in for the app's REST server (see StubServer): configuration, version
 * and files, loan platforms and applications, comments and likes, show orders, loan history and
 * the credit timeline.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static stubserver.StubServer.bad;
import static stubserver.StubServer.d;
import static stubserver.StubServer.m;
import static stubserver.StubServer.num;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.s;
import static stubserver.StubServer.strs;

/**
 * Serves the loan routes of an in-memory imitation of the app's REST server. Platforms,
 * dictionaries, questions and the latest version are read from the shared catalogue sv.cat.
 * Applications, comments, likes and the seq counter for comment ids live only in this object, so
 * they start empty on each new instance and are never stored elsewhere. Answers are built as plain
 * maps through StubServer's helpers (m, page, ok, bad).
 */
final class Loans {
    private final StubServer sv;
    private final List<JsonObject> apps = new ArrayList<>(), comments = new ArrayList<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private long seq;

    Loans(StubServer sv) {
        this.sv = sv;
    }

    private List<JsonObject> dict(String type) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement e = sv.cat.getAsJsonObject("dictionaries").get(type);
        if (e != null) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsJsonObject());
        return l;
    }

    private JsonObject platform(String key) {
        return sv.find("platforms", "key", key, "渠道");
    }

    private JsonObject comment(String id) {
        for (JsonObject c : comments) if (s(c, "commentId").equals(id)) return c;
        throw bad("评论不存在");
    }

    /** Whether the platform's amounts meet a "min-max" range; anything else means no limit. */
    private static boolean inRange(JsonObject p, String range) {
        String[] ab = range.split("-");
        return ab.length != 2 || d(p, "minAmount") <= num(ab[1]) && d(p, "maxAmount") >= num(ab[0]);
    }

    private int applyCount(JsonObject p) {
        int n = (int) d(p, "baseApply");
        for (JsonObject a : apps) if (s(a, "channelKey").equals(s(p, "key"))) n++;
        return n;
    }

    private List<String> conditionNames(JsonObject p) {
        List<String> out = new ArrayList<>();
        for (String k : strs(p, "conditions")) {
            for (JsonObject e : dict("渠道借款条件")) if (k.equals(s(e, "dictionaryKey"))) out.add(s(e, "name"));
        }
        return out;
    }

    private Map<String, Object> platformItem(JsonObject p) {
        String k = s(p, "key");
        return m("key", k, "name", s(p, "name"), "title", s(p, "title"), "imgUrl", sv.img(k),
                "url", sv.url() + "/#/channel/" + k, "amountRange", s(p, "minAmount") + "-" + s(p, "maxAmount") + "元",
                "passRate", s(p, "passRate"), "totalApply", String.valueOf(applyCount(p)),
                "isBig", "true".equals(s(p, "isBig")), "conditions", conditionNames(p), "labels", p.get("labels"));
    }

    /** Records a loan application after checking the amount and term against the platform. */
    private void apply(StubServer.User u, JsonObject p, String amount, String duration) {
        int a = num(amount);
        if (a < d(p, "minAmount") || a > d(p, "maxAmount")) {
            throw bad("借款金额应在" + s(p, "minAmount") + "到" + s(p, "maxAmount") + "元之间");
        }
        String term = null;
        for (JsonElement e : p.getAsJsonArray("durations")) {
            if (s(e.getAsJsonObject(), "value").equals(duration)) term = s(e.getAsJsonObject(), "name");
        }
        if (term == null) throw bad("借款期限不正确");
        apps.add(0, sv.doc("ref", u.ref, "channelKey", s(p, "key"), "amount", a, "days", num(duration),
                "term", term, "time", sv.now()));
        u.events.add(new Object[]{sv.now(), "channel", s(p, "key")});
    }

    private Map<String, Object> commentItem(JsonObject c, StubServer.User u) {
        Set<String> l = likes.getOrDefault(s(c, "commentId"), Collections.<String>emptySet());
        return m("commentId", (long) d(c, "commentId"), "comment", s(c, "comment"), "sender", s(c, "sender"),
                "senderRefId", s(c, "ref"), "parentSender", s(c, "parentSender"), "headImagUrl", sv.img("head-" + s(c, "ref")),
                "sendTime", (long) d(c, "sendTime"), "totalFavor", l.size(), "isFavor", u != null && l.contains(u.ref));
    }

    private Object like(Router.Req q, boolean on) {
        Set<String> l = likes.computeIfAbsent(s(comment(q.arg(0)), "commentId"), k -> new HashSet<>());
        if (on ? l.add(q.user.ref) : l.remove(q.user.ref)) return ok(on ? "点赞成功" : "已取消点赞");
        return m("code", "1", "msg", on ? "已经赞过了" : "还没有点赞");
    }

    private static int size(int n) {
        return n > 0 ? n : 10;
    }

    void routes(Router r) {
        // configuration, version and files
        r.on("POST /rest/config/allow/dictionary", q -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (JsonElement e : q.parse().getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                List<Object> list = new ArrayList<>();
                if ("true".equals(s(p, "hasUnselect"))) list.add(m("name", "不限", "value", "0", "dictionaryKey", "all"));
                list.addAll(dict(s(p, "type")));
                out.put(s(p, "type"), list);
            }
            return out;
        });
        r.on("GET /rest/config/allow/option", q -> sv.cat.get("options"));
        r.on("GET /rest/config/allow/service", q -> sv.cat.get("services"));
        r.on("GET /rest/config/allow/help/question", q -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject x : sv.all("questions")) out.add(m("title", s(x, "title"), "url", sv.url() + s(x, "url")));
            return out;
        });
        JsonObject latest = sv.cat.getAsJsonObject("latest");
        r.on("POST /rest/config/allow/appversion", q -> {
            int v = code(s(q.json(), "version"));
            return version(v - code(s(latest, "versionName")), v - code(s(latest, "minVersion")));
        });
        r.on("GET /rest/config/allow/appversion/{}/{}", q -> version(q.intArg(1) - d(latest, "versionCode"), q.intArg(1) - d(latest, "minCode")));
        r.on("GET /download/{}", q -> {
            if (!"app.apk".equals(q.arg(0)) && !"partner.apk".equals(q.arg(0))) throw new Router.Fail(404, "文件不存在");
            return new Router.Raw("application/vnd.android.package-archive",
                    (q.arg(0) + " package stand-in " + s(latest, "versionName")).getBytes(StandardCharsets.UTF_8));
        });
        r.on("GET /img/{}", q -> {
            // No pictures are stored here: each request draws a 16 by 16 PNG whose pixel colours
            // come from the name's hashCode, multiplied by 1 for rows 0 to 3, 2 for rows 4 to 7,
            // and so on up to 4, so the same name always gives the same picture.
            BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 256; i++) im.setRGB(i % 16, i / 16, q.arg(0).hashCode() * (i / 64 + 1));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return new Router.Raw("image/png", out.toByteArray());
        });

        // platforms and applications
        r.on("POST /rest/thirdpartychannel/allow/list", q -> {
            JsonObject b = q.json();
            List<String> keys = strs(b, "conditionKeys");
            keys.remove("all");
            List<Object> out = new ArrayList<>();
            for (JsonObject p : sv.all("platforms")) {
                if (inRange(p, s(b, "rangeId")) && (keys.isEmpty() || keys.containsAll(strs(p, "conditions")))) {
                    out.add(platformItem(p));
                }
            }
            int n = size(num(s(b, "pageSize")));
            return page(out, (num(s(b, "pageNum")) - 1) * n, n);
        });
        r.on("GET /rest/thirdpartychannel/allow/amountrange", q -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject e : dict("渠道价格范围")) {
                int n = 0;
                for (JsonObject p : sv.all("platforms")) if (inRange(p, s(e, "value"))) n++;
                out.add(m("name", s(e, "name"), "value", s(e, "value"), "count", n));
            }
            return out;
        });
        r.on("GET /rest/product/allow", q -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject p : sv.all("platforms")) if ("true".equals(s(p, "isBig"))) out.add(platformItem(p));
            return out;
        });
        r.on("GET /rest/activedchannel/match", q -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (JsonObject a : apps) {
                if (q.user.ref.equals(s(a, "ref"))) out.put(s(a, "channelKey"), platformItem(platform(s(a, "channelKey"))));
            }
            return out.values();
        });
        r.on("GET /rest/thirdpartychannel/allow/plattitle/{}", q -> {
            JsonObject p = platform(q.arg(0));
            String k = s(p, "key");
            List<Object> flows = new ArrayList<>();
            for (String f : strs(p, "flows")) {
                flows.add(m("name", f, "imgUrl", sv.img(k + "-flow" + flows.size()), "previewImgUrl", sv.img(k + "-step" + flows.size())));
            }
            Map<String, Object> t = platformItem(p);
            t.putAll(m("customerServiceTelephone", s(p, "phone"), "sumApplyCount", applyCount(p), "flows", flows,
                    "maxReviewTime", s(p, "reviewTime"), "timeUnit", s(p, "timeUnit"), "maxQuota", s(p, "maxAmount")));
            return t;
        });
        r.on("GET /rest/thirdpartychannel/quota/{}", q -> {
            JsonObject p = platform(q.arg(0));
            // The app's bar offers (step + 1) * particle for steps 0 to maxMoney / particle - 1.
            return m("particle", (int) d(p, "particle"), "minMoney", (int) d(p, "minAmount"),
                    "maxMoney", (int) d(p, "maxAmount"), "duration", p.get("durations"));
        });
        r.on("POST /rest/thirdpartychannel/quota/{}", q -> {
            JsonObject b = q.json();
            apply(q.user, platform(q.arg(0)), s(b, "applyQuota"), s(b, "duration"));
            return ok("申请已提交");
        });
        r.on("POST /rest/thirdpartychannel/apply/{}", q -> {
            JsonObject p = platform(q.arg(0));
            apply(q.user, p, s(p, "minAmount"), s(p.getAsJsonArray("durations").get(0).getAsJsonObject(), "value"));
            return ok("申请已提交");
        });
        r.on("GET /rest/thirdpartychannel/loanfield/{}", q -> {
            JsonObject p = platform(q.arg(0));
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> g : p.getAsJsonObject("fields").entrySet()) {
                List<Object> fields = new ArrayList<>();
                for (JsonElement e : g.getValue().getAsJsonArray()) {
                    JsonObject f = e.getAsJsonObject();
                    List<Object> fixed = new ArrayList<>();
                    for (String v : strs(f, "fixedValues")) fixed.add(m("name", v));
                    String value = q.user.fieldValues.get(s(p, "key") + ":" + s(f, "fieldId"));
                    fields.add(m("fieldId", (int) d(f, "fieldId"), "fieldName", s(f, "fieldName"), "fieldType", s(f, "fieldType"),
                            "placeholder", s(f, "placeholder"), "fixedValues", fixed, "value", value));
                }
                out.put(g.getKey(), fields);
            }
            return out;
        });
        r.on("POST /rest/thirdpartychannel/fieldvalue", q -> {
            JsonObject b = q.json(), p = platform(s(b, "channelKey"));
            Set<String> ids = new HashSet<>();
            for (Map.Entry<String, JsonElement> g : p.getAsJsonObject("fields").entrySet()) {
                for (JsonElement e : g.getValue().getAsJsonArray()) ids.add(s(e.getAsJsonObject(), "fieldId"));
            }
            Map<String, String> values = new HashMap<>();
            if (b.get("fieldValues") != null && b.get("fieldValues").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("fieldValues")) {
                    String id = s(e.getAsJsonObject(), "loanFieldId");
                    if (!ids.contains(id)) throw bad("字段不存在: " + id);
                    values.put(s(p, "key") + ":" + id, s(e.getAsJsonObject(), "fieldValue"));
                }
            }
            if (!s(b, "applyQuota").isEmpty()) apply(q.user, p, s(b, "applyQuota"), s(b, "duration"));
            q.user.fieldValues.putAll(values);
            return ok("提交成功");
        });

        // comments and likes
        r.on("POST /rest/comment/channel", q -> {
            JsonObject b = q.json();
            String ch = s(platform(s(b, "channelKey")), "key"), text = s(b, "comment").trim();
            if (text.isEmpty()) throw bad("评论内容不能为空");
            JsonObject parent = s(b, "commentId").isEmpty() ? null : comment(s(b, "commentId"));
            if (parent != null && !ch.equals(s(parent, "channelKey"))) throw bad("评论不存在");
            long id = ++seq;
            comments.add(sv.doc("commentId", id, "channelKey", ch, "root", parent == null ? id : (long) d(parent, "root"),
                    "parentSender", parent == null ? "" : s(parent, "sender"), "ref", q.user.ref, "sender", q.user.nick(),
                    "comment", text, "sendTime", sv.now()));
            return m("senderRefId", q.user.ref, "commentId", id);
        });
        r.on("GET /rest/comment/allow/channel", q -> {
            List<Object> out = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject c = comments.get(i);
                if (!s(c, "channelKey").equals(q.q("channelKey")) || !s(c, "root").equals(s(c, "commentId"))) continue;
                List<Object> children = new ArrayList<>();
                for (JsonObject k : comments) if (k != c && s(k, "root").equals(s(c, "commentId"))) children.add(commentItem(k, q.user));
                Map<String, Object> item = commentItem(c, q.user);
                item.put("children", children);
                out.add(item);
            }
            return page(out, num(q.q("offset")), size(num(q.q("limit"))));
        });
        r.on("POST /rest/thirdpartychannel/clicklike/{}", q -> like(q, true));
        r.on("DELETE /rest/thirdpartychannel/clicklike/{}", q -> like(q, false));

        // show orders, loan history, timeline
        r.on("POST /rest/showorder/allow", q -> {
            JsonObject b = q.json();
            List<Object> out = new ArrayList<>();
            for (JsonObject a : apps) {
                StubServer.User u = sv.byRef(s(a, "ref"));
                String goods = sv.approvedGoods(u);
                if (goods == null) continue;
                JsonObject p = platform(s(a, "channelKey"));
                String said = "";
                for (JsonObject c : comments) if (u.ref.equals(s(c, "ref")) && s(p, "key").equals(s(c, "channelKey"))) said = s(c, "comment");
                out.add(m("nickName", u.nick(), "headImgUrl", sv.img("head-" + u.ref), "goodsName", goods,
                        "channelName", s(p, "name"), "channelImgUrl", sv.img(s(p, "key")), "comment", said,
                        "score", d(p, "score"), "created", (long) d(a, "time"), "amount", (int) d(a, "amount"),
                        "days", (int) d(a, "days"), "status", 1,
                        "noticeText", u.nick() + "在" + s(p, "name") + "借到" + s(a, "amount") + "元"));
            }
            int n = size(num(s(b, "pageSize")));
            return page(out, num(s(b, "pageIndex")) * n, n);
        });
        r.on("GET /rest/loanhistory", q -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject a : apps) if (q.user.ref.equals(s(a, "ref"))) mine.add(a);
            int n = size(num(q.q("limit")));
            // All of a user's applications get the one status: 放款 once sv.approvedGoods gives
            // goods for that user, and 审核中 before that.
            String status = sv.approvedGoods(q.user) != null ? "放款" : "审核中";
            Map<String, List<Object>> byDay = new LinkedHashMap<>();
            for (JsonObject a : page(mine, (num(q.q("page")) - 1) * n, n)) {
                byDay.computeIfAbsent(sv.day((long) d(a, "time")), k -> new ArrayList<>()).add(m("platForm",
                        s(platform(s(a, "channelKey")), "name"), "amount", s(a, "amount"), "days", s(a, "term"), "status", status));
            }
            List<Object> datas = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byDay.entrySet()) datas.add(m("date", e.getKey(), "items", e.getValue()));
            return m("datas", datas);
        });
        r.on("POST /rest/timeline/cert", q -> {
            JsonObject b = q.json();
            Map<String, Map<String, List<Object>>> byDay = new LinkedHashMap<>();
            for (int i = q.user.events.size() - 1; i >= 0; i--) {
                Object[] e = q.user.events.get(i);
                Map<String, List<Object>> info = byDay.computeIfAbsent(sv.day((Long) e[0]), k -> new LinkedHashMap<>());
                info.putIfAbsent("authSet", new ArrayList<>());
                info.putIfAbsent("channelInfoSet", new ArrayList<>());
                boolean cert = "cert".equals(e[1]);
                String k = (String) e[2];
                Object item = cert ? m("name", s(sv.certDef(k), "name"))
                        : m("channelName", s(platform(k), "name"), "imgUrl", sv.img(k));
                List<Object> list = info.get(cert ? "authSet" : "channelInfoSet");
                if (!list.contains(item)) list.add(item);
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Map<String, List<Object>>> e : byDay.entrySet()) out.add(m("date", e.getKey(), "promoteInfo", e.getValue()));
            int n = size(num(s(b, "pageSize")));
            return page(out, num(s(b, "pageIndex")) * n, n);
        });
    }

    /**
     * An update when the client's version is below the latest; forced when below the minimum. The
     * partner app's download address comes with every answer, under the app's own key for it.
     */
    private Object version(double vsLatest, double vsMin) {
        JsonObject l = sv.cat.getAsJsonObject("latest");
        // Only the version numbers decide the answer. For a client at 2.6.1 against latest 2.7.0
        // and minimum 2.7.0, both differences are below zero, so the update is offered and forced.
        // A client at 2.7.0 gets isUpdate false and a null appVersion.
        return m("isUpdate", vsLatest < 0, "cashbusDownloadUrl", sv.url() + "/download/partner.apk", "appVersion", vsLatest >= 0 ? null : m("title", s(l, "title"),
                "description", s(l, "description"), "downloadUrl", sv.url() + "/download/app.apk", "isForceUpdate", vsMin < 0));
    }

    /** "2.6.1" as 2006001, so dotted version names compare as numbers. */
    private static int code(String name) {
        String[] x = name.split("\\.");
        int c = 0;
        for (int i = 0; i < 3; i++) c = c * 1000 + (i < x.length ? num(x[i]) : 0);
        return c;
    }
}
