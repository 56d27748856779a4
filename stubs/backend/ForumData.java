/*
 * Stand-in data for the forum backend behind net.branoza.mobile.network.HttpMethods: the users, forums, tab
 * threads with their posts, the GTP and pdf score attachments, videos, collections and stored comments that
 * ForumBackend serves, all held in memory.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ForumData {

    static final class User {
        String uid, username, password, email, grouptitle, bopian, friends;
        byte[] avatar;
    }

    /** Serialized as it is: a ThreadPostItem. */
    static final class Post {
        String pid, tid, author, authorid, message, dateline;
    }

    static final class Thread {
        String tid, fid, subject, author, authorid, views, dateline, typeid;
        List<String> tags = new ArrayList<>();
        Map<String, Object> tab = new LinkedHashMap<>();
        List<Post> posts = new ArrayList<>();
    }

    static final class Collection {
        String ctid, uid, name;
        List<String> tids = new ArrayList<>();
    }

    static final long NOW = 1717200000L;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> forums = new LinkedHashMap<>();   // fid -> name
    final Map<String, Thread> threads = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> videos = new LinkedHashMap<>();   // VideoContentInfo fields
    final Map<String, List<Post>> videoComments = new LinkedHashMap<>();
    final Map<String, List<Post>> albumComments = new LinkedHashMap<>();
    final List<Collection> collections = new ArrayList<>();
    final Map<String, byte[]> attachments = new LinkedHashMap<>();   // aidencode -> file
    final Map<String, String> attachmentAu = new LinkedHashMap<>();  // aidencode -> tabau
    final Map<String, String> bindings = new LinkedHashMap<>();      // platform:openid -> uid
    int nextId = 1000;

    ForumData() {
        user("1", "guitar", "tabs123", "guitar@example.com", "版主", "3", "12");
        user("2", "xiaoqin", "piano456", "xiaoqin@example.com", "中级会员", "1", "4");
        user("3", "laoli", "strum789", "laoli@example.com", "新手上路", "0", "1");
        forums.put("1", "青石乐队");
        forums.put("2", "北岸");
        forums.put("3", "林间");
        forums.put("4", "吉他交流");

        String[] songs = {"远方的河", "夏夜", "旧车站", "白桦林间", "灯塔", "慢慢走", "南风", "雨后的街", "老唱片", "晚安城市",
                "山顶的云", "归途"};
        int[] views = {5230, 310, 1200, 880, 4100, 95, 2600, 700, 1500, 60, 3300, 450};
        for (int i = 0; i < songs.length; i++) {
            Thread t = thread(String.valueOf(101 + i), String.valueOf(1 + i % 3), songs[i] + " 吉他谱",
                    users.get(String.valueOf(1 + i % 3)), views[i], NOW - (i * 7 % 12) * 86400L, i == 0 ? "1" : "2");
            t.tags.addAll(Arrays.asList("弹唱", i % 2 == 0 ? "民谣" : "流行"));
            t.tab.put("istab", "1");
            t.tab.put("copyright", i == 11 ? 1 : 0);
            if (i > 0) t.tab.put("txt", "[Intro] C G Am F\n[Verse] C  G  Am  F\n" + songs[i] + "，慢慢唱");
            post(t, users.get(t.authorid), "原版调 C，扫弦节奏 ↓ ↓↑ ↑↓↑");
            post(t, users.get("3"), "谢谢楼主，已收藏");
        }
        Thread gtp = threads.get("101");
        for (int i = 3; i <= 12; i++) post(gtp, users.get(i % 2 == 0 ? "2" : "3"), "第 " + i + " 楼：前奏练会了");
        gtp.tab.put("song", map("song_lyric", "河水向东流\n我在岸边走"));
        gtp.tab.put("gtp", map("aid", "1", "aidencode", "YWlkMQ", "tabau", "guitar",
                "tabinfo", "标准调弦 EADGBE，变调夹 2 品"));
        byte[] name = "FICHIER GUITAR PRO v5.00".getBytes(StandardCharsets.US_ASCII);
        byte[] file = Arrays.copyOf(new byte[]{(byte) name.length}, 31);
        System.arraycopy(name, 0, file, 1, name.length);
        attachments.put("YWlkMQ", file);
        attachmentAu.put("YWlkMQ", "guitar");
        Thread pdf = threads.get("105");
        pdf.tab.remove("txt");
        pdf.tab.put("pdf", map("aid", "2", "aidencode", "YWlkMg"));
        attachments.put("YWlkMg", ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
                .getBytes(StandardCharsets.US_ASCII));

        String[] topics = {"新手第一把琴怎么选", "横按 F 总是按不响", "分享一下我的练琴计划"};
        for (int i = 0; i < topics.length; i++) {
            Thread t = thread(String.valueOf(201 + i), "4", topics[i], users.get(String.valueOf(3 - i)), 40 + i * 25,
                    NOW - i * 3600L, "0");
            t.tab.put("istab", "0");
            post(t, users.get(t.authorid), topics[i] + "，大家有什么建议？");
            post(t, users.get("1"), "多练就好，每天半小时");
        }

        String[][] v = {{"远方的河 弹唱示范", "1", "1"}, {"夏夜 指弹教学", "2", "1"}, {"扫弦节奏入门", "1", ""},
                {"F 和弦的按法", "2", ""}};
        for (int i = 0; i < v.length; i++) {
            String vid = String.valueOf(i + 1);
            User u = users.get(String.valueOf(1 + i % 2));
            videos.put(vid, map("vid", vid, "fid", "4", "uid", u.uid, "username", u.username, "vsubject", v[i][0],
                    "vinfo", v[i][0] + "，跟着一起练", "vurl", "https://video.example/v/" + vid, "keyid", "XK" + vid,
                    "purl", "/data/video/" + vid + ".jpg", "from", v[i][1], "views", String.valueOf(300 - i * 50),
                    "dateline", String.valueOf(NOW - i * 86400L), "timelong", "0" + (3 + i) + ":2" + i,
                    "fvalbumid", v[i][2]));
            videoComments.put(vid, new ArrayList<Post>());
        }
        albumComments.put("1", new ArrayList<Post>());
        gtp.tab.put("videos", map("videos", Arrays.asList(videos.get("1"), videos.get("2"))));

        Collection c = new Collection();
        c.ctid = "1";
        c.uid = "1";
        c.name = "我的琴包";
        c.tids.add("101");
        collections.add(c);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** A post ten minutes after the one before it. */
    void post(Thread t, User u, String message) {
        Post p = new Post();
        p.pid = newId();
        p.tid = t.tid;
        p.author = u.username;
        p.authorid = u.uid;
        p.message = message;
        p.dateline = String.valueOf(Long.parseLong(t.dateline) + 600L * t.posts.size());
        t.posts.add(p);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    void user(String uid, String name, String password, String email, String group, String bopian,
            String friends) {
        User u = new User();
        u.uid = uid;
        u.username = name;
        u.password = password;
        u.email = email;
        u.grouptitle = group;
        u.bopian = bopian;
        u.friends = friends;
        users.put(uid, u);
    }

    private Thread thread(String tid, String fid, String subject, User author, int views, long dateline,
            String typeid) {
        Thread t = new Thread();
        t.tid = tid;
        t.fid = fid;
        t.subject = subject;
        t.author = author.username;
        t.authorid = author.uid;
        t.views = String.valueOf(views);
        t.dateline = String.valueOf(dateline);
        t.typeid = typeid;
        threads.put(tid, t);
        return t;
    }
}
