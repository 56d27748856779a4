package gg.branoza.mobile.ycm.android.ads.api;

/**
 * 插屏广告 listener
 * 
 */
public interface AdFsListener
{
	/**
	 * 插屏广告首次加载成功时触发该事件
	 *  
	 * 此时用户并未看到插屏广告。若要展示广告，需要调用 {@link AdFullScreen#showFs()}
	 */
	void onReceiveFullScreenAd();
	/**
	 * 插屏广告展示时触发该事件
	 */
	void onDisplayFullScreenAd();
	/**
	 * 插屏广告关闭时触发该事件
	 */
	void onFinishFullScreenAd();
	/**
	 * 插屏广告点击时触发该事件
	 */
	void onClickFullScreenAd();
	/**
	 * 插屏广告跳转 landPage 时触发该事件
	 */
	void onStartFullScreenLandPage();
	/**
	 * 插屏广告 landPage 关闭时触发该事件
	 */
	void onEndFullScreenLandpage();
	/**
	 * 发生错误时出发该事件
	 */
	void onFailedToReceiveFullScreenAd();
}
