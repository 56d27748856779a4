package gg.branoza.mobile.av;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The landing page's UI handler: message 0 hands the sub-SDK's ad data to the landing page's web
 * view once it exists.
 */
class UiHandler extends Handler {
	private final MobileWebView activity;

	UiHandler(MobileWebView activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && activity.adWebView != null && MobileWebView.adEntity != null) {
			activity.adWebView.setmData(MobileWebView.adEntity);
		}
	}
}
