/*
 * Banner adapter that wraps a third-party AdView. handle reads the activity and the config center,
 * sets global AdManager options and sizes the view from the configured ad size. It then adds the
 * view to the host layout and starts it with this object as its listener. The view's receive and
 * fail callbacks, and the adapter timer, all lead to notifyResult. notifyResult stops the timer
 * and reports once to the core listener before clearing it. clearCache tears the view down and
 * drops the listener.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.ycm.android.ads.api.AdBannerListener;
import gg.branoza.mobile.ycm.android.ads.api.AdView;
import gg.branoza.mobile.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

public class AXdXCXhXiXnXaApiAdapter extends MobileAdapter implements AdBannerListener {

	private Activity activity;
	private boolean lastSuccess = true;
	private AdView adView;
	private MobileConfigInterface configInterface;
	private MobileConfigCenter configCenter;

	public AXdXCXhXiXnXaApiAdapter(MobileConfigInterface adsInterface,
			Ration ration) {
		super(adsInterface, ration);

	}

	/**
	 * Stops the timer, and reports nothing if the activity is finishing. Failure also clears the
	 * interstitial-closed listener; success reports 21 with no size. Clearing the listener means
	 * only the first outcome is delivered.
	 */
	private void notifyResult(boolean isSuccess, ViewGroup viewGroup) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (this.adsMogoCoreListener != null) {
			if (!isSuccess) {
				if (this.adsMogoInterstitialCloseedListener != null)
					this.adsMogoInterstitialCloseedListener = null;
				this.adsMogoCoreListener.requestAdFail(viewGroup);
			} else {
				this.adsMogoCoreListener.requestAdSuccess(viewGroup,
						21);
			}
			this.adsMogoCoreListener = null;
		}
	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK", "ycm banner clearCache");
		if (adView != null) {
			// Empties and releases the view, so a later handle builds a fresh one.
			adView.removeAllViews();
			adView.destroyDrawingCache();
			adView = null;
		}
		// Without the listener, an AdView callback that arrives after teardown reports nothing.
		this.adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		// Returns the ration, where the API adapter returns null.
		return getRation();
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "ycm banner finish");
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "ycm banner api handle");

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
		configCenter = configInterface.getMobileConfigCenter();
		if (configCenter == null) {
			return;
		}
		try {
			// AdManager settings are static; if setting them throws, failure is reported and no
			// view is created.
			AdManager.setAnimation(false);
			AdManager.setLocationManager((LocationManager) activity
					.getSystemService(Context.LOCATION_SERVICE));
			AdManager.setDebugMode(false);
			AdManager.setLogMode(true);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adhcina err :" + e);
			notifyResult(false, null);
			return;
		}
		try {
			if (configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
				// The timer starts only for the supported type and before the view is built, so a
				// view that never calls back ends in requestTimeOut.
				startTimer();
				adView = new AdView(activity,
						getRation().key, true, false);
				double density = MobileScreenCalc
						.getDensity(activity);

				RelativeLayout.LayoutParams layoutParams = null;
				// Size 0 is a fixed 320 by 50 box converted with the density. Sizes 1 and 2 fail
				// unless the host allows other sizes; size 3 is allowed without that check. Sizes
				// 1 to 3 wrap their content and follow screen rotation.
				if (configCenter.getAdSize() == 0) {
					int wScreen = MobileScreenCalc.convertToScreenPixels(320,
							density); // for 320-by-50px ads
					int hScreen = MobileScreenCalc.convertToScreenPixels(50,
							density);
					layoutParams = new RelativeLayout.LayoutParams(wScreen,
							hScreen);
				} else if (configCenter.getAdSize() == 1) {
					if (!configInterface
							.getIsOtherSizes()) {
						notifyResult(false, adView);
						return;
					}
					AdManager.setRelateScreenRotate(activity, true);
					layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else if (configCenter.getAdSize() == 2) {
					if (!configInterface
							.getIsOtherSizes()) {
						notifyResult(false, adView);
						return;
					}
					AdManager.setRelateScreenRotate(activity, true);
					layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else if (configCenter.getAdSize() == 3) {
					AdManager.setRelateScreenRotate(activity, true);
					layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				}

				// The view is centred in the host layout and added before it starts loading.
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				configInterface.addMogoView(adView, layoutParams);
				lastSuccess = true;
				adView.setAdRefreshTime(-1);
				// The listener is set before start, so the first result reaches onReceiveAd or
				// onFailedToReceiveAd.
				adView.setAdBannerListener(this);
				adView.start();

			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				notifyResult(false, null);
				return;
			}
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException while building or starting the view is reported as a
			// failure with whatever view exists so far.
			notifyResult(false, adView);
			L.e("AdsMOGO SDK", "ycm banner err :" + e);
		}
	}

	@Override
	public void onClickBanner(AdView view) {
	}

	@Override
	public void onFailedToReceiveAd(AdView view) {
		L.d("AdsMOGO SDK", "ycm banner onFailedToReceiveAd");
		// Reports the adapter's own adView rather than the callback argument, then clears the
		// callback view's drawing cache.
		notifyResult(false, adView);
		view.destroyDrawingCache();
	}

	@Override
	public void onReceiveAd(AdView view) {
		L.d_developer("AdsMOGO SDK",
				"ycm banner BannerAd success");
		// The result is dropped when the activity is finishing.
		if (!activity.isFinishing()) {
			notifyResult(true, view);
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ycm banner Time out");
		// A timeout reports failure with the adapter's view, which may still be null if handle
		// stopped early.
		notifyResult(false, adView);
	}

}
