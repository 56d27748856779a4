package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * Interstitial tracking events.
 */
public interface AdItstTrackListener
{
	void onItstOpenLandingPage();
	void onItstCustomClose();
}
