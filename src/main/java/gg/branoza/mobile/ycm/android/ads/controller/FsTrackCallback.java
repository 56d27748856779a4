package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.conListener.AdFsTrackListener;

/**
 * Tracking events of the AdFsController: opening the landing page counts as the ad's click.
 */
final class FsTrackCallback implements AdFsTrackListener
{
	private final AdFsController mController;

	FsTrackCallback(AdFsController controller)
	{
		mController = controller;
	}

	@Override
	public void onFsOpenLadingPage()
	{
		mController.mControllerListener.onClickFullScreenAd();
	}
}
