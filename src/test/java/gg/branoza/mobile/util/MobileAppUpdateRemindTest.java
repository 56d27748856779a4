package gg.branoza.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.WithAdServer;
import android.app.Activity;
import android.os.Looper;
import gg.branoza.mobile.model.obj.AppUpdateInfo;
import java.util.ArrayList;
import java.util.List;
import net.branoza.mobile.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileAppUpdateRemindTest extends WithAdServer {

	private final List<AppUpdateInfo> answers = new ArrayList<>();
	private boolean allOnMainThread = true;
	private Activity activity;
	private MobileAppUpdateRemind remind;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		remind = new MobileAppUpdateRemind(activity, "update", info -> {
			allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
			answers.add(info);
		});
	}

	/** Runs the main looper until the listener has answered n times or 10 s have passed. */
	private void awaitAnswers(int n) throws InterruptedException {
		for (int i = 0; i < 200 && answers.size() < n; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(n, answers.size());
	}

	@Test
	public void manualCheckReportsTheNewerVersionOnTheMainThreadAndNullOnceCurrent() throws Exception {
		remind.manualCheckUpdate();
		awaitAnswers(1);
		AppUpdateInfo info = answers.get(0);
		assertEquals(activity.getPackageName(), info.packageName);
		assertTrue(info.versionCode > GetUserInfo.getVersionCode(activity));
		assertEquals(activity.getString(R.string.app_name), info.appName);
		assertTrue(info.download_url.endsWith(".apk"));
		assertTrue(allOnMainThread);

		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.versionCode = info.versionCode;
		remind.manualCheckUpdate();
		awaitAnswers(2);
		assertNull(answers.get(1)); // the server's ["empty"]
	}

	@Test
	public void updateJsonNeedsEveryKeyButUt() {
		String json = "{\"pk\":\"p\",\"vnu\":3,\"des\":\"d\",\"url\":\"u\",\"vna\":\"1.2\",\"dt\":\"t\"}";
		AppUpdateInfo info = remind.parseUpdateInfo(json);
		assertEquals(3, info.versionCode);
		assertEquals(0, info.ut);
		assertNull(remind.parseUpdateInfo(json.replace("\"vnu\":3,", "")));
		assertNull(remind.parseUpdateInfo("[\"empty\"]"));
	}

	@Test
	public void automaticCheckSkipsWithinADayOfTheLastCheck() throws Exception {
		remind.checkUpdate(); // never checked before
		awaitAnswers(1);
		remind.checkUpdate(); // checked just now
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, answers.size());
	}
}
