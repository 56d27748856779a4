/*
 * Banner adapter that fetches its ad from an HTTP API instead of a third-party view. handle checks
 * the activity, the scheduler and the config center, then starts a longer timeout. It works out
 * the banner size, reads the WebView user agent and schedules AdRequestTask. That task sends
 * device details in a query, parses the JSON reply into adData and sessionId, and builds a small
 * link page, which goes to ApiAdLinks.load along with showBannerHtml. BannerWebViewClient reports
 * the show and success when the page loads, and sends link taps to openLink. notifyResult is the
 * single exit: it stops the timer and releases the core listener.
 */
package gg.branoza.mobile.adp.a2;

import static gg.branoza.mobile.controller.AdsCountReportTask.encode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.os.Build;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.AxPxIxAxD;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class APIAdapter extends MobileAdapter {

	WebView webView;
	Activity activity;
	private double bannerWidth;
	private double bannerHeight;
	private double density;

	MobileConfigInterface configInterface;
	MobileConfigCenter configCenter;

	/**
	 * One shared thread for event reports across all instances; both the show and the click events
	 * are queued on it with zero delay.
	 */
	public final static ScheduledExecutorService executor = Executors
			.newScheduledThreadPool(1);
	/**
	 * Makes reportClick send the click event at most once per adapter, although the core's click
	 * count still runs on every call.
	 */
	private boolean clickReported = false;

	String sdkVersion = "1.0.1";
	/**
	 * Filled in order by String.format in AdRequestTask, so the argument order there must match
	 * the order of the placeholders here.
	 */
	static String adRequestUrlFormat = "http://api.adsmogo.net/ad.mh?appid=%s&width=%s&height=%s&imei=%s&mac=%s&v=%s&imsi=%s&net=%s&mno=%s&manu=%s&device=%s&os=%s&screen_w=%s&screen_h=%s&la=%s&ua=%s&cell=%s&lac=%s&sd=%s&desity=%s&pkg=%s&pn=%s&androidid=%s";
	static String eventUrlFormat = "http://api.adsmogo.net/Event.mh?type=%s&appid=%s&sessionid=%s";

	AxPxIxAxD adData;
	String sessionId;

	public APIAdapter(MobileConfigInterface adsInterface, Ration ration) {
		super(adsInterface, ration);
	}

	/**
	 * A missing key or a failed read gives the empty string, so the text fields of adData are
	 * never null from this source.
	 */
	private static String getJsonString(JSONObject json, String key) {
		String result = "";
		try {
			if (json.has(key))
				result = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	// Opens the ad link in the in-app web view, or in the system browser if that fails
	void openLink(Context context, String link) {
		// The adapter is registered under its toString key, and the same key goes into the bundle
		// as sendClickSingleton for the web view activity.
		ClickRegistry.ensureMap();
		String key = this.toString();
		try {
			ClickRegistry.getAdapterMap().put(key, this);
			Intent intent = new Intent(context, MobileWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (Exception e) {
			ClickRegistry.getAdapterMap().remove(key);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(link));
			context.startActivity(intent);
			reportClick();
		}
	}

	/**
	 * An empty body or malformed JSON reports failure and leaves adData unchanged, so on a first
	 * request it stays null and AdRequestTask stops. Missing fields in valid JSON become empty
	 * strings or 0 instead of failing.
	 */
	void parseAdJson(String jsonText) {
		if (TextUtils.isEmpty(jsonText)) {
			L.w("AdsMOGO SDK", "API request Fail at json is null");
			notifyResult(false, null);
		} else {
			try {
				JSONObject json = new JSONObject(jsonText);
				adData = new AxPxIxAxD();
				adData.setId(getJsonString(json, "sid"));
				adData.setText(getJsonString(json, "ad_text"));
				adData.setImg(getJsonString(json, "ad_img"));
				adData.setLink_Url(getJsonString(json, "link_url"));
				adData.setApk(getJsonString(json, "apk"));
				adData.setType(getJsonInt(json, "ad_type"));
				adData.setLink_Type(getJsonInt(json, "link_type"));
			} catch (JSONException e) {
				L.w("AdsMOGO SDK", "API analysis json Fail :" + e);
				notifyResult(false, null);
			}
		}
	}

	/**
	 * Stops the timer first and reports nothing if the activity is gone or finishing. Success
	 * passes 66 and the banner size cast to int. The listener is cleared either way, so only the
	 * first result counts.
	 */
	void notifyResult(boolean isSuccess, ViewGroup viewGroup) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (this.adsMogoCoreListener != null) {
			if (!isSuccess) {
				this.adsMogoCoreListener.requestAdFail(viewGroup);
			} else {
				this.adsMogoCoreListener.requestAdSuccess(viewGroup,
						66, (int) bannerWidth,
						(int) bannerHeight);
			}
			this.adsMogoCoreListener = null;
		}
	}

	// 安全读取Json
	static int getJsonInt(JSONObject json, String key) {
		int result = 0;
		try {
			if (json.has(key))
				result = json.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	// Loads the banner HTML into a new web view
	void showBannerHtml(String html) {
		// Does nothing without an activity. The view is built here but not attached: once the page
		// loads, BannerWebViewClient passes it to notifyResult.
		if (activity != null) {
			L.d("AdsMOGO SDK", "Serving API type: banner");
			webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new BannerWebViewClient(this));
		}
	}

	public final void reportClick() {
		// The core's click count runs on every call; the network event is sent only once.
		MobileCore adsMogoCore = adsMogoCoreReference.get();
		if (adsMogoCore != null) {
			adsMogoCore.countClick(this.getRation());
		}

		if (!clickReported) {
			clickReported = true;
			// Event type 2 is the click, sent with the session id taken from the ad response.
			executor.schedule(new EventReportTask(this, "2", sessionId, adData.id),
					0L, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public void clearCache() {
		super.clearCache();
		if (webView != null) {
			webView.clearView();
			webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	private static WebView uaWebView;
	static String userAgent = "";

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "API Finished");
		// With the listener gone, any later notifyResult only stops the timer.
		this.adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();

		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> mWeakReference = configInterface
				.getActivityReference();
		if (mWeakReference == null) {
			return;
		}
		activity = mWeakReference.get();
		if (activity == null) {
			return;
		}
		TaskScheduler scheduler = configInterface.getScheduler();
		if (scheduler == null)
			return;
		configCenter = configInterface.getMobileConfigCenter();
		if (configCenter == null) {
			return;
		}

		// Only phone banners are supported; other types fail at once, before any timer starts.
		if (configCenter.getAdType() != MobileTargeting.GETINFO_PHONE_BANNER_AD) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyResult(false, null);
			return;
		}

		// The timeout here is the base TIMEOUT_TIME plus 8000 ms.
		startTimer(TIMEOUT_TIME + 8000);
		density = MobileScreenCalc.getDensity(activity);
		// The size is kept as doubles and cast to int when it goes into the query and into the
		// success report.
		bannerHeight = MobileScreenCalc.convertToScreenPixels(50,
				density); // for 320-by-50px ads
		bannerWidth = MobileScreenCalc.convertToScreenPixels(320,
				density);
		configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();

		// A temporary WebView is made only to read the default user agent. It is stored in the
		// static userAgent for AdRequestTask's query, and the reference is then dropped.
		uaWebView = new WebView(activity);
		userAgent = activity == null ? "" : uaWebView.getSettings()
				.getUserAgentString();
		uaWebView = null;
		
		// If the scheduler refuses the task, failure is reported at once instead of waiting for
		// the timeout.
		if (scheduler.failsToSchedule(new AdRequestTask(this, this, getRation()), 0L, TimeUnit.SECONDS)) {
			notifyResult(false, null);
		}
	}

	@Override
	public void onPageComplete() {
		// Counts a click through reportClick whenever page completion is signalled to this
		// adapter.
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		// Reports failure with the web view, which is null if showBannerHtml never ran.
		L.e("AdsMOGO SDK", "API time out");
		notifyResult(false, webView);
	}

	/** Asks the network for the banner, hands the answer to parseAdJson and shows the ad it gives. */
	static final class AdRequestTask extends ApiAdLinks.Request<APIAdapter> {
		AdRequestTask(APIAdapter adapter, APIAdapter owner, Ration ration) {
			// The lambda gives the base class a way to read the adapter's activity, which then
			// arrives as the argument of request.
			super(adapter, ration, a -> a.activity);
		}

		@Override
		void request(Activity activity) {
			// If fewer than two screen values come back, both width and height are sent as 0.
			int[] screen = MobileScreenCalc.getWidthAndHeight(activity);
			String url = String.format(adRequestUrlFormat, encode(ration.key), (int) adapter.bannerWidth,
					(int) adapter.bannerHeight, GetUserInfo.getImei(activity), encode(GetUserInfo.getIDByMAC(activity)),
					adapter.sdkVersion, GetUserInfo.getImsi(activity), GetUserInfo.getNetworkType(activity),
					GetUserInfo.getMccInfo(activity) + GetUserInfo.getMncInfo(activity), encode(Build.MANUFACTURER),
					encode(Build.MODEL), encode(Build.VERSION.RELEASE), screen.length > 1 ? screen[0] : 0,
					screen.length > 1 ? screen[1] : 0, GetUserInfo.getLanguage(), encode(userAgent),
					GetUserInfo.getCell(activity), GetUserInfo.getLac(activity), GetUserInfo.IsCanUseSdCard() ? 1 : 0,
					adapter.density, activity.getPackageName(), encode(GetUserInfo.getApplicationName(activity)),
					GetUserInfo.getAndroidId(activity));
			// A blocking GET. The raw body is parsed once for the ad fields and then again for
			// sessionid, which becomes empty if that parse fails.
			String body = new MobileNetWorkHelper().getContentByGetType(url);
			adapter.parseAdJson(body);
			// adData stays null when a first reply could not be parsed; parseAdJson has already
			// reported the failure.
			if (adapter.adData == null) {
				return;
			}
			try {
				adapter.sessionId = new JSONObject(body).optString("sessionid");
			} catch (JSONException e) {
				adapter.sessionId = "";
			}
			// The markup is an image filling the banner when ad_img is set, or the ad text
			// otherwise, wrapped in a link to link_url. Every value goes through ApiAdLinks.escape
			// first.
			String html = "<a href='" + ApiAdLinks.escape(adapter.adData.getLink_Url()) + "'>"
					+ (TextUtils.isEmpty(adapter.adData.getImg()) ? ApiAdLinks.escape(adapter.adData.getText())
							: "<img src='" + ApiAdLinks.escape(adapter.adData.getImg()) + "' width='100%' height='100%'/>") + "</a>";
			ApiAdLinks.load(adapter.configInterface, html, adapter::showBannerHtml);
		}
	}

	/** The banner counts as shown once its page is loaded (event 1); a link in it is a click. */
	static final class BannerWebViewClient extends ApiAdLinks.AdPageClient {
		BannerWebViewClient(APIAdapter adapter) {
			// On page load, event 1 (shown) is queued only while the listener is still set, that
			// is, before any result was reported. Success is then reported with the web view.
			super(view -> {
				if (adapter.adsMogoCoreListener != null) {
					executor.schedule(new EventReportTask(adapter, "1", adapter.sessionId, adapter.adData.id), 0L,
							TimeUnit.MILLISECONDS);
				}
				adapter.notifyResult(true, view);
			}, url -> adapter.openLink(adapter.activity, url));
		}
	}

	/** Reports one event of the ad (1 shown, 2 clicked) to the network. */
	static final class EventReportTask extends ApiAdLinks.UrlCall {
		EventReportTask(APIAdapter adapter, String type, String sessionId, String id) {
			// The query carries the type, the ration key as the app id, and the session id.
			super(String.format(eventUrlFormat, type, adapter.getRation().key, sessionId));
		}
	}
}
