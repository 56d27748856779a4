package net.branoza.mobile.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Downloaded score files by attachment id, kept in the preferences. A file that is gone counts as a
 * miss.
 */
public class CacheManager {
    private final SharedPreferences mPrefs;

    private CacheManager(Context context) {
        mPrefs = context.getSharedPreferences("gtp_cache", Context.MODE_PRIVATE);
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    public void addCache(File file, String aid) {
        mPrefs.edit().putString(aid, file.getAbsolutePath()).apply();
    }

    /**
     * The cached file's path, or null on a miss.
     */
    public String getCacheFilePath(String aid) {
        String path = mPrefs.getString(aid, null);
        return path != null && new File(path).isFile() ? path : null;
    }
}
