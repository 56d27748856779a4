package gg.branoza.mobile.ycm.android.ads.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The banner's refresh cycle: when the refresh time is up, the controller requests again unless something holds it.
 */
final class BannerRefreshHandler extends Handler
{
	private final AdBannerController mController;

	BannerRefreshHandler(AdBannerController controller)
	{
		super(Looper.getMainLooper());
		mController = controller;
	}

	@Override
	public void handleMessage(Message msg)
	{
		mController.resume();
	}
}
