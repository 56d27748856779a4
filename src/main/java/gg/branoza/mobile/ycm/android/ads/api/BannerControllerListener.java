package gg.branoza.mobile.ycm.android.ads.api;

import gg.branoza.mobile.ycm.android.ads.conListener.AdBannerControllerListener;

/**
 * Passes the controller's events on to the AdView's listener, when one is set.
 */
final class BannerControllerListener implements AdBannerControllerListener
{
	private final AdView mAd;

	BannerControllerListener(AdView ad)
	{
		mAd = ad;
	}

	@Override
	public void onReceiveAd()
	{
		if (mAd.mBannerListener != null)
		{
			mAd.mBannerListener.onReceiveAd(mAd);
		}
	}

	@Override
	public void onFailedToReceiveAd()
	{
		if (mAd.mBannerListener != null)
		{
			mAd.mBannerListener.onFailedToReceiveAd(mAd);
		}
	}

	@Override
	public void onClickBanner()
	{
		if (mAd.mBannerListener != null)
		{
			mAd.mBannerListener.onClickBanner(mAd);
		}
	}
}
