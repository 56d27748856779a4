package gg.branoza.mobile.ycm.android.ads.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * Takes the ad the request got, on the main thread, and hands on its creative or the lack of one.
 */
abstract class ControllerHandler<C extends AdBaseController> extends Handler
{
	final C mController;

	ControllerHandler(C controller)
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
			onFailedToReceiveAd();
		}
		else
		{
			onReceiveAd(material);
		}
	}

	/** There is no ad. */
	abstract void onFailedToReceiveAd();

	/** The ad's creative becomes the controller's. */
	abstract void onReceiveAd(AdMaterial material);
}
