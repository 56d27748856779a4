package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * Video tracking events.
 */
public interface AdVideoTrackListener
{
	void onVideoOpenLandingPage();
	void onVideoCustomClose();
}
