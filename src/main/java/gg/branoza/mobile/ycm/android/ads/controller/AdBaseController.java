package gg.branoza.mobile.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import java.net.URLEncoder;

import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.ycm.android.ads.base.AdEntity;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
import gg.branoza.mobile.ycm.android.ads.util.LogUtil;

/**
 * The common base of the four controllers. It holds the ad request: start() posts the controller's
 * run content on the run thread, which fetches the ad for the adspace id from the ad server and hands
 * the AdEntity (or null when there is no ad) to the controller's handler as message 0.
 */
public class AdBaseController
{
	/** The landing page that is open, if any (set by MobileWebView). */
	public static Activity browserView;

	/** Path of the ad request on the ad server's request host; the adspace id follows. */
	static final String AD_PATH = "/ycm/";

	protected Context mContext;
	protected String mKey;
	AdEntity mData;
	String mDownloadTrack;
	Runnable mRunContent;
	final RunThread mRunThread;
	Handler mConHandler;
	boolean isLandingPageParse;
	boolean isExpandParse;
	boolean isResizeParse;
	boolean isPalyVideoParse;
	boolean isHiddenParse;
	int requestScreenOrientation;
	int requestScreenWidth;
	int requestScreenHeight;
	int referenceWidth;
	int referenceHeight;
	long beginShowTime;

	public AdBaseController(Context context, String key)
	{
		mContext = context;
		mKey = key;
		mRunThread = new RunThread();
	}

	public void setAdReferenceSize(int width, int height)
	{
		referenceWidth = width;
		referenceHeight = height;
	}

	/** Requests an ad now, for the screen as it is now. */
	public void start()
	{
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		requestScreenWidth = dm.widthPixels;
		requestScreenHeight = dm.heightPixels;
		requestScreenOrientation = mContext.getResources().getConfiguration().orientation;
		mRunThread.running = true;
		mRunThread.postRunable();
	}

	/** Drops the pending request and any answer not yet handled; start() requests again. */
	public void stop()
	{
		mRunThread.running = false;
		mRunThread.handler.removeCallbacksAndMessages(null);
		if (mConHandler != null)
		{
			mConHandler.removeCallbacksAndMessages(null);
		}
	}

	protected void parse()
	{
	}

	protected void resume()
	{
	}

	/** Runs on the run thread: fetches the ad and sends it (or null) to mConHandler. */
	final void requestAd()
	{
		AdEntity entity = null;
		try
		{
			String url = MobileRequestDomain.firstReqDomain + MobileRequestDomain.getSecondDomain()
					+ MobileRequestDomain.getThirdDomain() + AD_PATH + URLEncoder.encode(String.valueOf(mKey), "UTF-8");
			LogUtil.addLog("ad request " + url);
			entity = parseAd(new MobileNetWorkHelper(10000).getContentByGetType(url));
		}
		catch (Exception e)
		{
			LogUtil.addErrorLog("ad request failed: " + e);
		}
		if (mRunThread.running)
		{
			mConHandler.sendMessage(mConHandler.obtainMessage(0, entity));
		}
	}

	/** The ad in a server answer, or null for an empty answer or one without a creative. */
	static AdEntity parseAd(String json)
	{
		AdEntity entity = new Gson().fromJson(json, AdEntity.class);
		return entity == null || entity.getMaterial() == null ? null : entity;
	}

	/** Takes the ad a handler got (msg.obj) as this controller's; returns its creative, or null when there is none. */
	final AdMaterial takeAd(Message msg)
	{
		if (msg.obj == null)
		{
			return null;
		}
		mData = (AdEntity) msg.obj;
		mDownloadTrack = mData.getDownloadTrack();
		return mData.getMaterial();
	}

	/** Offers the ad's click URL to the apps that share text. */
	final void share(Activity activity)
	{
		if (mData == null || mData.getMaterial().getcUrl() == null)
		{
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, mData.getMaterial().getcUrl());
		Intent chooser = Intent.createChooser(intent, null);
		if (activity == null)
		{
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		(activity != null ? activity : mContext).startActivity(chooser);
	}

	/** The thread all the controllers' requests run on, one after another; started when first needed. */
	private static HandlerThread sRequestThread;

	private static synchronized Looper requestLooper()
	{
		if (sRequestThread == null || !sRequestThread.isAlive())
		{
			sRequestThread = new HandlerThread("ad-request");
			sRequestThread.setDaemon(true);
			sRequestThread.start();
		}
		return sRequestThread.getLooper();
	}

	/** This controller's place on the request thread; postRunable runs the controller's run content there. */
	final class RunThread
	{
		final Handler handler = new Handler(requestLooper());
		volatile boolean running;

		void setRunContent(Runnable runContent)
		{
			mRunContent = runContent;
		}

		/** Requests again, unless the controller is stopped or a request is already waiting. */
		void postRunable()
		{
			if (running && mRunContent != null)
			{
				handler.removeCallbacks(mRunContent);
				handler.post(mRunContent);
			}
		}
	}
}
