package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * The AdVideoController's handler: its listener hears whether the request got an ad.
 */
final class VideoControllerHandler extends ControllerHandler<AdVideoController>
{
	VideoControllerHandler(AdVideoController controller, byte unused)
	{
		super(controller);
	}

	@Override
	void onFailedToReceiveAd()
	{
		mController.mControllerListener.onFailedToReceiveVideoAd();
	}

	@Override
	void onReceiveAd(AdMaterial material)
	{
		mController.mAdMateriadl = material;
		mController.mControllerListener.onReceiveVideoAd();
	}
}
