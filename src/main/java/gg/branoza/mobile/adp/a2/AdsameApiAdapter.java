/*
 * Fetches one phone banner from an ad network's HTTP API and shows it as an image inside a
 * WebView. handle checks that the activity, scheduler and config centre exist, sizes a 320 by 50
 * banner in pixels, reads the IDs from the ration key, starts the timer and runs AdsameRequestTask
 * on a new thread. That task builds the query URL, lets parseAdJson store the image, impression
 * and click URLs in the shared fields, and then builds the WebView on the config interface's
 * handler. The page's script callbacks or the timer end the request through notifyAdResult, which
 * reports to the core listener at most once.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.os.Build;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsameApiAdapter extends MobileAdapter {
	/**
	 * Filled by String.format in AdsameRequestTask.request in this order: channel, width, height,
	 * device ID, screen width, screen height, network code, operator code, maker, model.
	 */
	String requestUrlTemplate = "http://sammix.adsame.com/s?c=%s&w=%s&h=%s&ud=%s&x=%s&y=%s&_jr=%s&_gys=%s&_pt=android&_cs=%s&_jx=%s&z=sammix&op=1";
	MobileConfigCenter configCenter;
	MobileConfigInterface configInterface;
	Activity activity;
	private double density;
	/**
	 * Banner size in screen pixels, set in handle; used in the request URL and truncated to int in
	 * the success report.
	 */
	double adWidth;
	double adHeight;
	String clickUrl;
	private String impressionUrl;
	/**
	 * Set on the handler's thread only after the page has started loading, so a failure or timeout
	 * before then reports with null.
	 */
	WebView webView;
	String imgUrl;

	public AdsameApiAdapter(MobileConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	// Network code: "1" wifi, "2"/"3"/"4" mobile by subtype, "5" unknown or none
	static String getNetworkType(AdsameApiAdapter adapter, Context context) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
				.getSystemService("connectivity")).getActiveNetworkInfo();
		String typeName;
		if (activeNetworkInfo == null) {
			return "5";
		}
		typeName = activeNetworkInfo.getTypeName();
		if (typeName.equalsIgnoreCase("mobile")) {
			// Subtypes are TelephonyManager network-type constants; for example 13 (LTE) gives
			// "4", and any subtype not listed gives "5".
			switch (activeNetworkInfo.getSubtype()) {
			case 1:
			case 2:
			case 4:
			case 7:
			case 11:
				typeName = "3";
				break;
			case 3:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			case 12:
			case 14:
			case 15:
				typeName = "2";
				break;
			case 13:
				typeName = "4";
				break;
			default:
				typeName = "5";
				break;
			}
		} else if (typeName.equalsIgnoreCase("wifi")) {
			typeName = "1";
		}
		return typeName;
	}

	// Operator code from the IMSI prefix; 4 when the operator is not recognised
	static int getOperatorType(AdsameApiAdapter adapter, Context context) {
		// Matches the first five IMSI digits (country code plus network code); three prefixes map
		// to 3, 2 and 1, everything else stays 4.
		int operator = 4;
		String imsi = GetUserInfo.getImsi(context);
		if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			operator = 3;
		} else if (imsi.startsWith("46001")) {
			operator = 2;
		} else if (imsi.startsWith("46003")) {
			operator = 1;
		}
		return operator;
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "AdSame API handle");
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}

		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}

		activity = activityReference.get();
		if (activity == null) {
			return;
		}

		if (configInterface.getScheduler() == null) {
			return;
		}

		configCenter = configInterface.getMobileConfigCenter();
		if (configCenter == null) {
			return;
		}
		int adType = configCenter.getAdType();
		// Any other ad type fails at once, before the timer or a request is started.
		if (adType != MobileTargeting.GETINFO_PHONE_BANNER_AD) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyAdResult(false, null);
		} else {
			// Started before the request thread so that a request that never answers still ends in
			// requestTimeOut.
			startTimer(MobileAdapter.TIMEOUT_TIME + 8000);

			density = MobileScreenCalc.getDensity(activity);
			// 50 by 320 are density-independent sizes converted with the device density.
			adHeight = MobileScreenCalc.convertToScreenPixels(50, density);
			adWidth = MobileScreenCalc.convertToScreenPixels(320, density);
			try {
				// The ration key must be JSON holding PublishID and CID strings; if either is
				// missing, getString throws and the request fails without a thread being started.
				JSONObject adsameApiKey = new JSONObject(this.getRation().key);
				final String publishID = adsameApiKey.getString("PublishID");
				final String channelId = adsameApiKey.getString("CID");
				// The request blocks on the network, so it runs off the calling thread; its UI
				// work is posted back to the handler.
				new Thread(new AdsameRequestTask(this, publishID, channelId)).start();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "AdSame api get key err:" + e);
				notifyAdResult(false, null);
			}
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {

	}

	final boolean parseAdJson(String json) {
		boolean notNull = false;
		if (json == null) {
			L.e("AdsMOGO SDK", "AdSame API parseAdJson json is null");
			return false;
		}
		L.i("AdsMOGO SDK", "adJson:" + json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			// org.json getString throws when a key is absent, so img, thr and clk must all be
			// present; otherwise the catch leaves notNull false.
			imgUrl = jsonObject.getString("img");
			impressionUrl = jsonObject.getString("thr");
			clickUrl = jsonObject.getString("clk");
			// When imgUrl is non-null the result is true; only when it is null does it fall back
			// to clickUrl != null.
			notNull = imgUrl == null ? imgUrl != null
					|| clickUrl != null : true;
		} catch (JSONException e) {
			L.e("AdsMOGO SDK", "");
			e.printStackTrace();
		}
		// The impression list is handed to adsCount whenever an impression URL is known, whatever
		// the parse result.
		if (adsCount != null && !TextUtils.isEmpty(impressionUrl)) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(impressionUrl);
			adsCount.setImpList(list);
		}
		return notNull;
	}

	final void reportClick() {
		MobileCore adsMogoCore = adsMogoCoreReference.get();
		if (adsMogoCore != null)
			adsMogoCore.countClick(getRation());

	}

	final void notifyAdResult(boolean success, ViewGroup wapper) {
		// Stopped first so the timer cannot fire and report a second result.
		shoutdownTimer();
		// The first pass reports and clears the listener; the next pass meets a null listener and
		// returns, so each listener hears one result and later calls, such as a timeout after a
		// load, do nothing.
		do {
			if (activity == null || activity.isFinishing()) {
				return;
			}
			if (adsMogoCoreListener == null) {
				return;
			}
			if (!success) {
				adsMogoCoreListener.requestAdFail(wapper);
			} else {
				adsMogoCoreListener.requestAdSuccess(wapper, getRation().type,
						(int) adWidth, (int) adHeight);
			}
			adsMogoCoreListener = null;
		} while (true);
	}

	static String encodeUtf8(String str) {
		try {
			return URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		// If UTF-8 encoding is unavailable the string goes into the URL unencoded.
		return str;
	}

	@Override
	public void onPageComplete() {
		// A finished page load is counted as a click through the core.
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		// webView is still null if the timeout comes before the handler has built it.
		notifyAdResult(false, this.webView);
		L.e("AdsMOGO SDK", "AdSame api time out");
	}

	/**
	 * Asks the network for the banner (channel, size, device, screen, access network, operator, maker,
	 * model) and, when parseAdJson takes the answer, loads its image; the page's script tells
	 * javaScriptInterface whether the image loaded.
	 */
	static final class AdsameRequestTask extends ApiAdLinks.Request<AdsameApiAdapter> {
		private final String publishId;
		private final String channelId;

		AdsameRequestTask(AdsameApiAdapter adapter, String publishId, String channelId) {
			super(adapter, null, a -> a.activity);
			this.publishId = publishId;
			this.channelId = channelId;
		}

		@Override
		void request(Activity activity) {
			int[] screen = MobileScreenCalc.getWidthAndHeight(activity);
			// For PublishID "12" and CID "7", c becomes 12_7; screen sizes fall back to 0 when the
			// calculator returns fewer than two values.
			String url = String.format(adapter.requestUrlTemplate, encodeUtf8(publishId + "_" + channelId),
					(int) adapter.adWidth, (int) adapter.adHeight, encodeUtf8(GetUserInfo.getDeviceID(activity)),
					screen.length > 1 ? screen[0] : 0, screen.length > 1 ? screen[1] : 0,
					getNetworkType(adapter, activity), getOperatorType(adapter, activity),
					encodeUtf8(Build.MANUFACTURER), encodeUtf8(Build.MODEL));
			// A null response or unusable JSON fails the request at once and builds no WebView.
			if (!adapter.parseAdJson(new MobileNetWorkHelper().getContentByGetType(url))) {
				adapter.notifyAdResult(false, null);
				return;
			}
			// Both URLs go into single-quoted attributes, so they are escaped first; onload and
			// onerror call the bridge under the name registered below, and the image fills the
			// whole view.
			final String html = "<style type='text/css'>*{padding:0px;margin:0px;}</style><a href='" + ApiAdLinks.escape(adapter.clickUrl)
					+ "'><img src='" + ApiAdLinks.escape(adapter.imgUrl) + "' width='100%' height='100%'"
					+ " onload='window.javaScriptInterface.imageOnload()' onerror='window.javaScriptInterface.imageOnError()'/></a>";
			// The show task that imageOnload posts goes to this same handler and so runs after
			// this runnable, by which time adapter.webView is set.
			adapter.configInterface.getHandler().post(new Runnable() {
				@Override
				public void run() {
					WebView webView = new WebView(adapter.activity);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setHorizontalScrollBarEnabled(false);
					webView.setVerticalScrollBarEnabled(false);
					webView.addJavascriptInterface(new AdsameApiAdapter$MyJavaScriptInterface(adapter), "javaScriptInterface");
					webView.setWebViewClient(new AdsameWebViewClient(adapter));
					webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
					adapter.webView = webView;
				}
			});
		}
	}

	/** The image has loaded: the banner is received. */
	static final class AdsameShowTask implements Runnable {
		private final AdsameApiAdapter adapter;

		AdsameShowTask(AdsameApiAdapter adapter, byte unused) {
			this.adapter = adapter;
		}

		@Override
		public void run() {
			// Success carries the WebView and the pixel size computed in handle.
			adapter.notifyAdResult(true, adapter.webView);
		}
	}

	/** A tap on the banner opens the ad's click URL. */
	static final class AdsameWebViewClient extends ApiAdLinks.AdPageClient {
		AdsameWebViewClient(AdsameApiAdapter adapter) {
			// The URL passed in is ignored; every navigation opens the stored clickUrl.
			super(view -> {}, url -> ApiAdLinks.open(adapter.activity, adapter, adapter.clickUrl));
		}
	}
}
