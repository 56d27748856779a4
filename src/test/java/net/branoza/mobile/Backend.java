package net.branoza.mobile;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import backend.ForumBackend;
import net.branoza.mobile.activity.MainActivity;
import net.branoza.mobile.conf.AppConf;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend replacement, started once and set as the app's backend before the first request.
 */
public class Backend {
    private static ForumBackend sBackend;

    public static synchronized ForumBackend start() throws Exception {
        if (sBackend == null) {
            sBackend = ForumBackend.start(0);
            AppConf._ROOT_URL = sBackend.url();
        }
        return sBackend;
    }

    /**
     * The main screen opened on a tab by its own start(context, index).
     */
    public static ActivityController<MainActivity> openTab(int index) throws Exception {
        start();
        MainActivity from = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.start(from, index);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
