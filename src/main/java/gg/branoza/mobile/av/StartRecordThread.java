package gg.branoza.mobile.av;

import gg.branoza.mobile.util.MobileUtilTool;

/**
 * Hands a download the browser met to the SDK's download service, with the landing page's
 * install prompt, title and report URLs.
 */
class StartRecordThread extends Thread {
	private final MobileWebView activity;
	private final String durl;

	StartRecordThread(MobileWebView activity, String durl) {
		this.activity = activity;
		this.durl = durl;
	}

	@Override
	public void run() {
		MobileUtilTool.startUpdateService(activity.promptInstall, durl, activity.title, activity,
				activity.packageName, activity.imageUrl, activity.redirectUrl, activity.downloadUrl, null);
	}
}
