package gg.branoza.mobile.ycm.android.ads.api;

/**
 * 视频广告 listener
 * 
 */
public interface AdVideoListener
{
	/**
	 * 视频广告首次加载成功时触发该事件，此时用户并未看到广告界面，
	 * 若要播放视频广告，需要调用 {@link AdVideo#showVideo()}
	 */
	void onReceiveVideoAd();
	/**
	 * 播放视频广告时触发该事件
	 */
	void onPlayVideoAd();
	/**
	 * 视频广告关闭时触发该事件
	 */
	void onFinishVideo();
	/**
	 * 视频广告被点击时触发该事件
	 */
	void onClickVideo();
	/**
	 * 视频广告获取失败时被触发该事件
	 */
	void onFailedToReceiveVideoAd();
	/**
	 * 视频广告播放失败时被触发该事件
	 */
	void onFailedToPlayVideoAd();
}
