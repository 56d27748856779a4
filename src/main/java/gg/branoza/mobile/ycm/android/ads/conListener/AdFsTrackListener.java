package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * Full-screen tracking events.
 */
public interface AdFsTrackListener
{
	void onFsOpenLadingPage();
}
