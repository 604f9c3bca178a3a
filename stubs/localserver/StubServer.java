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
    /** Partners (合伙人) by phone: nothing in the app makes one (signing up is the server's web page); tests name them. */
    private static final java.util.Set<String> partners = ConcurrentHashMap.newKeySet();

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

    /** Makes the phone's user a partner (for tests: the app has no way to). */
    public static void makePartner(String phone) {
        partners.add(phone);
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
            Map<String, Object> r = reply("200", "获取成功", ref != null ? ref : d);   // data.json: the money units
            r.putAll(d);                                                // most forms read pubId at the top level
            return r;
        }
        if (path.equals("user/checkUpdate")) {                           // the newest version data.json names, if newer than the app's ver
            Map<String, Object> v = map(data.get("appVersion"));
            boolean newer = str(req.get("ver")).matches("\\d{1,9}") && Integer.parseInt(str(req.get("ver"))) < count(v.get("ver"));
            Map<String, Object> r = reply("200", newer ? str(v.get("notes")) : "", newer ? str(v.get("force")) : "0");   // "1" optional, "2" forced
            r.put("currentPage", newer ? baseUrl + v.get("apk") : "");
            r.put("recommendFlag", recommendFlag(userId));
            return r;
        }
        if (path.equals("user/updateFromPartner")) {                     // the invite code is a partner's number (userId)
            for (Map<String, Object> p : users.values()) {
                if (p != user && str(p.get("userId")).equals(str(req.get("id"))) && partners.contains(str(p.get("phone")))) {
                    user.put("partnerId", p.get("userId"));
                    return reply("200", "邀请码提交成功", null);
                }
            }
            return reply("500", "邀请码无效,请核对后重新输入", null);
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
            Object risk = map(data.get("riskSearchConditions")).get(str(req.get("type")));   // 风险搜索: type, year, case type of the kind
            if (risk != null) ref = risk;
            if (ref != null) conds.addAll(list(ref));
            d.put("conditions", conds);
            List<Object> subs = new ArrayList<>();                      // a library's two sub-tabs (the menu item's id is sent as type)
            for (Object o : list(map(data.get("librarySubTitles")).get(str(req.get("type"))))) subs.add(pick(map(o), "name", "subId"));
            if (!subs.isEmpty()) d.put("subTitles", subs);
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
        if (path.equals("parameter/getRecommendPositionItemList")) {    // 定制服务: the items the user saved are the chosen ones
            List<String> chosen = java.util.Arrays.asList(str(single(userId, module, "recommendpositionmenu").get("itemIdList")).split(","));
            List<Object> groups = new ArrayList<>();
            for (Object g : list(ref)) {
                List<Object> subs = new ArrayList<>();
                for (Object o : list(map(g).get("subList"))) {
                    Map<String, Object> it = new LinkedHashMap<>(map(o));
                    if (!chosen.get(0).isEmpty()) it.put("defaultFlag", chosen.contains(str(it.get("id"))));
                    subs.add(it);
                }
                Map<String, Object> group = new LinkedHashMap<>(map(g));
                group.put("subList", subs);
                groups.add(group);
            }
            return reply("200", "获取成功", groups);
        }
        if (path.equals("parameter/mainPageParameterPositionList")) {   // 推荐, then a list for each service the user chose; the home tiles
            Map<String, Object> d = overlay(map(ref), user, userId);
            List<String> chosen = java.util.Arrays.asList(str(single(userId, module, "recommendpositionmenu").get("itemIdList")).split(","));
            List<Object> tabs = new ArrayList<>(list(d.get("recommendedContent")).subList(0, 1));
            for (Object g : list(api.get("parameter/getRecommendPositionItemList"))) {
                for (Object o : list(map(g).get("subList"))) {
                    if (!chosen.contains(str(map(o).get("id")))) continue;
                    Map<String, Object> tab = pick(map(o), "name");
                    tab.put("url", map(data.get("recommendLists")).get(str(map(g).get("id"))));   // a list of the service's kind
                    tabs.add(tab);
                }
            }
            d.put("recommendedContent", tabs);
            d.put("specialColumn", data.get("specialColumn"));
            return reply("200", "获取成功", d);
        }
        if ("4".equals(query.get("type")) && name.matches("\\w*List\\w*")) {   // a home list of type 4: its rows say whether the user follows them
            Map<String, Object> r = listReply(path, query, req, module, noun, userId, ref instanceof List ? list(ref) : new ArrayList<Object>());
            java.util.Set<Object> followed = new java.util.HashSet<>();
            for (Map<String, Object> f : owned("monitor", "chainprojectmonitor", userId)) followed.add(f.get("objectId"));
            for (Object o : list(r.get("data"))) map(o).put("followed", followed.contains(map(o).get("id")));
            return r;
        }
        if (path.matches("monitor/(create|remove)ChainProjectMonitor")) {   // the user's follows of an item (我的收藏), by the item's id
            String id = str(req.get("id"));
            List<Map<String, Object>> mine = owned(module, "chainprojectmonitor", userId);
            mine.removeIf(f -> !id.equals(f.get("objectId")));
            if (name.startsWith("remove")) {
                items.removeAll(mine);
                return mine.isEmpty() ? reply("500", "您未关注该项目", null) : reply("200", "已取消关注", null);
            }
            if (find(id) == null) return reply("500", "数据不存在", null);
            if (mine.isEmpty()) store(module, "chainprojectmonitor", user, req);
            return reply("200", "关注成功", null);
        }
        if (path.equals("user/tryVipCreate")) {                          // the trial asked for, as the home popup shows it; it grants nothing
            String province = "";
            for (Object p : list(data.get("regions"))) {
                if (province.isEmpty() && GSON.toJson(p).contains("\"id\":\"" + str(req.get("city")) + "\"")) province = str(map(p).get("name"));
            }
            return reply("200", "提交成功", province + "会员试用申请已提交，审核通过后生效");
        }
        if (name.startsWith("is") && Character.isUpperCase(name.charAt(2))) {  // e.g. isHint: true until the user added one
            return reply("200", "获取成功", String.valueOf(related(module, noun, userId, true).isEmpty()));
        }

        Map<String, Object> riskMessageOrder = riskMessageOrder(path, query, req, user, userId);      // J30-J35
        if (riskMessageOrder != null) return riskMessageOrder;

        // reference data from data.json
        if (path.equals("user/userCenterInfo") && ref instanceof Map) {    // the header shows the user's own name and picture
            Map<String, Object> d = overlay(map(ref), user, userId);
            Map<String, Object> main = new LinkedHashMap<>(map(d.get("main")));
            main.put("name", user.get("userName"));
            main.put("logo", user.get("headImgUrl"));
            d.put("main", main);
            d.put("partnerFlag", String.valueOf(partners.contains(str(user.get("phone")))));   // as partnerMainPageData says
            return reply("200", "获取成功", d);
        }
        if (path.matches("usercenter/(person|enterprise)RealNameConfirmInfo")) {   // the last confirmation sent, as the screens read it
            boolean ent = path.contains("enterprise");
            Map<String, Object> c = confirmation(userId, ent ? "enterpriseconfirm" : "realnameconfirm");
            String[] keys = ent ? new String[]{"enterpriseLicenseUrl", "imagePath", "enterpriseName", "name", "licenseNumber", "registeredNum", "lawPersonName", "legalMan"}
                    : new String[]{"idcardFaceUrl", "facePath", "idcardBackUrl", "backPath", "name", "userName", "idcardNumber", "idNumber"};
            Map<String, Object> d = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i += 2) d.put(keys[i], str(c.get(keys[i + 1])));
            return reply("200", "获取成功", d);
        }
        if (path.equals("entCompany/checkManger")) {                    // a manager: settled a company in, or added as its member
            Map<String, Object> d = new LinkedHashMap<>(map(ref));
            String owner = companyOwner(user);
            d.put("bool", String.valueOf(!owner.isEmpty()));
            d.put("companyName", companyName(owner));
            return reply("200", "获取成功", d);
        }
        if (path.equals("entCompany/userManage") || path.matches("eims/\\w*mployeeManage")) {    // the company's members
            String owner = companyOwner(user);
            if (owner.isEmpty()) return reply("500", "您还未入驻企业", null);
            boolean eims = module.equals("eims");
            List<Object> staff = new ArrayList<>();
            for (Map<String, Object> it : owned(module, eims ? noun : "employee", owner)) {
                Map<String, Object> e = clean(it);
                e.put("phone", it.get("phoneNum"));
                staff.add(e);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("companyName", companyName(owner));
            d.put("modifyFlag", String.valueOf(owner.equals(userId)));
            d.put("memberCount", String.valueOf(staff.size()));
            d.put(eims ? "employees" : "employeeList", staff);
            return reply("200", "获取成功", d);
        }
        if (path.matches("cms/\\w*ustomerAppList")) {                   // the user's customers of a type ("0": all)
            String type = str(req.get("type")), today = now("yyyy-MM-dd");
            List<Object> rows = new ArrayList<>();
            int fresh = 0;
            for (Map<String, Object> it : owned(module, noun, userId)) {
                if (!type.equals("0") && !type.equals(it.get("type"))) continue;
                Map<String, Object> c = clean(it);
                c.put("name", it.get("contactName"));
                c.put("position", it.get("contactNum"));                // the row shows the phone and the area here
                String area = str(it.get("area"));
                c.put("cityName", regionName(area));                     // a district as "省-市-区", a city by its name
                for (Object p : list(data.get("regions"))) for (Object ct : list(map(p).get("subClassList"))) if (area.equals(map(ct).get("id"))) c.put("cityName", map(ct).get("name"));
                for (Object t : list(api.get("cms/getCustomerType"))) if (str(it.get("type")).equals(map(t).get("prParId"))) c.put("typeName", map(t).get("parameterName"));
                rows.add(0, c);
                if (today.equals(it.get("pubDate"))) fresh++;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("totalCount", String.valueOf(rows.size()));
            d.put("newCount", String.valueOf(fresh));
            d.put("customerList", "0".equals(str(req.get("currentPage"))) ? rows : new ArrayList<Object>());
            return reply("200", "获取成功", d);
        }
        if (path.equals("user/partnerMainPageData")) {                  // the partner's own page
            Map<String, Object> d = overlay(map(ref), user, userId);
            d.put("name", user.get("userName"));
            d.put("number", userId);
            d.put("partnerFlag", String.valueOf(partners.contains(str(user.get("phone")))));
            return reply("200", "获取成功", d);
        }
        if (path.equals("user/updateUserPartnerInfo")) {                // a partner recommends someone (推荐合伙人), once per phone
            if (!partners.contains(str(user.get("phone")))) return reply("500", "您还不是合伙人", null);
            synchronized (items) {
                for (Map<String, Object> it : items) {
                    if ("partnerrecommend".equals(it.get("_noun")) && str(req.get("phone")).equals(it.get("phone"))) return reply("500", "该用户已被推荐", null);
                }
            }
            store(module, "partnerrecommend", user, req);
            Map<String, Object> r = reply("200", "您推荐的用户信息已提交,我们将尽快与其联系", null);
            r.put("typeName", "推荐成功");
            r.put("type", "1");
            return r;
        }
        if (path.equals("approval/approvalTypeParameter")) {            // the item's names, the user's phone, the kinds by type
            Map<String, Object> item = find(str(req.get("chainId")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("approvalId", newId("A"));
            d.put("enterpriseName", item == null ? "" : firstNonEmpty(item, "enterpriseName", "companyName"));
            d.put("projectName", item == null ? "" : firstNonEmpty(item, "projectName", "title"));
            d.put("phone", user.get("phone"));
            d.put("parameterList", ref);
            return reply("200", "获取成功", d);
        }
        if (path.equals("badAsset/detailNew")) {                        // a restructuring item with its guarantors (担保人) counted
            String id = str(req.get("id"));
            Map<String, Object> it = find(id);
            if (it == null && !id.isEmpty()) return reply("500", "数据不存在", null);
            Map<String, Object> d = it != null ? clean(it) : new LinkedHashMap<String, Object>(single(userId, module, noun));
            int n = 0;
            synchronized (items) {
                for (Map<String, Object> g : items) if ("recognizor".equals(g.get("_noun")) && id.equals(g.get("reshuffleId"))) n++;
            }
            d.put("recognizorCount", String.valueOf(n));
            return reply("200", "获取成功", d);
        }
        if (path.equals("userServiceCase/detailCase")) {                // a service case (服务案例) nested as the case screens read it
            Map<String, Object> it = find(str(req.get("id")));
            if (it == null) return reply("500", "数据不存在", null);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("companyInfo", Collections.singletonMap("name", str(it.get("company"))));
            d.put("userHomeServiceCase", clean(it));
            return reply("200", "获取成功", d);
        }
        if (path.matches("project/(equity|claims)FinancingDetail(New|Update)")) {   // a project's financing need, kept per project
            Map<String, Object> f = single(str(req.get(path.endsWith("New") ? "id" : "projectId")), module, noun);
            if (path.endsWith("Update")) {
                f.putAll(req);
                return reply("200", "保存成功", null);
            }
            return f.isEmpty() ? reply("500", "数据不存在", null) : reply("200", "获取成功", new LinkedHashMap<>(f));
        }
        if (path.matches("(asset|badAsset)/publishNew")) {              // 资产出售 / 企业重组 (legacy forms): where 我的发布's 项目 tab lists them
            noun = module.equals("asset") ? "assetdeal" : "reshuffle";
            module = "project";
        }
        if (path.equals("res/attachmentFileList")) {                    // one item's files: the list names pcid, bt, ft in full
            List<Object> fs = new ArrayList<>();
            for (Map<String, Object> f : related("res", "", "", false)) {
                if (!str(f.get("pcid")).equals(str(req.get("projectCapitalId"))) || !str(f.get("bt")).equals(str(req.get("businessType")))
                        || !str(f.get("ft")).equals(str(req.get("fileType")))) continue;
                Map<String, Object> r = clean(f);
                r.put("fileSize", f.get("size"));
                r.put("createTs", f.get("pubDate"));
                r.put("previewUrl", f.get("previewPath"));
                fs.add(r);
            }
            return rows(path, query, new LinkedHashMap<String, Object>(), fs);
        }
        if (path.equals("project/userPublishMovementList")) {           // my dynamics with their video (4) or pictures (3), and where 刷新 posts
            Map<String, Object> r = listReply(path, query, req, module, noun, userId, new ArrayList<Object>());
            for (Object o : list(r.get("data"))) {
                Map<String, Object> row = map(o);
                List<Object> pics = new ArrayList<>(), videos = new ArrayList<>();
                for (Map<String, Object> f : related("res", "", "", false)) {
                    if (!row.get("id").equals(f.get("pcid"))) continue;
                    if ("2".equals(f.get("ft"))) videos.add(clean(f));
                    else if ("3".equals(f.get("ft"))) pics.add(clean(f));
                }
                row.put("innerType", !videos.isEmpty() ? "4" : !pics.isEmpty() ? "3" : "1");
                row.put("imageList", !videos.isEmpty() ? videos : pics);
                row.put("refreshUrl", "project/updateRefreshTs?id=" + row.get("id"));
            }
            return r;
        }
        if (name.equals("updateRefreshTs") && !req.containsKey("id") && query.containsKey("id")) req.put("id", query.get("id"));   // a row's refreshUrl names its item
        if (path.matches("project/userPublish(Info|Financing|Capital)List")) {   // 投融发布 and 我的发布's tabs: their own kinds, typed as the editors open them
            String kinds = name.contains("Info") ? "financing|techfinancing|assetdeal|entcapital|capital"
                    : name.contains("Capital") ? "entcapital|capital" : "financing|techfinancing|assetdeal|reshuffle";
            List<Object> ps = new ArrayList<>();
            synchronized (items) {
                for (Map<String, Object> it : items) {
                    String k = str(it.get("_noun"));
                    if (!userId.equals(it.get("_owner")) || !module.equals(it.get("_module")) || !k.matches(kinds)) continue;
                    Map<String, Object> p = clean(it);
                    p.put("type", k.equals("techfinancing") ? "10111" : k.equals("assetdeal") ? "10140" : k.endsWith("capital") ? "10120"
                            : k.equals("reshuffle") ? "" : "10110");                 // 企业重组: no type of the app's, its rows fall back
                    p.put("contents", contents(it));
                    ps.add(p);
                }
            }
            return rows(path, query, req, ps);
        }
        if (path.equals("business/userPublishListNew")) {               // 我的发布's 市场 tab: the rows show five of the contents
            Map<String, Object> r = listReply(path, query, req, module, noun, userId, new ArrayList<Object>());
            for (Object o : list(r.get("data"))) map(o).put("contents", contents(find(str(map(o).get("id")))));
            return r;
        }
        if (path.equals("project/businessMovementDetail")) {            // the 动态 / 市场 editor reads names beside the ids, the text as detail
            Map<String, Object> it = find(str(req.get("id")));
            if (it == null) return reply("500", "数据不存在", null);
            Map<String, Object> d = clean(it);
            String[] region = (regionName(str(it.get("area"))) + "--").split("-", -1);
            d.put("provinceName", region[0]);
            d.put("cityName", region[1]);
            d.put("regionName", region[2]);
            d.put("industryName", refName(str(it.get("industry"))));
            String company = firstNonEmpty(it, "companyName").isEmpty() ? companyName(str(it.get("_owner"))) : str(it.get("companyName"));
            d.put("companyName", company.isEmpty() ? it.get("userName") : company);      // else the contact the form sent
            d.put("detail", firstNonEmpty(it, "detail", "content"));
            return reply("200", "获取成功", d);
        }
        if (path.matches("project/(assetDeal|project)Detail")) {        // the asset / project editors read names beside the ids the form sent
            Map<String, Object> it = find(str(req.get("id")));
            if (it == null) return reply("500", "数据不存在", null);
            Map<String, Object> d = clean(it);
            for (String part : new String[]{"main", "asset", "house"}) {
                if (!(it.get(part) instanceof Map)) continue;
                Map<String, Object> p = new LinkedHashMap<>(map(it.get(part)));
                for (Map.Entry<String, Object> f : map(it.get(part)).entrySet()) {
                    String ids = str(f.getValue()), names = refNames(ids);
                    if (!names.equals(ids.replace(",", "、"))) p.put(f.getKey() + "Name", names);   // a reference id: e.g. mainType -> mainTypeName
                }
                String[] region = (regionName(str(p.get("area"))) + "--").split("-", -1);
                if (part.equals("main")) for (int i = 0; i < 3; i++) p.put(new String[]{"provinceName", "cityName", "regionName"}[i], region[i]);
                d.put(part, p);
            }
            return reply("200", "获取成功", d);
        }
        if (path.equals("label/add")) {                                 // a custom 亮点 / label: the forms read its id as labelId
            Map<String, Object> it = store(module, noun, user, req);
            it.put("labelId", it.get("id"));
            return reply("200", "添加成功", clean(it));
        }
        if (path.equals("approval/approvalCorrect")) {
            store(module, "correct", user, req);
            return reply("200", "纠错信息已提交,感谢您的反馈", null);
        }
        if (path.equals("company/detail")) {                            // the company's card; monitored once the user follows it
            Object card = map(data.get("companies")).get(str(req.get("companyName")));
            if (card == null) return reply("500", "暂无该企业信息", null);
            Map<String, Object> d = new LinkedHashMap<>(map(ref));
            d.put("companyDetail", card);
            List<Object> events = riskEvents(str(req.get("companyName")));   // its own risks: the reference events
            Map<String, Object> risk = new LinkedHashMap<>(map(d.get("riskInfo"))), self = new LinkedHashMap<>();
            self.put("count", String.valueOf(events.size()));
            self.put("message", events.isEmpty() ? "" : map(events.get(0)).get("content"));
            risk.put("oneselfRisk", self);
            d.put("riskInfo", risk);
            boolean on = false;
            for (Map<String, Object> it : owned("tracing", "companymonitor", userId)) on |= str(req.get("companyName")).equals(it.get("companyName"));
            d.put("monitored", on);
            return reply("200", "获取成功", d);
        }
        if (path.matches("tracing/(monitorItemsList|riskItemList|monitorObjectInfo)")) {   // the companies the user monitors
            List<Object> rows = new ArrayList<>(), events = new ArrayList<>();
            for (Map<String, Object> it : owned(module, "companymonitor", userId)) {
                for (Object e : riskEvents(str(it.get("companyName")))) {
                    Map<String, Object> ev = new LinkedHashMap<>(map(e));
                    ev.put("objectId", it.get("id"));
                    events.add(ev);
                }
                Map<String, Object> o = new LinkedHashMap<>(map(api.get("tracing/monitorObjectInfo")));
                o.put("objectId", it.get("id"));
                o.put("objectName", it.get("companyName"));
                o.put("companyName", it.get("companyName"));
                o.put("monitorDate", it.get("pubDate"));
                if (it.get("id").equals(req.get("objectId"))) return reply("200", "获取成功", o);
                rows.add(0, o);
            }
            if (name.equals("monitorObjectInfo")) return reply("500", "监控对象不存在", null);
            Map<String, Object> d = new LinkedHashMap<>();             // the monitored and their risk events fit one page
            d.put("list", !"0".equals(str(req.get("currentPage"))) ? new ArrayList<Object>() : name.equals("riskItemList") ? events : rows);
            return reply("200", "获取成功", d);
        }
        if (path.equals("tool/userSupplyChainCompanyList")) {           // the user's companies of a type; type "0" is the user's own
            Map<String, Object> d = new LinkedHashMap<>();
            List<Object> cos = new ArrayList<>();
            d.put("myCompanyName", "");
            for (Map<String, Object> it : owned(module, "supplychaincompany", userId)) {
                if ("0".equals(it.get("type"))) d.put("myCompanyName", it.get("companyName"));
                if (str(req.get("type")).equals(it.get("type"))) cos.add(pick(it, "companyName", "logo"));
            }
            d.put("companyList", cos);
            d.put("recommandList", new ArrayList<Object>());
            return reply("200", "获取成功", d);
        }
        if (path.equals("message/userMessageCount")) {                  // messages sent to the user; "" when none
            int n = 0;
            synchronized (items) {
                for (Map<String, Object> it : items) if ("message".equals(it.get("_module")) && userId.equals(it.get("to"))) n++;
            }
            Map<String, Object> r = reply("200", "获取成功", n == 0 ? "" : String.valueOf(n));
            r.put("vipUrl", map(api.get("parameter/mainPageParameterPositionList")).get("vipUrl"));
            return r;
        }
        if (path.matches("entReport/reportListAppLaw|entCompany/reportListDetailLaw")) {   // the user's law reports (createReportLaw), by company in the detail
            return rows(path, query, req, owned("entReport", "reportlaw", userId));
        }
        if (path.equals("entReport/getCompanyNameApp")) {               // the PC console's tabs: the company identities (the screens add 全部)
            List<Object> ids = new ArrayList<>(list(api.get("entCompany/getIdentity")));
            ids.removeIf(o -> str(map(o).get("identity")).isEmpty());
            return reply("200", "获取成功", Collections.singletonMap("list", ids));
        }
        if (path.equals("entReport/getReportAuthQrImg")) {              // a stored report's authorisation page and a picture of its QR code
            Map<String, Object> it = find(str(req.get("id")));
            if (it == null) return reply("500", "报告不存在", null);
            Map<String, Object> d = pick(it, "companyName", "detailUrl");
            d.put("titile", it.get("title"));
            d.put("authUrl", baseUrl + "entReport/reportAuthPage?id=" + it.get("id"));
            d.put("qrImgUrl", "qr/" + it.get("id") + ".png");
            files.put(str(d.get("qrImgUrl")), qrPng(str(d.get("authUrl"))));
            return reply("200", "获取成功", d);
        }
        if (path.equals("insu/insuMainTypeList")) {                     // 保险类型: the kinds the insurance main page lists
            return reply("200", "获取成功", map(api.get("insu/insuMainPageInfo")).get("insuTypeList"));
        }
        if (name.equals("commitBidLeogFile")) {                         // an order's guarantee files (关联文件): 我的保函 → 保函 lists them by the order
            Map<String, Object> order = find(str(req.get("id")));
            if (order == null) return reply("500", "数据不存在", null);
            Map<String, Object> f = new LinkedHashMap<>(req);
            f.put("title", firstNonEmpty(order, "projectName", "applyCompany"));
            store(module, "leogglfile", user, f);                        // the noun of userLeogGLFileListPageApp2
            return reply("200", "提交成功", null);
        }
        if (name.equals("bidLeogApplyDetail4Upload")) {                 // the stored application's fields, named as the upload screen lists them
            Map<String, Object> it = find(str(req.get("id")));
            if (it == null) return reply("500", "数据不存在", null);
            String[] rows = module.equals("insu") ? new String[]{"保险类型", "letterType", "保险品类", "letterStyle", "申请企业", "applyCompany", "联系人", "contactName", "联系电话", "phoneNum"}
                    : new String[]{"项目名称", "projectName", "保函类型", "letterType", "保函格式", "letterStyle", "招标单位", "inviteCompany", "申请企业", "applyCompany", "担保金额", "amount", "担保时效", "validDays", "联系人", "contactName"};
            List<Object> contents = new ArrayList<>();
            for (int i = 0; i < rows.length; i += 2) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("name", rows[i]);
                c.put("content", rows[i + 1].startsWith("letter") ? refName(str(it.get(rows[i + 1]))) : str(it.get(rows[i + 1])));   // kinds by name
                c.put("contentColor", "#999FB1");
                contents.add(c);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", firstNonEmpty(it, "projectName", "applyCompany"));
            d.put("contents", contents);
            return reply("200", "获取成功", d);
        }
        if (ref instanceof List) return listReply(path, query, req, module, noun, userId, list(ref));
        if (ref != null) return reply("200", "获取成功", ref instanceof Map ? overlay(map(ref), user, userId) : ref);

        // generic rules on stored state, by the verb of the path's last segment
        String id = str(req.get("id"));
        if (name.matches("(?i).*(list|lib)(w|new|pc|app\\d?|all)?|\\w*Manage")) {
            return listReply(path, query, req, module, noun, userId, new ArrayList<Object>());
        }
        if (name.matches("(delete|remove|del|unmonitor)\\w*|\\w*(Del|Delete)(New)?")) {
            int n = 0;
            if (id.isEmpty() && !req.isEmpty()) {                       // no id: the user's own record of these fields (by name...)
                for (Map<String, Object> it : owned(module, noun, userId)) {
                    boolean same = true;
                    for (Map.Entry<String, Object> f : req.entrySet()) same &= str(f.getValue()).equals(str(it.get(f.getKey())));
                    if (same && items.remove(it)) n++;
                }
            }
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
            Map<String, Object> it = find(id.isEmpty() ? str(map(req.get("main")).get("id")) : id);   // editors name the item in main
            if (it != null) {                                       // ... and send its parts (main, asset...) in part: merged, main read flat
                Map<String, Object> merged = new LinkedHashMap<>(req);
                for (Map.Entry<String, Object> f : req.entrySet()) {
                    if (!(f.getValue() instanceof Map) || !(it.get(f.getKey()) instanceof Map)) continue;
                    Map<String, Object> m = new LinkedHashMap<>(map(it.get(f.getKey())));
                    m.putAll(map(f.getValue()));
                    merged.put(f.getKey(), m);
                }
                if (req.get("main") instanceof Map) merged.putAll(map(req.get("main")));
                else if (it.get("main") instanceof Map) {          // a flat update of an item kept with main: main's fields too
                    Map<String, Object> m = new LinkedHashMap<>(map(it.get("main")));
                    for (Map.Entry<String, Object> f : req.entrySet()) if (m.containsKey(f.getKey())) m.put(f.getKey(), f.getValue());
                    merged.put("main", m);
                }
                req = merged;
            } else {
                it = single(userId, module, noun);
                if (path.equals("user/updateUserInfoDetailNew")) {         // the person's profile also names the user
                    Map<String, Object> m = req.get("main") instanceof Map ? map(req.get("main")) : req;
                    if (!str(m.get("name")).isEmpty()) user.put("userName", m.get("name"));
                    if (!str(m.get("logo")).isEmpty()) user.put("headImgUrl", m.get("logo"));
                }
            }
            if (path.equals("user/updateUserEnterpriseInfoDetailNew") && !(req.get("main") instanceof Map)) {   // 企业入驻 sends it flat: kept under
                Map<String, Object> main = new LinkedHashMap<>(map(it.get("main")));                          // main, where both screens read it
                main.putAll(req);
                req = Collections.singletonMap("main", main);
            }
            it.putAll(req);
            it.put("refreshTs", now("yyyy-MM-dd HH:mm:ss"));
            Map<String, Object> r = reply("200", "保存成功", null);
            if (path.equals("user/updateUserInfoDetailNew")) r.put("infoFlag", true);          // profile now complete
            if (path.equals("user/updateUserEnterpriseInfoDetailNew")) {
                r.put("entInfoFlag", true);
                r.put("confirmFlag", String.valueOf(!confirmation(userId, "enterpriseconfirm").isEmpty()));
            }
            return r;
        }
        if (name.matches("(publish|add|create|commit|post|send|apply)\\w*|\\w*(Create|Add|Commit|Confirm|Apply|Suggestion|Pay)(New)?")) {
            if (req.get("main") instanceof Map) req.putAll(map(req.get("main")));   // forms nest the item in "main": lists read it flat
            Map<String, Object> it = store(module, noun, user, req);
            for (Object lib : map(data.get("librarySubTitles")).values()) {     // the library sub-tab of the kind published (form or party):
                for (Object o : list(lib)) {                                   // its lists asked with that subId keep to it
                    String kind = str(map(o).get("kind"));
                    if (kind.equals(noun) || kind.equals(str(it.get("userRole")))) it.put("subId", map(o).get("subId"));
                }
            }
            Map<String, Object> r = reply("200", "提交成功", name.endsWith("ReportLaw") ? it.get("id")     // a law report: its order id
                    : name.contains("Report") ? it.get("detailUrl") : clean(it));
            if (name.endsWith("Confirm")) r.put("infoFlag", !single(userId, "user", "").isEmpty());   // real-name confirmations: profile complete?
            return r;
        }
        if (name.matches("(?i)(detail|view|find)\\w*|\\w*(Detail|Info|View)(New|W)?")) {
            Map<String, Object> it = find(id.isEmpty() ? firstValue(req) : id);
            if (it != null) viewed(it, user);
            if (it != null) return reply("200", "获取成功", clean(it));
            if (!id.isEmpty()) return reply("500", "数据不存在", null);
            Map<String, Object> d = user == null ? new LinkedHashMap<String, Object>() : profile(user);
            d.putAll(single(userId, module, noun));
            if (path.matches("user/viewUser(Enterprise)?InfoDetailNew") && d.get("main") instanceof Map) {   // names of the saved codes
                Map<String, Object> main = new LinkedHashMap<>(map(d.get("main")));
                main.put("sexName", "0".equals(main.get("sex")) ? "男" : "1".equals(main.get("sex")) ? "女" : "");
                main.put("addressName", regionName(str(main.get("address"))));
                main.put("industryName", refNames(str(main.get("industry"))));
                main.put("industryPositionNeedName", refNames(str(main.get("industryPositionNeed"))));
                d.put("main", main);
            }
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
            // The code is only printed and kept for lastCode, so no text message reaches the
            // phone, whereas the app's server sends it by SMS as the reply says.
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

    // ------------------------------------------------------------------ risk tab, messages, deliveries, orders (J30-J35)

    /**
     * Monitored companies and their reports, notices and chat sessions, project deliveries, orders with bank
     * transfers, invoices. Chat sessions are named by their two members ("S" + both userIds); what a user has read
     * is kept per session / notice kind. Orders are made by the pay pages (createOrder) and stay unpaid here.
     */
    private static Map<String, Object> riskMessageOrder(String path, Map<String, String> query, Map<String, Object> req,
                                                       Map<String, Object> user, String userId) {
        String module = path.contains("/") ? path.substring(0, path.indexOf('/')) : "";
        Map<String, Object> read = single(userId, "message", "read");
        Map<String, Object> d = new LinkedHashMap<>();
        switch (path) {
            case "entCompany/upDownCompanyAdd":
            case "entCompany/companyAddPc":                                    // the same add from the PC console
                store(module, "monitor", user, req).put("monitored", true);     // 全部企业's rows offer to stop it (unmonitorPc removes it)
                return reply("200", "添加监控成功", null);
            case "entCompany/monitorList":
            case "entCompany/monitorListPc":
            case "entCompany/companyListPc":
                return rows(path, query, req, related(module, "monitor", userId, true));
            case "entCompany/monitorCount":
                return reply("200", "获取成功", String.valueOf(related(module, "monitor", userId, true).size()));
            case "entCompany/reportListAll":
            case "entCompany/reportListAllPc": {                               // a fundamentals report for each monitored company
                List<Object> reports = new ArrayList<>();
                for (Map<String, Object> m : related(module, "monitor", userId, true)) {
                    Map<String, Object> r = pick(m, "id", "companyName", "title", "identity");   // identity: the PC tabs filter by it
                    r.put("reportName", "基本面报告");
                    reports.add(r);
                }
                return rows(path, query, req, reports);
            }
            case "entReport/userReportList":                                   // the user's reports (orderReport), of a kind if named
            case "entCompany/reportListDetail":                                // ... of one company
                return rows(path, query, req, owned("entReport", "report", userId));
            case "entReport/userToAuthList": {                                 // 待授权: reports waiting for their company's authorisation
                List<Map<String, Object>> waiting = owned("entReport", "report", userId);
                waiting.removeIf(r -> !"23".equals(r.get("authFlag")));
                return rows(path, query, req, waiting);
            }
            case "entReport/userReportListDetail": {                           // a report's finished versions, newest first
                Map<String, Object> r = find(str(req.get("id")));
                if (r == null || !userId.equals(r.get("_owner"))) return reply("500", "报告不存在", null);
                List<Object> versions = new ArrayList<>();
                for (Object t : list(r.get("reportTask"))) {
                    Map<String, Object> v = clean(r);
                    v.remove("reportTask");
                    v.putAll(map(t));
                    versions.add(0, v);
                }
                d.put("reportList", versions);
                return reply("200", "获取成功", d);
            }
            case "entReport/postReport": {                                     // a report forwarded to a company: kept apart from the reports
                Map<String, Object> r = find(str(req.get("id")));
                if (r == null || !userId.equals(r.get("_owner"))) return reply("500", "报告不存在", null);
                store(module, "reportforward", user, req);
                return reply("200", "提交成功", null);
            }
            case "user/userDashboardInfo": {                                   // red points: unread visitors (意向客户), unread chats (潜在客户)
                Map<String, Object> info = overlay(map(map(data.get("api")).get(path)), user, userId);
                info.put("contactCustomerFlag", false);
                info.put("maybeCustomerFlag", false);
                for (Object o : list(map(riskMessageOrder("message/userMessageCenter", query, req, user, userId).get("data")).get("items"))) {
                    if (count(map(o).get("newCount")) == 0) continue;
                    if ("82000".equals(map(o).get("type"))) info.put("contactCustomerFlag", true);
                    if ("850000".equals(map(o).get("type"))) info.put("maybeCustomerFlag", true);
                }
                return reply("200", "获取成功", info);
            }
            case "message/userMessageCenter":
            case "message/userMessageCenterRefresh": {
                List<Object> entries = new ArrayList<>();
                for (Object o : list(data.get("messageCenter"))) {              // 系统通知, 谁看了我, 项目投递
                    Map<String, Object> e = new LinkedHashMap<>(map(o));
                    List<Map<String, Object>> ns = notices(userId, str(e.get("type")));
                    if (!ns.isEmpty()) e.putAll(pick(ns.get(ns.size() - 1), "content", "time"));
                    e.put("newCount", String.valueOf(ns.size() - count(read.get(e.get("type")))));
                    entries.add(e);
                }
                for (String sid : sessions(userId)) {
                    List<Map<String, Object>> ms = chat(sid);
                    if (ms.size() <= count(read.get("hide:" + sid))) continue;   // cleaned, nothing new since
                    Map<String, Object> last = ms.get(ms.size() - 1), other = other(sid, userId);
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("sessionId", sid);
                    e.put("type", "850000");
                    e.put("title", other.get("userName"));
                    e.put("icon", other.get("headImgUrl"));
                    e.put("content", "text".equals(last.get("type")) ? last.get("content") : last.get("title"));
                    e.put("time", last.get("time"));
                    int fresh = 0;                                             // the other's messages not read yet
                    for (Map<String, Object> m : ms.subList(Math.min(count(read.get(sid)), ms.size()), ms.size())) if (!userId.equals(m.get("_owner"))) fresh++;
                    e.put("newCount", String.valueOf(fresh));
                    entries.add(e);
                }
                d.put("items", entries);
                d.put("refreshTs", "30");
                return unpaid(reply("200", "获取成功", d));
            }
            case "message/userMessageList":
            case "message/userNewMessageRefreshList": {
                String sid = str(req.get("sessionId"));
                if (sid.isEmpty()) {                                           // a kind of notices, newest first
                    String type = str(req.get("type"));
                    List<Map<String, Object>> ns = notices(userId, type);
                    List<Object> out = new ArrayList<>();
                    for (int i = 0; i < ns.size(); i++) {
                        Map<String, Object> n = clean(ns.get(i));
                        n.put("isNew", String.valueOf(i >= count(read.get(type))));
                        out.add(n);
                    }
                    return unpaid(rows(path, query, req, out));
                }
                if (peer(sid, userId).isEmpty()) return reply("500", "会话不存在", null);
                List<Map<String, Object>> ms = chat(sid);
                int n = ms.size(), p = count(req.get("currentPage")), from = count(read.get(sid));
                List<Object> lines = new ArrayList<>();                          // a page counts back from the newest
                for (Map<String, Object> m : path.endsWith("RefreshList") ? ms.subList(Math.min(from, n), n)
                        : ms.subList(Math.max(0, n - (p + 1) * PAGE_SIZE), Math.max(0, n - p * PAGE_SIZE))) {
                    Map<String, Object> l = clean(m);
                    l.put("isSelf", String.valueOf(userId.equals(m.get("_owner"))));
                    l.put("userLogo", str(userById(str(m.get("_owner"))).get("headImgUrl")));
                    lines.add(l);
                }
                read.put(sid, n);
                Map<String, Object> other = other(sid, userId);
                d.put("sessionName", other.get("userName"));
                d.put("to", other.get("userId"));
                d.put("refreshTs", "30");
                d.put("messageItemList", lines);
                return reply("200", "获取成功", d);
            }
            case "message/sendPersonalMessage":
            case "message/sendProjectMessage": {
                String sid = str(req.get("sessionId"));
                String to = sid.isEmpty() ? str(req.get("to")) : peer(sid, userId);
                if (userById(to).isEmpty() || to.equals(userId)) return reply("500", "会话不存在", null);
                sid = "S" + (userId.compareTo(to) < 0 ? userId + "_" + to : to + "_" + userId);
                Map<String, Object> m = new LinkedHashMap<>(req);
                m.put("sessionId", sid);
                m.put("to", to);
                m.put("time", now("yyyy-MM-dd HH:mm"));
                Map<String, Object> item = path.endsWith("ProjectMessage") ? find(str(req.get("content"))) : null;
                if (item != null) {                                            // a card of the item: project, business or movement
                    m.put("type", "businessmovement".equals(item.get("_noun")) ? "movement" : "business".equals(item.get("_module")) ? "business" : "project");
                    m.put("contentId", item.get("id"));
                    m.put("title", item.get("title"));
                    m.put("content", firstNonEmpty(item, "moneyAmount", "detail"));
                }
                Map<String, Object> s = store("message", "chat", user, m);
                s.put("detailUrl", item == null ? "" : item.get("detailUrl"));
                return reply("200", "发送成功", path.endsWith("ProjectMessage") ? sid : null);
            }
            case "message/cleanUnreadFlag": {
                String type = str(req.get("type"));
                for (Object o : list(data.get("messageCenter"))) {
                    String t = str(map(o).get("type"));
                    if (type.isEmpty() || type.equals(t)) read.put(t, notices(userId, t).size());
                }
                if (type.isEmpty()) for (String sid : sessions(userId)) read.put(sid, chat(sid).size());
                return reply("200", "清理成功", null);
            }
            case "message/cleanSession": {
                String sid = str(req.get("sessionId"));
                read.put(sid, chat(sid).size());
                read.put("hide:" + sid, chat(sid).size());
                return reply("200", "清理成功", null);
            }
            case "project/userToPostProjectList": {                            // the user's own financing / capital / asset items
                List<Object> ps = new ArrayList<>();
                for (Map<String, Object> it : related(module, "", userId, true)) {
                    if (!str(it.get("_noun")).matches("\\w*(financing|capital|assetdeal)")) continue;
                    Map<String, Object> p = clean(it);
                    p.put("money", it.get("moneyAmount"));
                    ps.add(p);
                }
                return rows(path, query, req, ps);
            }
            case "project/postProject": {                                      // my projects sent to another's item
                Map<String, Object> target = find(str(req.get("postToId")));
                if (target == null) return reply("500", "投递对象不存在", null);
                int n = 0;
                for (String id : str(req.get("id")).split(",")) {
                    Map<String, Object> p = find(id.trim());
                    if (p == null || !userId.equals(p.get("_owner"))) continue;
                    Map<String, Object> t = pick(p, "title", "companyName");
                    t.put("money", p.get("moneyAmount"));
                    t.put("projectId", p.get("id"));
                    t.put("postToId", target.get("id"));
                    t.put("postTs", now("yyyy-MM-dd HH:mm"));
                    t.put("content", "收到项目投递：" + p.get("title"));
                    t.put("time", t.get("postTs"));
                    t.put("readState", "0");
                    t.put("userLogo", user.get("headImgUrl"));
                    Map<String, Object> s = store(module, "delivery", user, t);
                    s.put("detailUrl", p.get("detailUrl"));
                    s.put("_to", target.get("_owner"));
                    s.put("_type", "83000");
                    n++;
                }
                return n == 0 ? reply("500", "请选择需要投递的项目！", null) : reply("200", "投递成功", null);
            }
            case "project/userReceivedProject":
                return rows(path, query, req, notices(userId, "83000"));
            case "project/userPostedProject":
                return rows(path, query, req, related(module, "delivery", userId, true));
            case "order/createOrder": {                                        // the pay pages' call: an unpaid order of a product
                Map<String, Object> o = null;
                for (Object p : list(data.get("vipProducts"))) if (str(req.get("productId")).equals(map(p).get("productId"))) o = new LinkedHashMap<>(map(p));
                if (o == null) return reply("500", "产品不存在", null);
                o.put("payPrice", o.get("orderAmount"));
                o.put("time", now("yyyy-MM-dd HH:mm"));
                o.put("state", "0");
                o.put("payState", "0");
                o.put("payStateName", "待支付");
                o.put("viewName", "去支付");
                Map<String, Object> s = store(module, "order", user, o);
                s.put("orderId", s.get("id"));
                s.put("detailUrl", "vip/vipInfoPage?orderId=" + s.get("id"));
                return reply("200", "下单成功", s.get("id"));
            }
            case "order/userOrderList":
            case "order/billAbleOrderList": {                                  // billable: paid and not invoiced yet
                List<Map<String, Object>> os = related(module, "order", userId, true);
                int paid = 0;
                for (Map<String, Object> o : os) if ("1".equals(o.get("state"))) paid++;
                if (path.endsWith("billAbleOrderList")) {
                    os = new ArrayList<>(os);
                    os.removeIf(o -> !"1".equals(o.get("state")) || o.containsKey("billId"));
                }
                d.put("payedCount", String.valueOf(paid));
                d.put("unpayedCount", String.valueOf(related(module, "order", userId, true).size() - paid));
                d.put("orderList", rows(path, query, req, os).get("data"));
                return reply("200", "获取成功", d);
            }
            case "order/vipProductInfo": {
                Map<String, Object> o = find(str(req.get("orderId")));
                if (o == null || !userId.equals(o.get("_owner"))) return reply("500", "订单不存在", null);
                Map<String, Object> product = new LinkedHashMap<>();
                product.put("productSnapShot", Collections.singletonList(pick(o, "productName", "productDesc")));
                product.put("orderAmount", o.get("orderAmount"));
                d.put("product", product);
                d.put("bankInfo", data.get("bankInfo"));
                return reply("200", "获取成功", d);
            }
            case "order/bankPay": {                                            // kept for a check by hand: the order stays unpaid
                Map<String, Object> o = find(str(req.get("orderId")));
                if (o == null || !userId.equals(o.get("_owner"))) return reply("500", "订单不存在", null);
                store(module, "bankpay", user, req);
                return reply("200", "转账信息已提交,请等待审核", null);
            }
            case "bill/billTitleList": {                                       // titles are edited and deleted by titleId
                List<Object> ts = new ArrayList<>();
                for (Map<String, Object> t : owned(module, "billtitle", userId)) {
                    t.put("titleId", t.get("id"));
                    ts.add(t);
                }
                return rows(path, query, req, ts);
            }
            case "bill/addBillTitle":                                          // an edit names its title by titleId
                if (!str(req.get("titleId")).isEmpty()) req.put("id", req.get("titleId"));
                return reply("200", "提交成功", clean(store(module, "billtitle", user, req)));
            case "bill/userBillList":                                          // the user's invoices, not the titles
                return rows(path, query, req, owned(module, "bill", userId));
            case "bill/sendBill": {                                            // an issued invoice is sent again to its e-mail
                Map<String, Object> b = find(str(req.get("id")));
                if (b == null || !userId.equals(b.get("_owner"))) return reply("500", "发票不存在", null);
                if (!"开票成功".equals(b.get("state"))) return reply("500", "发票尚未开具", null);
                return reply("200", "发票已重新发送至" + b.get("recEmail"), null);
            }
            case "res/bankPayImageDel": {                                      // one transfer voucher, named by its path
                int n = 0;
                for (Map<String, Object> f : owned(module, "bankpayimage", userId)) {
                    if (str(req.get("name")).equals(f.get("accessPath")) && items.remove(f)) n++;
                }
                return n > 0 ? reply("200", "删除成功", null) : reply("500", "数据不存在或已删除", null);
            }
            case "bill/addBill": {
                List<Map<String, Object>> os = new ArrayList<>();
                StringBuilder names = new StringBuilder();
                for (String id : str(req.get("orderId")).split(",")) {
                    Map<String, Object> o = find(id.trim());
                    if (o == null || !userId.equals(o.get("_owner")) || !"1".equals(o.get("state")) || o.containsKey("billId")) {
                        return reply("500", "订单不可开票", null);
                    }
                    os.add(o);
                    names.append(names.length() == 0 ? "" : "、").append(str(o.get("productName")));
                }
                Map<String, Object> b = store(module, "bill", user, req);
                b.put("invoiceId", b.get("id"));
                b.put("amount", req.get("totalAmount"));
                b.put("content", names.toString());
                b.put("state", "审核中...");                                    // the app's names: 审核中... / 开票成功 / 开票失败
                b.put("createTs", now("yyyy-MM-dd HH:mm"));
                for (Map<String, Object> o : os) o.put("billId", b.get("id"));
                return reply("200", "发票申请已提交", null);
            }
            default:
                return null;
        }
    }

    /** For tests only: an order's payment is confirmed (as a bank transfer checked by hand would be). */
    public static void confirmPayment(String orderId) {
        Map<String, Object> o = find(orderId);
        o.put("state", "1");
        o.put("payState", "2");
        o.put("payStateName", "已支付");
        o.put("viewName", "");
    }

    /** For tests only: the invoice is issued (as the back office does once it has made it). */
    public static void issueInvoice(String billId) {
        find(billId).put("state", "开票成功");
    }

    /** For tests only: a report the user ordered and paid for on the report page, as the back office records it;
     *  it waits for the company's authorisation (authFlag 23). Returns its id. */
    public static String orderReport(String phone, String companyName, String reportType) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (Object t : list(map(data.get("api")).get("entCompany/shaiXuan"))) if (reportType.equals(map(t).get("id"))) r.put("reportName", map(t).get("name"));
        r.put("title", r.get("reportName"));
        r.put("companyName", companyName);
        r.put("reportType", reportType);
        r.put("typeIcon", "img/icon.png");
        r.put("line1", companyName);
        r.put("line2", now("yyyy-MM-dd"));
        r.put("authFlag", "23");
        r.put("reportTask", new ArrayList<Object>());
        Map<String, Object> s = store("entReport", "report", users.get(phone), r);
        s.put("authUrl", "entReport/reportAuthPage?id=" + s.get("id"));
        return str(s.get("id"));
    }

    /** For tests only: the company authorised the report (on its authorisation page); it is being made (authFlag 15). */
    public static void authoriseReport(String reportId) {
        find(reportId).put("authFlag", "15");
    }

    /** For tests only: the back office finished the report (authFlag 11) with a version to preview and download. */
    @SuppressWarnings("unchecked")
    public static void completeReport(String reportId) {
        Map<String, Object> r = find(reportId), t = new LinkedHashMap<>();
        t.put("previewUrl", "entReport/reportPreviewPage?id=" + reportId);
        t.put("downloadUrl", "entReport/reportPreviewPage?id=" + reportId + "&format=pdf");
        t.put("line2", now("yyyy-MM-dd HH:mm"));
        ((List<Object>) r.get("reportTask")).add(t);
        r.put("authFlag", "11");
    }

    /** A PNG of the QR code of the text: 6 pixels a module, black on white, with zxing's quiet zone. */
    private static byte[] qrPng(String text) {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0);
            int s = 6;
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth() * s, m.getHeight() * s, java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, m.get(x / s, y / s) ? 0xFF000000 : 0xFFFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("QR code: " + e, e);
        }
    }

    /** A page of these rows, newest first, as lists answer. */
    private static Map<String, Object> rows(String path, Map<String, String> query, Map<String, Object> req, List<?> rows) {
        List<Object> all = new ArrayList<>(rows);
        Collections.reverse(all);
        return listReply(path, query, req, "-", "-", "", all);
    }

    /** No one pays here: the pages that read a member flag see none. */
    private static Map<String, Object> unpaid(Map<String, Object> r) {
        r.put("vipFlag", "false");
        r.put("vipUrl", "vip/vipInfoPage");
        return r;
    }

    /** The user's notices of a kind, oldest first: data.json's system notices, then the stored ones sent to the user. */
    private static List<Map<String, Object>> notices(String userId, String type) {
        List<Map<String, Object>> ns = new ArrayList<>();
        for (Object o : list(data.get("notices"))) if (type.equals(map(o).get("type"))) ns.add(map(o));
        synchronized (items) {
            for (Map<String, Object> it : items) if (userId.equals(it.get("_to")) && type.equals(it.get("_type"))) ns.add(it);
        }
        return ns;
    }

    /** The messages of a chat session, oldest first. */
    private static List<Map<String, Object>> chat(String sid) {
        List<Map<String, Object>> ms = new ArrayList<>();
        synchronized (items) {
            for (Map<String, Object> it : items) if ("chat".equals(it.get("_noun")) && sid.equals(it.get("sessionId"))) ms.add(it);
        }
        return ms;
    }

    private static java.util.Set<String> sessions(String userId) {
        java.util.Set<String> ss = new java.util.LinkedHashSet<>();
        synchronized (items) {
            for (Map<String, Object> it : items) {
                if ("chat".equals(it.get("_noun")) && (userId.equals(it.get("_owner")) || userId.equals(it.get("to")))) ss.add(str(it.get("sessionId")));
            }
        }
        return ss;
    }

    /** The other member of a session "S<userId>_<userId>", or "" when the user is not in it. */
    private static String peer(String sid, String userId) {
        String[] two = sid.startsWith("S") ? sid.substring(1).split("_") : new String[0];
        return two.length != 2 ? "" : two[0].equals(userId) ? two[1] : two[1].equals(userId) ? two[0] : "";
    }

    private static Map<String, Object> other(String sid, String userId) {
        return userById(peer(sid, userId));
    }

    private static Map<String, Object> userById(String userId) {
        for (Map<String, Object> u : users.values()) if (userId.equals(u.get("userId"))) return u;
        return new LinkedHashMap<>();
    }

    private static int count(Object o) {
        return str(o).isEmpty() ? 0 : (int) Double.parseDouble(str(o));
    }

    /** A detail read by someone other than its publisher tells the publisher (谁看了我, 82000). */
    private static void viewed(Map<String, Object> it, Map<String, Object> user) {
        String owner = str(it.get("_owner"));
        if (user == null || owner.isEmpty() || owner.equals(user.get("userId"))) return;
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("content", "查看了您发布的：" + str(it.get("title")));
        v.put("contentId", it.get("id"));
        v.put("contentType", it.get("_module"));
        v.put("userLogo", user.get("headImgUrl"));
        v.put("time", now("yyyy-MM-dd HH:mm"));
        Map<String, Object> s = store("message", "view", user, v);
        s.put("_to", owner);
        s.put("_type", "82000");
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
            if (str(it.get("userName")).isEmpty()) it.put("userName", user == null ? "" : user.get("userName"));   // a name the form sent is kept
            it.put("pubDate", now("yyyy-MM-dd"));
            it.put("detailUrl", module + "/detailPage?id=" + it.get("id"));
            Map<String, Object> target = req.size() == 1 ? find(id) : null;    // a follow ({id} alone) shows what it follows
            if (target != null) for (String k : new String[]{"title", "detailUrl"}) it.put(k, target.get(k));
            items.add(it);
        }
        if (!it.containsKey("title")) it.put("title", firstNonEmpty(it, "name", "companyName", "projectName", "content"));
        return it;
    }

    /** The user's latest real-name confirmation of this kind (res/realNameConfirm, res/enterpriseConfirm), or empty. */
    private static Map<String, Object> confirmation(String userId, String noun) {
        Map<String, Object> c = new LinkedHashMap<>();
        synchronized (items) {
            for (Map<String, Object> it : items) if (userId.equals(it.get("_owner")) && noun.equals(it.get("_noun"))) c = it;
        }
        return c;
    }

    /** Whose company the user is in: their own if they settled one in (企业入驻), else that of the manager who added
     *  their phone as a member (会员管理); "" if none. */
    private static String companyOwner(Map<String, Object> user) {
        String owner = str(user.get("userId"));
        if (!companyName(owner).isEmpty()) return owner;
        owner = "";
        synchronized (items) {
            for (Map<String, Object> it : items) {
                if ("entCompany".equals(it.get("_module")) && "employee".equals(it.get("_noun"))
                        && str(user.get("phone")).equals(str(it.get("phoneNum")))) owner = str(it.get("_owner"));
            }
        }
        return owner;
    }

    /** The company name a user settled in with (flat from 企业入驻, under "main" from 完善资料). */
    private static String companyName(String userId) {
        Map<String, Object> e = single(userId, "user", "enterprise");
        return str((e.get("main") instanceof Map ? map(e.get("main")) : e).get("name"));
    }

    /** The stored items of exactly this module and noun that the owner made, oldest first. */
    private static List<Map<String, Object>> owned(String module, String noun, String owner) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (items) {
            for (Map<String, Object> it : items) {
                if (module.equals(it.get("_module")) && noun.equals(it.get("_noun")) && owner.equals(it.get("_owner"))) out.add(it);
            }
        }
        return out;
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
        String kw = firstNonEmpty(req, "keyWord", "keyword", "keyWords");
        List<Object> hits = new ArrayList<>();
        for (Object o : all) {
            Map<String, Object> it = map(o);
            boolean ok = kw.isEmpty() || GSON.toJson(new ArrayList<>(it.values())).contains(kw);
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

    /** The six "name：content" lines of a publication row, from what was published. */
    private static List<Object> contents(Map<String, Object> it) {
        String money = str(it.get("moneyAmount")) + (str(it.get("moneyAmount")).isEmpty() ? "" : refName(str(it.get("moneyUnit"))));
        String[] rows = {"企业名称", firstNonEmpty(it, "companyName", "enterpriseName", "userName"), "类型", refName(firstNonEmpty(it, "mainType", "projectType", "industry")),
                "地区", regionName(str(it.get("area"))), "金额", money, "方式", refName(firstNonEmpty(it, "someStyle", "situation", "industryPosition")),
                "发布时间", str(it.get("pubDate"))};
        List<Object> cs = new ArrayList<>();
        for (int i = 0; i < rows.length; i += 2) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("name", rows[i]);
            c.put("content", rows[i + 1]);
            cs.add(c);
        }
        return cs;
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
        if (name.endsWith("Ocr")) {                                             // no text recognition: the picture only
            first.remove("name");
            return reply("200", "识别完成", first);
        }
        if (name.matches("\\w*(Logo|leogEntFile)Upload")) return reply("200", "上传成功", first.get("accessPath"));
        if (name.equals("bankPayImageUpload")) return reply("200", "上传成功", Collections.singletonList(first.get("accessPath")));   // the voucher's path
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
        boolean isPage = path.startsWith("protocol/") ? text != null : path.matches(".*(Page\\w*|\\.html)"
                + "|tracing/monitorChartSmall|land/landProjectSelect|deposit/myTokenDepositOrder");   // web pages named otherwise
        if (!isPage) return null;
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(esc(name)).append("</title></head><body>");
        sb.append(text != null ? text : "<h3>" + esc(name) + "</h3>");
        if (path.equals("land/landProjectSelect")) return sb.append(landProjects(query)).append("</body></html>").toString();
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
            Map<String, Object> me = user(query.get("token"));            // "my" pages: the user whose token the page's script hands on
            boolean follows = path.equals("monitor/userFollowObjectListPage");     // 我的收藏: the user's follows
            boolean mine = follows || query.containsKey("userId") || name.matches("(user|my)[A-Z]\\w*") || "my".equals(query.get("type"));
            String owner = query.containsKey("userId") ? query.get("userId") : me == null ? "" : str(me.get("userId"));
            List<Map<String, Object>> its = mine && owner.isEmpty() ? new ArrayList<Map<String, Object>>()
                    : follows ? owned(module, "chainprojectmonitor", owner) : related(module, noun(name), owner, mine);
            if (mine && owner.isEmpty() && !query.containsKey("token")) {   // as the real pages do: ask the app for its token (getUserIdFromAndroid)
                sb.append("<script>if(window.Android)location.replace(location.href+(location.search?'&':'?')+'token='+Android.getUserIdFromAndroid())</script>");
            }
            sb.append("<ul>");
            for (Map<String, Object> it : its) {
                sb.append("<li><a href=\"/").append(esc(str(it.get("detailUrl")))).append("\">")
                        .append(esc(str(it.get("title")))).append("</a> ").append(esc(str(it.get("pubDate")))).append("</li>");
            }
            sb.append(its.isEmpty() ? "<li>暂无数据</li>" : "").append("</ul>");
        }
        return sb.append("</body></html>").toString();
    }

    /**
     * 项目导入: data.json's land projects in the city sent (ucity) whose 项目, 企业, 竞得人, 地址 and 面积 hold the
     * keywords sent in that order ("keyWords=项目,企业,竞得人,地址,面积"); a row hands its data to Android.setLandProjectData.
     */
    private static String landProjects(Map<String, String> query) {
        String[] kw = (str(query.get("keyWords")) + ",,,,").split(",", -1);
        String[] keys = {"xmName", "kfsName", "winner", "tdAddress", "tdArea"};
        String city = str(query.get("ucity")).replaceAll("^null$|0+$", "");
        StringBuilder sb = new StringBuilder("<ul>");
        int n = 0;
        for (Object o : list(map(data.get("api")).get("land/landProjectSelect"))) {
            Map<String, Object> p = map(o);
            boolean ok = str(p.get("area")).startsWith(city);
            for (int i = 0; i < keys.length; i++) ok &= str(p.get(keys[i])).contains(kw[i].trim());
            if (!ok) continue;
            StringBuilder args = new StringBuilder();
            for (String k : new String[]{"xmId", "kfsName", "xmName", "landLng", "landLat", "landType", "landTypeName", "tdAddress", "tdArea", "ronJiLv", "tdUnitPrice", "jzzArea"}) {
                args.append(args.length() == 0 ? "'" : ",'").append(esc(str(p.get(k)).replace("'", ""))).append("'");
            }
            sb.append("<li><a href=\"#\" onclick=\"Android.setLandProjectData(").append(args).append(");return false;\">")
                    .append(esc(str(p.get("xmName")))).append("</a> ").append(esc(str(p.get("kfsName")))).append(" ")
                    .append(esc(str(p.get("tdAddress")))).append("</li>");
            n++;
        }
        return sb.append(n == 0 ? "<li>暂无数据</li>" : "").append("</ul>").toString();
    }

    /** The name data.json gives this id (a picker's prParId, a type's sid), else the value itself. */
    private static String refName(String id) {
        for (Object ref : map(data.get("api")).values()) {
            for (Object o : list(ref)) {
                if (!id.isEmpty() && (id.equals(str(map(o).get("prParId"))) || id.equals(str(map(o).get("sid"))))) return firstNonEmpty(map(o), "parameterName", "name");
            }
        }
        return id;
    }

    /** The reference risk events (data.json) of a company. */
    private static List<Object> riskEvents(String companyName) {
        List<Object> out = new ArrayList<>();
        for (Object e : list(data.get("riskEvents"))) if (companyName.equals(map(e).get("companyName"))) out.add(e);
        return out;
    }

    /** Names of comma-separated ids, as the pickers join them ("房地产、金融"). */
    private static String refNames(String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) if (!id.isEmpty()) names.add(refName(id));
        return String.join("、", names);
    }

    /** "江苏省-南京市-玄武区" for a district id, as the region picker shows it; "" when unknown. */
    private static String regionName(String id) {
        for (Object p : list(data.get("regions"))) {
            for (Object c : list(map(p).get("subClassList"))) {
                for (Object d : list(map(c).get("subClassList"))) {
                    if (id.equals(str(map(d).get("id")))) return map(p).get("name") + "-" + map(c).get("name") + "-" + map(d).get("name");
                }
            }
        }
        return "";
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
