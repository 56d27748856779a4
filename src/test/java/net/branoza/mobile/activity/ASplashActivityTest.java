package net.branoza.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.WithAdServer;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.time.Duration;
import net.branoza.mobile.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ASplashActivityTest extends WithAdServer {

	/** True when the view or one inside it shows an image. */
	public static boolean showsImage(View view) {
		if (view instanceof ImageView) {
			return ((ImageView) view).getDrawable() != null;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (showsImage(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void launcherShowsTheSplashAdCountsItAndOpensTheMainScreenWhenItCloses() throws Exception {
		ASplashActivity splash = Robolectric.buildActivity(ASplashActivity.class).setup().get();
		Backend.waitFor(() -> showsImage(splash.getWindow().getDecorView()));
		Backend.waitFor(() -> AdServer.reports().stream().anyMatch(r -> r.startsWith("/exmet.ashx?appid=your_mogo_app_id&")));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		// The ad's display time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
