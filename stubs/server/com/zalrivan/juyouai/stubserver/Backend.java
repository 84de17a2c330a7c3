/*
 * Stand-in for the app's backend: every endpoint the app calls (api/..., the OAuth-style token
 * endpoint, WeChat's sns/oauth2/access_token, the H5 pages and the pictures), computed from
 * data.json and the state the requests build up (tokens, favourites, likes, shares, read notices,
 * bound phones, inviters, push ids, order ids, SMS codes). Replies use the app's envelope
 * {IsError, Code, Message, Result}; a business failure is HTTP 200 with IsError true.
 */
package com.zalrivan.juyouai.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

class Backend {

    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, String json) {
            return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: its parameters from the query and the form or JSON body, and its signed-in user. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        JsonObject user;
        String auth;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int uid() {
            return user.get("UserId").getAsInt();
        }
    }

    private interface Handler {
        JsonElement handle(Req r);
    }

    private static class Route {
        final boolean signIn;
        final Handler handler;

        Route(boolean signIn, Handler handler) {
            this.signIn = signIn;
            this.handler = handler;
        }
    }

    private static class Token {
        final int user;
        final String refresh;
        final long expires;

        Token(int user, String refresh, long expires) {
            this.user = user;
            this.refresh = refresh;
            this.expires = expires;
        }
    }

    static final int EXPIRES_IN = 7200;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String base;
    private final JsonObject data;
    private final List<JsonObject> goods = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();

    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, LinkedHashSet<Long>> favourites = new HashMap<>();
    private final Map<Integer, Set<Integer>> materialLikes = new HashMap<>();
    private final Map<Integer, Set<Integer>> topicLikes = new HashMap<>();
    private final Map<Integer, Integer> materialShares = new HashMap<>();
    private final Map<Integer, Integer> topicShares = new HashMap<>();
    private final Map<Integer, Set<Integer>> readNotices = new HashMap<>();
    private final Map<Integer, Set<String>> orders = new HashMap<>();
    private final Map<String, String> nodeMobiles = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int adTurn;

    Backend(String base) {
        this.base = base;
        try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${base}", base);
            data = new JsonParser().parse(text).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : data.getAsJsonArray("Goods")) {
            JsonObject g = e.getAsJsonObject();
            String page = base + "app/home/item.html?goodsId=" + g.get("Id").getAsLong();
            g.addProperty("ProductUrl", page);
            g.addProperty("ClickUrl", page);
            g.addProperty("CouponId", coupon(g) > 0 ? "C" + g.get("Id").getAsLong() : "");
            g.addProperty("CommissionType", "MKT");
            g.add("TestProperty", JsonNull.INSTANCE);
            goods.add(g);
        }
        for (JsonElement e : data.getAsJsonArray("Users")) {
            users.add(e.getAsJsonObject());
        }

        route("api/Home/GetRandAd", false, this::randAd);
        route("api/Home/GetIndex", false, r -> ok(data.get("Index"), ""));
        route("api/Home/GetBrief", false, r -> ok(data.get("Brief"), ""));
        route("api/Home/GetKeyword", false, r -> ok(data.get("Keywords"), ""));
        route("api/Home/GetServicePhone", false, r -> ok(data.get("ServicePhone"), ""));
        route("api/Product/GetRcmdCategories", false, r -> ok(data.get("Categories"), ""));
        route("api/Product/GetCategories", false, this::categories);
        route("api/Section/GetSectionList", false, this::sections);
        route("api/Product/GetProductList", false, r -> productList(r, g -> true));
        route("api/Product/GetList", false, this::list);
        route("api/Product/GetDetail", false, this::detail);
        route("api/Favorite/Add", true, this::favouriteAdd);
        route("api/Favorite/Delete", true, this::favouriteDelete);
        route("api/Favorite/GetList", true, this::favouriteList);

        route("api/Find/GetBanner", false, r -> ok(data.get("FindBanner"), ""));
        route("api/Find/GetHotTopics", false, r -> ok(data.get("HotTopics"), ""));
        route("api/Find/GetMaterials", false, this::materials);
        route("api/Find/GetTopicList", false, this::topicList);
        route("api/Find/GetTopicDetail", false, this::topicDetail);
        route("api/Find/LikeMaterial", true, r -> like(r, "Materials", materialLikes));
        route("api/Find/LikeTopic", true, r -> like(r, "Topics", topicLikes));
        route("api/Find/ShareMaterial", false, r -> share(r, "Materials", materialShares));
        route("api/Find/ShareTopic", false, r -> share(r, "Topics", topicShares));

        route("api/User/GetUserInfo", false, this::userInfo);
        route("api/User/GetEarnings", true, this::earnings);
        route("api/User/GetFansRank", true, this::fans);
        route("api/User/SendBindCode", false, this::sendCode);
        route("api/User/SendLoginCode", false, this::sendCode);
        route("api/User/BindPhone", true, this::bindPhone);
        route("api/User/LoginByPhone", false, this::loginByPhone);
        route("api/User/SetParentCode", true, this::parentCode);
        route("api/User/UpdatePushId", true, this::pushId);
        route("api/User/Feedback", true, this::feedback);
        route("api/User/Logout", false, this::logout);
        route("api/Security/GetCodeInfo", false, this::codeInfo);
        route("api/Version/GetLatest", false, this::version);
        route("api/Order/SaveOrderIds", true, this::saveOrders);

        route("api/Notice/GetUnreadNum", false, this::unread);
        route("api/Notice/GetList", true, this::notices);
        route("api/Notice/GetDetail", true, this::notice);

        route("token", false, this::token);
        route("sns/oauth2/access_token", false, this::wxToken);
    }

    private void route(String path, boolean signIn, Handler handler) {
        routes.put(path.toLowerCase(), new Route(signIn, handler));
    }

    synchronized Reply serve(String method, String rawPath, String rawQuery, String contentType, String body, String auth) {
        String path = rawPath.replaceAll("/+", "/").replaceAll("^/", "");
        Req r = new Req();
        r.auth = auth;
        parseForm(rawQuery, r.params);
        String b = body.trim();
        if (b.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(b).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
            }
        } else {
            parseForm(b, r.params);
        }
        r.user = signedIn(auth);

        if (path.endsWith(".png")) {
            return new Reply(200, "image/png", picture(path));
        }
        if (path.startsWith("app/") && path.endsWith(".html")) {
            return page(path, r);
        }
        Route route = routes.get(path.toLowerCase());
        if (route == null) {
            return Reply.json(404, gson.toJson(error("No HTTP resource was found that matches the request URI " + path)));
        }
        if (route.signIn && r.user == null) {
            return Reply.json(401, "{\"Message\":\"Authorization has been denied for this request.\"}");
        }
        return Reply.json(200, gson.toJson(route.handler.handle(r)));
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- envelope, tokens

    private JsonObject ok(Object result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsError", false);
        o.addProperty("Code", "0");
        o.addProperty("Message", message);
        o.add("Result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
        return o;
    }

    private JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsError", true);
        o.addProperty("Code", "1");
        o.addProperty("Message", message);
        o.add("Result", JsonNull.INSTANCE);
        return o;
    }

    /** The user of a valid "bearer <access_token>" header, else null (blank or garbage is anonymous). */
    private JsonObject signedIn(String auth) {
        Token t = tokens.get(bearer(auth));
        if (t == null || t.expires < System.currentTimeMillis()) {
            return null;
        }
        return userById(t.user);
    }

    private static String bearer(String auth) {
        if (auth == null) {
            return "";
        }
        String[] parts = auth.trim().split("\\s+");
        return parts.length == 2 && parts[0].equalsIgnoreCase("bearer") ? parts[1] : "";
    }

    private JsonObject issueToken(JsonObject user) {
        String access = newSecret();
        String refresh = newSecret();
        int uid = user.get("UserId").getAsInt();
        tokens.put(access, new Token(uid, refresh, System.currentTimeMillis() + EXPIRES_IN * 1000L));
        refreshTokens.put(refresh, uid);
        if (user.has("LogTime")) {
            user.add("LastLogTime", user.get("LogTime"));
        }
        user.addProperty("LogTime", now());
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", EXPIRES_IN);
        return o;
    }

    private String newSecret() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** POST /token: grant_type user_id, refresh_token or unionid. */
    private JsonElement token(Req r) {
        JsonObject user;
        switch (r.p("grant_type")) {
            case "user_id":
                user = userById(r.i("user_id", -1));
                break;
            case "refresh_token":
                Integer uid = refreshTokens.remove(r.p("refresh_token"));
                if (uid == null) {
                    return error("登录已过期，请重新登录");
                }
                user = userById(uid);
                break;
            case "unionid":
                user = userBy("WxUnionid", r.p("unionid"));
                break;
            default:
                return error("不支持的grant_type");
        }
        return user == null ? error("用户不存在") : issueToken(user);
    }

    private JsonElement logout(Req r) {
        Token t = tokens.remove(bearer(r.auth));
        if (t == null) {
            return error("未登录");
        }
        refreshTokens.remove(t.refresh);
        return ok(JsonNull.INSTANCE, "已退出登录");
    }

    /** WeChat's OAuth token endpoint: codes "wxcode-<unionid>" come from the WeChat-app stand-in. */
    private JsonElement wxToken(Req r) {
        // WeChat's endpoint checks appid, secret and grant_type and answers only for a code its
        // own sign-in issued. This one ignores every parameter but code and accepts any code with
        // text after the wxcode- prefix. It takes the unionid from the code itself and signs up a
        // new user for a unionid it has not seen.
        String code = r.p("code");
        JsonObject o = new JsonObject();
        if (!code.startsWith("wxcode-") || code.length() == "wxcode-".length()) {
            o.addProperty("errcode", 40029);
            o.addProperty("errmsg", "invalid code");
            return o;
        }
        String unionid = code.substring("wxcode-".length());
        wxUser(unionid, "");
        o.addProperty("access_token", "wx" + newSecret());
        o.addProperty("expires_in", EXPIRES_IN);
        o.addProperty("refresh_token", "wx" + newSecret());
        o.addProperty("openid", "o" + Integer.toHexString(unionid.hashCode()));
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", unionid);
        return o;
    }

    /** The user of this unionid; a new one (no phone, no inviter) on a first sign-in. */
    private JsonObject wxUser(String unionid, String nick) {
        JsonObject u = userBy("WxUnionid", unionid);
        if (u != null) {
            return u;
        }
        int id = users.stream().mapToInt(x -> x.get("UserId").getAsInt()).max().orElse(0) + 1;
        u = new JsonObject();
        u.addProperty("UserId", id);
        u.addProperty("Nick", nick.isEmpty() ? "微信用户" + id : nick);
        u.addProperty("AvatarUrl", base + "img/avatar/" + id + ".png");
        u.addProperty("Tel", "");
        u.addProperty("WxUnionid", unionid);
        u.addProperty("WechatAcct", u.get("Nick").getAsString());
        u.addProperty("UserType", 2);
        u.addProperty("IsService", false);
        u.addProperty("InviteCode", String.format("U%05d", id));
        u.addProperty("UserCode", 100000 + id);
        u.addProperty("UpUserId", 0);
        for (String k : new String[]{"Income1", "Income2", "Income3", "Income4", "ProfitActual", "DepositTotal", "EstimateTotal"}) {
            u.addProperty(k, 0);
        }
        u.addProperty("Sex", 0);
        u.addProperty("RegTime", now());
        users.add(u);
        System.out.println("[stub] new user " + id + " for unionid " + unionid);
        return u;
    }

    private JsonObject userById(int id) {
        return users.stream().filter(u -> u.get("UserId").getAsInt() == id).findFirst().orElse(null);
    }

    private JsonObject userBy(String key, String value) {
        if (value.isEmpty()) {
            return null;
        }
        return users.stream().filter(u -> value.equalsIgnoreCase(str(u, key))).findFirst().orElse(null);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- home, goods

    private JsonElement randAd(Req r) {
        JsonArray ads = data.getAsJsonArray("Ads");
        return ok(ads.get(adTurn++ % ads.size()), "");
    }

    private JsonElement categories(Req r) {
        JsonArray all = data.getAsJsonArray("Categories").deepCopy();
        all.remove(0); // the hidden "精选" placeholder of the home tabs
        return ok(all, "");
    }

    /** The old home page's sections: channels from the categories, the search list, the home sections. */
    private JsonElement sections(Req r) {
        JsonArray result = new JsonArray();
        JsonArray channels = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("Id").getAsInt() != 0) {
                channels.add(sectionItem(c.get("Name"), c.get("Keyword"), listUrl("cat=" + c.get("Id").getAsInt()), c.get("Icon"), "DATA"));
            }
        }
        result.add(section("CHANNEL", "频道", channels));
        JsonArray search = new JsonArray();
        search.add(sectionItem(gson.toJsonTree("搜索"), gson.toJsonTree(""), base + "api/Product/GetProductList?", JsonNull.INSTANCE, "DATA"));
        result.add(section("SEARCH", "搜索", search));
        Map<String, JsonArray> bySection = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("Index")) {
            JsonObject it = e.getAsJsonObject();
            String id = it.get("SectionId").getAsString();
            names.putIfAbsent(id, it.get("Name").getAsString());
            String url = str(it, "DataUrl").isEmpty() ? str(it, "ItemUrl") : str(it, "DataUrl");
            bySection.computeIfAbsent(id, k -> new JsonArray())
                    .add(sectionItem(it.get("Name"), it.get("Title"), url, it.get("PicUrl"), it.get("UrlType").getAsString()));
        }
        bySection.forEach((id, items) -> result.add(section(id, names.get(id), items)));
        return ok(result, "");
    }

    private JsonObject section(String id, String name, JsonArray items) {
        JsonObject s = new JsonObject();
        s.addProperty("SectionId", id);
        s.addProperty("Name", name);
        s.add("ItemList", items);
        return s;
    }

    private JsonObject sectionItem(JsonElement name, JsonElement title, String url, JsonElement pic, String urlType) {
        JsonObject i = new JsonObject();
        i.add("ItemName", name);
        i.add("ItemTitle", title);
        i.addProperty("ItemDataUrl", url);
        i.add("ItemPicUrl", pic);
        i.addProperty("UrlType", urlType);
        return i;
    }

    private String listUrl(String query) {
        return base + "api/Product/GetList?" + query + "&";
    }

    /** A list URL the data hands out: tag=<list id> or cat=<category id>, plus the usual query. */
    private JsonElement list(Req r) {
        if (!r.p("tag").isEmpty()) {
            String tag = r.p("tag");
            if (findIn("Lists", "Id", tag) == null) {
                return error("列表不存在");
            }
            return productList(r, g -> tags(g).contains(tag));
        }
        JsonObject cat = category(r.i("cat", -1));
        if (cat == null) {
            return error("列表不存在");
        }
        String name = cat.get("Name").getAsString();
        if (cat.get("Level").getAsInt() == 1) {
            return productList(r, g -> str(g, "CatName").equals(name));
        }
        String parent = category(Integer.parseInt(cat.get("ParentId").getAsString())).get("Name").getAsString();
        return productList(r, g -> str(g, "CatName").equals(parent) && str(g, "CatLeafName").equals(name));
    }

    private JsonObject category(int id) {
        for (JsonElement e : data.getAsJsonArray("Categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("Id").getAsInt() == id && id != 0) {
                return c;
            }
            for (JsonElement ch : c.getAsJsonArray("ChildCategories")) {
                if (ch.getAsJsonObject().get("Id").getAsInt() == id) {
                    return ch.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject findIn(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A goods without a coupon may hold a null CouponValue, as 0. */
    private static int coupon(JsonObject g) {
        return g.get("CouponValue").isJsonNull() ? 0 : g.get("CouponValue").getAsInt();
    }

    private List<String> tags(JsonObject g) {
        List<String> t = new ArrayList<>();
        g.getAsJsonArray("Tags").forEach(e -> t.add(e.getAsString()));
        return t;
    }

    /** Every word of the keyword is in the title, the shop, a category or the name of a list the goods is on. */
    private boolean matches(JsonObject g, String keyword) {
        StringBuilder text = new StringBuilder();
        text.append(str(g, "Title")).append(' ').append(str(g, "ShopTitle")).append(' ')
                .append(str(g, "CatName")).append(' ').append(str(g, "CatLeafName"));
        for (String tag : tags(g)) {
            text.append(' ').append(str(findIn("Lists", "Id", tag), "Name"));
        }
        String t = text.toString().toLowerCase();
        for (String word : keyword.toLowerCase().split("\\s+")) {
            if (!word.isEmpty() && !t.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * keyword, hasCoupon ("true" keeps goods with a coupon), sort (0 overall = the data's order,
     * 1 price after coupon, 2 coupon value, 3 sales) and order ("asc", "des"), 1-based pageIndex
     * and pageSize; Result {TotalResults, Results}.
     */
    private JsonElement productList(Req r, Predicate<JsonObject> within) {
        String keyword = r.p("keyword");
        boolean couponOnly = r.p("hasCoupon").equalsIgnoreCase("true");
        List<JsonObject> found = goods.stream()
                .filter(within)
                .filter(g -> matches(g, keyword))
                .filter(g -> !couponOnly || coupon(g) > 0)
                .collect(Collectors.toList());
        ToDoubleFunction<JsonObject> key;
        switch (r.i("sort", 0)) {
            case 1:
                key = g -> Double.parseDouble(str(g, "FinalPrice")) - coupon(g);
                break;
            case 2:
                key = g -> coupon(g);
                break;
            case 3:
                key = g -> g.get("Volume").getAsInt();
                break;
            default:
                key = goods::indexOf;
        }
        Comparator<JsonObject> by = Comparator.comparingDouble(key);
        if (r.p("order").startsWith("des")) {
            by = by.reversed();
        }
        found.sort(by.thenComparingInt(goods::indexOf));
        JsonArray page = new JsonArray();
        for (JsonObject g : page(found, r)) {
            page.add(product(g, r.user));
        }
        JsonObject result = new JsonObject();
        result.addProperty("TotalResults", found.size());
        result.add("Results", page);
        return ok(result, "");
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 10));
        int index = Math.max(1, r.i("pageIndex", 1));
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private JsonObject product(JsonObject g, JsonObject user) {
        JsonObject p = g.deepCopy();
        p.remove("Tags");
        p.addProperty("IsFavor", user != null && favouritesOf(user).contains(g.get("Id").getAsLong()));
        return p;
    }

    private JsonObject goodsById(String id) {
        return goods.stream().filter(g -> str(g, "Id").equals(id)).findFirst().orElse(null);
    }

    private JsonElement detail(Req r) {
        JsonObject g = goodsById(r.p("productId"));
        return g == null ? error("商品不存在") : ok(product(g, r.user), "");
    }

    // ---------------------------------------------------------------- favourites

    private LinkedHashSet<Long> favouritesOf(JsonObject user) {
        return favourites.computeIfAbsent(user.get("UserId").getAsInt(), k -> new LinkedHashSet<>());
    }

    private JsonElement favouriteAdd(Req r) {
        JsonObject g = goodsById(r.p("goodsId"));
        if (g == null) {
            return error("商品不存在");
        }
        if (!favouritesOf(r.user).add(g.get("Id").getAsLong())) {
            return ok(JsonNull.INSTANCE, "已经收藏过了");
        }
        return ok(JsonNull.INSTANCE, "收藏成功");
    }

    /** goodsIds: comma-separated (and comma-terminated) ids. */
    private JsonElement favouriteDelete(Req r) {
        int removed = 0;
        for (String id : r.p("goodsIds").split(",")) {
            try {
                if (favouritesOf(r.user).remove(Long.parseLong(id.trim()))) {
                    removed++;
                }
            } catch (NumberFormatException ignored) {
                // an empty piece after the last comma
            }
        }
        return removed == 0 ? error("没有要取消的收藏") : ok(removed, "已取消收藏");
    }

    /** Newest first; Result {Total, PageIndex, PageSize, Favors}. */
    private JsonElement favouriteList(Req r) {
        List<Long> ids = new ArrayList<>(favouritesOf(r.user));
        java.util.Collections.reverse(ids);
        JsonArray favors = new JsonArray();
        for (Long id : page(ids, r)) {
            JsonObject g = goodsById(String.valueOf(id));
            JsonObject f = new JsonObject();
            f.addProperty("GoodsId", id);
            f.add("Name", g.get("Title"));
            for (String k : new String[]{"PicUrl", "SellerType", "Volume", "FinalPrice", "CouponValue", "ClickUrl"}) {
                f.add(k, g.get(k));
            }
            favors.add(f);
        }
        JsonObject result = new JsonObject();
        result.addProperty("Total", ids.size());
        result.addProperty("PageIndex", Math.max(1, r.i("pageIndex", 1)));
        result.addProperty("PageSize", Math.max(1, r.i("pageSize", 10)));
        result.add("Favors", favors);
        return ok(result, "");
    }

    // ---------------------------------------------------------------- find: materials, topics

    private int count(Map<Integer, Set<Integer>> likes, Map<Integer, Integer> shares, JsonObject item, String key) {
        int id = item.get("Id").getAsInt();
        if (key.equals("LikeCount")) {
            return item.get("LikeCount").getAsInt() + likes.getOrDefault(id, Set.of()).size();
        }
        return item.get("ShareCount").getAsInt() + shares.getOrDefault(id, 0);
    }

    private JsonObject withCounts(JsonObject item, JsonObject user, Map<Integer, Set<Integer>> likes, Map<Integer, Integer> shares) {
        JsonObject o = item.deepCopy();
        int id = item.get("Id").getAsInt();
        o.addProperty("LikeCount", count(likes, shares, item, "LikeCount"));
        o.addProperty("ShareCount", count(likes, shares, item, "ShareCount"));
        o.addProperty("LikeStatus", user != null && likes.getOrDefault(id, Set.of()).contains(user.get("UserId").getAsInt()));
        return o;
    }

    /** type 1 goods materials, 2 推客说; Result {Total, PageIndex, PageSize, Materials}. */
    private JsonElement materials(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("Materials")) {
            JsonObject m = e.getAsJsonObject();
            if (r.p("type").isEmpty() || str(m, "Type").equals(r.p("type"))) {
                found.add(m);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject m : page(found, r)) {
            page.add(withCounts(m, r.user, materialLikes, materialShares));
        }
        JsonObject result = new JsonObject();
        result.addProperty("Total", found.size());
        result.addProperty("PageIndex", Math.max(1, r.i("pageIndex", 1)));
        result.addProperty("PageSize", Math.max(1, r.i("pageSize", 10)));
        result.add("Materials", page);
        return ok(result, "");
    }

    /** typeId (a hot topic's Id); Result {Total, PageIndex, PageSize, Topics}. */
    private JsonElement topicList(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("Topics")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "TypeId").equals(r.p("typeId"))) {
                found.add(t);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject t : page(found, r)) {
            JsonObject o = withCounts(t, r.user, topicLikes, topicShares);
            o.remove("Content");
            page.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("Total", found.size());
        result.addProperty("PageIndex", Math.max(1, r.i("pageIndex", 1)));
        result.addProperty("PageSize", Math.max(1, r.i("pageSize", 10)));
        result.add("Topics", page);
        return ok(result, "");
    }

    private JsonElement topicDetail(Req r) {
        JsonObject t = findIn("Topics", "Id", r.p("id"));
        return t == null ? error("话题不存在") : ok(withCounts(t, r.user, topicLikes, topicShares), "");
    }

    /** type 1 like, 2 unlike, by the signed-in user; Result the new like count. */
    private JsonElement like(Req r, String array, Map<Integer, Set<Integer>> likes) {
        JsonObject item = findIn(array, "Id", r.p("id"));
        if (item == null) {
            return error("内容不存在");
        }
        Set<Integer> who = likes.computeIfAbsent(item.get("Id").getAsInt(), k -> new HashSet<>());
        String message;
        if (r.p("type").equals("1")) {
            if (!who.add(r.uid())) {
                return error("已经赞过了");
            }
            message = "点赞成功";
        } else if (r.p("type").equals("2")) {
            if (!who.remove(r.uid())) {
                return error("还没有赞过");
            }
            message = "已取消点赞";
        } else {
            return error("参数错误");
        }
        return ok(count(likes, Map.of(), item, "LikeCount"), message);
    }

    private JsonElement share(Req r, String array, Map<Integer, Integer> shares) {
        JsonObject item = findIn(array, "Id", r.p("id"));
        if (item == null) {
            return error("内容不存在");
        }
        shares.merge(item.get("Id").getAsInt(), 1, Integer::sum);
        return ok(count(Map.of(), shares, item, "ShareCount"), "分享成功");
    }

    // ---------------------------------------------------------------- user

    private JsonElement userInfo(Req r) {
        if (r.user == null) {
            return error("请先登录");
        }
        JsonObject u = r.user;
        boolean ambassador = u.get("UserType").getAsInt() == 1;
        JsonObject o = new JsonObject();
        o.add("UserId", u.get("UserId"));
        o.addProperty("Acct", str(u, "Tel").isEmpty() ? str(u, "WxUnionid") : str(u, "Tel"));
        o.add("UserCode", u.get("UserCode"));
        o.add("Tel", u.get("Tel"));
        o.add("UpUserId", u.get("UpUserId"));
        o.addProperty("UserLevel", ambassador ? 2 : 1);
        o.addProperty("UserAgent", ambassador ? 1 : 0);
        o.addProperty("VipStatus", ambassador ? 2 : 1);
        o.add("WxUnionid", u.get("WxUnionid"));
        o.add("UserType", u.get("UserType"));
        o.addProperty("UserMedal", 0);
        o.addProperty("GrowthValue", 0);
        for (String k : new String[]{"Income1", "Income2", "Income3", "Income4", "ProfitActual"}) {
            o.add(k, u.get(k));
        }
        o.add("CanDraw", u.get("ProfitActual"));
        o.add("AlipayNo", JsonNull.INSTANCE);
        o.add("Nick", u.get("Nick"));
        o.add("AvatarUrl", u.get("AvatarUrl"));
        o.add("InviteCode", u.get("InviteCode"));
        o.add("Name", JsonNull.INSTANCE);
        o.add("Sex", u.get("Sex"));
        o.add("Birthday", JsonNull.INSTANCE);
        o.add("RegTime", u.get("RegTime"));
        o.addProperty("LogTime", str(u, "LogTime"));
        o.addProperty("LogIp", StubServer.HOST);
        o.addProperty("LastLogTime", str(u, "LastLogTime"));
        o.addProperty("LastLogIp", StubServer.HOST);
        o.addProperty("Language", "zh_CN");
        o.addProperty("Country", str(u, "Country"));
        o.addProperty("Province", str(u, "Province"));
        o.addProperty("City", str(u, "City"));
        o.add("District", JsonNull.INSTANCE);
        o.add("Addr", JsonNull.INSTANCE);
        o.add("AreaNo", JsonNull.INSTANCE);
        o.addProperty("Valid", true);
        o.addProperty("IsNew", str(u, "Tel").isEmpty());
        o.add("IsService", u.get("IsService"));
        o.add("WechatAcct", u.get("WechatAcct"));
        return ok(o, "");
    }

    private List<JsonObject> fansOf(JsonObject user) {
        int id = user.get("UserId").getAsInt();
        return users.stream().filter(u -> u.get("UpUserId").getAsInt() == id).collect(Collectors.toList());
    }

    private JsonElement earnings(Req r) {
        JsonObject u = r.user;
        JsonObject o = new JsonObject();
        o.add("UserId", u.get("UserId"));
        o.add("Nick", u.get("Nick"));
        o.addProperty("UserCode", str(u, "UserCode"));
        o.add("Avatar", u.get("AvatarUrl"));
        o.add("InviteCode", u.get("InviteCode"));
        o.add("UserType", u.get("UserType"));
        o.addProperty("TypeTx", u.get("UserType").getAsInt() == 1 ? "推广大使" : "粉丝");
        o.addProperty("VideoUrl", base + "app/video/intro.mp4");
        o.addProperty("VideoCover", base + "app/video/intro.png");
        o.addProperty("FansTotal", fansOf(u).size());
        double deposit = u.get("DepositTotal").getAsDouble();
        double estimate = u.get("EstimateTotal").getAsDouble();
        o.addProperty("DepositTotal", deposit);
        o.addProperty("DepositTotalTx", String.format("%.2f", deposit));
        o.addProperty("EstimateTotal", estimate);
        o.addProperty("EstimateTotalTx", String.format("%.2f", estimate));
        return ok(o, "");
    }

    /** The user's fans, ranked by how many fans each of them has (Total). */
    private JsonElement fans(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : fansOf(r.user)) {
            JsonObject o = new JsonObject();
            o.add("UserId", f.get("UserId"));
            o.add("Avatar", f.get("AvatarUrl"));
            o.add("Nick", f.get("Nick"));
            o.addProperty("Total", fansOf(f).size());
            rows.add(o);
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> -o.get("Total").getAsInt()).thenComparingInt(o -> o.get("UserId").getAsInt()));
        return ok(rows, "");
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    String lastSmsCode(String phone) {
        synchronized (this) {
            return smsCodes.get(phone);
        }
    }

    String pushIdOf(int userId) {
        synchronized (this) {
            JsonObject u = userById(userId);
            return u == null || !u.has("PushId") ? null : u.get("PushId").getAsString();
        }
    }

    /** The SMS stand-in: logs the code it "sends" and keeps it for the check. */
    private JsonElement sendCode(Req r) {
        String phone = r.p("phone");
        if (!isPhone(phone)) {
            return error("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub] SMS code for " + phone + ": " + code);
        return ok(JsonNull.INSTANCE, "验证码已发送");
    }

    private boolean checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** JSON body {phone, validate}: binds the phone to the signed-in user. */
    private JsonElement bindPhone(Req r) {
        String phone = r.p("phone");
        if (!isPhone(phone)) {
            return error("请输入正确的手机号");
        }
        JsonObject owner = userBy("Tel", phone);
        if (owner != null && owner != r.user) {
            return error("该手机号已绑定其他账号");
        }
        if (!checkCode(phone, r.p("validate"))) {
            return error("验证码错误");
        }
        r.user.addProperty("Tel", phone);
        return ok(phone, "绑定成功");
    }

    /** tel and validateCode; Result the user id (then /token grant_type=user_id). */
    private JsonElement loginByPhone(Req r) {
        String phone = r.p("tel");
        JsonObject u = userBy("Tel", phone);
        if (!isPhone(phone) || u == null) {
            return error("该手机号尚未注册");
        }
        if (!checkCode(phone, r.p("validateCode"))) {
            return error("验证码错误");
        }
        return ok(u.get("UserId"), "登录成功");
    }

    /** parentCode: another user's InviteCode, once; Result the inviter's id. */
    private JsonElement parentCode(Req r) {
        JsonObject parent = userBy("InviteCode", r.p("parentCode"));
        if (parent == null) {
            return error("邀请码不存在");
        }
        if (parent == r.user) {
            return error("不能填写自己的邀请码");
        }
        if (r.user.get("UpUserId").getAsInt() != 0) {
            return error("已经填写过邀请码");
        }
        r.user.add("UpUserId", parent.get("UserId"));
        return ok(parent.get("UserId"), "邀请码填写成功");
    }

    private JsonElement pushId(Req r) {
        if (r.p("unionId").isEmpty()) {
            return error("推送id为空");
        }
        r.user.addProperty("PushId", r.p("unionId"));
        return ok(JsonNull.INSTANCE, "保存成功");
    }

    private JsonElement feedback(Req r) {
        if (r.p("content").isEmpty()) {
            return error("请输入反馈内容");
        }
        feedback.add(r.uid() + ": " + r.p("content"));
        System.out.println("[stub] feedback from user " + r.uid() + ": " + r.p("content"));
        return ok(JsonNull.INSTANCE, "感谢您的反馈");
    }

    /** orderIds: Taobao order ids, comma-terminated; Result how many were new. */
    private JsonElement saveOrders(Req r) {
        Set<String> mine = orders.computeIfAbsent(r.uid(), k -> new LinkedHashSet<>());
        int added = 0;
        int given = 0;
        for (String id : r.p("orderIds").split(",")) {
            if (id.trim().matches("\\d+")) {
                given++;
                if (mine.add(id.trim())) {
                    added++;
                }
            }
        }
        return given == 0 ? error("没有订单号") : ok(added, "订单已保存");
    }

    /** A scanned node id with the user's phone. */
    private JsonElement codeInfo(Req r) {
        JsonObject node = findIn("Nodes", "NodeId", r.p("nodeId"));
        if (node == null) {
            return error("无效的二维码");
        }
        if (!isPhone(r.p("mobile"))) {
            return error("请先绑定手机号");
        }
        nodeMobiles.put(r.p("nodeId"), r.p("mobile"));
        return ok(node, node.get("Name").getAsString() + "已绑定手机" + r.p("mobile"));
    }

    private JsonElement version(Req r) {
        JsonObject v = data.getAsJsonObject("Version").deepCopy();
        if (StubServer.version() != null) {
            v.addProperty("VerExt", StubServer.version());
            v.addProperty("UpdNote", StubServer.versionNote());
        }
        v.addProperty("AppType", r.p("appType"));
        return ok(v, "");
    }

    // ---------------------------------------------------------------- notices

    private List<JsonObject> noticesOf(String msgType) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("Notices")) {
            JsonObject n = e.getAsJsonObject();
            if (msgType.isEmpty() || str(n, "MsgType").equals(msgType)) {
                all.add(0, n); // newest first
            }
        }
        return all;
    }

    private JsonObject notice(JsonObject n, JsonObject user) {
        JsonObject o = n.deepCopy();
        Set<Integer> read = readNotices.getOrDefault(user.get("UserId").getAsInt(), Set.of());
        o.addProperty("IsRead", read.contains(n.get("MsgId").getAsInt()) ? 1 : 0);
        return o;
    }

    /** Public: 0 for a signed-out client. */
    private JsonElement unread(Req r) {
        if (r.user == null) {
            return ok(0, "");
        }
        Set<Integer> read = readNotices.getOrDefault(r.uid(), Set.of());
        return ok(noticesOf(r.p("msgType")).stream().filter(n -> !read.contains(n.get("MsgId").getAsInt())).count(), "");
    }

    private JsonElement notices(Req r) {
        JsonArray page = new JsonArray();
        for (JsonObject n : page(noticesOf(r.p("msgType")), r)) {
            page.add(notice(n, r.user));
        }
        return ok(page, "");
    }

    /** Opening a notice marks it read. */
    private JsonElement notice(Req r) {
        JsonObject n = findIn("Notices", "MsgId", r.p("msgId"));
        if (n == null) {
            return error("消息不存在");
        }
        readNotices.computeIfAbsent(r.uid(), k -> new HashSet<>()).add(n.get("MsgId").getAsInt());
        return ok(notice(n, r.user), "");
    }

    // ---------------------------------------------------------------- H5 pages, pictures

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Reply page(String path, Req r) {
        JsonElement t = data.getAsJsonObject("Pages").get(path);
        if (t == null) {
            return new Reply(404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String title = t.getAsString();
        StringBuilder body = new StringBuilder("<h1>").append(html(title)).append("</h1>\n");
        if (path.endsWith("item.html") || path.endsWith("goodsdetail.html")) {
            JsonObject g = goodsById(r.p("goodsId"));
            if (g == null) {
                body.append("<p>商品不存在</p>\n");
            } else {
                double after = Double.parseDouble(str(g, "FinalPrice")) - coupon(g);
                body.append("<h2>").append(html(str(g, "Title"))).append("</h2>\n")
                        .append("<img src=\"").append(html(str(g, "PicUrl"))).append("\" width=\"200\"/>\n")
                        .append("<p>券后价 ¥").append(String.format("%.1f", after)).append("　原价 ¥").append(html(str(g, "ReservePrice"))).append("</p>\n")
                        .append("<p>").append(html(str(g, "CouponInfo"))).append("</p>\n")
                        .append("<p>").append(html(str(g, "ShopTitle"))).append("　月销").append(str(g, "Volume")).append("</p>\n");
            }
        } else if (path.endsWith("topicdetail.html")) {
            JsonObject topic = findIn("Topics", "Id", r.p("id"));
            body.append(topic == null ? "<p>话题不存在</p>\n"
                    : "<h2>" + html(str(topic, "Title")) + "</h2>\n<p>" + html(str(topic, "Author")) + "</p>\n" + str(topic, "Content") + "\n");
        } else if (path.endsWith("downapp.html")) {
            JsonObject u = userById(r.i("userId", -1));
            if (u != null) {
                body.append("<p>").append(html(str(u, "Nick"))).append(" 邀请你一起领券省钱，邀请码 ")
                        .append(html(str(u, "InviteCode"))).append("</p>\n");
            }
        }
        String doc = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width\"/><title>" + html(title) + "</title></head>\n<body>\n"
                + body + "</body></html>\n";
        return new Reply(200, "text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
    }

    /** A solid-colour PNG at the size a phone app gets pictures; the colour follows from the path. */
    private byte[] picture(String path) {
        return pictures.computeIfAbsent(path, p -> {
            BufferedImage img = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((p.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
            for (int y = 0; y < 800; y++) {
                for (int x = 0; x < 800; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }
}
