package net.branoza.mobile.action;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's actions (a download, showing a score) one after another off the main thread.
 */
public class JTSActionProcesser {
    private static JTSActionProcesser sInstance;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static synchronized JTSActionProcesser getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JTSActionProcesser();
        }
        return sInstance;
    }

    public void process(Runnable action) {
        mExecutor.execute(action);
    }
}
