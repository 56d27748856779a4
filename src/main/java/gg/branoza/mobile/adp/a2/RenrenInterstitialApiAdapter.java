/*
 * Requests a full-screen interstitial from an ad network's API and shows it in a WebView inside a
 * full-screen dialog. handle checks the weak-referenced context, starts a timeout timer, reads the
 * publisher and ad zone ids from the ration key and runs RenrenRequestTask on a new thread. That
 * task fetches the page through fetchAd, builds the WebView and reports the request result.
 * showInterstitialAd must come after a successful result, because it loads htmlContent into that
 * WebView, whose client then shows the dialog or passes clicked links on. A failure at any step
 * reports an unsuccessful request.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.webkit.WebView;

import gg.branoza.mobile.av.ShowFullScreenDialog;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.TaskScheduler;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 人人插屏广告a2硬代码adapter
 *
 */
public class RenrenInterstitialApiAdapter extends RenrenSuperAdapter {
	/**
	 * Null until the request task has a page; showInterstitialAd treats null as no ad, and finish
	 * clears its cache.
	 */
	WebView webView;
	protected int screenWidth;
	protected int screenHeight;
	ShowFullScreenDialog fullScreenDialog;

	public RenrenInterstitialApiAdapter(MobileConfigInterface configInterface,
			Ration r) {
		super(configInterface, r);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "Renren api closeInterstitialAD");
		if (fullScreenDialog != null) {
			fullScreenDialog.closeDialog();
		}
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK","Renren api finish");
		if(webView != null)
			webView.clearCache(true);
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "renren API handle");
		// Any missing dependency ends handling without sending a result or starting the timer.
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
		case MobileTargeting.GETINFO_FULLSCREEN_AD:
			userAgent = getUserAgent(activity);
			density = MobileScreenCalc.getDensity(activity);
			fullScreenDialog = new ShowFullScreenDialog(activity);
			fullScreenDialog.setMobileAdapter(this);
			try {
				// TIMEOUT_TIME is also the HTTP connect and read timeout in postRequest, so the
				// extra 15000 ms leaves room for both before requestTimeOut reports failure.
				startTimer(TIMEOUT_TIME + 15000);
				// The key is JSON such as {"publisher ID":"p1","adzoneid":"z1"}; bad JSON or a
				// missing field throws and is reported as a failed request.
				JSONObject json = new JSONObject(getRation().key);
				String publisher = json.getString("publisher ID");
				String adzoneId = json.getString("adzoneid");
				// The network call runs on its own thread, not the calling one.
				new Thread(new RenrenRequestTask(this, publisher, adzoneId))
						.start();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "renren api get key err:" + e);
				sendInterstitialRequestResult(false);
			}
			break;
		default:
			L.e("AdsMOGO SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
			break;
		}

	}

	@Override
	public void onPageComplete() {
		sendInterstitialClickCount();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "renren API time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		WeakReference<Activity> reference = configInterface
				.getActivityReference();
		if (reference == null)
			return;
		Activity ac = reference.get();
		if (ac == null || ac.isFinishing())
			return;
		super.showInterstitialAd();
		// Both are set only by a successful fetch, so a show without one reports failure instead
		// of loading nothing.
		if (webView == null || htmlContent == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8",
				null);
	}

	/**
	 * Fetches the interstitial; its web view shows the page in the full-screen dialog once
	 * showInterstitialAd has loaded it.
	 */
	static final class RenrenRequestTask implements Runnable {
		private final RenrenInterstitialApiAdapter adapter;
		private final String publisher;
		private final String adzoneId;

		RenrenRequestTask(RenrenInterstitialApiAdapter adapter, String publisher, String adzoneId) {
			this.adapter = adapter;
			this.publisher = publisher;
			this.adzoneId = adzoneId;
		}

		@Override
		public void run() {
			ApiAdLinks.load(adapter.configInterface, adapter.fetchAd(publisher, adzoneId), html -> {
				int[] screen = MobileScreenCalc.getWidthAndHeight(adapter.activity);
				// Falls back to 0 when the size array has fewer than two entries.
				adapter.screenWidth = screen.length > 1 ? screen[0] : 0;
				adapter.screenHeight = screen.length > 1 ? screen[1] : 0;
				WebView webView = new WebView(adapter.activity);
				webView.getSettings().setJavaScriptEnabled(true);
				// The first callback shows the given view in the dialog at the stored screen size
				// and reports the show; the second closes the ad before passing the clicked URL to
				// ApiAdLinks.open.
				webView.setWebViewClient(new ApiAdLinks.AdPageClient(view -> {
					adapter.fullScreenDialog.showFullAdDialog(view, true, adapter.screenWidth, adapter.screenHeight);
					adapter.sendInterstitialShowSucceed();
				}, url -> {
					adapter.closeInterstitialAD();
					ApiAdLinks.open(adapter.activity, adapter, url);
				}));
				adapter.webView = webView;
				// Reported only after webView is stored, so a showInterstitialAd that follows this
				// result finds it.
				adapter.sendInterstitialRequestResult(true);
			}, "renren api no ad", () -> adapter.sendInterstitialRequestResult(false));
		}
	}
}
