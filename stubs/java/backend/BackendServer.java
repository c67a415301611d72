/*
 * Stand-in for the app's backend server: every URL in Mode/ and the photo uploads. Replies are
 * {"code":200,"msg":..,"data":..}; a refused request gets code 400 and a msg saying why. State
 * lives in memory, seeded at start from a JSON data file; placeholder images (/img/*) and uploaded
 * files (/uploads/*) are served by this server itself. No SMS is sent: each code made is printed as
 * "SMS code for <tel>: 123456". The server's back office (review, order handling) has no screen in
 * the app, so it is offered here as admin requests (JSON POST, any host):
 *   /admin/review {id, status (3 or 4), msg}      /admin/acceptOrder {orderId, groupId}
 *   /admin/finishOrder {orderId}                   /admin/smsCode {tel} -> data: the last code
 *   /admin/user {id} -> data: the stored user record
 *
 * Run it in its own JVM (the app's hosts are mapped to 127.0.0.1 by stubs/hosts; routing is by path):
 *   java -cp target/classes:<gson-2.10.1.jar> backend.BackendServer
 * It listens on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS) and prints "backend ready".
 * System properties: backend.data (default stubs/backend-data.json), backend.keystore (PKCS12,
 * password "changeit", default target/tls/server.p12).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    static final String IMG = "https://app.upload-service.example/img/placeholder.png";
    /** Text fields of a user's profile: "" until postUserInfo stores them. */
    static final String[] PROFILE = {"username", "idCardFront", "idCardBehind", "fullAddress", "shopName",
            "licenseImg", "lng", "lat", "address", "contact"};

    final JsonObject db;
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final byte[] placeholder;
    final Random random = new Random();

    BackendServer(JsonObject db) throws Exception {
        this.db = db;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3F51B5));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        placeholder = png.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        char[] pw = "changeit".toCharArray();
        JsonObject db;
        try (FileReader r = new FileReader(System.getProperty("backend.data", "stubs/backend-data.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        BackendServer b = new BackendServer(db);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/tls/server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", b::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("backend ready");
    }

    void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            byte[] out;
            int status = 200;
            synchronized (this) {
                out = path.startsWith("/img/") ? placeholder : files.get(path);
                if (out == null) {
                    JsonObject reply = reply(path, ex, in);
                    if (reply == null) {
                        status = 404;
                        reply = result(404, "未知接口 " + path);
                    }
                    out = reply.toString().getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                } else {
                    ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
                }
            }
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The reply to one request, or null for an unknown path. */
    JsonObject reply(String path, HttpExchange ex, byte[] in) {
        String key = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
        if (key.equals("common/uploadImgs")) {
            return upload(ex, in);
        }
        String body = new String(in, StandardCharsets.UTF_8).trim();
        JsonObject q = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        JsonObject u;
        JsonObject o;
        switch (key) {
            case "guard/getphoneCode": {
                String tel = s(q, "tel");
                if (tel.isEmpty()) return no("请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(tel, code);
                System.out.println("SMS code for " + tel + ": " + code);
                return ok("验证码已发送", null);
            }
            case "user/register": {
                String tel = s(q, "tel");
                String family = i(q, "type") == 2 ? s(q, "familyCode") : "";
                if (!codeOk(q)) return no("验证码错误");
                if (first("users", x -> s(x, "tel").equals(tel)) != null) return no("该手机号已注册");
                if (s(q, "password").isEmpty()) return no("请输入密码");
                if (i(q, "type") == 2 && (family.isEmpty() || first("users", x -> s(x, "familyCode").equals(family)) == null)) {
                    return no("家庭码不存在");
                }
                int id = nextId("users");
                u = new JsonObject();
                u.addProperty("id", id);
                u.addProperty("tel", tel);
                u.addProperty("password", s(q, "password"));
                u.addProperty("region", s(q, "region"));
                u.addProperty("type", i(q, "type"));
                u.addProperty("status", 1);
                u.addProperty("statusMsg", "");
                u.addProperty("im_id", "u" + id);
                u.addProperty("phone_id", id);
                u.addProperty("gender", 0);
                u.addProperty("avatar", IMG);
                for (String f : PROFILE) u.addProperty(f, "");
                u.addProperty("familyCode", family);
                u.addProperty("serviceIm", s(db, "defaultServiceIm"));
                u.add("suggestions", new JsonArray());
                db.getAsJsonArray("users").add(u);
                return ok("注册成功", null);
            }
            case "user/login": {
                u = first("users", x -> s(x, "tel").equals(s(q, "tel")));
                if (u == null) return no("该手机号未注册");
                if (!codeOk(q)) return no("验证码错误");
                if (!s(u, "password").equals(s(q, "password"))) return no("密码错误");
                return ok("登录成功", pick(u, "id", "im_id", "phone_id", "status", "type", "statusMsg>status_msg"));
            }
            case "user/changePwd": {
                u = first("users", x -> s(x, "tel").equals(s(q, "tel")));
                if (u == null) return no("该手机号未注册");
                if (!codeOk(q)) return no("验证码错误");
                if (s(q, "password").isEmpty()) return no("请输入密码");
                u.addProperty("password", s(q, "password"));
                return ok("密码已修改", null);
            }
            case "user/postUserInfo":
                if ((u = user(q, "id")) == null) return noUser();
                for (String f : PROFILE) u.addProperty(f, s(q, f));
                u.addProperty("gender", i(q, "gender"));
                u.addProperty("status", 2);
                u.addProperty("statusMsg", "审核中");
                return ok("提交成功，等待审核", null);
            case "user/getCheckInfo":
                if ((u = user(q, "id")) == null) return noUser();
                return ok(pick(u, "username", "gender", "idCardFront", "idCardBehind", "fullAddress", "shopName",
                        "licenseImg", "address", "status", "statusMsg"));
            case "user/getUserInfo":
                if ((u = user(q, "id")) == null) return noUser();
                return ok(pick(u, "username", "avatar", "type"));
            case "admin/review": {
                if ((u = user(q, "id")) == null) return noUser();
                int st = i(q, "status");
                if (st != 3 && st != 4) return no("status 只能是 3（通过）或 4（驳回）");
                u.addProperty("status", st);
                u.addProperty("statusMsg", s(q, "msg").isEmpty() ? (st == 3 ? "审核通过" : "审核未通过") : s(q, "msg"));
                return ok(null);
            }
            case "admin/smsCode":
                return codes.containsKey(s(q, "tel")) ? ok(new JsonPrimitive(codes.get(s(q, "tel")))) : no("没有发给该号码的验证码");
            case "admin/user":
                if ((u = user(q, "id")) == null) return noUser();
                return ok(u);

            case "user/postOrder":
            case "user/serviceOrder": {
                if ((u = user(q, "uid")) == null) return noUser();
                int car = key.equals("user/postOrder") ? i(q, "groupId") : 0;
                if (car != 0 && byId("cars", car) == null) return no("车辆不存在");
                int id = nextId("orders");
                o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("uid", i(u, "id"));
                o.addProperty("orderNo", new SimpleDateFormat("'DD'yyyyMMdd").format(new Date()) + String.format("%04d", id));
                o.addProperty("groupId", car);
                o.addProperty("content", s(q, "content"));
                o.addProperty("level", i(q, "level"));
                o.addProperty("status", 1);
                o.addProperty("startTime", now());
                db.getAsJsonArray("orders").add(o);
                JsonObject data = new JsonObject();
                data.addProperty("orderId", id);
                return ok("下单成功", data);
            }
            case "user/myOrder":
                return ok(all("orders", x -> i(x, "uid") == i(q, "id") && i(x, "status") == i(q, "status")));
            case "common/orderList":
                return ok(all("orders", x -> i(x, "uid") == i(q, "id")));
            case "user/orderDetail": {
                if ((o = byId("orders", i(q, "orderId"))) == null) return no("订单不存在");
                JsonObject info = o.deepCopy();
                u = byId("users", i(o, "uid"));
                info.addProperty("username", u == null ? "" : s(u, "username"));
                info.addProperty("tel", u == null ? "" : s(u, "tel"));
                JsonObject data = new JsonObject();
                data.add("info", info);
                data.add("guard", guards(i(o, "groupId")));
                return ok(data);
            }
            case "user/cancelOrder":
                if ((o = byId("orders", i(q, "orderId"))) == null) return no("订单不存在");
                if (i(o, "status") != 1 && i(o, "status") != 2) return no("该订单不能取消");
                o.addProperty("status", 4);
                return ok("订单已取消", null);
            case "admin/acceptOrder":
                if ((o = byId("orders", i(q, "orderId"))) == null) return no("订单不存在");
                if (i(o, "status") != 1) return no("只能接待接单的订单");
                if (i(q, "groupId") > 0) {
                    if (byId("cars", i(q, "groupId")) == null) return no("车辆不存在");
                    o.addProperty("groupId", i(q, "groupId"));
                }
                if (i(o, "groupId") <= 0) return no("请指定车辆 groupId");
                o.addProperty("status", 2);
                return ok(o);
            case "admin/finishOrder":
                if ((o = byId("orders", i(q, "orderId"))) == null) return no("订单不存在");
                if (i(o, "status") != 2) return no("只能完成进行中的订单");
                o.addProperty("status", 3);
                return ok(o);

            case "user/guardsPosition":
                return ok(db.getAsJsonArray("cars"));
            case "user/guardInfo": {
                if ((o = byId("cars", i(q, "id"))) == null) return no("车辆不存在");
                JsonObject data = new JsonObject();
                data.addProperty("groupId", i(o, "id"));
                data.add("guardList", guards(i(o, "id")));
                return ok(data);
            }
            case "user/guardInfoDetail": {
                if ((o = byId("cars", i(q, "groupId"))) == null) return no("车辆不存在");
                JsonObject data = new JsonObject();
                data.add("group", o);
                data.add("guardList", guards(i(o, "id")));
                return ok(data);
            }
            case "user/guardList": {
                JsonArray cars = db.getAsJsonArray("cars");
                JsonArray list = new JsonArray();
                int num = Math.max(i(q, "num"), 1);
                for (int k = (Math.max(i(q, "page"), 1) - 1) * num; k < cars.size() && list.size() < num; k++) {
                    JsonObject car = pick(cars.get(k).getAsJsonObject(), "id", "brand");
                    JsonArray imgs = cars.get(k).getAsJsonObject().getAsJsonArray("imgs");
                    car.addProperty("imgs", imgs.size() > 0 ? imgs.get(0).getAsString() : IMG);
                    car.add("guard", guards(i(car, "id")));
                    list.add(car);
                }
                return ok(list);
            }
            case "common/changePosition": {
                if ((u = user(q, "id")) == null) return noUser();
                JsonObject at = pick(q, "lng", "lat", "address");
                at.addProperty("time", now());
                u.add("position", at);
                return ok(null);
            }

            case "user/patrolRecord":
                return ok(withGuard(all("patrols", x -> i(x, "uid") == i(q, "uid"))));
            case "user/patrolDetail":
                if ((o = byId("patrols", i(q, "id"))) == null) return no("记录不存在");
                return ok(withGuard(o));
            case "user/clockInRecord":
                return ok(all("clockIns", x -> i(x, "uid") == i(q, "uid")));
            case "user/mySpecGuard":
                return ok(withGuard(all("specGuards", x -> i(x, "uid") == i(q, "id"))));
            case "user/mySpecGuardDetail":
                if ((o = byId("specGuards", i(q, "id"))) == null) return no("记录不存在");
                return ok(withGuard(o));

            case "user/myFamily":
                if ((u = user(q, "id")) == null) return noUser();
                return ok(pick(u, "familyCode"));
            case "user/joinFamily": {
                if ((u = user(q, "id")) == null) return noUser();
                String code = s(q, "code");
                if (code.isEmpty() || first("users", x -> s(x, "familyCode").equals(code)) == null) return no("家庭码不存在");
                u.addProperty("familyCode", code);
                return ok("已加入家庭", null);
            }
            case "user/familyPosition": {
                if ((u = user(q, "uid")) == null) return noUser();
                String family = s(u, "familyCode");
                JsonArray list = new JsonArray();
                for (JsonElement e : all("users", x -> !family.isEmpty() && s(x, "familyCode").equals(family)
                        && i(x, "id") != i(q, "uid") && x.has("position"))) {
                    JsonObject p = e.getAsJsonObject().getAsJsonObject("position").deepCopy();
                    p.addProperty("id", i(e.getAsJsonObject(), "id"));
                    list.add(p);
                }
                return ok(list);
            }

            case "rongyun/userRegister": {
                if (s(q, "id").isEmpty()) return no("缺少 id");
                db.getAsJsonObject("imUsers").add(s(q, "id"), pick(q, "id>im_id", "name>username", "avatar"));
                JsonObject data = new JsonObject();
                data.addProperty("token", s(q, "id"));
                return ok(data);
            }
            case "rongyun/userInfo":
                return ok(person(s(q, "userId")));
            case "rongyun/userGroupIf":
                o = first("imGroups", x -> s(x, "car").equals(s(q, "groupId")) && s(x, "owner").equals(s(q, "imId")));
                return ok(new JsonPrimitive(o == null ? "" : s(o, "id")));
            case "rongyun/userGroupCreate":
            case "rongyun/groupCreate": {
                boolean car = key.equals("rongyun/userGroupCreate");
                String id = car ? "car" + s(q, "id") + "_" + s(q, "imId") : s(q, "id");
                if (id.isEmpty()) return no("缺少 id");
                all("imGroups", x -> s(x, "id").equals(id)).forEach(e -> db.getAsJsonArray("imGroups").remove(e));
                o = pick(q, "name", "members");
                o.addProperty("id", id);
                if (!o.has("members")) o.add("members", new JsonArray());
                if (car) {
                    o.addProperty("car", s(q, "id"));
                    o.addProperty("owner", s(q, "imId"));
                    if (!o.getAsJsonArray("members").contains(new JsonPrimitive(s(q, "imId")))) o.getAsJsonArray("members").add(s(q, "imId"));
                }
                db.getAsJsonArray("imGroups").add(o);
                return ok("群组已创建", null);
            }
            case "rongyun/groupGet": {
                if ((o = group(q)) == null) return no("群组不存在");
                JsonArray list = new JsonArray();
                for (JsonElement m : o.getAsJsonArray("members")) list.add(person(m.getAsString()));
                return ok(list);
            }
            case "rongyun/getGroupName":
                if ((o = group(q)) == null) return no("群组不存在");
                return ok(pick(o, "name"));
            case "rongyun/groupQuit":
                if ((o = group(q)) == null) return no("群组不存在");
                o.getAsJsonArray("members").remove(new JsonPrimitive(s(q, "member")));
                return ok("已退出群组", null);
            case "rongyun/groupDismiss":
                if ((o = group(q)) == null) return no("群组不存在");
                db.getAsJsonArray("imGroups").remove(o);
                return ok("群组已解散", null);
            case "user/getBossIm":
                if (user(q, "id") == null) return noUser();
                return ok(imId(s(db, "bossIm")));
            case "user/getServiceIm": {
                JsonObject lines = db.getAsJsonObject("serviceIms");
                if (lines.has(s(q, "type"))) return ok(imId(s(lines, s(q, "type"))));
                if ((u = user(q, "type")) == null) return noUser();
                return ok(imId(s(u, "serviceIm")));
            }

            case "common/systemList":
                return ok(db.getAsJsonArray("notices"));
            case "common/systemDetail":
                if ((o = byId("notices", i(q, "id"))) == null) return no("消息不存在");
                return ok(o);
            case "common/about":
                return ok(pick(db, "about>content"));
            case "user/suggestion":
                if ((u = user(q, "uid")) == null) return noUser();
                if (s(q, "content").isEmpty()) return no("请输入内容");
                u.getAsJsonArray("suggestions").add(s(q, "content"));
                return ok("感谢您的反馈", null);
            case "guard/changeAvatar":
                if ((u = user(q, "id")) == null) return noUser();
                if (s(q, "avatar").isEmpty()) return no("缺少头像地址");
                u.addProperty("avatar", s(q, "avatar"));
                return ok("头像已修改", null);
            case "common/phoneOnline": {
                if ((u = first("users", x -> i(x, "phone_id") == i(q, "phone_id"))) == null) return no("设备不存在");
                u.addProperty("lastOnline", now());
                JsonObject data = new JsonObject();
                data.addProperty("online", 1);
                return ok(data);
            }
            default:
                return null;
        }
    }

    /** common/uploadImgs: keeps the first file part of the multipart body and gives its address. */
    JsonObject upload(HttpExchange ex, byte[] in) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        String all = new String(in, StandardCharsets.ISO_8859_1);
        int head = b < 0 ? -1 : all.indexOf("filename=");
        int start = head < 0 ? -1 : all.indexOf("\r\n\r\n", head);
        int end = start < 0 ? -1 : all.indexOf("\r\n--" + type.substring(b + 9).replace("\"", ""), start);
        if (end < 0) return no("没有收到文件");
        String name = all.substring(head + 9, all.indexOf("\r\n", head)).replaceAll("[^A-Za-z0-9._-]", "");
        String path = "/uploads/" + (files.size() + 1) + "-" + name;
        files.put(path, all.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        JsonArray url = new JsonArray();
        url.add((ex instanceof HttpsExchange ? "https://" : "http://")
                + ex.getRequestHeaders().getFirst("Host") + path);
        JsonObject data = new JsonObject();
        data.add("url", url);
        return ok("上传成功", data);
    }

    static JsonObject ok(JsonElement data) {
        return ok("成功", data);
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject r = result(200, msg);
        if (data != null) r.add("data", data);
        return r;
    }

    static JsonObject no(String msg) {
        return result(400, msg);
    }

    static JsonObject noUser() {
        return no("用户不存在");
    }

    static JsonObject result(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        try {
            return o.get(key).getAsInt();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Copies the named members; "from>to" renames one. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            String[] n = k.split(">");
            if (o.has(n[0])) r.add(n[n.length - 1], o.get(n[0]).deepCopy());
        }
        return r;
    }

    static JsonObject imId(String id) {
        JsonObject r = new JsonObject();
        r.addProperty("im_id", id);
        return r;
    }

    boolean codeOk(JsonObject q) {
        return !s(q, "code").isEmpty() && s(q, "code").equals(codes.get(s(q, "tel")));
    }

    JsonArray all(String table, Predicate<JsonObject> test) {
        JsonArray r = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (test.test(e.getAsJsonObject())) r.add(e);
        }
        return r;
    }

    JsonObject first(String table, Predicate<JsonObject> test) {
        JsonArray r = all(table, test);
        return r.isEmpty() ? null : r.get(0).getAsJsonObject();
    }

    JsonObject byId(String table, int id) {
        return first(table, x -> i(x, "id") == id);
    }

    JsonObject user(JsonObject q, String key) {
        return byId("users", i(q, key));
    }

    int nextId(String table) {
        int max = 0;
        for (JsonElement e : db.getAsJsonArray(table)) max = Math.max(max, i(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    JsonArray guards(int car) {
        return all("guards", x -> i(x, "carId") == car);
    }

    JsonObject group(JsonObject q) {
        return first("imGroups", x -> s(x, "id").equals(s(q, "id")));
    }

    /** A record with guardId, joined with its guard's name, avatar, gender, info and number. */
    JsonObject withGuard(JsonObject rec) {
        JsonObject r = byId("guards", i(rec, "guardId"));
        r = r == null ? new JsonObject() : pick(r, "username", "avatar", "gender", "info", "idCode", "idCode>idcode", "idCode>id_code");
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) r.add(e.getKey(), e.getValue().deepCopy());
        return r;
    }

    JsonArray withGuard(JsonArray recs) {
        JsonArray r = new JsonArray();
        for (JsonElement e : recs) r.add(withGuard(e.getAsJsonObject()));
        return r;
    }

    /** im_id, username and avatar of an IM id: a registered IM user, an app user or a guard. */
    JsonObject person(String imId) {
        JsonObject p = db.getAsJsonObject("imUsers").getAsJsonObject(imId);
        if (p == null) {
            p = first("users", x -> s(x, "im_id").equals(imId));
            if (p == null) p = first("guards", x -> s(x, "im_id").equals(imId));
            p = p == null ? imId(imId) : pick(p, "im_id", "username", "avatar");
        }
        p = p.deepCopy();
        if (!p.has("username")) p.addProperty("username", imId);
        if (s(p, "avatar").isEmpty()) p.addProperty("avatar", IMG);
        return p;
    }
}
