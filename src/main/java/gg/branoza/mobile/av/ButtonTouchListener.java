package gg.branoza.mobile.av;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * The browser's bottom bar: a press shows the button's pressed background, the release acts:
 * back (1), forward (2), share (4), close (5), and the refresh container (6), which stops a
 * loading page (tag 6) or reloads a loaded one (tag 3).
 */
class ButtonTouchListener implements View.OnTouchListener {
	private final MobileWebView activity;

	ButtonTouchListener(MobileWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			MobileWebView.showPressedBackground(activity, id);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			MobileWebView.hidePressedBackground(activity, id);
			WebView web = activity.webView != null ? activity.webView : activity.adWebView;
			if (id == 1 && web != null && web.canGoBack()) {
				web.goBack();
			} else if (id == 2 && web != null && web.canGoForward()) {
				web.goForward();
			} else if (id == 4) {
				MobileWebView.showShareWindow(activity);
			} else if (id == 5) {
				activity.closeBrowser();
			} else if (id == 6 && web != null) {
				if (Integer.valueOf(6).equals(v.getTag())) {
					web.stopLoading();
					MobileWebView.updateNavigationButtons(activity);
				} else {
					MobileWebView.showLoadingAnimation(activity);
					web.reload();
				}
			}
		}
		return true;
	}
}
