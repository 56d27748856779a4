package gg.branoza.mobile.ycm.android.ads.api;

import android.app.Activity;

import gg.branoza.mobile.ycm.android.ads.controller.AdVideoController;

/**
 * 视频广告 view 视图
 * 
 */
public class AdVideo
{
	private AdVideoController mController;
	
	/**
	 * Package-private so VideoControllerListener can read it. It is null until setAdVideoListener
	 * is called.
	 */
	AdVideoListener mVideoListener;
	
	/**
	 * 初始化视频广告 view 视图
	 * 
	 * @param activity activity
	 * @param adspaceId 广告位 ID
	 */
	public AdVideo(Activity activity, String adspaceId)
	{
		mController = new AdVideoController(activity, adspaceId);
		
		initListener();
	}
	
	private void initListener()
	{
		// The controller listener is attached in the constructor, before start() can be called.
		mController.setAdVideoControllerListener(new VideoControllerListener(this));
	}
	
	/**
	 * 设置广告事件监听
	 * @param listener 监听器
	 */
	public void setAdVideoListener(AdVideoListener listener)
	{
		mVideoListener = listener;
	}
	
	/**
	 * 展示视频广告
	 */
	public void showVideo()
	{
		mController.showVideo();
	}
	
	/**
	 * 立即拉取广告数据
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
