package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * The full-screen ad's life: its landing page opens and closes, and the ad finishes.
 */
public interface AdFsLaunchListener
{
	void fsLandingPageParse();
	void fsLandingPageResume();
	void fsFinish();
}
