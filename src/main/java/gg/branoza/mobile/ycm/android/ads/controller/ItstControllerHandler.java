package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * The AdItstController's handler: its listener hears whether the request got an ad.
 */
final class ItstControllerHandler extends ControllerHandler<AdItstController>
{
	ItstControllerHandler(AdItstController controller, byte unused)
	{
		super(controller);
	}

	@Override
	void onFailedToReceiveAd()
	{
		mController.mControllerListener.onFailedToReceiveItstAd();
	}

	@Override
	void onReceiveAd(AdMaterial material)
	{
		mController.mAdMateriadl = material;
		mController.mControllerListener.onReceivedItstAd();
	}
}
