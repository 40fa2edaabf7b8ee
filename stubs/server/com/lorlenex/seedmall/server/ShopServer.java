/*
 * Stands in for the shop's backend (shop.example, api.shop.example, mall.shop.example), which can't be had here.
 * A small working server on the JDK's com.sun.net.httpserver that answers, under any host, the paths the app's
 * controllers call. Users, verification codes, tokens, addresses, follows, orders, reviews, points, messages and
 * article comments live in memory; the catalogue comes from stubs/server/shop-data.json. Verification codes are
 * printed to System.out in place of the SMS gateway.
 */
package com.lorlenex.seedmall.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RND = new SecureRandom();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String PAY_KEY = "seedmall-standin-key";
    /** Avatar of a user who has uploaded none, served by the image route like the catalogue pictures. */
    private static final String DEFAULT_HEADIMG = "https://shop.example/images/avatar.png";

    private final HttpServer http;
    private final ExecutorService pool;

    // catalogue, from shop-data.json
    private final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    private final Map<String, JsonObject> subs = new LinkedHashMap<>();
    private final Map<String, String> subParent = new HashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final List<JsonObject> timeline = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private JsonArray categories;
    private JsonArray ads;
    private JsonObject bank;

    // state
    private final Map<String, User> users = new LinkedHashMap<>(); // by phone
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> registerCodes = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> reviews = new HashMap<>();
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> imageTypes = new HashMap<>();
    private int userSeq = 1000, addressSeq = 100, orderSeq = 100000, itemSeq = 0, messageSeq = 100, imageSeq = 0;

    private static class User {
        String id, phone, password, token, nickname, headimg = DEFAULT_HEADIMG, birthday = "", addressId = "";
        int gender;
        final Map<String, JsonObject> addresses = new LinkedHashMap<>();
        final Set<String> follows = new LinkedHashSet<>();
        final List<JsonObject> points = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Set<Long> read = new HashSet<>();

        JsonObject account() {
            return o("user_id", id, "phone", phone, "token", token, "nickname", nickname, "headimg", headimg,
                    "gender", gender, "birthday", birthday, "address_id", addressId);
        }
    }

    private static class Item {
        String id, orderId, productId, name, image, price;
        int count;
        boolean rated;

        JsonObject json() {
            return o("order_id", orderId, "order_item_id", id, "product_id", productId, "product_name", name,
                    "product_image", image, "sale_price", price, "buy_count", count);
        }
    }

    private static class Order {
        String id, userId, created, expressCompany = "", expressNo = "";
        int orderStatus = 1, payStatus, deliveryStatus;
        JsonObject delivery;
        BigDecimal total = BigDecimal.ZERO;
        final List<Item> items = new ArrayList<>();

        boolean active() { return orderStatus == 1; }

        int rateStatus() {
            for (Item i : items) if (!i.rated) return 0;
            return 1;
        }

        String status() {
            if (orderStatus == 0) return "已取消";
            if (payStatus != 1) return "待付款";
            if (deliveryStatus == 0) return "待发货";
            if (deliveryStatus == 1) return "待收货";
            return rateStatus() == 0 ? "待评价" : "已完成";
        }

        JsonArray itemsJson() {
            JsonArray a = new JsonArray();
            for (Item i : items) a.add(i.json());
            return a;
        }

        JsonObject listJson() {
            return o("created_at", created, "delivery_status", deliveryStatus, "express_no", expressNo,
                    "items", itemsJson(), "order_id", id, "order_status", orderStatus, "pay_status", payStatus,
                    "rate_status", rateStatus(), "status", status(), "total_discount", "0",
                    "total_price", total.toPlainString());
        }

        JsonObject detailJson() {
            return o("created_at", created, "delivery", delivery, "delivery_status", deliveryStatus,
                    "express_company", expressCompany, "express_no", expressNo, "items", itemsJson(),
                    "order_id", id, "order_status", orderStatus, "pay_status", payStatus,
                    "rater_status", rateStatus(), "status", status(), "total_discount", 0,
                    "total_price", total.toPlainString());
        }
    }

    private static class Part {
        String name, filename, type;
        byte[] data;
    }

    private static class Req {
        HttpExchange x;
        String path;
        final Map<String, List<String>> p = new HashMap<>();
        JsonObject json;
        final List<Part> files = new ArrayList<>();

        String get(String k) {
            List<String> v = p.containsKey(k) ? p.get(k) : p.get(k + "[]");
            if (v != null && !v.isEmpty()) return v.get(0);
            return json == null ? null : str(json, k);
        }
    }

    /** Reply that is not the JSON envelope (HTML page, image). */
    private static class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) { this.type = type; this.data = data; }
    }

    private static class Fail extends RuntimeException {
        final int code, httpStatus;

        Fail(int code, String msg) { this(code, msg, HttpURLConnection.HTTP_OK); }

        Fail(int code, String msg, int httpStatus) { super(msg); this.code = code; this.httpStatus = httpStatus; }
    }

    // ------------------------------------------------------------------ life cycle

    private ShopServer(int port) throws IOException {
        load();
        // Unlike the backend it stands in for, which answers at the shop's public hosts, this
        // server listens on the loopback address only, so only programs on the same machine can
        // reach it.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code made for a phone (register or reset), as printed on the console. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("商城服务替身已启动: " + s.url() + "  (测试用户 13800000000 / 123456)");
    }

    private void load() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json");
        for (String f : new String[]{"stubs/server/shop-data.json", "shop-data.json"}) {
            if (in == null && new File(f).isFile()) in = new FileInputStream(f);
        }
        if (in == null) throw new IOException("shop-data.json not found");
        JsonObject d;
        try (InputStream i = in) {
            d = JsonParser.parseString(new String(readAll(i), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : d.getAsJsonArray("merchants")) merchants.put(str(e, "store_code"), e.getAsJsonObject());
        categories = d.getAsJsonArray("categories");
        for (JsonElement c : categories) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sub_list")) {
                subs.put(str(s, "code"), s.getAsJsonObject());
                subParent.put(str(s, "code"), str(c, "code"));
            }
        }
        for (JsonElement e : d.getAsJsonArray("products")) products.put(str(e, "product_id"), e.getAsJsonObject());
        for (JsonElement e : d.getAsJsonArray("articles")) articles.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : d.getAsJsonArray("timeline")) timeline.add(e.getAsJsonObject());
        for (JsonElement e : d.getAsJsonArray("messages")) messages.add(e.getAsJsonObject());
        ads = d.getAsJsonArray("ads");
        bank = d.getAsJsonObject("bank");
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = new User();
            u.id = str(j, "user_id");
            u.phone = str(j, "phone");
            u.password = str(j, "password");
            u.nickname = str(j, "nickname");
            u.headimg = str(j, "headimg");
            u.gender = j.get("gender").getAsInt();
            u.birthday = str(j, "birthday");
            u.addressId = str(j, "address_id");
            for (JsonElement a : j.getAsJsonArray("addresses")) u.addresses.put(str(a, "id"), a.getAsJsonObject());
            for (JsonElement p : j.getAsJsonArray("points")) u.points.add(p.getAsJsonObject());
            users.put(u.phone, u);
            userSeq = Math.max(userSeq, Integer.parseInt(u.id));
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange x) {
        try {
            int status = HttpURLConnection.HTTP_OK;
            JsonObject env = new JsonObject();
            try {
                Req r = parse(x);
                Object body;
                synchronized (this) {
                    body = route(r);
                }
                if (body instanceof Raw) {
                    send(x, HttpURLConnection.HTTP_OK, ((Raw) body).type, ((Raw) body).data);
                    return;
                }
                env.add("head", o("status", "ok", "error_code", 0, "error_msg", "", "ver", "1"));
                if (body != null) env.add("body", GSON.toJsonTree(body));
            } catch (Fail f) {
                status = f.httpStatus;
                env.add("head", o("status", "error", "error_code", f.code, "error_msg", f.getMessage(), "ver", "1"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = HttpURLConnection.HTTP_INTERNAL_ERROR;
                env.add("head", o("status", "error", "error_code", 500, "error_msg", "服务器内部错误", "ver", "1"));
            }
            send(x, status, JSON, GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] data) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, data.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(data);
        }
    }

    private static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        r.x = x;
        r.path = x.getRequestURI().getPath();
        form(r.p, x.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = x.getRequestBody()) {
            body = readAll(in);
        }
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(x.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) multipart(r, body, m.group(1));
        } else if (type.contains("json") || text.startsWith("{")) {
            try {
                if (!text.isEmpty()) r.json = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "请求格式错误");
            }
        } else {
            form(r.p, text);
        }
        return r;
    }

    private static void form(Map<String, List<String>> p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i)), v = i < 0 ? "" : decode(pair.substring(i + 1));
            p.computeIfAbsent(k, key -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        if (!s.chars().allMatch(c -> c < 0x80) && s.chars().allMatch(c -> c < 0x100)) {
            s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8); // raw UTF-8 in a URL
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        Pattern type = Pattern.compile("(?im)^content-type:\\s*(\\S+)");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = name.matcher(head), f = file.matcher(head), t = type.matcher(head);
            if (n.find()) {
                if (f.find()) {
                    Part part = new Part();
                    part.name = n.group(1);
                    part.filename = f.group(1);
                    part.type = t.find() ? t.group(1) : "application/octet-stream";
                    part.data = data;
                    r.files.add(part);
                } else {
                    r.p.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ routes

    private Object route(Req r) {
        switch (r.path) {
            // catalogue
            case "/index/timeline": return timeline(r);
            case "/categories/all": return categories.deepCopy();
            case "/promotes/index": return promotes();
            case "/products/search": return search(r);
            case "/payments/bankInfo": return bank.deepCopy();
            case "/articles/list": return articleList(r);
            case "/articles/recommend": return recommend();
            // follows
            case "/follows/products": return goodsList(user(r).follows);
            case "/follows/products/is_followed": return followState(r, null);
            case "/follows/products/follow": return followState(r, true);
            case "/follows/products/unfollow": return followState(r, false);
            // account
            case "/users/register_kaptcha": return sendCode(r, true);
            case "/users/getpw_kaptcha": return sendCode(r, false);
            case "/users/register": return register(r);
            case "/users/login": return login(r);
            case "/users/resetpw": return resetPassword(r);
            case "/users/profile": return user(r).account();
            case "/users/updateNickname": return updateNickname(r);
            case "/users/updateGender": return updateGender(r);
            case "/users/updateBirthday": return updateBirthday(r);
            case "/users/updateHeadimg": return updateHeadimg(r);
            case "/users/updatepw": return updatePassword(r);
            case "/users/updateAddress": return setDefaultAddress(r);
            // addresses
            case "/users/address/list": return addressList(r);
            case "/users/address/create": return saveAddress(r, true);
            case "/users/address/update": return saveAddress(r, false);
            case "/users/address/delete": return deleteAddress(r);
            // orders
            case "/orders/create": return createOrder(r);
            case "/orders/list": return orderList(r);
            case "/orders/stat": return orderStat(r);
            case "/orders/cancel": return cancelOrder(r);
            case "/orders/finish": return finishOrder(r);
            case "/orders/pay": return payOrder(r);
            case "/orders/items/waiting_rate": return orderItems(r, false);
            case "/orders/items/finished": return orderItems(r, true);
            // points and messages
            case "/jifen/available": return o("avalible", available(user(r)));
            case "/jifen/records": return pointRecords(r);
            case "/messages/list": return messageList(r);
            case "/messages/read": return readMessage(r);
            default: break;
        }
        String[] s = r.path.substring(1).split("/");
        if (is(s, "products", "*", "details")) return productDetail(r, s[1]);
        if (is(s, "products", "*")) return productPage(s[1]);
        if (is(s, "articles", "*")) return articlePage(s[1]);
        if (is(s, "articles", "*", "comments")) return commentArticle(r, s[1]);
        if (is(s, "categories", "*", "products")) return categoryProducts(s[1]);
        if (is(s, "merchants", "*", "products")) return merchantProducts(s[1]);
        if (is(s, "users", "address", "*")) return address(user(r), s[2]).deepCopy();
        if (is(s, "orders", "*", "details")) return order(r, s[1]).detailJson();
        if (is(s, "orders", "*", "items", "*", "comments")) return review(r, s[1], s[3]);
        if (is(s, "payments", "alipay", "*", "unifiedOrder")) return alipayOrder(r, s[2]);
        if (is(s, "payments", "weixin", "*", "unifiedOrder")) return weixinOrder(r, s[2]);
        if (is(s, "payments", "alipay", "*", "syncNotify")) return alipayNotify(r, s[2]);
        if (is(s, "images", "*")) return image(s[1]);
        throw new Fail(404, "接口不存在", HttpURLConnection.HTTP_NOT_FOUND);
    }

    private static boolean is(String[] s, String... pattern) {
        if (s.length != pattern.length) return false;
        for (int i = 0; i < s.length; i++) {
            if (s[i].isEmpty() || !pattern[i].equals("*") && !pattern[i].equals(s[i])) return false;
        }
        return true;
    }

    // ------------------------------------------------------------------ catalogue

    private JsonObject product(String id) {
        JsonObject p = id == null ? null : products.get(id);
        if (p == null) throw new Fail(404, "商品不存在");
        return p;
    }

    private JsonObject goods(JsonObject p) {
        return o("id", str(p, "product_id"), "name", str(p, "product_name"), "cover", str(p, "product_cover"),
                "comment_count", p.get("comment_count").getAsInt(), "init_price", str(p, "init_price"),
                "market_price", str(p, "market_price"), "updated_at", str(p, "updated_at"),
                "store_code", str(p, "store_code"), "merchant_name", str(merchants.get(str(p, "store_code")), "store_name"),
                "detail_url", "https://shop.example/products/" + str(p, "product_id"));
    }

    private JsonObject goodsList(Iterable<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(goods(product(id)));
        return o("products", a);
    }

    private static JsonObject articleJson(JsonObject a) {
        JsonObject j = a.deepCopy();
        j.remove("content");
        return j;
    }

    private JsonObject timeline(Req r) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject t : timeline) {
            if ("article".equals(str(t, "type"))) {
                items.add(articleJson(articles.get(str(t, "id"))));
            } else {
                items.add(goods(product(str(t, "id"))));
            }
        }
        return page(items, r);
    }

    private JsonArray promotes() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ads) list.add(e.getAsJsonObject().deepCopy());
        list.sort(Comparator.comparingInt((JsonObject a) -> a.get("position").getAsInt())
                .thenComparingInt(a -> a.get("sort_order").getAsInt()));
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private JsonObject search(Req r) {
        String word = r.get("word");
        if (word == null || word.trim().isEmpty()) throw new Fail(400, "请输入搜索关键词");
        List<String> ids = new ArrayList<>();
        for (JsonObject p : products.values()) {
            String sub = str(subs.get(str(p, "category_code")), "name");
            if (str(p, "product_name").contains(word.trim()) || sub.contains(word.trim())) ids.add(str(p, "product_id"));
        }
        return goodsList(ids);
    }

    private JsonObject categoryProducts(String code) {
        if (!subs.containsKey(code) && !subParent.containsValue(code)) throw new Fail(404, "分类不存在");
        List<String> ids = new ArrayList<>();
        for (JsonObject p : products.values()) {
            String c = str(p, "category_code");
            if (c.equals(code) || code.equals(subParent.get(c))) ids.add(str(p, "product_id"));
        }
        return goodsList(ids);
    }

    private JsonObject merchantProducts(String code) {
        if (!merchants.containsKey(code)) throw new Fail(404, "店铺不存在");
        List<String> ids = new ArrayList<>();
        for (JsonObject p : products.values()) if (code.equals(str(p, "store_code"))) ids.add(str(p, "product_id"));
        return goodsList(ids);
    }

    private JsonObject productDetail(Req r, String id) {
        JsonObject p = product(id);
        User u = optUser(r);
        String cat = str(p, "category_code");
        JsonObject info = o("category", o("category_code", cat, "category_name", str(subs.get(cat), "name")),
                "comment_count", p.get("comment_count").getAsInt(), "created_at", str(p, "created_at"),
                "init_price", str(p, "init_price"), "is_on_sale", p.get("is_on_sale").getAsInt(),
                "market_price", str(p, "market_price"), "merchant", merchants.get(str(p, "store_code")),
                "product_cover", str(p, "product_cover"), "product_id", id, "product_images", p.get("product_images"),
                "product_name", str(p, "product_name"), "product_type", p.get("product_type").getAsInt(),
                "sell_count", p.get("sell_count").getAsInt(), "updated_at", str(p, "updated_at"));
        return o("product", info, "followed", u != null && u.follows.contains(id));
    }

    private JsonObject articleList(Req r) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject a : articles.values()) list.add(articleJson(a));
        list.sort(Comparator.comparing((JsonElement a) -> str(a, "created_at")).reversed());
        return page(list, r);
    }

    private JsonObject recommend() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles.values()) if (a.get("recommended").getAsBoolean()) list.add(articleJson(a));
        list.sort(Comparator.comparingInt(a -> a.get("recommend_position").getAsInt()));
        JsonArray arr = new JsonArray();
        list.forEach(arr::add);
        return o("articles", arr);
    }

    private JsonObject commentArticle(Req r, String id) {
        User u = user(r);
        JsonObject a = articles.get(id);
        if (a == null) throw new Fail(404, "文章不存在");
        String content = r.get("content");
        if (content == null || content.trim().isEmpty()) throw new Fail(400, "评论内容不能为空");
        comments.computeIfAbsent(id, k -> new ArrayList<>()).add(o("nickname", u.nickname, "content", content.trim(), "created_at", now()));
        a.addProperty("comment_count", a.get("comment_count").getAsInt() + 1);
        return new JsonObject();
    }

    // ------------------------------------------------------------------ HTML pages and images

    private Raw productPage(String id) {
        JsonObject p = products.get(id);
        if (p == null) throw new Fail(404, "商品不存在", HttpURLConnection.HTTP_NOT_FOUND);
        StringBuilder b = new StringBuilder();
        b.append("<h2>").append(esc(str(p, "product_name"))).append("</h2><p>价格：¥").append(str(p, "init_price"))
                .append(" <del>¥").append(str(p, "market_price")).append("</del></p><p>店铺：")
                .append(esc(str(merchants.get(str(p, "store_code")), "store_name"))).append("　分类：")
                .append(esc(str(subs.get(str(p, "category_code")), "name"))).append("　已售 ").append(p.get("sell_count"))
                .append(p.get("is_on_sale").getAsInt() == 1 ? "" : "　（暂时缺货）").append("</p>");
        for (JsonElement img : p.getAsJsonArray("product_images")) b.append(img(img.getAsString()));
        b.append("<p>").append(esc(str(p, "description"))).append("</p><h3>商品评价（").append(p.get("comment_count")).append("）</h3>");
        List<JsonObject> list = reviews.getOrDefault(id, new ArrayList<>());
        if (list.isEmpty()) b.append("<p>暂无评价</p>");
        for (JsonObject v : list) {
            b.append("<p>").append(esc(str(v, "nickname"))).append("　").append("★★★★★".substring(0, v.get("stars").getAsInt()))
                    .append("　").append(esc(str(v, "created_at"))).append("<br>").append(esc(str(v, "comment"))).append("</p>");
            for (JsonElement img : v.getAsJsonArray("images")) b.append(img(img.getAsString()));
        }
        return html(str(p, "product_name"), b);
    }

    private Raw articlePage(String id) {
        JsonObject a = articles.get(id);
        if (a == null) throw new Fail(404, "文章不存在", HttpURLConnection.HTTP_NOT_FOUND);
        StringBuilder b = new StringBuilder();
        b.append("<h2>").append(esc(str(a, "title"))).append("</h2><p>").append(esc(str(a, "created_at"))).append("</p>")
                .append(img(str(a, "cover")));
        for (JsonElement para : a.getAsJsonArray("content")) b.append("<p>").append(esc(para.getAsString())).append("</p>");
        b.append("<h3>评论（").append(a.get("comment_count")).append("）</h3>");
        List<JsonObject> list = comments.getOrDefault(id, new ArrayList<>());
        if (list.isEmpty()) b.append("<p>暂无评论</p>");
        for (JsonObject c : list) {
            b.append("<p>").append(esc(str(c, "nickname"))).append("　").append(esc(str(c, "created_at")))
                    .append("<br>").append(esc(str(c, "content"))).append("</p>");
        }
        return html(str(a, "title"), b);
    }

    private static Raw html(String title, StringBuilder body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String img(String url) {
        // image paths are served by this server, so the page links them by path whatever host it was loaded from
        return url == null || url.isEmpty() ? "" : "<img style=\"width:100%\" src=\"" + esc(url.replaceFirst("^https?://[^/]+", "")) + "\">";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Raw image(String name) {
        if (!images.containsKey(name)) {
            if (!name.endsWith(".png")) throw new Fail(404, "图片不存在", HttpURLConnection.HTTP_NOT_FOUND);
            // catalogue pictures: a plain colour tile per name
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            // Each catalogue picture is a flat 240×240 tile with no picture content. Its hue is
            // the low 8 bits of the name's hash divided by 255, so one name always gets the same
            // colour.
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
            g.fillRect(0, 0, 240, 240);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            images.put(name, out.toByteArray());
            imageTypes.put(name, "image/png");
        }
        return new Raw(imageTypes.get(name), images.get(name));
    }

    private String storeImage(Part part) {
        String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = "upload" + (++imageSeq) + ext;
        images.put(name, part.data);
        imageTypes.put(name, part.type);
        // An uploaded picture gets a URL on this server's own loopback address and port, not on
        // the shop's image host. It stays in memory only until the process ends.
        return url() + "/images/" + name;
    }

    // ------------------------------------------------------------------ users

    private User optUser(Req r) {
        String t = r.x.getRequestHeaders().getFirst("Token");
        return t == null ? null : tokens.get(t);
    }

    private User user(Req r) {
        String t = r.x.getRequestHeaders().getFirst("Token");
        if (t == null || t.isEmpty()) throw new Fail(401, "请先登录");
        User u = tokens.get(t);
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    private static String phone(Req r) {
        String phone = r.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        return phone;
    }

    private static String password(Req r, String key) {
        String pw = r.get(key);
        if (pw == null || pw.isEmpty()) throw new Fail(400, "密码不能为空");
        return pw;
    }

    private void issueToken(User u) {
        if (u.token != null) tokens.remove(u.token);
        u.token = hex(randomBytes(16));
        tokens.put(u.token, u);
    }

    private Object sendCode(Req r, boolean register) {
        String phone = phone(r);
        if (register && users.containsKey(phone)) throw new Fail(400, "该手机号已注册");
        if (!register && !users.containsKey(phone)) throw new Fail(404, "该手机号未注册");
        String code = String.format("%06d", RND.nextInt(1000000));
        (register ? registerCodes : resetCodes).put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[短信] " + phone + " 的" + (register ? "注册" : "找回密码") + "验证码：" + code);
        return null;
    }

    private static void checkCode(Map<String, String> codes, String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw new Fail(400, "验证码错误");
        codes.remove(phone);
    }

    private JsonObject register(Req r) {
        String phone = phone(r);
        if (users.containsKey(phone)) throw new Fail(400, "该手机号已注册");
        String pw = password(r, "password");
        checkCode(registerCodes, phone, r.get("kaptcha"));
        User u = new User();
        u.id = String.valueOf(++userSeq);
        u.phone = phone;
        u.password = pw;
        String nick = r.get("nickname");
        u.nickname = nick == null || nick.trim().isEmpty() ? phone : nick.trim();
        users.put(phone, u);
        issueToken(u);
        return u.account();
    }

    private JsonObject login(Req r) {
        User u = users.get(phone(r));
        if (u == null) throw new Fail(404, "该手机号未注册");
        if (!u.password.equals(r.get("password"))) throw new Fail(400, "密码错误");
        issueToken(u);
        return u.account();
    }

    private JsonObject resetPassword(Req r) {
        String phone = phone(r);
        User u = users.get(phone);
        if (u == null) throw new Fail(404, "该手机号未注册");
        String pw = password(r, "password");
        checkCode(resetCodes, phone, r.get("kaptcha"));
        u.password = pw;
        issueToken(u);
        return u.account();
    }

    private JsonObject updateNickname(Req r) {
        User u = user(r);
        String nick = r.get("nickname");
        if (nick == null || nick.trim().isEmpty()) throw new Fail(400, "昵称不能为空");
        u.nickname = nick.trim();
        return o("nickname", u.nickname);
    }

    private JsonObject updateGender(Req r) {
        User u = user(r);
        String g = r.get("gender");
        if (g == null || !g.matches("[0-2]")) throw new Fail(400, "性别无效");
        u.gender = Integer.parseInt(g);
        return o("gender", u.gender);
    }

    private JsonObject updateBirthday(Req r) {
        User u = user(r);
        String b = r.get("birthday");
        if (b == null || b.trim().isEmpty()) throw new Fail(400, "生日不能为空");
        u.birthday = b.trim();
        return o("birthday", u.birthday);
    }

    private JsonObject updateHeadimg(Req r) {
        User u = user(r);
        for (Part part : r.files) {
            if ("headimgfile".equals(part.name) && part.data.length > 0) {
                u.headimg = storeImage(part);
                return o("headimg", u.headimg);
            }
        }
        throw new Fail(400, "请选择头像图片");
    }

    private Object updatePassword(Req r) {
        User u = user(r);
        if (!u.password.equals(r.get("password"))) throw new Fail(400, "原密码错误");
        u.password = password(r, "new_password");
        return null;
    }

    // ------------------------------------------------------------------ addresses

    private static JsonObject address(User u, String id) {
        JsonObject a = id == null ? null : u.addresses.get(id);
        if (a == null) throw new Fail(404, "收货地址不存在");
        return a;
    }

    private JsonArray addressList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject addr : user(r).addresses.values()) a.add(addr.deepCopy());
        return a;
    }

    private JsonObject saveAddress(Req r, boolean create) {
        User u = user(r);
        if (r.json == null) throw new Fail(400, "请求格式错误");
        JsonObject a = create ? new JsonObject() : address(u, str(r.json, "id"));
        for (String k : new String[]{"username", "phone", "address"}) {
            String v = str(r.json, k);
            if (v == null || v.trim().isEmpty()) throw new Fail(400, "请填写完整的收货地址");
        }
        if (create) {
            a.addProperty("id", "d" + (++addressSeq));
            u.addresses.put(str(a, "id"), a);
        }
        for (String k : new String[]{"username", "phone", "prov", "city", "area", "address"}) {
            String v = str(r.json, k);
            a.addProperty(k, v == null ? "" : v.trim());
        }
        return o("id", str(a, "id"));
    }

    private Object deleteAddress(Req r) {
        User u = user(r);
        String id = str(address(u, r.get("address_id")), "id");
        u.addresses.remove(id);
        if (id.equals(u.addressId)) u.addressId = "";
        return null;
    }

    private Object setDefaultAddress(Req r) {
        User u = user(r);
        u.addressId = str(address(u, r.get("address_id")), "id");
        return null;
    }

    // ------------------------------------------------------------------ orders

    private Order order(Req r, String id) {
        User u = user(r);
        Order o = id == null ? null : orders.get(id);
        if (o == null || !o.userId.equals(u.id)) throw new Fail(404, "订单不存在");
        return o;
    }

    private List<Order> ordersOf(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId.equals(u.id)) list.add(0, o); // newest first
        return list;
    }

    private JsonObject createOrder(Req r) {
        User u = user(r);
        if (r.json == null) throw new Fail(400, "请求格式错误");
        JsonObject addr = address(u, str(r.json, "address_id"));
        JsonElement ps = r.json.get("products");
        if (ps == null || !ps.isJsonArray() || ps.getAsJsonArray().size() == 0) throw new Fail(400, "请选择商品");
        Order o = new Order();
        for (JsonElement e : ps.getAsJsonArray()) {
            JsonObject p = product(str(e, "product_id"));
            if (p.get("is_on_sale").getAsInt() != 1) throw new Fail(400, str(p, "product_name") + " 已下架");
            JsonElement n = e.getAsJsonObject().get("buy_count");
            int count = n == null || !n.isJsonPrimitive() ? 0 : n.getAsInt();
            if (count < 1) throw new Fail(400, "购买数量无效");
            Item i = new Item();
            i.productId = str(p, "product_id");
            i.name = str(p, "product_name");
            i.image = str(p, "product_cover");
            i.price = str(p, "init_price");
            i.count = count;
            o.items.add(i);
            o.total = o.total.add(new BigDecimal(i.price).multiply(BigDecimal.valueOf(count)));
        }
        o.total = o.total.setScale(2, RoundingMode.HALF_UP);
        o.id = String.valueOf(++orderSeq);
        for (Item i : o.items) {
            i.id = String.valueOf(++itemSeq);
            i.orderId = o.id;
        }
        o.userId = u.id;
        o.created = now();
        o.delivery = addr.deepCopy();
        orders.put(o.id, o);
        postOrderMessage(u, o, "订单已提交", "您的订单 " + o.id + " 已提交，应付 ¥" + o.total.toPlainString() + "，请尽快付款。");
        return o("order_id", o.id);
    }

    private JsonArray orderList(Req r) {
        String s = r.get("status");
        int status = s == null || !s.matches("\\d+") ? 0 : Integer.parseInt(s);
        List<JsonElement> list = new ArrayList<>();
        for (Order o : ordersOf(user(r))) {
            boolean unpaid = o.active() && o.payStatus != 1, unreceived = o.active() && o.payStatus == 1 && o.deliveryStatus != 2;
            if (status == 0 || status == 1 && unpaid || status == 2 && unreceived) list.add(o.listJson());
        }
        if (r.get("page") != null) list = pageItems(list, r);
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private JsonObject orderStat(Req r) {
        int pay = 0, recv = 0, rate = 0;
        for (Order o : ordersOf(user(r))) {
            if (!o.active()) continue;
            if (o.payStatus != 1) pay++;
            else if (o.deliveryStatus != 2) recv++;
            else for (Item i : o.items) if (!i.rated) rate++;
        }
        return o("pending_pay_count", pay, "pending_rate_count", rate, "pending_recv_count", recv);
    }

    private Object cancelOrder(Req r) {
        Order o = order(r, r.get("order_id"));
        if (!o.active()) throw new Fail(400, "订单已取消");
        if (o.payStatus == 1) throw new Fail(400, "订单已付款，不能取消");
        o.orderStatus = 0;
        return null;
    }

    private Object finishOrder(Req r) {
        Order o = paid(order(r, r.get("order_id")));
        if (o.deliveryStatus == 2) throw new Fail(400, "订单已确认收货");
        o.deliveryStatus = 2;
        return null;
    }

    /** Only the pay notify marks an order paid; this answers ok for an order already paid that way. */
    private Object payOrder(Req r) {
        paid(order(r, r.get("order_id")));
        return null;
    }

    private static Order paid(Order o) {
        if (!o.active()) throw new Fail(400, "订单已取消");
        if (o.payStatus != 1) throw new Fail(400, "订单尚未付款");
        return o;
    }

    private static Order payable(Order o) {
        if (!o.active()) throw new Fail(400, "订单已取消");
        if (o.payStatus == 1) throw new Fail(400, "订单已付款");
        return o;
    }

    /** Marks the order paid; there is no merchant side here, so the goods are shipped at once. */
    private void pay(User u, Order o) {
        o.payStatus = 1;
        o.deliveryStatus = 1;
        o.expressCompany = "顺丰速运";
        // The waybill number is not issued by a carrier. It is a random 12-digit number: the
        // masked long modulo 900000000000 gives 0 to 899999999999, and adding 100000000000 keeps
        // it between 100000000000 and 999999999999. The carrier name on the line above is always
        // the same fixed value.
        o.expressNo = String.valueOf(100000000000L + (RND.nextLong() & Long.MAX_VALUE) % 900000000000L);
        for (Item i : o.items) {
            JsonObject p = products.get(i.productId);
            p.addProperty("sell_count", p.get("sell_count").getAsInt() + i.count);
        }
        postOrderMessage(u, o, "订单已发货", "您的订单 " + o.id + " 已付款，" + o.expressCompany + " 运单号 " + o.expressNo + "。");
    }

    private JsonObject orderItems(Req r, boolean rated) {
        List<JsonElement> list = new ArrayList<>();
        for (Order o : ordersOf(user(r))) {
            if (!o.active() || o.deliveryStatus != 2) continue;
            for (Item i : o.items) if (i.rated == rated) list.add(i.json());
        }
        JsonArray a = new JsonArray();
        pageItems(list, r).forEach(a::add);
        return o("products", a);
    }

    private Object review(Req r, String orderId, String itemId) {
        User u = user(r);
        Order o = order(r, orderId);
        Item item = null;
        for (Item i : o.items) if (i.id.equals(itemId)) item = i;
        if (item == null) throw new Fail(404, "订单商品不存在");
        if (!o.active() || o.deliveryStatus != 2) throw new Fail(400, "确认收货后才能评价");
        if (item.rated) throw new Fail(400, "该商品已评价");
        String s = r.get("stars");
        int stars = s == null || !s.trim().matches("\\d+") ? 0 : Integer.parseInt(s.trim());
        if (stars < 1 || stars > 5) throw new Fail(400, "请选择评分");
        JsonArray imgs = new JsonArray();
        for (Part part : r.files) if ("imgfile".equals(part.name) && part.data.length > 0) imgs.add(storeImage(part));
        String comment = r.get("comment");
        item.rated = true;
        reviews.computeIfAbsent(item.productId, k -> new ArrayList<>()).add(o("nickname", u.nickname, "stars", stars,
                "comment", comment == null ? "" : comment.trim(), "images", imgs, "created_at", now()));
        JsonObject p = products.get(item.productId);
        p.addProperty("comment_count", p.get("comment_count").getAsInt() + 1);
        return null;
    }

    // ------------------------------------------------------------------ payments

    private JsonObject alipayOrder(Req r, String id) {
        Order o = payable(order(r, id));
        JsonObject biz = o("out_trade_no", o.id, "total_amount", o.total.toPlainString(), "subject", subject(o),
                "product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", "2016000000000001");
        params.put("biz_content", GSON.toJson(biz));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "MD5");
        params.put("timestamp", now());
        params.put("version", "1.0");
        StringBuilder plain = new StringBuilder(), encoded = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(enc(e.getValue())).append('&');
        }
        encoded.append("sign=").append(md5(plain + PAY_KEY));
        return o("pay_string", encoded.toString());
    }

    private JsonObject weixinOrder(Req r, String id) {
        Order o = payable(order(r, id));
        Map<String, String> params = new TreeMap<>();
        params.put("appid", "wx5eedma110000001");
        params.put("noncestr", hex(randomBytes(16)));
        params.put("package", "Sign=WXPay");
        params.put("partnerid", "1900000109");
        params.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id + hex(randomBytes(4)));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        String sign = md5(plain + "key=" + PAY_KEY).toUpperCase();
        return o("appid", params.get("appid"), "partnerid", params.get("partnerid"), "prepayid", params.get("prepayid"),
                "pkg", params.get("package"), "noncestr", params.get("noncestr"), "timestamp", params.get("timestamp"),
                "sign", sign);
    }

    private JsonObject alipayNotify(Req r, String id) {
        Order o = order(r, id);
        if (!o.active()) throw new Fail(400, "订单已取消");
        String notice = r.get("noticeContent");
        boolean paid = notice != null && Pattern.compile("resultStatus\\W{0,5}9000\\b").matcher(notice).find();
        if (paid && o.payStatus != 1) pay(user(r), o);
        return o("order_id", o.id, "pay_status", o.payStatus);
    }

    private static String subject(Order o) {
        String name = o.items.get(0).name;
        return o.items.size() > 1 ? name + " 等" + o.items.size() + "件商品" : name;
    }

    // ------------------------------------------------------------------ points, messages, follows

    private static int available(User u) {
        int sum = 0;
        for (JsonObject p : u.points) sum += p.get("delta").getAsInt();
        return sum;
    }

    private JsonObject pointRecords(Req r) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject p : user(r).points) list.add(0, p.deepCopy());
        return page(list, r);
    }

    private void postOrderMessage(User u, Order o, String title, String content) {
        String t = now();
        u.messages.add(o("message_id", ++messageSeq, "msg_type", 3, "msg_kind", 2, "title", title, "content", content,
                "created_at", t, "props", o("order_id", o.id)));
    }

    private List<JsonObject> messagesOf(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages) list.add(m.deepCopy());
        for (JsonObject m : u.messages) list.add(m.deepCopy());
        for (JsonObject m : list) {
            m.addProperty("user_id", u.id);
            m.addProperty("read_status", u.read.contains(m.get("message_id").getAsLong()) ? 1 : 0);
            m.addProperty("push_count", 1);
            m.addProperty("last_push_at", str(m, "created_at"));
        }
        list.sort(Comparator.comparing((JsonObject m) -> str(m, "created_at"))
                .thenComparingLong(m -> m.get("message_id").getAsLong()).reversed());
        return list;
    }

    private JsonObject messageList(Req r) {
        return page(new ArrayList<JsonElement>(messagesOf(user(r))), r);
    }

    private Object readMessage(Req r) {
        User u = user(r);
        String id = r.get("message_id");
        for (JsonObject m : messagesOf(u)) {
            if (m.get("message_id").getAsString().equals(id)) {
                u.read.add(m.get("message_id").getAsLong());
                return null;
            }
        }
        throw new Fail(404, "消息不存在");
    }

    private JsonObject followState(Req r, Boolean follow) {
        User u = user(r);
        String id = str(product(r.get("product_id")), "product_id");
        if (Boolean.TRUE.equals(follow)) u.follows.add(id);
        if (Boolean.FALSE.equals(follow)) u.follows.remove(id);
        return o("is_followed", u.follows.contains(id));
    }

    // ------------------------------------------------------------------ helpers

    private static int intOr(String s, int def) {
        return s != null && s.trim().matches("\\d{1,6}") ? Integer.parseInt(s.trim()) : def;
    }

    private static List<JsonElement> pageItems(List<JsonElement> all, Req r) {
        int size = Math.max(1, intOr(r.get("pageSize"), 10)), page = Math.max(1, intOr(r.get("page"), 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject page(List<JsonElement> all, Req r) {
        int size = Math.max(1, intOr(r.get("pageSize"), 10)), page = Math.max(1, intOr(r.get("page"), 1));
        JsonArray a = new JsonArray();
        pageItems(all, r).forEach(a::add);
        return o("current_page", page, "page_count", Math.max(1, (all.size() + size - 1) / size), "page_size", size,
                "total_data_count", all.size(), "data_list", a);
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e == null || !e.isJsonObject() ? null : e.getAsJsonObject().get(key);
        if (v == null || v.isJsonNull()) return null;
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RND.nextBytes(b);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
