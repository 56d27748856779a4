package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * Controller to AdInterstitial: the interstitial's events.
 */
public interface AdItstControllerListener
{
	void onReceivedItstAd();
	void onDisplayItst();
	void onCloseItst();
	void onClickItst();
	void onFailedToReceiveItstAd();
}
