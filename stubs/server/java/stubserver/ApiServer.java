/*
 * Each request is handled under the instance lock: handle() merges query-string and body fields
 * into the shared map p, takes the link base from the Host header, then routes by path, and for
 * any other path calls api(), which logs the fields and runs act(). act() reads fields through p()
 * and need(); a missing field, unknown id or unknown action throws IllegalArgumentException, which
 * api() turns into an empty answer shaped for that action, while a null result gives 404 and any
 * other RuntimeException gives 500. Follows, blocks, hearts and reactions are kept as "from>to"
 * keys, and a repost is a post record that points at its original through repost_of.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stands in for the app's API server: answers index.php?r=api/&lt;Action&gt; on 127.0.0.1:8765 (form fields
 * by POST, or the query string) from users, posts, comments, follows, pushes, groups and ads kept in
 * memory and seeded from stubs/server/data/seed.json. It also serves the images it names (seed
 * placeholders and uploads) under /images/ and a plain page per post under /news/. It sends no SMS: the
 * sign-in code that register makes is read back at /stub/otp?mobile=N or through {@link #otp(String)},
 * and the feedback a user sent at /stub/feedback?profile_id=ID or through {@link #feedback(String)}.
 */
public class ApiServer implements HttpHandler {

    static final int PORT = 8765;
    static final Path DATA = Paths.get("stubs/server/data");
    static final String[] PROFILE_KEYS = {"username", "DOB", "gender_name", "emn_mas_gender_id", "location", "preference",
            "isfb", "isgoogle", "isTwitter", "fb_profile", "twitter_profile", "google_profile", "fb_friends", "url", "platform"};
    static final String[] POST_KEYS = {"post_title", "post_excerpt", "post_content", "post_category_id", "post_mime_type",
            "post_mime_url", "post_mime_thumb_url", "post_link_url", "post_source_link_unique_id", "emn_mas_post_type_id",
            "call_for_action", "android_url", "web_url", "event_speaker_id"};
    static final String[] REACTIONS = {"hearted_count", "sad_count", "haha_count", "angry_count", "wow_count"};
    /** Seconds after a press before the next free press; PushNews answers the time it ends. */
    static final int PRESS_WAIT = 3600;
    static final int REFERRAL_POINTS = 50, READ_25_POINTS = 10, COST_PER_USER = 10;

    private static HttpServer server;
    private static ApiServer instance;

    final JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>(), posts = new LinkedHashMap<>(), comments = new LinkedHashMap<>(),
            groups = new LinkedHashMap<>(), sources = new LinkedHashMap<>(), ads = new LinkedHashMap<>();
    final Map<String, Long> follows = new LinkedHashMap<>();
    final Set<String> blocks = new HashSet<>(), hearts = new HashSet<>(), commentHearts = new HashSet<>();
    final Map<String, String> reactions = new HashMap<>(), otps = new HashMap<>();
    final Map<String, Set<String>> viewers = new HashMap<>();
    final List<JsonObject> pushes = new ArrayList<>(), feedback = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random();
    int seq = 5000;
    Map<String, String> p;
    String base;

    public static void main(String[] args) {
        ensureStarted();
        System.out.println("API stand-in listening on http://127.0.0.1:" + PORT + "/");
    }

    /** Starts the stand-in once; a port already bound (another class loader or process) counts as started. */
    public static synchronized void ensureStarted() {
        if (server != null) return;
        try {
            instance = new ApiServer(new JsonParser().parse(new String(Files.readAllBytes(DATA.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject());
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", instance);
            server.start();
        } catch (BindException e) {
            server = null;
            instance = null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The sign-in code last made for this mobile number, or null. */
    public static String otp(String mobile) {
        ApiServer s = instance;
        if (s != null) synchronized (s) { return s.otps.get(mobile); }
        try (InputStream in = new URL("http://127.0.0.1:" + PORT + "/stub/otp?mobile=" + mobile).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The last feedback this user sent (subject, reason, message), as JSON, or null. */
    public static String feedback(String profileId) {
        ApiServer s = instance;
        if (s != null) synchronized (s) { return s.lastFeedback(profileId); }
        try (InputStream in = new URL("http://127.0.0.1:" + PORT + "/stub/feedback?profile_id=" + profileId).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    String lastFeedback(String profileId) {
        String last = null;
        for (JsonObject f : feedback) if (s(f, "user").equals(profileId)) last = f.toString();
        return last;
    }

    ApiServer(JsonObject seed) {
        this.seed = seed;
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            if (u.has("follows")) for (JsonElement f : u.remove("follows").getAsJsonArray()) follows.put(id(u) + ">" + f.getAsString(), now);
            users.put(id(u), u);
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) put(groups, "group_unique_id", e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("sources")) put(sources, "source_link_unique_id", e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            long t = now - (long) (o.remove("hours_ago").getAsDouble() * 3600);
            o.addProperty("created", t);
            o.addProperty("modified", t);
            o.addProperty("emn_mas_post_status_id", "2");
            put(posts, "posts_unique_id", o);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("at", now - (long) (o.remove("hours_ago").getAsDouble() * 3600));
            put(comments, "comment_unique_id", o);
        }
    }

    static void put(Map<String, JsonObject> m, String key, JsonObject o) {
        m.put(o.get(key).getAsString(), o);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (this) {
                String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
                base = "http://" + (host == null ? "127.0.0.1:" + PORT : host) + "/";
                p = new HashMap<>();
                form(ex.getRequestURI().getRawQuery());
                form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (path.startsWith("/images/")) {
                    out = uploads.get(name);
                    Path f = DATA.resolve(name);
                    if (out == null && name.matches("[\\w-]+\\.(png|jpg)") && Files.isRegularFile(f)) out = Files.readAllBytes(f);
                    type = name.endsWith(".png") ? "image/png" : "image/jpeg";
                } else if (path.equals("/stub/otp")) {
                    out = otps.containsKey(p("mobile")) ? otps.get(p("mobile")).getBytes(StandardCharsets.UTF_8) : null;
                    type = "text/plain";
                } else if (path.equals("/stub/feedback")) {
                    String f = lastFeedback(p("profile_id"));
                    out = f == null ? null : f.getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/news/")) {
                    JsonObject o = posts.containsKey(name) ? posts.get(orig(name)) : sources.get(name);
                    out = o == null ? null : ("<html><body><h1>" + html(s(o, o.has("post_title") ? "post_title" : "source_name")) + "</h1><p>"
                            + html(s(o, "post_content")) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    out = p("r").startsWith("api/") ? api(p("r").substring(4)).getBytes(StandardCharsets.UTF_8) : null;
                }
            }
            if (out == null) {
                code = 404;
                out = new byte[0];
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    String api(String action) {
        StringBuilder log = new StringBuilder("stub-api " + action);
        for (Map.Entry<String, String> e : p.entrySet())
            if (!e.getKey().equals("r") && !e.getKey().equals("key")) log.append(' ').append(e.getKey()).append('=').append(e.getValue().length() > 60 ? e.getValue().substring(0, 60) + "..." : e.getValue());
        System.out.println(log);
        try {
            return act(action);
        } catch (IllegalArgumentException e) {
            System.out.println("stub-api " + action + ": " + e.getMessage());
            switch (action) {
                case "register": case "verifyotp": case "UpdateProfile": case "SaveProfileImage": case "GetUserProfile": case "SavePostImage":
                    return "";
                case "GetSpeakers":
                    return "[]";
                case "GetNewsFeed": case "GetUserFeeds": case "GetAdPricing": case "GetUserreaction": case "ViewUserFriends":
                case "SyncUserFriends": case "AdsCreation":
                    return "{\"info\":{}}";
                default:
                    return "{\"info\":[]}";
            }
        }
    }

    String act(String action) {
        JsonObject u;
        String id;
        switch (action) {
            case "register": {
                String mobile = need("mobile");
                u = null;
                for (JsonObject x : users.values()) if (s(x, "mobile").equals(mobile)) u = x;
                if (u != null && s(u, "status").equals("1") && !blank(p("email"))) throw new IllegalArgumentException("mobile " + mobile + " is taken");
                if (u == null) {
                    u = obj("user_unique_id", "U" + (++seq), "user_id", "" + seq, "mobile", mobile, "status", "0", "earned_points", "0",
                            "preference", "NA", "profile_img", "images/user.png", "referral_code", "EMN" + seq, "fb_profile", "NA");
                    users.put(id(u), u);
                }
                setIf(u, "country_code", p("country_code"));
                setIf(u, "nicename", p("name"));
                setIf(u, "email", p("email"));
                setIf(u, "password", p("password"));
                JsonObject meta = meta();
                for (String k : new String[]{"device_token", "platform"}) if (meta.has(k) && meta.get(k).isJsonPrimitive()) setIf(u, k, meta.get(k).getAsString());
                otps.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return info(userOut(u));
            }
            case "verifyotp": {
                u = user(need("profile_id"));
                if (!need("otp_code").trim().equals(otps.get(s(u, "mobile")))) {
                    System.out.println("stub-api verifyotp: wrong code for " + id(u));
                    return "";
                }
                otps.remove(s(u, "mobile"));
                u.addProperty("status", "1");
                String ref = p("refferal_code").trim();
                for (JsonObject r : users.values())
                    if (!ref.isEmpty() && !u.has("referred_by") && r != u && ref.equalsIgnoreCase(s(r, "referral_code"))) {
                        u.addProperty("referred_by", id(r));
                        addPoints(r, REFERRAL_POINTS);
                    }
                return info(userOut(u));
            }
            case "UpdateProfile": {
                u = user(need("profile_id"));
                setIf(u, "nicename", p("name"));
                setIf(u, "email", p("emailid").isEmpty() ? p("email") : p("emailid"));
                JsonObject meta = meta();
                for (String k : PROFILE_KEYS) {
                    setIf(u, k, p(k));
                    if (meta.has(k) && meta.get(k).isJsonPrimitive()) setIf(u, k, meta.get(k).getAsString());
                }
                if (!blank(s(u, "fb_profile"))) u.addProperty("facebook", s(u, "fb_profile").replaceAll(".*/", ""));
                return info(userOut(u));
            }
            case "SaveProfileImage":
                u = user(need("profile_id"));
                u.addProperty("profile_img", store(need("image_data")));
                return info(userOut(u));
            case "SavePostImage":
                user(need("profile_id"));
                return obj("info", abs(store(need("image_data")))).toString();
            case "UpdateDeviceToken":
                u = user(need("profile_id"));
                u.addProperty("device_token", need("device_token"));
                setIf(u, "platform", p("platform"));
                return msg("Device token updated");
            case "UpdateSession":
                u = user(need("profile_id"));
                u.addProperty("session_count", "" + (num(s(u, "session_count"), 0) + num(need("session_count"), 0)));
                return msg("Session updated");
            case "GetUserProfile": {
                if (!p("profile_id").isEmpty()) return info(userOut(user(p("profile_id"))));
                String name = need("profile_username").replaceFirst("^@", "");
                for (JsonObject x : users.values()) if (name.equalsIgnoreCase(s(x, "username"))) return info(userOut(x));
                throw new IllegalArgumentException("no user named " + name);
            }
            case "GetCities":
                return info(seed.get("cities"));
            case "GetCategories":
                return info(seed.get("categories"));
            case "GetFeedReasons":
                return info(seed.get("feedback_reasons"));
            case "SendFeedback":
                feedback.add(obj("user", id(user(need("profile_id"))), "subject", need("subject"), "reason", p("reason"),
                        "message", need("message"), "at", now()));
                return obj("result", "success", "message", "Thank you for your feedback").toString();
            case "GetNewsFeed": {
                String viewer = viewer();
                long since = num(p("last_modified"), 0);
                JsonObject feeds = new JsonObject();
                int n = 0;
                for (JsonObject r : newest(posts.values(), "created")) {
                    JsonObject o = posts.get(orig(s(r, "posts_unique_id")));
                    if (Math.max(r.get("modified").getAsLong(), o.get("modified").getAsLong()) < since || !visible(o, viewer)) continue;
                    if (viewer != null) viewers.computeIfAbsent(s(o, "posts_unique_id"), k -> new HashSet<>()).add(viewer);
                    JsonObject out = postOut(r, viewer);
                    String day = s(out, "createdat").substring(0, 10);
                    if (!feeds.has(day)) feeds.add(day, new JsonArray());
                    feeds.getAsJsonArray(day).add(out);
                    n++;
                }
                return info(obj("isLastPage", true, "feeds", feeds, "feeds_total", "" + n));
            }
            case "GetUserFeeds": {
                id = id(user(need("profile_id")));
                String type = p("post_type");
                JsonArray arr = new JsonArray();
                if (type.equals("2")) {
                    for (JsonObject ad : newest(ads.values(), "created"))
                        if (s(ad, "owner").equals(id) && s(ad, "payment").equals("success")) {
                            JsonObject o = postOut(posts.get(s(ad, "post")), id);
                            o.addProperty("emn_mas_post_type_id", "2");
                            o.addProperty("post_date_gmt", date(ad.get("created").getAsLong(), "yyyy/MM/dd HH:mm", true));
                            arr.add(o);
                        }
                } else {
                    for (JsonObject o : newest(posts.values(), "created"))
                        if (!o.has("repost_of") && s(o, "post_author_unique_id").equals(id) && !(type.equals("1") && s(o, "emn_mas_post_type_id").equals("2")))
                            arr.add(postOut(o, id));
                }
                return info(obj("feeds", arr));
            }
            case "HeartNews": case "unHeartNews":
                u = user(need("profile_id"));
                id = post(need("news_unique_id"));
                if (action.equals("HeartNews")) hearts.add(id(u) + ">" + id); else hearts.remove(id(u) + ">" + id);
                touch(id);
                return msg(action.equals("HeartNews") ? "Hearted" : "Heart removed");
            case "GetUserreaction": {
                id = post(need("newsid"));
                int[] count = new int[REACTIONS.length];
                for (Map.Entry<String, String> e : reactions.entrySet())
                    if (e.getKey().endsWith(">" + id)) count[Integer.parseInt(e.getValue()) - 1]++;
                JsonObject o = new JsonObject();
                for (int i = 0; i < REACTIONS.length; i++) o.addProperty(REACTIONS[i], "" + count[i]);
                return info(o);
            }
            case "ChangeUserReaction": {
                u = user(need("profile_id"));
                id = post(need("news_unique_id"));
                long r = num(need("user_reaction"), -1);
                if (r < 0 || r > REACTIONS.length) throw new IllegalArgumentException("user_reaction " + p("user_reaction"));
                if (r == 0) reactions.remove(id(u) + ">" + id); else reactions.put(id(u) + ">" + id, "" + r);
                touch(id);
                return msg("Reaction saved");
            }
            case "repost": {
                u = user(need("profile_id"));
                id = post(need("news_unique_id"));
                JsonObject mine = null;
                for (JsonObject o : posts.values()) if (s(o, "repost_of").equals(id) && s(o, "reposter").equals(id(u))) mine = o;
                if (need("status").equals("true")) {
                    if (mine != null) return msg("Already reposted");
                    long t = now();
                    put(posts, "posts_unique_id", obj("posts_unique_id", "P" + (++seq), "repost_of", id, "reposter", id(u), "created", t, "modified", t));
                    return msg("Reposted");
                }
                if (mine != null) posts.remove(s(mine, "posts_unique_id"));
                return msg("Repost removed");
            }
            case "OpenPush":
                u = user(need("profile_id"));
                id = post(need("news_unique_id"));
                for (JsonObject push : pushes)
                    if (s(push, "to").equals(id(u)) && s(push, "post").equals(id) && !push.has("opened")) {
                        push.addProperty("opened", now());
                        posts.get(id).addProperty("visits", num(s(posts.get(id), "visits"), 0) + 1);
                    }
                return msg("Opened");
            case "AddUserEarnings":
                u = user(need("profile_id"));
                if (!need("earning_type").equals("reed_25_news")) throw new IllegalArgumentException("earning_type " + p("earning_type"));
                addPoints(u, READ_25_POINTS);
                return msg(READ_25_POINTS + " points earned");
            case "GetLeaderBoard": {
                JsonArray arr = new JsonArray();
                for (JsonObject x : newest(users.values(), "earned_points")) if (!blank(s(x, "nicename"))) arr.add(userOut(x));
                return info(arr);
            }
            case "GetUserPushesFromOthers": {
                id = id(user(need("profile_id")));
                JsonArray arr = new JsonArray();
                Set<String> seen = new HashSet<>();
                for (JsonObject push : newest(pushes, "at"))
                    if (s(push, "to").equals(id) && seen.add(s(push, "post")))
                        arr.add(obj("news_info", postOut(posts.get(s(push, "post")), id)));
                return info(arr);
            }
            case "GetPostComments": {
                String viewer = viewer();
                return info(commentsOut(post(need("news_unique_id")), "", viewer));
            }
            case "postcomment": {
                u = user(need("profile_id"));
                id = post(need("news_unique_id"));
                String parent = p("comment_parent");
                if (!parent.isEmpty() && !comments.containsKey(parent)) throw new IllegalArgumentException("no comment " + parent);
                if (blank(p("comment"))) return info(commentsOut(id, parent, id(u)));  // refused: the comments as they stand
                put(comments, "comment_unique_id", obj("comment_unique_id", "C" + (++seq), "post", id, "user", id(u), "parent", parent,
                        "content", need("comment"), "mentions", p("comment_mentions"), "at", now()));
                touch(id);
                return info(commentsOut(id, parent, id(u)));
            }
            case "HeartComment": case "unHeartComment":
                u = user(need("profile_id"));
                id = need("news_comment_id");
                if (!comments.containsKey(id)) throw new IllegalArgumentException("no comment " + id);
                if (action.equals("HeartComment")) commentHearts.add(id(u) + ">" + id); else commentHearts.remove(id(u) + ">" + id);
                return msg(action.equals("HeartComment") ? "Hearted" : "Heart removed");
            case "GetMentionSuggestions": {
                String viewer = viewer();
                JsonArray arr = new JsonArray();
                for (JsonObject x : users.values())
                    if (!id(x).equals(viewer) && !blank(s(x, "username")) && !blocked(viewer, id(x)) && !blocked(id(x), viewer))
                        arr.add(obj("user_unique_id", id(x), "user_name", s(x, "nicename"), "user_image", abs(s(x, "profile_img")),
                                "user_username", "@" + s(x, "username")));
                return info(arr);
            }
            case "GetAlerts":
                return info(alerts(id(user(need("profile_id")))));
            case "GetUserSuggestions": {
                id = id(user(need("profile_id")));
                String text = p("searchtxt").trim().toLowerCase();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject x : users.values())
                    if (!id(x).equals(id) && !blank(s(x, "nicename")) && (s(x, "nicename") + " " + s(x, "username")).toLowerCase().contains(text))
                        list.add(x);
                if (text.isEmpty()) {
                    int from = (int) Math.min(list.size(), num(p("start_count"), 0));
                    list = list.subList(from, (int) Math.min(list.size(), from + num(p("page_size"), 10)));
                }
                JsonArray arr = new JsonArray();
                for (JsonObject x : list) {
                    JsonObject o = personOut(x, id);
                    for (String k : new String[]{"user_id", "username", "mobile"}) o.addProperty(k, s(x, k));
                    o.addProperty("is_blocked", blocked(id, id(x)) ? "1" : "0");
                    arr.add(o);
                }
                return info(arr);
            }
            case "FollowUser": case "unFollowUser": case "BlockUser": case "UnBlockUser": {
                u = user(need("profile_id"));
                boolean follow = action.toLowerCase().contains("follow");
                JsonObject t = user(need(follow ? "following_user_id" : "target_user_id"));
                if (t == u) throw new IllegalArgumentException("a user cannot " + action + " themselves");
                String key = id(u) + ">" + id(t);
                if (action.equals("FollowUser")) follows.put(key, now());
                else if (follow) follows.remove(key);
                else if (action.equals("BlockUser")) {
                    blocks.add(key);
                    follows.remove(key);
                }
                else blocks.remove(key);
                for (JsonObject o : posts.values()) if (s(o, "post_author_unique_id").equals(id(t))) o.addProperty("modified", now());
                return msg(action + " " + s(t, "nicename"));
            }
            case "GetMyFollowers": case "GetMyFollowings": {
                id = id(user(need("profile_id")));
                JsonArray arr = new JsonArray();
                for (String key : follows.keySet()) {
                    String[] ab = key.split(">");
                    if (action.equals("GetMyFollowers") ? ab[1].equals(id) : ab[0].equals(id)) {
                        JsonObject x = users.get(action.equals("GetMyFollowers") ? ab[0] : ab[1]);
                        JsonObject o = personOut(x, id);
                        o.addProperty("following", follows.containsKey(id(x) + ">" + id) ? "1" : "0");
                        arr.add(o);
                    }
                }
                return info(arr);
            }
            case "SyncUserFriends":
                u = user(need("profile_id"));
                u.addProperty("contacts", p("user_contacts"));
                u.addProperty("fb_friends", p("user_fb_friends"));
                return info(obj("friends", friends(u), "groups", groupsOf(id(u))));
            case "ViewUserFriends":
                u = user(need("profile_id"));
                return info(obj("friends", friends(u), "groups", groupsOf(id(u))));
            case "CreateUserGroup": {
                u = user(need("profile_id"));
                JsonObject g = obj("group_unique_id", "G" + (++seq), "group_name", need("group_name"),
                        "group_image", blank(p("group_image")) ? "images/group.png" : p("group_image"), "owner", id(u), "members", new JsonArray());
                put(groups, "group_unique_id", g);
                addMembers(g, p("friends_list"));
                return obj("result", "success", "message", "Group created", "info", groupOut(g)).toString();
            }
            case "addmembertoGroup": {
                u = user(need("profile_id"));
                JsonObject g = groups.get(need("group_unique_id"));
                if (g == null || !s(g, "owner").equals(id(u))) throw new IllegalArgumentException("no group " + p("group_unique_id") + " of " + id(u));
                addMembers(g, need("friend_id"));
                return obj("result", "success", "message", "Members added", "info", groupOut(g)).toString();
            }
            case "PushNews": {
                u = user(need("profile_id"));
                id = post(need("news_unique_id"));
                Set<String> to = new LinkedHashSet<>();
                for (String f : csv(p("friends_list"))) if (users.containsKey(f)) to.add(f);
                for (String g : csv(p("group_id")))
                    if (groups.containsKey(g) && s(groups.get(g), "owner").equals(id(u)))
                        for (JsonElement m : groups.get(g).getAsJsonArray("members")) to.add(m.getAsString());
                to.remove(id(u));
                long t = now();
                if (to.isEmpty()) return obj("result", "failed", "message", "Choose friends or groups to press to", "info", "" + t).toString();
                for (String f : to) pushes.add(obj("from", id(u), "to", f, "post", id, "at", t));
                touch(id);
                return obj("result", "success", "message", "Pressed to " + to.size() + (to.size() == 1 ? " friend" : " friends"), "info", "" + (t + PRESS_WAIT)).toString();
            }
            case "PushTargetFriends": {
                u = user(need("profile_id"));
                id = post(need("news_unique_id"));
                JsonArray arr = new JsonArray();
                Set<String> seen = new HashSet<>();
                for (JsonObject push : pushes)
                    if (s(push, "from").equals(id(u)) && s(push, "post").equals(id) && seen.add(s(push, "to"))) {
                        JsonObject f = users.get(s(push, "to"));
                        arr.add(obj("friend_unique_id", id(f), "friend_name", s(f, "nicename"), "friend_profile_img", abs(s(f, "profile_img"))));
                    }
                return info(arr);
            }
            case "addpost": {
                u = user(need("profile_id"));
                String title = need("post_title").trim();
                for (JsonObject o : posts.values())
                    if (!o.has("repost_of") && s(o, "post_author_unique_id").equals(id(u)) && s(o, "post_title").equalsIgnoreCase(title))
                        return msg("Already posted");
                long t = now();
                JsonObject o = obj("posts_unique_id", "P" + (++seq), "post_author_unique_id", id(u), "emn_mas_post_type_id", "1",
                        "emn_mas_post_status_id", "2", "post_mime_type", "1", "created", t, "modified", t);
                for (String k : POST_KEYS) setIf(o, k, p(k));
                setIf(o, "emn_mas_post_type_id", p("post_type"));
                o.addProperty("post_title", title);
                JsonObject meta = meta();
                if (meta.size() > 0) {
                    List<String> cats = new ArrayList<>();
                    for (JsonElement c : seed.getAsJsonArray("categories"))
                        if (csv(s(meta, "category")).contains(s(c.getAsJsonObject(), "category_name"))) cats.add(s(c.getAsJsonObject(), "category_id"));
                    o.add("target", obj("location", s(meta, "location"), "categories", String.join(",", cats), "gender", s(meta, "gender"),
                            "min_age", s(meta, "min_age"), "max_age", s(meta, "max_age")));
                }
                put(posts, "posts_unique_id", o);
                return msg("Your story has been posted");
            }
            case "GetSpeakers": {
                JsonElement list = seed.getAsJsonObject("speakers").get(need("category_id"));
                return (list == null ? new JsonArray() : list).toString();
            }
            case "GetSourceLinks":
                return info(sourcesOut(id(user(need("profile_id")))));
            case "AddSourceLink": {
                id = id(user(need("profile_id")));
                String name = p("source_name"), link = p("source_link").trim();
                if (blank(name) || link.isEmpty()) return info(sourcesOut(id));  // refused: the sources as they stand
                boolean known = false;
                for (JsonObject o : sources.values()) known |= s(o, "source_feed_url").equalsIgnoreCase(link);
                if (!known) {
                    String day = date(now(), "yyyy-MM-dd HH:mm:ss", false);
                    put(sources, "source_link_unique_id", obj("source_link_id", "" + (sources.size() + 1), "source_link_unique_id", "S" + (++seq),
                            "source_name", name, "source_feed_url", link, "user_unique_id", id, "isactive", "1", "createdat", day, "modifiedat", day));
                }
                return info(sourcesOut(id));
            }
            case "GetAdPricing": {
                int reach = 0;
                for (JsonObject x : users.values())
                    if (matches(x, p("city_names"), p("preferences"), p("gender"), p("platform"), p("min_age"), p("max_age"))) reach++;
                return info(obj("users", "" + reach, "cost", "" + reach * COST_PER_USER));
            }
            case "AdsCreation": {
                u = user(need("profile_id"));
                id = post(need("post_id"));
                String txn = "TXN" + now() + (++seq), ad = "AD" + seq;
                String hash = sha512(String.join("|", p("merchent_key"), txn, need("amount"), p("productinfo"), p("firstname"), p("email"),
                        "", "", "", "", "", "", "", "", "", "", "stand-in-salt"));
                put(ads, "unique_id", obj("unique_id", ad, "post", id, "owner", id(u), "amount", p("amount"), "location", p("location"),
                        "preferences", p("prefereneces"), "min_age", p("min_age"), "max_age", p("max_age"), "date_from", p("date_from"),
                        "txnid", txn, "payment", "pending", "created", now()));
                return info(obj("referrance_id", txn, "payment_hash", hash, "Ads_info", obj("unique_id", ad)));
            }
            case "UpdateAdsPayment": {
                JsonObject ad = ads.get(need("news_unique_id"));
                if (ad == null) throw new IllegalArgumentException("no ad " + p("news_unique_id"));
                boolean paid = need("payment_response").equalsIgnoreCase("success");
                ad.addProperty("payment", paid ? "success" : "failed");
                return msg(paid ? "Payment received, your ad is live" : "Payment failed, your ad is not live");
            }
            default:
                throw new IllegalArgumentException("unknown action");
        }
    }

    // ---- answers built from state

    JsonObject userOut(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : new String[]{"password", "contacts", "country_code", "referred_by", "session_count"}) o.remove(k);
        boolean named = !blank(s(u, "nicename"));
        o.addProperty("profile_img", abs(s(u, "profile_img")));
        o.addProperty("posted_feeds", "" + postCount(id(u)));
        o.addProperty("followers_count", "" + followCount(id(u), 1));
        o.addProperty("following_count", "" + followCount(id(u), 0));
        int rank = 1;
        for (JsonObject x : users.values()) if (num(s(x, "earned_points"), 0) > num(s(u, "earned_points"), 0)) rank++;
        o.addProperty("rank", "" + rank);
        o.addProperty("is_new_user", named ? "0" : "1");
        o.addProperty("isprofile_set", named);
        return o;
    }

    JsonObject personOut(JsonObject x, String viewer) {
        return obj("user_unique_id", id(x), "nicename", s(x, "nicename"), "profile_img", abs(s(x, "profile_img")),
                "posted_feeds", "" + postCount(id(x)), "followers_count", "" + followCount(id(x), 1), "following_count", "" + followCount(id(x), 0),
                "am_following", follows.containsKey(viewer + ">" + id(x)) ? 1 : 0);
    }

    JsonObject postOut(JsonObject r, String viewer) {
        JsonObject p0 = posts.get(orig(s(r, "posts_unique_id"))), o = p0.deepCopy();
        String id = s(p0, "posts_unique_id"), author = s(p0, "post_author_unique_id");
        for (String k : new String[]{"created", "modified", "target", "visits"}) o.remove(k);
        JsonObject a = users.get(author), src = sources.get(s(p0, "post_source_link_unique_id"));
        long created = p0.get("created").getAsLong();
        o.addProperty("posts_unique_id", s(r, "posts_unique_id"));
        o.addProperty("post_mime_url", abs(s(p0, "post_mime_url")));
        o.addProperty("post_mime_thumb_url", abs(blank(s(p0, "post_mime_thumb_url")) ? s(p0, "post_mime_url") : s(p0, "post_mime_thumb_url")));
        o.addProperty("post_link_url", abs(blank(s(p0, "post_link_url")) ? "news/" + id : s(p0, "post_link_url")));
        for (JsonElement c : seed.getAsJsonArray("categories"))
            if (s(c.getAsJsonObject(), "category_id").equals(s(p0, "post_category_id"))) {
                o.addProperty("post_category_name", s(c.getAsJsonObject(), "category_name"));
                o.addProperty("post_category_color_code", s(c.getAsJsonObject(), "color"));
            }
        o.addProperty("post_user_unique_id", author);
        o.addProperty("post_author_name", s(a, "nicename"));
        o.addProperty("post_author_username", "@" + s(a, "username"));
        o.addProperty("post_author_image", abs(s(a, "profile_img")));
        o.addProperty("post_author_is_blocked", blocked(viewer, author) ? "1" : "0");
        if (src != null) {
            o.addProperty("post_source_link_name", s(src, "source_name"));
            o.addProperty("post_source_link_feed_url", abs(s(src, "source_feed_url")));
        }
        String at = date(created, "yyyy-MM-dd HH:mm:ss", false);
        o.addProperty("createdat", at);
        o.addProperty("post_date", at);
        o.addProperty("post_created_at", at);
        o.addProperty("post_date_gmt", date(created, "yyyy/MM/dd HH:mm", true));
        o.addProperty("modifiedat", date(p0.get("modified").getAsLong(), "yyyy-MM-dd hh:mm:ss", false));
        o.addProperty("comment_status", "open");
        o.addProperty("hearted", hearts.contains(viewer + ">" + id) ? "1" : "0");
        o.addProperty("users_reaction", reactions.containsKey(viewer + ">" + id) ? reactions.get(viewer + ">" + id) : "0");
        o.addProperty("following", follows.containsKey(viewer + ">" + author) ? "1" : "0");
        boolean pushed = false;
        for (JsonObject push : pushes) pushed |= s(push, "from").equals(viewer) && s(push, "post").equals(id);
        o.addProperty("is_pushed", pushed ? "1" : "0");
        o.addProperty("is_reposted", r.has("repost_of") ? "1" : "0");
        if (r.has("repost_of")) {
            o.addProperty("reposted_username", s(users.get(s(r, "reposter")), "nicename"));
            o.addProperty("repost_emn_userunique_id", s(r, "reposter"));
        }
        int n = 0;
        for (JsonObject c : comments.values()) if (s(c, "post").equals(id)) n++;
        o.addProperty("comment_count", "" + n);
        o.addProperty("views_count", "" + viewers.getOrDefault(id, Collections.<String>emptySet()).size());
        o.addProperty("visit_count", "" + num(s(p0, "visits"), 0));
        return o;
    }

    /** Top-level comments of a post (parent "") with their replies, or the replies of one comment. */
    JsonArray commentsOut(String post, String parent, String viewer) {
        JsonArray arr = new JsonArray();
        for (JsonObject c : comments.values()) {
            if (!s(c, "post").equals(post) || !s(c, "parent").equals(parent)) continue;
            String id = s(c, "comment_unique_id");
            JsonObject u = users.get(s(c, "user"));
            int likes = 0;
            for (String h : commentHearts) if (h.endsWith(">" + id)) likes++;
            JsonObject o = obj("comment_unique_id", id, "comment_content", s(c, "content"),
                    "comment_at", date(c.get("at").getAsLong(), "dd MMM yyyy, hh:mm a", false), "comment_parent", parent.isEmpty() ? "0" : parent,
                    "comment_user_unique_id", id(u), "commented_user_name", s(u, "nicename"), "commented_user_profile_pic", abs(s(u, "profile_img")),
                    "like_count", likes, "hearted", commentHearts.contains(viewer + ">" + id) ? "1" : "0");
            if (!s(c, "mentions").isEmpty()) o.addProperty("comment_mentions", s(c, "mentions"));
            if (parent.isEmpty()) o.add("replies", commentsOut(post, id, viewer));
            arr.add(o);
        }
        return arr;
    }

    /** Follows, comments and replies, mentions and pushes that concern the user, newest first. */
    JsonArray alerts(String me) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Long> f : follows.entrySet())
            if (f.getKey().endsWith(">" + me)) {
                String who = f.getKey().split(">")[0];
                list.add(alert(s(users.get(who), "nicename") + " started following you", "1", who, "", f.getValue()));
            }
        for (JsonObject c : comments.values()) {
            String who = s(users.get(s(c, "user")), "nicename"), post = s(c, "post"), content = s(c, "content");
            long at = c.get("at").getAsLong();
            if (s(c, "user").equals(me)) continue;
            JsonObject parent = comments.get(s(c, "parent"));
            if (parent != null && s(parent, "user").equals(me)) list.add(alert(who + " replied to your comment", "3", post, content, at));
            else if (s(posts.get(post), "post_author_unique_id").equals(me)) list.add(alert(who + " commented on your post", "3", post, content, at));
            for (String m : new LinkedHashSet<>(csv(s(c, "mentions"))))
                if (m.endsWith("|" + me)) list.add(alert(who + " mentioned you in a comment", "6", post, content, at));
        }
        for (JsonObject push : pushes)
            if (s(push, "to").equals(me))
                list.add(alert(s(users.get(s(push, "from")), "nicename") + " pressed a news to you", "5", s(push, "post"),
                        s(posts.get(s(push, "post")), "post_title"), push.get("at").getAsLong()));
        JsonArray arr = new JsonArray();
        for (JsonObject o : newest(list, "area_id")) arr.add(o);
        return arr;
    }

    /** Keys as Parser.parseAlerts reads them: the description travels as city_name, the date as area_id. */
    JsonObject alert(String message, String type, String target, String description, long at) {
        return obj("message", message, "push_type", type, "targetid", target, "city_name", description,
                "area_id", date(at, "yyyy-MM-dd HH:mm:ss", false));
    }

    /** Users whose mobile is among the user's synced contacts, or whose Facebook id is among the user's Facebook friends. */
    JsonArray friends(JsonObject u) {
        Set<String> phones = new HashSet<>(), fb = new HashSet<>(csv(s(u, "fb_friends")));
        for (String c : csv(s(u, "contacts"))) phones.add(last10(c));
        JsonArray arr = new JsonArray();
        for (JsonObject x : users.values())
            if (x != u && (phones.contains(last10(s(x, "mobile"))) || fb.contains(s(x, "facebook")))) arr.add(friendOut(x));
        return arr;
    }

    JsonObject friendOut(JsonObject x) {
        return obj("friend_name", blank(s(x, "nicename")) ? s(x, "mobile") : s(x, "nicename"), "friend_unique_id", id(x), "friend_image", abs(s(x, "profile_img")));
    }

    JsonArray groupsOf(String owner) {
        JsonArray arr = new JsonArray();
        for (JsonObject g : groups.values()) if (s(g, "owner").equals(owner)) arr.add(groupOut(g));
        return arr;
    }

    JsonObject groupOut(JsonObject g) {
        JsonArray members = new JsonArray();
        for (JsonElement m : g.getAsJsonArray("members")) members.add(friendOut(users.get(m.getAsString())));
        return obj("group_unique_id", s(g, "group_unique_id"), "group_name", s(g, "group_name"), "group_image", abs(s(g, "group_image")),
                "group_members", members);
    }

    void addMembers(JsonObject g, String ids) {
        JsonArray members = g.getAsJsonArray("members");
        for (String f : csv(ids))
            if (users.containsKey(f) && !f.equals(s(g, "owner")) && !members.contains(new JsonPrimitive(f))) members.add(f);
    }

    JsonArray sourcesOut(String viewer) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : sources.values()) {
            JsonObject c = o.deepCopy();
            c.addProperty("source_feed_url", abs(s(o, "source_feed_url")));
            c.addProperty("is_owner", s(o, "user_unique_id").equals(viewer) ? "1" : "0");
            arr.add(c);
        }
        return arr;
    }

    /** Whether the user fits the targeting; a user who has not given an attribute is not excluded by it. */
    boolean matches(JsonObject u, String cities, String categories, String gender, String platform, String minAge, String maxAge) {
        String city = s(u, "location").split(",")[0].trim();
        boolean inCity = csv(cities).isEmpty() || blank(city);
        for (String c : csv(cities)) inCity |= c.split(",")[0].trim().equalsIgnoreCase(city);
        List<String> prefs = csv(s(u, "preference"));
        if (!inCity || !csv(categories).isEmpty() && !prefs.isEmpty() && Collections.disjoint(prefs, csv(categories))) return false;
        if (!blank(gender) && !gender.equalsIgnoreCase("All") && !blank(s(u, "gender_name")) && !gender.equalsIgnoreCase(s(u, "gender_name"))) return false;
        if (!blank(platform) && !blank(s(u, "platform")) && !platform.toLowerCase().contains(s(u, "platform").toLowerCase())) return false;
        int age = age(s(u, "DOB"));
        return age < 0 || age >= num(minAge, 0) && age <= num(maxAge, 200);
    }

    boolean visible(JsonObject post, String viewer) {
        JsonObject t = post.getAsJsonObject("target"), u = viewer == null ? null : users.get(viewer);
        return t == null || u == null || viewer.equals(s(post, "post_author_unique_id"))
                || matches(u, s(t, "location"), s(t, "categories"), s(t, "gender"), "", s(t, "min_age"), s(t, "max_age"));
    }

    // ---- small helpers

    String p(String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    String need(String k) {
        if (blank(p(k))) throw new IllegalArgumentException("missing " + k);
        return p(k);
    }

    JsonObject meta() {
        try {
            JsonElement m = new JsonParser().parse(p("meta"));
            return m.isJsonObject() ? m.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    JsonObject user(String id) {
        if (!users.containsKey(id)) throw new IllegalArgumentException("no user " + id);
        return users.get(id);
    }

    String viewer() {
        return users.containsKey(p("profile_id")) ? p("profile_id") : null;
    }

    /** The id of an existing post; a repost's id gives the original post's id. */
    String post(String id) {
        if (!posts.containsKey(id)) throw new IllegalArgumentException("no post " + id);
        return orig(id);
    }

    String orig(String id) {
        return posts.get(id).has("repost_of") ? s(posts.get(id), "repost_of") : id;
    }

    void touch(String post) {
        posts.get(post).addProperty("modified", now());
    }

    boolean blocked(String by, String who) {
        return blocks.contains(by + ">" + who);
    }

    int postCount(String user) {
        int n = 0;
        for (JsonObject o : posts.values()) if (!o.has("repost_of") && s(o, "post_author_unique_id").equals(user)) n++;
        return n;
    }

    /** Followers of the user (side 1) or users the user follows (side 0). */
    int followCount(String user, int side) {
        int n = 0;
        for (String k : follows.keySet()) if (k.split(">")[side].equals(user)) n++;
        return n;
    }

    void addPoints(JsonObject u, int points) {
        u.addProperty("earned_points", "" + (num(s(u, "earned_points"), 0) + points));
    }

    String store(String base64) {
        String name = "up" + (++seq) + ".jpg";
        uploads.put(name, Base64.getMimeDecoder().decode(base64));
        return "images/" + name;
    }

    String abs(String path) {
        return blank(path) || path.startsWith("http") ? path : base + path;
    }

    static List<JsonObject> newest(Iterable<JsonObject> items, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : items) list.add(0, o); // the later of two made in the same second comes first
        list.sort(Comparator.comparing((JsonObject o) -> o.has(key) && o.get(key).getAsJsonPrimitive().isNumber()
                ? String.format("%020d", o.get(key).getAsLong()) : String.format("%20s", s(o, key))).reversed());
        return list;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static String info(JsonElement e) {
        return obj("info", e).toString();
    }

    static String msg(String message) {
        return obj("result", "success", "message", message).toString();
    }

    static void setIf(JsonObject o, String k, String v) {
        if (!blank(v)) o.addProperty(k, v);
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static String id(JsonObject u) {
        return s(u, "user_unique_id");
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.trim().equalsIgnoreCase("NA");
    }

    /** Comma-separated values, trimmed, without empty, "NA" and "All" entries. */
    static List<String> csv(String s) {
        List<String> list = new ArrayList<>();
        for (String v : s == null ? new String[0] : s.split(","))
            if (!blank(v) && !v.trim().equalsIgnoreCase("All")) list.add(v.trim());
        return list;
    }

    static long num(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String last10(String phone) {
        String d = phone.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    /** Age in whole years from a "d-M-yyyy" birth date, or -1. */
    static int age(String dob) {
        try {
            Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
            b.setTime(new SimpleDateFormat("d-M-yyyy").parse(dob));
            int years = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            return now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? years - 1 : years;
        } catch (Exception e) {
            return -1;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds, String pattern, boolean gmt) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        if (gmt) f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(seconds * 1000));
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    static String sha512(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
