/*
 * Base native-ad adapter that requests ads from a server directly over HTTP. handle checks the app
 * id, caches a space-free user agent, starts the timer and runs an AdLoadTask for this adapter on
 * a new thread. buildRequestUrl fills urlTemplate with device, network, screen and page-content
 * values; fetchJson performs a blocking GET and returns the body; parseAds turns the JSON into
 * MobileNativeAdInfo objects with tracking data. appId and userAgent are set only in handle, so a
 * URL built before handle runs carries empty values for them.
 */
package gg.branoza.mobile.natives.adapters.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import gg.branoza.mobile.natives.MobileNativeAdInfo;
import gg.branoza.mobile.natives.adapters.MobileNativeAdapter;
import gg.branoza.mobile.natives.config.MobileNativeConfigData;
import gg.branoza.mobile.natives.model.Ration;
import gg.branoza.mobile.natives.service.ActService;
import gg.branoza.mobile.natives.statistics.AdsCount;
import gg.branoza.mobile.natives.util.DeviceIdentity;
import gg.branoza.mobile.natives.util.MobileRequestDomain;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileContent;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.RepeatCheck;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * NativeAd 附加S2S接口的基本类
 */
public class MobileNativeS2sAdapter extends MobileNativeAdapter {

	/**
	 * Device user agent with every space removed, set in handle. It is inserted into the ua query
	 * parameter without URL encoding.
	 */
	protected String userAgent = "";
	/**
	 * App id cached by handle. handle stops before loading when it is empty, and buildRequestUrl
	 * reads this field rather than calling getAppID().
	 */
	private String appId = "";

	/**
	 * Filled by position. The domain prefix and a top-level suffix form the host, then type,
	 * platform id and app id form the path, then the query values follow in the order
	 * buildRequestUrl passes them.
	 */
	private String urlTemplate = "http://api2.%s%s/native/%s/%s/%s?ad_num=%s&mac=%s&imei=%s&anid=%s&imsi=%s&ua=%s&ip=%s&country=%s&carrier=%s&language=%s&make=%s&"
			+ "model=%s&os=%s&osv=%s&connectiontype=%s&devicetype=%s&loc=%s&lac=%s&cellularid=%s&sd=%s&density=%s&sw=%s&sh=%s&orientation=%s&pkg=%s&format=%s&act=%s&cttitle=%s&ctcat=%s&cturl=%s&ctkw=%s&adsize=%s&utdid=%s";

	public MobileNativeS2sAdapter(Ration ration, Activity activity) {
		super(ration, activity);
	}

	/**
	 * 执行URLEncoder.encode(s, "utf-8"),编码失败时返回原字符串
	 */
	protected static String urlEncode(String s) {
		// Only UnsupportedEncodingException is caught and answered with the unencoded input. Any
		// other failure propagates to the caller; in buildRequestUrl that ends in a null URL.
		String ss = s;
		try {
			ss = URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		return ss;
	}

	/**
	 * Uses a fresh client per call, with both connect and read timeouts set to TIMEOUT_TIME.
	 * Returns the UTF-8 body, or null when there is no entity, the body is empty, or a protocol or
	 * I/O error occurs. The status code is not checked, so any body received is passed on.
	 */
	final String fetchJson(String url) {
		String jsonString = null;
		try {
			HttpGet get = new HttpGet(url);
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
			HttpClient client = new DefaultHttpClient(params);

			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				jsonString = EntityUtils.toString(entity, HTTP.UTF_8);
				if (TextUtils.isEmpty(jsonString)) {
					L.e("AdsMOGO SDK", getRation().name + " jsonString is null");
					jsonString = null;
				}
			} else {
				L.e("AdsMOGO SDK", getRation().name + " entity is null");
			}
		} catch (ClientProtocolException e) {
			L.e("AdsMOGO SDK", "Caught ClientProtocolException in getAd()",
					e);
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "Caught IOException in getAd()", e);
		}
		return jsonString;
	}

	/**
	 * The path here ends with the cached appId instead of the ration nid. The query adds four
	 * URL-encoded page-content fields and a fixed adsize. Any exception is logged and yields null.
	 */
	protected String buildRequestUrl(int adNum) {
		try {
			String type = getRation().type + "";
			String anid = GetUserInfo.getAndroidId(activity);// android id
			String m = GetUserInfo.getImei(activity);
			String imsi = GetUserInfo.getImsi(activity);
			String mac = GetUserInfo.getIDByMAC(activity);
			String ip = GetUserInfo.getIpAddress();
			String co = DeviceIdentity.getCountryCode(activity);
			// First five characters of the IMSI, or the whole value if shorter. A null IMSI throws
			// and the method returns null.
			String ca = imsi.length() > 5 ? imsi.substring(0, 5) : imsi;
			String l = GetUserInfo.getLanguage();
			String mk = MobileNativeS2sAdapter.urlEncode(Build.MANUFACTURER);
			String mo = MobileNativeS2sAdapter.urlEncode(Build.MODEL);
			String os = "Android";
			String osv = Build.VERSION.RELEASE;
			String ct = GetUserInfo.getS2sNetworkType(activity);
			String devicetype = "2";
			if (GetUserInfo.isTabletDevice(activity)) {
				devicetype = "5";
			}
			MobileNativeConfigData config = getMobileNativeConfigData();
			String loc = "";
			String latitudeAndlongitude;

			// The two comma-separated parts are sent swapped, e.g. "30.5,120.1" becomes
			// loc=120.1,30.5. Without a comma, loc stays empty.
			if (config != null && !TextUtils.isEmpty(latitudeAndlongitude = config.getLatitudeAndlongitude())) {
				String[] strL = latitudeAndlongitude.split(",");
				if (strL.length > 1) {
					loc = strL[1] + "," + strL[0];
				}
			}
			String lac = GetUserInfo.getLac(activity);
			String cellularid = GetUserInfo.getCell(activity);
			boolean isCanUseSD = GetUserInfo.IsCanUseSdCard();
			String sd = "0";
			if(isCanUseSD) {
				sd = "1";
			} 
			float fDensity = (float) MobileScreenCalc.getDensity(activity);
			String density = "" + fDensity;

			String width = "";
			String height = "";
			int[] wh = MobileScreenCalc.getWidthAndHeight(activity);
			// With the argument order below, sw receives wh[0] and sh receives wh[1]. Fewer than
			// two entries leave both empty.
			if(wh.length>1) {
				width = wh[1] + "";
				height = wh[0] + "";
			}

			String orientation = "1";
			boolean horizontal = MobileScreenCalc.getScreenIsHorizontal(activity);

			if(horizontal) {
				orientation = "2";
			}

			String pkg = GetUserInfo.getPackageName(activity);

			String sdkPlatformId = "340";
			String format = "J";
			// The page-content values come from static fields of MobileContent, so every request
			// carries whatever was last stored there.
			String cttitle = urlEncode(MobileContent.title);
			String ctcat = urlEncode(MobileContent.cat);
			String cturl = urlEncode(MobileContent.url);
			String ctkw = urlEncode(MobileContent.keywords);
			String adsize = "80";
			String utdid = GetUserInfo.getUtdid(activity);

			Intent intent = new Intent(activity, ActService.class);
			PackageManager manager = activity.getPackageManager();
			// resolveService returns null when no service matches the intent, so act is true only
			// if the host app declares ActService. String.format writes it as true or false.
			boolean actServiceDeclared = (manager.resolveService(intent, 0) != null);

			// The argument order must match urlTemplate exactly, because String.format fills
			// placeholders by position only.
			String s = String.format(urlTemplate,
					MobileRequestDomain.getDomainPrefix(), "com", type,
					sdkPlatformId, appId, adNum, mac, m, anid, imsi, userAgent, ip,
					co, ca, l, mk, mo, os, osv, ct, devicetype, loc,
					lac, cellularid, sd, density, 
					height, width,
					orientation, pkg, format, actServiceDeclared, cttitle, ctcat, cturl, ctkw,
					adsize, utdid);
			return s;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getRequestUtl err:" + e);
			return null;
		}

	}

	/**
	 * Missing adid, type, nwid or creative, or a missing ads array, throws JSONException and
	 * abandons the whole batch. act, opt, pn, impurl and clkurl are optional, and their absence is
	 * swallowed.
	 */
	public final List<MobileNativeAdInfo> parseAds(String jsonStr)
			throws JSONException {
		List<MobileNativeAdInfo> listAds = new ArrayList<MobileNativeAdInfo>();

		JSONObject json = new JSONObject(jsonStr);

		JSONArray adsArray = json.getJSONArray("ads");
		List<String> adidList = new ArrayList<String>();
		// Each pass assigns a new object to the inherited adsMogoNativeAdInfo field, so after the
		// loop it refers to the last ad built.
		for (int i = 0; i < adsArray.length(); i++) {
			AdsCount adsCount = new AdsCount();
			adsMogoNativeAdInfo = new MobileNativeAdInfo();

			JSONObject jsob = adsArray.getJSONObject(i);

			String adid = jsob.getString("adid");
			int type = jsob.getInt("type");
			int nwid = jsob.getInt("nwid");

			// Key recorded for this entry, e.g. nwid 12 and adid "a7" give "12|a7". The opt 0
			// branch replaces it with the second ad's pair.
			String idStr = nwid + "|" + adid;

			JSONObject creative;
			JSONObject act;

            String rurl = null;
            String iurl = null;
            String pn = null;
            int opt = -1;

            // If act lacks rurl, iurl may already be set while rurl stays null.
            try {
                act = jsob.getJSONObject("act");
                iurl = act.getString("iurl");
                rurl = act.getString("rurl");
            } catch (Exception e) {

            }

			adsCount.setAppid(getAppID());
			adsCount.setNid(getRation().nid);
			adsCount.setNwid(nwid);
			adsCount.setType(type);
			adsCount.setAdsize("80");
			adsCount.setAdid(adid);

			creative = jsob.getJSONObject("creative");
			// opt stays -1 when absent or not an integer, which forces the default creative.
			try {
                opt = jsob.getInt("opt");
            } catch (Exception e) {
            }

            try {
                pn = creative.getString("pn");
            } catch (Exception e) {
            }

			boolean isInstalled = RepeatCheck.isAppInstalled(activity, pn);
			L.v("AdsMOGO SDK", "isInstalled: "+isInstalled);

            // A replacement is chosen only when pn is set, opt is present and the app named by pn
            // is installed. Example: pn set, app installed, opt 1 uses creative2; pn empty uses
            // the default creative regardless of opt.
            if(TextUtils.isEmpty(pn) || opt == -1 || !isInstalled) {
				// 使用默认创意
				String title = null;
				String description = null;
				String icon_url = null;
				String image_url = null;
				String link;
				int latype;
				int icon_width;
				int icon_height;
				int image_width;
				int image_height;
				double rating;

				// Every creative field read here is required; one missing key throws and ends the
				// parse of all ads.
				title = creative.getString("title");
				JSONObject ICON = creative.getJSONObject("icon");
				JSONObject IMAGE = creative.getJSONObject("image");

				icon_width = ICON.getInt("w");
				icon_height = ICON.getInt("h");
				icon_url = ICON.getString("url");
				description = creative.getString("content");
				image_width = IMAGE.getInt("w");
				image_height = IMAGE.getInt("h");
				image_url = IMAGE.getString("url");
				rating = creative.getDouble("rating");
				latype = creative.getInt("latype");
				link = creative.getString("link");

				// Tracking lists are optional. A missing or malformed array leaves the list unset
				// on adsCount, and a failure midway discards the partly built list.
				try {
					JSONArray impu = jsob.getJSONArray("impurl");
					ArrayList<String> listUrl = new ArrayList<String>();
					for (int j = 0; j < impu.length(); j++) {
						String strUrl = impu.getString(j);
						listUrl.add(strUrl);
					}
					adsCount.setImpList(listUrl);
				} catch (Exception e) {

				}

				try {
					JSONArray click_url = jsob.getJSONArray("clkurl");
					ArrayList<String> listClickUrl = new ArrayList<String>();
					for (int j = 0; j < click_url.length(); j++) {
						String strClick = click_url.getString(j);
						listClickUrl.add(strClick);
					}
					adsCount.setClickList(listClickUrl);
				} catch (Exception e) {

				}
				HashMap<String, Object> content = new HashMap<String, Object>();
				content.put("title", title);
				content.put("description", description);
				content.put("link", link);
				content.put("latype", latype);
				content.put("rating", rating);
				content.put("icon_url", icon_url);
				content.put("icon_width", icon_width);
				content.put("icon_height", icon_height);
				content.put("image_url", image_url);
				content.put("image_width", image_width);
				content.put("image_height", image_height);
				content.put("ration_name", getRation().name);

				adsMogoNativeAdInfo.setContent(content);
				// Only the default creative passes pn, iurl and rurl to the click listener; both
				// replacement branches use the two-argument constructor.
				AdClickListener adclick = new AdClickListener(this, adsCount, latype, pn, iurl, rurl);
				adsMogoNativeAdInfo.setMobileNativeAdapterListener(adclick);
				listAds.add(adsMogoNativeAdInfo);
			} else {
				// pn 对应的应用已安装,按 opt 换用其他创意
				switch (opt) {
				// opt 0 swaps in a whole second ad: adid, type, nwid, creative and tracking lists
				// all come from ad2. The appid already set on adsCount is kept.
				case 0: {
					JSONObject ad2 = jsob.getJSONObject("ad2");

					String adid2 = null;
					String title = null;
					String description = null;
					String icon_url = null;
					String image_url = null;
					String link;
					int latype;
					int icon_width;
					int icon_height;
					int image_width;
					int image_height;
					double rating;

					adid2 = ad2.getString("adid");
					int type2 = ad2.getInt("type");
					int nwid2 = ad2.getInt("nwid");

					adsCount.setNid(getRation().nid);
					adsCount.setType(type2);
					adsCount.setAdsize("80");
					adsCount.setNwid(nwid2);
					adsCount.setAdid(adid2);

					idStr = nwid2 + "|" + adid2;

					JSONObject userObj = ad2.getJSONObject("creative");
					title = userObj.getString("title");
					JSONObject ICON = userObj.getJSONObject("icon");
					JSONObject IMAGE = userObj.getJSONObject("image");

					icon_width = ICON.getInt("w");
					icon_height = ICON.getInt("h");
					icon_url = ICON.getString("url");
					description = userObj.getString("content");
					image_width = IMAGE.getInt("w");
					image_height = IMAGE.getInt("h");
					image_url = IMAGE.getString("url");
					rating = userObj.getDouble("rating");
					latype = userObj.getInt("latype");
					link = userObj.getString("link");

					try {
						JSONArray impuArray = ad2.getJSONArray("impurl");
						ArrayList<String> listUrl = new ArrayList<String>();
						for (int j = 0; j < impuArray.length(); j++) {
							String strUrl = impuArray.getString(j);
							listUrl.add(strUrl);
						}
						adsCount.setImpList(listUrl);
					} catch (Exception e) {

					}

					try {
						JSONArray clickUrlArray = ad2.getJSONArray("clkurl");
						ArrayList<String> listClickUrl = new ArrayList<String>();
						for (int j = 0; j < clickUrlArray.length(); j++) {
							String strClick = clickUrlArray.getString(j);
							listClickUrl.add(strClick);
						}
						adsCount.setClickList(listClickUrl);
					} catch (Exception e) {

					}

					HashMap<String, Object> content = new HashMap<String, Object>();
					content.put("title", title);
					content.put("description", description);
					content.put("link", link);
					content.put("latype", latype);
					content.put("rating", rating);
					content.put("icon_url", icon_url);
					content.put("icon_width", icon_width);
					content.put("icon_height", icon_height);
					content.put("image_url", image_url);
					content.put("image_width", image_width);
					content.put("image_height", image_height);
					content.put("ration_name", getRation().name);
					adsMogoNativeAdInfo.setContent(content);
					AdClickListener adclick = new AdClickListener(this,
							adsCount);
					adsMogoNativeAdInfo
							.setMobileNativeAdapterListener(adclick);
					listAds.add(adsMogoNativeAdInfo);
				}
					break;
				// opt 1 keeps the original entry's ids and its impurl and clkurl lists, and
				// replaces only the creative with creative2.
				case 1: {
					JSONObject userObj = jsob.getJSONObject("creative2");

					String title = null;
					String description = null;
					String icon_url = null;
					String image_url = null;
					String link;
					int latype;
					int icon_width;
					int icon_height;
					int image_width;
					int image_height;
					double rating;

					title = userObj.getString("title");
					JSONObject ICON = userObj.getJSONObject("icon");
					JSONObject IMAGE = userObj.getJSONObject("image");

					icon_width = ICON.getInt("w");
					icon_height = ICON.getInt("h");
					icon_url = ICON.getString("url");
					description = userObj.getString("content");
					image_width = IMAGE.getInt("w");
					image_height = IMAGE.getInt("h");
					image_url = IMAGE.getString("url");
					rating = userObj.getDouble("rating");
					latype = userObj.getInt("latype");
					link = userObj.getString("link");

					HashMap<String, Object> content = new HashMap<String, Object>();
					content.put("title", title);
					content.put("description", description);
					content.put("link", link);
					content.put("latype", latype);
					content.put("rating", rating);
					content.put("icon_url", icon_url);
					content.put("icon_width", icon_width);
					content.put("icon_height", icon_height);
					content.put("image_url", image_url);
					content.put("image_width", image_width);
					content.put("image_height", image_height);
					content.put("ration_name", getRation().name);

					try {
						JSONArray impuArray = jsob.getJSONArray("impurl");
						ArrayList<String> listUrl = new ArrayList<String>();
						for (int j = 0; j < impuArray.length(); j++) {
							String strUrl = impuArray.getString(j);
							listUrl.add(strUrl);
						}
						adsCount.setImpList(listUrl);
					} catch (Exception e) {

					}

					try {
						JSONArray clickUrlArray = jsob.getJSONArray("clkurl");
						ArrayList<String> listClickUrl = new ArrayList<String>();
						for (int j = 0; j < clickUrlArray.length(); j++) {
							String strClick = clickUrlArray.getString(j);
							listClickUrl.add(strClick);
						}
						adsCount.setClickList(listClickUrl);
					} catch (Exception e) {

					}

					adsMogoNativeAdInfo.setContent(content);
					AdClickListener adclick = new AdClickListener(this,
							adsCount);
					adsMogoNativeAdInfo
							.setMobileNativeAdapterListener(adclick);
					listAds.add(adsMogoNativeAdInfo);
				}
					break;
				// Any other opt value adds no ad, yet the entry's id pair is still recorded below.
				default:break;
				}
			}
			adidList.add(idStr);
		}
		// The id list covers every parsed entry, including those skipped for an unknown opt, so it
		// can be longer than the returned list.
		ads.setAds(adidList);
		return listAds;
	}

	/**
	 * Performs no action, so finishing this adapter does not itself stop a running AdLoadTask
	 * thread.
	 */
	@Override
	public void finish() {

	}

    /**
     * Resets infos and reads the activity from the weak reference. If the activity has been
     * collected, no result is sent and no thread starts. An empty app id reports failure at once
     * with adr 0. Otherwise loading runs off the calling thread in AdLoadTask.
     */
    @Override
	public void handle(int adNum) {
		infos = new ArrayList<MobileNativeAdInfo>();
		activity = weakReference.get();
		// The requested count is stored on ads before the activity check, so it is recorded even
		// when the activity is gone.
		ads.setAdn(adNum);
		if (activity != null) {
			appId = getAppID();

			if(TextUtils.isEmpty(appId)) {
				ads.setAdr(0);
				sendResult(false, ads);
				return;
			}

			// Stripping spaces keeps the ua parameter free of them, since userAgent is placed into
			// the URL without encoding.
			userAgent = GetUserInfo.getUserAgent(activity).replaceAll(" ", "");
			// The timer starts before the load thread, so it is already running when the request
			// begins.
			startTimer();
			new Thread(new AdLoadTask(this, adNum)).start();
		}
	}

}
