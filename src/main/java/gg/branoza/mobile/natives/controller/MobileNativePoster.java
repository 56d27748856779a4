package gg.branoza.mobile.natives.controller;

import android.app.Activity;
import android.os.Handler;

import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.natives.MobileNativeAdInfo;
import gg.branoza.mobile.natives.listener.MobileNativeListener;
import gg.branoza.mobile.natives.statistics.AdsCount;
import gg.branoza.mobile.natives.util.DeviceIdentity;
import gg.branoza.mobile.natives.util.MobileRequestDomain;
import gg.branoza.mobile.natives.util.MobileUtil;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * The core listener of one native request. It hands the adapter's ads to the app's listener on the
 * handler's (main) thread, or runs the next ration's request on a failure, and sends the show and
 * click reports: the SDK's own and the ad's tracking URLs.
 */
public class MobileNativePoster implements MobileNativeCoreListener {

	private final Activity activity;
	private final Handler handler;
	private final MobileNativeListener listener;
	private final Runnable nextRequest;

	/**
	 * nextRequest is posted to the handler when this request fails.
	 */
	public MobileNativePoster(Activity activity, Handler handler, MobileNativeListener listener, Runnable nextRequest) {
		this.activity = activity;
		this.handler = handler;
		this.listener = listener;
		this.nextRequest = nextRequest;
	}

	@Override
	public void onRequestSuccess(final List<MobileNativeAdInfo> adInfoList, AdsCount adsCount) {
		L.i(MobileUtil.ADMOGO, "native ads received: " + adInfoList.size() + " from " + adsCount.getName());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestNativeAdSuccess(adInfoList);
			}
		});
	}

	@Override
	public void onRequestFailure(AdsCount adsCount) {
		L.e(MobileUtil.ADMOGO, "native request failed: " + adsCount.getName());
		handler.post(nextRequest);
	}

	@Override
	public void onShowFailure(AdsCount adsCount) {
		L.e(MobileUtil.ADMOGO, "native ad not shown: " + adsCount.getAdid());
	}

	@Override
	public void onShowSuccess(AdsCount adsCount) {
		report("http://imp.", MobileRequestDomain.impressionUrlFormat, adsCount, adsCount.getImpList());
	}

	@Override
	public void onClickAd(AdsCount adsCount) {
		report("http://clk.", MobileRequestDomain.clickUrlFormat, adsCount, adsCount.getClickList());
	}

	/**
	 * Sends, on a thread of its own, the SDK's report (first + the SDK's domain + format filled with
	 * the ad's app id, ration id, type, network, size, the country, then the device's ids and the ad
	 * id) and then each of the ad's tracking URLs.
	 */
	private void report(String first, String format, AdsCount ads, List<String> trackingUrls) {
		final List<String> urls = new ArrayList<String>();
		urls.add(first + MobileRequestDomain.getDomainPrefix() + MobileRequestDomain.getRandomDomain()
				+ String.format(format, ads.getAppid(), ads.getNid(), ads.getType(), ads.getNwid(), ads.getAdsize(),
						DeviceIdentity.getCountryCode(activity), GetUserInfo.getDeviceID(activity), ads.getAdid(),
						GetUserInfo.getIDByMAC(activity), GetUserInfo.getImei(activity),
						GetUserInfo.getAndroidId(activity), GetUserInfo.getPackageName(activity),
						GetUserInfo.getUtdid(activity)));
		if (trackingUrls != null) {
			urls.addAll(trackingUrls);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String url : urls) {
					L.d(MobileUtil.ADMOGO, "native report " + url + ": " + new MobileNetWorkHelper().requestUrlByGet(url));
				}
			}
		}).start();
	}
}
