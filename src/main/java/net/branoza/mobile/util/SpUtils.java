package net.branoza.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.branoza.mobile.conf.AppConf;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The account, settings and session cookies, kept in SharedPreferences.
 */
public class SpUtils {
    private static final String UID = "uid";
    private static final String USERNAME = "username";
    private static final String EMAIL = "email";
    private static final String AVATAR = "avatar";
    private static final String AVATAR_TIME = "avatar_time";
    private static final String FORMHASH = "formhash";
    private static final String PUSH = "push";
    private static final String COOKIES = "cookies";

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("branoza", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return sp.getString(key, "");
    }

    private static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static String getFormhash() { return get(FORMHASH); }

    public static boolean isLogging() { return !StringUtil.isBlank(getUid()); }

    public static String getUid() { return get(UID); }

    public static String getUsername() { return get(USERNAME); }

    public static void saveUid(String uid) { put(UID, uid); }

    public static void saveUserName(String username) { put(USERNAME, username); }

    public static void saveUserEmail(String email) { put(EMAIL, email); }

    public static void saveAvatar(String avatar) { put(AVATAR, avatar); }

    public static String getUserAvatar() { return get(AVATAR); }

    public static void saveAvatarUpdateTime(String time) { put(AVATAR_TIME, time); }

    public static String getAvatarUpdateTime() { return get(AVATAR_TIME); }

    /**
     * 1 is on, the default.
     */
    public static int getPushStatus() { return sp.getInt(PUSH, 1); }

    public static void openPush() { sp.edit().putInt(PUSH, 1).apply(); }

    public static void closePush() { sp.edit().putInt(PUSH, 0).apply(); }

    /**
     * Forgets the account and the session cookies.
     */
    public static void loginOut() {
        sp.edit().remove(UID).remove(USERNAME).remove(EMAIL).remove(AVATAR).remove(COOKIES).apply();
    }

    public static List<Cookie> getAllCookies() {
        List<Cookie> cookies = new ArrayList<>();
        HttpUrl root = HttpUrl.get(AppConf._ROOT_URL);
        for (String s : sp.getStringSet(COOKIES, new HashSet<String>())) {
            Cookie cookie = Cookie.parse(root, s);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * The cookie jar of the app's OkHttp client: cookies of the backend live in the preferences.
     */
    public static final CookieJar COOKIE_JAR = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            Set<String> kept = new HashSet<>();
            for (Cookie old : getAllCookies()) {
                if (!contains(cookies, old.name())) {
                    kept.add(old.toString());
                }
            }
            for (Cookie cookie : cookies) {
                kept.add(cookie.toString());
            }
            sp.edit().putStringSet(COOKIES, kept).apply();
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            for (Cookie cookie : getAllCookies()) {
                if (cookie.matches(url)) {
                    cookies.add(cookie);
                }
            }
            return cookies;
        }
    };

    private static boolean contains(List<Cookie> cookies, String name) {
        for (Cookie cookie : cookies) {
            if (cookie.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
