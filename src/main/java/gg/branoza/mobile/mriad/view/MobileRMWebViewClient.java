package gg.branoza.mobile.mriad.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The rich-media page's client: a finished page counts toward the ad being ready, a link goes to
 * the adapter, a failed load fails the ad.
 */
class MobileRMWebViewClient extends WebViewClient {
	private final MobileRMWebView view;

	MobileRMWebViewClient(MobileRMWebView view) {
		this.view = view;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		view.onRmAndAdRead(true);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (view.listener != null) {
			view.listener.handleRequest(url);
			return true;
		}
		return false;
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		if (view.listener != null) {
			view.listener.onAdFailure();
		}
	}
}
