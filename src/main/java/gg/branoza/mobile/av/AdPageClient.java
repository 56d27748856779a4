package gg.branoza.mobile.av;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The landing page's client: special schemes go to their apps, other links load in place.
 */
class AdPageClient extends WebViewClient {
	private final MobileWebView activity;

	AdPageClient(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return activity.handleScheme(url) != -1;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.backButton != null) {
			MobileWebView.updateAdNavigationButtons(activity);
		}
	}
}
