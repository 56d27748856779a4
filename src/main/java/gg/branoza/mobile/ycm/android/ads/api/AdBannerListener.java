package gg.branoza.mobile.ycm.android.ads.api;

/**
 * 横幅广告事件监听器
 * 
 */
public interface AdBannerListener
{
	/**
	 * 点击横幅广告时触发该事件
	 * 
	 * @param adView 响应点击事件的广告横幅 View 视图
	 * @deprecated 不影响正常使用。
	 */
	@Deprecated
	void onClickBanner(AdView adView);
	
	/**
	 * 横幅广告成功展示时被调用
	 * 
	 * @param adView 成功呼出的广告横幅 View 视图
	 */
	void onReceiveAd(AdView adView);
	
	/**
	 * 发生错误时被调用
	 * 
	 * @param adView 发生错误的广告横幅 View 视图
	 */
	void onFailedToReceiveAd(AdView adView);
}
