package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.conListener.AdBannerTrackListener;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * Tracking events of the AdBannerController: opening the landing page counts as the ad's click.
 */
final class BannerTrackCallback implements AdBannerTrackListener
{
	private final AdBannerController mController;

	BannerTrackCallback(AdBannerController controller)
	{
		mController = controller;
	}

	@Override
	public void onBannerOpenLandingPage()
	{
		mController.mControllerListener.onClickBanner();
	}

	@Override
	public void onBannerInAreaClick()
	{
		LogUtil.addLog("banner in-area click");
	}

	@Override
	public void onBannerOutAreaClick()
	{
		LogUtil.addLog("banner out-area click");
	}
}
