// Stand-in for the app's own server (AppConfig.IP4), which can't be had: a small HTTP server on 127.0.0.1 that
// keeps in memory what the app sends and answers from that and from the reference data in data.json.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Replies use the envelope the app reads: {"status":"200","message":"...","data":...}; sign-in replies add
 * token, infoFlag, adCode, recommendFlag, registerFlag at the top level; lists add totalCount.
 * Rules go by path pattern (see api()); an unknown path answers HTTP 404 and is logged.
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RND = new SecureRandom();
    private static final AtomicLong SEQ = new AtomicLong(1000);
    private static final int PAGE_SIZE = 10;
    /** Paths that answer without a token (besides protocol/*, parameter/*, class/* and GET pages/files). */
    private static final List<String> OPEN = java.util.Arrays.asList("user/getCode", "user/verifySmsCode",
            "user/registNum", "user/codeLogin", "user/login", "user/modify", "res/adList");
    /** Request fields that page or search a list rather than filter it by equality. */
    private static final List<String> NOT_FILTERS = java.util.Arrays.asList("currentPage", "pageSize", "keyWord",
            "keyword", "ucity", "adCode", "token", "ver", "deviceId");
    /** Words of a path's last segment that name the action, not the kind of thing. */
    private static final Pattern STOP = Pattern.compile("user|publish|add|create|commit|post|send|apply|list|lib|"
            + "new|w|pc|app\\d*|all|delete|remove|del|update|detail|info|view|my|get|find|upload|manage|page|"
            + "refresh|ts|un|is");

    private static Map<String, Object> data;
    private static HttpServer server;
    private static String baseUrl;

    private static final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();   // phone -> user
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();               // token -> phone
    private static final Map<String, String> codes = new ConcurrentHashMap<>();                // phone -> SMS code
    private static final List<Map<String, Object>> items = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private static final Map<String, Map<String, Object>> singles = new ConcurrentHashMap<>(); // userId|noun -> record
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();                // "upload/ID.ext" -> bytes

    /** Starts the server on 127.0.0.1 (port 0: any free port) once; returns its base URL "http://127.0.0.1:PORT/". */
    public static synchronized String start(int port) {
        if (server != null) return baseUrl;
        try {
            data = GSON.fromJson(readData(), new TypeToken<Map<String, Object>>() { }.getType());
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        Thread starter = new Thread(server::start);         // its dispatcher thread inherits daemon: a run may end
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.out.println("[StubServer] listening on " + baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The last SMS code made for this phone (for tests), or null. */
    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Thread.currentThread().join();
    }

    private static String readData() throws IOException {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return new String(Files.readAllBytes(new File(prop).toPath()), StandardCharsets.UTF_8);
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in != null) try (InputStream i = in) { return new String(readAll(i), StandardCharsets.UTF_8); }
        return new String(Files.readAllBytes(new File("stubs/localserver/data.json").toPath()), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file = file(path);
                if (file != null) {
                    send(ex, 200, contentType(path), file);
                    return;
                }
                String html = page(path, query);
                if (html != null) send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                else notFound(ex, "GET " + path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            String token = ex.getRequestHeaders().getFirst("token");
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Object> reply;
            if (type.startsWith("multipart/")) {
                reply = upload(path, query, user(token), type, body);
            } else {
                Map<String, Object> req = new LinkedHashMap<>();
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) req = GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
                req.remove("");
                req.values().removeIf(java.util.Objects::isNull);
                reply = api(path, query, req, token);
            }
            if (reply == null) notFound(ex, "POST " + path);
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void notFound(HttpExchange ex, String what) throws IOException {
        System.out.println("[StubServer] unknown path: " + what);
        send(ex, 404, "application/json; charset=utf-8",
                GSON.toJson(reply("404", "接口不存在", null)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] file(String path) {
        if (files.containsKey(path)) return files.get(path);
        Object b64 = map(data.get("files")).get(path);
        return b64 == null ? null : Base64.getDecoder().decode(String.valueOf(b64));
    }

    private static String contentType(String path) {
        String t = java.net.URLConnection.guessContentTypeFromName(path);
        return t == null ? "application/octet-stream" : t;
    }

    // ------------------------------------------------------------------ API rules

    private static Map<String, Object> api(String path, Map<String, String> query, Map<String, Object> req, String token) {
        String module = path.contains("/") ? path.substring(0, path.indexOf('/')) : "";
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, Object> user = user(token);
        if (path.startsWith("user/") && OPEN.contains(path)) return account(name, req);
        boolean open = OPEN.contains(path) || path.matches("(protocol|parameter|class)/.*");
        if (user == null && !open) return reply("401", "登录已失效,请重新登录!", null);
        String userId = user == null ? "" : str(user.get("userId"));
        String noun = noun(name);
        if (path.equals("user/changePhone")) {
            String phone = str(req.get("phoneNum"));
            if (!str(req.get("smsCode")).equals(codes.get(phone))) return reply("500", "验证码错误,请重新输入", null);
            if (users.containsKey(phone)) return reply("500", "该手机号已注册", null);
            String old = str(user.get("phone"));
            users.remove(old);
            user.put("phone", phone);
            users.put(phone, user);
            tokens.replaceAll((t, ph) -> ph.equals(old) ? phone : ph);
            codes.remove(phone);
            return reply("200", "手机号更换成功", null);
        }
        if (path.equals("user/unregister")) {
            users.remove(str(user.get("phone")));
            tokens.values().removeIf(ph -> ph.equals(user.get("phone")));
            return reply("200", "账号已注销", null);
        }
        Map<String, Object> api = map(data.get("api"));
        Object ref = api.get(path);
        if (ref instanceof Map && map(ref).containsKey("_by")) {          // reference data chosen by a request field
            Map<String, Object> by = map(ref);
            String key = str(req.containsKey(str(by.get("_by"))) ? req.get(str(by.get("_by"))) : query.get(str(by.get("_by"))));
            ref = by.containsKey(key) ? by.get(key) : by.get("*");
        }

        // rules that combine reference data with stored state
        if (name.matches("get\\w*PubParam\\w*")) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("pubId", newId("P"));
            d.put("phoneNum", user == null ? "" : user.get("phone"));
            d.put("email", user == null ? "" : str(user.get("email")));
            d.put("userName", user == null ? "" : user.get("userName"));
            return reply("200", "获取成功", d);
        }
        if (path.equals("user/checkUpdate")) {                           // this server knows no newer app version
            Map<String, Object> r = reply("200", "", "0");
            r.put("currentPage", "");
            r.put("recommendFlag", recommendFlag(userId));
            return r;
        }
        if (name.equals("cityAll") || name.equals("cityWithAll")) return reply("200", "获取成功", data.get("regions"));
        if (name.equals("provinceAll")) {
            List<Object> ps = new ArrayList<>();
            for (Object p : list(data.get("regions"))) ps.add(pick(map(p), "id", "name"));
            return reply("200", "获取成功", ps);
        }
        if (name.equals("pinyinCityAll")) return reply("200", "获取成功", pinyinCities(str(req.get("city"))));
        if (name.matches("searchCondition\\w*")) {
            Map<String, Object> d = new LinkedHashMap<>();
            List<Object> conds = new ArrayList<>();
            Map<String, Object> region = new LinkedHashMap<>();
            region.put("showName", "地区");
            region.put("conditionName", "city");
            region.put("conditionList", data.get("regions"));
            conds.add(region);
            if (ref != null) conds.addAll(list(ref));
            d.put("conditions", conds);
            return reply("200", "获取成功", d);
        }
        if (path.equals("parameter/userFunctionItemList") || path.equals("parameter/functionItemList")) {
            List<String> chosen = java.util.Arrays.asList(str(single(userId, module, "functionitem").get("itemIdList")).split(","));
            List<Object> groups = new ArrayList<>(), mine = new ArrayList<>();
            for (Object g : list(api.get("parameter/functionItemList"))) {          // the menu's groups
                List<Object> subs = new ArrayList<>();
                for (Object o : list(map(g).get("subClassList"))) {
                    Map<String, Object> it = new LinkedHashMap<>(map(o));
                    boolean sel = chosen.get(0).isEmpty() ? Boolean.TRUE.equals(it.get("selected")) : chosen.contains(str(it.get("id")));
                    it.put("selected", sel);
                    subs.add(it);
                    if (sel) mine.add(it);
                }
                Map<String, Object> group = new LinkedHashMap<>(map(g));
                group.put("subClassList", subs);
                groups.add(group);
            }
            return reply("200", "获取成功", name.startsWith("user") ? mine : groups);
        }
        if (name.startsWith("is") && Character.isUpperCase(name.charAt(2))) {  // e.g. isHint: true until the user added one
            return reply("200", "获取成功", String.valueOf(related(module, noun, userId, true).isEmpty()));
        }

        // reference data from data.json
        if (ref instanceof List) return listReply(path, query, req, module, noun, userId, list(ref));
        if (ref != null) return reply("200", "获取成功", ref instanceof Map ? overlay(map(ref), user, userId) : ref);

        // generic rules on stored state, by the verb of the path's last segment
        String id = str(req.get("id"));
        if (name.matches("(?i).*(list|lib)(w|new|pc|app\\d?|all)?|\\w*Manage")) {
            return listReply(path, query, req, module, noun, userId, new ArrayList<Object>());
        }
        if (name.matches("(delete|remove|del|unmonitor)\\w*|\\w*(Del|Delete)(New)?")) {
            int n = 0;
            synchronized (items) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    Map<String, Object> it = items.get(i);
                    boolean hit = id.equals(it.get("id")) || id.equals(it.get("objectId"));
                    if (!id.isEmpty() && hit && (module.equals(it.get("_module")) || "res".equals(module))) {
                        items.remove(i);
                        n++;
                    }
                }
            }
            return n > 0 ? reply("200", "删除成功", null) : reply("500", "数据不存在或已删除", null);
        }
        if (name.matches("(?i)update\\w*|\\w*Update\\w*|\\w*RefreshTs\\w*")) {
            Map<String, Object> it = find(id);
            if (it == null) {
                it = single(userId, module, noun);
                if (path.equals("user/updateUserInfoDetailNew")) {         // the person's profile also names the user
                    if (!str(req.get("name")).isEmpty()) user.put("userName", req.get("name"));
                    if (!str(req.get("logo")).isEmpty()) user.put("headImgUrl", req.get("logo"));
                }
            }
            it.putAll(req);
            it.put("refreshTs", now("yyyy-MM-dd HH:mm:ss"));
            return reply("200", "保存成功", null);
        }
        if (name.matches("(publish|add|create|commit|post|send|apply)\\w*|\\w*(Create|Add|Commit|Confirm|Apply|Suggestion|Pay)(New)?")) {
            Map<String, Object> it = store(module, noun, user, req);
            return reply("200", "提交成功", name.contains("Report") ? it.get("detailUrl") : clean(it));
        }
        if (name.matches("(?i)(detail|view|find)\\w*|\\w*(Detail|Info|View)(New|W)?")) {
            Map<String, Object> it = find(id.isEmpty() ? firstValue(req) : id);
            if (it != null) return reply("200", "获取成功", clean(it));
            if (!id.isEmpty()) return reply("500", "数据不存在", null);
            Map<String, Object> d = user == null ? new LinkedHashMap<String, Object>() : profile(user);
            d.putAll(single(userId, module, noun));
            return reply("200", "获取成功", d);
        }
        return null;
    }

    /** Sign-in paths: SMS codes, register, login by code or password, password reset. */
    private static Map<String, Object> account(String name, Map<String, Object> req) {
        String phone = str(req.get("phoneNum")).replace(" ", "");
        Map<String, Object> user = users.get(phone);
        if (!phone.matches("1\\d{10}")) return reply("500", "手机号码格式有误，请重新输入", null);
        if (name.equals("getCode")) {
            if ("2".equals(str(req.get("smsCodeType"))) && user == null) return reply("500", "该手机号尚未注册!", null);
            String code = String.format("%06d", RND.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[StubServer] SMS code for " + phone + ": " + code);
            return reply("200", "验证码已发送", null);
        }
        if (name.equals("login")) {
            if (user == null || !str(user.get("password")).equals(str(req.get("password")))) {
                return reply("500", "手机号或密码错误", null);
            }
            return login(user);
        }
        String code = str(req.get("smsCode"));
        if (code.isEmpty() || !code.equals(codes.get(phone))) return reply("500", "验证码错误,请重新输入", null);
        switch (name) {
            case "verifySmsCode": {
                Map<String, Object> r = reply("200", "验证成功", null);
                r.put("registerFlag", user != null);
                return r;
            }
            case "registNum": {
                if (user != null) return reply("500", "该手机号已注册", null);
                user = new ConcurrentHashMap<>();
                user.put("userId", newId("U"));
                user.put("phone", phone);
                user.put("userName", "用户" + phone.substring(7));
                user.put("headImgUrl", "");
                user.put("password", str(req.get("password")));
                user.put("icode", str(req.get("icode")));
                user.put("firstLogin", true);
                users.put(phone, user);
                codes.remove(phone);
                return login(user);
            }
            case "codeLogin":
                if (user == null) return reply("500", "该手机号尚未注册!", null);
                codes.remove(phone);
                return login(user);
            case "modify":
                if (user == null) return reply("500", "该手机号尚未注册!", null);
                user.put("password", str(req.get("password")));
                codes.remove(phone);
                return reply("200", "密码修改成功", null);
            default:
                return null;
        }
    }

    private static Map<String, Object> login(Map<String, Object> user) {
        String token = Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
        tokens.put(token, str(user.get("phone")));
        String userId = str(user.get("userId"));
        Map<String, Object> r = reply("200", "登录成功", pick(user, "userId", "userName", "headImgUrl"));
        r.put("token", token);
        r.put("infoFlag", !single(userId, "user", "").isEmpty());
        r.put("adCode", str(single(userId, "user", "").get("adCode")));
        r.put("recommendFlag", recommendFlag(userId));
        return r;
    }

    private static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> d = pick(user, "userId", "userName", "headImgUrl");
        d.put("phone", user.get("phone"));
        d.put("phoneNum", user.get("phone"));
        d.put("logo", user.get("headImgUrl"));
        return d;
    }

    private static Map<String, Object> user(String token) {
        String phone = token == null ? null : tokens.get(token);
        return phone == null ? null : users.get(phone);
    }

    private static boolean recommendFlag(String userId) {
        return !single(userId, "parameter", "recommendpositionmenu").isEmpty();
    }

    // ------------------------------------------------------------------ store

    private static Map<String, Object> store(String module, String noun, Map<String, Object> user, Map<String, Object> req) {
        String id = str(req.get("id"));
        Map<String, Object> old = find(id);
        if (old != null && !(module.equals(old.get("_module")) && noun.equals(old.get("_noun")))) old = null;
        Map<String, Object> it = old != null ? old : new LinkedHashMap<String, Object>();
        it.putAll(req);
        if (old == null) {                                  // an id of another kind (a followed project...) is kept as objectId
            it.put("id", id.isEmpty() || find(id) != null ? newId("I") : id);
            if (!id.equals(it.get("id")) && !id.isEmpty()) it.put("objectId", id);
            it.put("_module", module);
            it.put("_noun", noun);
            it.put("_owner", user == null ? "" : user.get("userId"));
            it.put("userId", user == null ? "" : user.get("userId"));
            it.put("userName", user == null ? "" : user.get("userName"));
            it.put("pubDate", now("yyyy-MM-dd"));
            it.put("detailUrl", module + "/detailPage?id=" + it.get("id"));
            items.add(it);
        }
        if (!it.containsKey("title")) it.put("title", firstNonEmpty(it, "name", "companyName", "projectName", "content"));
        return it;
    }

    private static Map<String, Object> find(String id) {
        if (id == null || id.isEmpty()) return null;
        synchronized (items) {
            for (Map<String, Object> it : items) if (id.equals(it.get("id"))) return it;
        }
        return null;
    }

    /** The items a list of module/noun reads: same noun first, else nouns that contain one another. */
    private static List<Map<String, Object>> related(String module, String noun, String owner, boolean mineOnly) {
        List<Map<String, Object>> exact = new ArrayList<>(), near = new ArrayList<>();
        synchronized (items) {
            for (Map<String, Object> it : items) {
                String n = str(it.get("_noun"));
                if (!module.equals(it.get("_module")) || (mineOnly && !owner.equals(it.get("_owner")))) continue;
                if (n.equals(noun) || module.equals("res")) exact.add(it);   // res: every upload, found by pcid
                else if (noun.isEmpty() || n.contains(noun) || (!n.isEmpty() && noun.contains(n))) near.add(it);
            }
        }
        return exact.isEmpty() ? near : exact;
    }

    private static Map<String, Object> listReply(String path, Map<String, String> query, Map<String, Object> req,
                                                 String module, String noun, String userId, List<Object> seeds) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        List<Object> all = new ArrayList<>(seeds);
        List<Map<String, Object>> stored = related(module, noun, userId, name.matches("(user|my)[A-Z]\\w*"));
        Collections.reverse(stored);                                          // newest first
        all.addAll(stored);
        String kw = str(req.containsKey("keyWord") ? req.get("keyWord") : req.get("keyword"));
        List<Object> hits = new ArrayList<>();
        for (Object o : all) {
            Map<String, Object> it = map(o);
            boolean ok = kw.isEmpty() || GSON.toJson(it.values()).contains(kw);
            for (Map.Entry<String, Object> f : req.entrySet()) {
                String want = str(f.getValue()), have = str(it.get(f.getKey()));
                if (!NOT_FILTERS.contains(f.getKey()) && !want.isEmpty() && it.containsKey(f.getKey()) && !have.equals(want)) ok = false;
            }
            if (ok) hits.add(clean(it));
        }
        List<Object> page = hits;
        if (req.containsKey("currentPage")) {
            int p = (int) Double.parseDouble(str(req.get("currentPage")).isEmpty() ? "0" : str(req.get("currentPage")));
            page = hits.subList(Math.min(hits.size(), p * PAGE_SIZE), Math.min(hits.size(), (p + 1) * PAGE_SIZE));
        }
        Map<String, Object> r = reply("200", "获取成功", new ArrayList<>(page));
        r.put("totalCount", String.valueOf(hits.size()));
        if (query.containsKey("type")) r.put("type", query.get("type"));
        return r;
    }

    /** The record a user keeps once per kind (profile, menu choice...), made on first use. */
    private static Map<String, Object> single(String userId, String module, String noun) {
        return singles.computeIfAbsent(userId + "|" + module + "|" + noun, k -> new ConcurrentHashMap<String, Object>());
    }

    /** Reference object with the user's own values: profile keys filled in, "xxxCount" keys counted. */
    private static Map<String, Object> overlay(Map<String, Object> ref, Map<String, Object> user, String userId) {
        Map<String, Object> d = new LinkedHashMap<>(ref);
        if (user == null) return d;
        for (Map.Entry<String, Object> e : profile(user).entrySet()) if (d.containsKey(e.getKey())) d.put(e.getKey(), e.getValue());
        if (d.containsKey("firstLoginFlag")) d.put("firstLoginFlag", String.valueOf(Boolean.TRUE.equals(user.remove("firstLogin"))));
        for (Map.Entry<String, Object> e : ref.entrySet()) {
            if (e.getKey().endsWith("Count")) {
                String kind = e.getKey().substring(0, e.getKey().length() - 5).toLowerCase(Locale.ROOT);
                int n = 0;
                synchronized (items) {
                    for (Map<String, Object> it : items) {
                        if (userId.equals(it.get("_owner")) && (str(it.get("_noun")).contains(kind) || kind.equals(it.get("_module")))) n++;
                    }
                }
                d.put(e.getKey(), String.valueOf(n));
            }
        }
        return d;
    }

    // ------------------------------------------------------------------ uploads and pages

    private static Map<String, Object> upload(String path, Map<String, String> query, Map<String, Object> user,
                                              String type, byte[] body) {
        if (user == null) return reply("401", "登录已失效,请重新登录!", null);
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) return reply("500", "上传失败,请检查文件", null);
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<Object> saved = new ArrayList<>();
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (int start = indexOf(body, delim, 0); start >= 0; ) {
            int next = indexOf(body, delim, start + delim.length);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (headEnd > 0 && headEnd < next && fn.find()) {
                byte[] bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String fileName = fn.group(1);
                String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
                String id = newId("F");
                files.put("upload/" + id + ext, bytes);
                Map<String, Object> rec = new LinkedHashMap<String, Object>(query);
                rec.put("pcid", query.containsKey("pcid") ? query.get("pcid") : "");
                rec.put("id", id);
                rec.put("name", fileName);
                rec.put("fileName", fileName);
                rec.put("size", String.valueOf(bytes.length));
                rec.put("accessPath", "upload/" + id + ext);
                rec.put("previewPath", "upload/" + id + ext);
                rec.put("url", "upload/" + id + ext);
                rec.put("imagePath", "upload/" + id + ext);
                saved.add(clean(store("res", noun(name), user, rec)));
            }
            start = next;
        }
        if (saved.isEmpty()) return reply("500", "上传失败,请检查文件", null);
        Map<String, Object> first = map(saved.get(0));
        if (name.endsWith("Ocr")) return reply("200", "识别完成", first);          // no text recognition: the picture only
        if (name.matches("\\w*(Logo|leogEntFile)Upload")) return reply("200", "上传成功", first.get("accessPath"));
        return reply("200", "上传成功", saved);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A small HTML page: the agreement text from data.json, a stored item by id, or the stored items it lists. */
    private static String page(String path, Map<String, String> query) {
        Object text = map(data.get("pages")).get(path);
        boolean isPage = path.startsWith("protocol/") ? text != null : path.matches(".*(Page|\\.html)");
        if (!isPage) return null;
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(esc(name)).append("</title></head><body>");
        sb.append(text != null ? text : "<h3>" + esc(name) + "</h3>");
        Map<String, Object> item = null;
        for (String v : query.values()) if (item == null) item = find(v);
        for (Object ref : map(data.get("api")).values()) {                 // or a reference item (a listed agency...)
            for (Object o : list(ref)) if (item == null && query.containsValue(str(map(o).get("id")))) item = map(o);
        }
        if (item != null) {
            sb.append("<table>");
            for (Map.Entry<String, Object> e : clean(item).entrySet()) {
                sb.append("<tr><th>").append(esc(e.getKey())).append("</th><td>").append(esc(str(e.getValue()))).append("</td></tr>");
            }
            sb.append("</table>");
        } else if (text == null) {
            String module = path.contains("/") ? path.substring(0, path.indexOf('/')) : "";
            String owner = query.containsKey("userId") ? query.get("userId") : "";
            List<Map<String, Object>> its = related(module, noun(name), owner, !owner.isEmpty());
            sb.append("<ul>");
            for (Map<String, Object> it : its) {
                sb.append("<li><a href=\"/").append(esc(str(it.get("detailUrl")))).append("\">")
                        .append(esc(str(it.get("title")))).append("</a> ").append(esc(str(it.get("pubDate")))).append("</li>");
            }
            sb.append(its.isEmpty() ? "<li>暂无数据</li>" : "").append("</ul>");
        }
        return sb.append("</body></html>").toString();
    }

    private static Map<String, Object> pinyinCities(String cityCode) {
        List<Object> cities = new ArrayList<>(), region = new ArrayList<>(), hot = new ArrayList<>();
        List<Object> hotCodes = list(data.get("hotCities"));
        for (Object p : list(data.get("regions"))) {
            for (Object c : list(map(p).get("subClassList"))) {
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("name", map(c).get("name"));
                city.put("province", map(p).get("name"));
                city.put("pinyin", map(c).get("pinyin"));
                city.put("code", map(c).get("id"));
                cities.add(city);
                if (hotCodes.contains(city.get("code"))) hot.add(pick(city, "name", "code"));
                if (str(city.get("code")).equals(cityCode)) {
                    for (Object d : list(map(c).get("subClassList"))) {
                        Map<String, Object> dist = new LinkedHashMap<>();
                        dist.put("name", map(d).get("name"));
                        dist.put("code", map(d).get("id"));
                        region.add(dist);
                    }
                }
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("regionList", region);
        d.put("hot", hot);
        d.put("cityList", cities);
        return d;
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, Object> reply(String status, String message, Object d) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("message", message);
        if (d != null) r.put("data", d);
        return r;
    }

    /** "publishBusinessMovement" -> "businessmovement": the path's last segment without its action words. */
    static String noun(String name) {
        StringBuilder sb = new StringBuilder();
        for (String w : name.split("(?<=[a-z0-9])(?=[A-Z])")) {
            String lw = w.toLowerCase(Locale.ROOT);
            if (!STOP.matcher(lw).matches()) sb.append(lw);
        }
        return sb.toString().replace("finacing", "financing");
    }

    private static String newId(String prefix) {
        return prefix + SEQ.incrementAndGet();
    }

    private static String now(String fmt) {
        return new SimpleDateFormat(fmt, Locale.CHINA).format(new Date());
    }

    /** JSON value as the app's optString would read it (integral numbers without ".0"). */
    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o instanceof String ? (String) o : (o instanceof Map || o instanceof List) ? GSON.toJson(o) : String.valueOf(o);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : keys) d.put(k, from.get(k));
        return d;
    }

    private static Map<String, Object> clean(Map<String, Object> it) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : it.entrySet()) if (!e.getKey().startsWith("_")) d.put(e.getKey(), e.getValue());
        return d;
    }

    private static String firstNonEmpty(Map<String, Object> it, String... keys) {
        for (String k : keys) if (!str(it.get(k)).isEmpty()) return str(it.get(k));
        return "";
    }

    private static String firstValue(Map<String, Object> req) {
        return req.isEmpty() ? "" : str(req.values().iterator().next());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
