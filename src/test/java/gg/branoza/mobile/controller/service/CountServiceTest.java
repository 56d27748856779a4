package gg.branoza.mobile.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.WithAdServer;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import gg.branoza.mobile.util.MobileRequestDomain;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountServiceTest extends WithAdServer {

	private static String awaitReport(String start) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (String report : AdServer.reports()) {
				if (report.startsWith(start)) {
					return report;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no report " + start + " in " + AdServer.reports());
	}

	@Test
	public void thePromotedAppsInstallSendsTheActionReport() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long adTime = System.currentTimeMillis();
		PackageInfo promoted = new PackageInfo();
		promoted.packageName = "com.example.promoted";
		promoted.firstInstallTime = adTime + 1;
		shadowOf(app.getPackageManager()).installPackage(promoted);
		Intent intent = new Intent(app, CountService.class).putExtra("package_name", "com.example.promoted")
				.putExtra("package_time", adTime).putExtra("appid", "app1").putExtra("cid", "c7")
				.putExtra("uuid", "u1").putExtra("country", "cn").putExtra("adtype", "1").putExtra("type", "54")
				.putExtra("secondDomain", MobileRequestDomain.getSecondDomain());
		Robolectric.buildService(CountService.class, intent).create().startCommand(0, 1);
		assertTrue(awaitReport("/act/340/app1/cn/c7/54/1/3/0?uuid=u1&utdid=").length() > 40);
	}

	@Test
	public void updateServiceDownloadsTheFileAndHandsTheCountsOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String host = MobileRequestDomain.firstCfgDomain + MobileRequestDomain.getSecondDomain() + "com";
		Intent intent = new Intent(app, UpdateService.class).putExtra("mogo_link", host + "/apk/game.apk")
				.putExtra("mogo_title", "Game").putExtra("pkg", "com.example.game").putExtra("iurl", host + "/i");
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
		File file = service.target(intent);
		for (int i = 0; i < 100 && !file.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("game.apk 0\n"));
		Intent count = shadowOf(app).getNextStartedService();
		for (int i = 0; i < 100 && count == null; i++) {
			Thread.sleep(50);
			count = shadowOf(app).getNextStartedService();
		}
		assertEquals(CountService.class.getName(), count.getComponent().getClassName());
		assertEquals("com.example.game", count.getStringExtra("pkg"));
		assertEquals(host + "/i", count.getStringExtra("iurl"));
	}
}
