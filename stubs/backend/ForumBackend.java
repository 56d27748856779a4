/*
 * Stand-in for the app's forum backend (the server behind net.branoza.mobile.network.HttpMethods, reached through
 * conf.AppConf._ROOT_URL), which cannot be had. A small working server on 127.0.0.1 that serves every call
 * HttpMethods makes from the in-memory ForumData: sign-in with the `auth` cookie, registration, the device id
 * reported after a sign-in (deviceId(uid) tells the last one), profiles, avatar upload,
 * collections, video comments, paged tab lists (of one forum with `fid`) and thread pages, thread replies,
 * praise, the GTP attachment. JSON keys are the field names
 * of the app's domain beans; lists take `page` (1-based, 10 a page) and answer `need_more` "1" or "0".
 * Start by hand: mvn -q compile exec:java -Dexec.mainClass=backend.ForumBackend -Dexec.arguments=8080
 * (exec.args would also reach the build's own exec step).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static backend.ForumData.map;

public class ForumBackend {
    private static final int PER_PAGE = 10;
    private static final String COMMENT_OK = "感谢您的参与，您已经成功发表了评论！";

    private final HttpServer server;
    private final ForumData data = new ForumData();
    private final Map<String, String> sessions = new HashMap<>();   // auth cookie -> uid
    private final Map<String, Integer> praises = new HashMap<>();   // pid -> times praised
    private final Map<String, String> deviceIds = new HashMap<>();  // uid -> last reported device id
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ForumBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public static ForumBackend start(int port) throws IOException {
        ForumBackend b = new ForumBackend(port);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ForumBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("forum backend at " + b.url() + " (user guitar / tabs123)");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String method = ex.getRequestMethod();
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            p.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        ForumData.User me = data.users.get(sessions.get(cookie(ex, "auth")));
        if (method.equals("GET") && path.startsWith("v1/avatar/")) {
            ForumData.User u = data.users.get(path.substring("v1/avatar/".length()));
            if (u == null || u.avatar == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, contentType(u.avatar), u.avatar);
            return;
        }
        if (method.equals("GET") && path.startsWith("data/video/")) {
            byte[] poster = poster(path);
            send(ex, poster == null ? 404 : 200, "image/jpeg", poster == null ? new byte[0] : poster);
            return;
        }
        Object answer;
        switch (method + " " + path) {
            case "GET v1/index": answer = index(); break;
            case "GET v1/tablist": answer = p.containsKey("uid") ? userThreads(me, p, "1") : tabList(p); break;
            case "GET v1/user/threads": answer = userThreads(me, p, "0"); break;
            case "GET v1/user/videos": answer = userVideos(me, p); break;
            case "GET v1/threadmodels": answer = threadModels(); break;
            case "GET v1/collections": answer = collections(me, p); break;
            case "POST v1/collection/submit": answer = collectionSubmit(me, p); break;
            case "POST v1/platformbind": answer = platformBind(ex, p); break;
            case "POST v1/login": answer = login(ex, p); break;
            case "POST v1/register": answer = register(ex, p); break;
            case "POST v1/deviceid": answer = deviceId(p); break;
            case "GET v1/me": answer = me(ex, me, p); break;
            case "POST v1/uploadavatar": answer = uploadAvatar(ex, me, type, body); break;
            case "GET v1/tabdetail": answer = tabDetail(p); break;
            case "GET v1/videoindex": answer = videoIndex(); break;
            case "POST v1/video/comment/reply": answer = reply(data.videoComments, me, p); break;
            case "POST v1/video/album/comment/reply": answer = reply(data.albumComments, me, p); break;
            case "POST v1/thread/reply": answer = threadReply(me, p); break;
            case "POST v1/praise": answer = praise(me, p); break;
            case "GET v1/attachment":
                byte[] file = data.attachments.get(p.get("aid"));
                String au = data.attachmentAu.get(p.get("aid"));
                if (file == null || (au != null && !au.equals(p.get("tabau")))) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    String name = new String(file, StandardCharsets.US_ASCII).startsWith("%PDF") ? "tab.pdf" : "tab.gp5";
                    ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + name + "\"");
                    send(ex, 200, "application/octet-stream", file);
                }
                return;
            default: answer = null;
        }
        if (answer instanceof Integer) send(ex, (Integer) answer, "text/plain", new byte[0]);
        else if (answer == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Object index() {
        List<Object> posters = new ArrayList<>(), grid = new ArrayList<>(), tabs = new ArrayList<>(),
                threads = new ArrayList<>(), videos = new ArrayList<>();
        for (ForumData.Thread t : sorted("hottab").subList(0, 3)) {
            posters.add(map("id", t.tid, "type", "tab", "title", t.subject));
        }
        for (Map.Entry<String, String> f : data.forums.entrySet()) {
            grid.add(map("id", f.getKey(), "type", "forum", "title", f.getValue()));
        }
        for (ForumData.Thread t : sorted("newtab").subList(0, 4)) tabs.add(brief(t));
        for (ForumData.Thread t : data.threads.values()) if ("0".equals(t.tab.get("istab"))) threads.add(brief(t));
        for (Map<String, Object> v : data.videos.values()) {
            videos.add(map("vid", v.get("vid"), "vsubject", v.get("vsubject"), "purl", v.get("purl")));
        }
        return map("index_haibao", posters, "index_gongge", grid, "index_tabs", tabs, "index_threads", threads,
                "index_videos", videos);
    }

    private Map<String, Object> brief(ForumData.Thread t) {
        return map("forumname", data.forums.get(t.fid), "tid", t.tid, "subject", t.subject, "image", t.tab.get("icon"));
    }

    private List<ForumData.Thread> sorted(String type) {
        List<ForumData.Thread> tabs = new ArrayList<>();
        for (ForumData.Thread t : data.threads.values()) if ("1".equals(t.tab.get("istab"))) tabs.add(t);
        tabs.sort(Comparator.comparingLong((ForumData.Thread t) ->
                Long.parseLong(type.equals("hottab") ? t.views : t.dateline)).reversed());
        return tabs;
    }

    private Object tabList(Map<String, String> p) {
        String type = p.get("type");
        if (!"newtab".equals(type) && !"hottab".equals(type)) return 400;
        List<Object> list = new ArrayList<>();
        List<ForumData.Thread> all = sorted(type);
        if (p.get("fid") != null) all.removeIf(t -> !t.fid.equals(p.get("fid")));
        for (ForumData.Thread t : page(all, p)) list.add(item(t));
        return map("list", list, "need_more", needMore(all, p));
    }

    private static Map<String, Object> item(ForumData.Thread t) {
        return map("tid", t.tid, "subject", t.subject, "author", t.author, "views", t.views, "dateline", t.dateline);
    }

    /** The user that the uid parameter names; a blank uid is the signed-in user. */
    private ForumData.User owner(ForumData.User me, Map<String, String> p) {
        return blank(p.get("uid")) ? me : data.users.get(p.get("uid"));
    }

    /** A user's tab threads (istab "1") or other threads (istab "0"), paged. */
    private Object userThreads(ForumData.User me, Map<String, String> p, String istab) {
        ForumData.User u = owner(me, p);
        if (u == null) return 401;
        List<ForumData.Thread> all = new ArrayList<>();
        for (ForumData.Thread t : data.threads.values()) {
            if (t.authorid.equals(u.uid) && istab.equals(t.tab.get("istab"))) all.add(t);
        }
        List<Object> list = new ArrayList<>();
        for (ForumData.Thread t : page(all, p)) list.add(item(t));
        return map("list", list, "need_more", needMore(all, p));
    }

    private Object userVideos(ForumData.User me, Map<String, String> p) {
        ForumData.User u = owner(me, p);
        if (u == null) return 401;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> v : data.videos.values()) if (u.uid.equals(v.get("uid"))) list.add(v);
        return map("list", list);
    }

    private Object threadModels() {
        List<Object> forums = new ArrayList<>();
        for (Map.Entry<String, String> f : data.forums.entrySet()) {
            int n = 0;
            for (ForumData.Thread t : data.threads.values()) if (t.fid.equals(f.getKey())) n++;
            forums.add(map("fid", f.getKey(), "name", f.getValue(), "threads", String.valueOf(n)));
        }
        return map("forums", forums);
    }

    private Object collections(ForumData.User me, Map<String, String> p) {
        ForumData.User u = owner(me, p);
        if (u == null) return 401;
        List<ForumData.Collection> mine = new ArrayList<>();
        for (ForumData.Collection c : data.collections) if (c.uid.equals(u.uid)) mine.add(c);
        List<Object> list = new ArrayList<>();
        for (ForumData.Collection c : page(mine, p)) list.add(map("ctid", c.ctid, "name", c.name));
        return map("collection", list, "need_more", needMore(mine, p));
    }

    private Object collectionSubmit(ForumData.User me, Map<String, String> p) {
        if (me == null) return result("1", "请先登录");
        String ctid = blank(p.get("ctid")) ? "" : p.get("ctid");
        ForumData.Collection target = null;
        for (ForumData.Collection c : data.collections) if (c.ctid.equals(ctid) && c.uid.equals(me.uid)) target = c;
        if (target == null && !ctid.isEmpty()) return result("2", "琴包不存在");
        if (target == null && blank(p.get("name"))) return result("3", "请填写琴包名称");
        List<String> tids = new ArrayList<>();
        for (String tid : (blank(p.get("tids")) ? "" : p.get("tids")).split(",")) {
            if (tid.trim().isEmpty()) continue;
            if (!data.threads.containsKey(tid.trim())) return result("4", "帖子不存在: " + tid);
            tids.add(tid.trim());
        }
        if (target == null) {
            target = new ForumData.Collection();
            target.ctid = data.newId();
            target.uid = me.uid;
            target.name = p.get("name").trim();
            data.collections.add(target);
        }
        for (String tid : tids) if (!target.tids.contains(tid)) target.tids.add(tid);
        return result("0", "收藏成功");
    }

    private static Map<String, Object> result(String code, String msg) {
        return map("error_code", code, "error_msg", msg);
    }

    private Object platformBind(HttpExchange ex, Map<String, String> p) {
        String openid = p.get("openid"), platform = p.get("platform");
        if (blank(p.get("username")) || blank(p.get("password"))) return map("error_msg", "账号或密码不能为空");
        if (blank(openid) || blank(p.get("token")) || blank(platform)) return map("error_msg", "第三方登录信息不全");
        ForumData.User u = byName(p.get("username"));
        if (u == null) return map("error_msg", "用户不存在");
        if (!u.password.equals(p.get("password"))) return map("error_msg", "密码错误");
        data.bindings.put(platform + ":" + openid, u.uid);
        signIn(ex, u);
        return map("error_msg", "绑定成功");
    }

    private Object login(HttpExchange ex, Map<String, String> p) {
        if (blank(p.get("username")) || blank(p.get("password"))) return result("1", "用户名和密码不能为空");
        ForumData.User u = byName(p.get("username"));
        if (u == null) return result("2", "用户不存在");
        if (!u.password.equals(p.get("password"))) return result("3", "密码错误");
        signIn(ex, u);
        Map<String, Object> m = result("0", "登录成功");
        m.putAll(map("uid", u.uid, "username", u.username, "email", u.email));
        return m;
    }

    /** A new user, signed in and answered as a login is. */
    private Object register(HttpExchange ex, Map<String, String> p) {
        if (blank(p.get("username")) || blank(p.get("password")) || blank(p.get("email"))) {
            return result("1", "用户名、密码和邮箱不能为空");
        }
        if (byName(p.get("username")) != null) return result("2", "用户名已被注册");
        data.user(data.newId(), p.get("username").trim(), p.get("password"), p.get("email").trim(), "新手上路", "0", "0");
        return login(ex, p);
    }

    /** The device id that a user's client reports after a sign-in; only the last one is kept. */
    private Object deviceId(Map<String, String> p) {
        if (!data.users.containsKey(p.get("uid")) || blank(p.get("deviceid"))) return result("1", "参数错误");
        deviceIds.put(p.get("uid"), p.get("deviceid"));
        return result("0", "ok");
    }

    /** The last device id that this user reported, or null. */
    public String deviceId(String uid) {
        return deviceIds.get(uid);
    }

    private Object me(HttpExchange ex, ForumData.User me, Map<String, String> p) {
        ForumData.User u = owner(me, p);
        if (u == null) return map("uid", null);
        int tabs = 0;
        for (ForumData.Thread t : data.threads.values()) {
            if (t.authorid.equals(u.uid) && "1".equals(t.tab.get("istab"))) tabs++;
        }
        String avatar = "http://" + ex.getRequestHeaders().getFirst("Host") + "/v1/avatar/" + u.uid + "?size=small";
        return map("uid", u.uid, "avatar", avatar, "username", u.username, "group", map("grouptitle", u.grouptitle),
                "bopian", u.bopian, "friends", u.friends, "tabs", String.valueOf(tabs));
    }

    private Object uploadAvatar(HttpExchange ex, ForumData.User me, String type, byte[] body) {
        if (me == null) return map("uploadavatar", "api_uploadavatar_nologin");
        byte[] file = type == null || !type.contains("boundary=") ? null
                : part(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), "Filedata");
        if (file == null || file.length == 0) return map("uploadavatar", "api_uploadavatar_nofile");
        me.avatar = file;
        return map("uploadavatar", "api_uploadavatar_success");
    }

    /** The content of the multipart part whose name is {@code name}, or null. */
    private static byte[] part(byte[] body, String boundary, String name) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (at >= 0) {
            int head = at + delim.length;
            int start = indexOf(body, headEnd, head);
            int end = indexOf(body, delim, Math.max(start, 0));
            if (start < 0 || end < 0) return null;
            String headers = new String(body, head, start - head, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                byte[] out = new byte[end - start - 4];
                System.arraycopy(body, start + 4, out, 0, out.length);
                return out;
            }
            at = end + 2;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Object tabDetail(Map<String, String> p) {
        ForumData.Thread t = data.threads.get(p.get("id"));
        if (t == null) return 404;
        Map<String, Object> thread = map("tid", t.tid, "fid", t.fid, "subject", t.subject, "author", t.author,
                "authorid", t.authorid, "views", t.views, "dateline", t.dateline, "typeid", t.typeid);
        return map("thread", thread, "forumname", data.forums.get(t.fid), "fid", t.fid, "tid", t.tid, "tab", t.tab,
                "postlist", page(t.posts, p), "total", String.valueOf(t.posts.size()),
                "tpp", String.valueOf(PER_PAGE), "need_more", needMore(t.posts, p), "tags", t.tags);
    }

    private Object videoIndex() {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> v : data.videos.values()) {
            List<ForumData.Post> comments = data.videoComments.get(v.get("vid"));
            Map<String, Object> info = new LinkedHashMap<>(v);
            info.put("updateComment", map("commentnum", String.valueOf(comments.size()), "lastComTime",
                    comments.isEmpty() ? null : comments.get(comments.size() - 1).dateline));
            list.add(info);
        }
        return map("list", list);
    }

    private Object reply(Map<String, List<ForumData.Post>> store, ForumData.User me, Map<String, String> p) {
        List<ForumData.Post> comments = store.get(p.get("id"));
        if (comments == null) return message("comment_target_missing", "评论的内容不存在");
        if (blank(p.get("message"))) return message("comment_message_empty", "请输入评论内容");
        ForumData.Post c = new ForumData.Post();
        c.pid = data.newId();
        c.tid = p.get("id");
        c.author = me == null ? "游客" : me.username;
        c.authorid = me == null ? "0" : me.uid;
        c.message = p.get("message").trim();
        c.dateline = String.valueOf(System.currentTimeMillis() / 1000);
        comments.add(c);
        return message(COMMENT_OK, "评论成功");
    }

    /** A reply to a thread, by the signed-in user, at its end. */
    private Object threadReply(ForumData.User me, Map<String, String> p) {
        ForumData.Thread t = data.threads.get(p.get("tid"));
        if (me == null) return result("1", "请先登录");
        if (t == null) return result("2", "帖子不存在");
        if (blank(p.get("message"))) return result("3", "请输入回复内容");
        data.post(t, me, p.get("message").trim());
        return result("0", "回复成功");
    }

    /** Praise of a thread's post by the signed-in user, counted a post. */
    private Object praise(ForumData.User me, Map<String, String> p) {
        if (me == null) return result("1", "请先登录");
        ForumData.Thread t = data.threads.get(p.get("tid"));
        if (t == null) return result("2", "帖子不存在");
        for (ForumData.Post post : t.posts) {
            if (post.pid.equals(p.get("pid"))) {
                return result("0", "赞赏成功，已获赞赏 " + praises.merge(post.pid, 1, Integer::sum) + " 次");
            }
        }
        return result("2", "帖子不存在");
    }

    private static Map<String, Object> message(String val, String str) {
        return map("Message", map("messageval", val, "messagestr", str));
    }

    private void signIn(HttpExchange ex, ForumData.User u) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, u.uid);
        ex.getResponseHeaders().add("Set-Cookie", "auth=" + token + "; Path=/");
    }

    private ForumData.User byName(String name) {
        for (ForumData.User u : data.users.values()) if (u.username.equals(name.trim())) return u;
        return null;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = Math.min((pageNo(p) - 1) * PER_PAGE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PER_PAGE, all.size())));
    }

    private static String needMore(List<?> all, Map<String, String> p) {
        return all.size() > pageNo(p) * PER_PAGE ? "1" : "0";
    }

    private static int pageNo(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
            for (String c : header.split(";")) {
                if (c.trim().startsWith(name + "=")) return c.trim().substring(name.length() + 1);
            }
        }
        return null;
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    /**
     * The poster that a video's purl names (data/video/VID.jpg): one plain colour; null for no such video.
     */
    private byte[] poster(String path) throws IOException {
        for (Map<String, Object> v : data.videos.values()) {
            if (("/" + path).equals(v.get("purl"))) {
                BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 90; y++) for (int x = 0; x < 160; x++) image.setRGB(x, y, 0x3A7D44);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "jpg", out);
                return out.toByteArray();
            }
        }
        return null;
    }

    private static String contentType(byte[] file) throws IOException {
        String t = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
        return t == null ? "application/octet-stream" : t;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
