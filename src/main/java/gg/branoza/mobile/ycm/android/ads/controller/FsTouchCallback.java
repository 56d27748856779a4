package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * The AdFsController's touch callback.
 */
final class FsTouchCallback extends TouchCallback<AdFsController>
{
	FsTouchCallback(AdFsController controller)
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
		mController.onClickFs(url);
	}
}
