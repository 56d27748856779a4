package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * The AdFsController's handler: its listener hears whether the request got an ad.
 */
final class FsControllerHandler extends ControllerHandler<AdFsController>
{
	FsControllerHandler(AdFsController controller, byte unused)
	{
		super(controller);
	}

	@Override
	void onFailedToReceiveAd()
	{
		mController.mControllerListener.onFailedToReceiveFullScreenAd();
	}

	@Override
	void onReceiveAd(AdMaterial material)
	{
		mController.mAdMateriadl = material;
		mController.mControllerListener.onReceiveFullScreenAd();
	}
}
