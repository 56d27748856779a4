package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * Controller to AdFullScreen: the full-screen ad's events.
 */
public interface AdFsControllerListener
{
	void onReceiveFullScreenAd();
	void onDisplayFullScreenAd();
	void onFinishFullScreenAd();
	void onClickFullScreenAd();
	void onStartFullScreenLandPage();
	void onEndFullScreenLandpage();
	void onFailedToReceiveFullScreenAd();
}
