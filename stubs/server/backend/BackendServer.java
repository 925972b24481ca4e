// Stand-in for the app's backend (api.example, movie-api.example, update.example, img.example), which cannot be had here.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers every ApiService path and the update check (https :443; plain http :80 serves only the pages) from
 * /backend/data.json; on img.example
 * /qr?text= is a QR code of the text and any other path a placeholder PNG of one solid colour told apart by the path.
 */
public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final char[] PASS = "changeit".toCharArray();
    private static BackendServer running;

    private final JsonObject data;
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final Random random = new Random();
    // the request being answered (handle is synchronized)
    private Map<String, String> p;
    private JsonObject user;
    private String msg;
    private boolean whole;

    private BackendServer() throws Exception {
        // All data starts from the bundled /backend/data.json. Every later change (new users,
        // orders, balances, device tokens) is kept only in this in-memory object and is gone once
        // the process ends.
        data = JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/data.json"), UTF_8)).getAsJsonObject();
        for (JsonObject o : list("film_orders")) {
            fillOrder(o, show(s(o, "room_id")));
            o.addProperty("pay_time", String.valueOf(seconds(o)));
        }
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("target/test-keystore.jks")) {
            store.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        servers.add(https);
        for (HttpServer s : servers) {
            s.createContext("/", this::handle);
            s.start();
        }
    }

    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            for (HttpServer s : servers) s.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[backend] serving https://api.example, https://movie-api.example, https://update.example on 127.0.0.1");
        Thread.currentThread().join();
    }

    /** Test hook: the SMS code last sent to this phone. */
    public synchronized String lastCaptcha(String phone) {
        return captchas.get(phone);
    }

    /** Test hook: the user logged in elsewhere, this token stops working. */
    public synchronized void invalidateToken(String token) {
        tokens.remove(token);
    }

    /** Test hook: the live data (users, products, films, app version ...). */
    public JsonObject data() {
        return data;
    }

    private static class Fail extends RuntimeException {
        final String status;

        Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private synchronized void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            if (String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("img.example")) {
                byte[] png = path.equals("qr") ? qr(params(ex).get("text"), 300, 0xFFFFFF) : qr(null, 100, Color.HSBtoRGB((path.hashCode() & 0xFF) / 256f, .35f, .9f));
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                return;
            }
            String type = "application/json; charset=utf-8";
            String body;
            p = params(ex);
            msg = "成功";
            whole = false;
            String token = ex.getRequestHeaders().getFirst("Authorization");
            user = token == null || token.isEmpty() ? null : tokens.get(token);
            JsonElement page = data.getAsJsonObject("pages").get(path);
            if (page == null && !(ex instanceof HttpsExchange)) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            try {
                if (user == null && token != null && !token.isEmpty()) throw new Fail("401", "登录已失效");
                if (page != null) {
                    type = "text/html; charset=utf-8";
                    body = page.getAsString();
                } else {
                    JsonElement d = route(path);
                    body = GSON.toJson(whole ? d : envelope("1", msg, d));
                }
            } catch (Fail f) {
                body = GSON.toJson(envelope(f.status, f.getMessage(), null));
            } catch (Exception e) {
                e.printStackTrace();
                body = GSON.toJson(envelope("0", "服务器错误", null));
            }
            byte[] out = body.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JsonObject envelope(String status, String msg, JsonElement data) {
        return obj("status", status, "msg", msg, "data", data);
    }

    private JsonElement route(String path) throws Exception {
        switch (path) {
            case "api/login/sendCaptcha": {
                // The code is not sent anywhere. It is kept per phone, printed to standard output
                // and handed to tests through lastCaptcha. A second request for the same phone
                // replaces the earlier code.
                String code = String.format("%06d", random.nextInt(1000000));
                captchas.put(p.get("phone"), code);
                System.out.println("[backend] SMS code for " + p.get("phone") + ": " + code);
                return null;
            }
            case "api/login/smsLogin":
                if (p.get("code") == null || !p.get("code").equals(captchas.get(p.get("phone")))) throw new Fail("0", "验证码错误");
                captchas.remove(p.get("phone"));
                return login(userBy("mobile", p.get("phone"), "用户" + p.get("phone").substring(Math.max(0, p.get("phone").length() - 4)), ""));
            case "api/login/mobileLogin": {
                String t = p.get("token");
                // No carrier service checks the token. Any token starting with numauth- logs in,
                // and the phone number is whatever follows that prefix. For example,
                // numauth-13800000000 gives mobile 13800000000 and, for a new user, the nickname
                // 用户0000.
                if (t == null || !t.startsWith("numauth-")) throw new Fail("0", "一键登录失败");
                return login(userBy("mobile", t.substring(8), "用户" + t.substring(Math.max(8, t.length() - 4)), ""));
            }
            case "api/login/login": {
                JsonObject w = JsonParser.parseString(String.valueOf(p.get("wxinfo"))).getAsJsonObject();
                if (s(w, "openid") == null) throw new Fail("0", "微信授权失败");
                JsonObject u = userBy("openid", s(w, "openid"), s(w, w.has("name") ? "name" : "screen_name"), s(w, w.has("iconurl") ? "iconurl" : "profile_image_url"));
                return login(u);
            }
            case "api/login/initApp":
                (user != null ? user : find("users", "mobile", p.get("phone"), "用户不存在")).addProperty("device_tokens", p.get("device_tokens"));
                return null;
            case "api/user/getUserDetail": {
                JsonObject u = me();
                List<JsonObject> first = fans(s(u, "id"));
                return obj("user", obj("id", s(u, "id"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"), "mobile", s(u, "mobile"), "alipay_id", s(u, "alipay_id")),
                        "data", obj("sum_yijiesuan", money(u, "sum_yijiesuan").toPlainString(), "sum_weijiesuan", money(u, "sum_weijiesuan").toPlainString(),
                                "sum_paid", money(u, "sum_paid").toPlainString(), "first_followers", first.size(), "second_followers", second(first).size()));
            }
            case "api/user/updateAlipay":
                me().addProperty("alipay_id", p.get("alipay_id"));
                user.addProperty("alipay_name", p.get("alipay_name"));
                msg = "绑定成功";
                return null;
            case "api/user/establishWithDraw": {
                JsonObject u = me();
                BigDecimal amount;
                try {
                    amount = new BigDecimal(p.get("amount"));
                } catch (NumberFormatException e) {
                    throw new Fail("0", "请输入正确的金额");
                }
                if (amount.signum() <= 0 || amount.compareTo(money(u, "sum_yijiesuan")) > 0) throw new Fail("0", "可提现余额不足");
                u.addProperty("sum_yijiesuan", money(u, "sum_yijiesuan").subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
                u.addProperty("sum_paid", money(u, "sum_paid").add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
                msg = "提现申请已提交";
                return null;
            }
            case "api/user/getFollowers":
            case "api/user/getFollowers2": {
                List<JsonObject> first = fans(s(me(), "id"));
                JsonArray out = new JsonArray();
                for (JsonObject f : page(path.endsWith("2") ? second(first) : first, n("page", 1), 10)) {
                    out.add(obj("id", s(f, "id"), "nickname", s(f, "nickname"), "avatar", s(f, "avatar"), "register_time", String.valueOf(seconds(f))));
                }
                return out;
            }
            case "api/search/jdSearch":
            case "api/taoke/JDProductList":
                return products("jd", "goodsType");
            case "api/search/tbSearch":
            case "api/taoke/TBProductList":
                return products("tb", "goodsType");
            case "api/search/pddSearch":
            case "api/taoke/PddProductList":
                return products("pdd", "cid");
            case "api/taoke/JDProducDetail":
            case "api/taoke/PddProductDetail": {
                JsonObject g = goods(product());
                g.add("salesNum", g.get("monthOrder"));
                return obj("goods", g);
            }
            case "api/taoke/TBProductDetail": {
                JsonObject g = goods(product());
                return obj("goods", g, "detailPics", GSON.toJson(g.get("imgList")));
            }
            case "api/jd/getJDLink":
                return obj("result", obj("link", fill(s(links(), "jd"), product())));
            case "api/pdd/getPddLink":
                return obj("schema_url", fill(s(links(), "pdd"), product()));
            case "api/taoke/getTBLink": {
                JsonObject g = product();
                return obj("coupon_click_url", fill(s(links(), "tb"), g), "coupon_id", s(links(), "tb_pid"), "tao_id", s(links(), "tb_adzone"), "seller_id", s(g, "seller_id"));
            }
            case "api/mp/index":
                return data.get("config");
            case "api/mp/mtIndexShops": {
                JsonArray out = new JsonArray();
                for (JsonObject shop : list("shops")) out.add(deal(shop, shop.getAsJsonArray("deals").get(0).getAsJsonObject()));
                return obj("content", out);
            }
            case "api/shop/nearbyShops": {
                List<JsonObject> shops = new ArrayList<>();
                String kw = p.getOrDefault("keyword", "");
                for (JsonObject shop : list("shops")) {
                    if (matches(shop, "cityId", "cityid") && matches(shop, "catid", "catid") && (s(shop, "shopName") + s(shop, "cateName")).contains(kw)) shops.add(shop);
                }
                shops.sort(Comparator.comparingDouble(this::dist));
                JsonArray out = new JsonArray();
                for (JsonObject shop : page(shops, n("page", 1), 10)) out.add(deal(shop, shop.getAsJsonArray("deals").get(0).getAsJsonObject()));
                return obj("content", out);
            }
            case "api/shop/nearbyShopsDetail": {
                JsonObject shop = find("shops", "shopId", p.get("shopid"), "店铺不存在");
                JsonArray out = new JsonArray();
                for (JsonElement d : shop.getAsJsonArray("deals")) out.add(deal(shop, d.getAsJsonObject()));
                return obj("content", out);
            }
            case "api/shop/getCityIdByLocation":
                return obj("city", obj("cityCode", nearestCityId()));
            case "api/shop/getYouxuanProducts": {
                JsonElement products = data.getAsJsonObject("youxuan").get(nearestCityId());
                return obj("data", obj("skuList", products == null ? new JsonArray() : products));
            }
            case "api/mtlink/getMeituanLink":
                return fillAll(links().getAsJsonObject("mt"));
            case "api/elmlink/getElmeLinkV2": {
                JsonObject elm = links().getAsJsonObject("elm").getAsJsonObject(p.get("type"));
                if (elm == null) throw new Fail("0", "参数错误");
                return obj("data", fillAll(elm));
            }
            case "api/wmorder/getEleMeOrders":
            case "api/wmorder/getMeituanOrders":
            case "api/wmorder/getMeituanPubcpsOrders":
            case "api/wmorder/getJDOrders":
            case "api/wmorder/getPDDOrders": {
                String id = s(me(), "id"), platform = path.substring(path.indexOf("get") + 3, path.length() - 6);
                int status = n("status", 0);
                JsonArray out = new JsonArray();
                for (JsonObject o : list("orders")) {
                    if (id.equals(s(o, "uid")) && platform.equals(s(o, "platform")) && (status == 0 || status == o.get("status").getAsInt())) {
                        JsonObject c = o.deepCopy();
                        c.addProperty("tk_create_time", LocalDateTime.now().plusDays(o.get("day").getAsLong()).format(TIME));
                        out.add(c);
                    }
                }
                return out;
            }
            case "api/citys/list": {
                List<JsonObject> all = list("cities");
                all.sort(Comparator.comparing((JsonObject c) -> s(c, "firstletter")));
                JsonArray cities = new JsonArray(), hot = new JsonArray();
                for (JsonObject c : all) {
                    JsonObject o = obj("cityId", s(c, "cityId"), "cityName", s(c, "cityName"), "firstletter", s(c, "firstletter"));
                    cities.add(o);
                    if (c.get("hot").getAsBoolean()) hot.add(o);
                }
                return obj("cityList", cities, "hotCityList", hot);
            }
            case "api/film/list":
            case "api/film/filmList": {
                JsonArray out = new JsonArray();
                String kw = p.getOrDefault("keyword", "");
                for (JsonObject f : list("films")) {
                    if ((f.get("day").getAsInt() > 0) == (n("type", 0) == 1) && s(f, "name").contains(kw)) out.add(film(f));
                }
                JsonArray shown = new JsonArray();
                for (int i = 0; i < Math.min(out.size(), n("page_size", 20)); i++) shown.add(out.get(i));
                return obj("data", shown, "total", out.size());
            }
            case "api/cinema/list": {
                String kw = p.getOrDefault("keyword", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject c : list("cinemas")) {
                    if (matches(c, "city_id", "city_id") && (s(c, "cinema_name") + s(c, "cinema_addr")).contains(kw)) found.add(c);
                }
                return cinemas(found, null);
            }
            case "api/film/cinema/list": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject c : list("cinemas")) {
                    if (matches(c, "city_id", "city_id") && !shows(c, p.get("film_id"), p.get("date")).isEmpty()) found.add(c);
                }
                return cinemas(found, p.get("film_id"));
            }
            case "api/film/cinema/dates": {
                whole = true;
                TreeSet<String> dates = new TreeSet<>();
                for (JsonObject c : list("cinemas")) {
                    if (matches(c, "city_id", "city_id")) {
                        for (JsonObject s : shows(c, p.get("film_id"), null)) dates.add(date(s));
                    }
                }
                JsonArray out = new JsonArray();
                for (String d : dates) out.add(obj("de_show_time", d));
                return obj("data", out, "filminfo", film(find("films", "film_id", p.get("film_id"), "影片不存在")));
            }
            case "api/cinema/filmlist": {
                JsonObject c = find("cinemas", "cinemaid", p.get("cinemaid"), "影院不存在");
                JsonArray out = new JsonArray();
                for (JsonObject f : list("films")) {
                    TreeSet<String> dates = new TreeSet<>();
                    for (JsonObject s : shows(c, s(f, "film_id"), null)) dates.add(date(s));
                    if (!dates.isEmpty()) out.add(obj("film_id", s(f, "film_id"), "name", s(f, "name"), "pic", s(f, "pic"), "dates", dates));
                }
                return obj("cinema_name", s(c, "cinema_name"), "cinema_addr", s(c, "cinema_addr"), "data", out);
            }
            case "api/film/sitelist": {
                JsonArray out = new JsonArray();
                for (JsonObject s : shows(find("cinemas", "cinemaid", p.get("cinemaid"), "影院不存在"), p.get("film_id"), p.get("date"))) out.add(room(s));
                return obj("data", out);
            }
            case "api/cinema/seat": {
                JsonObject show = show(p.get("showId"));
                JsonObject f = film(find("films", "film_id", s(show, "film_id"), "影片不存在"));
                List<String> sold = sold(s(show, "showid"));
                JsonArray seats = new JsonArray();
                JsonArray rows = cinema(show).getAsJsonObject("halls").getAsJsonArray(s(show, "hall_name"));
                for (int r = 0; r < rows.size(); r++) {
                    String row = rows.get(r).getAsString();
                    for (int c = 0, no = 0; c < row.length(); c++) {
                        if (row.charAt(c) == '_') continue;
                        String id = s(show, "showid") + "-" + (r + 1) + "-" + (c + 1);
                        seats.add(obj("rowNum", r + 1, "columnNum", c + 1, "seatNo", (r + 1) + "排" + (++no) + "座", "seatId", id,
                                "type", row.charAt(c) == 'L' ? 1 : 0, "status", sold.contains(id) ? 1 : 0));
                    }
                }
                return obj("roominfo", room(show), "info", obj("film_id", s(f, "film_id"), "name", s(f, "name"), "pic", s(f, "pic"), "publish_date", s(f, "publish_date")), "seats", seats);
            }
            case "api/filmOrder/submitFilmOrder": {
                JsonObject u = me();
                JsonObject show = show(p.get("room_id"));
                List<String> sold = sold(s(show, "showid"));
                for (JsonElement seat : JsonParser.parseString(p.get("seat_id")).getAsJsonArray()) {
                    if (sold.contains(seat.getAsString())) throw new Fail("0", "座位已售出，请重新选座");
                }
                JsonObject o = GSON.toJsonTree(p).getAsJsonObject();
                String id = "HB" + System.currentTimeMillis();
                o.addProperty("orderid", id);
                o.addProperty("uid", s(u, "id"));
                o.addProperty("status", 1);
                o.addProperty("handle_step", 0);
                o.addProperty("pay_time", String.valueOf(System.currentTimeMillis() / 1000));
                fillOrder(o, show);
                data.getAsJsonArray("film_orders").add(o);
                return obj("orderid", id);
            }
            case "api/pay/prefilmWxpay": {
                String id = s(me(), "id");
                JsonObject o = find("film_orders", "orderid", p.get("orderid"), "订单不存在");
                if (!id.equals(s(o, "uid"))) throw new Fail("0", "订单不存在");
                JsonObject pay = data.getAsJsonObject("pay");
                // No order is placed with WeChat Pay. The prepay id is made locally as wx plus the
                // first 30 hex digits of an MD5 of order id and partner id. The sign follows the
                // app-payment form: the six fields in key order, then &key=, hashed with MD5 and
                // upper-cased.
                String ts = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + md5(s(o, "orderid") + s(pay, "partnerid")).substring(0, 30), nonce = md5(prepay + ts);
                String sign = md5("appid=" + s(pay, "appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(pay, "partnerid")
                        + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + s(pay, "key")).toUpperCase();
                return obj("appid", s(pay, "appid"), "partnerid", s(pay, "partnerid"), "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "sign", sign);
            }
            case "api/filmOrder/filmsOrderList": {
                // tabs: 1 出票 (paid), 2 取消 (refunded), 3 or 0 全部
                String id = s(me(), "id");
                int status = n("status", 0), want = status == 1 ? 2 : status == 2 ? 9 : 0;
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject o : list("film_orders")) {
                    if (id.equals(s(o, "uid")) && (want == 0 || want == o.get("status").getAsInt())) mine.add(o);
                }
                mine.sort(Comparator.comparingLong((JsonObject o) -> o.get("pay_time").getAsLong()).reversed());
                return GSON.toJsonTree(page(mine, n("page", 1), n("size", 10)));
            }
            case "api/qrcode/getBase64":
                return new JsonPrimitive("data:image/png;base64," + Base64.getEncoder().encodeToString(qr("http://app.example/invite?uid=" + s(me(), "id"), 300, 0xFFFFFF)));
            case "api/index/checkapp":
                return data.get("app");
            default:
                throw new Fail("0", "接口不存在");
        }
    }

    // ---- users

    private JsonObject me() {
        if (user == null) throw new Fail("401", "请先登录");
        return user;
    }

    private JsonElement login(JsonObject u) {
        if (p.containsKey("device_tokens")) u.addProperty("device_tokens", p.get("device_tokens"));
        tokens.values().remove(u);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return new JsonPrimitive(token);
    }

    private JsonObject userBy(String field, String value, String nickname, String avatar) {
        int max = 0;
        for (JsonObject u : list("users")) {
            if (value.equals(s(u, field))) return u;
            max = Math.max(max, Integer.parseInt(s(u, "id")));
        }
        JsonObject u = obj("id", String.valueOf(max + 1), "nickname", nickname, "avatar", avatar, "mobile", "", "alipay_id", "", "day", 0,
                "sum_yijiesuan", "0.00", "sum_weijiesuan", "0.00", "sum_paid", "0.00");
        u.addProperty(field, value);
        data.getAsJsonArray("users").add(u);
        return u;
    }

    private List<JsonObject> fans(String id) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : list("users")) {
            if (id.equals(s(u, "parent"))) l.add(u);
        }
        return l;
    }

    private List<JsonObject> second(List<JsonObject> first) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : first) l.addAll(fans(s(f, "id")));
        return l;
    }

    private static BigDecimal money(JsonObject o, String key) {
        return new BigDecimal(s(o, key)).setScale(2, RoundingMode.HALF_UP);
    }

    // ---- products, shops, links

    private JsonElement products(String platform, String catKey) {
        String kw = p.getOrDefault("keyword", "");
        JsonArray out = new JsonArray();
        for (JsonObject g : list("products")) {
            if (platform.equals(s(g, "platform")) && matches(g, "cat", catKey) && s(g, "goodsTitle").contains(kw)
                    && (!"6".equals(p.get("price")) || floor(g).compareTo(new BigDecimal("9.9")) < 0)) out.add(goods(g));
        }
        return obj("goodsList", out);
    }

    private JsonObject product() {
        return find("products", "itemId", p.get("itemid"), "商品不存在");
    }

    private static BigDecimal floor(JsonObject g) {
        return money(g, "goodsPrice").subtract(money(g, "quanValue"));
    }

    private static JsonObject goods(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("floorPrice", floor(g).toPlainString());
        return o;
    }

    private JsonObject deal(JsonObject shop, JsonObject deal) {
        JsonObject info = shop.deepCopy();
        info.remove("deals");
        double d = dist(shop);
        info.addProperty("distance", Double.isNaN(d) ? "" : String.valueOf(Math.round(d)));
        return obj("shopInfo", info, "dealBaseInfo", deal, "couponInfo", obj("appurl", s(deal, "appurl")), "dealDetail", obj("halfYearSale", s(shop, "halfYearSale")));
    }

    /** Metres from the request's latitude/longitude; NaN when the request has none. */
    private double dist(JsonObject o) {
        if (p.get("latitude") == null || p.get("longitude") == null) return Double.NaN;
        double lat = Double.parseDouble(p.get("latitude")), lon = Double.parseDouble(p.get("longitude"));
        return Math.hypot((o.get("lat").getAsDouble() - lat) * 111000, (o.get("lon").getAsDouble() - lon) * 111000 * Math.cos(Math.toRadians(lat)));
    }

    private String nearestCityId() {
        return s(Collections.min(list("cities"), Comparator.comparingDouble(this::dist)), "cityId");
    }

    /** A PNG of a QR code of the text on the ground colour; without text, the ground alone (a placeholder picture). */
    private static byte[] qr(String text, int size, int ground) throws Exception {
        BitMatrix m = text == null ? new BitMatrix(size) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : ground);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    private JsonObject links() {
        return data.getAsJsonObject("links");
    }

    private String fill(String template, JsonObject product) {
        return template.replace("{item}", product == null ? "" : s(product, "itemId")).replace("{uid}", user == null ? "0" : s(user, "id"));
    }

    private JsonObject fillAll(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) out.addProperty(e.getKey(), fill(e.getValue().getAsString(), null));
        // a QR url names the link of the same answer that it draws: {key}
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String v = out.get(e.getKey()).getAsString();
            for (Map.Entry<String, JsonElement> link : out.entrySet()) v = v.replace("{" + link.getKey() + "}", URLEncoder.encode(link.getValue().getAsString(), UTF_8));
            out.addProperty(e.getKey(), v);
        }
        return out;
    }

    // ---- films, cinemas, shows

    /** The item's day offset from today as yyyy-MM-dd. */
    private static String date(JsonObject o) {
        return LocalDate.now().plusDays(o.get("day").getAsInt()).toString();
    }

    private JsonObject film(JsonObject f) {
        JsonObject o = f.deepCopy();
        o.addProperty("publish_date", date(f));
        return o;
    }

    private JsonObject show(String showid) {
        for (JsonObject c : list("cinemas")) {
            for (JsonElement s : c.getAsJsonArray("shows")) {
                if (s.getAsJsonObject().get("showid").getAsString().equals(showid)) return s.getAsJsonObject();
            }
        }
        throw new Fail("0", "场次不存在");
    }

    private JsonObject cinema(JsonObject show) {
        for (JsonObject c : list("cinemas")) {
            if (c.getAsJsonArray("shows").contains(show)) return c;
        }
        throw new Fail("0", "影院不存在");
    }

    /** Shows of a cinema from today on, of a film and on a date when given. */
    private List<JsonObject> shows(JsonObject cinema, String filmId, String date) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : cinema.getAsJsonArray("shows")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("day").getAsInt() >= 0 && (filmId == null || filmId.equals(s(s, "film_id"))) && (date == null || date.equals(date(s)))) l.add(s);
        }
        return l;
    }

    private JsonObject room(JsonObject show) {
        JsonObject f = find("films", "film_id", s(show, "film_id"), "影片不存在");
        return obj("cinemaid", s(cinema(show), "cinemaid"), "showid", s(show, "showid"), "show_time", date(show) + " " + s(show, "time") + ":00",
                "duration", s(f, "duration"), "show_version_type", s(show, "show_version_type"), "hall_name", s(show, "hall_name"),
                "net_price", s(show, "net_price"), "settle_price", s(show, "settle_price"));
    }

    private JsonElement cinemas(List<JsonObject> found, String filmId) {
        found.sort(Comparator.comparingDouble(this::dist));
        JsonArray out = new JsonArray();
        for (JsonObject c : page(found, n("page", 1), n("page_size", 10))) {
            out.add(obj("cinemaid", s(c, "cinemaid"), "cinema_name", s(c, "cinema_name"), "cinema_addr", s(c, "cinema_addr"), "p_film_id", filmId));
        }
        return obj("data", out);
    }

    /** Seat ids taken by the orders of a show that are not refunded. */
    private List<String> sold(String showid) {
        List<String> l = new ArrayList<>();
        for (JsonObject o : list("film_orders")) {
            if (showid.equals(s(o, "room_id")) && o.get("status").getAsInt() != 9) {
                for (JsonElement id : JsonParser.parseString(s(o, "seat_id")).getAsJsonArray()) l.add(id.getAsString());
            }
        }
        return l;
    }

    /** The order fields that the order screens show, taken from its show where the order lacks them. */
    private void fillOrder(JsonObject o, JsonObject show) {
        JsonObject room = room(show), f = find("films", "film_id", s(show, "film_id"), "影片不存在");
        LocalDateTime start = LocalDateTime.parse(s(room, "show_time"), TIME);
        JsonObject base = obj("order_number", s(o, "orderid"), "film_name", s(f, "name"), "film_pic", s(f, "pic"), "startTime", s(room, "show_time"),
                "endTime", start.plusMinutes(Long.parseLong(s(f, "duration"))).format(TIME), "hallName", s(show, "hall_name"), "movieTheaterName", s(cinema(show), "cinema_name"));
        for (Map.Entry<String, JsonElement> e : base.entrySet()) {
            if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue());
        }
    }

    // ---- helpers

    private static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new HashMap<>();
        form(p, ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int name = part.indexOf("name=\""), value = part.indexOf("\r\n\r\n");
                if (name >= 0 && value >= 0) p.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(value + 4, part.length() - 2));
            }
        } else {
            form(p, body);
        }
        return p;
    }

    private static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private int n(String key, int def) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    /** True when the request leaves the parameter out or names this item's value. */
    private boolean matches(JsonObject o, String field, String param) {
        String v = p.get(param);
        return v == null || v.isEmpty() || v.equals(s(o, field));
    }

    private static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.min(l.size(), (page - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String key, String field, String value, String failMsg) {
        for (JsonObject o : list(key)) {
            if (Objects.equals(s(o, field), value)) return o;
        }
        throw new Fail("0", failMsg);
    }

    private static long seconds(JsonObject o) {
        return System.currentTimeMillis() / 1000 + o.get("day").getAsLong() * 86400;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
    }
}
