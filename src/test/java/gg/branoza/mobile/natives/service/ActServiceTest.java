package gg.branoza.mobile.natives.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.WithAdServer;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import gg.branoza.mobile.natives.util.MobileRequestDomain;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActServiceTest extends WithAdServer {

	private static final List<String> FOLLOWED = Arrays.asList("/act/install/t1", "/act/redirect/t1");

	@Test
	public void followsTheInstallUrlOnceInstalledAndTheRedirectUrlOnceRunning() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		long clicked = System.currentTimeMillis();
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.chordtrainer";
		app.firstInstallTime = clicked + 1000;
		shadowOf(context.getPackageManager()).installPackage(app);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = app.packageName;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));

		String host = "http://imp." + MobileRequestDomain.getDomainPrefix() + "com";
		Intent intent = new Intent(context, ActService.class).putExtra("pkg", app.packageName)
				.putExtra("iurl", host + "/act/install/t1").putExtra("rurl", host + "/act/redirect/t1")
				.putExtra("package_time", clicked);
		Robolectric.buildService(ActService.class, intent).create().startCommand(0, 1);

		for (int i = 0; i < 200 && !AdServer.reports().containsAll(FOLLOWED); i++) {
			Thread.sleep(50);
		}
		assertTrue(AdServer.reports().containsAll(FOLLOWED));
	}
}
