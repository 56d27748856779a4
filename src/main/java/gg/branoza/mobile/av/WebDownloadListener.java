package gg.branoza.mobile.av;

import android.webkit.DownloadListener;

/**
 * A download in the plain browser goes to the download service.
 */
class WebDownloadListener implements DownloadListener {
	private final MobileWebView activity;

	WebDownloadListener(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		activity.startRecordThread(url);
	}
}
