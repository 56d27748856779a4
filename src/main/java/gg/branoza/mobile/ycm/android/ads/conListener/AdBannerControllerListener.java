package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * Controller to AdView: the banner was received, failed or clicked.
 */
public interface AdBannerControllerListener
{
	void onReceiveAd();
	void onFailedToReceiveAd();
	void onClickBanner();
}
