package gg.branoza.mobile.ycm.android.ads.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the creative's requests on the main thread: 0 loads the supported sensors, 1 the SDK info.
 */
final class DialogVideoHandler extends Handler
{
	private final ItstDialog mOwner;

	DialogVideoHandler(ItstDialog owner)
	{
		super(Looper.getMainLooper());
		mOwner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (mOwner.mWebView == null)
		{
			return;
		}
		if (msg.what == 0)
		{
			mOwner.mWebView.loadSupportSensor();
		}
		else if (msg.what == 1)
		{
			mOwner.mWebView.loadSdkInfo();
		}
	}
}
