package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * Pauses the banner while its landing page is open, and resumes it when the page closes.
 */
public interface AdBannerLaunchListener
{
	void bannerLandingPageParse();
	void bannerLandingPageResume();
}
