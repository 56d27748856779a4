package gg.branoza.mobile.av;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The plain browser's client: special schemes go to their apps, a loading page shows the
 * loading animation, a loaded page updates the bar and completes the click.
 */
class PageClient extends WebViewClient {
	private final MobileWebView activity;

	PageClient(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (activity.handleScheme(url) != -1) {
			return true;
		}
		if (activity.adapter != null) {
			activity.adapter.mogoBrowserJump();
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		MobileWebView.showLoadingAnimation(activity);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		MobileWebView.updateNavigationButtons(activity);
		activity.notifyPageComplete();
		if (activity.adapter != null) {
			activity.adapter.mogoBrowserFinish();
		}
	}
}
