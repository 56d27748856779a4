package gg.branoza.mobile.ycm.android.ads.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * Takes the ad the request got, on the main thread, and tells the controller's listener whether there is one.
 */
final class ItstControllerHandler extends Handler
{
	private final AdItstController mController;

	ItstControllerHandler(AdItstController controller, byte unused)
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
			mController.mControllerListener.onFailedToReceiveItstAd();
		}
		else
		{
			mController.mAdMateriadl = material;
			mController.mControllerListener.onReceivedItstAd();
		}
	}
}
