/*
 * Builds and shows a startup ad screen over an Activity. The constructor adds a container view to
 * the activity's content, resolves the top parent Activity, and queues a SplashInitTask on the
 * TaskScheduler. The config callbacks then drive the flow: isSplashNotGetInfo closes the splash,
 * and isReadyLoadAd lazily creates a MobileSplashCore and starts rotating ad rations. The listener
 * is a static field, so every instance and its core share the most recently set listener.
 * hideSplash and clearThread tear down the views and the scheduler.
 */
package gg.branoza.mobile.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.util.CacheCleaner;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileSplashMode;
import gg.branoza.mobile.util.MobileUtil;
import gg.branoza.mobile.util.MobileUtilTool;
import gg.branoza.mobile.util.TaskScheduler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 启动页广告控制类
 * 用来控制开启页广告初始化、显示。
 */
public class MobileSplash implements MobileConfigInterface{
    /**
     * Static, so setting a listener on any instance replaces it for all instances. It is read
     * again whenever a core is created or a config callback fires.
     */
    public static MobileSplashListener listener = null;
	/**
	 * Handler对象，负责处理线程中通知信息的Handler对象
	 */
	protected final Handler handler;

	/**
	 * MogoConfigCenter 负责getInfo相关操作的类型
	 */
	protected MobileConfigCenter configCenter;

	/**
	 * 某些组件初始化需用到活动的上下文，这里保存对它的弱引用
	 */
	private WeakReference<Activity> activityRef;

	/**
	 * Static and never reset here, so SplashReadyTask is scheduled only for the first
	 * isReadyLoadAd call in the process, even across separate MobileSplash instances.
	 */
	private static boolean firstReady = true;

	/**
	 * Container view added to the activity by createContainer. hideSplash clears and hides it.
	 */
	private ViewGroup layout;
	private ViewGroup adContainer;

	/**
	 * 负责调度后台任务的对象
	 */
	final TaskScheduler scheduler;
	
	private MobileSplashCore core;

	/**
	 * 初始化MobileSplash
	 * 
	 * @param activity
	 *            活动实例
	 * @param appId
	 *            应用的appId
	 */
	public MobileSplash(Activity activity,String appId,ViewGroup adContainer,int width,int height,MobileSplashMode mogoSplashMode) {
		scheduler = new TaskScheduler();
		// new Handler() binds to the Looper of the constructing thread, so the constructor must
		// run on a thread that has one, normally the UI thread.
		handler = new Handler();
		layout = createContainer(activity,mogoSplashMode);
		this.adContainer = adContainer;
		initSplash(activity, appId, layout,adContainer,width,height,mogoSplashMode);
	}

	/**
	 * Uses the created layout as both container and ad container with width and height 0. The
	 * adContainer field stays null here, so hideSplash clears only the layout.
	 */
	public MobileSplash(Activity activity,String appId,MobileSplashMode mogoSplashMode) {
		scheduler = new TaskScheduler();
		handler = new Handler();
		layout = createContainer(activity,mogoSplashMode);
		initSplash(activity, appId, layout,layout,0,0,mogoSplashMode);
	}

	/**
	 * In TOP or BOTTOM mode the height is 70% of one screen dimension. Index 0 is used when the
	 * screen is horizontal and index 1 otherwise. For example, {1080, 1920} in portrait gives
	 * (int)(1920 * 0.7f) = 1344. If the array has fewer than two entries, or the mode is any other
	 * value, the height is MATCH_PARENT. addContentView places the container on top of the
	 * activity's existing content.
	 */
	private static ViewGroup createContainer(Activity activity ,MobileSplashMode splashMode){
		ViewGroup layout = new FrameLayout(activity);
		int height = ViewGroup.LayoutParams.MATCH_PARENT;
		int gravity = Gravity.CENTER;
		final int[] viewWidthAndHeight  = MobileScreenCalc.getWidthAndHeight(activity);
		if(splashMode.equals(MobileSplashMode.TOP)){
			height = viewWidthAndHeight.length > 1 ? 
					MobileScreenCalc.getScreenIsHorizontal(activity) ? 
							(int)(viewWidthAndHeight[0] * 0.7f) : 
							(int)(viewWidthAndHeight[1] * 0.7f) 
							: ViewGroup.LayoutParams.MATCH_PARENT;
			gravity = Gravity.TOP;
		}else if (splashMode.equals(MobileSplashMode.BOTTOM)) {
			height = viewWidthAndHeight.length > 1 ? 
					MobileScreenCalc.getScreenIsHorizontal(activity) ? 
							(int)(viewWidthAndHeight[0] * 0.7f) : 
							(int)(viewWidthAndHeight[1] * 0.7f) 
							: ViewGroup.LayoutParams.MATCH_PARENT;
			gravity = Gravity.BOTTOM;
		}
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
		layoutParams.gravity = gravity;
		activity.addContentView(layout, layoutParams);
		return layout;
	}

	/**
	 * 初始化MobileSplash
	 * 
	 * @param activity
	 *            活动实例
	 * @param appId
	 *            应用的appId
	 */
	private void initSplash(Activity activity, String appId,ViewGroup container,ViewGroup adContainer,int width,int height,MobileSplashMode splashMode) {
		/* 取最顶层的父Activity，出错时使用传入的Activity */
		Activity topActivity = activity;
		try {
			// Walks up the parent chain to the outermost Activity. Any exception falls back to the
			// Activity that was passed in.
			while (topActivity.isChild()) {
				topActivity = topActivity.getParent();
			}
		} catch (Exception e) {
			topActivity = activity;
		}
		// Records in the shared MobileUtil flag whether this directory exists.
		File file = new File("/sdcard/adwo/entryad");
		if(!file.exists()){
			MobileUtil.isAdwoSplashSD = false;
		}else{
			MobileUtil.isAdwoSplashSD = true;
		}

		L.d_developer("AdsMOGO SDK", "Welcome to use MogoSplash SDK 1.6.5\nYour appId is " + appId);
		L.d("AdsMOGO SDK", "Internal version number :340");
		// Stored weakly so the splash does not keep the Activity alive. Later code must check
		// get() for null.
		activityRef = new WeakReference<Activity>(topActivity);
		// Queued with zero delay on the background scheduler. Loading the config continues there
		// and comes back through the MobileConfigInterface callbacks.
		scheduler.failsToSchedule(new SplashInitTask(this, this, topActivity, appId,container,adContainer,width,height,splashMode), 0L, TimeUnit.SECONDS);
		MobileUtilTool.checkBaiduSdkVersion(activity);
	}
	
	/**
	 * 关闭开启页
	 */
	public void hideSplash() {
        // Each view is cleared and hidden only if it exists, so calling this twice or early does
        // nothing harmful.
        if (layout != null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
        if(adContainer != null){
        	adContainer.removeAllViews();
        	adContainer.setVisibility(View.GONE);
        }
    }

	/**
	 * Static, so it clears the cached configs and the global adapter list for every splash, not
	 * only this instance.
	 */
	public static void clear() {
		L.d_developer("AdsMOGO SDK", "cache Is Cleaning");
		CacheCleaner.cleanConfigsByName();
		MobileAdapter.mogoAdapterList.clear();
	}

	public final MobileSplashListener getListener() {
		return listener;
	}
	
	/**
	 * An existing core keeps its own listener if it already has one. Only a core with no listener
	 * adopts the new one.
	 */
	public void setMobileSplashListener(MobileSplashListener listener){
		MobileSplash.listener = listener;
		if(core != null){
			if(core.getListener() == null){
				core.setListener(listener);
			}
		}
	}
	
	@Override
	public void setCloseButtonVisibility(int visibility) {

	}
	

	@Override
	public boolean getIsOtherSizes() {
		return false;
	}

	@Override
	public boolean getDownloadIsShowDialog() {
		return false;
	}

	@Override
	public boolean isGetinfoRefresh() {
		return false;
	}

	@Override
	public void isSplashNotGetInfo() {
		// No config is available, so the listener is told to close straight away and no ad is
		// requested.
		L.e("AdsMOGO SDK", "rom and service not configured");
		if(listener != null){
			listener.onSplashClose();
		}
	}

	@Override
	public void isReadyLoadAd() {
		L.d_developer("AdsMOGO SDK", "getInfo finish");
		// Flipped before scheduling so a repeated callback cannot queue a second SplashReadyTask.
		if(firstReady){
			firstReady = false;
			scheduler.failsToSchedule(new SplashReadyTask(this), 0L, TimeUnit.SECONDS);
		}
		// The core is built once per instance with the listener current at that moment. Each later
		// callback reuses it and restarts rotation.
		if(core == null){
			core = new MobileSplashCore(this, listener);
		}
		core.startRotate();
	}
	/**
	 * 停止并清理调度线程
	 */
	public void clearThread(){
		L.d("AdsMOGO SDK", "Thread Is Cleaning");
		if(scheduler != null){
			// Pending tasks are cancelled before shutdown, so no queued init or ready task runs
			// afterwards.
			scheduler.cancelAll();
			scheduler.shutdown();
		}
	}

	@Override
	public void addMogoView(ViewGroup mogoView, RelativeLayout.LayoutParams layoutParams) {

	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public WeakReference<Activity> getActivityReference() {
		return activityRef;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public MobileConfigCenter getMobileConfigCenter() {
		return configCenter;
	}

}
