package gg.branoza.mobile.controller.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.OfflineImageCache;

import java.io.File;

/**
 * Downloads a promoted app's package (extra "mogo_link", titled "mogo_title") into the app's files,
 * then hands the count extras (pkg, iurl, rurl) to CountService and, with promptInstall 1, asks to
 * install it. Each download runs on its own thread; the service stops when it is done.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		if (intent == null || TextUtils.isEmpty(intent.getStringExtra("mogo_link"))) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(intent);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** The file the link is saved to: its last path segment, else the title, in the app's files. */
	File target(Intent intent) {
		String name = Uri.parse(intent.getStringExtra("mogo_link")).getLastPathSegment();
		if (TextUtils.isEmpty(name)) {
			name = intent.getStringExtra("mogo_title") + ".apk";
		}
		File dir = getExternalFilesDir(null);
		return new File(dir != null ? dir : getFilesDir(), name);
	}

	private void download(Intent intent) {
		File file = target(intent);
		if (!OfflineImageCache.save(intent.getStringExtra("mogo_link"), file)) {
			return;
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("pkg"))) {
			Intent count = new Intent(this, CountService.class);
			count.putExtra("pkg", intent.getStringExtra("pkg"));
			count.putExtra("iurl", intent.getStringExtra("iurl"));
			count.putExtra("rurl", intent.getStringExtra("rurl"));
			count.putExtra("package_time", System.currentTimeMillis());
			startService(count);
		}
		if (intent.getIntExtra("promptInstall", 0) == 1) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(install);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "install prompt failed: " + e);
			}
		}
	}
}
