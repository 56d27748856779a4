package gg.branoza.mobile.util;

import android.app.Activity;

/**
 * Asks the update server whether a newer version of the app exists and posts the answer (null when
 * there is none) to the update handler. An automatic check runs at most once a day.
 */
class UpdateCheckTask implements Runnable {

	static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

	private final MobileAppUpdateRemind remind;

	UpdateCheckTask(MobileAppUpdateRemind remind) {
		this.remind = remind;
	}

	@Override
	public void run() {
		if (!remind.isManualCheck
				&& System.currentTimeMillis() - remind.getLastUpdateTime() < CHECK_INTERVAL) {
			L.i(MobileUtil.ADMOGO, "update checked less than a day ago");
			return;
		}
		Activity activity = remind.activity;
		String url = String.format(remind.getUpdateUrl(),
				GetUserInfo.getPackageName(activity),
				GetUserInfo.getVersionCode(activity),
				MobileAppUpdateRemind.buildDeviceId(activity),
				remind.getNetworkType(activity), "2", MobileUtil.VER); // 2: Android
		String json = MobileAppUpdateRemind.fetchUpdateJson(url);
		remind.saveUpdateTime();
		remind.updateHandler.obtainMessage(0, remind.parseUpdateInfo(json))
				.sendToTarget();
	}
}
