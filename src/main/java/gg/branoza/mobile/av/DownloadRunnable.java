package gg.branoza.mobile.av;

import java.io.File;

/**
 * Caches the streamed video under its path for later plays; a broken download leaves no file.
 */
class DownloadRunnable implements Runnable {
	private final String url;
	private final String path;

	DownloadRunnable(MobileWebView activity, String url, String path) {
		this.url = url;
		this.path = path;
	}

	@Override
	public void run() {
		if (!MobileWebView.downloadFile(url, path)) {
			new File(path).delete();
		}
	}
}
