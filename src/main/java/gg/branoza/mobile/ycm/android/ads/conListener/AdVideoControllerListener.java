package gg.branoza.mobile.ycm.android.ads.conListener;

/**
 * Controller to AdVideo: the video ad's events.
 */
public interface AdVideoControllerListener
{
	void onReceiveVideoAd();
	void onPlayVideoAd();
	void onFinishVideo();
	void onClickVideo();
	void onFailedToReceiveVideoAd();
	void onFailedToPlayVideoAd();
}
