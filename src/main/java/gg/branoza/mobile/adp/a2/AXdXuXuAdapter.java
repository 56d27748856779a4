/*
 * Fetches one banner ad from an HTTP ad API, renders it as a small HTML page in a WebView and
 * reports the outcome to the mediation core. handle checks the config, activity, scheduler and
 * banner ad type, starts a timer, and schedules a task that splits the ration key into app ids and
 * runs requestAd on the scheduler's thread. requestAd posts device and app parameters, parses the
 * first returned ad into the shared ad field, builds HTML for the supported show types and posts
 * page loading to the config's handler. The page client reports success once the page loads and
 * sends events to the event endpoint; notifyAdResult passes on only the first outcome.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.AXdXuXu;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.MobileUtilTool;
import gg.branoza.mobile.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AXdXuXuAdapter extends MobileAdapter {
	
	/**
	 * Set by handle from the config interface; its ad type decides whether a request is made at
	 * all.
	 */
	MobileConfigCenter configCenter;

	/**
	 * Taken from the config's weak activity reference in handle; buildEventParams, requestAd's
	 * parameters, loadHtml and notifyAdResult all need it non-null.
	 */
	Activity activity;

	MobileConfigInterface configInterface;
	
	/**
	 * Holds the ad parsed by the latest request; requestAd replaces it each time and sets it to
	 * null whenever the response cannot be shown.
	 */
	AXdXuXu ad;
	
	/**
	 * requestAd posts to the first endpoint and fails at once if it is empty; sendEvent posts
	 * click and load events to the second.
	 */
	String adListUrl = "http://api.adcome.cn/v1/adlist";
	String eventUrl = "http://api.adcome.cn/v1/evt";
	
	/**
	 * Filled by the request task from the ration key before requestAd runs; index 0 is the app id,
	 * and at least two entries are needed before any parameters are built.
	 */
	public String[] appIds;
	
	/**
	 * Banner size in screen pixels, computed in handle from a 320x50 layout and the screen
	 * density, and passed to the listener on success.
	 */
	private int width, height;
	private double density;
	
	private WebView webView = null;

	public AXdXuXuAdapter(MobileConfigInterface mobileConfigInterface, Ration ration) {
		super(mobileConfigInterface, ration);
		L.i("AdsMOGO SDK", "Create aXdXuXuAdapter");
	}

	// 生成事件上报参数
	static ArrayList<BasicNameValuePair> buildEventParams(AXdXuXuAdapter adapter, String eventType) {
		ArrayList<BasicNameValuePair> params = null;
		// Returns null with fewer than two ids or no activity, and sendEvent then sends nothing.
		// Unlike the ad request token, the token here hashes only the source, key and event time,
		// without the IMEI.
		if (adapter.appIds.length >= 2 && adapter.activity != null) {
			String eventTime = "" + System.currentTimeMillis();
			String token = MobileUtilTool.encrypt("YOUR_SOURCE_ID" + "YOUR_SECRET_KEY" + eventTime);
			// Colons are removed and "00" appended, so a device id "AA:BB" becomes "AABB00".
			String uuid = GetUserInfo.getDeviceID(adapter.activity).replace(":", "") + "00";
			params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("sourceid", "YOUR_SOURCE_ID"));
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("uuid", uuid));
			params.add(new BasicNameValuePair("evttime", eventTime));
			params.add(new BasicNameValuePair("reqid", adapter.ad.getReqid()));
			params.add(new BasicNameValuePair("evttype", eventType));
			params.add(new BasicNameValuePair("nettype", GetUserInfo.getS2sNetworkType(adapter.activity)));
			params.add(new BasicNameValuePair("appid", adapter.appIds[0]));
			params.add(new BasicNameValuePair("adid", adapter.ad.getAdid()));
		}
		return params;
	}

	// 请求广告列表，解析结果并生成html
	static void requestAd(AXdXuXuAdapter adapter) {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient client = new DefaultHttpClient(httpParams);
		if (TextUtils.isEmpty(adapter.adListUrl)) {
			L.w("AdsMOGO SDK", "aXdXuXu request Fail at URl err:" + adapter.adListUrl);
			adapter.notifyAdResult(false, null);
		} else {
			HttpPost post = new HttpPost(adapter.adListUrl);
			ArrayList<BasicNameValuePair> params;
			// Parameters are built only when the key held at least two ids and an activity is
			// available.
			if (adapter.appIds.length < 2) {
				params = null;
			} else if (adapter.activity == null) {
				params = null;
			} else {
				String timestamp = "" + System.currentTimeMillis();
				String token = MobileUtilTool.encrypt("YOUR_SOURCE_ID" + "YOUR_SECRET_KEY" + timestamp
						+ GetUserInfo.getImei(adapter.activity));
				String uuid = GetUserInfo.getDeviceID(adapter.activity).replace(":", "") + "00";
				String imei = GetUserInfo.getImei(adapter.activity);
				String imsi = GetUserInfo.getImsi(adapter.activity);
				params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("sourceid", "YOUR_SOURCE_ID"));
				params.add(new BasicNameValuePair("token", token));
				params.add(new BasicNameValuePair("uuid", uuid));
				params.add(new BasicNameValuePair("timestamp", timestamp));
				params.add(new BasicNameValuePair("count", "1"));
				params.add(new BasicNameValuePair("adpos", "adsmogo"));
				params.add(new BasicNameValuePair("imei", imei));
				params.add(new BasicNameValuePair("imsi", imsi));
				params.add(new BasicNameValuePair("brand", Build.MODEL));
				params.add(new BasicNameValuePair("platform", "android-" + Build.VERSION.RELEASE));
				params.add(new BasicNameValuePair("nettype", GetUserInfo.getS2sNetworkType(adapter.activity)));
				params.add(new BasicNameValuePair("macaddr", GetUserInfo.getIDByMAC(adapter.activity).replace(":", "")));
				int[] widthAndHeight = MobileScreenCalc.getWidthAndHeight(adapter.activity);
				// The value is index 1, then "S", then index 0, so an array {480, 800} gives
				// "800S480"; a missing or short array gives "0S0".
				String screen = widthAndHeight != null && widthAndHeight.length >= 2
						? widthAndHeight[1] + "S" + widthAndHeight[0] : "0S0";
				params.add(new BasicNameValuePair("screen", screen));
				params.add(new BasicNameValuePair("appid", adapter.appIds[0]));
				params.add(new BasicNameValuePair("appver", "" + GetUserInfo.getVersionCode(adapter.activity)));
				params.add(new BasicNameValuePair("sdkver", "1.6.5"));
			}
			try {
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = client.execute(post);
				// Any status other than 200, and any exception thrown by the request or the
				// parsing outside the inner JSON block, ends in a failed result.
				if (response.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(response.getEntity());
					L.i("AdsMOGO SDK", "strResult:" + result);
					if (TextUtils.isEmpty(result)) {
						L.e("AdsMOGO SDK", "aXdXuXu return is null");
						adapter.notifyAdResult(false, null);
					} else {
						try {
							JSONObject object = new JSONObject(result);
							// A non-null "result" field marks a server error whose "msg" is
							// logged; only a response without it is parsed into a new ad.
							if (!object.isNull("result")) {
								L.e("AdsMOGO SDK", "result is :" + object.getString("msg"));
							} else {
								adapter.ad = new AXdXuXu();
								adapter.ad.setReqid(object.getString("reqid"));
								JSONArray jsonArray = object.getJSONArray("ads");
								// Only the first ad of the array is used, since the request asks
								// for a count of 1.
								if (jsonArray.length() > 0) {
									JSONObject jsonObject = jsonArray.getJSONObject(0);
									String showType = jsonObject.getString("showtype");
									adapter.ad.setShowtype(showType);
									adapter.ad.setAdid(jsonObject.getString("adid"));
									adapter.ad.setFeecode(jsonObject.getString("feecode"));
									adapter.ad.setFeetype(jsonObject.getString("feetype"));
									// A click type of "5" is rejected before any show type fields
									// are read.
									if (jsonObject.getString("clicktype").equals("5")) {
										L.e("AdsMOGO SDK", "return Ads is not support");
										adapter.ad = null;
									} else {
										adapter.ad.setClicktype(jsonObject.getString("clicktype"));
										adapter.ad.setClickcontent(jsonObject.getString("clickcontent"));
										if ("1".equals(showType)) {
											adapter.ad.setText(jsonObject.getString("text"));
											adapter.ad.setSubtext(jsonObject.getString("subtext"));
											adapter.ad.setIcon(jsonObject.getString("icon"));
											adapter.ad.setBg(jsonObject.getString("bg"));
										} else if ("2".equals(showType)) {
											adapter.ad.setPic(jsonObject.getString("pic"));
										} else if ("3".equals(showType)) {
											adapter.ad.setPic(jsonObject.getString("pic"));
										} else if ("4".equals(showType)) {
											adapter.ad.setText(jsonObject.getString("text"));
											adapter.ad.setSubtext(jsonObject.getString("subtext"));
										} else if ("5".equals(showType)) {
											L.e("AdsMOGO SDK", "return ads is not support");
											adapter.ad = null;
										} else {
											L.e("AdsMOGO SDK", "return ads  not support");
											adapter.ad = null;
										}
									}
								} else {
									L.e("AdsMOGO SDK", "return ads is 0");
									adapter.ad = null;
								}
							}
						} catch (Exception ex) {
							L.e("AdsMOGO SDK", "analysisJson err:" + ex);
							adapter.ad = null;
						}
						// Types 1, 2 and 4 map to fixed 320x50 markup: text with icon over a
						// repeated background, a single picture, or text on white. All values from
						// the server go through escapeHtml.
						if (adapter.ad != null) {
							String html;
							if (adapter.ad.getShowtype().equals("1")) {
								html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
										+ String.format("<a href='www.baidu.com'><div style='width:320px;height:50px;background-image:url(%s);background-repeat :repeat-x';><img style='width:44px;height:44px;float:left;padding:3px' src='%s'></img> <p style='line-height:50px;color:#000;'>%s</p></div></a>",
										escapeHtml(adapter.ad.getBg()), escapeHtml(adapter.ad.getIcon()), escapeHtml(adapter.ad.getText()));
							} else if (adapter.ad.getShowtype().equals("2")) {
								html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
										+ String.format("<a href='www.baidu.com'><img style='width:320px;height:50px;' src='%s'></img></a>",
										escapeHtml(adapter.ad.getPic()));
							} else if (adapter.ad.getShowtype().equals("4")) {
								html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
										+ String.format("<a href='www.baidu.com'><div style='width:320px;height:50px; background-color:#FFF'><p style='line-height:50px;color:#000;'>%s</p></div></a>",
										escapeHtml(adapter.ad.getText()));
							} else {
								html = null;
							}
							if (adapter.configInterface != null && html != null) {
								Handler handler = adapter.configInterface.getHandler();
								if (handler != null) {
									// The WebView is created on the handler's thread rather than
									// the scheduler thread running this request.
									handler.post(new AdcomeLoadHtmlTask(adapter, html));
								}
							} else {
								L.e("AdsMOGO SDK", "html is null");
								adapter.notifyAdResult(false, null);
							}
						} else {
							L.e("AdsMOGO SDK", "aXdXuXu is null");
							adapter.notifyAdResult(false, null);
						}
					}
				} else {
					L.w("AdsMOGO SDK",
							"aXdXuXu request Fail at StatusCode:" + response.getStatusLine().getStatusCode());
					adapter.notifyAdResult(false, null);
				}
			} catch (Exception ex) {
				L.w("AdsMOGO SDK", "aXdXuXu request Fail :" + ex);
				adapter.notifyAdResult(false, null);
			}
		}
	}

	// 转义服务器返回的内容，避免注入html或脚本
	private static String escapeHtml(String value) {
		// Null passes through unchanged; String.format would then write "null" into the markup.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Stops the timer first, then reports to the listener and clears it, so a later timeout or
	 * page load does nothing once one result has been delivered. If the activity is finishing,
	 * nothing is reported and the listener is kept.
	 */
	final void notifyAdResult(boolean isSuccess, ViewGroup adView) {
		shoutdownTimer();
		if (activity != null && !activity.isFinishing() && adsMogoCoreListener != null) {
			if(!isSuccess) adsMogoCoreListener.requestAdFail(adView);
			else adsMogoCoreListener.requestAdSuccess(adView, 60, width, height);
			adsMogoCoreListener = null;
		}
	}
	
	final void reportClick() {
		MobileCore adsMogoCore = adsMogoCoreReference.get();
		if (adsMogoCore!=null) {
			adsMogoCore.countClick(getRation());
		}
	}
	
	/**
	 * Does nothing for empty HTML or a missing activity. Success is not reported here but by the
	 * page client when the page finishes loading.
	 */
	public final void loadHtml(String html) {
        if ((!TextUtils.isEmpty(html)) && (this.activity != null)) {
            this.webView = new WebView(this.activity);
            // Color.alpha(0) is 0, so the background is fully transparent.
            this.webView.setBackgroundColor(Color.alpha(0));
            this.webView.setWebViewClient(new AdcomeWebViewClient(this));
            this.webView.getSettings().setJavaScriptEnabled(true);
            // No base URL is given, so the markup's links are resolved without one; taps are
            // handled by the page client's URL callback.
            this.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
            this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        }
    }
	@Override
	public void clearCache() {
		// Drops the parsed ad and the WebView reference, so a tap on an old page no longer sends
		// an event or opens a link.
		super.clearCache();
		if(ad != null)
		{
			ad = null;
		}
		if(webView != null)
		{
			webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}

	@Override
	public void handle() {

		L.i("AdsMOGO SDK", "aXdXuXu api handle");

		// Each step below needs the previous object; if any is missing, handle returns without
		// reporting a result, and only a wrong ad type reports failure.
		configInterface = adsMogoConfigInterfaceReference.get();

		// 如果配置对象实际存在
		if (configInterface != null) {

			WeakReference<Activity> activityReference = configInterface
					.getActivityReference();

			if (activityReference != null) {

				activity = activityReference.get();

				// 如果设置的activity实际存在
				if (activity != null) {

					TaskScheduler scheduler = configInterface.getScheduler();

					// 如果设置的线程池实际存在
					if (scheduler != null) {

						configCenter = configInterface.getMobileConfigCenter();

						if (configCenter != null) {

							// banner广告类型仅支持2
							if (configCenter.getAdType() != MobileTargeting.GETINFO_PHONE_BANNER_AD) {

								L.e("AdsMOGO SDK", "nonsupport type");

								notifyAdResult(false, null);

							} else {

								// The timer runs 8000 ms plus the HTTP timeout, so it covers the
								// request and the page load; when it fires, requestTimeOut reports
								// failure.
								this.startTimer(8000 + TIMEOUT_TIME);
								
								

								// 去请求banner
								this.density = MobileScreenCalc
										.getDensity(this.activity);
								
								this.height = MobileScreenCalc
										.convertToScreenPixels(50, this.density);

								this.width = MobileScreenCalc
										.convertToScreenPixels(320, this.density);
								
								// 创建banner请求任务
								AdcomeTimeoutTask timeoutTask = new AdcomeTimeoutTask(this);
								// 立即执行
								long delay = 0;
								// 将任务加入线程池
								boolean rejected = scheduler.failsToSchedule(timeoutTask, delay,
										TimeUnit.SECONDS);
								// 若任务未提交，通知请求失败
								if (rejected) {
									// A task the scheduler refuses is reported as a failure at
									// once, since no request will run.
									notifyAdResult(false, null);
								}

							}
						}
					}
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
		// The WebView is passed even though it may still be null when no page was created yet.
		L.e("AdsMOGO SDK", "aXdXuXu time out");
		
				this.notifyAdResult(false, webView);
	}
	

	/** The request task: the ration key holds the network's ids separated by '|' (app id first). */
	static final class AdcomeTimeoutTask implements Runnable {
		/**
		 * Runs on the scheduler's thread, so requestAd's blocking HTTP call stays off the caller.
		 */
		private final AXdXuXuAdapter adapter;

		AdcomeTimeoutTask(AXdXuXuAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void run() {
			// A key such as "a|b" gives {"a", "b"}; a key without '|' gives one id, and requestAd
			// then builds no parameters.
			adapter.appIds = adapter.getRation().key.split("\\|");
			requestAd(adapter);
		}
	}

	/**
	 * Runs on the config's handler so that loadHtml builds the WebView there with the HTML made by
	 * requestAd.
	 */
	static final class AdcomeLoadHtmlTask implements Runnable {
		private final AXdXuXuAdapter adapter;
		private final String html;

		AdcomeLoadHtmlTask(AXdXuXuAdapter adapter, String html) {
			this.adapter = adapter;
			this.html = html;
		}

		@Override
		public void run() {
			adapter.loadHtml(html);
		}
	}

	/**
	 * The banner is received once its page is loaded (event 1 to the network); a tap on it opens the
	 * ad's click content (event 2).
	 */
	static final class AdcomeWebViewClient extends ApiAdLinks.AdPageClient {
		AdcomeWebViewClient(AXdXuXuAdapter adapter) {
			super(view -> {
				// The load event is sent only while the listener is still set, that is before a
				// timeout or an earlier result; notifyAdResult then ignores calls after the first.
				if (adapter.adsMogoCoreListener != null) {
					sendEvent(adapter, "1");
				}
				adapter.notifyAdResult(true, view);
			}, url -> {
				// After clearCache the ad is null, so taps on an old page neither send an event
				// nor open a link.
				if (adapter.ad != null) {
					sendEvent(adapter, "2");
					ApiAdLinks.open(adapter.activity, adapter, adapter.ad.getClickcontent());
				}
			});
		}

		/**
		 * Each event is posted on a new thread; failures are only logged and never affect the ad
		 * result.
		 */
		private static void sendEvent(AXdXuXuAdapter adapter, String type) {
			final ArrayList<BasicNameValuePair> params = buildEventParams(adapter, type);
			// Null parameters mean too few ids or no activity, so no event is sent.
			if (params == null) {
				return;
			}
			final String url = adapter.eventUrl;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpPost post = new HttpPost(url);
						post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
						new MobileNetWorkHelper().getContentByPostType(post);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "aXdXuXu event err:" + e);
					}
				}
			}).start();
		}
	}
}
