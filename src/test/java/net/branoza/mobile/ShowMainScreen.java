package net.branoza.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import adserver.AdServer;
import net.branoza.mobile.activity.ASplashActivity;
import net.branoza.mobile.activity.ASplashActivityTest;
import net.branoza.mobile.activity.MainActivity;
import net.branoza.mobile.me.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the launcher, ASplashActivity, with the splash ad of the ad server stand-in;
 * when the splash closes, the main screen against the backend replacement, each of its five tabs,
 * and the me tab again after signing in; each drawn to target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShowMainScreen {
    private static final int[] TABS = {R.id.tab_home, R.id.tab_music, R.id.tab_video, R.id.tab_community, R.id.tab_me};
    private static final String[] NAMES = {"home", "tabs", "video", "forum", "me"};

    @Test
    public void show() throws Exception {
        Backend.start();
        AdServer ads = AdServer.start(80);
        ActivityController<ASplashActivity> splash = Robolectric.buildActivity(ASplashActivity.class).setup();
        View screen = splash.get().getWindow().getDecorView();
        Backend.waitFor(() -> ASplashActivityTest.showsImage(screen) || shadowOf(splash.get()).peekNextStartedActivity() != null);
        draw(screen, "splash");
        // The splash closes after its display time and opens the main screen.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(splash.get()).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ads.stop();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        for (int i = 0; i < TABS.length; i++) {
            main.get().findViewById(TABS[i]).performClick();
            draw(main.get().getWindow().getDecorView(), NAMES[i]);
        }
        Account.signIn("guitar", "tabs123");
        main.pause().resume();
        draw(main.get().getWindow().getDecorView(), "me-signed-in");
    }

    /**
     * Lets the answers arrive, then writes the view as target/screens/NAME.png.
     */
    private static void draw(View view, String name) throws Exception {
        long end = System.currentTimeMillis() + 1500;
        Backend.waitFor(() -> System.currentTimeMillis() > end);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
