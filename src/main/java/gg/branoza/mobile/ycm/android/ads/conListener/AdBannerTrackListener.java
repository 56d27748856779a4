package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * Banner tracking events.
 */
public interface AdBannerTrackListener
{
	void onBannerOpenLandingPage();
	void onBannerInAreaClick();
	void onBannerOutAreaClick();
}
