package com.sybetix.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory replacement of the Sybetix app's backend: shops, barbers, companies, packages, cities, banners and
 * coupon codes come from /sybetix-seed.json; users, sessions, orders, coupons and teams are built by the calls.
 */
public final class SybetixServer {
    private static final String COOKIE = "SYBETIX_SESSION";
    private static final long CODE_SECONDS = 600;

    private interface Api {
        Object call(Call c, User u) throws Exception;
    }

    private static final class Call {
        final Map<String, String> params = new HashMap<>();
        String session, setCookie;

        String p(String name) {
            return params.getOrDefault(name, "");
        }
    }

    private static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message, null, false, false);
        }
    }

    private static final class User {
        String id, phone, password, name = "", gender = "", comId = "0", teamId = "0", pushToken = "";
        final Set<String> favs = new LinkedHashSet<>();
    }

    private static final class Order {
        String id, userId, shopId, haircutTime, comPay, userPay, barberId = "", address = "", status = "1";
        long payTime;
        int score;
    }

    private static final class Team {
        String id, comId, creatorId, createTime, orderDate;
        final Set<String> members = new LinkedHashSet<>();
    }

    private static final class Coupon {
        String id, userId, money;
        long endTime;
        boolean used;
    }

    private record Code(String code, long expires) {}

    private final HttpServer http;
    private final SmsGateway sms = new SmsGateway();
    private final SecureRandom random = new SecureRandom();
    private final byte[] png;
    private final JSONObject seed;
    private final Map<String, JSONObject> shops, barbers, packages, companies, banners, couponCodes;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>(), sessions = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>(), exchangedCodes = new HashSet<>();
    private int seq;

    private SybetixServer() throws IOException, JSONException {
        seed = new JSONObject(new String(resource("/sybetix-seed.json"), UTF_8));
        png = resource("/placeholder.png");
        shops = index("shops", "shop_id");
        barbers = index("barbers", "barber_id");
        packages = index("packages", "package_id");
        companies = index("companies", "com_id");
        banners = index("banners", "banner_id");
        couponCodes = index("coupon_codes", "code");
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static SybetixServer start() {
        try {
            SybetixServer server = new SybetixServer();
            server.http.start();
            return server;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot start the Sybetix server replacement", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public String smsCode(String phone) {
        return sms.lastCode(phone);
    }

    private void routes() {
        open("/user/get_register_code", (c, u) -> sendCode("reg", c.p("phone"), false));
        open("/user/register_verify", (c, u) -> verify("reg", c));
        open("/user/register", (c, u) -> {
            String phone = c.p("phone"), password = c.p("password");
            need(verified.contains("reg" + phone), "请先验证手机号");
            need(password.length() >= 6, "密码长度不能少于6位");
            User user = byPhone(phone);
            if (user == null) {
                user = new User();
                user.id = next();
                user.phone = phone;
                user.password = password;
                users.put(user.id, user);
            } else {
                need(user.password.equals(password), "该手机号已注册，密码错误");
            }
            verified.remove("reg" + phone);
            byte[] token = new byte[16];
            random.nextBytes(token);
            c.session = HexFormat.of().formatHex(token);
            sessions.put(c.session, user);
            c.setCookie = COOKIE + "=" + c.session + "; Path=/";
            return new JSONObject();
        });
        open("/user/get_password_code", (c, u) -> sendCode("pwd", c.p("phone"), true));
        open("/user/forget_verify", (c, u) -> verify("pwd", c));
        open("/user/reset_password", (c, u) -> {
            String phone = c.p("phone"), password = c.p("new_pwd");
            User user = byPhone(phone);
            need(user != null && verified.contains("pwd" + phone), "请先验证手机号");
            need(password.length() >= 6, "密码长度不能少于6位");
            verified.remove("pwd" + phone);
            user.password = password;
            return new JSONObject();
        });
        auth("/user/modify_password", (c, u) -> {
            need(u.password.equals(c.p("old_pwd")), "原密码错误");
            need(c.p("new_pwd").length() >= 6, "密码长度不能少于6位");
            u.password = c.p("new_pwd");
            return new JSONObject();
        });
        auth("/user/reset_phone", (c, u) -> {
            String phone = c.p("phone");
            User owner = byPhone(phone);
            need(owner == null || owner == u, "该手机号已被使用");
            takeCode("reg", phone, c.p("code"));
            u.phone = phone;
            return obj("is_valid", true);
        });
        auth("/user/logout", (c, u) -> {
            sessions.remove(c.session);
            c.setCookie = COOKIE + "=deleted; Path=/; Expires=Thu, 01-Jan-1970 00:00:00 GMT";
            return new JSONObject();
        });
        auth("/user/get_profile", (c, u) -> obj("user", profile(u)));
        auth("/user/update_profile", (c, u) -> {
            String name = c.p("name").trim(), code = c.p("com_code").trim(), comId = "0";
            need(!name.isEmpty(), "请输入姓名");
            if (!code.isEmpty()) {
                JSONObject company = companies.values().stream()
                        .filter(com -> com.optString("com_code").equalsIgnoreCase(code)).findFirst().orElse(null);
                need(company != null, "企业代码不存在");
                comId = company.optString("com_id");
            }
            if (!comId.equals(u.comId)) leaveTeam(u);
            u.name = name;
            u.gender = c.p("gender");
            u.comId = comId;
            return obj("user", profile(u));
        });
        auth("/user/update_user_push_token", (c, u) -> {
            u.pushToken = c.p("push_token");
            return new JSONObject();
        });

        open("/banner/get_banner", (c, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject b : banners.values()) {
                int type = b.optInt("type");
                list.put(obj("banner_id", b.optString("banner_id"), "image_url", "img/" + b.optString("image"),
                        "type", type, "h5_url", type == 1 || type == 2 ? url() + "/h5/" + b.optString("banner_id") : ""));
            }
            return list;
        });
        open("/city/get_city_list", (c, u) -> seed.optJSONArray("cities"));
        open("/shop/shop_list", (c, u) -> {
            double[] at = position(c);
            List<JSONObject> nearest = new ArrayList<>(shops.values());
            nearest.sort(Comparator.comparingDouble(s -> meters(at, s)));
            JSONArray list = new JSONArray();
            nearest.forEach(s -> list.put(shop(s, u, at)));
            return list;
        });
        open("/shop/detail", (c, u) -> {
            JSONObject s = shopOf(c.p("shop_id"));
            JSONObject detail = shop(s, u, position(c));
            return detail.put("is_fav", String.valueOf(detail.getInt("is_fav")));
        });
        open("/barber/get_by_shop_id", (c, u) -> {
            String shopId = shopOf(c.p("shop_id")).optString("shop_id");
            JSONArray list = new JSONArray();
            for (JSONObject b : barbers.values()) {
                if (!b.optString("shop_id").equals(shopId)) continue;
                String id = b.optString("barber_id");
                boolean busy = orders.values().stream().anyMatch(o -> o.barberId.equals(id) && current(o));
                list.put(obj("barber_id", id, "name", b.optString("name"), "phone", b.optString("phone"),
                        "avatar_img", img(b.optString("image")), "shop_id", shopId, "gender", b.optString("gender"),
                        "state", busy ? "2" : "1", "total_order", totalOrder(b), "score", b.opt("score"),
                        "work_years", b.opt("work_years")));
            }
            return list;
        });
        open("/barber/barber_list", (c, u) -> {
            double[] at = position(c);
            List<JSONObject> nearest = new ArrayList<>(barbers.values());
            nearest.sort(Comparator.comparingDouble(b -> meters(at, shops.get(b.optString("shop_id")))));
            JSONArray list = new JSONArray();
            for (JSONObject b : page(nearest, c)) {
                JSONObject s = shops.get(b.optString("shop_id"));
                list.put(obj("barber_id", b.optString("barber_id"), "barberImgUrl", img(b.optString("image")),
                        "barberName", b.optString("name"), "barberAddress", s.optString("shop_addr"),
                        "barberIntro", b.optString("intro"), "distance", String.format(Locale.ROOT, "%.1f", meters(at, s)),
                        "total_order", totalOrder(b), "account_type", 2));
            }
            return obj("barber_list", list);
        });
        open("/barber/finish_order", (c, u) -> {
            Order o = orders.get(c.p("order_id"));
            need(o != null, "订单不存在");
            need(o.status.equals("1"), "订单当前状态不能完成");
            o.status = "5";
            return new JSONObject();
        });
        open("/order/package_list", (c, u) -> obj("package_list", seed.optJSONArray("packages")));

        auth("/userfav/get_fav_shop_list", (c, u) -> {
            JSONArray list = new JSONArray();
            u.favs.forEach(id -> list.put(shop(shops.get(id), u, null)));
            return obj("shops", list);
        });
        auth("/userfav/save_fav_shop", (c, u) -> {
            need(u.favs.add(shopOf(c.p("shop_id")).optString("shop_id")), "您已收藏该门店");
            return new JSONObject();
        });
        auth("/userfav/remove_fav_shop", (c, u) -> {
            need(u.favs.remove(c.p("shop_id")), "您还没有收藏该门店");
            return new JSONObject();
        });

        auth("/order/create", (c, u) -> {
            JSONObject s = shopOf(c.p("shop_id"));
            double price = money(s.optString("price"));
            JSONObject company = companies.get(u.comId);
            double comPay = company == null ? 0 : Math.min(price, money(company.optString("subsidy")));
            return obj("order_id", book(u, c.p("order_date"), s.optString("shop_id"), comPay, price - comPay).id);
        });
        auth("/order/create_dj", (c, u) -> {
            JSONObject b = barbers.get(c.p("barber_id")), pack = packages.get(c.p("package_id"));
            need(b != null, "理发师不存在");
            need(pack != null, "套餐不存在");
            need(!c.p("haircut_address").isBlank(), "请输入上门地址");
            Order o = book(u, c.p("haircut_time"), b.optString("shop_id"), 0, money(pack.optString("price")));
            o.barberId = b.optString("barber_id");
            o.address = c.p("haircut_address").trim();
            return obj("order_id", o.id);
        });
        auth("/order/user_order", (c, u) -> {
            Order o = orders.values().stream().filter(x -> x.userId.equals(u.id) && current(x)).findFirst().orElse(null);
            if (o == null) return obj("order_info", "", "shop_info", "");
            JSONObject b = barbers.get(o.barberId);
            JSONObject shopInfo = b == null ? pick(shops.get(o.shopId), "shop_name", "shop_addr", "phone")
                    : obj("shop_name", "上门服务 " + b.optString("name"), "shop_addr", o.address, "phone", b.optString("phone"));
            return obj("order_info", obj("order_id", o.id, "shop_id", o.shopId, "haircut_time", o.haircutTime,
                    "order_status", o.status, "com_pay_money", o.comPay, "user_pay_money", o.userPay), "shop_info", shopInfo);
        });
        auth("/order/cancel", (c, u) -> {
            Order o = ownOrder(u, c.p("order_id"));
            need(o.status.equals("1"), "订单当前状态不能取消");
            o.status = "4";
            return new JSONObject();
        });
        auth("/order/order_result", (c, u) -> obj("order_status", ownOrder(u, c.p("order_id")).status));
        auth("/order/pay_callback_offline", (c, u) -> {
            JSONObject pay;
            try {
                pay = new JSONObject(c.p("optional"));
            } catch (JSONException e) {
                throw new Refusal("支付信息有误");
            }
            Order o = ownOrder(u, pay.optString("order_id"));
            need(o.status.equals("5"), "订单当前状态不能支付");
            String couponId = pay.optString("coupon_id", "0");
            Coupon coupon = couponId.isEmpty() || couponId.equals("0") ? null : usable(u, couponId);
            double paid = money(pay.optString("user_real_pay_money"));
            need(paid >= 0, "支付金额有误");
            if (coupon != null) coupon.used = true;
            o.status = "6";
            o.payTime = now();
            o.userPay = amount(paid);
            return new JSONObject();
        });
        auth("/order/appraise", (c, u) -> {
            Order o = ownOrder(u, c.p("order_id"));
            need(o.status.equals("6"), "订单还未支付");
            need(o.score == 0, "该订单已评价");
            int score = number(c.p("score"), 0);
            need(score >= 1 && score <= 5, "请选择评分");
            o.score = score;
            return new JSONObject();
        });
        auth("/order/user_order_history", (c, u) -> {
            List<Order> paid = new ArrayList<>(orders.values());
            paid.removeIf(o -> !o.userId.equals(u.id) || !o.status.equals("6"));
            paid.sort(Comparator.comparingLong((Order o) -> o.payTime).thenComparingInt(o -> Integer.parseInt(o.id)).reversed());
            JSONArray list = new JSONArray();
            JSONObject shopList = new JSONObject();
            for (Order o : page(paid, c)) {
                list.put(obj("order_id", o.id, "shop_id", o.shopId, "team_id", "0", "haircut_time", o.haircutTime,
                        "pay_time", String.valueOf(o.payTime), "user_pay_money", o.userPay, "com_pay_money", o.comPay,
                        "is_appraise", o.score == 0 ? "1" : "2", "score", String.valueOf(o.score)));
                shopList.put(o.shopId, pick(shops.get(o.shopId), "shop_name", "shop_addr", "phone"));
            }
            return obj("order_list", list, "shop_list", shopList);
        });

        auth("/user/exchange_coupon", (c, u) -> {
            String code = c.p("coupon_code").trim().toUpperCase(Locale.ROOT);
            JSONObject def = couponCodes.get(code);
            need(def != null, "优惠码不存在");
            need(exchangedCodes.add(code), "优惠码已被兑换");
            Coupon k = new Coupon();
            k.id = next();
            k.userId = u.id;
            k.money = def.optString("money");
            k.endTime = now() + def.optLong("valid_days") * 86400;
            coupons.put(k.id, k);
            return coupon(k);
        });
        auth("/order/user_coupon_list", (c, u) -> {
            JSONArray list = new JSONArray();
            coupons.values().stream().filter(k -> k.userId.equals(u.id) && !k.used && k.endTime > now())
                    .forEach(k -> list.put(coupon(k)));
            return list;
        });
        auth("/order/check_coupon", (c, u) -> obj("money", usable(u, c.p("coupon_id")).money));

        auth("/team/team_list", (c, u) -> {
            companyOf(u);
            JSONArray list = new JSONArray();
            JSONObject members = new JSONObject();
            for (Team t : teams.values()) {
                if (!t.comId.equals(u.comId)) continue;
                list.put(obj("team_id", t.id, "creater_id", t.creatorId, "create_time", t.createTime, "order_date", t.orderDate));
                JSONArray team = new JSONArray();
                t.members.stream().map(users::get).forEach(m -> team.put(
                        obj("user_id", m.id, "phone", m.phone, "name", m.name, "avatar_img", avatar(m))));
                members.put(t.id, team);
            }
            return obj("team_list", list, "team_user_list", members, "join_team_info", obj("join_team_id", u.teamId));
        });
        auth("/team/create", (c, u) -> {
            companyOf(u);
            need(u.teamId.equals("0"), "您已加入其他团队");
            need(isTime(c.p("order_date")), "请选择预约时间");
            Team t = new Team();
            t.id = next();
            t.comId = u.comId;
            t.creatorId = u.id;
            t.createTime = String.valueOf(now());
            t.orderDate = c.p("order_date");
            teams.put(t.id, t);
            t.members.add(u.id);
            u.teamId = t.id;
            return obj("team_id", t.id);
        });
        auth("/team/sign_up", (c, u) -> {
            companyOf(u);
            Team t = teams.get(c.p("team_id"));
            need(t != null && t.comId.equals(u.comId), "团队不存在");
            need(u.teamId.equals("0"), "您已加入其他团队");
            t.members.add(u.id);
            u.teamId = t.id;
            return new JSONObject();
        });
        auth("/team/sign_out", (c, u) -> {
            need(!u.teamId.equals("0") && u.teamId.equals(c.p("team_id")), "您不在该团队中");
            leaveTeam(u);
            return new JSONObject();
        });
    }

    private void open(String path, Api api) {
        routes.put(path, api);
    }

    private void auth(String path, Api api) {
        routes.put(path, (c, u) -> {
            need(u != null, "请先登录");
            return api.call(c, u);
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                reply(ex, "image/png", png);
                return;
            }
            JSONObject banner = path.startsWith("/h5/") ? banners.get(path.substring(4)) : null;
            if (banner != null) {
                String title = banner.optString("title");
                reply(ex, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(UTF_8));
                return;
            }
            Call c = new Call();
            form(ex.getRequestURI().getRawQuery(), c.params);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), c.params);
            JSONObject answer;
            synchronized (this) {
                c.session = session(ex);
                answer = answer(routes.get(path), c);
            }
            if (c.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", c.setCookie);
            reply(ex, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
        }
    }

    private static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    private JSONObject answer(Api api, Call c) {
        try {
            need(api != null, "未知接口");
            return obj("code", 1, "message", "ok", "data", api.call(c, sessions.get(c.session)));
        } catch (Refusal r) {
            return obj("code", 0, "message", r.getMessage(), "data", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            return obj("code", 0, "message", "服务器错误", "data", new JSONObject());
        }
    }

    private String session(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) return kv[1];
            }
        }
        return "";
    }

    private JSONObject sendCode(String kind, String phone, boolean registered) {
        need(phone.matches("\\d{11}"), "请输入正确的手机号");
        need(!registered || byPhone(phone) != null, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(kind + phone, new Code(code, now() + CODE_SECONDS));
        sms.send(phone, code);
        return new JSONObject();
    }

    private JSONObject verify(String kind, Call c) {
        try {
            takeCode(kind, c.p("phone"), c.p("code"));
        } catch (Refusal wrongCode) {
            return obj("is_valid", false);
        }
        verified.add(kind + c.p("phone"));
        return obj("is_valid", true);
    }

    private void takeCode(String kind, String phone, String code) {
        Code sent = codes.get(kind + phone);
        need(sent != null && sent.expires() > now() && sent.code().equals(code), "验证码错误");
        codes.remove(kind + phone);
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private JSONObject profile(User u) {
        JSONObject company = companies.get(u.comId);
        return obj("user_id", u.id, "phone", u.phone, "name", u.name, "gender", u.gender, "avatar_img", avatar(u),
                "com_id", u.comId, "user_pswd", sha256(u.password), "join_team_id", u.teamId, "push_token", u.pushToken,
                "company", company == null ? "" : pick(company, "com_id", "com_code", "com_name"));
    }

    private JSONObject companyOf(User u) {
        JSONObject company = companies.get(u.comId);
        need(company != null, "您还没有加入企业");
        return company;
    }

    private void leaveTeam(User u) {
        Team t = teams.get(u.teamId);
        u.teamId = "0";
        if (t == null) return;
        t.members.remove(u.id);
        if (t.creatorId.equals(u.id)) {
            t.members.forEach(id -> users.get(id).teamId = "0");
            teams.remove(t.id);
        }
    }

    private JSONObject shopOf(String id) {
        JSONObject s = shops.get(id);
        need(s != null, "门店不存在");
        return s;
    }

    private JSONObject shop(JSONObject s, User u, double[] at) {
        String id = s.optString("shop_id");
        return obj("shop_id", id, "shop_name", s.optString("shop_name"), "shop_addr", s.optString("shop_addr"),
                "phone", s.optString("phone"), "image_url", img(s.optString("image")), "shop_desc", s.optString("shop_desc"),
                "distance", String.valueOf(Math.round(meters(at, s))), "is_fav", u != null && u.favs.contains(id) ? 1 : 0);
    }

    private String totalOrder(JSONObject barber) {
        String id = barber.optString("barber_id");
        return String.valueOf(barber.optLong("total_order")
                + orders.values().stream().filter(o -> o.barberId.equals(id) && o.status.equals("6")).count());
    }

    private Order book(User u, String time, String shopId, double comPay, double userPay) {
        need(isTime(time), "请选择预约时间");
        need(orders.values().stream().noneMatch(o -> o.userId.equals(u.id) && current(o)), "您有未完成的订单");
        Order o = new Order();
        o.id = next();
        o.userId = u.id;
        o.shopId = shopId;
        o.haircutTime = time;
        o.comPay = amount(comPay);
        o.userPay = amount(userPay);
        orders.put(o.id, o);
        return o;
    }

    private Order ownOrder(User u, String id) {
        Order o = orders.get(id);
        need(o != null && o.userId.equals(u.id), "订单不存在");
        return o;
    }

    private Coupon usable(User u, String id) {
        Coupon k = coupons.get(id);
        need(k != null && k.userId.equals(u.id), "优惠券无效");
        need(!k.used, "优惠券已使用");
        need(k.endTime > now(), "优惠券已过期");
        return k;
    }

    private static JSONObject coupon(Coupon k) {
        return obj("coupon_id", k.id, "money", k.money, "end_time", String.valueOf(k.endTime));
    }

    private static boolean current(Order o) {
        return o.status.equals("1") || o.status.equals("5");
    }

    private String img(String file) {
        return url() + "/img/" + file;
    }

    private String avatar(User u) {
        return img("avatar" + u.id + ".png");
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean isTime(String s) {
        return s.matches("\\d{1,12}");
    }

    private static double[] position(Call c) {
        try {
            return new double[] {Double.parseDouble(c.p("lat")), Double.parseDouble(c.p("lon"))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double meters(double[] at, JSONObject shop) {
        if (at == null) return 0;
        double lat1 = Math.toRadians(at[0]), lat2 = Math.toRadians(shop.optDouble("lat"));
        double dLat = lat2 - lat1, dLon = Math.toRadians(shop.optDouble("lon") - at[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    private static <T> List<T> page(List<T> all, Call c) {
        int rows = Math.max(1, number(c.p("rows_num"), 10)), page = Math.max(1, number(c.p("page_num"), 1));
        long from = (long) (page - 1) * rows;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + rows));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double money(String s) {
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String amount(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void need(boolean ok, String refusal) {
        if (!ok) throw new Refusal(refusal);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        Object[] keysAndValues = new Object[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            keysAndValues[2 * i] = keys[i];
            keysAndValues[2 * i + 1] = from.opt(keys[i]);
        }
        return obj(keysAndValues);
    }

    private Map<String, JSONObject> index(String list, String key) {
        Map<String, JSONObject> map = new LinkedHashMap<>();
        JSONArray items = seed.optJSONArray(list);
        for (int i = 0; i < items.length(); i++) map.put(items.optJSONObject(i).optString(key), items.optJSONObject(i));
        return map;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = SybetixServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " is not on the classpath");
            return in.readAllBytes();
        }
    }

    private static void form(String encoded, Map<String, String> into) {
        if (encoded == null) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
