/*
 * Fetches a banner's HTML markup over HTTP, renders it in a WebView and reports the outcome to the
 * core listener. handle() checks that the ad type is phone banner, arms a longer timer, reads the
 * WebView user agent and computes the banner's 320x50 size in screen pixels. It then schedules
 * AdRequestTask on the config's TaskScheduler. The task fetches the markup and passes it to
 * loadHtml through ApiAdLinks.load, or reports failure; the AdWebViewClient success callback
 * passes the view to notifyResult. notifyResult is the exit for every path: it stops the timer and
 * sends one success or failure before clearing the listener.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import gg.branoza.mobile.util.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

/**
 * Adfonic的SDK支持接口
 */
public class AXdXfXoXnXiXcAdapter extends MobileAdapter {

	Activity activity;
	private MobileConfigCenter configCenter;
	MobileConfigInterface configInterface;

	private WebView probeView;
	private int adWidth;
	private int adHeight;

	private double density;

	/**
	 * Holds the encoded user agent that handle() sets, and that AdRequestTask then puts in the
	 * request URL.
	 */
	String userAgent = "";

	private WebView webView;

	public AXdXfXoXnXiXcAdapter(MobileConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.v("AdsMOGO SDK", "AdfonicAdapter API start");
	}

	/**
	 * The timer always stops first, even when the method returns early for a missing or finishing
	 * activity. Clearing the listener after the first report means that, for example, a timeout
	 * after a successful load reports nothing.
	 */
	final void notifyResult(boolean success, ViewGroup view) {

		shoutdownTimer();
		if (activity == null) {
			return;
		} else if (activity.isFinishing()) {
			return;
		}

		if (adsMogoCoreListener != null) {
			if (!success) {
				adsMogoCoreListener.requestAdFail(view);
			} else {

				adsMogoCoreListener.requestAdSuccess(view,
						70,adWidth, adHeight);
			}

			adsMogoCoreListener = null;
		}
	}

	/**
	 * URLEncoder turns a space into '+' and '/' into '%2F', so 'a b/c' becomes 'a+b%2Fc'. If
	 * encoding throws, the raw string is returned unchanged.
	 */
	private static String encodeUrl(final String url) {
		String s = url;
		try {
			s = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException ignore) {
		}
		return s;
	}

	final void reportClick() {

		final MobileCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	/**
	 * Empty markup or a missing activity returns without any report. The prefix declares UTF-8 and
	 * zeroes padding and margin so the markup starts flush at the view's edges.
	 */
	public final void loadHtml(String data) {

		if (TextUtils.isEmpty(data) || activity == null)
			return;
		String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style>"
				+ data;

		webView = new WebView(activity);
		// Color.alpha(0) is 0, which makes the view's background fully transparent.
		webView.setBackgroundColor(Color.alpha(0));
		// The client built here holds the success callback that hands this view to
		// notifyResult(true, view).
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		if (webView != null) {
			webView = null;
		}

	}

	@Override
	public Ration click() {
		// Returns null; clicks are counted instead through reportClick when onPageComplete fires.
		return null;
	}

	@Override
	public void finish() {
	}

	@Override
	public void handle() {

		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null)
			return;

		WeakReference<Activity> acrefer = configInterface
				.getActivityReference();
		if (acrefer == null)
			return;
		activity = acrefer.get();

		if (activity == null)
			return;

		final TaskScheduler scheduler = configInterface.getScheduler();
		if (scheduler == null)
			return;

		configCenter = configInterface.getMobileConfigCenter();

		if (configCenter == null)
			return;

		int adType = configCenter.getAdType();

		// Any ad type other than phone banner fails at once. No timer is armed on this path.
		if (adType != MobileTargeting.GETINFO_PHONE_BANNER_AD) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyResult(false, null);
			return;
		}

		// The timer allows TIMEOUT_TIME plus 8000 ms and is armed before any work. A stalled fetch
		// or page load therefore still ends in requestTimeOut.
		this.startTimer(TIMEOUT_TIME + 8 * 1000);
		// 开始超时计时
		density = MobileScreenCalc.getDensity(activity);// 获取密度
		probeView = new WebView(activity);// 创建一个webview
		// The probe WebView exists only to read the default user agent, which is URL-encoded for
		// the query string. The probe is then dropped.
		userAgent = encodeUrl(probeView.getSettings().getUserAgentString());// 获取userAgent

		probeView = null;
		// The size is 320 by 50 in density-independent units, converted to pixels with the density
		// read above.
		adHeight = MobileScreenCalc.convertToScreenPixels(50, this.density);
		adWidth = MobileScreenCalc.convertToScreenPixels(320, this.density);
		// If the task cannot be scheduled, failure is reported at once, which also stops the timer
		// armed above.
		if(scheduler.failsToSchedule(new AdRequestTask(this),0L, TimeUnit.SECONDS)){
			notifyResult(false, null);
		}
		}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public void requestTimeOut() {

		L.e("AdsMOGO SDK", "adfonic time out");

		// webView is still null here if no markup was loaded, so the failure can carry no view.
		notifyResult(false, webView);
	}

	/** Asks the network for the banner's markup (the ration key is the slot) and loads it. */
	static final class AdRequestTask extends ApiAdLinks.Request<AXdXfXoXnXiXcAdapter> {
		/**
		 * The five placeholders are filled in order: the encoded slot key, the device ID, the
		 * already-encoded user agent, the width and the height.
		 */
		static final String AD_URL_FORMAT = "http://adfonic.net/serve?slot=%s&r.id=%s&h.user-agent=%s&t.width=%s&t.height=%s";

		AdRequestTask(AXdXfXoXnXiXcAdapter adapter) {
			super(adapter, null, a -> a.activity);
		}

		@Override
		void request(Activity activity) {
			String markup = new MobileNetWorkHelper().getContentByGetType(String.format(AD_URL_FORMAT,
					encodeUrl(adapter.getRation().key), GetUserInfo.getDeviceID(activity), adapter.userAgent,
					adapter.adWidth, adapter.adHeight));
			// loadHtml is the path taken when markup arrives. The failure callback reports a
			// failed request with no view.
			ApiAdLinks.load(adapter.configInterface, markup, adapter::loadHtml, "adfonic no ad",
					() -> adapter.notifyResult(false, null));
		}
	}

	/**
	 * Binds the base page client to the adapter's activity at the time the client is built,
	 * together with a callback that reports success with the loaded view.
	 */
	static final class AdWebViewClient extends ApiAdLinks.AdPageClient {
		AdWebViewClient(AXdXfXoXnXiXcAdapter adapter) {
			super(adapter, adapter.activity, view -> adapter.notifyResult(true, view));
		}
	}
}
