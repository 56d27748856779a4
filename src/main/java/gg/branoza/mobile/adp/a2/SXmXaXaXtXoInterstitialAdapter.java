/*
 * Fetches an interstitial ad over HTTP on a worker thread, wraps the returned markup in a WebView
 * page whose script reports image loads or failure, and shows that WebView in a full-screen dialog
 * once it is ready. handle() must run first. It captures the activity, config center, user agent
 * and density that the request task and the WebView client later read. The client turns the first
 * onload report into the ad's pixel size and sends a successful result, after which
 * showInterstitialAd() passes that size to ShowFullScreenDialog. Failure reports, the timeout and
 * an unsupported ad type each send a failed result.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.ShowFullScreenDialog;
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

public class SXmXaXaXtXoInterstitialAdapter extends MobileAdapter {
	// only created to read the default user agent string
	private static WebView measureView;
	/**
	 * The five %s placeholders are filled by the shared request helper from the ration key, the
	 * user agent and the dimension string passed in AdRequestTask.
	 */
	static String adRequestUrlFormat = "https://soma.smaato.net/oapi/reqAd.jsp?adspace=%s&pub=%s&beacon=true&device=%s&dimension=%s&client=somaapi-401&format=img&response=HTML&ownid=%s&formatstrict=TRUE";
	/**
	 * Screen density captured in handle(), used to turn the reported image size into screen
	 * pixels.
	 */
	double density;
	String userAgent = "";
	Activity activity;
	/**
	 * Ad size in screen pixels, set from the first onload report and passed to the dialog as
	 * truncated ints.
	 */
	double adWidth, adHeight;
	private WebView webView;
	MobileConfigInterface configInterface;
	private ShowFullScreenDialog fullScreenDialog;
	private MobileConfigCenter configCenter;
	/**
	 * Set by the first onload report; after that, later onload and fail reports send no second
	 * result.
	 */
	boolean adReady = false;
	public SXmXaXaXtXoInterstitialAdapter(MobileConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}
	/**
	 * UTF-8 support is required on every Java platform, so the catch is not reached and the value
	 * comes back form-encoded.
	 */
	private static String urlEncode(String url) {
		try {
			url = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}
	public final void onRequestSucceeded() {
		adReady = true;
		sendInterstitialRequestResult(true);
	}
	/**
	 * Does nothing if handle() has not captured an activity; the WebView built here is the one
	 * showInterstitialAd() later puts in the dialog.
	 */
	public final void loadAdHtml(String strHTML) {
		if (activity != null) {
			L.d("AdsMOGO SDK", "Serving Smaato type: Interstitial");
			webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			// the script reports image load results or failure through adsmogo:// URLs
			String strNewHtml = "<style type='text/css'>*{padding:0px;margin:0px;}</style><body >"+strHTML +"<script language='javascript' type='text/javascript'>var timer;function loadAdTimeOut(){window.location.href='adsmogo://adsmogo.maato.com/?action=fail'}function clearAdTimeout(){clearTimeout(timer);}var imgs = document.getElementsByTagName('img');if(imgs.length<1){window.location.href='adsmogo://adsmogo.maato.com/?action=fail'}else{timer = setTimeout('loadAdTimeOut()',15000);for(i = 0;i < imgs.length; i++){imgs[i].imgIndex = i+1;imgs[i].onload=function(){with(new Image){src = this.src;window.location.href='adsmogo://adsmogo.maato.com/?action=onload&width='+width+'&height='+height+'&length='+imgs.length+'&index='+this.imgIndex;}}}}</script></body>";
			webView.loadDataWithBaseURL(null, strNewHtml, "text/html", "UTF-8", null);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			// The byte argument is ignored by the client's constructor.
			webView.setWebViewClient(new AdWebViewClient4(this, (byte) 0));
		}
	}
	@Override
	public Ration click() {
		return null;
	}
	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "smaato api closeInterstitialAD");
		if(fullScreenDialog!=null){
			fullScreenDialog.closeDialog();
		}
	}
	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "Smaato Finished");
		adsMogoCoreListener = null;
	}
	@Override
	public void handle() {
		// A missing config, activity reference, activity or config center ends the call without
		// sending any result; only an unsupported ad type reports failure.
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
		configCenter = configInterface.getMobileConfigCenter();
		if (configCenter == null) {
			return;
		}
		int adType = configCenter.getAdType();
		if (adType != MobileTargeting.GETINFO_FULLSCREEN_AD) {
			L.e("AdsMOGO SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
			return;
		}
		fullScreenDialog = new ShowFullScreenDialog(activity);
		fullScreenDialog.setMobileAdapter(this);
		// The timeout allows 15000 ms beyond the base value, covering the page script's own 15000
		// ms image-load wait.
		startTimer(TIMEOUT_TIME+15000);
		// A throwaway WebView is built only to read the default user agent, which is URL-encoded
		// for the query string and the view then released.
		measureView = new WebView(activity);
		userAgent = (activity == null ? "" : urlEncode(measureView.getSettings().getUserAgentString()));
		measureView = null;
		density = MobileScreenCalc.getDensity(activity);
		try {
			// The network call runs off the calling thread; if starting the thread throws, failure
			// is reported at once.
			new Thread(new AdRequestTask(this, this, getRation())).start();
		} catch (Exception e) {
			sendInterstitialRequestResult(false);
		}
	}
	@Override
	public void onPageComplete(){
		sendInterstitialClickCount();
	}
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "smaato API time out");
		sendInterstitialRequestResult(false);
	}
	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		// Nothing is sent while the activity is gone or finishing; without a dialog or a loaded
		// WebView the request is reported as failed.
		if(activity != null && !activity.isFinishing()){
			if(fullScreenDialog!=null&&webView!=null){
				fullScreenDialog.showFullAdDialog(webView, true, (int)adWidth, (int)adHeight);
				sendInterstitialShowSucceed();
			}else{
				sendInterstitialRequestResult(false); 
			}
		}
	}

	/** Asks the network for an interstitial at the screen's size and loads the markup it gives. */
	static final class AdRequestTask extends ApiAdLinks.Request<SXmXaXaXtXoInterstitialAdapter> {
		AdRequestTask(SXmXaXaXtXoInterstitialAdapter adapter, SXmXaXaXtXoInterstitialAdapter owner, Ration ration) {
			super(adapter, ration, a -> a.activity);
		}

		@Override
		void request(Activity activity) {
			// Tablets ask for full_768x1024 and other devices for full_320x480; the body is
			// fetched synchronously on this worker thread.
			String html = new MobileNetWorkHelper().getContentByGetType(SXmXaXaXtXoAdapter.SmaatoRequestTask.request(
					adRequestUrlFormat, activity, ration.key, adapter.userAgent,
					GetUserInfo.isTabletDevice(activity) ? "full_768x1024" : "full_320x480"));
			ApiAdLinks.load(adapter.configInterface, html, adapter::loadAdHtml, "smaato no ad",
					() -> adapter.sendInterstitialRequestResult(false));
		}
	}

	/**
	 * The page's reports (see the banner's client): a loaded image gives the ad's size and makes the
	 * interstitial ready; any other URL is a click.
	 */
	static final class AdWebViewClient4 extends WebViewClient {
		private final SXmXaXaXtXoInterstitialAdapter adapter;

		AdWebViewClient4(SXmXaXaXtXoInterstitialAdapter adapter, byte unused) {
			this.adapter = adapter;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null action means the URL is not one of the page's reports, so it counts as a
			// click: the interstitial closes before the link is opened.
			String action = SXmXaXaXtXoAdapter.SmaatoWebViewClient.pageAction(url);
			if (action == null) {
				adapter.closeInterstitialAD();
				ApiAdLinks.open(adapter.activity, adapter, url);
			} else if ("onload".equals(action)) {
				if (!adapter.adReady) {
					Uri report = Uri.parse(url);
					// Integer.parseInt throws if the width or height parameter is missing or not a
					// number.
					adapter.adWidth = MobileScreenCalc.convertToScreenPixels(Integer.parseInt(report.getQueryParameter("width")),
							adapter.density);
					adapter.adHeight = MobileScreenCalc.convertToScreenPixels(
							Integer.parseInt(report.getQueryParameter("height")), adapter.density);
					adapter.onRequestSucceeded();
				}
			} else if (!adapter.adReady) {
				adapter.sendInterstitialRequestResult(false);
			}
			// Returning true keeps every URL, report or click, from loading inside this WebView.
			return true;
		}
	}
}
