/*
 * Hosts one of three screens chosen in onCreate from the launching intent: an ad landing page in
 * an AdWebView, a full-screen landscape interstitial video described by an S2sVideoAdInfo extra,
 * or a plain WebView with a bottom bar of back, forward, refresh/stop, share and close buttons. Ad
 * listeners and the ad entity are static, so callers set them before the activity starts, and
 * closeBrowser clears them. In the plain mode, a click key from the extras links the page to a
 * MobileAdapter held in shared registries: the adapter is told when the page completes or the
 * screen is destroyed, and its registry entries are removed. The static helpers below are called
 * with the activity by the page, chrome and touch listener classes to swap bar icons as loading
 * starts and ends.
 */
package gg.branoza.mobile.av;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.ActivityClickRegistry;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.encryption.MD5;
import gg.branoza.mobile.itl.InterstitialClickMap;
import gg.branoza.mobile.model.obj.S2sVideoAdInfo;
import gg.branoza.mobile.splash.MobileSplash;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileUtilTool;
import gg.branoza.mobile.ycm.android.ads.base.AdEntity;
import gg.branoza.mobile.ycm.android.ads.base.RecordThread;
import gg.branoza.mobile.ycm.android.ads.conListener.AdBannerLaunchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdFsLaunchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdVideoLaunchListener;
import gg.branoza.mobile.ycm.android.ads.controller.AdBaseController;
import gg.branoza.mobile.ycm.android.ads.listener.OnLandingPageListener;
import gg.branoza.mobile.ycm.android.ads.util.EncryptUtil;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;
import gg.branoza.mobile.ycm.android.ads.util.Utils;
import gg.branoza.mobile.ycm.android.ads.views.AdWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also registered as the AdWebView download listener, so APK links on the landing page go to
 * onDownloadStart instead of the page.
 */
public class MobileWebView extends Activity implements DownloadListener{
	/**
	 * Read from the "promptInstall" extra in plain mode and defaults to 0 when the extra is
	 * absent.
	 */
	int promptInstall = 0;
	/**
	 * True from showLoadingAnimation until one of the update*NavigationButtons helpers runs at
	 * page end.
	 */
	boolean loading = false;
	/**
	 * Makes notifyPageComplete report to the adapter at most once, even when the page client, the
	 * delayed close task and handleScheme all reach it.
	 */
	private boolean completed = false;
	
	WebView webView;
	FrameLayout customViewContainer;
	View customView;
	LinearLayout barLayout;
	MobileAdapter adapter;
	/**
	 * Supplied when a page goes full screen; closeBrowser calls its onCustomViewHidden after
	 * removing customView.
	 */
	WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Stopped and dropped in closeBrowser.
	 */
	RecordThread recordThread;
	String downloadUrl;
	String redirectUrl;
	String imageUrl;
	String packageName;
	String title;
	String link;
	/**
	 * Key under which InterstitialClickMap holds the adapter for this video; onCreate finishes the
	 * activity when it is empty, and onDestroy removes the entry.
	 */
	String interstitialSendCount;
	
	/**
	 * Click key from the "sendClickSingleton" extra; it is looked up in ActivityClickRegistry on
	 * start and in ClickRegistry on completion and on destroy.
	 */
	private String clickSingleton;
	
	boolean isSplash = false;
	ImageView pauseButton;
	ImageView backButton;
	ImageView nextButton;
	RelativeLayout refreshContainer;
	ImageView animView;
	
	LoadingDialog loadingDialog;
	
	/**
	 * FOR VIDEO INTERSTITIAL 
	 */
	AdVideoView videoView = null;
	TextView videoTitleView = null;
	ImageView closeButton = null;
	boolean started = false;
	/**
	 * -2 means focus was never lost, so onWindowFocusChanged will not restart the video; a value
	 * of 0 or more is a paused position in milliseconds, and -1 means that position was already
	 * restored.
	 */
	private int savedPosition = -2;
	boolean paused = false;
	
	/**
	 * Matches one character from the CJK Unified Ideographs range 4E00–9FA5; playVideo
	 * percent-encodes such characters in the video URL before parsing it.
	 */
	private String chinesePattern = "[\\u4e00-\\u9fa5]";
	
	/**
	 * 底栏背景条
	 */
	private BitmapDrawable barBackground, barBackgroundPressed;
	
	boolean showBar = true;
	
	/**
	 * Local cache file for the interstitial video; it stays empty when the ad gives no file
	 * extension.
	 */
	public String videoPath = "";
	
	/**
	 * Schedules the DelayedCloseTask in plain mode; cancelTimer and notifyPageComplete cancel it
	 * so that it cannot fire after the page completed.
	 */
	private Timer timer;
	
	Handler uiHandler = new Handler();
	
	/**
	 * Created in custom mode before LoadThread starts, so the thread always finds a UiHandler to
	 * post to.
	 */
	Handler handler;
	
	private S2sVideoAdInfo s2sData;
	
	/**
	 * video interstitial mode
	 */
	private boolean isInterstitial = false;
	
	private FrameLayout frameRoot;
	
	/**
	 * Static, so it holds the last launch's "isopenweb" value; while it is true,
	 * AdBaseController.browserView points at this activity until closeBrowser clears it.
	 */
	private static boolean openWeb = false;
	private boolean isCustomWeb = false;
	/**
	 * Defaults to true, but in custom mode onCreate overwrites it with the "istransparent" extra,
	 * which reads false when absent, whenever the intent has extras.
	 */
	private boolean transparent = true;
	private FrameLayout webContainer;
	private RelativeLayout contentLayout;
	AdWebView adWebView;
	private FrameLayout webFrame;
	private String downloadTrack;
	/**
	 * Tries the class-path copy under the package assets folder first and falls back to
	 * MobileUtilTool.openAssetStream. An IOException is printed and yields null.
	 */
	private BitmapDrawable loadAsset(String fileName) {
		BitmapDrawable bitmap = null;
		try {
			InputStream isTemp = getClass().getResourceAsStream("/gg/branoza/mobile/assets/"+fileName);
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(MobileWebView.this, fileName);
			}
			bitmap = new BitmapDrawable(isTemp);
			isTemp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Sizes in dp, multiplied by the display density in onCreate for the custom mode; at density
	 * 1.5, 48 becomes 72, and the int assignment drops any fraction.
	 */
	private int barWidth = 48, barHeight = 48;
	
	/**
	 * Stacks a hidden pressed-state image behind the button in a RelativeLayout. The image gets
	 * the given id, so the static press helpers can find it again through
	 * barLayout.findViewById(buttonId + 7).
	 */
	private RelativeLayout makeButtonLayout(View btn, int id) {
		RelativeLayout rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rllp.addRule(RelativeLayout.CENTER_IN_PARENT);

		ImageView imageView = new ImageView(this);
		imageView.setId(id);
		imageView.setVisibility(View.GONE);
		imageView.setBackgroundDrawable(barBackgroundPressed);

		rl.addView(imageView, rllp);
		rl.addView(btn, rllp);
		return rl;
	}
	/**
	 * 设置底栏的按钮和样式
	 */
	private void setupBar(LinearLayout bar, LinearLayout.LayoutParams llp) {
		double padding;
		padding = MobileScreenCalc.convertToScreenPixels(8, MobileScreenCalc
				.getDensity(this));

		try {
			/**
			 * 初始化可用的图标资源
			 */
			InputStream isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_bgimg.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(MobileWebView.this,
						"webview_bar_bgimg.png");
			}
			barBackground = new BitmapDrawable(isTemp);
			isTemp.close();

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_bgimg_prs.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_bgimg_prs.png");
			}
			barBackgroundPressed = new BitmapDrawable(isTemp);
			isTemp.close();

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_back_grey.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_back_grey.png");
			}
			BitmapDrawable backIcon = new BitmapDrawable(isTemp);
			isTemp.close();

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_next_grey.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_next_grey.png");
			}
			BitmapDrawable nextIcon = new BitmapDrawable(isTemp);
			isTemp.close();

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_pause.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_pause.png");
			}
			BitmapDrawable pauseIcon = new BitmapDrawable(isTemp);
			isTemp.close();

			// Twelve frames for the loading spinner shown in the refresh slot while a page loads.
			BitmapDrawable refreshIcon1 = loadAsset("button_refresh_1.png"), refreshIcon2 = loadAsset("button_refresh_2.png"), 
			refreshIcon3 = loadAsset("button_refresh_3.png"), refreshIcon4 = loadAsset("button_refresh_4.png"), 
			refreshIcon5 = loadAsset("button_refresh_5.png"), refreshIcon6 = loadAsset("button_refresh_6.png"), 
			refreshIcon7 = loadAsset("button_refresh_7.png"), refreshIcon8 = loadAsset("button_refresh_8.png"),
			refreshIcon9 = loadAsset("button_refresh_9.png"), refreshIcon10 = loadAsset("button_refresh_10.png"), 
			refreshIcon11 = loadAsset("button_refresh_11.png"), refreshIcon12= loadAsset("button_refresh_12.png");

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_share.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_share.png");
			}
			BitmapDrawable shareIcon = new BitmapDrawable(isTemp);
			isTemp.close();

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_close.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_close.png");
			}
			BitmapDrawable closeIcon = new BitmapDrawable(isTemp);
			isTemp.close();

			// 返回
			backButton = new ImageView(this);
			backButton.setId(1);
			backButton.setImageDrawable(backIcon);
			// Only vertical padding is set; the weight in llp spreads the buttons across the bar
			// width.
			backButton.setPadding(0, (int) padding, 0, (int) padding);

			// 向前
			nextButton = new ImageView(this);
			nextButton.setId(2);
			nextButton.setImageDrawable(nextIcon);
			nextButton.setPadding(0, (int) padding, 0, (int) padding);

			// 暂停
			pauseButton = new ImageView(this);
			pauseButton.setImageDrawable(pauseIcon);
			pauseButton.setVisibility(View.GONE);

			// 刷新
			refreshContainer = new RelativeLayout(this);
			// The id 6 links the container to its pressed image 13. The tag holds the slot state
			// for ButtonTouchListener: it is 6 while loading and becomes 3 once the page has
			// loaded.
			refreshContainer.setId(6);
			refreshContainer.setTag(6);

			animView = new ImageView(this);
			AnimationDrawable webLoadAnim = new AnimationDrawable();
			webLoadAnim.addFrame(refreshIcon1, 120);
			webLoadAnim.addFrame(refreshIcon2, 120);
			webLoadAnim.addFrame(refreshIcon3, 120);
			webLoadAnim.addFrame(refreshIcon4, 120);
			webLoadAnim.addFrame(refreshIcon5, 120);
			webLoadAnim.addFrame(refreshIcon6, 120);
			webLoadAnim.addFrame(refreshIcon7, 120);
			webLoadAnim.addFrame(refreshIcon8, 120);
			webLoadAnim.addFrame(refreshIcon9, 120);
			webLoadAnim.addFrame(refreshIcon10, 120);
			webLoadAnim.addFrame(refreshIcon11, 120);
			webLoadAnim.addFrame(refreshIcon12, 120);
			// Twelve frames at 120 ms each give a 1440 ms cycle, repeated until the view is
			// hidden.
			webLoadAnim.setOneShot(false);
			animView.setImageDrawable(webLoadAnim);
			RelativeLayout.LayoutParams animParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			animParam.setMargins(0, (int) padding, 0, (int) padding);
			refreshContainer.addView(animView, animParam);
			// The pause button is added after the spinner, so it is drawn on top. Only one of the
			// two is visible at any time, and the load helpers swap them.
			refreshContainer.addView(pauseButton, animParam);
			refreshContainer.setOnTouchListener(new ButtonTouchListener(this));

			// 共享
			ImageView shareButton = new ImageView(this);
			shareButton.setId(4);
			shareButton.setImageDrawable(shareIcon);
			shareButton.setOnTouchListener(new ButtonTouchListener(this));
			shareButton.setPadding(0, (int) padding, 0, (int) padding);

			// 关闭
			ImageView closeButton = new ImageView(this);
			closeButton.setId(5);
			closeButton.setImageDrawable(closeIcon);
			closeButton.setOnTouchListener(new ButtonTouchListener(this));
			closeButton.setPadding(0, (int) padding, 0, (int) padding);

			bar.setBackgroundDrawable(barBackground);
			// Pressed-image ids are the button ids plus 7: back 1→8, next 2→9, refresh container
			// 6→13, share 4→11, close 5→12.
			bar.addView(makeButtonLayout(backButton, 8), llp);
			bar.addView(makeButtonLayout(nextButton, 9), llp);
			bar.addView(makeButtonLayout(refreshContainer, 13), llp);
			bar.addView(makeButtonLayout(shareButton, 11), llp);
			bar.addView(makeButtonLayout(closeButton, 12), llp);
			this.barLayout = bar;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the ad entity when it is not null.
	 * @param entity
	 */
	
	public static void setAdEntity(AdEntity entity) {
		if (entity != null) {
			MobileWebView.adEntity = entity;
		}
	}
	/**
	 * FOR AD 
	 */
	static AdEntity adEntity;
	/**
	 * The three launch listeners are told when the landing page is parsed in onCreate and when it
	 * closes in closeBrowser, which then clears them so that the next launch needs them set again.
	 */
	private static AdBannerLaunchListener bannerListener;
	public static final void setBannerListener(AdBannerLaunchListener listener) {
		bannerListener = listener;
	}
	private static AdFsLaunchListener fsListener;
	public static final void setFsListener(AdFsLaunchListener listener) {
		fsListener = listener;
	}
	
	private static AdVideoLaunchListener videoListener;
	public static final void setVideoListener(AdVideoLaunchListener listener) {
		videoListener = listener;
	}
	/**
	 * Static setter only; nothing in this class reads it.
	 */
	static OnLandingPageListener landingPageListener;
	public static void setLandingPageListener(OnLandingPageListener listener) {
		landingPageListener = listener;
	}
	
	/**
	 * Shows the pressed background behind the bar button with the given id.
	 */
	static void showPressedBackground(MobileWebView activity, int id) {
		if (activity.barLayout != null) {
			// the pressed background carries the button's id plus 7
			View pressedView = activity.barLayout.findViewById(id + 7);
			if (pressedView != null) {
				pressedView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Opens the loading dialog's share view anchored to the bar with the current link, and does
	 * nothing when the dialog was never created.
	 */
	static void showShareWindow(MobileWebView activity) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.showAt(activity.barLayout, activity.link);
		}
	}
	
	/**
	 * Fades out the pressed background behind the bar button with the given id.
	 */
	static void hidePressedBackground(MobileWebView activity, int id) {
		if (activity.barLayout != null) {
			View pressedView = activity.barLayout.findViewById(id + 7);
			if (pressedView != null) {
				PressAnimationListener animListener = new PressAnimationListener(activity, pressedView);
				ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setInterpolator(new AccelerateInterpolator());
				scaleAnim.setAnimationListener(animListener);
				AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
				AnimationSet animSet = new AnimationSet(true);
				animSet.addAnimation(scaleAnim);
				animSet.addAnimation(alphaAnim);
				animSet.setDuration(300L);
				pressedView.startAnimation(animSet);
			}
		}
	}
	
	/**
	 * Updates the bar buttons after the page of the plain web view finished loading.
	 */
	static void updateNavigationButtons(MobileWebView activity) {
		try {
			activity.loading = false;
			InputStream isTemp;
			if (activity.webView.canGoBack()) {
				isTemp = activity.getClass().getResourceAsStream(
						"/gg/branoza/mobile/assets/webview_bar_back.png");
				if (isTemp == null) {
					isTemp = MobileUtilTool.openAssetStream(activity,
							"webview_bar_back.png");
				}
				activity.backButton.setImageDrawable(new BitmapDrawable(isTemp));
				isTemp.close();
				activity.backButton.setOnTouchListener(new ButtonTouchListener(activity));
			} else {
				isTemp = activity.getClass().getResourceAsStream(
						"/gg/branoza/mobile/assets/webview_bar_back_grey.png");
				if (isTemp == null) {
					isTemp = MobileUtilTool.openAssetStream(activity,
							"webview_bar_back_grey.png");
				}
				activity.backButton.setImageDrawable(new BitmapDrawable(isTemp));
				isTemp.close();
				activity.backButton.setOnTouchListener(null);
			}
			if (activity.webView.canGoForward()) {
				isTemp = activity.getClass().getResourceAsStream(
						"/gg/branoza/mobile/assets/webview_bar_next.png");
				if (isTemp == null) {
					isTemp = MobileUtilTool.openAssetStream(activity,
							"webview_bar_next.png");
				}
				activity.nextButton.setImageDrawable(new BitmapDrawable(isTemp));
				isTemp.close();
				activity.nextButton.setOnTouchListener(new ButtonTouchListener(activity));
			} else {
				isTemp = activity.getClass().getResourceAsStream(
						"/gg/branoza/mobile/assets/webview_bar_next_grey.png");
				if (isTemp == null) {
					isTemp = MobileUtilTool.openAssetStream(activity,
							"webview_bar_next_grey.png");
				}
				activity.nextButton.setImageDrawable(new BitmapDrawable(isTemp));
				isTemp.close();
				activity.nextButton.setOnTouchListener(null);
			}
			isTemp = activity.getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_refresh.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(activity,
						"webview_bar_refresh.png");
			}
			activity.pauseButton.setImageDrawable(new BitmapDrawable(isTemp));
			isTemp.close();
			activity.pauseButton.setVisibility(View.VISIBLE);
			activity.animView.setVisibility(View.GONE);
			// Tag 3 marks the slot as loaded, so the same ButtonTouchListener class can tell a
			// refresh tap from a stop tap.
			activity.refreshContainer.setTag(3);
			activity.refreshContainer.setOnTouchListener(new ButtonTouchListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates the bar buttons after the page of the ad web view finished loading.
	 */
	static void updateAdNavigationButtons(MobileWebView activity) {
		try {
			activity.loading = false;
			InputStream isTemp;
			if (activity.adWebView.canGoBack()) {
				isTemp = activity.getClass().getResourceAsStream(
						"/gg/branoza/mobile/assets/webview_bar_back.png");
				if (isTemp == null) {
					isTemp = MobileUtilTool.openAssetStream(activity,
							"webview_bar_back.png");
				}
				activity.backButton.setImageDrawable(new BitmapDrawable(isTemp));
				isTemp.close();
				activity.backButton.setOnTouchListener(new ButtonTouchListener(activity));
			} else {
				isTemp = activity.getClass().getResourceAsStream(
						"/gg/branoza/mobile/assets/webview_bar_back_grey.png");
				if (isTemp == null) {
					isTemp = MobileUtilTool.openAssetStream(activity,
							"webview_bar_back_grey.png");
				}
				activity.backButton.setImageDrawable(new BitmapDrawable(isTemp));
				isTemp.close();
				activity.backButton.setOnTouchListener(null);
			}
			if (activity.adWebView.canGoForward()) {
				isTemp = activity.getClass().getResourceAsStream(
						"/gg/branoza/mobile/assets/webview_bar_next.png");
				if (isTemp == null) {
					isTemp = MobileUtilTool.openAssetStream(activity,
							"webview_bar_next.png");
				}
				activity.nextButton.setImageDrawable(new BitmapDrawable(isTemp));
				isTemp.close();
				activity.nextButton.setOnTouchListener(new ButtonTouchListener(activity));
			} else {
				isTemp = activity.getClass().getResourceAsStream(
						"/gg/branoza/mobile/assets/webview_bar_next_grey.png");
				if (isTemp == null) {
					isTemp = MobileUtilTool.openAssetStream(activity,
							"webview_bar_next_grey.png");
				}
				activity.nextButton.setImageDrawable(new BitmapDrawable(isTemp));
				isTemp.close();
				activity.nextButton.setOnTouchListener(null);
			}
			isTemp = activity.getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_refresh.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(activity,
						"webview_bar_refresh.png");
			}
			activity.pauseButton.setImageDrawable(new BitmapDrawable(isTemp));
			isTemp.close();
			activity.pauseButton.setVisibility(View.VISIBLE);
			activity.animView.setVisibility(View.GONE);
			activity.refreshContainer.setTag(3);
			activity.refreshContainer.setOnTouchListener(new ButtonTouchListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the loading animation in place of the refresh button.
	 */
	static void showLoadingAnimation(MobileWebView activity) {
		try {
			activity.loading = true;
			activity.pauseButton.setVisibility(View.GONE);
			activity.animView.setVisibility(View.VISIBLE);
			// The drawable is the AnimationDrawable set in the bar setup; the cast relies on that.
			if (activity.animView.getDrawable() != null) {
				((AnimationDrawable) activity.animView.getDrawable()).start();
			}
			activity.refreshContainer.setTag(6);
			activity.refreshContainer.setOnTouchListener(new ButtonTouchListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Copies the URL body to the given path in 1 KB chunks, with 30-second connect and read
     * timeouts. It returns true only when the whole copy and both closes succeed; any IOException
     * is printed and gives false.
     */
    public static boolean downloadFile(String sUrl, String sSaveFilePath) {  
    	boolean ret = false;
        try {
			URL url = new URL(sUrl);  
			HttpURLConnection urlConn = (HttpURLConnection) url  
			        .openConnection();  
			urlConn.setConnectTimeout(30 * 1000);  
			urlConn.setReadTimeout(30 * 1000);  
			urlConn.setDoInput(true);  
			urlConn.connect();  
			InputStream is = urlConn.getInputStream();  
			OutputStream os = new FileOutputStream(sSaveFilePath);  
			
			byte[] bt = new byte[1024];  
			int nRead = 0;  
			// read returns -1 at end of stream, which ends the loop.
			while ((nRead = is.read(bt)) > 0) {  
			    os.write(bt, 0, nRead);  
			}  
			os.close();  
			is.close();  
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
        return ret;
    }  
	
	final int handleScheme(String url) {
		int ret = 0;
		if (url.startsWith("tel:")) {
			try {
				Intent i = new Intent(Intent.ACTION_DIAL,
						Uri.parse(url));
				startActivity(i);
				// The screen closes once the dialer opens, so no blank page stays behind it.
				finish();
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "open tel err:" + e);
			}
		} else if (url.contains("market://")) {
			Uri uri = Uri.parse(url);
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
	        final PackageManager manager = getPackageManager();
	        final List<ResolveInfo> list = manager.queryIntentActivities(marketIntent, 0);
	        // Checking for a resolving activity first avoids an ActivityNotFoundException; with no
	        // store installed, a toast is shown and the method still returns 0.
	        if(list.size() > 0) {
	            startActivity(marketIntent);
	        } else {
                Toast.makeText(this, "无可用市场", 200).show();
	        }
		} else if ((url.startsWith("http:") && url.toLowerCase()
				.endsWith(".mp3"))
				|| (url.startsWith("http:") && url.toLowerCase()
						.endsWith(".mp4"))) {
			if (url.toLowerCase().endsWith(".mp3")) {
				Intent intent;
				try {
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri2 = Uri.parse(url);
					intent.setDataAndType(uri2, "audio/*");
					startActivity(intent);
				} catch (Exception e) {
					L
							.e("AdsMOGO SDK", "splash startActivity err(mp3):" + e);
				}
			} else if (url.toLowerCase().endsWith(".mp4")) {
				Intent intent;
				try {
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri2 = Uri.parse(url);
					intent.setDataAndType(uri2, "video/*");
					startActivity(intent);
				} catch (Exception e) {
					L
							.e("AdsMOGO SDK", "splash startActivity err(mp4):" + e);
				}
			}
		} else {
			// Any other scheme, including https media links, is left for the WebView.
			ret = -1;
		}
		return ret;
	}

	/**
	 * Each call starts a new StartRecordThread for the given download URL; synchronized only
	 * serialises the starts.
	 */
	final synchronized void startRecordThread(String durl) {
		StartRecordThread srt = new StartRecordThread(this, durl);
		srt.start();
	}
	/**
	 * 初始化webview
	 */
	private void initWebView() {
		webView.setWebViewClient(new PageClient(this));
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		link = bundle.getString("link");
		// The adapter is taken from ActivityClickRegistry here, while notifyPageComplete and
		// onDestroy use ClickRegistry with the same key.
		if (!TextUtils.isEmpty((clickSingleton = bundle.getString("sendClickSingleton")))) {
			ActivityClickRegistry.ensureMap();
			if (ActivityClickRegistry.getAdapterMap().containsKey(clickSingleton)) {
				adapter = ActivityClickRegistry.getAdapterMap().get(clickSingleton);
				if (adapter != null) {
					adapter.openMogoBrowser();
				}
			}
		}
		// Only non-splash launches read the download, redirect, image, package and install-prompt
		// extras.
		isSplash = bundle.getBoolean("isSplash", false);
		title = bundle.getString("mogo_title");
		// A missing "mogo_title" falls back to "APK".
		if (TextUtils.isEmpty(title)) {
			title = "APK";
		}
		
		if (!isSplash) {
			L.d("AdsMOGO SDK", "adsmogowebview :　mogo public webview ");
			downloadUrl = bundle.getString("durl");
			redirectUrl = bundle.getString("rurl");
			imageUrl = bundle.getString("iurl");
			packageName = bundle.getString("pkg");
			promptInstall = bundle.getInt("promptInstall", 0);
		} else {
			L.d("AdsMOGO SDK", "adsmogowebview :　mogo splash webview ");
		}
		
		// With a click key, a DelayedCloseTask runs after 2000 ms unless notifyPageComplete
		// cancels it first; any earlier timer is cancelled so that only one stays scheduled.
		if (!TextUtils.isEmpty(clickSingleton)) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			timer.schedule(new DelayedCloseTask(this), 2000);
		}
		
		// A handled scheme counts as a completed page: the adapter is notified and the screen
		// finishes before any WebView setup.
		if (handleScheme(link) != -1) {
			notifyPageComplete();
			finish();
		} else {
			webView.setDownloadListener(new WebDownloadListener(this));
			webView.setWebChromeClient(new ChromeClient(this));
			WebSettings settings = webView.getSettings();
			settings.setUseWideViewPort(true);
			settings.setJavaScriptEnabled(true);
			// API 8 and later use setPluginState. Older levels call setPluginsEnabled by
			// reflection, so the call compiles against newer SDKs, and any reflection failure is
			// printed and ignored.
			if (Build.VERSION.SDK_INT >= 8) {
				settings.setPluginState(WebSettings.PluginState.ON);
			} else {
				try {
					Class<?> settingsClass = settings.getClass();

					// 得到webview中 public void setPluginsEnabled(boolean flag)的函数引用
					Method pluginEnable = settingsClass.getMethod(
							"setPluginsEnabled", boolean.class);

					pluginEnable.invoke(settings, true);
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}
			
			settings.setSupportZoom(true);   
			settings.setBuiltInZoomControls(true); 
			
			MobileUtilTool.disableZoomControls(settings, webView);
			
			// Starts at 25% scale so a wide page first shows zoomed out; zoom stays enabled while
			// MobileUtilTool.disableZoomControls handles the on-screen controls.
			webView.setInitialScale(25);
	        webView.loadUrl(link);
		}
	}
	
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Always cancels the delayed close timer, then, the first time only, removes the adapter from
	 * ClickRegistry and calls its onPageComplete.
	 */
	final void notifyPageComplete() {
		cancelTimer();
		
		if (!completed) {
			completed = true;
			if (!TextUtils.isEmpty(clickSingleton)) {
				ClickRegistry.ensureMap();
				// The adapter is removed before the call, so a later onDestroy finds no entry left
				// to remove.
				if (ClickRegistry.getAdapterMap().containsKey(clickSingleton)) {
					final MobileAdapter singletonObject = ClickRegistry.getAdapterMap().remove(clickSingleton);
					singletonObject.onPageComplete();
				}
			}
		}
	}
	
	/**
	 * FOR NEW VIDEO INTERSTITIAL PLAY
	 */
	private void playVideo() {
		String url2 = s2sData.getVideoUrl();
		// Each CJK character found is replaced everywhere with its UTF-8 percent form, so "中"
		// becomes "%E4%B8%AD"; groupCount is 0, so the inner loop runs once per match.
		Matcher matcher = Pattern.compile(chinesePattern).matcher(url2);
		while (matcher.find()) {
			for (int i = 0; i <= matcher.groupCount(); i++) {
				try {
					url2 = url2.replaceAll(matcher.group(i),
							URLEncoder.encode(matcher.group(i), "utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Uri uri = Uri.parse(url2);
		videoTitleView = new TextView(this);
		videoTitleView.setVisibility(View.GONE);
		videoTitleView.setBackgroundColor(Color.argb(100, 128, 155, 173));
		videoTitleView.setTextColor(Color.WHITE);
		
		// The close button exists only when getVideoClosable returns 1; the visibility code
		// elsewhere checks it for null.
		if (s2sData.getVideoClosable() == 1) {
			closeButton = new ImageView(this);
			closeButton.setVisibility(View.GONE);
			try {
				InputStream isTemp = getClass().getResourceAsStream(
						"/gg/branoza/mobile/assets/mg_fullad_close.png");
				if (isTemp == null) {
					isTemp = MobileUtilTool.openAssetStream(this,
							"mg_fullad_close.png");
				}
				BitmapDrawable closeIcon = new BitmapDrawable(isTemp);
				isTemp.close();
				closeButton.setBackgroundDrawable(closeIcon);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			closeButton.setOnClickListener(new CloseButtonClickListener(this));
		}
		
		videoView = new AdVideoView(this);
		RelativeLayout mainContainer = new RelativeLayout(this);
		
		MediaController mediaController = new MediaController(this);
		/**
		 * hide default controller
		 */
		mediaController.hide();
		// With a file extension, the video is cached under a fixed external-storage folder, and
		// the file name comes from MD5.MD5Encode of the encoded URL, so the same URL maps to the
		// same file on later plays.
		if (!TextUtils.isEmpty(s2sData.getVideoExt())) {
			File myFilePath = new File("/sdcard/MOGO_VIDEO");
			if (!myFilePath.exists()) {
				myFilePath.mkdir();
			}
			
			videoPath = "/sdcard/MOGO_VIDEO/" + MD5.MD5Encode(url2) + "."
					+ s2sData.getVideoExt();
			if (!new File(videoPath).exists()) {
				videoView.setVideoURI(uri);
				/**
				 * stream now and download the file for later plays
				 */
				new Thread(new DownloadRunnable(this, url2, videoPath)).start();
			} else {
				videoView.setVideoPath(videoPath);
			}
		} else {
			videoView.setVideoURI(uri);
		}
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		
		RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		titleLayoutParam.setMargins(0, 2, 2, 0);
	
		RelativeLayout.LayoutParams closeLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeLayoutParam.setMargins(0, 0, 0, 0);
		
		// Children added later draw on top, so the close button and the title sit above the video.
		mainContainer.addView(videoView);
		if (closeButton != null) {
			mainContainer.addView(closeButton, closeLayoutParam);
		}
		mainContainer.addView(videoTitleView, titleLayoutParam);
		setContentView(mainContainer);
	}
	
	/**
	 * Builds the ad landing page web view.
	 */
	private void initCustomWebView() {
    	Display mDisplay = getWindowManager().getDefaultDisplay();  
        mDisplay.getWidth();  
        mDisplay.getHeight();  
        
    	if(contentLayout == null){
    		contentLayout = new RelativeLayout(this.getApplicationContext());
    		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
    				FrameLayout.LayoutParams.MATCH_PARENT,
    				FrameLayout.LayoutParams.MATCH_PARENT);
    		contentLayout.setLayoutParams(param);
    		frameRoot.addView(contentLayout);
    		setContentView(frameRoot);
    	}
    	
    	if(adWebView == null){
    		adWebView = new AdWebView(this);
    		// On API 11 and later, a software layer is set by reflection, so the transparent
    		// background is drawn; if that fails, the default layer stays.
    		if (transparent) {
				if(Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 11){
					try {
						Method method = adWebView.getClass().getMethod("setLayerType",int.class,Paint.class);
						Field field = View.class.getField("LAYER_TYPE_SOFTWARE");
						method.invoke(adWebView, field.getInt(View.class),null);
					} catch (Exception e) {
						// software layer not available, keep the default
					}
				}
				adWebView.setBackgroundColor(Color.TRANSPARENT);
			}
    		WebSettings settings = adWebView.getSettings();
    		settings.setJavaScriptEnabled(true);
    		settings.setUseWideViewPort(true);
    	    settings.setLoadWithOverviewMode(true);
    		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    		adWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    		
    		webContainer = new FrameLayout(this);
    		FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(
    				FrameLayout.LayoutParams.MATCH_PARENT,
    				FrameLayout.LayoutParams.MATCH_PARENT);
    		webContainer.setLayoutParams(param2);
    		
    		customViewContainer = new FrameLayout(this);
    		FrameLayout.LayoutParams param3 = new FrameLayout.LayoutParams(
    				FrameLayout.LayoutParams.MATCH_PARENT,
    				FrameLayout.LayoutParams.MATCH_PARENT);
    		customViewContainer.setLayoutParams(param3);
    		customViewContainer.setVisibility(View.GONE);
    		
    		// customViewContainer is added before the web layout, so it sits beneath it in the
    		// FrameLayout and starts hidden.
    		webContainer.addView(customViewContainer);
    		
    		LinearLayout layout = new LinearLayout(this);
    		FrameLayout.LayoutParams param9 = new FrameLayout.LayoutParams(
    				FrameLayout.LayoutParams.MATCH_PARENT,
    				FrameLayout.LayoutParams.MATCH_PARENT);
    		layout.setLayoutParams(param9);
    		
    		webFrame = new FrameLayout(this);
    		LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.MATCH_PARENT,
    				LinearLayout.LayoutParams.MATCH_PARENT);
    		webFrame.setLayoutParams(param0);
    		
    		layout.addView(webFrame);
    		webFrame.addView(adWebView);
    		webContainer.addView(layout);
			contentLayout.addView(webContainer);
    		
			// The action, page and chrome listener classes all hold this activity and drive the
			// bar helpers and full-screen view fields.
			adWebView.setAdWebOldSdkListener(new AdOldSdkListener(this));
			adWebView.setOnActionListener(new AdActionListener(this));
    		adWebView.setWebViewClient(new AdPageClient(this));
    		adWebView.setWebChromeClient(new AdChromeClient(this));
    		adWebView.setDownloadListener(this);
    		adWebView.setOnTouchListener(new WebTouchListener(this));
    	}
    	int loadBtnWidth = Utils.dip2px(this, 64.0f);
    	int loadBtnHeight = Utils.dip2px(this, 64.0f);
    	RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(loadBtnWidth,loadBtnHeight);
    	rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
    }
	/**
	 * In custom mode, it releases the web view and any full-screen view, stops recording, tells
	 * each launch listener the landing page closed, and clears the static listeners and entity.
	 * Every mode then finishes the activity.
	 */
	final void closeBrowser(){
		LogUtil.addLog("closeMobileWebView");
		if(isCustomWeb){
			// only when close or exit clear resource
			if(adWebView != null){
				adWebView.stopLoading() ;
				adWebView.clearCache(false);
				this.contentLayout.removeView(adWebView) ;
				adWebView.clearHistory();
				adWebView.freeMemory();
				
				adWebView = null ;
			}
			
			// customViewCallback is set together with customView, so it is present whenever this
			// branch runs.
			if(customView != null){
				customView.setVisibility(View.GONE);
				customViewContainer.removeView(customView) ;
				
				customView = null ;
				this.customViewContainer.setVisibility(View.GONE) ;
				customViewCallback.onCustomViewHidden() ;
			}
			
			try {
				if(recordThread != null){
					recordThread.stopBlow();
					recordThread = null;
				}
				if (bannerListener != null) {
					bannerListener.bannerLandingPageResume();
				}
				if (fsListener != null) {
					fsListener.fsLandingPageResume();
				}
				if (videoListener != null) {
					videoListener.videoLandingPageResume();
				}
				
				bannerListener = null;
				fsListener = null;
				videoListener = null;
				// The browserView link is cleared only when this launch set it.
				if (openWeb) {
					AdBaseController.browserView = null;
				}
				adEntity = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		MobileWebView.this.finish();
	}
	/**
	 * Starts the interstitial video once it is ready.
	 */
	public final void startVideo() {
		if (videoView != null
				&& videoTitleView != null
				&& !started) {
			started = true;
			PlayThread playThread = new PlayThread(this);
			playThread.start();
			videoView.start();
			videoTitleView.setVisibility(View.VISIBLE);
			
			if (closeButton != null) { 
				closeButton.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Builds the same five-button bar as setupBar, inside its own RelativeLayout pinned to the
	 * bottom, and adds it to frameRoot, which must exist before the call. Ids and pressed-image
	 * ids match setupBar, so the static helpers work on either bar.
	 */
	public final void setupBottomBar() {
		double density;
		double barHeight, barResizedPadding, padding;
		LinearLayout.LayoutParams llp;
		density = MobileScreenCalc.getDensity(this);
		barHeight = MobileScreenCalc.convertToScreenPixels(43, density);
		barResizedPadding = MobileScreenCalc.convertToScreenPixels(10, density);
		padding = MobileScreenCalc.convertToScreenPixels(8, density);
		new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				(int) barResizedPadding);

		RelativeLayout rlWebViewContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams rllpWebViewContainer = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The container id 51 is the bar's id below; this rule would keep a web view placed with
		// it above the bar.
		rllpWebViewContainer.addRule(RelativeLayout.ABOVE, 51);

		/**
		 * 底栏容器的layoutparam
		 */
		RelativeLayout.LayoutParams rllpBarContainer = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) barHeight);
		rllpBarContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		/**
		 * 底栏本身
		 */
		barLayout = new LinearLayout(this);
		barLayout.setId(51);
		barLayout.setOrientation(LinearLayout.HORIZONTAL);

		/**
		 * 底栏内部item的layoutparam
		 */
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, (int) barHeight, 1);
		llp.gravity = Gravity.CENTER_VERTICAL;

		try {
			/**
			 * 初始化可用的图标资源
			 */
			InputStream isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_bgimg.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(MobileWebView.this,
						"webview_bar_bgimg.png");
			}
			barBackground = new BitmapDrawable(isTemp);
			isTemp.close();

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_bgimg_prs.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_bgimg_prs.png");
			}
			barBackgroundPressed = new BitmapDrawable(isTemp);
			isTemp.close();

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_back_grey.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_back_grey.png");
			}
			BitmapDrawable backIcon = new BitmapDrawable(isTemp);
			isTemp.close();

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_next_grey.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_next_grey.png");
			}
			BitmapDrawable nextIcon = new BitmapDrawable(isTemp);
			isTemp.close();

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_pause.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_pause.png");
			}
			BitmapDrawable pauseIcon = new BitmapDrawable(isTemp);
			isTemp.close();

			BitmapDrawable refreshIcon1 = loadAsset("button_refresh_1.png"), refreshIcon2 = loadAsset("button_refresh_2.png"), 
			refreshIcon3 = loadAsset("button_refresh_3.png"), refreshIcon4 = loadAsset("button_refresh_4.png"), 
			refreshIcon5 = loadAsset("button_refresh_5.png"), refreshIcon6 = loadAsset("button_refresh_6.png"), 
			refreshIcon7 = loadAsset("button_refresh_7.png"), refreshIcon8 = loadAsset("button_refresh_8.png"),
			refreshIcon9 = loadAsset("button_refresh_9.png"), refreshIcon10 = loadAsset("button_refresh_10.png"), 
			refreshIcon11 = loadAsset("button_refresh_11.png"), refreshIcon12= loadAsset("button_refresh_12.png");

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_share.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_share.png");
			}
			BitmapDrawable shareIcon = new BitmapDrawable(isTemp);
			isTemp.close();

			isTemp = getClass().getResourceAsStream(
					"/gg/branoza/mobile/assets/webview_bar_close.png");
			if (isTemp == null) {
				isTemp = MobileUtilTool.openAssetStream(this,
						"webview_bar_close.png");
			}
			BitmapDrawable closeIcon = new BitmapDrawable(isTemp);
			isTemp.close();

			// 返回
			backButton = new ImageView(this);
			backButton.setId(1);
			backButton.setImageDrawable(backIcon);
			backButton.setPadding(0, (int) padding, 0, (int) padding);

			// 向前
			nextButton = new ImageView(this);
			nextButton.setId(2);
			nextButton.setImageDrawable(nextIcon);
			nextButton.setPadding(0, (int) padding, 0, (int) padding);

			// 暂停
			pauseButton = new ImageView(this);
			pauseButton.setImageDrawable(pauseIcon);
			pauseButton.setVisibility(View.GONE);

			// 刷新
			refreshContainer = new RelativeLayout(this);
			refreshContainer.setId(6);
			refreshContainer.setTag(6);

			animView = new ImageView(this);
			AnimationDrawable webLoadAnim = new AnimationDrawable();
			webLoadAnim.addFrame(refreshIcon1, 120);
			webLoadAnim.addFrame(refreshIcon2, 120);
			webLoadAnim.addFrame(refreshIcon3, 120);
			webLoadAnim.addFrame(refreshIcon4, 120);
			webLoadAnim.addFrame(refreshIcon5, 120);
			webLoadAnim.addFrame(refreshIcon6, 120);
			webLoadAnim.addFrame(refreshIcon7, 120);
			webLoadAnim.addFrame(refreshIcon8, 120);
			webLoadAnim.addFrame(refreshIcon9, 120);
			webLoadAnim.addFrame(refreshIcon10, 120);
			webLoadAnim.addFrame(refreshIcon11, 120);
			webLoadAnim.addFrame(refreshIcon12, 120);
			webLoadAnim.setOneShot(false);
			animView.setImageDrawable(webLoadAnim);
			RelativeLayout.LayoutParams animParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			animParam.setMargins(0, (int) padding, 0, (int) padding);
			refreshContainer.addView(animView, animParam);
			refreshContainer.addView(pauseButton, animParam);
			refreshContainer.setOnTouchListener(new ButtonTouchListener(this));

			// 共享
			ImageView shareButton = new ImageView(this);
			shareButton.setId(4);
			shareButton.setImageDrawable(shareIcon);
			shareButton.setOnTouchListener(new ButtonTouchListener(this));
			shareButton.setPadding(0, (int) padding, 0, (int) padding);

			// 关闭
			ImageView closeButton = new ImageView(this);
			closeButton.setId(5);
			closeButton.setImageDrawable(closeIcon);
			closeButton.setOnTouchListener(new ButtonTouchListener(this));
			closeButton.setPadding(0, (int) padding, 0, (int) padding);

			barLayout.setBackgroundDrawable(barBackground);
			barLayout.addView(makeButtonLayout(backButton, 8), llp);
			barLayout.addView(makeButtonLayout(nextButton, 9), llp);
			barLayout.addView(makeButtonLayout(refreshContainer, 13), llp);
			barLayout.addView(makeButtonLayout(shareButton, 11), llp);
			barLayout.addView(makeButtonLayout(closeButton, 12), llp);

			rlWebViewContainer.addView(barLayout, rllpBarContainer);
			frameRoot.addView(rlWebViewContainer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!isCustomWeb) {
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
		}else{
			initCustomWebView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mainIntent = getIntent();
		loadingDialog = new LoadingDialog(this);
		
		isCustomWeb = mainIntent.getBooleanExtra("isaXdXcXhXiXnXa",false);
		
		L.e("AdsMOGO SDK", "adsmogowebview isaXdXcXhXiXnXa: " + isCustomWeb);
		
		if (isCustomWeb) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			DisplayMetrics dm = new DisplayMetrics(); 
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// barWidth and barHeight are int fields, so the compound multiply by a float density
			// truncates the result.
			barWidth *= density; 
			barHeight *= density; 
			LogUtil.addLog("MobileWebView onCreate");
			String source = "";
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// A bundle without these keys gives false, false and null, so transparent ends up
				// false.
				openWeb = bundle.getBoolean("isopenweb");
				transparent = bundle.getBoolean("istransparent");
				source = bundle.getString("browserurl");
				downloadTrack = bundle.getString("downloadtrack");
				if(openWeb){
					AdBaseController.browserView = this;
				}
			}
			link = source;
			// The listeners are told here, once per launch, that the landing page is being parsed.
			if (bannerListener != null) {
				bannerListener.bannerLandingPageParse();
			}
			if (fsListener != null) {
				fsListener.fsLandingPageParse();
			}
			if (videoListener != null) {
				videoListener.videoLandingPageParse();
			}
			
			if (frameRoot == null) {
				frameRoot = new FrameLayout(this);
				ViewGroup.LayoutParams par = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				frameRoot.setLayoutParams(par);
			}
			// handler is assigned before LoadThread starts, so the thread can post to it.
			handler = new UiHandler(this);
			new LoadThread(this).start();
			// This call creates adWebView, so it must run before loadUrl; link is the "browserurl"
			// extra, or an empty string when there are no extras.
			initCustomWebView();
			adWebView.loadUrl(link);
			LogUtil.addLog(link);
		}else {
			isInterstitial = mainIntent.getBooleanExtra("isItl", false);
			if (isInterstitial) {
				L.d("AdsMOGO SDK", "adsmogowebview :　s2s video ");
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// The video screen is fixed to landscape and full screen without a title.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				
				try {
					s2sData = (S2sVideoAdInfo) mainIntent
							.getSerializableExtra("s2s");
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "MobileInterstitialActivity getS2s err:"
							+ e);
					finish();
					return;
				}
				
				interstitialSendCount = getIntent().getStringExtra("adsMogoInterstitialSendCount");
				
				// Both the ad data and the send-count key are required; without either, the
				// activity finishes before any view is built.
				if (s2sData == null || TextUtils.isEmpty(interstitialSendCount)) {
					finish();
					L.e("AdsMOGO SDK", "MobileInterstitialActivity s2s:" + s2sData + " and adsMogoInterstitialSendCount:" + interstitialSendCount);
					return;
				}
				
				playVideo();	
				
			} else {
				// Plain mode builds the web view and setupBar's bar into one container, then hands
				// the rest to initWebView.
				double density;
				double barHeight, barResizedPadding;
				LinearLayout.LayoutParams llp;
				
				
				density = MobileScreenCalc.getDensity(this);
				barHeight = MobileScreenCalc.convertToScreenPixels(43, density);
				barResizedPadding = MobileScreenCalc.convertToScreenPixels(10, density);

				/**
				 * 最外部的container
				 */
				FrameLayout mainContainer = new FrameLayout(this);
				FrameLayout.LayoutParams framelp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
						(int) barResizedPadding);

				/**
				 * webview容器的layoutparam
				 */
				RelativeLayout rlWebViewContainer = new RelativeLayout(this);
				RelativeLayout.LayoutParams rllpWebViewContainer = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				// Places the web view above the bar with id 51 instead of under it.
				rllpWebViewContainer.addRule(RelativeLayout.ABOVE, 51);

				/**
				 * 底栏容器的layoutparam
				 */
				RelativeLayout.LayoutParams rllpBarContainer = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, (int) barHeight);
				rllpBarContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				/**
				 * webview本身
				 */
				webView = new WebView(this);
				webView.setVerticalScrollBarEnabled(false);

				/**
				 * 底栏本身
				 */
				LinearLayout bottomBar = new LinearLayout(this);
				bottomBar.setId(51);
				bottomBar.setOrientation(LinearLayout.HORIZONTAL);

				/**
				 * 底栏内部item的layoutparam
				 */
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) barHeight, 1);
				llp.gravity = Gravity.CENTER_VERTICAL;

				setupBar(bottomBar, llp);
				rlWebViewContainer.addView(bottomBar, rllpBarContainer);

				rlWebViewContainer.addView(webView, rllpWebViewContainer);
				mainContainer.addView(rlWebViewContainer, framelp);
				// addContentView is used here, not setContentView as in the other modes.
				addContentView(mainContainer, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

				// Runs after the views exist, because it configures webView and may finish at once
				// for scheme links.
				initWebView();
				
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.mogoBrowserClose();
			adapter = null;
		}
		if (!isCustomWeb) {
			if (isInterstitial) {
				InterstitialClickMap.ensureMap();
				final HashMap<String, MobileAdapter> hashMap = InterstitialClickMap.getAdapterMap();
				if (hashMap != null && hashMap.containsKey(interstitialSendCount)) {
					hashMap.remove(interstitialSendCount);
				}
			} else {
				cancelTimer();
				if (webView != null) {
					webView.stopLoading();
					webView.destroy();
					webView = null;
				}
				
				if (!TextUtils.isEmpty(clickSingleton)) {
					ClickRegistry.ensureMap();
					if (ClickRegistry.getAdapterMap().containsKey(clickSingleton)) {
						ClickRegistry.getAdapterMap().remove(clickSingleton);
					}
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public void onDownloadStart(String url, String userAgent,String fileName, String mimetype, long contentLength) {
		try {
			LogUtil.addLog("onDownloadStart");
			int sdk = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
			// A null getUrl means the landing link itself was the download and not a link on a
			// shown page.
			if(adWebView.getUrl() == null && sdk >= 9 && mimetype.equalsIgnoreCase("application/vnd.android.package-archive")
					&& Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				try {
					// DownloadManager is reached through reflection
					Field serviceField = Context.class.getField("DOWNLOAD_SERVICE");
					Object serviceName = serviceField.get(null);
					
					Object downloadManager = this.getSystemService(serviceName.toString());
					Uri uri = Uri.parse(url);
					
					ClassLoader cl = this.getClass().getClassLoader();
					Class request = cl.loadClass("android.app.DownloadManager$Request");
					Constructor cons = request.getConstructor(Uri.class);
					Object instance = cons.newInstance(uri);
					
					Method setAllowedNetworkTypes = request.getMethod("setAllowedNetworkTypes",int.class);
					Field network_mobile =  request.getField("NETWORK_MOBILE");
					int network_mobile_value =  network_mobile.getInt(null);
					Field network_wifi =  request.getField("NETWORK_WIFI");
					int network_wifi_value =  network_wifi.getInt(null);
					// The flags are OR-ed, so both mobile and Wi-Fi networks are allowed.
					setAllowedNetworkTypes.invoke(instance, network_mobile_value | network_wifi_value);

					Method setAllowedOverRoaming = request.getMethod("setAllowedOverRoaming",boolean.class);
					setAllowedOverRoaming.invoke(instance, false);
					
					MimeTypeMap instanceTypeMap = MimeTypeMap.getSingleton();
					String ext = MimeTypeMap.getFileExtensionFromUrl(url);
					String mimeType = instanceTypeMap.getMimeTypeFromExtension(ext);
					Method setMimeType = request.getMethod("setMimeType",String.class);
					setMimeType.invoke(instance, mimeType);
					
					Method setShowRunningNotification = request.getMethod("setShowRunningNotification",boolean.class);
					setShowRunningNotification.invoke(instance, true);
					
					Method setVisibleInDownloadsUi = request.getMethod("setVisibleInDownloadsUi",boolean.class);
					setVisibleInDownloadsUi.invoke(instance, true);
					
					boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
					Method setDestinationInExternalPublicDir = request.getMethod("setDestinationInExternalPublicDir",String.class,String.class);
					Date date = new Date();
					DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					String fileNameTime = dateFormat.format(date);
					String newFileName = fileNameTime + ".apk";
					// A file name built from the last URL segment plus a fourteen-digit time T:
					// "Game.APK" becomes "gameT.apk", "setup" becomes "setupT.apk", and a URL
					// ending in "/" keeps "T.apk".
					if(url != null && url.lastIndexOf("/") != -1){
						String subUrl = url.substring(url.lastIndexOf("/") + 1);
						if(subUrl != null && subUrl.length() > 0){
							subUrl = subUrl.toLowerCase().contains(".apk") ? subUrl.toLowerCase().replace(".apk", fileNameTime + ".apk") : (subUrl + fileNameTime + ".apk");
							newFileName = subUrl;
						}
					}
					if (hasSDCard) {
						// the third parameter is the Content-Disposition header: its filename part names the file
						Matcher dispositionName = Pattern.compile("filename\\*?=\"?([^\";]+)").matcher(fileName == null ? "" : fileName);
						// 'attachment; filename="../d/app.apk"' yields "../d/app.apk", trimmed to
						// "app.apk". A header without a filename part gives null and falls back to
						// the name built from the URL.
						fileName = lastPathSegment(dispositionName.find() ? dispositionName.group(1) : null);
						if(fileName == null || fileName.length() <= 0){
							fileName = newFileName;
						}
						Field downloadDir = Environment.class.getField("DIRECTORY_DOWNLOADS");
						String directory = downloadDir.get(null).toString();
						// An empty directory constant falls back to a download folder under
						// Utils.getSDPath.
						if (directory.length()==0) {
							directory = Utils.getSDPath()+"/download";
						}
						setDestinationInExternalPublicDir.invoke(instance, directory,fileName);
					}

					Method setTitle = request.getMethod("setTitle",CharSequence.class);
					setTitle.invoke(instance, "下载应用");

					Class DownManager = cl.loadClass("android.app.DownloadManager");
					Method enqueue = DownManager.getMethod("enqueue",request);
					// The id returned by enqueue names the tracking file, so tracking data can be
					// matched to this download later.
					long downloadId = (Long) enqueue.invoke(downloadManager, instance);
					// The download-track extra is written encrypted to a private app file named
					// with the time and download id, and only when the extra is non-empty.
					if(downloadTrack != null && downloadTrack.length() > 0){
						date = new Date();

						FileOutputStream outStream= this.openFileOutput("ad_download_" + dateFormat.format(date) + "_" + downloadId + ".txt", Context.MODE_PRIVATE);  
						outStream.write(EncryptUtil.encrypt(downloadTrack.getBytes()));  
						outStream.flush();  
						outStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// start browser
				Uri browserUri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, browserUri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Only mp4 downloads get an explicit type; other URLs resolve by their URI alone.
				if(mimetype.equalsIgnoreCase("video/mp4")){
					intent.setDataAndType(browserUri,mimetype);
				}
				startActivity(intent);
			}
			// If the landing URL was itself a download, no page remains to show, so the screen
			// closes.
			if (adWebView.getUrl() == null) {
				closeBrowser();
			}
		} catch (Exception ex) {
			LogUtil.addErrorLog(ex.getMessage());
		}
	}
	
	/**
	 * Keeps the text after the last forward or back slash: "a\\b/c.apk" gives "c.apk", and a name
	 * without slashes is returned whole. "." and ".." become empty, so the caller falls back to
	 * its generated name; null stays null.
	 */
	private static String lastPathSegment(String name) {
		if (name == null) {
			return null;
		}
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = name.substring(slash + 1);
		if (base.equals(".") || base.equals("..")) {
			return "";
		}
		return base;
	}
	
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			if (isCustomWeb) {
				if (adWebView != null && adWebView.canGoBack()) {
					adWebView.goBack();
					return true;
				}
				closeBrowser();
				return true;
			}
			if (isInterstitial) {
				return true;
			}
			if (MobileSplash.listener != null && isSplash) {
				MobileSplash.listener.onSplashClose();
			}
			finish();
		}
		super.onKeyDown(paramInt, paramKeyEvent);
		return false;
	}

	@Override
	protected void onPause() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onPause();
	}
	
	/**
	 * Resumes the video when focus returns and pauses it when focus is lost.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Example: focus is lost at 12000 ms, so savedPosition becomes 12000; on regain the
			// video seeks to 12000 and savedPosition becomes -1. Further regains just resume, and
			// -2 means startVideo has not run yet.
			if (videoView != null
					&& savedPosition != -2) {
				if (savedPosition >= 0) {
					videoView.seekTo(savedPosition);
					savedPosition = -1;
				}
				videoTitleView.setVisibility(View.VISIBLE);
				if (closeButton != null) { 
					closeButton.setVisibility(View.VISIBLE);
				}
				videoView.start();
				paused = false;
			}
		} else {
			if (videoView != null) {
				videoTitleView.setVisibility(View.GONE);
				if (closeButton != null) {
					closeButton.setVisibility(View.GONE);
				}
				// The title and close button hide with the pause and return when playback resumes.
				savedPosition = videoView.getCurrentPosition();
				videoView.pause();
			}
		}
	}
}
