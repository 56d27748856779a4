package gg.branoza.mobile.ycm.android.ads.api;

/**
 * 插屏广告事件监听器
 * 
 */
public interface AdInterstitialListener
{
	/**
	 * 插屏广告首次加载成功时触发该事件
	 *  
	 * 此时用户并未看到插屏广告。若要展示广告，需要调用 {@link AdInterstitial#showItst()}
	 */
	void onReceivedItstAd();
	/**
	 * 插屏广告展示时触发该事件
	 */
	void onDisplayItst();
	/**
	 * 插屏广告关闭时触发该事件
	 */
	void onCloseItst();
	/**
	 * 插屏广告点击时触发该事件
	 */
	void onClickItst();
	/**
	 * 发生错误时出发该事件
	 */
	void onFailedToReceiveItstAd();
}
