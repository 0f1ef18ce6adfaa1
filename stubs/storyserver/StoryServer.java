// Stand-in for the unreachable story server: a small working replacement served on 127.0.0.1 inside the app's JVM.
package storyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers the paths of networks/ApiService from its own state, loaded from data.json and kept while it runs.
 * Calls that carry no user id act for the user named by a "token" header, else for the user of the latest
 * get_token / login / register on this server (the device's session).
 */
public class StoryServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String API = "/ttv/ttv_apiv2/public/";
    private static final String AVATARS = "/ttv/ttv/public/images_user/";
    private static final Object LOCK = new Object();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;
    private static String base = "";
    private static JsonObject db;
    private static int sessionUserId;
    private static Map<String, byte[]> avatars = new HashMap<>();

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    static {
        route("GET /ttv/android-translate.json", r -> db.get("version"));
        route("GET /ttv/banner.json", r -> db.get("banners"));
        route("GET /ttv/news.json", r -> db.get("news"));
        route("POST /check_login_ttv_web", StoryServer::checkLogin);
        route("POST /register_ttv_web_api_vbb", StoryServer::registerWeb);
        route("GET /web/mobile/api/money/history", StoryServer::walletHistory);
        route("POST " + API + "get_token", StoryServer::getToken);
        route("POST " + API + "login_ttv_app", StoryServer::loginApp);
        route("POST " + API + "register", StoryServer::registerUser);
        route("POST " + API + "update_avatar", StoryServer::updateAvatar);
        route("GET " + API + "get_title", StoryServer::getTitles);
        route("POST " + API + "set_title", StoryServer::setTitle);
        route("GET " + API + "get_user_shop_histories", StoryServer::shopHistories);
        route("GET " + API + "get_items", r -> ok("").add("items", items()));
        route("POST " + API + "buy_item", StoryServer::buyItem);
        route("GET " + API + "get_rank_user", StoryServer::rankUsers);
        route("GET " + API + "get_user_nomination", StoryServer::nominationUsers);
        route("POST " + API + "post_nomination_vote", StoryServer::vote);
        route("GET " + API + "get_list_story_home", r -> ok("").add("story", stories(sorted(all(), "update"), -1)));
        route("POST " + API + "get_list_story", StoryServer::listStories);
        route("GET " + API + "get_list_story_converter", r -> storyPage(r, filter(all(), "converter_id", r.intParam("converter_id"))));
        route("GET " + API + "get_list_story_type", r -> storyPage(r, filter(all(), "id_category", r.intParam("type"))));
        route("POST " + API + "post_story_filter", StoryServer::filterStories);
        route("GET " + API + "get_suggest_story", StoryServer::suggest);
        route("POST " + API + "get_list_story_author", StoryServer::storyDetail);
        route("POST " + API + "get_stories_follow", StoryServer::followed);
        route("POST " + API + "post_stories_follow", StoryServer::follow);
        route("POST " + API + "get_list_chapter", StoryServer::chapterList);
        route("POST " + API + "get_content_chapter", StoryServer::chapterContent);
        route("POST " + API + "post_fail", StoryServer::report);
        route("GET " + API + "check_cost_story", StoryServer::checkCost);
        route("POST " + API + "list_download", StoryServer::listDownload);
        route("GET " + API + "file_download", StoryServer::fileDownload);
        route("GET " + API + "get_json_story_convert", r -> zip("stories_convert.json",
                new JsonObjectBuilder().add("story", stories(all(), -1)).o));
        route("POST " + API + "get_comment", StoryServer::getComments);
        route("POST " + API + "post_comment", StoryServer::postComment);
        route("POST " + API + "post_like_unlike", StoryServer::like);
        route("GET " + API + "get_threads", StoryServer::threads);
        route("POST " + API + "create_thread", StoryServer::createThread);
        route("GET " + API + "get_feed", StoryServer::feed);
        route("GET " + API + "get_notification", StoryServer::notifications);
        route("GET " + API + "read_delete_notification", StoryServer::readDelete);
        route("GET /sample/chapter.html", r -> new Raw(200, "text/html; charset=utf-8", resource("/storyserver/chapter.html")));
        route("GET /sample/style.css", r -> new Raw(200, "text/css; charset=utf-8", str(db, "sample_css").getBytes(UTF8)));
    }

    private static void route(String key, Handler h) {
        ROUTES.put(key, h);
    }

    // ---------------------------------------------------------------- public API

    /** Starts the server once per JVM on a free loopback port and returns its address. */
    public static synchronized String start() {
        if (server == null) {
            try {
                reset();
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                s.createContext("/", StoryServer::serve);
                s.setExecutor(Executors.newCachedThreadPool(run -> {
                    Thread t = new Thread(run, "storyserver");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
                base = "http://127.0.0.1:" + s.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return base;
    }

    /** Reloads the initial state from data.json. */
    public static void reset() {
        synchronized (LOCK) {
            try (InputStreamReader in = new InputStreamReader(StoryServer.class.getResourceAsStream("/storyserver/data.json"), UTF8)) {
                db = new JsonParser().parse(in).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            expandTimes(db);
            sessionUserId = 0;
            avatars = new HashMap<>();
            for (String k : new String[]{"notifications", "reports", "downloads"}) db.add(k, new JsonArray());
            db.add("follows", new JsonObject());
            for (JsonObject u : list("users")) {
                u.addProperty("remember_token", token());
                giveNotices(u);
            }
        }
    }

    /** Credits a wallet with xu. Only a test calls this; nothing in the app or the server fills a wallet. */
    public static void credit(int userId, int amount) {
        synchronized (LOCK) {
            JsonObject u = find("users", "id", userId);
            if (u == null) throw new IllegalArgumentException("No user " + userId);
            u.addProperty("xu", num(u, "xu") + amount);
        }
    }

    // ---------------------------------------------------------------- accounts

    private static Object getToken(Req r) {
        JsonObject b = r.json("get_token");
        String imei = str(b, "imei");
        if (empty(imei)) return fail("Thiếu mã thiết bị");
        JsonObject u = find("users", "imei", imei);
        if (u == null) u = newUser("", imei);
        u.addProperty("token_adr_translate", str(b, "token_adr_translate"));
        sessionUserId = num(u, "id");
        return ok("").add("imei", userJson(u, true));
    }

    private static Object checkLogin(Req r) {
        JsonObject u = find("users", "user_name", r.param("username"));
        if (u == null) return fail("Tài khoản không tồn tại");
        if (!str(u, "password").equals(r.param("password"))) return fail("Sai mật khẩu, vui lòng thử lại");
        JsonObject item = new JsonObjectBuilder().add("userid", num(u, "id")).add("usergroupid", num(u, "usergroupid"))
                .add("membergroupids", "").add("displaygroupid", num(u, "usergroupid")).add("username", str(u, "user_name"))
                .add("email", str(u, "email")).add("avatarrevision", 0).add("rank", str(u, "rank")).o;
        JsonObject user = userJson(u, true);
        for (String k : new String[]{"usertitle", "opentag", "closetag"}) item.add(k, user.get(k));
        return ok("Đăng nhập thành công").add("user", item);
    }

    private static Object loginApp(Req r) {
        JsonObject item = r.body();
        JsonObject u = find("users", "id", num(item, "userid"));
        if (u == null || !str(u, "user_name").equals(str(item, "username"))) return fail("Tài khoản không hợp lệ");
        return signIn(u, str(item, "imei"), str(item, "token_adr_translate"), "Đăng nhập thành công");
    }

    private static Object registerUser(Req r) {
        if (empty(r.param("fbid")) || empty(r.param("full_name"))) return fail("Thiếu thông tin tài khoản Facebook");
        JsonObject u = find("users", "fbid", r.param("fbid"));
        if (u == null) {
            u = newUser(r.param("full_name"), null);
            u.addProperty("fbid", r.param("fbid"));
        }
        return signIn(u, r.param("imei"), r.param("token_adr_translate"), "Đăng nhập thành công");
    }

    /** The device (imei) now belongs to this account; the account becomes the session. */
    private static JsonObjectBuilder signIn(JsonObject u, String imei, String tokenAdr, String message) {
        if (!empty(imei)) {
            for (JsonObject other : list("users")) if (imei.equals(str(other, "imei"))) other.remove("imei");
            u.addProperty("imei", imei);
        }
        u.addProperty("token_adr_translate", tokenAdr);
        sessionUserId = num(u, "id");
        return ok(message).add("user", userJson(u, true));
    }

    private static Object registerWeb(Req r) {
        String name = r.param("username") == null ? "" : r.param("username").trim();
        String pass = r.param("password") == null ? "" : r.param("password");
        String email = r.param("email") == null ? "" : r.param("email").trim();
        if (name.length() < 3) return fail("Tên tài khoản phải có ít nhất 3 ký tự");
        if (pass.length() < 6) return fail("Mật khẩu phải có ít nhất 6 ký tự");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Email không hợp lệ");
        if (find("users", "user_name", name) != null) return fail("Tên tài khoản đã tồn tại");
        if (find("users", "email", email) != null) return fail("Email đã được sử dụng");
        JsonObject u = newUser(name, null);
        u.addProperty("user_name", name);
        u.addProperty("password", pass);
        u.addProperty("email", email);
        return ok("Đăng ký thành công, bạn có thể đăng nhập ngay");
    }

    private static Object updateAvatar(Req r) {
        Map<String, Part> parts = r.multipart();
        Part id = parts.get("user_id"), file = parts.get("avatar");
        JsonObject u = id == null ? null : find("users", "id", toInt(new String(id.data, UTF8).trim()));
        if (u == null) return fail("Tài khoản không tồn tại");
        if (file == null || file.data.length == 0) return fail("Chưa chọn ảnh");
        String ext = file.filename != null && file.filename.contains(".")
                ? file.filename.substring(file.filename.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : ".jpg";
        String name = "avatar_" + num(u, "id") + "_" + (avatars.size() + 1) + ext;
        avatars.put(name, file.data);
        u.addProperty("avatar", name);
        u.addProperty("avatar_link", base + AVATARS + name);
        return ok("Cập nhật ảnh đại diện thành công").add("avatar_link", base + AVATARS + name);
    }

    private static Object getTitles(Req r) {
        JsonObject u = current(r);
        if (u == null) return fail("Bạn chưa đăng nhập").add("titles", new JsonArray());
        return ok("").add("titles", titles(u));
    }

    private static Object setTitle(Req r) {
        JsonObject u = current(r);
        if (u == null) return fail("Bạn chưa đăng nhập");
        int id = r.intParam("user_title_id");
        if (!contains(u.getAsJsonArray("titles"), id)) return fail("Bạn chưa sở hữu danh hiệu này").add("titles", titles(u));
        u.addProperty("title_id", id);
        return ok("Đã đổi danh hiệu: " + str(find("titles", "id", id), "name")).add("user", userJson(u, true)).add("titles", titles(u));
    }

    private static JsonArray titles(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("titles")) {
            JsonObject t = find("titles", "id", e.getAsInt());
            out.add(new JsonObjectBuilder().add("id", num(t, "id")).add("name", str(t, "name")).add("color", str(t, "color"))
                    .add("status", num(t, "id") == num(u, "title_id") ? 1 : 0).o);
        }
        return out;
    }

    // ---------------------------------------------------------------- money, shop, nominations

    private static Object walletHistory(Req r) {
        JsonObject u = find("users", "id", r.intParam("user_id"));
        JsonArray history = new JsonArray();
        for (JsonObject h : newest(filter(list("wallet"), "user_id", r.intParam("user_id")), "created_at")) history.add(h);
        JsonObject data = new JsonObjectBuilder().add("xu", num(u, "xu")).add("gold", num(u, "gold")).add("history", history).o;
        return (u == null ? fail("Tài khoản không tồn tại") : ok("")).add("data", data);
    }

    private static Object shopHistories(Req r) {
        JsonObject u = current(r);
        JsonArray out = new JsonArray();
        if (u != null) for (JsonObject h : newest(filter(list("purchases"), "user_id", num(u, "id")), "created_at")) out.add(h);
        return (u == null ? fail("Bạn chưa đăng nhập") : ok("")).add("histories", out);
    }

    private static JsonArray items() {
        JsonArray out = new JsonArray();
        for (JsonObject i : list("items")) {
            out.add(new JsonObjectBuilder().add("id", num(i, "id")).add("name", str(i, "name"))
                    .add("price_g", num(i, "price_g")).add("price_x", num(i, "price_x")).o);
        }
        return out;
    }

    private static Object buyItem(Req r) {
        JsonObject u = current(r);
        if (u == null) return fail("Bạn chưa đăng nhập");
        JsonObject item = find("items", "id", num(r.json("buy_item"), "item_id"));
        if (item == null) return fail("Vật phẩm không tồn tại");
        String name = str(item, "name");
        int px = num(item, "price_x"), pg = num(item, "price_g");
        int paid;
        if (px > 0 && num(u, "xu") >= px) {
            u.addProperty("xu", num(u, "xu") - px);
            paid = px;
        } else if (pg > 0 && num(u, "gold") >= pg) {
            u.addProperty("gold", num(u, "gold") - pg);
            paid = pg;
            walletEntry(num(u, "id"), -pg, "Mua " + name + " (" + pg + " vàng)");
        } else {
            return fail("Bạn không đủ xu để mua " + name + ". Bạn có muốn nạp thêm?").add("xu", num(u, "xu"))
                    .add("gold", num(u, "gold")).add("hiden_ads", num(u, "hiden_ads"));
        }
        String kind = str(item, "kind");
        if ("vote".equals(kind)) u.addProperty("votes", num(u, "votes") + num(item, "value"));
        if ("hide_ads".equals(kind)) u.addProperty("hiden_ads", 1);
        if ("title".equals(kind) && !contains(u.getAsJsonArray("titles"), num(item, "value"))) {
            u.getAsJsonArray("titles").add(num(item, "value"));
        }
        db.getAsJsonArray("purchases").add(new JsonObjectBuilder().add("user_id", num(u, "id")).add("value", paid)
                .add("description", "Mua " + name).add("created_at", now()).o);
        return ok("Bạn đã mua thành công " + name).add("xu", num(u, "xu")).add("gold", num(u, "gold"))
                .add("hiden_ads", num(u, "hiden_ads"));
    }

    private static void walletEntry(int userId, int amount, String description) {
        db.getAsJsonArray("wallet").add(new JsonObjectBuilder().add("user_id", userId).add("gold", amount)
                .add("description", description).add("created_at", now()).o);
    }

    /** type 0: money spent in the shop, 1: chapters converted, 2: comments written. */
    private static Object rankUsers(Req r) {
        final int type = r.intParam("type");
        final Map<Integer, Integer> value = new HashMap<>();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : list("users")) {
            if (empty(str(u, "full_name"))) continue;
            int id = num(u, "id"), v = 0;
            if (type == 0) for (JsonObject p : filter(list("purchases"), "user_id", id)) v += num(p, "value");
            if (type == 1) for (JsonObject s : filter(all(), "converter_id", id)) v += s.getAsJsonArray("chapters").size();
            if (type == 2) v = filter(list("comments"), "user_id", id).size();
            value.put(id, v);
            users.add(u);
        }
        Collections.sort(users, (a, b) -> value.get(num(b, "id")) - value.get(num(a, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject u : page(users, r.intParam("offset"), r.intParam("page"))) {
            JsonObject j = userJson(u, false);
            j.addProperty("value", value.get(num(u, "id")));
            out.add(j);
        }
        return ok("").add("users", out);
    }

    private static Object nominationUsers(Req r) {
        JsonObject s = story(r.intParam("story_id"));
        if (s == null) return fail("Truyện không tồn tại").add("users", new JsonArray());
        final Map<Integer, Integer> count = new LinkedHashMap<>();
        for (JsonObject v : filter(list("votes"), "story_id", num(s, "id"))) {
            Integer c = count.get(num(v, "user_id"));
            count.put(num(v, "user_id"), c == null ? 1 : c + 1);
        }
        List<JsonObject> users = new ArrayList<>();
        for (Integer id : count.keySet()) users.add(find("users", "id", id));
        Collections.sort(users, (a, b) -> count.get(num(b, "id")) - count.get(num(a, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject u : page(users, r.intParam("offset"), r.intParam("page"))) {
            JsonObject j = userJson(u, false);
            j.addProperty("nominated_number", count.get(num(u, "id")));
            out.add(j);
        }
        JsonObject me = current(r);
        return ok("").add("users", out).add("nomination_votes", num(me, "votes"))
                .add("nominated_month", votes(num(s, "id"), 30)).add("count_nominated", votes(num(s, "id"), -1));
    }

    private static Object vote(Req r) {
        JsonObject u = current(r);
        if (u == null) return fail("Bạn chưa đăng nhập");
        if (story(r.intParam("story_id")) == null) return fail("Truyện không tồn tại");
        if (num(u, "votes") < 1) return fail("Bạn đã hết phiếu đề cử. Bạn có muốn mua thêm phiếu?");
        u.addProperty("votes", num(u, "votes") - 1);
        db.getAsJsonArray("votes").add(new JsonObjectBuilder().add("story_id", r.intParam("story_id"))
                .add("user_id", num(u, "id")).add("time", now()).o);
        return ok("Đề cử thành công");
    }

    // ---------------------------------------------------------------- stories

    /** get_list_story: mode selects and orders, finish filters, delta is the page (20 a page). */
    private static Object listStories(Req r) {
        JsonObject b = r.json("get_list_story");
        String mode = String.valueOf(str(b, "mode"));
        List<JsonObject> l = all();
        String finish = str(b, "finish");
        if ("finish".equals(finish)) l = filter(l, "finish", 1);
        if ("unfinish".equals(finish)) l = filter(l, "finish", 0);
        String[][] orders = {{"New", "new"}, {"Update", "update"}, {"All", "update"}, {"HotDay", "view_day"},
                {"HotWeek", "view_week"}, {"HotMonth", "view_month"}, {"HotYear", "view_year"}, {"HotAll", "view_all"},
                {"NominatedDay", "nom1"}, {"NominatedWeek", "nom7"}, {"NominatedMonth", "nom30"}, {"NominatedYear", "nom365"},
                {"NominatedAll", "nom"}, {"Like", "like"}, {"Follow", "follow"}, {"CommentCount", "comment"}};
        String order = null;
        for (String[] o : orders) if (o[0].equalsIgnoreCase(mode)) order = o[1];
        if (order == null) {
            order = "update";
            if (mode.equalsIgnoreCase("Convert")) l = filter(l, "type", 1);
            else if (mode.equalsIgnoreCase("Dich")) l = filter(l, "type", 2);
            else if (mode.equalsIgnoreCase("Ngon_tinh")) l = filter(l, "id_category", 13);
            else if (mode.equalsIgnoreCase("Comment")) {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject s : l) {
                    for (JsonObject c : filter(list("comments"), "id_of_story", num(s, "id"))) {
                        if (num(c, "type") != 4 && num(c, "user_id") == toInt(str(b, "user_id"))) {
                            mine.add(s);
                            break;
                        }
                    }
                }
                l = mine;
            } else if (mode.matches("\\d+") && toInt(mode) >= 1 && toInt(mode) <= 24) {
                int n = toInt(mode);
                l = n <= 13 ? filter(l, "id_category", n) : filter(filter(l, "id_category", n - 12), "type", 2);
            } else {
                return fail("Chế độ không hợp lệ: " + mode);
            }
        }
        return ok("").add("list_stories", stories(page(sorted(l, order), 20, toInt(str(b, "delta"))), -1));
    }

    /**
     * post_story_filter; finish, type, count_chapter and date take 0 for any: finish 1 keeps ongoing and 2 finished
     * stories, type is matched as sent, count_chapter and date index the ranges below, rank the sort orders.
     */
    private static Object filterStories(Req r) {
        List<JsonObject> l = new ArrayList<>();
        List<String> cats = r.all("category[]");
        int finish = r.intParam("finish"), type = r.intParam("type"), chap = r.intParam("count_chapter"), date = r.intParam("date");
        int[] days = {0, 1, 7, 30, 365};
        int[][] chapters = {{0, Integer.MAX_VALUE}, {0, 99}, {100, 500}, {501, 1000}, {1001, Integer.MAX_VALUE}};
        for (JsonObject s : all()) {
            int n = s.getAsJsonArray("chapters").size();
            if (!cats.isEmpty() && !cats.contains(String.valueOf(num(s, "id_category")))) continue;
            if (finish == 1 && num(s, "finish") != 0 || finish == 2 && num(s, "finish") != 1) continue;
            if (type > 0 && num(s, "type") != type) continue;
            if (chap > 0 && chap < chapters.length && (n < chapters[chap][0] || n > chapters[chap][1])) continue;
            if (date > 0 && date < days.length && millis(str(s, "time_fix")) < System.currentTimeMillis() - days[date] * 86400000L) {
                continue;
            }
            l.add(s);
        }
        String[] orders = {"update", "view_all", "like", "follow", "nom", "comment", "new"};
        int rank = r.intParam("rank");
        l = sorted(l, orders[rank >= 0 && rank < orders.length ? rank : 0]);
        return ok("").add("list_stories", stories(page(l, r.intParam("offset"), r.intParam("page")), -1));
    }

    private static Object suggest(Req r) {
        final JsonObject s = story(r.intParam("id_story"));
        if (s == null) return fail("Truyện không tồn tại");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : sorted(all(), "view_all")) {
            if (num(o, "id") != num(s, "id") && (num(o, "id_category") == num(s, "id_category") || num(o, "type") == num(s, "type"))) {
                l.add(o);
            }
        }
        Collections.sort(l, (a, b) -> (num(b, "id_category") == num(s, "id_category") ? 1 : 0)
                - (num(a, "id_category") == num(s, "id_category") ? 1 : 0));
        return ok("").add("list_stories", stories(l, -1));
    }

    private static Object storyDetail(Req r) {
        JsonObject s = story(r.intParam("id_story"));
        if (s == null) return fail("Truyện không tồn tại");
        int me = num(current(r), "id");
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject o : filter(all(), "author", str(s, "author"))) if (o != s) same.add(o);
        return ok("").add("story", storyJson(s, me)).add("stories_author", stories(same, me));
    }

    private static Object storyPage(Req r, List<JsonObject> l) {
        return ok("").add("list_stories", stories(page(sorted(l, "update"), r.intParam("offset"), r.intParam("page")), -1));
    }

    private static Object followed(Req r) {
        String imei = str(r.json("get_stories_follow"), "imei");
        if (empty(imei)) return fail("Thiếu mã thiết bị");
        List<JsonObject> l = new ArrayList<>();
        JsonArray ids = db.getAsJsonObject("follows").getAsJsonArray(imei);
        if (ids != null) for (JsonElement id : ids) l.add(story(id.getAsInt()));
        return ok("").add("list_stories", stories(l, -1));
    }

    private static Object follow(Req r) {
        if (empty(r.param("imei"))) return fail("Thiếu mã thiết bị");
        JsonArray ids = new JsonArray();
        for (String id : r.all("list_story[]")) {
            if (story(toInt(id)) != null && !contains(ids, toInt(id))) ids.add(toInt(id));
        }
        db.getAsJsonObject("follows").add(r.param("imei"), ids);
        return ok("Đã đồng bộ " + ids.size() + " truyện theo dõi");
    }

    // ---------------------------------------------------------------- chapters and downloads

    private static Object chapterList(Req r) {
        JsonObject s = story(num(r.json("get_list_chapter"), "id_story"));
        if (s == null) return fail("Truyện không tồn tại");
        List<JsonObject> news = chapters(s);
        Collections.reverse(news);
        return ok("").add("chapters", chapterBriefs(chapters(s))).add("chapter_news", chapterBriefs(news.subList(0, Math.min(3, news.size()))));
    }

    private static Object chapterContent(Req r) {
        JsonObject b = r.json("get_content_chapter");
        JsonObject reader = byToken(r);
        if (reader == null) return fail("Phiên làm việc không hợp lệ, vui lòng mở lại ứng dụng");
        JsonObject s = story(num(b, "id_story"));
        JsonObject c = s == null ? null : find(chapters(s), "id", num(b, "id_chapter"));
        if (c == null) return fail("Chương không tồn tại");
        for (String k : new String[]{"view_day", "view_week", "view_month", "view_year", "view_all"}) s.addProperty(k, num(s, k) + 1);
        JsonObject converter = find("users", "id", num(s, "converter_id"));
        JsonObject content = new JsonObjectBuilder().add("content", str(c, "content")).add("converter", str(converter, "full_name"))
                .add("count_like", likes(3, num(c, "id"))).add("statuslike", liked(3, num(c, "id"), num(reader, "id"))).o;
        JsonArray list = new JsonArray();
        list.add(content);
        return ok("").add("content", list).add("user", userJson(converter, false));
    }

    private static Object report(Req r) {
        JsonObject b = r.json("post_fail");
        if (empty(str(b, "content")) || str(b, "content").trim().isEmpty()) return fail("Vui lòng nhập nội dung báo lỗi");
        if (story(num(b, "id_of_story")) == null) return fail("Truyện không tồn tại");
        b.addProperty("created_at", now());
        db.getAsJsonArray("reports").add(b);
        return ok("Cảm ơn bạn đã báo lỗi, chúng tôi sẽ sửa sớm");
    }

    private static Object checkCost(Req r) {
        JsonObject s = story(r.intParam("id_story"));
        if (s == null) return fail("Truyện không tồn tại");
        if (num(s, "cost") == 0) return ok("Truyện " + str(s, "name") + " được tải miễn phí. Bạn có muốn tải về?");
        return ok("Tải truyện " + str(s, "name") + " cần " + num(s, "cost") + " xu. Bạn có muốn tải về?");
    }

    /** Files are <id>_0 (the chapter list) and <id>_<n> (chapter n); name_max asks only for those after it. */
    private static Object listDownload(Req r) {
        JsonObject b = r.json("list_download");
        JsonObject s = story(num(b, "id_story"));
        if (s == null) return fail("Truyện không tồn tại");
        JsonObject u = current(r);
        if (u == null) return fail("Bạn chưa đăng nhập");
        int id = num(s, "id"), cost = num(s, "cost");
        if (cost > 0 && !bought(num(u, "id"), id)) {
            if (num(u, "xu") < cost) return fail("Bạn không đủ " + cost + " xu để tải truyện này. Bạn có muốn nạp thêm?");
            u.addProperty("xu", num(u, "xu") - cost);
            db.getAsJsonArray("downloads").add(new JsonObjectBuilder().add("user_id", num(u, "id")).add("story_id", id).o);
        }
        String max = str(b, "name_max");
        int from = max != null && max.startsWith(id + "_") ? toInt(max.substring(max.indexOf('_') + 1)) : 0;
        JsonArray files = new JsonArray();
        int count = chapters(s).size();
        for (int n = 0; n <= count; n++) {
            if (n == 0 || n > from) files.add(new JsonObjectBuilder().add("name_download", id + "_" + n).o);
        }
        return ok("").add("list_file", files);
    }

    private static Object fileDownload(Req r) throws IOException {
        JsonObject s = story(r.intParam("id_story"));
        String name = r.param("name_file");
        if (s == null || name == null || !name.matches(num(s, "id") + "_\\d+")) return new Raw(404, "text/plain", "Not found".getBytes(UTF8));
        if (num(s, "cost") > 0 && !bought(r.intParam("userid"), num(s, "id"))) return new Raw(403, "text/plain", "Not paid".getBytes(UTF8));
        int n = toInt(name.substring(name.indexOf('_') + 1));
        List<JsonObject> chapters = chapters(s);
        if (n > chapters.size()) return new Raw(404, "text/plain", "Not found".getBytes(UTF8));
        JsonObject content;
        if (n == 0) {
            content = new JsonObjectBuilder().add("chapters", chapterBriefs(chapters)).o;
        } else {
            JsonObject c = chapters.get(n - 1);
            content = chapterBrief(c);
            content.addProperty("content", str(c, "content"));
            content.addProperty("converter", str(find("users", "id", num(s, "converter_id")), "full_name"));
        }
        return zip(name + ".json", content);
    }

    private static boolean bought(int userId, int storyId) {
        return !filter(filter(list("downloads"), "user_id", userId), "story_id", storyId).isEmpty();
    }

    private static Raw zip(String entry, JsonElement content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(content.toString().getBytes(UTF8));
        zip.closeEntry();
        zip.close();
        return new Raw(200, "application/zip", bytes.toByteArray());
    }

    // ---------------------------------------------------------------- comments, likes, forum, feed

    /** Types: 0 discussion and 1 review of a story, 4 post in a forum thread (id_of_story is then the thread id). */
    private static Object getComments(Req r) {
        JsonObject b = r.json("get_comment");
        int type = toInt(str(b, "type")), target = toInt(str(b, "id_of_story"));
        if (type == 4 ? find("threads", "id", target) == null : story(target) == null) return fail("Không tìm thấy nội dung");
        List<JsonObject> top = topComments(type, target);
        if (type != 4) Collections.reverse(top);
        JsonArray out = new JsonArray();
        for (JsonObject c : page(top, 20, toInt(str(b, "delta")))) out.add(commentJson(c, toInt(str(b, "user_id"))));
        return ok(out.size() == 0 ? "Chưa có bình luận nào" : "").add("comments", out).add("count_post", top.size());
    }

    private static Object postComment(Req r) {
        JsonObject b = r.json("post_comment");
        int type = toInt(str(b, "type")), target = toInt(str(b, "id_of_story")), parent = toInt(str(b, "id_comment_parent"));
        JsonObject u = find("users", "id", toInt(str(b, "user_id")));
        String content = str(b, "content") == null ? "" : str(b, "content").trim();
        if (type == 4 ? find("threads", "id", target) == null : story(target) == null) return fail("Không tìm thấy nội dung");
        int rate = (int) toFloat(str(b, "count_rate"));
        if (type == 1 && rate >= 1 && rate <= 5) {
            JsonArray ratings = db.getAsJsonArray("ratings");
            for (int i = ratings.size() - 1; u != null && i >= 0; i--) {
                JsonObject o = ratings.get(i).getAsJsonObject();
                if (num(o, "story_id") == target && num(o, "user_id") == num(u, "id")) ratings.remove(i);
            }
            ratings.add(new JsonObjectBuilder().add("story_id", target).add("user_id", num(u, "id")).add("rate", rate).o);
            if (content.isEmpty()) return ok("Cảm ơn bạn đã đánh giá truyện");
        }
        if (u == null) return fail("Bạn cần đăng nhập để bình luận");
        if (content.isEmpty()) return fail("Nội dung bình luận không được để trống");
        JsonObject p = parent == 0 ? null : find("comments", "id", parent);
        if (parent != 0 && (p == null || num(p, "id_of_story") != target)) return fail("Bình luận gốc không tồn tại");
        JsonObject c = new JsonObjectBuilder().add("id", nextId("comments")).add("type", type).add("id_of_story", target)
                .add("user_id", num(u, "id")).add("id_comment_parent", parent).add("count_rate", type == 1 ? rate : 0)
                .add("time_post", now()).add("content", content).o;
        db.getAsJsonArray("comments").add(c);
        JsonObject thread = type == 4 ? find("threads", "id", target) : null;
        if (thread != null) thread.addProperty("updated_at", now());
        if (thread != null && p == null && num(thread, "user_id") != num(u, "id")) {
            notify(find("users", "id", num(thread, "user_id")), 3, target, str(u, "full_name") + " đã trả lời chủ đề " + str(thread, "subject"));
        }
        if (p != null && num(p, "user_id") != num(u, "id")) {
            notify(find("users", "id", num(p, "user_id")), type == 4 ? 3 : 1, target,
                    str(u, "full_name") + " đã trả lời bình luận của bạn: " + content);
        }
        return ok(type == 1 ? "Cảm ơn bạn đã đánh giá truyện" : "Gửi bình luận thành công")
                .add("comment", commentJson(c, num(u, "id"))).add("count_post", topComments(type, target).size());
    }

    private static List<JsonObject> topComments(int type, int target) {
        return filter(filter(filter(list("comments"), "type", type), "id_of_story", target), "id_comment_parent", 0);
    }

    /** Types: 2 story, 3 chapter, otherwise the comment type of a comment; status "1" likes, "0" unlikes. */
    private static Object like(Req r) {
        JsonObject b = r.json("post_like_unlike");
        JsonObject u = find("users", "id", toInt(str(b, "user_id")));
        if (u == null) return fail("Bạn cần đăng nhập");
        int type = toInt(str(b, "type")), id = toInt(str(b, "id_for_like"));
        boolean exists = type == 2 ? story(id) != null : type == 3 ? chapter(id) != null
                : find(filter(list("comments"), "type", type), "id", id) != null;
        if (!exists) return fail("Không tìm thấy nội dung");
        JsonArray likes = db.getAsJsonArray("likes");
        for (int i = likes.size() - 1; i >= 0; i--) {
            JsonObject l = likes.get(i).getAsJsonObject();
            if (num(l, "type") == type && num(l, "id") == id && num(l, "user_id") == num(u, "id")) likes.remove(i);
        }
        boolean on = "1".equals(str(b, "status"));
        if (on) likes.add(new JsonObjectBuilder().add("type", type).add("id", id).add("user_id", num(u, "id")).o);
        return ok(on ? "Đã thích" : "Đã bỏ thích").add("count_like", likes(type, id));
    }

    private static Object threads(Req r) {
        if (find("boxes", "id", r.intParam("box_id")) == null) return fail("Box không tồn tại");
        JsonArray out = new JsonArray();
        for (JsonObject t : page(newest(filter(list("threads"), "box_id", r.intParam("box_id")), "updated_at"), r.intParam("offset"), r.intParam("page"))) {
            out.add(threadJson(t));
        }
        return ok("").add("threads", out);
    }

    private static Object createThread(Req r) {
        JsonObject u = current(r);
        if (u == null || empty(str(u, "full_name"))) return fail("Bạn cần đăng nhập để tạo chủ đề");
        if (find("boxes", "id", r.intParam("box_id")) == null) return fail("Box không tồn tại");
        String subject = r.param("subject") == null ? "" : r.param("subject").trim();
        String content = r.param("content_forum") == null ? "" : r.param("content_forum").trim();
        if (subject.isEmpty() || content.isEmpty()) return fail("Vui lòng nhập tiêu đề và nội dung");
        JsonObject t = new JsonObjectBuilder().add("id", nextId("threads")).add("box_id", r.intParam("box_id"))
                .add("user_id", num(u, "id")).add("subject", subject).add("updated_at", now()).o;
        db.getAsJsonArray("threads").add(t);
        db.getAsJsonArray("comments").add(new JsonObjectBuilder().add("id", nextId("comments")).add("type", 4)
                .add("id_of_story", num(t, "id")).add("user_id", num(u, "id")).add("id_comment_parent", 0)
                .add("count_rate", 0).add("time_post", now()).add("content", content).o);
        return ok("Tạo chủ đề thành công").add("thread", threadJson(t));
    }

    private static Object feed(Req r) {
        int me = num(current(r), "id");
        List<JsonObject> reviews = newest(filter(filter(list("comments"), "type", 1), "id_comment_parent", 0), "time_post");
        JsonArray out = new JsonArray();
        for (JsonObject c : page(reviews, r.intParam("offset"), r.intParam("page"))) {
            JsonObject f = new JsonObjectBuilder().add("id", num(c, "id")).add("statuslike", liked(1, num(c, "id"), me))
                    .add("count_like", likes(1, num(c, "id"))).add("user", userJson(find("users", "id", num(c, "user_id")), false))
                    .add("content", str(c, "content")).add("time_post", str(c, "time_post")).o;
            out.add(new JsonObjectBuilder().add("feed", f).add("story", storyJson(story(num(c, "id_of_story")), me)).o);
        }
        return ok("").add("feeds", out);
    }

    // ---------------------------------------------------------------- notifications

    private static Object notifications(Req r) {
        JsonObject u = current(r);
        if (u == null) return fail("Chưa có thông tin thiết bị");
        JsonArray out = new JsonArray();
        for (JsonObject n : page(newest(filter(list("notifications"), "user_id", num(u, "id")), "created_at"), r.intParam("offset"), r.intParam("page"))) {
            out.add(new JsonObjectBuilder().add("id", num(n, "id")).add("content", str(n, "content"))
                    .add("story_id", num(n, "story_id")).add("type", num(n, "type")).add("is_read", num(n, "is_read"))
                    .add("created_at", str(n, "created_at")).o);
        }
        JsonObject infor = new JsonObjectBuilder().add("bagde", unread(u)).add("notifications", out).o;
        return ok("").add("infor", infor);
    }

    /** type 0 marks read, 1 deletes; all 1 applies to every notification of the user. */
    private static Object readDelete(Req r) {
        JsonObject u = current(r);
        if (u == null) return fail("Chưa có thông tin thiết bị");
        JsonArray all = db.getAsJsonArray("notifications");
        int done = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject n = all.get(i).getAsJsonObject();
            if (num(n, "user_id") != num(u, "id") || r.intParam("all") != 1 && num(n, "id") != r.intParam("notification_id")) continue;
            if (r.intParam("type") == 1) all.remove(i);
            else n.addProperty("is_read", 1);
            done++;
        }
        if (done == 0 && r.intParam("all") != 1) return fail("Thông báo không tồn tại");
        return ok("").add("bagde", unread(u));
    }

    private static void notify(JsonObject u, int type, int storyId, String content) {
        notify(u, type, storyId, content, now());
    }

    private static void notify(JsonObject u, int type, int storyId, String content, String createdAt) {
        if (u == null) return;
        db.getAsJsonArray("notifications").add(new JsonObjectBuilder().add("id", nextId("notifications"))
                .add("user_id", num(u, "id")).add("type", type).add("story_id", storyId).add("is_read", 0)
                .add("created_at", createdAt).add("content", content).o);
    }

    private static void giveNotices(JsonObject u) {
        for (JsonObject n : list("notices")) {
            notify(u, num(n, "type"), num(n, "story_id"), str(n, "content"), str(n, "created_at"));
        }
    }

    private static int unread(JsonObject u) {
        return filter(filter(list("notifications"), "user_id", num(u, "id")), "is_read", 0).size();
    }

    // ---------------------------------------------------------------- JSON in the app's keys

    /** A user as the app reads it; the account's own fields (token, device, mail) only for its owner. */
    private static JsonObject userJson(JsonObject u, boolean own) {
        if (u == null) return null;
        JsonObjectBuilder j = new JsonObjectBuilder();
        for (String k : own ? new String[]{"id", "user_name", "full_name", "email", "fbid", "remember_token", "avatar", "imei", "rank",
                "token_adr_translate", "avatar_link", "hiden_ads"} : new String[]{"id", "full_name", "avatar", "rank", "avatar_link"}) {
            if (u.has(k)) j.o.add(k, u.get(k));
        }
        JsonObject t = find("titles", "id", num(u, "title_id"));
        String color = str(t, "color");
        int id = num(u, "id"), month = 0;
        for (JsonObject c : filter(list("comments"), "user_id", id)) {
            if (millis(str(c, "time_post")) > System.currentTimeMillis() - 30 * 86400000L) month++;
        }
        return j.add("usertitle", str(t, "name")).add("opentag", color == null ? "" : "<font color='" + color + "'>")
                .add("closetag", color == null ? "" : "</font>").add("comment_month", month).add("bagde", own ? unread(u) : null).o;
    }

    private static JsonArray stories(List<JsonObject> l, int userId) {
        JsonArray out = new JsonArray();
        for (JsonObject s : l) out.add(storyJson(s, userId));
        return out;
    }

    private static JsonObject storyJson(JsonObject s, int userId) {
        JsonObjectBuilder j = new JsonObjectBuilder();
        for (String k : new String[]{"id", "name", "china_name", "author", "introduce", "image", "id_category", "type", "finish",
                "view_day", "view_week", "view_month", "view_year", "view_all", "time_create", "time_fix"}) {
            j.o.add(k, s.get(k));
        }
        List<JsonObject> chapters = chapters(s);
        int id = num(s, "id"), rates = 0, sum = 0;
        for (JsonObject r : filter(list("ratings"), "story_id", id)) {
            rates++;
            sum += num(r, "rate");
        }
        int comments = metric(s, "comment");
        return j.add("category_name", str(db.getAsJsonObject("categories"), String.valueOf(num(s, "id_category"))))
                .add("count_chapter", chapters.size())
                .add("chapter_new", chapters.isEmpty() ? null : chapterBrief(chapters.get(chapters.size() - 1)))
                .add("link_share", base + "/truyen/" + id).add("count_comment", comments)
                .add("nominated_month", votes(id, 30))
                .add("avg_rate", rates == 0 ? 0f : Math.round(sum * 10f / rates) / 10f).add("count_rate", rates)
                .add("count_like", likes(2, id)).add("statuslike", liked(2, id, userId)).o;
    }

    private static JsonArray chapterBriefs(List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject c : l) out.add(chapterBrief(c));
        return out;
    }

    private static JsonObject chapterBrief(JsonObject c) {
        return new JsonObjectBuilder().add("id", num(c, "id")).add("name_id_chapter", str(c, "name_id_chapter"))
                .add("content_title_of_chapter", str(c, "content_title_of_chapter")).add("vol", num(c, "vol")).o;
    }

    private static JsonObject commentJson(JsonObject c, int viewer) {
        JsonObject u = userJson(find("users", "id", num(c, "user_id")), false);
        JsonObjectBuilder j = new JsonObjectBuilder().add("id", num(c, "id"))
                .add("count_like", likes(num(c, "type"), num(c, "id"))).add("statuslike", liked(num(c, "type"), num(c, "id"), viewer));
        for (String k : new String[]{"content", "id_of_story", "id_comment_parent", "time_post", "type", "count_rate"}) j.o.add(k, c.get(k));
        for (String k : new String[]{"full_name", "avatar", "rank", "usertitle", "avatar_link", "opentag", "closetag"}) {
            if (u != null && u.has(k)) j.o.add(k, u.get(k));
        }
        JsonArray replies = new JsonArray();
        for (JsonObject rep : filter(list("comments"), "id_comment_parent", num(c, "id"))) replies.add(commentJson(rep, viewer));
        return j.add("comments", replies).o;
    }

    private static JsonObject threadJson(JsonObject t) {
        int posts = filter(filter(list("comments"), "type", 4), "id_of_story", num(t, "id")).size();
        return new JsonObjectBuilder().add("id", num(t, "id")).add("box_id", num(t, "box_id")).add("subject", str(t, "subject"))
                .add("count_post", posts).add("updated_at", str(t, "updated_at"))
                .add("user", userJson(find("users", "id", num(t, "user_id")), false)).o;
    }

    // ---------------------------------------------------------------- state helpers

    private static JsonObject newUser(String fullName, String imei) {
        JsonObject u = new JsonObjectBuilder().add("id", nextId("users")).add("full_name", fullName).add("imei", imei)
                .add("rank", "<font color='#7f8c8d'>Thành viên mới</font>").add("usergroupid", 2)
                .add("title_id", 1).add("votes", 0).add("remember_token", token()).o;
        JsonArray titles = new JsonArray();
        titles.add(1);
        u.add("titles", titles);
        db.getAsJsonArray("users").add(u);
        giveNotices(u);
        return u;
    }

    private static JsonObject current(Req r) {
        JsonObject u = byToken(r);
        return u != null ? u : find("users", "id", sessionUserId);
    }

    private static JsonObject byToken(Req r) {
        String token = r.header("token");
        return empty(token) ? null : find("users", "remember_token", token);
    }

    private static List<JsonObject> all() {
        return list("stories");
    }

    private static JsonObject story(int id) {
        return find("stories", "id", id);
    }

    private static List<JsonObject> chapters(JsonObject s) {
        return objects(s.getAsJsonArray("chapters"));
    }

    private static JsonObject chapter(int id) {
        for (JsonObject s : all()) {
            JsonObject c = find(chapters(s), "id", id);
            if (c != null) return c;
        }
        return null;
    }

    private static int likes(int type, int id) {
        return filter(filter(list("likes"), "type", type), "id", id).size();
    }

    private static int liked(int type, int id, int userId) {
        return filter(filter(filter(list("likes"), "type", type), "id", id), "user_id", userId).isEmpty() ? 0 : 1;
    }

    /** Votes for a story within the last days (all of them when days is negative). */
    private static int votes(int storyId, int days) {
        int n = 0;
        for (JsonObject v : filter(list("votes"), "story_id", storyId)) {
            if (days < 0 || millis(str(v, "time")) > System.currentTimeMillis() - days * 86400000L) n++;
        }
        return n;
    }

    private static int metric(JsonObject s, String key) {
        int id = num(s, "id");
        if (key.equals("like")) return likes(2, id);
        if (key.equals("follow")) {
            int n = num(s, "follow_base");
            for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("follows").entrySet()) {
                if (contains(e.getValue().getAsJsonArray(), id)) n++;
            }
            return n;
        }
        if (key.equals("comment")) {
            int n = 0;
            for (JsonObject c : filter(list("comments"), "id_of_story", id)) if (num(c, "type") != 4) n++;
            return n;
        }
        if (key.startsWith("nom")) return votes(id, key.length() > 3 ? toInt(key.substring(3)) : -1);
        return num(s, key);
    }

    /** Orders by time ("new", "update") or by a metric, largest first; ties by last update. */
    private static List<JsonObject> sorted(List<JsonObject> l, final String key) {
        final Map<JsonObject, Integer> m = new HashMap<>();
        if (!key.equals("new") && !key.equals("update")) for (JsonObject s : l) m.put(s, metric(s, key));
        List<JsonObject> out = new ArrayList<>(l);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (key.equals("new")) return str(b, "time_create").compareTo(str(a, "time_create"));
                int c = m.isEmpty() ? 0 : m.get(b) - m.get(a);
                return c != 0 ? c : str(b, "time_fix").compareTo(str(a, "time_fix"));
            }
        });
        return out;
    }

    private static List<JsonObject> newest(List<JsonObject> l, final String timeKey) {
        List<JsonObject> out = new ArrayList<>(l);
        Collections.reverse(out);
        Collections.sort(out, (a, b) -> String.valueOf(str(b, timeKey)).compareTo(String.valueOf(str(a, timeKey))));
        return out;
    }

    private static <T> List<T> page(List<T> l, int size, int page) {
        if (size <= 0) size = 20;
        int from = Math.max(0, page) * size;
        return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + size));
    }

    private static List<JsonObject> list(String name) {
        return objects(db.getAsJsonArray(name));
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> l, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (value instanceof Integer ? num(o, key) == (Integer) value : String.valueOf(value).equalsIgnoreCase(str(o, key))) out.add(o);
        }
        return out;
    }

    private static JsonObject find(String name, String key, Object value) {
        return find(list(name), key, value);
    }

    private static JsonObject find(List<JsonObject> l, String key, Object value) {
        List<JsonObject> found = filter(l, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static int nextId(String name) {
        int max = 0;
        for (JsonObject o : list(name)) max = Math.max(max, num(o, "id"));
        return max + 1;
    }

    private static boolean contains(JsonArray a, int value) {
        for (JsonElement e : a) if (e.getAsInt() == value) return true;
        return false;
    }

    private static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : toInt(e.getAsString());
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int toInt(String s) {
        return (int) toFloat(s);
    }

    private static float toFloat(String s) {
        try {
            return s == null ? 0 : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() {
        return ago(0);
    }

    private static String ago(double days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - (long) (days * 86400000L)));
    }

    private static long millis(String time) {
        try {
            return time == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Turns every "<key>_days_ago": n of the data file into "<key>": the time n days before now. */
    private static void expandTimes(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) expandTimes(c);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, JsonElement> en : o.entrySet()) keys.add(en.getKey());
        for (String k : keys) {
            if (k.endsWith("_days_ago")) {
                o.addProperty(k.substring(0, k.length() - 9), ago(o.get(k).getAsDouble()));
                o.remove(k);
            } else {
                expandTimes(o.get(k));
            }
        }
    }

    private static JsonObjectBuilder ok(String message) {
        return new JsonObjectBuilder().add("status", 1).add("message", message);
    }

    private static JsonObjectBuilder fail(String message) {
        return new JsonObjectBuilder().add("status", 0).add("message", message);
    }

    private static byte[] resource(String name) throws IOException {
        return readAll(StoryServer.class.getResourceAsStream(name));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) throws IOException {
        Raw out;
        try {
            String path = ex.getRequestURI().getPath();
            Handler h = ROUTES.get(ex.getRequestMethod() + " " + path);
            Object result = null;
            synchronized (LOCK) {
                if (h != null) {
                    result = h.handle(new Req(ex));
                } else if (ex.getRequestMethod().equals("GET") && path.startsWith(AVATARS) && avatars.containsKey(path.substring(AVATARS.length()))) {
                    result = new Raw(200, "image/jpeg", avatars.get(path.substring(AVATARS.length())));
                }
            }
            if (result instanceof JsonObjectBuilder) result = ((JsonObjectBuilder) result).o;
            if (result instanceof JsonElement) {
                out = new Raw(200, "application/json; charset=utf-8", result.toString().getBytes(UTF8));
            } else if (result != null) {
                out = (Raw) result;
            } else {
                boolean known = ROUTES.containsKey("GET " + path) || ROUTES.containsKey("POST " + path);
                out = new Raw(known ? 405 : 404, "application/json; charset=utf-8",
                        fail(known ? "Method not allowed" : "Not found").o.toString().getBytes(UTF8));
            }
        } catch (Exception e) {
            out = new Raw(500, "application/json; charset=utf-8", fail(String.valueOf(e)).o.toString().getBytes(UTF8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.data.length == 0 ? -1 : out.data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.data);
        }
    }

    private static class Raw {
        final int code;
        final String type;
        final byte[] data;

        Raw(int code, String type, byte[] data) {
            this.code = code;
            this.type = type;
            this.data = data;
        }
    }

    private static class Part {
        String filename;
        byte[] data;
    }

    private static class JsonObjectBuilder {
        final JsonObject o = new JsonObject();

        JsonObjectBuilder add(String k, Object v) {
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v != null) o.addProperty(k, String.valueOf(v));
            return this;
        }
    }

    /** A request: query and form fields, headers and body. */
    private static class Req {
        final Map<String, List<String>> params = new HashMap<>();
        final HttpExchange ex;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            body = readAll(ex.getRequestBody());
            addPairs(ex.getRequestURI().getRawQuery());
            if (String.valueOf(header("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                addPairs(new String(body, UTF8));
            }
        }

        private void addPairs(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!params.containsKey(k)) params.put(k, new ArrayList<String>());
                params.get(k).add(v);
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String param(String k) {
            List<String> v = params.get(k);
            return v == null ? null : v.get(0);
        }

        int intParam(String k) {
            return toInt(param(k));
        }

        List<String> all(String k) {
            List<String> v = params.get(k);
            return v == null ? new ArrayList<String>() : v;
        }

        /** A form field that holds a JSON object (built by RequestBodies). */
        JsonObject json(String field) {
            try {
                return new JsonParser().parse(param(field)).getAsJsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        JsonObject body() {
            try {
                return new JsonParser().parse(new String(body, UTF8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        Map<String, Part> multipart() {
            Map<String, Part> parts = new HashMap<>();
            String type = String.valueOf(header("Content-Type"));
            int at = type.indexOf("boundary=");
            if (at < 0) return parts;
            byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(UTF8);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                if (next < 0 || start > body.length) break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
                if (headerEnd > 0 && headerEnd < next) {
                    String headers = new String(body, start, headerEnd - start, UTF8);
                    Part part = new Part();
                    String name = attribute(headers, "name");
                    part.filename = attribute(headers, "filename");
                    int end = next - 2;
                    part.data = new byte[Math.max(0, end - headerEnd - 4)];
                    System.arraycopy(body, headerEnd + 4, part.data, 0, part.data.length);
                    if (name != null) parts.put(name, part);
                }
                pos = next;
            }
            return parts;
        }

        private static String attribute(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
