/*
 * Requests a phone banner from the Mojiva ad network and shows it in a WebView. handle() checks
 * that the config interface, activity, scheduler and config center are all present, then starts a
 * timeout timer, records the encoded user agent and a default 320x50 dp size in pixels, and
 * schedules RequestTimeoutTask. That task builds the ad URL from the ration key and device data,
 * fetches the markup and passes it to loadAdHtml. The page script there reports the largest image
 * size through MyJavaScriptInterface, and MojivaWebViewClient reports success once the page loads.
 * reportResult clears adsMogoCoreListener after its first call, so only the first outcome
 * (success, failure or timeout) reaches the listener.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.encryption.MD5;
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

public class MojivaAdapter extends MobileAdapter {
	WebView webView;
	Activity activity;
	MobileConfigCenter configCenter;
	/**
	 * RequestTimeoutTask.request fills the fourteen %s slots in order. The zone slot gets the
	 * URL-encoded ration key, and the timeout slot gets TIMEOUT_TIME in seconds.
	 */
	String adUrlTemplate = "http://ads.mojiva.com/ad?zone=%s&ip=%s&ua=%s&udid=%s&macaddress=%s&odin1=%s&androidid=%s&key=%s&type=%s&adstype=%s&size_x=%s&size_y=%s&size_required=%s&timeout=%s";
	/**
	 * Screen density, used to turn dp sizes into pixels both in handle and in
	 * MyJavaScriptInterface.
	 */
	double adScale;
	/**
	 * Pixel size reported on success. handle sets it from 320x50 dp, and the page script may
	 * replace it with the ad image's size.
	 */
	double bannerHeight;
	double bannerWidth;
	/**
	 * Already URL-encoded, so it goes into the request URL as is.
	 */
	String userAgent;
	MobileConfigInterface configInterface;

	public MojivaAdapter(MobileConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.i("AdsMOGO SDK", "start mojiva api");
	}

	@Override
	public void clearCache() {
		super.clearCache();
		if (webView != null) {
			webView = null;
		}
	}

	@Override
	public void finish() {

	}

	@Override
	public void handle() {
		// The config interface is held weakly. Each missing piece below ends handle silently with
		// no result reported; only an unsupported ad type reports failure.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface != null) {
			WeakReference<Activity> reference = configInterface
					.getActivityReference();
			if (reference != null) {
				activity = reference.get();
				if (activity != null) {
					TaskScheduler taskScheduler = configInterface
							.getScheduler();
					if (taskScheduler != null) {
						configCenter = configInterface.getMobileConfigCenter();
						if (configCenter != null) {
							if (configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
								// The timer allows 8000 ms beyond TIMEOUT_TIME; when it fires,
								// requestTimeOut reports failure.
								this.startTimer(TIMEOUT_TIME + 8000);
								// This WebView is built only to read the platform's default user
								// agent string and is not kept.
								WebView temp = new WebView(activity);
								userAgent = urlEncode(temp.getSettings()
										.getUserAgentString());
								adScale = MobileScreenCalc.getDensity(activity);
								bannerHeight = MobileScreenCalc
										.convertToScreenPixels(50, adScale);
								bannerWidth = MobileScreenCalc
										.convertToScreenPixels(320, adScale);
								// The task is scheduled with zero delay. If scheduling fails,
								// failure is reported at once, which also stops the timer.
								if (taskScheduler.failsToSchedule(new RequestTimeoutTask(this),0L, TimeUnit.SECONDS)) 
								{
									reportResult(false, null);
								}

							} else {
								L.e("AdsMOGO SDK",
										"nonsupport type");
								reportResult(false, null);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Called with the fetched markup. If activity is null nothing is loaded, and no result comes
	 * until the timer fires.
	 */
	void loadAdHtml(String html) {
		if (activity != null) {
			webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// The name "javaScriptInterface" must match window.javaScriptInterface in the page
			// script, or the size report never arrives.
			webView.addJavascriptInterface(new MyJavaScriptInterface(this),
					"javaScriptInterface");
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			// the script reports the largest image size so the banner size can be adjusted
			webView.loadDataWithBaseURL(null,
					"<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style><script type='text/javascript'>function getImageSize(){var image_array = document.getElementsByTagName('img');var image_size;var width=0;var height=0;for(i=0;i<image_array.length;i++){if(image_array[i].width>width || image_array[i].height>height){width = image_array[i].width;height = image_array[i].height;}}window.javaScriptInterface.adsmogoGetImageSize(width,height);}window.onload = getImageSize;</script>"
							+ html, "text/html", "UTF-8", null);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			// The page client is attached after the load call. On page completion it reports
			// success with the current banner size, which the onload size report may already have
			// changed.
			webView.setWebViewClient(new MojivaWebViewClient(this, (byte) 0));
		}
	}

	@Override
	public void onPageComplete() {
		// Counts a click for this ration with the core, if the core is still reachable.
		reportClick();

	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "mojiva time out");
		// Passes the WebView if one was built, or null if markup never arrived.
		reportResult(false, webView);
	}

	/**
	 * Always stops the timer first. It then returns without notifying if the activity is gone or
	 * finishing, or if a result was already reported, since the listener is nulled at the end.
	 * Success passes 91 and the pixel size truncated to int.
	 */
	final void reportResult(boolean success, ViewGroup view) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing()
				|| adsMogoCoreListener == null) {
			return;
		}
		if (!success) {
			adsMogoCoreListener.requestAdFail(view);
		} else {
			adsMogoCoreListener
					.requestAdSuccess(view, 91,
							(int) bannerWidth, (int) bannerHeight);
		}
		adsMogoCoreListener = null;
	}

	final void reportClick() {
		MobileCore mobileCore = adsMogoCoreReference.get();
		if (mobileCore != null) {
			mobileCore.countClick(getRation());
		}
	}

	/**
	 * Every Java platform supports UTF-8, so the raw-string fallback is only a formality.
	 */
	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	/** The request task: asks the network for the zone's banner (the ration key) and loads its markup. */
	static final class RequestTimeoutTask extends ApiAdLinks.Request<MojivaAdapter> {
		/**
		 * The lambda reads the adapter's activity field when it is called, not when the task is
		 * built; the second argument is null.
		 */
		RequestTimeoutTask(MojivaAdapter adapter) {
			super(adapter, null, a -> a.activity);
		}

		@Override
		void request(Activity activity) {
			// Template arguments, in order: the encoded key, the IP, the user agent, the encoded
			// device ID, the encoded MAC-based ID, the MD5 of the Android ID, and the encoded
			// Android ID. Then come the fixed values 1, 3 and 6, the size 320x50, size_required 1,
			// and the timeout in seconds; a TIMEOUT_TIME of 10000 ms, for example, gives 10.
			String html = new MobileNetWorkHelper().getContentByGetType(String.format(adapter.adUrlTemplate,
					urlEncode(adapter.getRation().key), GetUserInfo.getIpAddress(), adapter.userAgent,
					urlEncode(GetUserInfo.getDeviceID(activity)), urlEncode(GetUserInfo.getIDByMAC(activity)),
					MD5.MD5Encode(GetUserInfo.getAndroidId(activity)), urlEncode(GetUserInfo.getAndroidId(activity)), 1, 3,
					6, 320, 50, 1, MobileAdapter.TIMEOUT_TIME / 1000));
			// Either loadAdHtml receives the markup, or the last lambda reports failure.
			ApiAdLinks.load(adapter.configInterface, html, adapter::loadAdHtml, "mojiva no ad",
					() -> adapter.reportResult(false, null));
		}
	}

	/** The banner is received once its page is loaded (its images have told their size). */
	static final class MojivaWebViewClient extends ApiAdLinks.AdPageClient {
		/**
		 * The byte argument is ignored. Success is reported with the loaded WebView as the view.
		 */
		MojivaWebViewClient(MojivaAdapter adapter, byte unused) {
			super(adapter, adapter.activity, view -> adapter.reportResult(true, view));
		}
	}
}
