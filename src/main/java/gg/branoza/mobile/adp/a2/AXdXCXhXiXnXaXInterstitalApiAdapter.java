/*
 * Requests an interstitial ad through the network SDK and reports its stages through the
 * interstitial helpers inherited from MobileAdapter. handle() resolves the activity and config
 * center and applies the static AdManager options. It then starts an AdInterstitial only when the
 * configured ad type is the full-screen type; every other path reports a failed request. SDK
 * callbacks report receipt, failure, display, click and close. showInterstitialAd(), called after
 * a successful request, puts the loaded ad on screen.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.location.LocationManager;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.ycm.android.ads.api.AdInterstitial;
import gg.branoza.mobile.ycm.android.ads.api.AdInterstitialListener;
import gg.branoza.mobile.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

/**
 * 
 * 插屏的具体实现类
 * 
 */
public class AXdXCXhXiXnXaXInterstitalApiAdapter extends MobileAdapter
		implements AdInterstitialListener {

	private MobileConfigCenter configCenter;
	private MobileConfigInterface configInterface;

	private AdInterstitial interstitialAd;

	private boolean isSuccess = true;

	public AXdXCXhXiXnXaXInterstitalApiAdapter(
			MobileConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void clearCache() {
		super.clearCache();

		L.d("AdsMOGO SDK", "ycmInterstital clearCache");

		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		// Returns this adapter's ration as the click target.
		return getRation();
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "ycmInterstital finish");

		if (interstitialAd != null) {
			interstitialAd.stop();
		}

	}

	@Override
	public void handle() {
		L
				.i("AdsMOGO SDK", "ycmInterstital api  handle");

		// If a reference is missing, the early returns below leave no request made and no result
		// reported.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null)
			return;

		WeakReference<Activity> acrefer = configInterface
				.getActivityReference();
		if (acrefer == null)
			return;
		Activity activity = acrefer.get();

		if (activity == null)
			return;

		configCenter = configInterface.getMobileConfigCenter();

		if (configCenter == null)
			return;

		try {
			// The options are static and process-wide. Any exception from them is reported as a
			// failed request, and the method stops before the type check.
			AdManager.setAnimation(false);
			AdManager.setLocationManager((LocationManager) activity
					.getSystemService(Activity.LOCATION_SERVICE));
			AdManager.setDebugMode(false);
			AdManager.setLogMode(true);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adhcina err :" + e);
			sendInterstitialRequestResult(false);
			return;
		}
		try {
			// Any ad type other than full-screen is rejected with a failed request and no timer
			// started.
			if (configCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD) {
				try {
					// The plain timer is the fallback if the full-length one throws, so a timeout
					// is always armed before the SDK call.
					startFullTimer();
				} catch (Exception e) {
					startTimer();
				}

				interstitialAd = new AdInterstitial(activity, getRation().key);// 插屏的id
				interstitialAd.setAdInterstitialListener(this);
				interstitialAd.start();

			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
			}
		} catch (IllegalArgumentException e) {
			sendInterstitialRequestResult(false);
			L
					.e("AdsMOGO SDK", "ycmInterstital err :" + e);
		}
	}

	@Override
	public void showInterstitialAd() {

		L.d("AdsMOGO SDK",
				"ycmInterstital FullScreenAd success");

		// This needs configInterface from a prior handle(). Calling it before handle() leaves that
		// field null.
		WeakReference<Activity> acrefer = configInterface
				.getActivityReference();
		if (acrefer == null)
			return;
		Activity activity = acrefer.get();

		// A gone or finishing activity returns without any report, so the core hears nothing from
		// this call.
		if (activity == null || activity.isFinishing()) {
			return;
		} else {
			super.showInterstitialAd();

			// If the ad object was never created because handle() stopped early, a failed request
			// is reported instead of showing.
			if (interstitialAd != null) {
				interstitialAd.showItst();
			} else {
				sendInterstitialRequestResult(false);
			}
		}

	}

	@Override
	public void onClickItst() {

		sendInterstitialClickCount();

	}

	@Override
	public void onCloseItst() {

		L.d("AdsMOGO SDK",
				"ycmInterstital FullScreenAd onCloseItst");

		sendInterstitialCloseed(false);

	}

	@Override
	public void onDisplayItst() {

		L.d_developer("AdsMOGO SDK",
				"ycmInterstital onDisplayItst");

		sendInterstitialShowSucceed();
	}

	@Override
	public void onFailedToReceiveItstAd() {

		L
				.d("AdsMOGO SDK", "ycmInterstital onFailedToReceiveItstAd");

		sendInterstitialRequestResult(false);
	}

	@Override
	public void onReceivedItstAd() {

		L.d("AdsMOGO SDK",
				"ycmInterstital onReceivedItstAd");

		// Receipt is reported as a successful request, which the core follows with
		// showInterstitialAd().
		sendInterstitialRequestResult(true);

	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();

		L.e("AdsMOGO SDK",
				"ycmInterstital Time out");

		// The timeout reports the same failed request as an SDK failure, so the core treats both
		// the same way.
		sendInterstitialRequestResult(false);

	}

}
