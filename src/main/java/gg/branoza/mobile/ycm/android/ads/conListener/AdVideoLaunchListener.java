package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * The video ad's life: it starts, fails or finishes, and its landing page opens and closes.
 */
public interface AdVideoLaunchListener
{
	void videoStart();
	void videoFailedToPlay();
	void videoFinish();
	void videoLandingPageParse();
	void videoLandingPageResume();
}
