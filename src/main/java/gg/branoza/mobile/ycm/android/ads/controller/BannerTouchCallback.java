package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * The AdBannerController's touch callback.
 */
final class BannerTouchCallback extends TouchCallback<AdBannerController>
{
	BannerTouchCallback(AdBannerController controller)
	{
		super(controller);
	}

	@Override
	AdMaterial material()
	{
		return mController.mAdMateriadl;
	}

	@Override
	void onClick(String url)
	{
		mController.onClickBanner(url);
	}
}
