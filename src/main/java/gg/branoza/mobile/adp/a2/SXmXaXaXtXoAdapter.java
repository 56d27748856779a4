package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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

public class SXmXaXaXtXoAdapter extends MobileAdapter {

	MobileConfigInterface configInterface;
	Activity activity;
	String userAgent = "";
	private static WebView tempWebView;
	private MobileConfigCenter configCenter;
	private double density, bannerHeight, bannerWidth;
	private WebView bannerView;
	static String requestUrlTemplate = "http://soma.smaato.net/oapi/reqAd.jsp?adspace=%s&pub=%s&beacon=true&device=%s&dimension=xxlarge&client=somaapi-401&format=img&response=HTML&ownid=%s&formatstrict=TRUE";

	public SXmXaXaXtXoAdapter(MobileConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	/**
	 * Stops the timer first so a delivered result is not followed by a timeout. The success call
	 * passes 35 and the banner size in pixels.
	 */
	final void notifyAdResult(boolean success, ViewGroup view) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing()
				|| adsMogoCoreListener == null)
			return;
		if (!success)
			adsMogoCoreListener.requestAdFail(view);
		else
			adsMogoCoreListener.requestAdSuccess(view,
					35, (int) bannerWidth,
					(int) bannerHeight);
		// Dropping the listener makes every later call return early, such as a timeout after
		// success or a second image load.
		adsMogoCoreListener = null;

	}

	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		return s;
	}

	final void reportClick() {
		try {
			MobileCore adsMogoCore = adsMogoCoreReference.get();
			if (adsMogoCore != null)
				adsMogoCore.countClick(getRation());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showBanner(String html) {
		if (activity == null)
			return;
		L.d("AdsMOGO SDK", "Serving Smaato type: banner");
		bannerView = new WebView(activity);
		bannerView.getSettings().setJavaScriptEnabled(true);
		bannerView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		bannerView.setHorizontalScrollBarEnabled(false);
		bannerView.setVerticalScrollBarEnabled(false);
		// The markup gets a padding reset, and attributes of width 300 become 320. The appended
		// script reports fail at once when there is no img, and fail after 15000 ms unless the
		// timeout is cleared. Each time an image loads, it reports onload with that image's size,
		// the image count and the index.
		html = "<style type='text/css'>*{padding:0px;margin:0px;}</style><body >"
				+ html.replace("width=\"300\"", "width=\"320\"")
				+ "<script language='javascript' type='text/javascript'>var timer;function loadAdTimeOut(){window.location.href='adsmogo://adsmogo.maato.com/?action=fail'}function clearAdTimeout(){clearTimeout(timer);}var imgs = document.getElementsByTagName('img');if(imgs.length<1){window.location.href='adsmogo://adsmogo.maato.com/?action=fail'}else{timer = setTimeout('loadAdTimeOut()',15000);for(i = 0;i < imgs.length; i++){imgs[i].imgIndex = i+1;imgs[i].onload=function(){with(new Image){src = this.src;window.location.href='adsmogo://adsmogo.maato.com/?action=onload&width='+width+'&height='+height+'&length='+imgs.length+'&index='+this.imgIndex;}}}}</script></body>";
		bannerView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		bannerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// This client intercepts the script's navigations; only the first report reaches the
		// listener.
		bannerView.setWebViewClient(new SmaatoWebViewClient(this));
	}

	@Override
	public void clearCache() {
		if (bannerView != null) {
			bannerView.clearCache(true);
			bannerView = null;
		}
		super.clearCache();
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "Smaato Finished");
		adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null)
			return;
		WeakReference<Activity> reference = configInterface
				.getActivityReference();
		if (reference == null)
			return;
		activity = reference.get();
		if (activity == null)
			return;
		TaskScheduler scheduler = configInterface.getScheduler();
		if (scheduler == null)
			return;
		configCenter = configInterface.getMobileConfigCenter();
		if (configCenter == null)
			return;
		int type = configCenter.getAdType();
		switch (type) {
		case MobileTargeting.GETINFO_PHONE_BANNER_AD: // 表示normal的Banner广告
			// The timer margin is 8000 ms beyond TIMEOUT_TIME; when it fires, requestTimeOut
			// reports failure.
			startTimer(TIMEOUT_TIME + 8000);
			tempWebView = new WebView(activity);
			// The WebView exists only to read the default user agent and is dropped at once. The
			// value is URL-encoded because it goes straight into the request URL.
			userAgent = activity == null ? "" : urlEncode(tempWebView
					.getSettings().getUserAgentString());
			tempWebView = null;
			density = MobileScreenCalc.getDensity(activity);
			// A 320 by 50 banner converted with the screen density; these pixel sizes are reported
			// on success.
			bannerHeight = MobileScreenCalc.convertToScreenPixels(50, density);
			bannerWidth = MobileScreenCalc.convertToScreenPixels(320, density);
			configCenter.adsMogoConfigDataList
					.getCurConfigData().getExtra();
			// Scheduled with no delay; if the scheduler refuses the task, failure is reported
			// right away.
			if (scheduler.failsToSchedule(
					new SmaatoRequestTask(this, this,
							getRation()), 0, TimeUnit.SECONDS))
				notifyAdResult(false, null);

			break;
		default:
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyAdResult(false, null);
			break;
		}

	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "smaato API time out");
		// Passes the banner view, which is null if showBanner was never reached.
		notifyAdResult(false, bannerView);
	}

	/**
	 * Asks the network for the banner (the ration key is the ad space and publisher ids, separated by
	 * '|') and shows the markup it gives.
	 */
	static final class SmaatoRequestTask extends ApiAdLinks.Request<SXmXaXaXtXoAdapter> {
		SmaatoRequestTask(SXmXaXaXtXoAdapter adapter, SXmXaXaXtXoAdapter owner, Ration ration) {
			// The lambda gives the base request a way to read the adapter's activity.
			super(adapter, ration, a -> a.activity);
		}

		@Override
		void request(Activity activity) {
			// The markup is fetched with a GET. ApiAdLinks.load receives showBanner for the markup
			// and, along with the no-ad message, a callback that reports failure.
			String html = new MobileNetWorkHelper().getContentByGetType(request(requestUrlTemplate, activity,
					ration.key, adapter.userAgent, null));
			ApiAdLinks.load(adapter.configInterface, html, adapter::showBanner, "smaato no ad",
					() -> adapter.notifyAdResult(false, null));
		}

		/** The request URL: ad space, publisher, user agent, [dimension,] own id. */
		static String request(String format, Activity activity, String rationKey, String userAgent, String dimension) {
			// The first and last '|' parts are the ad space and publisher, so "123|456" gives
			// adspace=123 and pub=456. A key without '|' uses the same value for both.
			String[] ids = rationKey.split("\\|");
			String ownId = urlEncode(GetUserInfo.getDeviceID(activity));
			// Without a dimension, the four values fill adspace, pub, device and ownid in order.
			// userAgent goes in as given, since handle has already URL-encoded it.
			return dimension == null ? String.format(format, urlEncode(ids[0]), urlEncode(ids[ids.length - 1]), userAgent, ownId)
					: String.format(format, urlEncode(ids[0]), urlEncode(ids[ids.length - 1]), userAgent, dimension, ownId);
		}
	}

	/**
	 * The page's script reports through adsmogo:// URLs: action=onload (an image loaded, with its size)
	 * makes the banner received, action=fail failed; any other URL is a click.
	 */
	static final class SmaatoWebViewClient extends WebViewClient {
		private final SXmXaXaXtXoAdapter adapter;

		SmaatoWebViewClient(SXmXaXaXtXoAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String action = pageAction(url);
			if (action == null) {
				ApiAdLinks.open(adapter.activity, adapter, url);
			} else {
				// Any action other than onload, including fail, is reported as a failure.
				adapter.notifyAdResult("onload".equals(action), adapter.bannerView);
			}
			// Always true, so the WebView never navigates by itself; reports and clicks are
			// handled here.
			return true;
		}

		/** The action of a report of the page's script, else null. */
		static String pageAction(String url) {
			// An adsmogo URL without an action parameter also gives null and is treated as a
			// click.
			return url != null && url.startsWith("adsmogo://") ? Uri.parse(url).getQueryParameter("action") : null;
		}
	}
}
