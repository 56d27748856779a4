/*
 * Requests a banner from the Renren ad API and shows it in a WebView. handle checks the activity,
 * scheduler and config center, rejects non-banner types, computes a 320x50 dp pixel size, and
 * starts the timeout timer. It then reads the publisher ID and adzoneid from the ration key's JSON
 * and runs FetchTask on a new thread. FetchTask fetches the markup through the inherited fetchAd
 * and builds a hidden WebView whose page client reports success and opens clicked URLs.
 * reportResult makes the WebView visible on success and clears the listener, so only the first
 * outcome counts.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.TaskScheduler;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RenrenApiAdapter extends RenrenSuperAdapter {
	WebView webView;
	public RenrenApiAdapter(MobileConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void clearCache() {
		// Clears the WebView's cache before dropping the reference, then lets the superclass clear
		// its own state.
		if (webView != null) {
			webView.clearCache(true);
			webView = null;
		}
		super.clearCache();
	}

	@Override
	public void finish() {

	}

	/**
	 * Pixel size of a 320x50 dp banner at the screen density, set in handle.
	 */
	float bannerWidth;
	float bannerHeight;

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "renren banner API handle");
		// configInterface, activity, configCenter, userAgent and density are inherited fields. A
		// missing activity, scheduler or config center returns with no result, before any timer is
		// started.
		configInterface = adsMogoConfigInterfaceReference.get();
		String adzoneid = "";
		String key = "";
		if (configInterface != null) {
			WeakReference<Activity> reference = configInterface
					.getActivityReference();
			if (reference != null) {
				activity = reference.get();
				if (activity == null) {
					return;
				}
				TaskScheduler taskScheduler = configInterface.getScheduler();
				if (taskScheduler == null) {
					return;
				}
				configCenter = configInterface.getMobileConfigCenter();
				if (configCenter == null) {
					return;
				}
				if (configCenter.getAdType() != MobileTargeting.GETINFO_PHONE_BANNER_AD) {
					L.e("AdsMOGO SDK", "nonsupport type");
					reportResult(false, null);
					return;
				}
				userAgent = getUserAgent(activity);
				density = MobileScreenCalc.getDensity(activity);
				bannerWidth = MobileScreenCalc.convertToScreenPixels(320,
						density);
				bannerHeight = MobileScreenCalc.convertToScreenPixels(50,
						density);

				try {
					// The timer starts before the key is parsed, so a bad key reports failure and
					// stops it.
					this.startTimer(TIMEOUT_TIME + 8000);
					key = getRation().key;
					// The key must be JSON with "publisher ID" (with a space) and "adzoneid", for
					// example {"publisher ID":"p1","adzoneid":"z1"}; either missing lands in the
					// catch.
					JSONObject json = new JSONObject(key);
					String appid = json.getString("publisher ID");
					adzoneid = json.getString("adzoneid");
					FetchTask fetchTask = new FetchTask(this, appid, adzoneid);
					// The fetch runs on a plain new thread; the scheduler is only checked for
					// presence.
					Thread thread = new Thread(fetchTask);
					thread.start();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "renren api get key err:"
							+ e);
					reportResult(false, null);
				}

			}

		}

	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "renren API time out");
		reportResult(false, webView);
	}

	/**
	 * Stops the timer, then notifies only once and only while the activity is alive and not
	 * finishing.
	 */
	private void reportResult(boolean success, ViewGroup view) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing()
				|| adsMogoCoreListener == null) {
			return;
		}
		if (!success) {
			adsMogoCoreListener.requestAdFail(view);
		} else {
			// Success passes the ration's type and no size. It then shows the WebView that was
			// hidden during loading.
			adsMogoCoreListener.requestAdSuccess(view, getRation().type);
			if (webView != null) {
				webView.setVisibility(View.VISIBLE);
			}
		}
		adsMogoCoreListener = null;
	}

	final void reportClick() {
		MobileCore mobileCore = adsMogoCoreReference.get();
		if (mobileCore != null) {
			mobileCore.countClick(getRation());
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	/** Fetches the banner and loads it, hidden until its page is loaded, when it is received. */
	static final class FetchTask implements Runnable {
		private final RenrenApiAdapter adapter;
		private final String publisherId;
		private final String adzoneId;

		FetchTask(RenrenApiAdapter adapter, String publisherId, String adzoneId) {
			this.adapter = adapter;
			this.publisherId = publisherId;
			this.adzoneId = adzoneId;
		}

		@Override
		public void run() {
			// fetchAd runs on this worker thread before load decides between building the WebView
			// and reporting failure.
			ApiAdLinks.load(adapter.configInterface, adapter.fetchAd(publisherId, adzoneId), html -> {
				WebView webView = new WebView(adapter.activity);
				// Kept invisible until reportResult(true) makes it visible.
				webView.setVisibility(View.INVISIBLE);
				webView.getSettings().setJavaScriptEnabled(true);
				// The first lambda reports success with the loaded view, and the second opens
				// clicked URLs through ApiAdLinks.open.
				webView.setWebViewClient(new ApiAdLinks.AdPageClient(view -> adapter.reportResult(true, view),
						url -> ApiAdLinks.open(adapter.activity, adapter, url)));
				// Stored before loading, so a timeout can pass this WebView to requestAdFail and
				// clearCache can release it.
				adapter.webView = webView;
				webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			}, "renren api no ad", () -> adapter.reportResult(false, null));
		}
	}
}
