package gg.branoza.mobile.ycm.android.ads.api;

import android.app.Activity;

import gg.branoza.mobile.ycm.android.ads.controller.AdItstController;

/**
 * 插屏广告 view 视图
 * 
 */
public class AdInterstitial
{
	private AdItstController mController;
	
	/**
	 * Package-private so InterstitialControllerListener can read it. It is null until
	 * setAdInterstitialListener is called.
	 */
	AdInterstitialListener mItstListener;
		
	/**
	 * 初始化插屏广告 view 视图
	 * 
	 * @param activity activity
	 * @param adspaceId 广告位 ID
	 */
	public AdInterstitial(Activity activity, String adspaceId)
	{
		mController = new AdItstController(activity, adspaceId);
		
		initListener();
	}
	
	private void initListener()
	{
		// The controller listener is attached in the constructor, so events from start() onward
		// reach this object.
		mController.setAdItstControllerListener(new InterstitialControllerListener(this));
	}
	
	/**
	 * 设置广告事件监听
	 * @param listener 监听器
	 */
	public void setAdInterstitialListener(AdInterstitialListener listener)
	{
		mItstListener = listener;
	}
	
	/**
	 * 展示插屏广告
	 */
	public final void showItst()
	{
		mController.showItst();
	}
	
	/**
	 * 立即拉取广告
	 */
	public final void start()
	{
		mController.start();
	}
	
	/**
	 * 关闭广告
	 */
	public final void stop()
	{
		mController.stop();
	}
}
