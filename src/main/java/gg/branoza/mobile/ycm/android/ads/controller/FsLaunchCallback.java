package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.conListener.AdFsLaunchListener;

/**
 * The full-screen ad's life: its countdown pauses while the landing page is open, and the listener hears of the page and the end.
 */
final class FsLaunchCallback implements AdFsLaunchListener
{
	private final AdFsController mController;

	FsLaunchCallback(AdFsController controller)
	{
		mController = controller;
	}

	@Override
	public void fsLandingPageParse()
	{
		if (mController.dialog != null)
		{
			mController.dialog.parseTimer();
		}
		mController.mControllerListener.onStartFullScreenLandPage();
	}

	@Override
	public void fsLandingPageResume()
	{
		if (mController.dialog != null)
		{
			mController.dialog.resumeTimer();
		}
		mController.mControllerListener.onEndFullScreenLandpage();
	}

	@Override
	public void fsFinish()
	{
		mController.mControllerListener.onFinishFullScreenAd();
	}
}
