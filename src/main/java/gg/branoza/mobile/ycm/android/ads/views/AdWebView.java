package gg.branoza.mobile.ycm.android.ads.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.ycm.android.ads.base.AdEntity;
import gg.branoza.mobile.ycm.android.ads.conListener.AdBannerLaunchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdBannerTrackListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdItstTrackListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdWebViewLoadedListener;
import gg.branoza.mobile.ycm.android.ads.listener.AdWebOldSdkListener;
import gg.branoza.mobile.ycm.android.ads.listener.MraidInterface;
import gg.branoza.mobile.ycm.android.ads.listener.OnActionListener;
import gg.branoza.mobile.ycm.android.ads.listener.OnLandingPageListener;
import gg.branoza.mobile.ycm.android.ads.util.EnumUtil;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * The web view an ad's creative runs in. Once the creative has loaded it tells the loaded listener
 * and, for MRAID creatives, sets up the page's mraid object (placement, sizes, features, default
 * state, ready). The page reaches the SDK through the script bridge "adBridge": MRAID open, close,
 * expand properties and playVideo, and the older creatives' hooks (blow, sensors, SDK info, share).
 * Links the creative follows open as the ad's landing page.
 */
public class AdWebView extends WebView
{
	private final Context mContext;
	private final MraidInterface mMraid;
	private final MessageHandler mHandler;
	/** Whether the creative has loaded; its owner sets it false before it loads one. */
	private boolean mLoaded = true;
	private boolean mIssupportMraid;
	private boolean mIsTransparent;
	private EnumUtil.PLACEMENT_TYPES mPlacementType = EnumUtil.PLACEMENT_TYPES.inline;
	private String mcUrl;
	private String mDownloadTrack;
	private AdEntity mData;
	private OnLandingPageListener mShareListener;
	private OnActionListener mOnActionListener;
	private AdBannerLaunchListener mBannerLaunchListener;
	private AdBannerTrackListener mBannerTrackListener;
	private AdItstTrackListener mItstTrackListener;
	private AdWebOldSdkListener mOldSdkListener;
	private AdWebViewLoadedListener mLoadedListener;
	private SensorEventListener mSensorListener;

	public AdWebView(Context context)
	{
		super(context);
		mContext = context;
		mHandler = new MessageHandler(this);
		mMraid = new MraidInterface(context, this);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				onLoaded();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				open(url);
				return true;
			}
		});
		addJavascriptInterface(new Bridge(), "adBridge");
	}

	/** The first page-finished after setLoaded(false): sets up MRAID and tells the listeners. */
	final void onLoaded()
	{
		if (mLoaded)
		{
			return;
		}
		mLoaded = true;
		if (mIssupportMraid)
		{
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int[] location = new int[2];
			getLocationOnScreen(location);
			mMraid.setPlacementType(mPlacementType);
			mMraid.setScreenSize(dm.widthPixels, dm.heightPixels);
			mMraid.setMaxSize(dm.widthPixels, dm.heightPixels);
			mMraid.setDefaultPosition(location[0], location[1], getWidth(), getHeight());
			mMraid.setCurrentPosition(location[0], location[1], getWidth(), getHeight());
			mMraid.setDeviceFeatures();
			mMraid.setState(EnumUtil.STATES.DEFAULT);
			mMraid.setViewable(true);
			mMraid.fireReadyEvent();
		}
		if (mOnActionListener != null)
		{
			mOnActionListener.OnJSInit(activity());
		}
		if (mLoadedListener != null)
		{
			mLoadedListener.onAdWebViewLoaded();
		}
	}

	private Activity activity()
	{
		return mContext instanceof Activity ? (Activity) mContext : null;
	}

	/**
	 * Opens a landing page: in the system browser when the ad asks for it, else in MobileWebView with
	 * this ad's listeners, entity and download track; then tracks the open.
	 */
	final void open(String url)
	{
		if (TextUtils.isEmpty(url))
		{
			url = mcUrl;
		}
		if (TextUtils.isEmpty(url))
		{
			return;
		}
		Intent intent;
		if (mData != null && mData.isOpenSys())
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		else
		{
			MobileWebView.setBannerListener(mBannerLaunchListener);
			MobileWebView.setLandingPageListener(mShareListener);
			MobileWebView.setAdEntity(mData);
			intent = new Intent(mContext, MobileWebView.class);
			intent.putExtra("isaXdXcXhXiXnXa", true);
			intent.putExtra("browserurl", url);
			intent.putExtra("istransparent", mIsTransparent);
			if (mDownloadTrack != null)
			{
				intent.putExtra("downloadtrack", mDownloadTrack);
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			mContext.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			LogUtil.addErrorLog("no activity for " + url);
			return;
		}
		if (mBannerTrackListener != null)
		{
			mBannerTrackListener.onBannerOpenLandingPage();
		}
		if (mItstTrackListener != null)
		{
			mItstTrackListener.onItstOpenLandingPage();
		}
	}

	/** Runs the script in the page, on the main thread whichever thread calls. */
	public void injectJavaScript(final String js)
	{
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					injectJavaScript(js);
				}
			});
			return;
		}
		LogUtil.addLog("js: " + js);
		evaluateJavascript(js, null);
	}

	/** Calls the page's function fn with the arguments, when the page defines it. */
	private void callPage(String fn, String args)
	{
		injectJavaScript("if (window." + fn + ") " + fn + "(" + args + ");");
	}

	MraidInterface getMraid()
	{
		return mMraid;
	}

	MessageHandler getMessageHandler()
	{
		return mHandler;
	}

	/** A blow was heard (RecordThread). */
	public void onBlow()
	{
		callPage("onBlow", "");
	}

	public void loadSdkInfo()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		callPage("onSdkInfo", "{\"os\":\"android\",\"osVersion\":\"" + Build.VERSION.RELEASE + "\",\"model\":\""
				+ Build.MODEL + "\",\"width\":" + dm.widthPixels + ",\"height\":" + dm.heightPixels + ",\"density\":"
				+ dm.density + "}");
	}

	private Sensor accelerometer()
	{
		SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		return sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void loadSupportSensor()
	{
		callPage("onSupportSensor", "{\"accelerometer\":" + (accelerometer() != null) + "}");
	}

	/** Sends the accelerometer's readings to the page (onSensor(x, y, z)) until closeSensor. */
	public synchronized void openSensor()
	{
		Sensor sensor = accelerometer();
		if (sensor == null || mSensorListener != null)
		{
			return;
		}
		mSensorListener = new SensorEventListener()
		{
			@Override
			public void onSensorChanged(SensorEvent event)
			{
				callPage("onSensor", event.values[0] + "," + event.values[1] + "," + event.values[2]);
			}

			@Override
			public void onAccuracyChanged(Sensor s, int accuracy)
			{
			}
		};
		((SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE)).registerListener(mSensorListener, sensor,
				SensorManager.SENSOR_DELAY_UI, mHandler);
	}

	public synchronized void closeSensor()
	{
		if (mSensorListener != null)
		{
			((SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(mSensorListener);
			mSensorListener = null;
		}
	}

	public void onShareClicked()
	{
		if (mOnActionListener != null)
		{
			mOnActionListener.OnShare(activity());
		}
	}

	@Override
	public void destroy()
	{
		closeSensor();
		mHandler.removeCallbacksAndMessages(null);
		super.destroy();
	}

	public void setLoaded(boolean loaded)
	{
		mLoaded = loaded;
	}

	public void setcUrl(String cUrl)
	{
		mcUrl = cUrl;
	}

	public void setmDownloadTrack(String downloadTrack)
	{
		mDownloadTrack = downloadTrack;
	}

	public void setmData(AdEntity data)
	{
		mData = data;
	}

	public void setIssupportMraid(boolean issupportMraid)
	{
		mIssupportMraid = issupportMraid;
	}

	public void setIsTransparent(boolean isTransparent)
	{
		mIsTransparent = isTransparent;
		if (isTransparent)
		{
			setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void setPlacementType(EnumUtil.PLACEMENT_TYPES placementType)
	{
		mPlacementType = placementType;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener)
	{
		mShareListener = listener;
	}

	public void setOnActionListener(OnActionListener listener)
	{
		mOnActionListener = listener;
	}

	public void setAdBannerLaunchListener(AdBannerLaunchListener listener)
	{
		mBannerLaunchListener = listener;
	}

	public void setAdBannerTrackListener(AdBannerTrackListener listener)
	{
		mBannerTrackListener = listener;
	}

	public void setAdItstTrackListener(AdItstTrackListener listener)
	{
		mItstTrackListener = listener;
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener)
	{
		mOldSdkListener = listener;
	}

	public void setAdWebLoadedListener(AdWebViewLoadedListener listener)
	{
		mLoadedListener = listener;
	}

	/**
	 * What the page calls, on the bridge's thread. MRAID calls go to the main thread through the
	 * message handler; the older creatives' hooks go to the old-SDK listener.
	 */
	final class Bridge
	{
		@JavascriptInterface
		public void open(String url)
		{
			mHandler.obtainMessage(MessageHandler.OPEN, url).sendToTarget();
		}

		@JavascriptInterface
		public void close()
		{
			mHandler.sendEmptyMessage(MessageHandler.CLOSE);
		}

		@JavascriptInterface
		public void setExpandProperties(String width, String height, String useCustomClose)
		{
			Bundle properties = new Bundle();
			properties.putString(MraidInterface.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.width), width);
			properties.putString(MraidInterface.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.height), height);
			properties.putString(MraidInterface.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.useCustomClose),
					useCustomClose);
			mHandler.obtainMessage(MessageHandler.EXPAND_PROPERTIES, properties).sendToTarget();
		}

		@JavascriptInterface
		public void playVideo(String url)
		{
			mHandler.obtainMessage(MessageHandler.PLAY_VIDEO, url).sendToTarget();
		}

		@JavascriptInterface
		public void startBlow()
		{
			if (mOldSdkListener != null)
			{
				mOldSdkListener.onStartBlow();
			}
		}

		@JavascriptInterface
		public void endBlow()
		{
			if (mOldSdkListener != null)
			{
				mOldSdkListener.onEndBlow();
			}
		}

		@JavascriptInterface
		public void loadSdkInfo()
		{
			if (mOldSdkListener != null)
			{
				mOldSdkListener.onLoadSdkInfo();
			}
		}

		@JavascriptInterface
		public void loadSupportSensor()
		{
			if (mOldSdkListener != null)
			{
				mOldSdkListener.onLoadSupportSensor();
			}
		}

		@JavascriptInterface
		public void openSensor()
		{
			if (mOldSdkListener != null)
			{
				mOldSdkListener.onOpenSensor();
			}
		}

		@JavascriptInterface
		public void closeSensor()
		{
			if (mOldSdkListener != null)
			{
				mOldSdkListener.onCloseSensor();
			}
		}

		@JavascriptInterface
		public void share()
		{
			if (mOldSdkListener != null)
			{
				mOldSdkListener.onShare();
			}
		}
	}
}
