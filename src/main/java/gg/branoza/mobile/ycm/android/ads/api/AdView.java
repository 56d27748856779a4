package gg.branoza.mobile.ycm.android.ads.api;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import gg.branoza.mobile.ycm.android.ads.common.AdManager;
import gg.branoza.mobile.ycm.android.ads.controller.AdBannerController;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * 应用横幅 view 视图<br/>
 * 开发者应该按照 {@link #AdView} 规范把横幅 view 视图集成在应用的有用户操作界面中
 * 
 */
public class AdView extends LinearLayout
{
	/**Controller*/
	private AdBannerController mController;
	AdBannerListener mBannerListener;
	
	/**
	 * Holds the visibility the view had when its window went GONE. The default GONE means no
	 * resume happens unless the view was visible then.
	 */
	private int mOriginVisibility = GONE;
	
	/**
	 * 初始化横幅广告，通过约束布局方式
	 * 
	 * @param activity activity
	 * @param adspaceId 广告位 ID
	 * @param isAutoStart true 时自动请求广告
	 * @param enableLogging 是否开启日志模式
	 */
	public AdView(Activity activity, String adspaceId, boolean isAutoStart,
			boolean enableLogging)
	{
		super(activity);
		init(activity, adspaceId, isAutoStart, enableLogging);
	}
	
	/**
	 * 初始化横幅广告，通过 xml 属性方式
	 * 
	 * @param context activity
	 * @param attrs for xml attributes
	 */
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// With null attrs init() never runs, so mController stays null and every public method
		// returns early.
		loadAdAttributes(context, attrs);
	}
	
	/**
	 * 初始化横幅广告
	 * 
	 * @param context activity
	 * @param adspaceId 广告位 ID
	 * @param autoStart 为 true 时广告 view 视图初始化时自动拉取广告，否则需要调用 start()
	 * @param enableLogging 是否开启日志模式
	 */
	private void init(Context context, String adspaceId, boolean autoStart,
			boolean enableLogging)
	{
		mController = new AdBannerController(context, adspaceId, this);
		
		initListener();
		
		// Log mode is set in AdManager, not per view, so the most recently created AdView decides
		// it.
		AdManager.setLogMode(enableLogging);
		
		if (autoStart)
			start();
	}
	
	/**
	 * 初始化广告事件监听器
	 */
	private void initListener()
	{
		mController.setAdBannerControllerListener(
				new BannerControllerListener(this));
	}

	/**
	 * 根据 xml 属性加载广告
	 * 
	 * @param context activity
	 * @param attrs for xml attributes
	 */
	private void loadAdAttributes(Context context, AttributeSet attrs)
	{
		if (attrs != null) {
			boolean autoStart = attrs.getAttributeBooleanValue(null,
					"autoStart", false);
			boolean loggable = attrs.getAttributeBooleanValue(null,
					"log", false);
			// Read from the null namespace. A missing attribute passes a null ID to the
			// controller.
			String adspaceId = attrs.getAttributeValue(null,
					"adspace_id");
			init(context, adspaceId, autoStart, loggable);
		}
	}	
	
	@Override
	protected void onDetachedFromWindow()
	{
		LogUtil.addLog("AdView stop");
		stop();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		// Only restores and resumes if the view was visible when the window was hidden.
		if (visibility == View.VISIBLE) {
			if (mOriginVisibility == View.VISIBLE) {
				setVisibility(View.VISIBLE);
				resume();
			}
		}
		else if (visibility == View.GONE) {
			// A view already hidden by the app keeps its own visibility and is not paused here.
			if (getVisibility() != View.VISIBLE)
				mOriginVisibility = getVisibility();
			else {
				mOriginVisibility = View.VISIBLE;
				// Hides the view and pauses the controller, remembering VISIBLE so the next window
				// VISIBLE can resume it.
				setVisibility(View.INVISIBLE);
				parse();
			}
		}
		
		super.onWindowVisibilityChanged(visibility);
	}
	
	/**
	 * 广告回收
	 */
	public void parse()
	{
		if (mController == null)
			return;
		mController.visibileParse();
	}
	
	/**
	 * 广告恢复
	 */
	public void resume()
	{
		if (mController == null)
			return;
		mController.visibileResume();
	}
	
	/**
	 * 设置广告事件监听
	 * 
	 * @param listener 监听器
	 */
	public void setAdBannerListener(AdBannerListener listener)
	{
		mBannerListener = listener;
	}
	
	/**
	 * 设置广告展示的参考尺寸，宽高均须大于 0
	 * 
	 * @param width 伸缩宽度参考值
	 * @param height 伸缩高度参考值
	 */
	public void setAdReferenceSize(int width, int height)
	{
		// Non-positive sizes are ignored without notice, as is a call made before init().
		if (width <= 0 || height <= 0 || mController == null)
			return ;
		
		mController.setAdReferenceSize(width, height);
	}
	
	/**
	 * 设置刷新间隔时间
	 * 
	 * @param time 刷新间隔时间
	 */
	public void setAdRefreshTime(int time)
	{
		if (mController == null)
			return ;
		
		mController.setRefreshTime(time);
	}
	
	/**
	 * 此接口需要开发者在页面展示出来时调用
	 */
	public void start()
	{
		if (mController == null)
			return ;
		mController.start();
	}
	
	/**
	 * 此接口需要开发者在页面回收或销毁时调用
	 */
	public void stop()
	{
		if (mController == null)
			return;
		mController.stop();
	}
}
