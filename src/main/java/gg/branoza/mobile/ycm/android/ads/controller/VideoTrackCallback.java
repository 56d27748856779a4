package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.conListener.AdVideoTrackListener;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * Tracking events of the AdVideoController: opening the landing page counts as the ad's click.
 */
final class VideoTrackCallback implements AdVideoTrackListener
{
	private final AdVideoController mController;

	VideoTrackCallback(AdVideoController controller)
	{
		mController = controller;
	}

	@Override
	public void onVideoOpenLandingPage()
	{
		mController.mControllerListener.onClickVideo();
	}

	@Override
	public void onVideoCustomClose()
	{
		LogUtil.addLog("video custom close");
	}
}
