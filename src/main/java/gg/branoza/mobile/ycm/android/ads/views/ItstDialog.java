/*
 * Shows an ad as a full-window dialog: an AdWebView fills a RelativeLayout sized to the requested
 * screen, with a hidden transparent close button in the top-right corner above it. The constructor
 * builds the web view early, so forwarding setters can reach it before the dialog is shown;
 * onCreate then sizes the window, works out the initial zoom from the material's size, attaches
 * listeners and loads the HTML. getOptions turns expand properties into DialogOptions, whose
 * dismiss runnable the back key runs. dismiss tears everything down, restoring window attributes
 * and activity orientation and stopping any RecordThread started by startblow.
 */
package gg.branoza.mobile.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
import gg.branoza.mobile.ycm.android.ads.base.RecordThread;
import gg.branoza.mobile.ycm.android.ads.conListener.AdItstLaunchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdItstTrackListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdOnTouchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdWebViewLoadedListener;
import gg.branoza.mobile.ycm.android.ads.listener.AdWebOldSdkListener;
import gg.branoza.mobile.ycm.android.ads.listener.MraidInterface;
import gg.branoza.mobile.ycm.android.ads.listener.OnActionListener;
import gg.branoza.mobile.ycm.android.ads.listener.OnLandingPageListener;
import gg.branoza.mobile.ycm.android.ads.util.EnumUtil;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;
import gg.branoza.mobile.ycm.android.ads.util.Utils;

public class ItstDialog extends BaseDialog implements OldSdkHooks {
	
	/**
	 * Fitted material size from setParams; only used to derive the initial web view scale.
	 */
	private int layoutWidth;
	private int layoutHeight;
	private RelativeLayout.LayoutParams closeLayoutParams;
	/**
	 * Web view layout: full mScreenWidth by mScreenHeight, centered in the parent.
	 */
	private RelativeLayout.LayoutParams params;
	DialogOptions mOptions;
	private RelativeLayout mLayout;
	private AdItstTrackListener mTrackListener;
	private AdItstLaunchListener mAdLaunchListener;
	AdOnTouchListener mAdOnTouchListener;
	AdWebViewLoadedListener mAdWebLoadedListener;
	ImageView mCloseButton;
	private RecordThread recordThread;
	private Handler videoHandler;

	/**
	 * In dp until onCreate multiplies them by the truncated screen density.
	 */
	private int mCloseButtonMinWidth = 50;
	private int mCloseButtonMinHeight = 50;

	public ItstDialog(Context context, AdMaterial material) {
		super(context, material);
		// Created on the constructing thread, so messages from loadSdkInfo and loadSupportSensor
		// run on that thread's looper.
		videoHandler = new DialogVideoHandler(this);
		mWebView = new AdWebView(context);
	}

	/**
	 * Fits the material (cWidth by cHeight) into the screen by aspect ratio and returns the zoom
	 * percent. Example on a 1080x1800 screen with a 300x600 material: height 1080*600/300=2160
	 * clamps to 1800; 1080*600/300=2160 is not below 1800, so width becomes 1800*300/600=900 and
	 * scale is 900/300=3.00, giving 300. Returns 100 with no material and 1 when either size is
	 * missing or zero.
	 */
	private int setParams() {
		int scale = 100;
		if (mAdMaterial != null) {
			int cWidth = 0;
			int cHeight = 0;
			if (mAdMaterial.getcWidth() != null
					&& mAdMaterial.getcWidth().length() > 0) {
				cWidth = Integer.valueOf(mAdMaterial.getcWidth());// 素材的宽度
			}
			if (mAdMaterial.getcHeight() != null
					&& mAdMaterial.getcHeight().length() > 0) {
				cHeight = Integer.valueOf(mAdMaterial.getcHeight());// 素材的高度
			}
			if (cWidth != 0 && cHeight != 0) {
				int layoutWidth1 = mScreenWidth;
				int layoutHeight1 = mScreenWidth * cHeight / cWidth;

				if (layoutWidth1 > mScreenWidth) {
					layoutWidth1 = mScreenWidth;
				}
				if (layoutHeight1 > mScreenHeight) {
					layoutHeight1 = mScreenHeight;
				}

				this.layoutWidth = layoutWidth1;
				this.layoutHeight = layoutHeight1;
				if (layoutWidth1 * cHeight / cWidth < layoutHeight1) {
					this.layoutHeight = layoutWidth1 * cHeight / cWidth;
				} else {
					this.layoutWidth = layoutHeight1 * cWidth / cHeight;
				}
				try {
					// Formats with Locale.US so the decimal separator is a dot that Double.valueOf
					// can parse; rounds the ratio to two places before scaling to a percent.
					scale = (int) (Double.valueOf(String.format(Locale.US, "%.2f",
							(double) layoutWidth / cWidth)) * 100);

				} catch (NumberFormatException e) {
					scale = 100;
					LogUtil.addErrorLog("scale error =" + e.getMessage());
				}
			} else {
				scale = 1;
			}
		}
		return scale;
	}

	public void SetBrowserShareListener(OnLandingPageListener mAdBroListener) {
		if (mWebView != null) {
			mWebView.SetBrowserShareListener(mAdBroListener);
		}
	}

	public void closeSensor() {
		if (mWebView != null) {
			mWebView.closeSensor();
		}
	}

	protected void createCloseLayoutParameters() {
		closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
	}

	@Override
	public void dismiss() {
		// Recording is stopped first, before views and the web view go away.
		endblow();
		mLayout.removeAllViews();
		if (mWebView != null) {
			mWebView.clearCache(true);
			mWebView.destroy();
			mWebView = null;
		}
		// Puts back the window attributes captured in onCreate.
		if (oldWinLayoutParam != null) {
			getWindow().setAttributes(oldWinLayoutParam);
		}
		if (mContext instanceof Activity) {
			((Activity) mContext).setRequestedOrientation(mContextOrientation);
		}
		if (mAdLaunchListener != null) {
			// Listener is told only after all cleanup, just before the real dismiss.
			mAdLaunchListener.itstClose();
		}
		super.dismiss();
	}

	/**
	 * Stops and drops the RecordThread, so the next startblow builds a fresh one.
	 */
	public void endblow() {
		if (recordThread != null) {
			recordThread.stopBlow();
			recordThread = null;
		}
	}

	/**
	 * Defaults to the display size and no custom close; bundle values override them. Parsing stops
	 * at the first error (including a null bundle), keeping whatever was already read. Returns
	 * null until onCreate has set mDisplay.
	 */
	public synchronized DialogOptions getOptions(Bundle mBundle) {
		if (mDisplay == null) {
			return null;
		}
		Integer mWidth = mDisplay.widthPixels;
		Integer mHeight = mDisplay.heightPixels;
		Boolean mCustomClose = false;
		try {
			String s = mBundle.getString(MraidInterface
					.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.width));
			if (s != null) {
				mWidth = Integer.parseInt(s);
			}
			s = mBundle.getString(MraidInterface
					.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.height));
			if (s != null) {
				mHeight = Integer.parseInt(s);
			}
			s = mBundle
					.getString(MraidInterface
							.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.useCustomClose));
			if (s != null && s.equalsIgnoreCase("true")) {
				mCustomClose = true;
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("itst 未取到properties");

		}
		// A negative or wider-than-display value falls back to the full display size, e.g. width
		// 2000 on a 1080 display becomes 1080.
		if ((mWidth < 0) || (mWidth > mDisplay.widthPixels)) {
			mWidth = mDisplay.widthPixels;
		}
		if ((mHeight < 0) || (mHeight > mDisplay.heightPixels)) {
			mHeight = mDisplay.heightPixels;
		}

		DialogOptions mAdOptions = new DialogOptions();
		mAdOptions.customClose = mCustomClose;
		mAdOptions.height = mHeight;
		mAdOptions.width = mWidth;
		// MRAID material gets its own dismiss runnable; all other material gets the plain one.
		if (mAdMaterial.isMraid()) {
			mAdOptions.dismissRunnable = new MraidDismissRunnable(this);
		} else {
			mAdOptions.dismissRunnable = new DismissRunnable(this);
		}
		return mAdOptions;
	}

	public void loadSdkInfo() {
		if (videoHandler != null) {
			// Message 1 asks the video handler to load SDK info; message 0 below asks it for
			// sensor support.
			videoHandler.sendEmptyMessage(1);
		}
	}

	public void loadSupportSensor() {
		if (videoHandler != null) {
			videoHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable cd = new ColorDrawable(Color.BLACK);
		getWindow().setBackgroundDrawable(cd);
		// Build.VERSION.SDK is a string, so it is parsed to compare API levels.
		int currentapiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		if (currentapiVersion >= 11) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		if (mContext instanceof Activity && Utils.isUserAllowOrientation(mContext)) {
			// Requested orientation 2 forces landscape and 1 forces portrait; any other value
			// leaves the activity as is, as does a user setting that disallows it.
			if (mRequestOrientation == 2) {
				((Activity) mContext)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (mRequestOrientation == 1) {
				((Activity) mContext)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		mDisplay = mContext.getResources().getDisplayMetrics();
		// 获取状态栏高度
		Rect rect = new Rect();
		if (mContext instanceof Activity) {
			((Activity) mContext).getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
		} else {
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		}
		// Density is truncated to an int, so 1.5 gives 1 and the close button stays 50 px minimum.
		int scale = (int) mDisplay.density;

		mCloseButtonMinWidth *= scale;
		mCloseButtonMinHeight *= scale;

		// Window size comes from setRequestOrientation, which must be called before the dialog is
		// created.
		mScreenWidth = mRequestScreenWidth;
		mScreenHeight = mRequestScreenHeight - rect.top;

		LogUtil.addLog("rect.top = " + rect.top + " mScreenWidth = " + mScreenWidth + "mScreenHeight = "
				+ mScreenHeight);

		mLayout = new RelativeLayout(mContext);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight);
		mLayout.setLayoutParams(lp);
		setContentView(mLayout);

		// 设置背景透明度
		Window window = getWindow();
		WindowManager.LayoutParams paramsl = window.getAttributes();
		// Kept so dismiss can restore the window; dimAmount 0 stops the area behind from being
		// dimmed.
		oldWinLayoutParam = window.getAttributes();
		paramsl.dimAmount = 0.0f;
		window.setAttributes(paramsl);
		getWindow().setLayout(mScreenWidth, mScreenHeight);
		// Rebuilt if a previous dismiss destroyed and cleared it.
		if (mWebView == null) {
			mWebView = new AdWebView(mContext);
		}
		params = new RelativeLayout.LayoutParams(mScreenWidth,
				mScreenHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mWebView.setLayoutParams(params);
		int initS = setParams();
		LogUtil.addLog( "scale =="+initS);

		try {
			currentapiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
			// Initial scale is applied only below API 19.
			if (currentapiVersion < 19) {
				mWebView.setInitialScale(initS);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		mWebView.setLoaded(false);
		mWebView.setLayoutParams(params);
		if (mAdMaterial != null) {
			if (mAdMaterial.isTrans()) {
				mWebView.setBackgroundColor(Color.TRANSPARENT);
			}
			mWebView.setIssupportMraid(mAdMaterial.isMraid());
			mWebView.setIsTransparent(mAdMaterial.isTrans());
			mWebView.setPlacementType(EnumUtil.PLACEMENT_TYPES.interstitial);
		}
		// The track listener is read here, so setAdTrackListener must run before onCreate to reach
		// the web view.
		mWebView.setAdItstTrackListener(mTrackListener);
		mWebView.setAdWebLoadedListener(new WebViewLoadedCallback(this));
		mWebView.setOnTouchListener(new WebViewTouchListener(this));
		mLayout.addView(mWebView);

		String mAdHtml = mAdMaterial.getcHtmlData();

		if (mAdMaterial.isMraid()) {
			// MRAID messages need the dialog so they can act on it.
			mWebView.getMessageHandler().setItstDialog(this);
		}

		mCloseButton = new ImageView(mContext);
		createCloseLayoutParameters();
		mCloseButton.setMinimumHeight(mCloseButtonMinWidth);
		mCloseButton.setMinimumWidth(mCloseButtonMinHeight);
		mCloseButton.setBackgroundColor(Color.TRANSPARENT);
		mCloseButton.setOnClickListener(new CloseButtonClickListener(this));
		// The button is added after the web view so it is drawn on top; it starts GONE.
		if (mCloseButton != null) {
			mCloseButton.setLayoutParams(closeLayoutParams);
			mCloseButton.setVisibility(View.GONE);
			mLayout.addView(mCloseButton);
		}
		// HTML is loaded last, after every listener is attached, with no base URL.
		mWebView.loadDataWithBaseURL(null, mAdHtml, "text/html", "utf-8", null);
	}

	@Override
	public void onDetachedFromWindow() {
		// Fires on every detach, whichever path closed the dialog.
		if (mTrackListener != null) {
			mTrackListener.onItstCustomClose();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the dismiss runnable when options exist, and the key still goes on to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mOptions != null) {
			if (mOptions.dismissRunnable != null) {
				mOptions.dismissRunnable.run();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onShareClicked() {
		if (mWebView != null) {
			mWebView.onShareClicked();
		}
	}

	public void openSensor() {
		if (mWebView != null) {
			mWebView.openSensor();
		}
	}

	public void setAdDownloadTrack(String adDownloadTrack) {
		// Both a live web view and a non-null value are needed; otherwise the call does nothing.
		if (mWebView != null && adDownloadTrack != null) {
			mWebView.setmDownloadTrack(adDownloadTrack);
		}
	}

	public void setAdItstLaunchListener(AdItstLaunchListener mAdLaunchListener) {
		this.mAdLaunchListener = mAdLaunchListener;
	}

	public void setAdOnTouchListener(AdOnTouchListener mAdOnTouchListener) {
		this.mAdOnTouchListener = mAdOnTouchListener;
	}

	public void setAdTrackListener(AdItstTrackListener mTrackListener) {
		this.mTrackListener = mTrackListener;
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener mBlowListener) {
		if (mWebView != null) {
			mWebView.setAdWebOldSdkListener(mBlowListener);
		}
	}

	public void setAdWebViewLoadedListener(
			AdWebViewLoadedListener mAdWebLoadedListener) {
		this.mAdWebLoadedListener = mAdWebLoadedListener;
	}

	public void setOnActionListener(OnActionListener mOnActionListener) {
		if (mWebView != null) {
			mWebView.setOnActionListener(mOnActionListener);
		}
	}

	/**
	 * Stored for onCreate, which reads them once; calls after creation have no effect on the
	 * current window.
	 */
	public void setRequestOrientation(int orientation, int width, int height) {
		this.mRequestOrientation = orientation;
		this.mRequestScreenWidth = width;
		this.mRequestScreenHeight = height;
	}

	public void startblow() {
		// Reuses an existing RecordThread and calls startBlow on it again; a new one is built only
		// after endblow.
		if (recordThread == null) {
			recordThread = new RecordThread(new BlowStartCallback(this));
		}
		recordThread.startBlow();
	}
}
