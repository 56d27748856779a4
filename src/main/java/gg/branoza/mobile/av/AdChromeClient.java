package gg.branoza.mobile.av;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Shows a page's full-screen (video) view over the landing page and takes it away again.
 */
class AdChromeClient extends WebChromeClient {
	private final MobileWebView activity;

	AdChromeClient(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (activity.customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		activity.customView = view;
		activity.customViewCallback = callback;
		activity.customViewContainer.addView(view);
		activity.customViewContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHideCustomView() {
		if (activity.customView == null) {
			return;
		}
		activity.customView.setVisibility(View.GONE);
		activity.customViewContainer.removeView(activity.customView);
		activity.customView = null;
		activity.customViewContainer.setVisibility(View.GONE);
		activity.customViewCallback.onCustomViewHidden();
	}
}
