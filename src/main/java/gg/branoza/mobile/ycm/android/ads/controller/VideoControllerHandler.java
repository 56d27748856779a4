package gg.branoza.mobile.ycm.android.ads.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * Takes the ad the request got, on the main thread, and tells the controller's listener whether there is one.
 */
final class VideoControllerHandler extends Handler
{
	private final AdVideoController mController;

	VideoControllerHandler(AdVideoController controller, byte unused)
	{
		super(Looper.getMainLooper());
		mController = controller;
	}

	@Override
	public void handleMessage(Message msg)
	{
		AdMaterial material = mController.takeAd(msg);
		if (material == null)
		{
			mController.mControllerListener.onFailedToReceiveVideoAd();
		}
		else
		{
			mController.mAdMateriadl = material;
			mController.mControllerListener.onReceiveVideoAd();
		}
	}
}
