/*
 * Hosts rotating banner ad views inside an Activity and decides when they may refresh. Each
 * constructor normalises its arguments and calls initAd, which keeps weak references to the
 * activity and to itself, queues an InitTask to load configuration, and starts an InitThread with
 * a computed ad size. When configuration arrives, isReadyLoadAd sets infoFinished and calls
 * updateAdViewState. That method posts a RefreshRunnable only while five state flags are all true,
 * and pauses core rotation otherwise. pushSubView swaps in each new ad with a transition and an
 * optional close button, and onInterceptTouchEvent sends a tap either to that close button or to
 * core.clickCurrentAd.
 */
package gg.branoza.mobile.av;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import gg.branoza.mobile.adp.AdapterFactory;
import gg.branoza.mobile.animation.MobileAnimation;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.listener.MobileListener;
import gg.branoza.mobile.controller.service.CountService;
import gg.branoza.mobile.controller.service.UpdateService;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Extra;
import gg.branoza.mobile.util.CacheCleaner;
import gg.branoza.mobile.util.MobileLayoutPosition;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.MobileType;
import gg.branoza.mobile.util.MobileUtil;
import gg.branoza.mobile.util.MobileUtilTool;
import gg.branoza.mobile.util.RepeatCheck;
import gg.branoza.mobile.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Implements MobileConfigInterface so that configuration tasks can reach back for the activity,
 * handler, scheduler and config center through the overridden getters.
 */
public class MobileLayout extends RelativeLayout implements
		MobileConfigInterface {
	/**
	 * Held weakly so the layout does not keep a destroyed activity alive; every reader must
	 * null-check get().
	 */
	public WeakReference<Activity> activityReference;
	private boolean windowFocused = true;
	/**
	 * Starts false, so no refresh can begin until onWindowVisibilityChanged reports VISIBLE, even
	 * though focus and view visibility start true.
	 */
	private boolean windowVisible = false;
	private boolean adViewVisible = true;

	/**
	 * The ad view currently shown; onInterceptTouchEvent reads it to tell the ad's web bridge
	 * about a close tap.
	 */
	private ViewGroup subView;
	private boolean infoFinished = false;
	/**
	 * At most one timer is pending, because scheduleSubViewTimer cancels the old one before it
	 * creates a new one.
	 */
	Timer refreshTimer;
	/**
	 * A null core counts as stopped in updateAdViewState and refreshAd, so a refresh may be
	 * posted; clearThread sets it back to null.
	 */
	MobileCore core;
	public MobileConfigCenter configCenter;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * created the layout, and RefreshRunnable runs there.
	 */
	public final Handler handler = new Handler();
	public final TaskScheduler scheduler = new TaskScheduler();
	/**
	 * Points at this layout; pushSubView adds and removes ad children through it and returns early
	 * if it has been cleared.
	 */
	public WeakReference<RelativeLayout> superViewReference;
	public WeakReference<MobileLayout> adsMogoLayoutReference; // ---自己的引用

	boolean activityActive = true;
	Button closeButton = null;

	/**
	 * Created once for the first close button and reused for later ads; closeContainer is rebuilt
	 * on every push.
	 */
	RelativeLayout.LayoutParams closeButtonParams = null;
	RelativeLayout closeContainer = null;
	private RelativeLayout.LayoutParams adParams = null;
	private boolean adEnabled = true;
	public boolean downloadIsShowDialog = false;
	public boolean isOtherSizes = true;
	BitmapDrawable closeIcon;
	private boolean closeButtonVisible = true;

	MobileListener mobileListener;
	/**
	 * Static and shared by every instance, but read only inside initAd, so changing it afterwards
	 * does not hide layouts that already exist.
	 */
	private static boolean allAdEnabled = true;

	/**
	 * Formatted with a fixed word to build the XML namespace that the attribute constructor reads
	 * appid, adsize and manualRefresh from.
	 */
	private String urlTemplate = "http://www.%s.com";
	/**
	 * The ad shown before the latest push; pushSubView clears its animation before it animates the
	 * outgoing view.
	 */
	ViewGroup previousSubView = null;

	public static boolean isAllADEnable() {
		return allAdEnabled;
	}

	public static void setAllADEnable(boolean isEnable) {
		allAdEnabled = isEnable;
	}

	/**
	 * Set true only for the whole-layout transitions (1, 2, 9, 10) in pushSubView, and cleared
	 * through resetTransitioning.
	 */
	boolean transitioning = false;

	public MobileLayout(Activity activityPara, String appId, int expectSize) {
		super(activityPara);
		initAd(activityPara, appId, 2, false, expectSize, false);
	}

	public MobileLayout(Activity activityPara, String appId, int expectSize, boolean isManualRefresh) {
		super(activityPara);
		initAd(activityPara, appId, 2, false, expectSize, isManualRefresh);
	}

	/**
	 * After init, attaches itself to the activity content with addContentView; a layoutPosition
	 * matching no branch keeps the default gravity of the FrameLayout params.
	 */
	public MobileLayout(Activity activity, String appId, MobileLayoutPosition layoutPosition, int expectsize, boolean isManualRefresh) {
		super(activity);
		this.initAd(activity, appId, 2, false, expectsize,
				isManualRefresh);
		// Reads the reference stored by initAd rather than the parameter, so if initAd failed
		// before storing it, the layout is not attached.
		Activity activityObj = null;
		if (this.activityReference != null) {
			activityObj = this.activityReference.get();
		}
		if (activityObj == null) {
			L.d("AdsMOGO SDK", "addContentView failure error: activity is null");
		}
		else{
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (layoutPosition == MobileLayoutPosition.LEFT_TOP) {
				lp.gravity = Gravity.TOP | Gravity.LEFT;
			} else if (layoutPosition == MobileLayoutPosition.CENTER_TOP) {
				lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			} else if (layoutPosition == MobileLayoutPosition.RIGHT_TOP) {
				lp.gravity = Gravity.TOP | Gravity.RIGHT;
			} else if (layoutPosition == MobileLayoutPosition.LEFT_MIDDLE) {
				lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			} else if (layoutPosition == MobileLayoutPosition.CENTER_MIDDLE) {
				lp.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;
			} else if (layoutPosition == MobileLayoutPosition.RIGHT_MIDDLE) {
				lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			} else if (layoutPosition == MobileLayoutPosition.LEFT_BOTTOM) {
				lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			} else if (layoutPosition == MobileLayoutPosition.CENTER_BOTTOM) {
				lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			} else if (layoutPosition == MobileLayoutPosition.RIGHT_BOTTOM) {
				lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			}
			activityObj.addContentView(this, lp);
		}
	}

	public MobileLayout(Activity activityPara, String appId,	boolean isManualRefresh) {
		super(activityPara);
		initAd(activityPara, appId, 2, false, 0, isManualRefresh);
	}

	/**
	 * Does nothing when either dimension is zero or negative, or when type is neither Banner nor
	 * Custom; Banner uses ad type 2 and Custom uses 16.
	 */
	public MobileLayout(Activity activityPara, String appId, int width,
			int height, MobileType type, boolean showCloseIcon) {
		super(activityPara);
		if(width<=0 || height<=0){
			Log.e("AdsMOGO SDK", "width or height <= 0");
		}else{
			if(type==MobileType.Banner){
				initAd(activityPara, appId, 2, showCloseIcon,width,height,type,false,0,false);
			}else if(type==MobileType.Custom){
				initAd(activityPara, appId, 16, showCloseIcon,width,height,type,false,0,false);
			}
		}
	}

	/**
	 * Used by XML inflation; appid and adsize may each be a resource reference or a literal
	 * string.
	 */
	public MobileLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		boolean manualRefresh = false;
		int expectSize = 0;
		String appId = null;
		String adSize = null;

		// getAttributeResourceValue returns the default 0 when the attribute is not a resource
		// reference, so the literal value is read instead.
		int value = attrs.getAttributeResourceValue(
				String.format(urlTemplate, "adsmogo"), "appid", 0);
		if (value == 0) {
			appId = attrs.getAttributeValue(
					String.format(urlTemplate, "adsmogo"), "appid");
		} else {
			appId = getResources().getString(value);
		}
		if (TextUtils.isEmpty(appId)) {
			L.e("AdsMOGO SDK",
					"You forget input appId for xml type!!");
		}

		int value2 = attrs.getAttributeResourceValue(
				String.format(urlTemplate, "adsmogo"), "adsize", 0);
		if (value2 == 0) {
			adSize = attrs.getAttributeValue(
					String.format(urlTemplate, "adsmogo"), "adsize");
		} else {
			adSize = getResources().getString(value2);
		}

		manualRefresh = attrs.getAttributeBooleanValue(
				String.format(urlTemplate, "adsmogo"), "manualRefresh", false);

		// Maps the size name to expectSize 0–3; a missing or unknown name leaves it at 0, and 3
		// asks initAd to size the ad from the screen width.
		if (!TextUtils.isEmpty(adSize)) {
			if (adSize.equals("AdsMoGoBanner")) {
				expectSize = 0;
			} else if (adSize.equals("AdsMoGoMediumBanner")) {
				expectSize = 1;
			} else if (adSize.equals("AdsMoGoLargerBanner")) {
				expectSize = 2;
			} else if (adSize.equals("MobileAutomaticScreen")) {
				expectSize = 3;
			}
		}

		// The cast fails when the inflating context is not an Activity; the error is logged and
		// the layout stays uninitialised.
		try {
			initAd((Activity) context, appId, 2, false, expectSize, manualRefresh);
		} catch (ClassCastException e) {
			L.e("AdsMOGO SDK", "Use inflater Must be in Activity", e);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "init error", e);
		}
	}

	public MobileLayout(Activity activityPara, String appId) {
		super(activityPara);
		initAd(activityPara, appId, 2, false, 0, false);
	}
	
	/**
	 * isNext true builds the incoming animation and false the outgoing one, as pushSubView uses
	 * it.
	 */
	private Animation createAnimation(ViewGroup nextView, int transition, boolean isNext) {
		AdapterFactory factory = new AdapterFactory();
		return factory.create(transition, nextView, activityReference.get(), isNext);
	}

	private void initAd(Activity activityPara, String appId, final int adType, boolean showCloseIcon, int width, int height, MobileType type,
			boolean isSupportAutoRotation, int expectSize, boolean isManualRefresh) {
		try {
			// Visibility follows the static flag as it stands at construction time.
			if (allAdEnabled) {
				setVisibility(View.VISIBLE);
			} else {
				setVisibility(View.GONE);
			}

			// ---PART-1 初始化
			L.d_developer("AdsMOGO SDK",
					"Welcome to use Mogo SDK 1.6.5\n"
							+ "Your appId is " + appId + "\n adtype is "
							+ adType);
			L.d("AdsMOGO SDK", "Internal version number :340");
			// ---注册生命周期管理回调---
			if (Build.VERSION.SDK_INT >= 14) {
				try {
					Application app = activityPara.getApplication();
					ActivityCallbacks callbacks = new ActivityCallbacks(this);
					app.registerActivityLifecycleCallbacks(callbacks);
				} catch (Exception e) {
					L
							.w("AdsMOGO SDK",
									"adsmogolayout registerActivityLifecycleCallbacks error",
									e);
				}
			}
			adsMogoLayoutReference = new WeakReference<MobileLayout>(this);
			superViewReference = new WeakReference<RelativeLayout>(this);
			activityReference = new WeakReference<Activity>(activityPara);

			// ---PART-3 启动数据配置下载GETINFO
			InitTask getInfoTask = new InitTask(this, this, activityPara, appId, adType, showCloseIcon, width, height, type, isSupportAutoRotation, expectSize, isManualRefresh);
			// Queued with zero delay on the shared scheduler; its completion is expected to reach
			// isReadyLoadAd through the interface.
			scheduler.failsToSchedule(getInfoTask, 0, TimeUnit.SECONDS);

			// Chooses a size code and pixel size for InitThread; any combination that no branch
			// matches, or any exception, falls back to 320×50 and the phone banner code.
			int sizeCode = MobileTargeting.PHONE_BANNER_AD;
			try {
				if (adType == MobileTargeting.GETINFO_DEFINED_AD && width > 0 && height > 0) {
					sizeCode = MobileTargeting.DEFIND_AD;
				} else if (adType == MobileTargeting.GETINFO_PHONE_BANNER_AD && width > 0 && height > 0 && type == MobileType.Banner) {
					sizeCode = MobileTargeting.PHONE_BANNER_CUSTOM_AD;
				} else if (adType == MobileTargeting.GETINFO_PHONE_BANNER_AD && expectSize == 3) {
					sizeCode = MobileTargeting.PHONE_BANNER_AD;
					double theScreenDesity = MobileScreenCalc.getDensity(activityPara);
					int[] widthAndHeight = MobileScreenCalc.getWidthAndHeight(activityPara);
					if (widthAndHeight.length > 1) {
						width = (int)(widthAndHeight[0]/theScreenDesity);
						height= (int)((int)(widthAndHeight[0] * 0.156)/theScreenDesity);
					}else{
						width = 320;
						height = 50;
					}
					
				}else{
					width = 320;
					height = 50;
				}
			} catch (Exception e) {
				sizeCode = MobileTargeting.PHONE_BANNER_AD;
				width = 320;
				height = 50;
			}
			
			Thread thread = new Thread( new  InitThread(this, appId, activityPara, width, height, sizeCode) );
			thread.start();

			Intent intent1 = new Intent(activityPara, UpdateService.class);
			Intent intent2 = new Intent(activityPara, CountService.class);

			// resolveService returns null for a service not declared in the manifest; the state
			// becomes "0" only when both services resolve.
			ResolveInfo info1 = activityPara.getPackageManager().resolveService(intent1,0);
			ResolveInfo info2 = activityPara.getPackageManager().resolveService(intent2,0);
			if(info1!=null&&info2!=null){
				MobileUtil.cpaServiceState = "0";
				L.e("AdsMOGO SDK", "cpaService  is  configured");
			}else{
				MobileUtil.cpaServiceState = "1";
				L.e("AdsMOGO SDK", "cpaService  is not configured");
			}
			
			MobileUtilTool.checkBaiduSdkVersion(activityPara);
			
		} catch (Exception e) {
			L.e("AdsMOGO SDK","adsmogolayout init error ",e);
		}
	}

	/**
	 * Passes fixed values of type 2, no close icon, zero width and height, null type and rotation
	 * support true, so the full overload sizes the ad from expectSize or the 320×50 default.
	 */
	private void initAd(Activity activityPara, String appId, final int adType, boolean showCloseIcon, int expectSize, boolean isManualRefresh) {
		this.initAd(activityPara, appId, 2, false, 0, 0, null ,true, expectSize, isManualRefresh);
	}

	/**
	 * Replaces any pending refresh timer and fires SubViewTimerTask once after 820 ms on the
	 * Timer's own thread, not on the handler's thread.
	 */
	static void scheduleSubViewTimer(MobileLayout layout, ViewGroup view) {
		layout.cancelRefreshTimer();
		layout.refreshTimer = new Timer();
		layout.refreshTimer.schedule(new SubViewTimerTask(layout, view), 820L);
	}

	/**
	 * Clears the transition flag and returns false whatever value is passed.
	 */
	static boolean resetTransitioning(MobileLayout layout, boolean value) {
		layout.transitioning = false;
		return false;
	}

	static void loadInstalledApps(MobileLayout layout) {
		// Does nothing once the activity has been collected.
		Context context = layout.activityReference.get();
		if (context != null) {
			RepeatCheck.reportInstalledApps(context);
		}
	}

	/**
	 * Static: empties the shared config cache and the name-keyed configs for every layout, but
	 * leaves each instance's threads and core alone.
	 */
	public static void clear() {
		L.d_developer("AdsMOGO SDK", "cache Is Cleaning");
		if (MobileConfigCenter.cachedConfigs != null && !MobileConfigCenter.cachedConfigs.isEmpty()) {
			MobileConfigCenter.cachedConfigs.clear();
		}
		CacheCleaner.cleanCachedConfigs();
		CacheCleaner.cleanConfigsByName();
	}

	/**
	 * 根据各状态标志启动刷新或暂停轮换
	 */
	final void updateAdViewState() {
		L.d("AdsMOGO SDK", "MobileLayout changeAdviewState");
		L.d("AdsMOGO SDK", "windowFocusChangedFlag>" + windowFocused + "<windowVisibilityFlag>" + windowVisible + "<activityStateFlag>"
				+ activityActive + "<adViewVisibilityFlag>" + adViewVisible
				+ "<getInfoFinishFlag>" + infoFinished + "<adsMogoCore>"
				+ core);
		if (core != null) {
			L.d("AdsMOGO SDK",
					"MobileLayout isStop " + core.rotateStopped);
		}
		// A refresh may start only when window focus, window visibility, view visibility, finished
		// config loading and an active activity all hold.
		if (this.windowFocused && this.windowVisible
				&& this.adViewVisible && this.infoFinished
				&& this.activityActive) {
			// Posting only when there is no core or its rotation is stopped keeps two rotations
			// from running at once.
			if (core == null || (core != null && core.rotateStopped)) {
				// ---判断是否为手动刷新模式
				try {
					// Manual mode blocks automatic refresh only when cycleTime is at least 30000;
					// for example, manual mode with cycleTime 20000 still refreshes automatically.
					if (configCenter != null
							&& (!configCenter.isManualRefresh() || (configCenter
									.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime < 30000))) {
						L.i("AdsMOGO SDK", "Banner is not ManualRefresh mode \uff01");
						RefreshRunnable refreshAd = new RefreshRunnable(this);
						this.handler.post(refreshAd);
					} else {
						L.i("AdsMOGO SDK", "Banner is ManualRefresh mode \uff01");
					}
				} catch (Exception e) {
					RefreshRunnable refreshAd = new RefreshRunnable(this);
					this.handler.post(refreshAd);
				}
			}
		} else {
			// Losing any one flag pauses rotation instead of stopping it, so it can resume when
			// the flags all become true again.
			if (core != null) {
				core.pauseRotate();
			}
		}
	}

	/**
	 * 停止刷新TIMER
	 */
	final void cancelRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * Stored for later use; passed to the core only if one exists and has no listener yet, so an
	 * existing core listener is never replaced here.
	 */
	public void setMobileListener(MobileListener listener) {
		mobileListener = listener;
		if (core != null && core.getListener() == null) {
			core.setListener(listener);
		}
	}

	public final MobileListener getMobileListener() {
		return mobileListener;
	}

	public final void scheduleRefresh() {
		L.d("AdsMOGO SDK","banner thirtyMinutesRefresh");
		ThirtyMinutesTask thirtyMinutesRefresh = new ThirtyMinutesTask(this);
		this.scheduler.failsToSchedule(thirtyMinutesRefresh, 0, TimeUnit.SECONDS);
	}

	public final void pushSubView(ViewGroup inAnimationView, ViewGroup subView, int type,
			int width, int height) {
		// Always this layout, as stored in initAd; the later casts to MobileLayout depend on that.
		RelativeLayout viewGroup = this.superViewReference.get();

		if (viewGroup == null) {
			return;
		}

		this.subView = subView;

		// ---移除其余的View
		int count = viewGroup.getChildCount();
		boolean contains = false;
		// Walks backwards because removeView shifts later indices; keeps the new view and the
		// outgoing view and removes every other child.
		for (int i = count - 1; i >= 0; i--) {
			View view = viewGroup.getChildAt(i);
			if (subView == view) {
				contains = true;
			} else if (inAnimationView != null
					&& inAnimationView == view) {
				// Last RollAdView
				// do nothing
			} else {
				viewGroup.removeView(view);
			}
		}

		int transition = ((MobileLayout) viewGroup).configCenter
				.adsMogoConfigDataList.getCurConfigData().getExtra().transition;
		// 8 means pick at random: the draw is mapped to 1–9, then 8 and 9 are shifted up by one,
		// so 8 itself is skipped and 9 or 10 can be chosen.
		if (transition == 8) {
			// Random value
			// Value can't equal eight
			transition = Math.abs(new Random().nextInt()) % 9 + 1;
			if (transition > 7) {
				++transition;
			}
		}

		// A new ad of type 35 replacing one of the same type gets no animation.
		if (core != null && core.getCurrentAdType() == type && type == 35) {
			transition = 0;
		}

		// With no transition, the outgoing view is removed at once instead of after an animation.
		if (transition == 0) {
			removeView(inAnimationView);
		} else {
			// The web view is either the ad view itself or one of its direct children; only the
			// first matching child is told about the transition.
			if (!(subView instanceof JsCountWebView)) {
				int subChildCount = subView.getChildCount();
				for (int j = 0; j < subChildCount; ++j) {
					View subChildView = subView.getChildAt(j);
					if (subChildView instanceof JsCountWebView) {
						JsCountWebView adWebView = (JsCountWebView) subChildView;
						adWebView.bridge.startTransition(adWebView, transition,
								this.getTransitionResult());
						break;
					}
				}
			} else {
				JsCountWebView adWebView = (JsCountWebView) subView;
				adWebView.bridge.startTransition(adWebView, transition,
						this.getTransitionResult());
			}
		}

		// A new view is detached from any old parent first, because a view can have only one
		// parent, then added centred at index 0, below the other children.
		if (!contains) {
			// ---需要添加个新的View
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			try {
				ViewParent viewParent = subView.getParent();
				if (viewParent != null) {
					((ViewGroup) viewParent).removeView(subView);
				}
				viewGroup.addView(subView, 0, params);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "adsmogolayout pushSubView err: "
						+ e);
			}
		}

		if (transition != 0) {
			// Transitions 1, 2, 9 and 10 animate the whole layout; all others animate the outgoing
			// and incoming views separately.
			if(transition!=9 && transition!=10 && transition!=1 && transition!=2){
				if (inAnimationView != null) {
					// Last RollAdView
					Animation nextOut = ((MobileLayout) viewGroup).createAnimation(inAnimationView, transition, false);
					previousSubView.clearAnimation();
					inAnimationView.startAnimation(nextOut);
				}
				if (subView != null) {
					Animation nextIn = ((MobileLayout) viewGroup).createAnimation(subView, transition, true);
					// The listener receives the outgoing view so it can act on it when the
					// incoming animation ends.
					nextIn.setAnimationListener(new AnimationEndListener(this, inAnimationView));
					subView.clearAnimation();
					subView.startAnimation(nextIn);
				}
			}else{
				Animation anim = ((MobileLayout) viewGroup).createAnimation(viewGroup, transition, true);
				viewGroup.clearAnimation();					
				((MobileAnimation) anim).setCloseListener(new RemoveOldViewTask(this, inAnimationView));
				anim.setAnimationListener(new AnimationEndListener(this, null));
				((MobileAnimation) anim).setFillAfter(true);
				transitioning = true;
				viewGroup.startAnimation(anim);
			}
		}

		L.d("AdsMOGO SDK", (new StringBuilder())
				.append("Added subview").toString());

		Extra extra = this.configCenter
				.adsMogoConfigDataList.getCurConfigData()
				.getExtra();

		// ---显示关闭按钮
		if ((extra.closeAdOn == 1
				&& this.configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD)
				|| (extra.closeAdOn == 1
						&& this.configCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD)) {
			try {
				Activity activity = this.activityReference.get();
				if (activity != null && closeIcon != null && subView != null
						&& viewGroup != null) {
					// ---能否取到广告View的尺寸
					boolean isTrueAdView = false;

					// The size comes from the arguments, else from the laid-out size, else from
					// the measured size; for example, 0×0 passed in with a 320×50 layout uses
					// 320×50.
					if (width > 100 && height > 20) {
						// do nothing!
					} else {
						// 取SubView的高宽做这个尺寸
						width = subView.getWidth();
						height = subView.getHeight();
						if (width > 100 && height > 20) {
							// do nothing
						} else {
							width = subView.getMeasuredWidth();
							height = subView.getMeasuredHeight();
						}
					}
					// Above 100×20 the container matches the ad exactly and is centred; otherwise
					// it spans the width and is aligned right of the ad, which is given id 10001
					// for that rule.
					if (width > 100 && height > 20) {
						isTrueAdView = true;
						this.adParams = null;
						this.adParams = new RelativeLayout.LayoutParams(width,
								height);
						this.adParams.addRule(
								RelativeLayout.CENTER_IN_PARENT,
								RelativeLayout.TRUE);
					} else {
						// 给SUBVIEW设成固定值
						subView.setId(10001);
						this.adParams = null;
						this.adParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						this.adParams.addRule(
								RelativeLayout.CENTER_IN_PARENT,
								RelativeLayout.TRUE);
						this.adParams.addRule(
								RelativeLayout.ALIGN_RIGHT, 10001);
					}
					// Takes the button out of the previous container before a new container is
					// built.
					if (closeContainer != null&&closeButton!=null) {
						closeContainer.removeView(closeButton);
					}
					if (isTrueAdView) {
						closeContainer = null;
						closeContainer = new RelativeLayout(activity);
						
						if(closeButtonParams==null){
							if (this.configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) 
							{
								// An 18 dp square pinned to the right edge; at density 2.0 this is
								// 36×36 px.
								closeButtonParams = new RelativeLayout.LayoutParams(
										(int) (18 * MobileScreenCalc.getDensity(activity)),
										(int) (18 * MobileScreenCalc.getDensity(activity)));
								closeButtonParams.addRule(
										RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
								closeButtonParams.setMargins(0, 0, 0, 0);	
							}else if(this.configCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD){
								closeButtonParams = new RelativeLayout.LayoutParams(
										(int) (18 * MobileScreenCalc.getDensity(activity)),
										(int) (18 * MobileScreenCalc.getDensity(activity)));
								closeButtonParams.addRule(
										RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
								closeButtonParams.setMargins(0, 0, 0, 0);	
							}
						}
						if(closeButton==null){
							closeButton = null;
							closeButton = new Button(activity);
							closeButton.setBackgroundDrawable(closeIcon);
						}else{
							// A reused button is detached by clearing its old parent, because
							// addView fails on a view that still has a parent.
							ViewParent viewParent = closeButton.getParent();
							if(viewParent!=null){
								((RelativeLayout)viewParent).removeAllViews();
							}
						}
						
						
						closeContainer.addView(closeButton, closeButtonParams);
					} else {
						closeContainer = null;
						// When no reliable size is known, a CloseAdView built around the ad view
						// takes the place of the plain button container.
						closeContainer = new CloseAdView(this,
								activity, 
								subView, 
								viewGroup, 
								activity
								);
					}

					// Added after the ad, so it is drawn above it.
					viewGroup.addView(closeContainer,
							this.adParams);
					this.setCloseButtonVisibility(VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		previousSubView = this.subView;
		// ---根据新的Delegate状态新启动更新时钟
		if (!(subView instanceof JsCountWebView)) {
			int subChildCount = subView.getChildCount();
			for (int i = 0; i < subChildCount; ++i) {
				View childView = subView.getChildAt(i);
				if (childView instanceof JsCountWebView) {
					JsCountWebView adWebView = (JsCountWebView) childView;
					adWebView.bridge.initThirtyMinutesRefreshTimer();
					break;
				}
			}
		} else {
			JsCountWebView adWebView = (JsCountWebView) subView;
			adWebView.bridge.initThirtyMinutesRefreshTimer();
		}

		// Without a core no refresh thread is started for the new view.
		if (this.core != null && subView != null) {
			RefreshThread refreshThread = new RefreshThread(this, subView);
			refreshThread.start();
		}

		// Closes the bridge transition that was opened before the view was added;
		// getTransitionResult is evaluated again for this call.
		if (transition != 0) {
			if (!(subView instanceof JsCountWebView)) {
				int subChildCount = subView.getChildCount();
				for (int i = 0; i < subChildCount; ++i) {
					View childView = subView.getChildAt(i);
					if (childView instanceof JsCountWebView) {
						JsCountWebView adWebView = (JsCountWebView) childView;
						adWebView.bridge.finishTransition(adWebView, transition,
								this.getTransitionResult());
						break;
					}
				}
			} else {
				JsCountWebView adWebView = (JsCountWebView) subView;
				adWebView.bridge.finishTransition(adWebView, transition,
						this.getTransitionResult());
			}
		}
	}

	@Override
	public void addMogoView(ViewGroup view, LayoutParams params) {
		this.addView(view, 0, params);
	}

	public final int getTransitionResult() {
		// 3 becomes a fresh random 0 or 1 on each call, 2 becomes 1, and other values pass through
		// unchanged.
		int transitionResult = this.configCenter
				.adsMogoConfigDataList.getCurConfigData().getExtra().transitionResult;
		if (transitionResult == 3) {
			transitionResult = Math.abs(new Random().nextInt()) % 2;
		} else if (transitionResult == 2) {
			transitionResult = 1;
		}
		return transitionResult;
	}

	@Override
	public void setCloseButtonVisibility(int visibility) {
		// With no button yet the flag keeps its value, and onInterceptTouchEvent also requires a
		// button before it tests a tap.
		if (closeButton != null) {
			closeButton.setVisibility(visibility);
			if (visibility == View.VISIBLE) {
				closeButtonVisible = true;
			} else {
				closeButtonVisible = false;
			}
		}
	}

	public final void closeMogoDialog() {
		if (this.mobileListener != null) {
			this.mobileListener
					.onCloseMogoDialog();
		}
	}

	@Override
	public WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	@Override
	public boolean getDownloadIsShowDialog() {
		return downloadIsShowDialog;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean getIsOtherSizes() {
		return isOtherSizes;
	}

	@Override
	public MobileConfigCenter getMobileConfigCenter() {
		return configCenter;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public boolean isGetinfoRefresh() {
		// True only while this layout and its activity are both still reachable and the activity
		// is not finishing; any exception gives false.
		boolean refresh = false;
		try {
			if (adsMogoLayoutReference != null && adsMogoLayoutReference.get() != null
					&& activityReference != null && activityReference.get() != null
					&& !activityReference.get().isFinishing()) {
				return true;
			}
			refresh = false;
		} catch (Exception e) {
		}
		return refresh;
	}

	@Override
	public void isReadyLoadAd() {
		L.d_developer("AdsMOGO SDK", "getInfo finish");
		// Queues the ready task, marks loading finished and notifies the listener before
		// updateAdViewState, which needs infoFinished set to start a refresh.
		ReadyLoadTask readyLoadTask = new ReadyLoadTask(this, this);
		this.scheduler.failsToSchedule(readyLoadTask, 0, TimeUnit.SECONDS);
		infoFinished = true;
		if (mobileListener != null) {
			mobileListener.onInitFinish();
		}
		this.updateAdViewState();
	}

	@Override
	public void isSplashNotGetInfo() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Extra extra = null;
		// Only ACTION_DOWN is examined, and the touch is never consumed here, so child views still
		// receive it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (adsMogoLayoutReference != null) {
				MobileLayout layout = null;
				try {
					layout = adsMogoLayoutReference.get();
					if (layout != null) {
						extra = layout.configCenter.adsMogoConfigDataList
								.getCurConfigData().getExtra();
					}
				} catch (Exception e) {
					extra = null;
				}
				if (extra != null && layout != null && extra.closeAdOn == 1
						&& closeButtonVisible && closeButton != null) {
					// ---判断按下的位置是否在关闭按钮内
					Rect buttonRect = new Rect();
					// Both rects are in screen coordinates; subtracting the layout's top-left
					// gives the button's bounds in the layout's own coordinates, as
					// event.getX/getY use. For example, a layout at (0,1000) with a button at
					// 684–720 × 1000–1036 gives local bounds 684–720 × 0–36.
					closeButton.getGlobalVisibleRect(buttonRect);
					Rect layoutRect = new Rect();
					layout.getGlobalVisibleRect(layoutRect);
					float top = buttonRect.top - layoutRect.top;
					float bottom = buttonRect.bottom - layoutRect.top;
					float left = buttonRect.left - layoutRect.left;
					float right = buttonRect.right - layoutRect.left;
					float x = event.getX();
					float y = event.getY();
					if (y >= top && y <= bottom && x >= left && x <= right) {
						boolean onCloseAd;
						if (mobileListener != null) {
							onCloseAd = mobileListener.onCloseAd();
						} else {
							onCloseAd = false;
						}
						// A listener returning true keeps the layout visible; no listener, or
						// false, hides it.
						if (!onCloseAd) {
							layout.setVisibility(View.GONE);
						}
						if (!(this.subView instanceof JsCountWebView)) {
							int subChildCount = this.subView.getChildCount();
							for (int i = 0; i < subChildCount; ++i) {
								View childView = this.subView.getChildAt(i);
								if (childView instanceof JsCountWebView) {
									((JsCountWebView) childView).bridge.onCloseClicked(onCloseAd);
									break;
								}
							}
						} else {
							((JsCountWebView) this.subView).bridge.onCloseClicked(onCloseAd);
						}
						// Returns before clickCurrentAd so a tap on the close button is not
						// counted as an ad click.
						return super.onInterceptTouchEvent(event);
					}
				}
			}
			if (core != null) {
				core.clickCurrentAd();
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		this.windowFocused = hasWindowFocus;
		L.d("AdsMOGO SDK", "layout onWindowFocusChanged");
		this.updateAdViewState();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		L.d("AdsMOGO SDK", "layout onWindowVisibilityChanged");
		// Each of these three callbacks updates one flag and then re-evaluates whether rotation
		// should run.
		this.windowVisible = (visibility == View.VISIBLE);
		this.updateAdViewState();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		L.d("AdsMOGO SDK", "layout onVisibilityChanged");
		// Also fires when an ancestor's visibility changes, and then records that ancestor's new
		// visibility.
		this.adViewVisible = (visibility == View.VISIBLE);
		this.updateAdViewState();
		super.onVisibilityChanged(changedView, visibility);
	}

	public void clearThread() {
		L.d("AdsMOGO SDK", "Thread Is Cleaning");
		if (scheduler != null) {
			// Stops queued config and refresh tasks, then finishes the core's adapters and drops
			// the core so it can be collected.
			this.scheduler.shutdown();
			this.scheduler.cancelAll();
		}

		if (this.core != null) {
			this.core.finishAllAdapters();
			this.core.destroyThirtyMinutesRefresh();
			this.core = null;
		}

		CacheCleaner.cleanConfigsByName();
	}

	public boolean isADEnable() {
		return adEnabled;
	}

	public void setADEnable(boolean enable) {
		// Instance-level switch, unlike the static setAllADEnable; it goes through the overridden
		// setVisibility below.
		adEnabled = enable;
		if (adEnabled) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		L.d("AdsMOGO SDK", "adsmogoLayout setVisibility"
				+ visibility);
		// Stops any running layout animation, including a fill-after transition, before the
		// visibility change.
		clearAnimation();
		super.setVisibility(visibility);
	}

	/**
	 * Works only in the case updateAdViewState skips, manual mode with cycleTime of at least
	 * 30000, and only when config is loaded, no rotation is running and all flags hold.
	 */
	public void refreshAd() {
		try {
			if (!infoFinished) {
				L.e("AdsMOGO SDK",
						"getInfoFinishFlag is false,call refreshAd fail");
				return;
			}
			if ((this.configCenter != null && this.configCenter
					.isManualRefresh())
					&& (this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime >= 30000)) {
				if (core == null || core.rotateStopped) {
					if (this.windowFocused && this.windowVisible
							&& this.adViewVisible
							&& this.activityActive && this.infoFinished) {
						RefreshRunnable refreshAd = new RefreshRunnable(this);
						this.handler.post(refreshAd);
						L.i("AdsMOGO SDK", "Banner call refreshAd success");
					} else {
						L.e("AdsMOGO SDK", "windowFocusChangedFlag:"
								+ windowFocused + ",activityStateFlag:"
								+ activityActive + ",windowVisibilityFlag:"
								+ windowVisible + ",adViewVisibilityFlag:"
								+ adViewVisible + ",getInfoFinishFlag:"
								+ infoFinished + ", call refreshAd fail");
						return;
					}
				} else {
					L.e("AdsMOGO SDK", "Banner is requesting, call refreshAd fail");
				}
			} else {
				L.e("AdsMOGO SDK",
						"Banner is not ManualRefresh mode,call refreshAd fail");
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"Banner refreshAd Exception:" + e.getMessage());
		}
	}
}
