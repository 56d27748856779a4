package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * The AdVideoController's touch callback.
 */
final class VideoTouchCallback extends TouchCallback<AdVideoController>
{
	VideoTouchCallback(AdVideoController controller)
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
		mController.onClickVideo(url);
	}
}
