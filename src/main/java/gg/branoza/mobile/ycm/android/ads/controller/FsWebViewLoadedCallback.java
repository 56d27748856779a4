package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.conListener.AdWebViewLoadedListener;

/**
 * The creative has loaded: the AdFsController is shown.
 */
final class FsWebViewLoadedCallback implements AdWebViewLoadedListener
{
	private final AdFsController mController;

	FsWebViewLoadedCallback(AdFsController controller)
	{
		mController = controller;
	}

	@Override
	public void onAdWebViewLoaded()
	{
		mController.mControllerListener.onDisplayFullScreenAd();
	}
}
