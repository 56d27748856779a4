package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * The AdItstController's touch callback.
 */
final class ItstTouchCallback extends TouchCallback<AdItstController>
{
	ItstTouchCallback(AdItstController controller)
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
		mController.onClickItst(url);
	}
}
