package gg.branoza.mobile.ycm.android.ads.api;

import android.app.Activity;

import gg.branoza.mobile.ycm.android.ads.controller.AdFsController;

/**
 * 插屏广告 view 视图
 * 
 */
public class AdFullScreen
{
	private AdFsController mController;
	
	/**
	 * Package-private so FullScreenControllerListener can read it. It is null until
	 * setAdFsListener is called.
	 */
	AdFsListener mFsListener;
	
	/**
	 * 初始化插屏广告 view 视图
	 * @param activity activity
	 * @param adspaceId 广告位 ID
	 */
	public AdFullScreen(Activity activity, String adspaceId)
	{
		mController = new AdFsController(activity, adspaceId);
		
		// The controller listener is attached in the constructor, before start() can be called.
		initListener();
	}
	
	private void initListener()
	{
		mController.setAdFsControllerListener(new FullScreenControllerListener(this));
	}
	
	/**
	 * 设置广告事件监听
	 * @param listener 监听器
	 */
	public void setAdFsListener(AdFsListener listener)
	{
		mFsListener = listener;
	}
	
	/**
	 * 展示插屏广告
	 */
	public void showFs()
	{
		mController.showFs();
	}
	
	/**
	 * 立即拉取广告
	 */
	public void start()
	{
		mController.start();
	}
	
	/**
	 * 关闭广告
	 */
	public void stop()
	{
		mController.stop();
	}
}
