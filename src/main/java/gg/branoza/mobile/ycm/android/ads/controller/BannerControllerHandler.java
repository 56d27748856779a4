package gg.branoza.mobile.ycm.android.ads.controller;

import android.os.Message;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * Takes the banner's ad on the main thread: shows its creative in the content view (the listener hears of it once the creative has loaded) or reports the failure, and schedules the next refresh unless refresh is off.
 */
final class BannerControllerHandler extends ControllerHandler<AdBannerController>
{
	BannerControllerHandler(AdBannerController controller, byte unused)
	{
		super(controller);
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (mController.userRefreshTime != -1)
		{
			mController.mBannerHandler.sendEmptyMessageDelayed(0, Math.max(mController.userRefreshTime, 20) * 1000L);
		}
	}

	@Override
	void onFailedToReceiveAd()
	{
		mController.mControllerListener.onFailedToReceiveAd();
	}

	@Override
	void onReceiveAd(AdMaterial material)
	{
		mController.mAdMateriadl = material;
		mController.mContentView.setMdata(mController.mData);
		mController.mContentView.setAdDownloadTrack(mController.mDownloadTrack);
		// the whole creative is its click area: 100% wide and high from its top left corner
		mController.mContentView.setContent(material, mController.referenceWidth, mController.referenceHeight, 100, 100, 0, 0);
	}
}
