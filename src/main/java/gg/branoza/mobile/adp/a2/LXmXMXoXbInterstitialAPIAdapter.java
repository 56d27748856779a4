/*
 * Fetches one full-screen ad from an HTTP ad API, turns the JSON answer into a small HTML page and
 * shows it in a WebView inside a full-screen dialog. handle checks the context, then schedules
 * LmMobRequestTask. The task calls the server, lets parseJson fill the shared response field,
 * builds the page and passes it to loadAdHtml. The WebView client reports the ad ready once the
 * page loads, and treats a followed link as a click. showInterstitialAd needs the WebView that
 * loadAdHtml creates; each failing step reports sendInterstitialRequestResult(false).
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.ShowFullScreenDialog;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.itl.MobileInterstitialCore;
import gg.branoza.mobile.model.obj.LmMobAd;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LXmXMXoXbInterstitialAPIAdapter extends MobileAdapter {
	
	/**
	 * Ad format sent in the request; handle replaces the default 2 with 8 before any request is
	 * scheduled.
	 */
	int format = 2;
	/**
	 * Request and dialog size; handle replaces the 320x50 default with the screen size when
	 * MobileScreenCalc returns at least two values.
	 */
	int width = 320;
	int height = 50;
	/**
	 * Filled by String.format in the request task: account id, ad unit, package name, device id,
	 * minprice (always 0), format, device info, height, then width.
	 */
	static String adUrlTemplate = "http://adserving.immob.cn/squeryad?accountId=%s&adunit=%s&bundleid=%s&uid=%s&minprice=%s&adformat=%s&ua=%s&height=%s&width=%s&returnformat=2&pv=2.2s&page=0";
	/**
	 * Written by parseJson and read back by the request task right after, so both must run on the
	 * same task.
	 */
	LmMobAd response;
	/**
	 * Created by loadAdHtml and dropped by clearCache; showInterstitialAd reports failure while it
	 * is null.
	 */
	WebView webView;
	private ShowFullScreenDialog fullScreenDialog;
	
	MobileConfigInterface configInterface;
	
	MobileConfigCenter configCenter;
	

	public LXmXMXoXbInterstitialAPIAdapter(MobileConfigInterface mobileConfigInterface, Ration ration) {
		super(mobileConfigInterface, ration);
				}



	/**
	 * UTF-8 is a standard Java charset, so the catch should not run; if it did, the raw value
	 * would be returned unencoded.
	 */
	static String urlEncode(String param) {
        try {
            param = URLEncoder.encode(param, "utf-8");
        }
        catch (UnsupportedEncodingException uee) {
        }
        return param;
    }

	/** 设备信息：厂商/型号/android/系统版本，已做url编码 */
	static String getEncodedDeviceInfo() {
		// Builds e.g. "maker/model/android/14" and encodes it whole, so the slashes are sent as
		// %2F.
		return urlEncode(new StringBuffer().append(Build.MANUFACTURER + "/").append(Build.MODEL + "/").append("android/")
				.append(Build.VERSION.RELEASE).toString());
	}

	/** 解析广告接口返回的json */
	void parseJson(String json) {
		// Here the response field is not replaced, so the request task reads whatever it held
		// before.
		if (TextUtils.isEmpty(json)) {
			L.w("AdsMOGO SDK", "LmMob request Fail at json is null");
			sendInterstitialRequestResult(false);
			return;
		}
		try {
			L.w("AdsMOGO SDK", json);
			JSONObject object = new JSONObject(json);
			response = new LmMobAd();
			response.setStatuscode(object.getInt("statuscode"));
			// Any status other than 200 stops parsing; the task's own status check then returns
			// without building a page.
			if (response.getStatuscode() != 200) {
				L.w("AdsMOGO SDK", "LmMob request Fail at statuscode:" + response.getStatuscode());
				sendInterstitialRequestResult(false);
				return;
			}
			response.setType(object.getInt("type"));
			// A missing key anywhere in data.camp1 throws a JSONException, which the catch below
			// reports as a failure.
			JSONObject campaign = object.getJSONObject("data").getJSONObject("camp1");
			response.setClickurl(campaign.getString("clickurl"));
			JSONObject beacon = campaign.getJSONObject("beacon");
			int beaconCount = beacon.getInt("beaconnum");
			Vector<String> beacons = new Vector<String>();
			// beaconnum counts keys named from 1, so a count of 2 reads beacon1 and beacon2.
			for (int index = 0; index < beaconCount; index++) {
				beacons.add(beacon.getString("beacon" + (index + 1)));
			}
			response.setBeacon(beacons);
			switch (response.getType()) {
				case 2:
				case 5:
					response.setImgurl(campaign.getJSONObject("content").getString("imgurl"));
					break;
				case 3:
					response.setTxt(campaign.getJSONObject("content").getString("txt"));
					break;
				case 8:
					// Type 8 stores its icon URL as the image URL, so the page shows it like types
					// 2 and 5.
					response.setImgurl(campaign.getJSONObject("content").getString("iconurl"));
					break;
				// The response keeps status 200 but has neither image nor text, which is what
				// makes the request task stop.
				default:
					L.w("AdsMOGO SDK", "LmMob type error");
					sendInterstitialRequestResult(false);
					break;
			}
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "LmMob analysis json Fail :" + e);
			sendInterstitialRequestResult(false);
		}
	}

	/** 用WebView加载广告html */
	void loadAdHtml(String html) {
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		Activity activity = activityReference.get();
		if (activity == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		// The WebView needs a live Activity as its context, hence the two checks above.
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// With a null base URL, relative links in the page cannot resolve, so the task builds
		// absolute URLs from the response.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new LmMobWebViewClient(this));
	}

	
	final void countAdClick() {
		// Clicks go to the banner core or the interstitial core by the configured ad type; handle
		// only proceeds for the full-screen type.
		if(configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
			if (adsMogoCoreReference != null) {
				MobileCore mobileCore = adsMogoCoreReference.get();
				if (mobileCore != null) {
					mobileCore.countClick(getRation());
				}
			}
		} else if(configCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD) {
			if (adsMogoInterstitialCoreReference != null) {
				MobileInterstitialCore mobileInterstitialCore = adsMogoInterstitialCoreReference.get();
				if (mobileInterstitialCore != null) {
					mobileInterstitialCore.countClick(getRation());
				}
			}
		}
	}

	@Override
	public void clearCache() {
		super.clearCache();
		// Dropping the reference makes a later showInterstitialAd report failure instead of
		// showing a cleared view.
		if (webView != null) {
			webView.clearView();
			webView = null;
		}
	}

	@Override
	public Ration click() {
		// Clicks are counted through countAdClick and the WebView client instead.
		return null;
	}
	

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "MobileItlAdapter closeInterstitialAD");
		if(fullScreenDialog != null) {
			fullScreenDialog.closeDialog();
		}
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "LmMob Finished");
		// Only the core listener is cleared; the WebView and dialog are left to clearCache and
		// closeInterstitialAD.
		adsMogoCoreListener = null;
	}

	
	@Override
    public void handle() {
		// The config interface is kept in a field because loadAdHtml, showInterstitialAd and the
		// nested classes read it later.
		configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null)  {
                return;
        }
        WeakReference<Activity> activityReference = configInterface.getActivityReference();
        if (activityReference == null) {
                return;
        }
        Activity activity = activityReference.get();
        if (activity == null) {
                return;
        }
        TaskScheduler scheduler = configInterface.getScheduler();
        if (scheduler == null) {
                return;
        }
        
        // Only the full-screen type goes on; the timer then gets an extra 15000 ms, format becomes
        // 8 and the screen size replaces the defaults before the task is scheduled with no delay.
        configCenter = configInterface.getMobileConfigCenter();
        if(configCenter == null) {
        	return;
        }
        /** 如果接口返回的广告类型不是插屏广告， SDK不予支持，返回内部消息 */
        if(configCenter.getAdType() != MobileTargeting.GETINFO_FULLSCREEN_AD) {
        	L.e("AdsMOGO SDK", "nonsupport type");
        	sendInterstitialRequestResult(false);
        	return;
        }
        /** 设置timeout时间 */
        startTimer(TIMEOUT_TIME + 15000);
        
        /** 设置广告格式 */
        format = 8;
        /** 获取广告尺寸 长、高 */
        int[] sizes = MobileScreenCalc.getWidthAndHeight(activity);
        if (sizes.length > 1) {
        	width = sizes[0];
			height = sizes[1];
		}
        /** 请求广告素材 */
        if (scheduler.failsToSchedule(new LmMobRequestTask(this, this, getRation()), 0, TimeUnit.SECONDS)) {
        	// A task the scheduler refuses is reported at once rather than waiting for the timer.
        	sendInterstitialRequestResult(false);
        }
    }
	

	@Override
    public void onPageComplete() {
            countAdClick();
    }

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "LmMbob API time out");
		sendInterstitialRequestResult(false);
	}
	


	@Override
	public void showInterstitialAd() {
		
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
        if (activityReference == null) {
                return;
        }
        Activity activity = activityReference.get();
        if (activity == null) {
                return;
        }
        // A finishing Activity cannot host the dialog, so nothing is shown or reported.
        if(activity.isFinishing()) {
        	return ;
        }
        super.showInterstitialAd();
        if (webView == null) {
        	sendInterstitialRequestResult(false);
        	return;
        }
        // A new dialog is made each time, and closeInterstitialAD closes the latest one.
        fullScreenDialog = new ShowFullScreenDialog(activity); 
		fullScreenDialog.setMobileAdapter(this);
		/** 以全屏方式显示广告， 按照广告尺寸的3/4设置 */
		fullScreenDialog.showFullAdDialog(webView, true, width*3/4, height*3/4);
        
        // The dialog gets three quarters of the stored size with integer division, e.g. 720x1280
        // gives 540x960 and a width of 321 gives 963/4 = 240.
        sendInterstitialShowSucceed();
	}

	/**
	 * Asks the network for an interstitial (the ration key is the account id and ad unit, separated by
	 * '|'), hands the answer to parseJson and loads the page built from it.
	 */
	static final class LmMobRequestTask extends ApiAdLinks.Request<LXmXMXoXbInterstitialAPIAdapter> {
		LmMobRequestTask(LXmXMXoXbInterstitialAPIAdapter adapter, LXmXMXoXbInterstitialAPIAdapter owner, Ration ration) {
			// The Activity is looked up through the adapter's config interface, so handle must
			// have set it first.
			super(adapter, ration, a -> a.configInterface.getActivityReference().get());
		}

		@Override
		void request(Activity activity) {
			// With no '|' in the key, index 0 and the last index are the same element, so one
			// value serves as both account id and ad unit.
			String[] ids = ration.key.split("\\|");
			adapter.parseJson(new MobileNetWorkHelper().getContentByGetType(String.format(adUrlTemplate, urlEncode(ids[0]),
					urlEncode(ids[ids.length - 1]), activity.getPackageName(), urlEncode(GetUserInfo.getDeviceID(activity)),
					0, adapter.format, getEncodedDeviceInfo(), adapter.height, adapter.width)));
			LmMobAd ad = adapter.response;
			// Covers an empty answer, a bad status and an unknown type, each already reported by
			// parseJson.
			if (ad == null || ad.getStatuscode() != 200 || (ad.getImgurl() == null && ad.getTxt() == null)) {
				return; // parseJson has reported the failure
			}
			// The beacons become the impression list only when an interstitial counter exists.
			if (adapter.interstitialCount != null) {
				adapter.interstitialCount.setImpList(ad.getBeacon());
			}
			// The link wraps a full-size image when one was parsed, otherwise the HTML-encoded
			// text.
			String html = "<style type='text/css'>*{padding:0px;margin:0px;}</style><a href='" + ApiAdLinks.escape(ad.getClickurl()) + "'>"
					+ (ad.getImgurl() != null ? "<img src='" + ApiAdLinks.escape(ad.getImgurl()) + "' width='100%' height='100%'/>"
							: TextUtils.htmlEncode(ad.getTxt())) + "</a>";
			// loadAdHtml is passed as the callback that receives the finished page.
			ApiAdLinks.load(adapter.configInterface, html, adapter::loadAdHtml);
		}
	}

	/** The interstitial is ready once its page is loaded; a link in it is a click. */
	static final class LmMobWebViewClient extends ApiAdLinks.AdPageClient {
		LmMobWebViewClient(LXmXMXoXbInterstitialAPIAdapter adapter) {
			// The first callback reports the ad ready; the second closes the ad before opening the
			// followed URL with the current Activity.
			super(view -> adapter.sendInterstitialRequestResult(true), url -> {
				adapter.closeInterstitialAD();
				ApiAdLinks.open(adapter.configInterface.getActivityReference().get(), adapter, url);
			});
		}
	}
}
