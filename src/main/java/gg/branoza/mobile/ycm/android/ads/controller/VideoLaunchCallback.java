package gg.branoza.mobile.ycm.android.ads.controller;

import gg.branoza.mobile.ycm.android.ads.conListener.AdVideoLaunchListener;

/**
 * The video ad's life, passed to the listener; the video and its countdown pause while the landing page is open.
 */
final class VideoLaunchCallback implements AdVideoLaunchListener
{
	private final AdVideoController mController;

	VideoLaunchCallback(AdVideoController controller)
	{
		mController = controller;
	}

	@Override
	public void videoStart()
	{
		mController.mControllerListener.onPlayVideoAd();
	}

	@Override
	public void videoFailedToPlay()
	{
		mController.mControllerListener.onFailedToPlayVideoAd();
	}

	@Override
	public void videoFinish()
	{
		mController.mControllerListener.onFinishVideo();
	}

	@Override
	public void videoLandingPageParse()
	{
		if (mController.dialog != null)
		{
			mController.dialog.parseVideo();
			mController.dialog.parseTimer();
		}
	}

	@Override
	public void videoLandingPageResume()
	{
		if (mController.dialog != null)
		{
			mController.dialog.resumeVideo();
			mController.dialog.resumeTimer();
		}
	}
}
