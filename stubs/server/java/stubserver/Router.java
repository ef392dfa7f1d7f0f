/*
 * Part of the test stand-in for the app's REST server (see StubServer): routes "METHOD /path/{}"
 * patterns to handlers, finds the caller from the "hrhx" token (query or header), answers 401
 * {"msg"} on a path that needs a login, and writes the handler's result as JSON.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router implements HttpHandler {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An error answer: the status code and the {"msg"} text. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A non-JSON answer (file, image, page). */
    static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    static final class Req {
        final String method, path;
        final byte[] body;
        final String contentType;
        final Map<String, String> query = new HashMap<>();
        final List<String> args = new ArrayList<>();
        StubServer.User user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) query.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            body = out.toByteArray();
        }

        String arg(int i) {
            return args.get(i);
        }

        int intArg(int i) {
            if (!args.get(i).matches("-?\\d{1,9}")) throw new Fail(400, "参数错误");
            return Integer.parseInt(args.get(i));
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        JsonElement parse() {
            return new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject json() {
            JsonElement e = parse();
            if (!e.isJsonObject()) throw new Fail(400, "请求内容不正确");
            return e.getAsJsonObject();
        }

        private static String dec(String s) throws IOException {
            return URLDecoder.decode(s, "UTF-8");
        }
    }

    private final List<Object[]> routes = new ArrayList<>();
    private final Function<String, StubServer.User> auth;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    Router(Function<String, StubServer.User> auth) {
        this.auth = auth;
    }

    /** Adds a route, e.g. on("GET /rest/bankcard/{}", h); "{}" matches one path segment. */
    void on(String spec, Handler h) {
        int i = spec.indexOf(' ');
        routes.add(new Object[]{spec.substring(0, i),
                Pattern.compile(spec.substring(i + 1).replace("{}", "([^/]+)")), h});
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        try {
            out = dispatch(new Req(ex), ex);
        } catch (Fail f) {
            code = f.code;
            out = Collections.singletonMap("msg", f.getMessage());
        } catch (Exception e) {
            code = 500;
            out = Collections.singletonMap("msg", String.valueOf(e));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw("application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(code, raw.data.length == 0 ? -1 : raw.data.length);
        ex.getResponseBody().write(raw.data);
        ex.close();
    }

    private Object dispatch(Req r, HttpExchange ex) throws Exception {
        String token = r.query.get("hrhx");
        if (token == null || token.isEmpty()) token = ex.getRequestHeaders().getFirst("hrhx");
        r.user = token == null || token.isEmpty() ? null : auth.apply(token);
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(r.path);
            if (!route[0].equals(r.method) || !m.matches()) continue;
            for (int i = 1; i <= m.groupCount(); i++) r.args.add(m.group(i));
            // Paths under /rest/ need a known token unless one of their segments is "allow".
            if (r.user == null && r.path.startsWith("/rest/") && !(r.path + "/").contains("/allow/")) {
                throw new Fail(401, "请先登录");
            }
            return ((Handler) route[2]).handle(r);
        }
        throw new Fail(404, "没有这个接口: " + r.method + " " + r.path);
    }
}
