package gg.branoza.mobile.av;

import android.app.Activity;

import gg.branoza.mobile.ycm.android.ads.listener.OnActionListener;

/**
 * The landing page's share actions go to the landing-page listener the sub-SDK set.
 */
class AdActionListener implements OnActionListener {

	AdActionListener(MobileWebView activity) {
	}

	@Override
	public void OnShare(Activity activity) {
		if (MobileWebView.landingPageListener != null) {
			MobileWebView.landingPageListener.OnShare(activity);
		}
	}

	@Override
	public void OnJSInit(Activity activity) {
		if (MobileWebView.landingPageListener != null) {
			MobileWebView.landingPageListener.OnShareJSInit();
		}
	}
}
