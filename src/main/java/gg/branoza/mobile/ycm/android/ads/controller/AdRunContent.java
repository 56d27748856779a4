package gg.branoza.mobile.ycm.android.ads.controller;

/**
 * The ad request of a controller, run on its run thread.
 */
class AdRunContent implements Runnable
{
	private final AdBaseController mController;

	AdRunContent(AdBaseController controller)
	{
		mController = controller;
	}

	@Override
	public void run()
	{
		mController.requestAd();
	}
}
