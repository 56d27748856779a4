/*
 * Base for banner adapters whose network code lives in a subclass: handle starts the full request
 * timer and then calls startRequestBannerAd. The subclass reads app IDs from the ration key JSON,
 * gets the host activity through getMobileActivity, passes its view to addAdView and reports
 * through notifyAdsmogoAdRequestAdSuccess or notifyAdsmogoAdRequestAdFail. A timeout also reports
 * failure. Every outcome meets in notifyRequestResult, which stops the timer and notifies the core
 * listener once.
 */
package gg.branoza.mobile.adp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class MobileBannerCustomEventPlatformAdapter extends MobileAdapter {

	private ViewGroup adView = null;

	public MobileBannerCustomEventPlatformAdapter(MobileConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform start,name:" + ration.name);
	}

	/**
	 * Example: the key {"APPID-1":"abc"} looked up with "APPID-1" gives "abc"; invalid JSON or a
	 * missing key is logged and returns the empty string.
	 */
	private String getAppIdByKey(String key) {
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform getAPPID");
		String str = "";
		try {
			JSONObject json = new JSONObject(getRation().key);
			str = json.getString(key);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
		}
		return str;
	}

	private void notifyRequestResult(boolean isReceived) {
		shoutdownTimer();
		// Resolved directly: getMobileActivity() reports failures through this method
		MobileConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
		WeakReference<Activity> activityReference = configInterface == null ? null : configInterface.getActivityReference();
		Activity activity = activityReference == null ? null : activityReference.get();
		// A gone or finishing activity drops the result; the timer has already been stopped, and
		// the listener is kept.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener != null) {
			if (!isReceived) {
				adsMogoCoreListener.requestAdFail(adView);
			} else {
				adsMogoCoreListener.requestAdSuccess(adView, getRation().type);
			}
			adsMogoCoreListener = null;
		}
	}

	public void addAdView(ViewGroup adView) {
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform adView:" + adView);
		this.adView = adView;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		MobileConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			// Having no config to add the view to counts as a failed request.
			notifyRequestResult(false);
			return;
		}
		configInterface.addMogoView(adView, layoutParams);
	}

	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform onFinishClearCache");
		super.clearCache();
		onFinishClearCache();
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {

	}

	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform getAPPID_1");
		return getAppIdByKey("APPID-1");
	}

	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform getAPPID_2");
		return getAppIdByKey("APPID-2");
	}

	protected String getAdsPlatformName() {
		String name = "";
		if (getRation() != null) {
			name = getRation().name;
		}
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform getAdsPlatformName:" + name);
		return name;
	}

	/**
	 * Each missing link reports failure and returns null, so callers must check for null.
	 */
	protected Activity getMobileActivity() {
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform getMobileActivity");
		MobileConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			notifyRequestResult(false);
			return null;
		}
		WeakReference<Activity> weakReference = configInterface.getActivityReference();
		if (weakReference == null) {
			notifyRequestResult(false);
			return null;
		}
		Activity activity = weakReference.get();
		if (activity == null) {
			notifyRequestResult(false);
			return null;
		}
		return activity;
	}

	@Override
	public void handle() {
		// The timer starts first because a subclass that reports synchronously stops it inside
		// notifyRequestResult; started afterwards, it would stay pending after the result.
		startFullTimer();
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform startRequestBannerAd");
		startRequestBannerAd();
	}

	protected void notifyAdsmogoAdRequestAdFail() {
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		notifyRequestResult(false);
	}

	protected void notifyAdsmogoAdRequestAdSuccess() {
		L.d("AdsMOGO SDK", "MobileBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		// Without a view from addAdView nothing is reported, and the pending timer decides the
		// outcome.
		if (adView != null) {
			notifyRequestResult(true);
		}
	}

	public abstract void onFinishClearCache();

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
		// A result delivered earlier has already nulled the listener, so a late timeout only stops
		// the timer.
		notifyRequestResult(false);
	}

	public abstract void startRequestBannerAd();
}
