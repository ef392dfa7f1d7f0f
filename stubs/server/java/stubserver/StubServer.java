/*
 * Test stand-in for the app's REST server (CommonUtil.DOMAIN and CERT_DOMAIN): a small HTTP
 * server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that answers every path of the app's
 * OkhttpTask. Its catalogue (goods, certs, loan platforms, dictionaries, options, services,
 * latest version) is catalogue.json on the class path; everything else is kept in memory from
 * the requests it gets. A test starts it, points both domains at url(), reads the SMS code the
 * "phone" would receive through smsCode(), and stops it. Payments are never confirmed here:
 * orders of priced goods stay unpaid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** A user, made at the first login of a phone number. */
    static final class User {
        final String phone, ref;
        JsonObject profile = new JsonObject(), info = new JsonObject();
        final List<JsonObject> cards = new ArrayList<>();
        final Map<String, String> certCards = new HashMap<>(), fieldValues = new HashMap<>();
        final Map<String, Long> certs = new HashMap<>(), submits = new HashMap<>(); // key -> time
        final Map<String, byte[]> photos = new HashMap<>();
        final List<Object[]> events = new ArrayList<>(); // {time, "cert" or "channel", key}
        String delta = "";

        User(String phone, String ref) {
            this.phone = phone;
            this.ref = ref;
        }

        String nick() {
            return mask(phone);
        }
    }

    final JsonObject cat;
    final Gson gson = new Gson();
    final Random rnd = new SecureRandom();
    final String secret = hex(16);
    final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final HttpServer http;
    private final Router router = new Router(tokens::get);
    private long shift, seq;

    private StubServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/catalogue.json"),
                StandardCharsets.UTF_8)) {
            cat = new JsonParser().parse(in).getAsJsonObject();
        }
        routes(router);
        new Loans(this).routes(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", router);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port; 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", the value for CommonUtil.DOMAIN and CERT_DOMAIN. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this phone and not used yet, or null. */
    public String smsCode(String phone) {
        synchronized (router) {
            return codes.get(phone);
        }
    }

    /** Moves the server's clock forward, e.g. past the review time of a submitted diagnosis. */
    public void advanceTime(long millis) {
        synchronized (router) {
            shift += millis;
        }
    }

    /** Sets the catalogue's latest version name and the lowest name not forced to update (e.g. "2.7.0", "2.0.0"). */
    public void latestVersion(String name, String minName) {
        synchronized (router) {
            cat.getAsJsonObject("latest").addProperty("versionName", name);
            cat.getAsJsonObject("latest").addProperty("minVersion", minName);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg) {
        return m("code", "0", "msg", msg);
    }

    static Router.Fail bad(String msg) {
        return new Router.Fail(400, msg);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o != null && o.get(k) != null && o.get(k).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsString());
        }
        return l;
    }

    static <T> List<T> page(List<T> all, int from, int size) {
        int a = Math.max(0, Math.min(from, all.size()));
        return new ArrayList<>(all.subList(a, Math.max(a, Math.min(all.size(), from + Math.max(size, 0)))));
    }

    static String money(double v) {
        return v % 1 == 0 ? String.valueOf((long) v) : String.valueOf(v);
    }

    long now() {
        return System.currentTimeMillis() + shift;
    }

    String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    String img(String name) {
        return url() + "/img/" + name;
    }

    JsonObject doc(Object... kv) {
        return gson.toJsonTree(m(kv)).getAsJsonObject();
    }

    List<JsonObject> all(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String key, String idKey, String id, String what) {
        for (JsonObject o : all(key)) if (s(o, idKey).equals(id)) return o;
        throw bad(what + "不存在");
    }

    JsonObject goods(String key) {
        return find("goods", "goodsKey", key, "商品");
    }

    JsonObject certDef(String key) {
        JsonObject c = cat.getAsJsonObject("certs").getAsJsonObject(key);
        if (c == null) throw bad("认证项不存在");
        return c;
    }

    User byRef(String ref) {
        for (User u : users.values()) if (u.ref.equals(ref)) return u;
        return null;
    }

    boolean has(User u, String certKey) {
        return u != null && u.certs.containsKey(certKey);
    }

    void done(User u, String certKey) {
        if (!u.certs.containsKey(certKey)) {
            u.certs.put(certKey, now());
            u.events.add(new Object[]{now(), "cert", certKey});
        }
    }

    /** The name of a goods the user's diagnosis passed, or null. */
    String approvedGoods(User u) {
        for (JsonObject g : all("goods")) if ("Approved".equals(status(u, g))) return s(g, "name");
        return null;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Hex digest of the server's secret followed by text, as this server signs things. */
    String sign(String alg, String text) throws Exception {
        return hex(MessageDigest.getInstance(alg).digest((secret + text).getBytes(StandardCharsets.UTF_8)));
    }

    Map<String, Object> cert(User u, String key) {
        JsonObject c = certDef(key);
        boolean sdk = "SDK".equals(s(c, "type"));
        return m("certKey", key, "certName", s(c, "name"), "type", s(c, "type"), "imgUrl", img(key),
                "certUrl", sdk && u != null ? url() + "/zmxy/sign/" + key + "/" + u.ref : "",
                "status", has(u, key) ? "success" : "not");
    }

    int passed(User u, List<String> keys) {
        int n = 0;
        for (String k : keys) if (has(u, k)) n++;
        return n;
    }

    int progress(User u, List<String> keys) {
        return keys.isEmpty() ? 0 : passed(u, keys) * 100 / keys.size();
    }

    List<Object> groups(User u) {
        List<Object> out = new ArrayList<>();
        for (JsonObject g : all("certGroups")) {
            List<String> keys = strs(g, "certs");
            List<Object> certs = new ArrayList<>();
            for (String k : keys) certs.add(cert(u, k));
            int p = progress(u, keys);
            out.add(m("groupName", s(g, "name"), "progress", p, "certs", certs,
                    "grade", p >= 100 ? "A+" : p >= 75 ? "A" : p >= 50 ? "B" : p > 0 ? "C" : "",
                    "subtitle", "已完成" + passed(u, keys) + "项认证，共" + keys.size() + "项"));
        }
        return out;
    }

    /** Whether every cert the goods needs has passed ("A|B" needs either). */
    boolean certsDone(User u, JsonObject g, boolean any) {
        for (String alt : strs(g, "certs")) {
            boolean one = false;
            for (String k : alt.split("\\|")) one |= has(u, k);
            if (one == any) return any;
        }
        return !any;
    }

    JsonObject paidOrder(User u, String goodsKey) {
        for (JsonObject o : orders) {
            if (u != null && u.ref.equals(s(o, "ref")) && goodsKey.equals(s(o, "goodsKey"))
                    && "Paid".equals(s(o, "status"))) return o;
        }
        return null;
    }

    boolean bought(User u, JsonObject g) {
        return d(g, "price") == 0 || paidOrder(u, s(g, "goodsKey")) != null;
    }

    /** Unknown, NotSubmit, Pending (under review), then Approved or Rejected. */
    String status(User u, JsonObject g) {
        Long t = u == null ? null : u.submits.get(s(g, "goodsKey"));
        if (t == null) {
            boolean started = d(g, "price") == 0 ? certsDone(u, g, true) : bought(u, g);
            return u != null && started ? "NotSubmit" : "Unknown";
        }
        if (now() < t + d(cat, "reviewMinutes") * 60000) return "Pending";
        // The review turns down the lowest income range of the options.
        String income = s(u.info, "income").isEmpty() ? s(u.profile, "income") : s(u.info, "income");
        List<String> ranges = strs(cat.getAsJsonObject("options"), "incomeRanges");
        return !ranges.isEmpty() && ranges.get(0).equals(income) ? "Rejected" : "Approved";
    }

    Map<String, Object> goodsItem(User u, JsonObject g) {
        String k = s(g, "goodsKey");
        Long t = u == null ? null : u.submits.get(k);
        JsonObject paid = paidOrder(u, k);
        double days = d(g, "validDays");
        String left = paid == null || d(g, "price") == 0 ? ""
                : "剩余" + Math.max(0, (long) days - (now() - (long) d(paid, "createTime")) / 86400000L) + "天";
        return m("goodsKey", k, "name", s(g, "name"), "desc", s(g, "desc"), "description", s(g, "desc"),
                "subTitle", s(g, "subTitle"), "title", s(g, "subTitle"), "tip", s(g, "tip"),
                "features", g.get("features"), "validPeriod", days > 0 ? money(days) + "天" : "长期",
                "price", new BigDecimal(money(d(g, "price"))), "status", status(u, g), "isBought", bought(u, g), "isDisabled", false,
                "isSubmitted", t != null, "submitted", t != null, "submitTime", t == null ? 0L : t,
                "surplusTime", left, "isRecommend", "true".equals(s(g, "recommend")),
                "imgUrlAvailable", img(k + "-on"), "imgUrlDisabled", img(k + "-off"));
    }

    List<Object> goodsList(User u, boolean withFree) {
        List<Object> out = new ArrayList<>();
        for (JsonObject g : all("goods")) if (withFree || d(g, "price") > 0) out.add(goodsItem(u, g));
        return out;
    }

    void submit(User u, JsonObject g) {
        if (!certsDone(u, g, false)) throw bad("请完成所有认证");
        u.submits.putIfAbsent(s(g, "goodsKey"), now());
    }

    JsonObject freeGoods() {
        for (JsonObject g : all("goods")) if (d(g, "price") == 0) return g;
        throw bad("没有免费诊断");
    }

    Map<String, Object> order(User u, JsonObject g) {
        String k = s(g, "goodsKey");
        for (JsonObject o : orders) {
            if (u.ref.equals(s(o, "ref")) && k.equals(s(o, "goodsKey")) && "New".equals(s(o, "status"))) {
                o.addProperty("status", "Cancel");
            }
        }
        JsonObject o = doc("orderNo", "SO" + new SimpleDateFormat("yyyyMMdd").format(new Date(now()))
                        + String.format("%06d", ++seq), "name", s(g, "name"), "goodsKey", k, "ref", u.ref,
                "price", d(g, "price"), "createTime", now(), "status", d(g, "price") == 0 ? "Paid" : "New");
        orders.add(0, o);
        return givenGoods(o);
    }

    Map<String, Object> givenGoods(JsonObject o) {
        return m("orderNo", s(o, "orderNo"), "name", s(o, "name"), "goodsKey", s(o, "goodsKey"),
                "totalMoney", d(o, "price"));
    }

    JsonObject card(User u, String key) {
        for (JsonObject c : u.cards) if (s(c, "bankCardKey").equals(key)) return c;
        return null;
    }

    JsonObject defaultCard(User u) {
        for (JsonObject c : u.cards) if ("true".equals(s(c, "isDefault"))) return c;
        return new JsonObject();
    }

    JsonObject saveCard(User u, JsonObject b, String key, String type) {
        String no = s(b, "bankCardNo");
        if (!no.matches("\\d{12,19}")) throw bad("银行卡号不正确");
        JsonObject card = null;
        for (JsonObject c : u.cards) if (s(c, "bankCardKey").equals(key) || s(c, "bankCardNo").equals(no)) card = c;
        String phone = s(b, "reservePhone");
        // Card answers carry the phone masked; sent back for the same card, it means the kept phone.
        if (card != null && phone.equals(mask(s(card, "reservePhone")))) phone = s(card, "reservePhone");
        if (!phone.matches("1\\d{10}")) throw bad("预留手机号不正确");
        if (s(b, "bankName").isEmpty()) throw bad("请选择开户银行");
        if (card == null) {
            card = doc("bankCardKey", "BC" + hex(6), "isDefault", u.cards.isEmpty());
            u.cards.add(card);
        }
        for (String f : new String[]{"bankName", "bankCardNo", "province", "city"}) card.addProperty(f, s(b, f));
        card.addProperty("reservePhone", phone);
        card.addProperty("cardType", type);
        return card;
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** A card as the app is shown it: its reserved phone masked. */
    static JsonObject shown(JsonObject card) {
        JsonObject c = card.deepCopy();
        if (c.has("reservePhone")) c.addProperty("reservePhone", mask(s(c, "reservePhone")));
        return c;
    }

    /** The parts of a multipart body as {name, filename or null, bytes}. */
    static List<Object[]> parts(Router.Req q) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(q.contentType);
        if (!b.find()) throw bad("不是文件上传");
        List<Object[]> out = new ArrayList<>();
        for (String part : new String(q.body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            out.add(new Object[]{n.find() ? n.group(1) : "", f.find() ? f.group(1) : null,
                    data.getBytes(StandardCharsets.ISO_8859_1)});
        }
        return out;
    }

    String photoStatus(User u, String type) {
        if (!u.photos.containsKey(type)) return "not";
        return "face".equals(type) && u.delta.isEmpty() ? "fail" : "success";
    }

    String photoUrl(User u, String type) {
        return u.photos.containsKey(type) ? url() + "/photo/" + u.ref + "/" + type : "";
    }

    private void routes(Router r) {
        // login
        r.on("GET /rest/captcha/allow/sms/{}", q -> {
            if (!q.arg(0).matches("1\\d{10}")) throw bad("手机号格式不正确");
            codes.put(q.arg(0), String.format("%06d", rnd.nextInt(1000000)));
            return ok("验证码已发送");
        });
        r.on("POST /rest/root/allow/{}", q -> {
            JsonObject b = q.json();
            String phone = s(b, "phone");
            if (s(b, "code").isEmpty() || !s(b, "code").equals(codes.get(phone))) throw bad("验证码错误");
            codes.remove(phone);
            User u = users.get(phone);
            if (u == null) users.put(phone, u = new User(phone, String.format("U%05d", users.size() + 1)));
            String token = hex(16);
            tokens.put(token, u);
            return m("code", "0", "msg", "登录成功", "data", token);
        });
        r.on("GET /rest/test/allow/login/{}", q -> m("code", "0", "msg", "", "data", String.valueOf(users.containsKey(q.arg(0)))));

        // profile
        r.on("POST /rest/profile", q -> {
            JsonObject b = q.json();
            if (!s(b, "cardNo").matches("\\d{17}[\\dXx]") || s(b, "realname").trim().isEmpty()) {
                return m("code", "1", "msg", "身份证号或姓名不正确");
            }
            q.user.profile = b;
            return ok("保存成功");
        });
        r.on("GET /rest/profile", q -> q.user.profile);
        r.on("POST /rest/profile/userInfo", q -> {
            q.user.info = q.json();
            done(q.user, "CertUserInfo");
            return ok("保存成功");
        });
        r.on("GET /rest/profile/userInfo", q -> q.user.info);
        r.on("GET /rest/profile/userinit", q -> {
            int n = 0;
            for (JsonObject o : orders) if (q.user.ref.equals(s(o, "ref"))) n++;
            return m("headimgUrl", img("head-" + q.user.ref), "nickname", q.user.nick(), "userRefId", q.user.ref,
                    "orderNum", n, "bindWeChat", false);
        });
        r.on("GET /rest/loanguide/process", q -> {
            User u = q.user;
            int v = (s(u.profile, "cardNo").isEmpty() ? 0 : 1) + (has(u, "CertUserInfo") ? 1 : 0)
                    + (u.cards.isEmpty() ? 0 : 1) + (has(u, "CertFace") ? 1 : 0);
            return m("value", v, "url", url() + "/#/credit/guide");
        });
        r.on("GET /rest/scorecard/allow/goal/{}", q -> {
            List<Object> certs = new ArrayList<>();
            List<String> every = new ArrayList<>();
            for (JsonObject g : all("certGroups")) {
                every.addAll(strs(g, "certs"));
                certs.add(m("certKey", s(g, "key"), "certName", s(g, "name"), "process", progress(q.user, strs(g, "certs"))));
            }
            return m("sumProcess", progress(q.user, every), "certs", certs);
        });

        // certs
        r.on("GET /rest/cert/allow/init", q -> groups(q.user));
        r.on("GET /rest/cert", q -> groups(q.user));
        r.on("GET /rest/cert/allow/group/all/{}", q -> groups(q.user));
        r.on("GET /rest/cert/diagnosis/{}/{}", q -> {
            List<Object> out = new ArrayList<>();
            for (String alt : strs(goods(q.arg(0)), "certs")) for (String k : alt.split("\\|")) out.add(cert(q.user, k));
            return out;
        });
        r.on("GET /zmxy/sign/{}/{}", q -> {
            User u = byRef(q.arg(1));
            if (u == null || !cat.getAsJsonObject("certs").has(q.arg(0))) return m("status", "FAILURE", "msg", "授权请求无效");
            String params = "certKey=" + q.arg(0) + "&ref=" + u.ref + "&ts=" + now();
            JsonObject sg = cat.getAsJsonObject("sign");
            return m("status", "SUCCESS", "appId", s(sg, "appId"), "scene", s(sg, "scene"), "params", params,
                    "sign", sign("SHA-256", params));
        });
        r.on("POST /zmxy/sdkCallback", q -> {
            JsonObject b = q.json();
            if (!sign("SHA-256", s(b, "params")).equals(s(b, "sign"))) throw bad("签名校验失败");
            Map<String, String> kv = new HashMap<>();
            for (String pair : s(b, "params").split("&")) kv.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
            done(byRef(kv.get("ref")), kv.get("certKey"));
            return ok("授权成功");
        });
        r.on("POST /rest/photo/{}", q -> {
            String type = q.arg(0);
            if (!"idcard".equals(type) && !"face".equals(type)) throw bad("图片类型不正确");
            byte[] pic = null;
            String delta = "";
            for (Object[] p : parts(q)) {
                if ("delta".equals(p[0])) delta = new String((byte[]) p[2], StandardCharsets.UTF_8).replace("\"", "").trim();
                else if (p[1] != null && (pic == null || ((String) p[1]).startsWith("best-"))) pic = (byte[]) p[2];
            }
            if (pic == null || pic.length == 0) throw bad("没有收到图片");
            q.user.photos.put(type, pic);
            if ("face".equals(type)) q.user.delta = delta;
            if (photoStatus(q.user, "idcard").equals("success") && photoStatus(q.user, "face").equals("success")) {
                done(q.user, "CertFace");
            }
            return ok("上传成功");
        });
        r.on("GET /rest/photo", q -> m("idCardUrl", photoUrl(q.user, "idcard"), "idCardStatus", photoStatus(q.user, "idcard"),
                "faceUrl", photoUrl(q.user, "face"), "faceStatus", photoStatus(q.user, "face")));
        r.on("GET /photo/{}/{}", q -> {
            User u = byRef(q.arg(0));
            if (u == null || !u.photos.containsKey(q.arg(1))) throw new Router.Fail(404, "图片不存在");
            return new Router.Raw("image/jpeg", u.photos.get(q.arg(1)));
        });

        // bank cards
        r.on("POST /rest/bankcard", q -> {
            saveCard(q.user, q.json(), "", "储蓄卡");
            for (JsonObject o : orders) if (q.user.ref.equals(s(o, "ref")) && "New".equals(s(o, "status"))) return givenGoods(o);
            return m();
        });
        r.on("GET /rest/bankcard", q -> {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject c : q.user.cards) cards.add(shown(c));
            return cards;
        });
        r.on("GET /rest/bankcard/default", q -> shown(defaultCard(q.user)));
        r.on("GET /rest/bankcard/{}", q -> {
            JsonObject c = card(q.user, q.user.certCards.get(q.arg(0)));
            return shown(c != null ? c : defaultCard(q.user));
        });
        r.on("POST /rest/bankcard/certbankcard/{}", q -> {
            String k = q.arg(0);
            if (!k.startsWith("CertBankCard")) throw bad("认证项不存在");
            JsonObject b = q.json();
            JsonObject c = saveCard(q.user, b, s(b, "bankCardKey"), s(certDef(k), "name").contains("信用卡") ? "信用卡" : "储蓄卡");
            q.user.certCards.put(k, s(c, "bankCardKey"));
            done(q.user, k);
            return ok("认证成功");
        });
        r.on("POST /rest/bankcard/certhaoxin", q -> {
            JsonObject b = q.json();
            try {
                saveCard(q.user, b, s(b, "bankCardKey"), "储蓄卡");
            } catch (Router.Fail f) {
                return m("code", "1", "msg", f.getMessage());
            }
            done(q.user, "CertQianHai");
            return ok("认证成功");
        });

        // goods, orders, payment
        r.on("GET /rest/goods/allow/analysis/item", q -> goodsList(q.user, true));
        r.on("GET /rest/goods/allow/analysis/goodsItem", q -> goodsList(q.user, !"true".equals(q.q("isFreeRefuze"))));
        r.on("GET /rest/goods/{}", q -> goodsItem(q.user, goods(q.arg(0))));
        r.on("GET /rest/goods/diagnosis/{}", q -> goodsItem(q.user, goods(q.arg(0))));
        r.on("POST /rest/order/create/{}", q -> order(q.user, goods(q.arg(0))));
        r.on("POST /rest/order/givenGoods", q -> {
            JsonObject b = q.json(), g = goods(s(b, "goodsKey"));
            if (!s(g, "priceId").equals(s(b, "priceId"))) throw bad("价格已变更，请刷新");
            return order(q.user, g);
        });
        r.on("GET /rest/order/{}/{}", q -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject o : orders) {
                if (!q.user.ref.equals(s(o, "ref"))) continue;
                out.add(m("name", s(o, "name"), "orderNo", s(o, "orderNo"), "price", money(d(o, "price")),
                        "createTime", (long) d(o, "createTime"), "status", s(o, "status"), "type", s(o, "goodsKey")));
            }
            return page(out, (q.intArg(0) - 1) * q.intArg(1), q.intArg(1));
        });
        r.on("GET /rest/pay/lianlian/{}/{}", q -> {
            JsonObject o = null;
            for (JsonObject x : orders) if (x.get("orderNo").getAsString().equals(q.arg(0)) && q.user.ref.equals(s(x, "ref"))) o = x;
            if (o == null) throw bad("订单不存在");
            if (!"New".equals(s(o, "status"))) throw bad("订单已支付或已关闭");
            if (card(q.user, q.arg(1)) == null) throw bad("银行卡不存在");
            JsonObject pay = cat.getAsJsonObject("pay");
            Map<String, Object> p = new TreeMap<>(m("oid_partner", s(pay, "partner"), "busi_partner", s(pay, "busiPartner"),
                    "no_order", s(o, "orderNo"), "name_goods", s(o, "name"), "money_order", String.format("%.2f", d(o, "price")),
                    "dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date((long) d(o, "createTime"))),
                    "notify_url", url() + "/rest/pay/notify", "user_id", q.user.ref, "sign_type", "MD5",
                    "risk_item", gson.toJson(m("user_info_bind_phone", q.user.phone, "user_info_full_name", s(q.user.profile, "realname")))));
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, Object> e : p.entrySet()) text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            p.put("sign", sign("MD5", text.toString()));
            return p;
        });

        // diagnosis
        r.on("POST /rest/diagnosis/{}", q -> {
            JsonObject g = goods(q.arg(0));
            if (!bought(q.user, g)) throw bad("请先购买该服务");
            submit(q.user, g);
            return ok("提交成功");
        });
        r.on("GET /rest/diagnosis/promotion", q -> {
            User u = q.user;
            JsonObject pr = cat.getAsJsonObject("promotion");
            Map<String, Object> body = m("name", s(u.profile, "realname"), "phone", u.phone, "cardNo", s(u.profile, "cardNo"),
                    "amount", s(pr, "amount"), "loanDays", s(pr, "loanDays"), "channel", s(pr, "channel"),
                    "reqType", s(pr, "reqType"), "redirectUrl", url() + "/#/diagnosis/result");
            for (String f : new String[]{"qq", "email", "education", "maritalStatus", "childrenNum", "dwellDuration",
                    "permanentAddress", "job", "income", "workProvince", "workCity", "workAddress", "workUnit",
                    "relativeType", "relativePhone", "socialType", "socialPhone"}) {
                body.put(f, s(u.info, f).isEmpty() ? s(u.profile, f) : s(u.info, f));
            }
            return m("postUrl", url() + "/rest/diagnosis/promotion/apply", "postBody", body);
        });
        r.on("POST /rest/diagnosis/promotion/apply", q -> {
            if (!q.user.phone.equals(s(q.json(), "phone"))) throw bad("手机号与登录账号不一致");
            JsonObject g = freeGoods();
            submit(q.user, g);
            return m("status", status(q.user, g), "submitTime", q.user.submits.get(s(g, "goodsKey")));
        });
        r.on("GET /rest/freediagnosis/process", q -> {
            JsonObject g = freeGoods();
            Long t = q.user.submits.get(s(g, "goodsKey"));
            return m("status", status(q.user, g), "submitTime", t == null ? 0L : t);
        });
        r.on("GET /rest/creditReport/{}/{}", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject g : all("goods")) {
                Long t = q.user.submits.get(s(g, "goodsKey"));
                if (t == null) continue;
                out.add(m("name", s(g, "name") + "报告", "created", t, "type", s(g, "goodsKey"),
                        "status", "Pending".equals(status(q.user, g)) ? "doing" : "done",
                        "url", url() + "/#/report/" + s(g, "goodsKey")));
            }
            out.sort((a, b) -> Long.compare((Long) b.get("created"), (Long) a.get("created")));
            return page(out, (q.intArg(0) - 1) * q.intArg(1), q.intArg(1));
        });
    }
}
