package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.conListener.AdWebViewLoadedListener;

/**
 * The creative has loaded: the AdBannerController is shown.
 */
final class BannerWebViewLoadedCallback implements AdWebViewLoadedListener
{
	private final AdBannerController mController;

	BannerWebViewLoadedCallback(AdBannerController controller)
	{
		mController = controller;
	}

	@Override
	public void onAdWebViewLoaded()
	{
		mController.mControllerListener.onReceiveAd();
	}
}
