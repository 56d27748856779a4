/*
 * Fetches a banner ad from an ad network with two form POSTs and shows it in a WebView. handle
 * checks the weak references and the ad type, starts a 13-second timer and schedules
 * AnMobRequestTask. That task runs requestAd on the scheduler's thread: the first POST fills
 * adResponse from response headers, and only a status of "0" leads to a second POST that reads the
 * HTML body into adResponse.data. The task then posts showBanner to the config handler, and the
 * page client reports success through onAdLoaded. Every outcome goes through finishRequest, which
 * stops the timer, tells the listener once and then drops it.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.location.MogoLocationManager;
import gg.branoza.mobile.encryption.MD5;
import gg.branoza.mobile.encryption.SHA1;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.AXdXMXoXrXe;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 第三方广告平台Anmob
 */
public class AnMobAPIAdapter extends MobileAdapter {
	private WebView webView;// 广告布局
	private double adHeightPx;
	private double adWidthPx;
	/**
	 * Shared by requestAd, postRequest and finishRequest; a fresh one is made on each banner
	 * request in handle, so fields from an earlier request never carry over.
	 */
	AXdXMXoXrXe adResponse;
	double density;
	/**
	 * Set by requestAd just before each postRequest, which reads it as the target of that POST.
	 */
	String requestUrl = "";
	Activity activity;
	MobileConfigInterface configInterface;
	MobileConfigCenter configCenter;
	String secretKey = "ANMOB_SECRET_KEY_PLACEHOLDER";
	/**
	 * Static, so across all instances the location JSON and the IP are looked up only while still
	 * empty and then reused.
	 */
	static String locationInfo;
	static String ipAddress;
	AdSize adSize;

	public AnMobAPIAdapter(MobileConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.v("AdsMOGO SDK", "start Anmob API Adapter");
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "AnmobAD Finished");
		this.adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "Anmob handle");

		// Each missing reference returns without reporting anything; the timer isn't started yet,
		// so nothing fails later either.
		configInterface = adsMogoConfigInterfaceReference.get();

		if (configInterface == null) {
			return;	
		}
		WeakReference<Activity> temp = configInterface.getActivityReference();
		if (temp == null) {
			return;
		}

		activity = temp.get();
		if (activity == null)
			return;
		TaskScheduler scheduler = configInterface.getScheduler();

		if (scheduler == null)
			return;
		configCenter = configInterface.getMobileConfigCenter();
		if (configCenter == null) {
			return;
		}

		// 2 = banner
		if (configCenter.getAdType() != MobileTargeting.GETINFO_PHONE_BANNER_AD) {
			L.e("AdsMOGO SDK", "nonsupport type");
			finishRequest(false, null);
		} else {
			// Started before the request is scheduled, so a request that hangs still ends through
			// requestTimeOut.
			startTimer(13000);
			adResponse = new AXdXMXoXrXe();

			density = MobileScreenCalc.getDensity(activity);
			// A zero delay runs the task as soon as the scheduler can; if it can't be scheduled,
			// the failure is reported here instead.
			if (scheduler.failsToSchedule(new AnMobRequestTask(this, this,getRation()), 0L, TimeUnit.SECONDS)) {
				finishRequest(false, null);
			}
		}
	}

	/**
	 * 先请求广告信息，状态为0时再拉取广告内容
	 */
	void requestAd(String appKey) {
		Activity currentActivity = this.activity;
		try {
			if (currentActivity != null) {
				String host;
				if (getRation().testmodel) {
					host = "http://sapi.admore.cc";
				} else {
					host = "http://sapi.suizong.com";
				}
				if (TextUtils.isEmpty(ipAddress)) {
					ipAddress = GetUserInfo.getIpAddress();
				}
				// A 320-wide size yields "320" and "50" (320 * 5 / 32) for aw and ah.
				this.adSize = new AdSize(this, 320);

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("appkey", urlEncode(appKey));
				params.put("uuid", urlEncode(GetUserInfo.getDeviceID(this.activity)));
				params.put("client", "android");
				params.put("ip", urlEncode(ipAddress));
				params.put("os_ver", urlEncode(Build.VERSION.RELEASE));
				// Sent as the raw double text, for example "1.5", and that same text goes into the
				// signature.
				params.put("density", "" + this.density);
				int[] widthAndHeight = MobileScreenCalc.getWidthAndHeight(this.activity);
				params.put("aw", this.adSize.getAdWidth());
				params.put("ah", this.adSize.getAdHeight());
				if (widthAndHeight.length >= 2) {
					params.put("pw", "" + widthAndHeight[0]);
					params.put("ph", "" + widthAndHeight[1]);
				} else {
					params.put("pw", "");
					params.put("ph", "");
				}
				params.put("sdk_ver", urlEncode("MONGO_1.6.5"));
				// A network type of "2" is sent as "1"; every other value is sent as "0".
				params.put("net", GetUserInfo.getNetworkType(this.activity).equals("2") ? "1" : "0");
				// The signature covers only the twelve fields read by computeRequestSign, taken
				// after URL encoding. The fields added after it (device, imei, operator, Mac, lat,
				// lon, location) are not signed. icheck is the MD5 of the encoded signature
				// followed by the secret key.
				String paramsSign = urlEncode(computeRequestSign(params));
				params.put("pcheck", paramsSign);
				params.put("icheck", urlEncode(MD5.MD5Encode(paramsSign + this.secretKey)));
				params.put("device", urlEncode(Build.MODEL));
				params.put("imei", urlEncode(GetUserInfo.getImei(this.activity)));
				String imsi = GetUserInfo.getImsi(this.activity);
				// Keeps at most the first five characters; an IMSI shorter than that is sent
				// whole.
				params.put("operator", urlEncode(imsi.length() > 5 ? imsi.substring(0, 5) : imsi));
				params.put("Mac", urlEncode(GetUserInfo.getIDByMAC(this.activity)));

				// 格式为 "纬度,经度"
				String latitudeAndLongitude = this.configCenter.getLatitudeAndlongitude();
				if (!TextUtils.isEmpty(latitudeAndLongitude)) {
					// For "31.2,121.5" this sends lat 31.2 and lon 121.5; a value with no comma
					// sends neither.
					String[] split = latitudeAndLongitude.split(",");
					if (split.length > 1) {
						params.put("lon", split[1]);
						params.put("lat", split[0]);
					}
				}

				try {
					if (TextUtils.isEmpty(locationInfo)) {
						Location mogoLocation = this.configCenter.getMogoLocation();
						MogoLocationManager locationManager = new MogoLocationManager(this.activity);
						// A stored location replaces the manager's own only when both its latitude
						// and longitude are above zero.
						if (mogoLocation != null && mogoLocation.getLatitude() > 0.0
								&& mogoLocation.getLongitude() > 0.0) {
							locationManager.getLocationData().location = mogoLocation;
						}
						locationInfo = locationManager.getLocationData().toJson().toString();
						// Stopped right after one read; the result stays cached in the static
						// field, so this runs again only while locationInfo is empty.
						locationManager.stop();
					}
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "anmob MogoLocationManager err:" + e);
				}
				if (!TextUtils.isEmpty(locationInfo)) {
					L.v("AdsMOGO SDK", "anmob locationStr:" + locationInfo);
					params.put("location", locationInfo);
				}

				// The pairs are posted in HashMap iteration order, not in the order they were put.
				Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
				ArrayList<NameValuePair> serverItems = new ArrayList<NameValuePair>();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					serverItems.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));
				}
				this.requestUrl = host + "/libra-node-ads-frontend/union/webapi/get";
				postRequest(serverItems, "request");
				L.d("AdsMOGO SDK", "anmob reauest status is " + this.adResponse.status);

				// postRequest leaves "1" here on a non-200 reply, a missing status header or an
				// exception, so all of these end the request at this point.
				if (!this.adResponse.status.equals("0")) {
					L.d("AdsMOGO SDK", "Anmob Fail : request status not is 0");
					finishRequest(false, null);
				} else {
					HashMap<String, String> bodyParams = new HashMap<String, String>();
					bodyParams.put("adid", this.adResponse.adid);
					bodyParams.put("sid", this.adResponse.sid);
					bodyParams.put("updatetime", this.adResponse.updateTime);
					// Missing adid, sid or updatetime are signed as empty strings, but the null
					// values are still put in the body and would fail when converted to text.
					String adSign = signAdParams(bodyParams);
					String adCheck = MD5.MD5Encode(adSign + this.secretKey);
					bodyParams.put("pcheck", adSign);
					bodyParams.put("icheck", adCheck);
					ArrayList<NameValuePair> bodyItems = new ArrayList<NameValuePair>();
					for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
						bodyItems.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));
					}
					this.requestUrl = host + "/libra-node-ads-frontend/union/webapi/new/getbody";
					postRequest(bodyItems, "getbody");
				}
			}
		} catch (Exception e) {
		}
	}

	void onAdLoaded(ViewGroup adContainer) {
		finishRequest(true, adContainer);
	}
	
	/**
	 * Returns the SHA1 of adid, sid and updatetime joined in that order, or null if hashing
	 * throws.
	 */
	private static String signAdParams(HashMap<String, String> params) {
		String adid = params.get("adid") == null ? "" : params.get("adid");
		String sid = params.get("sid") == null ? "" : params.get("sid");
		String updatetime = params.get("updatetime") == null ? "" : params
				.get("updatetime");
		String signResult = null;

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(adid);
			sb.append(sid);
			sb.append(updatetime);

			signResult = SHA1.SHA(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return signResult;
	}

	/**
	 * Both connect and read are limited to five seconds. The method choice decides what is read:
	 * "request" takes the status and ad fields from headers, and "getbody" takes the entity as
	 * HTML. A failed "getbody" only sets status to "1" and leaves data empty.
	 */
	private void postRequest(ArrayList<NameValuePair> serverItems,
			String method) {
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();

			int timeoutConnection = 5000;

			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);

			int timeoutSocket = 5000;

			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient client = new DefaultHttpClient(httpParameters);

			HttpPost post = new HttpPost(this.requestUrl);

			post.setHeader("Content-type", "application/x-www-form-urlencoded");

			UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(
					serverItems, "UTF-8");

			post.setEntity(postEntity);

			HttpResponse response = client.execute(post);

			int responseCode = response.getStatusLine().getStatusCode();

			if (200 == responseCode) {
				if (method.equals("request")) {
					// Only the first status header counts; a reply without one is treated like a
					// failed status.
					Header[] states = response.getHeaders("status");
					if ((states == null) || (states.length <= 0)) {
						L.e("AdsMOGO SDK", "retunt not status ");
						this.adResponse.status = "1";
					} else {
						this.adResponse.status = states[0].getValue();
						if (this.adResponse.status.equals("0")) {
							Header[] headers = response.getAllHeaders();
							for (Header header : headers) {
								L.i("AdsMOGO SDK", header.getName()
										+ ":" + header.getValue());

								// Names are matched exactly, except click_url and imps_url, which
								// are lower-cased first so any case matches.
								if (header.getName().equals("Adid")) {
									this.adResponse.adid = header.getValue();
								} else if (header.getName().equals("Updatetime")) {
									this.adResponse.updateTime = header
											.getValue();
								} else if (header.getName().equals("Width")) {
									this.adResponse.awidth = header.getValue();
								} else if (header.getName().equals("Height")) {
									this.adResponse.aheight = header.getValue();
								} else if (header.getName().equals("Refresh")) {
									this.adResponse.refreshTime = header
											.getValue();
								} else if (header.getName().equals("Price_type")) {
									this.adResponse.priceType = header
											.getValue();
								} else if (header.getName().equals("Price")) {
									this.adResponse.price = header.getValue();
								} else if (header.getName().equals("Sid")) {
									this.adResponse.sid = header.getValue();
								} else if (header.getName().toLowerCase()
										.equals(new String("click_url"))) {
									this.adResponse.clickUrl = header
											.getValue();
								} else if (header.getName().toLowerCase()
										.equals(new String("imps_url"))) {
									this.adResponse.showUrl = header.getValue();
								}
							}
						} else {
							states = response.getHeaders("Msg");
							if ((states != null) && (states.length > 0)) {
								this.adResponse.msg = states[0].getValue();
							}
							L.w("AdsMOGO SDK",
									"anmob status != 0 msg->"
											+ this.adResponse.msg);
						}
					}
				} else if (method.equals("getbody")) {
					HttpEntity entity = response.getEntity();
					// Stored as sent; AnMobRequestTask treats an empty body as no ad.
					this.adResponse.data = EntityUtils.toString(entity);
				}
			} else {
				L.e("AdsMOGO SDK", "response Code is " + responseCode);
				this.adResponse.status = "1";
			}
		} catch (Exception e) {

			L.e("AdsMOGO SDK", "response err :" + e);
			this.adResponse.status = "1";
		}
	}

	/**
	 * Runs once per request in effect: after the listener is told, it is set to null, so a later
	 * timeout or second result only stops the timer again. Nothing is reported while the activity
	 * is finishing.
	 */
	private void finishRequest(boolean isSuccess, ViewGroup adContainer) {
		shoutdownTimer();
		if (this.activity != null) {
			try {
				// Uses the width and height the server returned. If they are missing or not
				// integers (as after a failed request), the size falls back to 320 by 48 at the
				// screen density.
				this.adHeightPx = MobileScreenCalc.convertToScreenPixels(
						Integer.parseInt(this.adResponse.aheight), this.density);
				this.adWidthPx = MobileScreenCalc.convertToScreenPixels(
						Integer.parseInt(this.adResponse.awidth), this.density);
			} catch (Exception localException) {
				this.adHeightPx = MobileScreenCalc.convertToScreenPixels(
						48, this.density);
				this.adWidthPx = MobileScreenCalc.convertToScreenPixels(
						320, this.density);
			}
			if (!this.activity.isFinishing()
					&& this.adsMogoCoreListener != null) {
				if (!isSuccess) {
					this.adsMogoCoreListener.requestAdFail(adContainer);
				} else {
					if (null != this.adResponse) {
						// Impression URLs are fired before the success is reported.
						sendCountLog(this.adResponse.showUrl);
					}
					this.adsMogoCoreListener.requestAdSuccess(adContainer,
							39,
							(int) this.adWidthPx, (int) this.adHeightPx);
				}
				this.adsMogoCoreListener = null;
			}
		}
	}

	/**
	 * On UnsupportedEncodingException the input is returned unencoded.
	 */
	private static String urlEncode(String originalString) {
		try {
			originalString = URLEncoder.encode(originalString, "utf-8");
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {

		}
		return originalString;
	}

	/**
	 * StringBuffer writes a missing value as "null", so the order and presence of all twelve keys
	 * shape the hash; on a hashing error the result is null.
	 */
	private static String computeRequestSign(HashMap<String, String> params) {
		String appkey = params.get("appkey");
		String uuid = params.get("uuid");
		String client = params.get("client");
		String ip = params.get("ip");
		String os_ver = params.get("os_ver");
		String density = params.get("density");
		String aw = params.get("aw");
		String ah = params.get("ah");
		String pw = params.get("pw");
		String ph = params.get("ph");
		String sdk_ver = params.get("sdk_ver");
		String net = params.get("net");

		StringBuffer sb = new StringBuffer();
		sb.append(appkey);
		sb.append(uuid);
		sb.append(client);
		sb.append(ip);
		sb.append(os_ver);
		sb.append(density);
		sb.append(aw);
		sb.append(ah);
		sb.append(pw);
		sb.append(ph);
		sb.append(sdk_ver);
		sb.append(net);

		String signResult = null;
		try {
			signResult = SHA1.SHA(sb.toString());
		} catch (Exception e) {

		}
		return signResult;
	}

	/**
	 * Counted through the core, which is held weakly; once it is gone, clicks aren't counted.
	 */
	final void onAdClicked() {
		MobileCore adsMogoCore = this.adsMogoCoreReference.get();
		if (adsMogoCore != null) {
			adsMogoCore.countClick(this.getRation());
		}
	}

	public final void showBanner() {
		if (this.activity != null) {
			L.d("AdsMOGO SDK", "Serving AnmobAD type: banner");

			// Needs the activity and the body from the getbody reply; success is reported only
			// later, when the page client sees the body loaded.
			this.webView = new WebView(this.activity);
			this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			this.webView.setWebViewClient(new AnMobWebViewClient(this));
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.loadDataWithBaseURL(
					"/libra-node-ads-frontend/union/webapi/new/getbody",
					this.adResponse.data, "text/html", "UTF-8", null);
		}
	}

	public final void sendCountLog(final String url) {
		if (TextUtils.isEmpty(url)) {
			L.i("AdsMOGO SDK", "sendCountLog urls is null");
			return;
		}
		try {
			// For "a;;b" only a is sent, because an empty piece returns from the loop. A trailing
			// ";" yields no empty piece, since split drops trailing empty strings.
			String[] split = url.split(";");
			for (int i = 0; i < split.length; i++) {
				String urlTemp = split[i];
				if (TextUtils.isEmpty(urlTemp)) {
					L.i("AdsMOGO SDK", "sendCountLog urlTemp is null");
					return;
				}
				// Each count URL gets its own thread, so the caller never waits on the network.
				new Thread(
						new CountLogTask(this, urlTemp)
								).start();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "sendCountLog Exception:"
					+ e.getMessage());
		}
	}

	@Override
	public void clearCache() {
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
		super.clearCache();
	}

	@Override
	public void onPageComplete() {
		onAdClicked();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "anmob SDK time out");
		// Passes the current WebView, which is null unless showBanner has run.
		finishRequest(false, this.webView);
	}

	/** The request task: the ration key is the app key; the ad's body, when one comes, is shown. */
	static final class AnMobRequestTask implements Runnable {
		private final AnMobAPIAdapter adapter;
		private final Ration ration;

		AnMobRequestTask(AnMobAPIAdapter adapter, AnMobAPIAdapter owner, Ration ration) {
			this.adapter = adapter;
			this.ration = ration;
		}

		@Override
		public void run() {
			// ration.key is sent as the appkey; this call returns only after both POSTs or a
			// failure.
			adapter.requestAd(ration.key);
			if (TextUtils.isEmpty(adapter.adResponse.data)) {
				adapter.finishRequest(false, null);
				return;
			}
			// showBanner creates a WebView, so it is handed to the config handler instead of
			// running on the scheduler's thread.
			adapter.configInterface.getHandler().post(new Runnable() {
				@Override
				public void run() {
					adapter.showBanner();
				}
			});
		}
	}

	/** The banner size asked for: the given width in dp and the standard banner height for it. */
	static final class AdSize {
		private final int width;

		AdSize(AnMobAPIAdapter adapter, int width) {
			this.width = width;
		}

		String getAdWidth() {
			return "" + width;
		}

		String getAdHeight() {
			// Integer division: a width of 320 gives 50 and a width of 300 gives 46.
			return "" + width * 5 / 32;
		}
	}

	/** The banner is received once its body is loaded; a link in it is a click, counted by the network too. */
	static final class AnMobWebViewClient extends ApiAdLinks.AdPageClient {
		AnMobWebViewClient(AnMobAPIAdapter adapter) {
			super(adapter::onAdLoaded, url -> {
				// Click count URLs go out first; then the tapped link is opened through
				// ApiAdLinks.
				adapter.sendCountLog(adapter.adResponse.clickUrl);
				ApiAdLinks.open(adapter.activity, adapter, url);
			});
		}
	}

	/** Calls one count URL of the network. */
	static final class CountLogTask extends ApiAdLinks.UrlCall {
		CountLogTask(AnMobAPIAdapter adapter, String url) {
			super(url);
		}
	}
}
