package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.conListener.AdBannerLaunchListener;

/**
 * Holds the banner's refresh while its landing page is open.
 */
final class BannerLaunchCallback implements AdBannerLaunchListener
{
	private final AdBannerController mController;

	BannerLaunchCallback(AdBannerController controller)
	{
		mController = controller;
	}

	@Override
	public void bannerLandingPageParse()
	{
		mController.isLandingPageParse = true;
	}

	@Override
	public void bannerLandingPageResume()
	{
		mController.isLandingPageParse = false;
		mController.resume();
	}
}
