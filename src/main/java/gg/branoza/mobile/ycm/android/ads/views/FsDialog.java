package gg.branoza.mobile.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gg.branoza.mobile.ycm.android.ads.base.AdCountdownTimer;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
import gg.branoza.mobile.ycm.android.ads.base.RecordThread;
import gg.branoza.mobile.ycm.android.ads.conListener.AdFsLaunchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdFsTrackListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdOnTouchListener;
import gg.branoza.mobile.ycm.android.ads.conListener.AdWebViewLoadedListener;
import gg.branoza.mobile.ycm.android.ads.listener.AdWebOldSdkListener;
import gg.branoza.mobile.ycm.android.ads.listener.OnActionListener;
import gg.branoza.mobile.ycm.android.ads.listener.OnLandingPageListener;
import gg.branoza.mobile.ycm.android.ads.util.EnumUtil;
import gg.branoza.mobile.ycm.android.ads.util.Utils;

/**
 * The full-screen (splash) ad: the creative fills the requested screen size, with the seconds left
 * in the top right corner. When the countdown (5 s unless setTimeNumber) runs out the dialog closes;
 * it pauses while the landing page is open.
 */
public class FsDialog extends BaseDialog implements OldSdkHooks
{
	private int mTimeNumber = 5;
	private AdCountdownTimer mTimer;
	private TextView mCountView;
	private RelativeLayout mLayout;
	private AdFsLaunchListener mLaunchListener;
	private AdFsTrackListener mTrackListener;
	private AdOnTouchListener mAdOnTouchListener;
	private AdWebViewLoadedListener mAdWebLoadedListener;
	private RecordThread recordThread;

	public FsDialog(Context context, AdMaterial material)
	{
		super(context, material);
		mWebView = new AdWebView(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		if (mContext instanceof Activity && Utils.isUserAllowOrientation(mContext))
		{
			if (mRequestOrientation == 2)
			{
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			else if (mRequestOrientation == 1)
			{
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		mScreenWidth = mRequestScreenWidth;
		mScreenHeight = mRequestScreenHeight;
		mLayout = new RelativeLayout(mContext);
		setContentView(mLayout);
		getWindow().setLayout(mScreenWidth, mScreenHeight);

		mWebView.setLoaded(false);
		mWebView.setIssupportMraid(mAdMaterial.isMraid());
		mWebView.setIsTransparent(mAdMaterial.isTrans());
		mWebView.setPlacementType(EnumUtil.PLACEMENT_TYPES.interstitial);
		mWebView.setAdWebLoadedListener(mAdWebLoadedListener);
		mWebView.getMessageHandler().setFsDialog(this);
		mWebView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				return mAdOnTouchListener != null && mAdOnTouchListener.onTouch(view, event);
			}
		});
		mLayout.addView(mWebView, new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight));

		mCountView = new TextView(mContext);
		mCountView.setTextColor(Color.WHITE);
		mCountView.setBackgroundColor(0x80000000);
		mCountView.setGravity(Gravity.CENTER);
		int size = Utils.dip2px(mContext, 32);
		RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(size, size);
		countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		countParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mLayout.addView(mCountView, countParams);
		mCountView.setText(String.valueOf(mTimeNumber));

		mTimer = new AdCountdownTimer(mTimeNumber * 1000L, 1000L)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				mCountView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
			}

			@Override
			public void onFinish()
			{
				dismiss();
			}
		}.start();
		mWebView.loadDataWithBaseURL(null, mAdMaterial.getcHtmlData(), "text/html", "utf-8", null);
	}

	/** Stops the countdown, frees the web view, gives the activity its orientation back and tells the launch listener once. */
	@Override
	public void dismiss()
	{
		stopTimer();
		endblow();
		if (mWebView != null)
		{
			mWebView.destroy();
			mWebView = null;
		}
		if (mContext instanceof Activity)
		{
			((Activity) mContext).setRequestedOrientation(mContextOrientation);
		}
		if (mLaunchListener != null)
		{
			AdFsLaunchListener listener = mLaunchListener;
			mLaunchListener = null;
			listener.fsFinish();
		}
		super.dismiss();
	}

	public void setTimeNumber(int seconds)
	{
		mTimeNumber = seconds;
	}

	public void stopTimer()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void parseTimer()
	{
		if (mTimer != null)
		{
			mTimer.pause();
		}
	}

	public void resumeTimer()
	{
		if (mTimer != null)
		{
			mTimer.resume();
		}
	}

	public void startblow()
	{
		if (recordThread == null)
		{
			recordThread = new RecordThread(new BlowStartCallback(this));
		}
		recordThread.startBlow();
	}

	public void endblow()
	{
		if (recordThread != null)
		{
			recordThread.stopBlow();
			recordThread = null;
		}
	}

	public void loadSdkInfo()
	{
		if (mWebView != null)
		{
			mWebView.loadSdkInfo();
		}
	}

	public void loadSupportSensor()
	{
		if (mWebView != null)
		{
			mWebView.loadSupportSensor();
		}
	}

	public void openSensor()
	{
		if (mWebView != null)
		{
			mWebView.openSensor();
		}
	}

	public void closeSensor()
	{
		if (mWebView != null)
		{
			mWebView.closeSensor();
		}
	}

	public void onShareClicked()
	{
		if (mWebView != null)
		{
			mWebView.onShareClicked();
		}
	}

	public void setAdDownloadTrack(String adDownloadTrack)
	{
		if (mWebView != null && adDownloadTrack != null)
		{
			mWebView.setmDownloadTrack(adDownloadTrack);
		}
	}

	public void setRequestOrientation(int orientation, int width, int height)
	{
		mRequestOrientation = orientation;
		mRequestScreenWidth = width;
		mRequestScreenHeight = height;
	}

	public void setAdWebViewLoadedListener(AdWebViewLoadedListener listener)
	{
		mAdWebLoadedListener = listener;
	}

	public void setAdOnTouchListener(AdOnTouchListener listener)
	{
		mAdOnTouchListener = listener;
	}

	public void setAdTrackListener(AdFsTrackListener listener)
	{
		mTrackListener = listener;
	}

	public void setOnActionListener(OnActionListener listener)
	{
		if (mWebView != null)
		{
			mWebView.setOnActionListener(listener);
		}
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener)
	{
		if (mWebView != null)
		{
			mWebView.setAdWebOldSdkListener(listener);
		}
	}

	public void setAdFsLaunchListener(AdFsLaunchListener listener)
	{
		mLaunchListener = listener;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener)
	{
		if (mWebView != null)
		{
			mWebView.SetBrowserShareListener(listener);
		}
	}
}
