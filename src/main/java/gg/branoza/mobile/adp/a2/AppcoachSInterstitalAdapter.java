/*
 * Requests a full-screen interstitial from an ad network and shows it as a linked image in a
 * dialog. handle reads the app key and secret from the ration key's JSON, starts the timeout,
 * builds the dialog and starts AppcoachRequestTask on a new thread. The task GETs the ad and
 * parses it. On the config handler it then builds the WebView, stores it and the ad on the
 * adapter, and reports success. showInterstitialAd later puts that WebView into the dialog, sized
 * from the ad, and registers its tracking URL as the impression.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.ShowFullScreenDialog;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.encryption.MD5;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Appcoach;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * appcoach插屏适配器
 * ration.key为包含"APP Key"和"App Secret"的JSON。
 */

public class AppcoachSInterstitalAdapter extends MobileAdapter {
	Appcoach appcoachAd = null;
	MobileConfigInterface configInterface;
	MobileConfigCenter configCenter;
	Activity activity;
	WebView webView;
	boolean landscape;
	private ShowFullScreenDialog fullScreenDialog;

	public AppcoachSInterstitalAdapter(MobileConfigInterface mobileConfigInterface,
			Ration ration) {
		super(mobileConfigInterface, ration);
	}

	void onRequestFailed() {
		sendInterstitialRequestResult(false);
	}

	void onRequestSucceeded() {
		sendInterstitialRequestResult(true);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		if (null != this.fullScreenDialog)
			this.fullScreenDialog.closeDialog();
		sendInterstitialCloseed(false);
	}

	@Override
	public void finish() {
		if (null != this.fullScreenDialog)
			this.fullScreenDialog = null;
		if (null != webView) {
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "AppcoachSInterstital handle");
		configInterface = adsMogoConfigInterfaceReference.get();

		if (null == configInterface) {
			return;
		}
		WeakReference<Activity> temp = configInterface
				.getActivityReference();
		if (null == temp) {
			return;
		}
		activity = temp.get();
		if (null == activity) {
			return;
		}

		configCenter = configInterface.getMobileConfigCenter();
		if (null == configCenter) {
			return;
		}

		try {
			// 128 = full screen
			if (MobileTargeting.GETINFO_FULLSCREEN_AD != configCenter
					.getAdType()) {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
				return;
			}
			// Started before the key is parsed. A ration key that lacks either field throws into
			// the catch below, which only prints the error, so this timer then reports the failure
			// through requestTimeOut.
			startTimer(TIMEOUT_TIME + 15000);
			// Read on this thread from a throwaway WebView, so the request thread only needs the
			// string.
			String userAgentString = new WebView(activity).getSettings().getUserAgentString();
			JSONObject jsonObject = new JSONObject(getRation().key);
			String appKey = jsonObject.getString("APP Key");
			String appSecret = jsonObject.getString("App Secret");
			if ((TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(appSecret))) {
				L.e("AdsMOGO SDK", "appKey or appSecret is null");
				sendInterstitialRequestResult(false);
				return;
			}
			// Built before the request starts, so showInterstitialAd can place the ad in it.
			fullScreenDialog = new ShowFullScreenDialog(activity, false,
					0, 0, configCenter.isShowMask());
			fullScreenDialog.setMobileAdapter(this);
			new Thread(new AppcoachRequestTask(this,userAgentString,appKey,appSecret)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		sendInterstitialRequestResult(false);
		L
				.e("AdsMOGO SDK", "AppcoachSInterstital requestTimeOut");
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		startFullTimer();
		// All four must be set: a zero height or an ad that never arrived reports a failed request
		// instead of showing.
		if ((appcoachAd != null)
				&& (appcoachAd.getHeight() != 0)
				&& (fullScreenDialog != null)
				&& (webView != null)) {
			int w = appcoachAd.getWidth();
			int h = appcoachAd.getHeight();
			// 交换宽高
			if (landscape) {
				int w2 = appcoachAd.getHeight();
				h = appcoachAd.getWidth();
				w = w2;
			}
			fullScreenDialog.showFullAdDialog(webView, true, w, h, false);
			if (null != this.interstitialCount) {
				List<String> impUrls = new ArrayList<String>();
				impUrls.add(appcoachAd.getTrackUrl());
				this.interstitialCount.setImpList(impUrls);
			}
			sendInterstitialShowSucceed();
		} else {
			sendInterstitialRequestResult(false);
		}
	}

	/**
	 * Asks the network for an interstitial (app key, time and its signature with the app secret, user
	 * agent, screen), keeps the ad and its web view, and reports the request's result.
	 */
	static final class AppcoachRequestTask extends ApiAdLinks.Request<AppcoachSInterstitalAdapter> {
		static final String AD_URL_FORMAT = "http://api.appcoach.com/v1/ad?appkey=%s&ts=%s&sign=%s&ua=%s&sw=%s&sh=%s";
		private final String userAgent;
		private final String appKey;
		private final String appSecret;

		AppcoachRequestTask(AppcoachSInterstitalAdapter adapter, String userAgent, String appKey, String appSecret) {
			super(adapter, null, a -> a.activity);
			this.userAgent = userAgent;
			this.appKey = appKey;
			this.appSecret = appSecret;
		}

		@Override
		void request(final Activity activity) {
			int[] screen = MobileScreenCalc.getWidthAndHeight(activity);
			// ts is the time in milliseconds; the sign is the MD5 of appKey, ts and appSecret
			// joined in that order.
			String ts = "" + System.currentTimeMillis();
			String body = new MobileNetWorkHelper().getContentByGetType(String.format(AD_URL_FORMAT, Uri.encode(appKey), ts,
					MD5.MD5Encode(appKey + ts + appSecret), Uri.encode(userAgent), screen.length > 1 ? screen[0] : 0,
					screen.length > 1 ? screen[1] : 0));
			final Appcoach ad = new Appcoach();
			try {
				JSONObject json = new JSONObject(body);
				ad.setName(json.optString("name"));
				ad.setDescription(json.optString("description"));
				ad.setPkgName(json.optString("pkgName"));
				// imgUrl, clickUrl, width and height are required, so a missing one or a body that
				// isn't such JSON reports failure. The other fields may be absent.
				ad.setImgeUrl(json.getString("imgUrl"));
				ad.setClickUrl(json.getString("clickUrl"));
				ad.setTrackUrl(json.optString("trackUrl"));
				ad.setWidth(json.getInt("width"));
				ad.setHeight(json.getInt("height"));
				ad.setActionType(json.optInt("actionType"));
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "appcoach no ad:" + e);
				adapter.onRequestFailed();
				return;
			}
			adapter.configInterface.getHandler().post(new Runnable() {
				@Override
				public void run() {
					adapter.landscape = MobileScreenCalc.getScreenIsHorizontal(activity);
					WebView webView = new WebView(activity);
					// Any link followed in the ad counts a click, closes the interstitial and
					// opens the ad's own click URL. Returning true keeps the WebView from loading
					// the link itself.
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							adapter.sendInterstitialClickCount();
							adapter.closeInterstitialAD();
							ApiAdLinks.open(activity, adapter, ad.getClickUrl());
							return true;
						}
					});
					// The style removes padding and margins so that the image, linked to the click
					// URL, fills the whole view.
					webView.loadDataWithBaseURL(null, "<style type='text/css'>*{padding:0px;margin:0px;}</style><a href='"
							+ ad.getClickUrl() + "'><img src='" + ad.getImgeUrl() + "' width='100%' height='100%'/></a>",
							"text/html", "UTF-8", null);
					// Both fields are set before success is reported, because showInterstitialAd
					// needs them.
					adapter.webView = webView;
					adapter.appcoachAd = ad;
					adapter.onRequestSucceeded();
				}
			});
		}
	}
}
