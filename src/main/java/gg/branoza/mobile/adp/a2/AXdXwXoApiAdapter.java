/*
 * Fetches one banner from a remote ad server, shows it, and reacts to taps according to the ad's
 * action type. handle checks that a phone banner is wanted, starts a timeout, sizes the 320x50 dp
 * slot and reads the user agent. It then schedules AXdXwXoRequestRunnable, which runs requestAd to
 * post device details and parse the JSON reply into ad. On success a display runnable is posted to
 * the config handler; its WebView client sends show beacons, reports success once the page loads
 * and routes link taps to handleClick. Every outcome goes through notifyResult, which stops the
 * timer and reports to the listener at most once, while three static fields carry the last ad's id
 * and its shown and clicked flags into the next request.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.service.UpdateService;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.AXdXwXo;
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
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定点击的axdxwxo api 接口 <br>
 */
public class AXdXwXoApiAdapter extends MobileAdapter {

    /**
     * Banner height in pixels, 50 dp scaled by density in handle; for example, density 2.0 gives
     * 100. It is also passed with the success report.
     */
    private int adHeight;

    /**
     * Banner width in pixels, 320 dp scaled the same way; 640 at density 2.0.
     */
    private int adWidth;

    private double density;

    /**
     * Web view holding the displayed ad. AXdXwXoDisplayRunnable creates it, it is handed to the
     * listener on success or timeout, and clearCache drops it.
     */
    WebView webView;

    Activity activity;

    /**
     * Parsed ad from the last reply: null until parseAd succeeds, and null again after it fails.
     * requestAd, the display runnable and handleClick all test it.
     */
    AXdXwXo ad;

    MobileConfigCenter configCenter;

    MobileConfigInterface configInterface;

    String userAgent;

    /**
     * Throwaway WebView, used only inside getUserAgent to read the default user agent.
     */
    private WebView uaWebView;

    /**
     * Shared by all instances: the id of the last ad reported as shown. It is sent in the next
     * request's "ads" field and then cleared.
     */
    static String lastAdId = "";

    /**
     * Set to "1" by notifyResult once the last ad was reported shown.
     */
    static String impressionFlag = "";

    /**
     * Set to "1" once a tap reaches handleClick; like the two fields above, it is reset after it
     * is sent.
     */
    static String clickFlag = "";

    public AXdXwXoApiAdapter(MobileConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
        L.i("AdsMOGO SDK", "Create AXdXwXoApiAdapter");
    }

    @Override
    public void clearCache() {
        super.clearCache();
        if (webView != null) {
            webView.clearView();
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

    /**
     * Counts a click with the core. The core is held weakly, so nothing is counted once it has
     * been collected. This runs after an action is launched, and through onPageComplete for links
     * opened in the in-app web view.
     */
    final void reportClick() {
        // 统计点击次数
        MobileCore core = adsMogoCoreReference.get();
        if (null != core) {
            core.countClick(getRation());
        }
    }

    @Override
    public void handle() {
        // Each lookup below goes through a weak reference or a getter that may return null. Any
        // gap ends the request silently: no failure is reported and no timer is started.
        configInterface = adsMogoConfigInterfaceReference.get();
        if (null == configInterface) {
            return;
        }

        WeakReference<Activity> weakReferenceActivity = configInterface.getActivityReference();
        if (null == weakReferenceActivity) {
            return;
        }

        activity = weakReferenceActivity.get();
        if (null == activity) {
            return;
        }

        TaskScheduler scheduler = configInterface.getScheduler();
        if (null == scheduler) {
            return;
        }

        configCenter = configInterface
                .getMobileConfigCenter();
        if (configCenter == null) {
            return;
        }

        // Only phone banners are supported; any other type fails at once, before the timer starts.
        if (configCenter.getAdType() != MobileTargeting.GETINFO_PHONE_BANNER_AD) {
            L.e("AdsMOGO SDK", "nonsupport type");
            notifyResult(false, null);
        } else {
            // The timeout is TIMEOUT_TIME plus 8000 ms, which is 8000 ms more than each connection
            // and read timeout used in requestAd.
            this.startTimer(TIMEOUT_TIME + 8000);
            density = MobileScreenCalc.getDensity(activity);
            adHeight = MobileScreenCalc.convertToScreenPixels(50, density);
            adWidth = MobileScreenCalc.convertToScreenPixels(320, density);
            // Read here, before scheduling, because requestAd only sends the stored value and
            // getting it needs a WebView.
            userAgent = getUserAgent();

            // A delay of 0 runs the request at once on the scheduler; if it cannot be queued,
            // failure is reported straight away.
            if (scheduler.failsToSchedule(new AXdXwXoRequestRunnable(this, getRation()),
                    0L, TimeUnit.SECONDS)) {
                notifyResult(false, null);
            }

        }

    }

    /**
     * Stops the timer, then reports only if the activity is alive and a listener is still set. The
     * listener is cleared after the report, so later calls only stop the timer; examples are the
     * second failure requestAd can make, or a success after a timeout. A success also records the
     * ad id and impression flag for the next request.
     */
    final void notifyResult(boolean success, ViewGroup viewGroup) {
        shoutdownTimer();

        if (activity != null && !activity.isFinishing()
                && adsMogoCoreListener != null) {
            if(success){
            	// 补充一个请求成功标示
            	if(ad != null){
	            	lastAdId = ad.getAdid();
	            	impressionFlag = "1";
            	}
            	adsMogoCoreListener.requestAdSuccess(viewGroup, 33, adWidth, adHeight);
            }else{
            	adsMogoCoreListener.requestAdFail(viewGroup);
            }
            adsMogoCoreListener = null;
        }
        
    }

    /**
     * Creates a short-lived WebView to read the platform's default user agent string and returns
     * it URL-encoded, ready for the form. With no activity it returns an empty string.
     */
    private String getUserAgent() {
        String userAgent;
        Activity localActivity = activity;
        if (null == localActivity) {
            userAgent = "";
        } else {
            uaWebView = new WebView(localActivity);
            WebSettings settings = uaWebView.getSettings();
            userAgent = settings.getUserAgentString();
            uaWebView = null;
            userAgent = urlEncode(userAgent);
        }
        return userAgent;
    }

    /**
     * Encodes as UTF-8 form text; if encoding fails, the input comes back unchanged.
     */
    static String urlEncode(String encodeString) {
        String returnString = encodeString;
        try {
            returnString = URLEncoder.encode(returnString, "utf-8");
        } catch (UnsupportedEncodingException exp) {
        }
        return returnString;
    }

    @Override
    public void onPageComplete() {
        // Counts the click when the in-app web view opened from handleClick finishes its page.
        reportClick();
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "axdxwxo API time out");
        // webView is still null if the timeout fires before the display runnable has run.
        notifyResult(false, webView);
    }

    /**
     * Fires a GET at a tracking URL and ignores the response; any failure is only logged. It does
     * network I/O, so AXdXwXoBeaconThread calls it off the UI.
     */
    public static void sendBeacon(String url) {

        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params,
                    MobileAdapter.TIMEOUT_TIME);
            HttpConnectionParams.setSoTimeout(params,
                    MobileAdapter.TIMEOUT_TIME);
            HttpClient client = new DefaultHttpClient(params);
            // HttpGet builds a java.net.URI, which rejects raw pipes and spaces, so these are
            // escaped first; for example, "a|b c" becomes "a%7Cb+c".
            url = url.replace("|", "%7C");
            url = url.replace(" ", "+");
            HttpGet beaconPost = new HttpGet(url);

            client.execute(beaconPost);
        } catch (Exception e) {
            L
                    .e("AdsMOGO SDK",
                            "axdxwxo load URL err:"
                                    + e.toString());
        }
    }

    /**
     * Fills ad from the reply's "ad" object. Every key is required, and "showbeaconurl" and
     * "beaconurl" are arrays of objects, each with a "url" string. A missing key or wrong type
     * leaves ad null, which requestAd then treats as no ad.
     */
    private void parseAd(JSONObject j) {
        try {
            ad = new AXdXwXo();
            ad.setActiontype(j.getString("actiontype"));
            ad.setAdclickinfo(j.getString("adclickinfo"));
            ad.setAdid(j.getString("adid"));
            ad.setAdtype(j.getString("adtype"));
            ad.setAdurl(j.getString("adurl"));
            ad.setChargeurl(j.getString("chargeurl"));
            JSONArray beaconArray = j.getJSONArray("showbeaconurl");
            String beaconurl[] = new String[beaconArray.length()];
            for (int i = 0; i < beaconArray.length(); i++) {
                beaconurl[i] = beaconArray.getJSONObject(i).getString("url");
            }
            ad.setShowbeaconurl(beaconurl);
            beaconArray = j.getJSONArray("beaconurl");
            beaconurl = new String[beaconArray.length()];
            for (int i = 0; i < beaconArray.length(); i++) {
                beaconurl[i] = beaconArray.getJSONObject(i).getString("url");
            }
            ad.setBeaconurl(beaconurl);
        } catch (Exception e) {
            ad = null;
            L.e("AdsMOGO SDK",
                    "axdxwxo analysisAdsJson err :" + e.toString());
        }
    }

    /**
     * Runs on the scheduler thread. It posts the device details as a form, checks the HTTP status
     * and the reply's "resultcode", parses the ad and posts the display step to the config
     * handler. Every failure path calls notifyResult(false); some paths reach a second call, which
     * does nothing more once the listener is cleared.
     */
    static void requestAd(AXdXwXoApiAdapter adapter, String pid) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
        HttpClient client = new DefaultHttpClient(params);
        if (TextUtils.isEmpty("http://a-ad.adwo.com:18080/adserver")) {
            L.w("AdsMOGO SDK", "axdxwxo request Fail at URl is null");
            adapter.notifyResult(false, null);
            return;
        }

        HttpPost post = new HttpPost("http://a-ad.adwo.com:18080/adserver");
        try {
            ArrayList<BasicNameValuePair> list = null;
            if (adapter.activity != null) {
                list = new ArrayList<>();
                String ipAddress = GetUserInfo.getIpAddress();
                String imei = GetUserInfo.getImei(adapter.activity);
                String androidId = GetUserInfo.getAndroidId(adapter.activity);
                double screenDensity = MobileScreenCalc.getDensity(adapter.activity);
                String sdCard = GetUserInfo.IsCanUseSdCard() ? "1" : "0";
                // Only network type "2" is sent as "1"; every other type is sent as "0".
                String network = GetUserInfo.getNetworkType(adapter.activity).equals("2") ? "1" : "0";
                String osVersion = Build.VERSION.RELEASE;
                String manufacturer = urlEncode(Build.MANUFACTURER);
                String model = urlEncode(Build.MODEL);
                // MCC and MNC are joined with an underscore into one field.
                String mccMnc = GetUserInfo.getMccInfo(adapter.activity) + "_" + GetUserInfo.getMncInfo(adapter.activity);
                String languageCountry = GetUserInfo.getLanguageCountry();
                String latitudeAndlongitude = adapter.configCenter.getLatitudeAndlongitude();
                String os = urlEncode("android");
                list.add(new BasicNameValuePair("pid", pid));
                list.add(new BasicNameValuePair("pit", "6"));
                list.add(new BasicNameValuePair("muip", ipAddress));
                list.add(new BasicNameValuePair("muid", imei));
                list.add(new BasicNameValuePair("aid", androidId));
                list.add(new BasicNameValuePair("s", "" + screenDensity));
                list.add(new BasicNameValuePair("ua", adapter.userAgent));
                list.add(new BasicNameValuePair("sd", sdCard));
                list.add(new BasicNameValuePair("net", network));
                list.add(new BasicNameValuePair("osv", osVersion));
                list.add(new BasicNameValuePair("manu", manufacturer));
                list.add(new BasicNameValuePair("bn", model));
                list.add(new BasicNameValuePair("mcc_mnc", mccMnc));
                // Sends the previous ad's id, shown flag and click flag joined by pipes: "id|1|1"
                // for an ad that was shown and clicked, or "||" when nothing was recorded. They
                // are cleared at once, so each result is sent only once.
                list.add(new BasicNameValuePair("ads", lastAdId + "|" + impressionFlag + "|" + clickFlag));
                lastAdId = "";
                impressionFlag = "";
                clickFlag = "";
                list.add(new BasicNameValuePair("l", languageCountry));
                list.add(new BasicNameValuePair("loc", latitudeAndlongitude));
                list.add(new BasicNameValuePair("os", os));
                int[] widthAndHeight = MobileScreenCalc.getWidthAndHeight(adapter.activity);
                // Width and height are sent only when both values come back.
                if (widthAndHeight.length > 1) {
                    String width = "" + widthAndHeight[0];
                    String height = "" + widthAndHeight[1];
                    list.add(new BasicNameValuePair("w", width));
                    list.add(new BasicNameValuePair("h", height));
                }
            }

            post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
            HttpResponse response = client.execute(post);
            // Any status other than 200 is a failure, and the body is not read.
            if (response.getStatusLine().getStatusCode() != 200) {
                L.w("AdsMOGO SDK",
                        "axdxwxo request Fail at StatusCode:" + response.getStatusLine().getStatusCode());
                adapter.notifyResult(false, null);
                return;
            }

            String json = EntityUtils.toString(response.getEntity());
            if (TextUtils.isEmpty(json)) {
                L.w("AdsMOGO SDK", "axdxwxo request Fail at json is null");
                adapter.notifyResult(false, null);
            } else {
                try {
                    JSONObject object = new JSONObject(json);
                    String resultcode = object.getString("resultcode");
                    // Only result code "1" carries an ad. parseAd may still leave ad null, which
                    // the check below catches.
                    if (resultcode.equals("1")) {
                        adapter.parseAd(object.getJSONObject("ad"));
                    } else {
                        L.e("AdsMOGO SDK", "axdxwxo fail at:" + resultcode);
                        adapter.notifyResult(false, null);
                    }
                } catch (JSONException e) {
                    L.w("AdsMOGO SDK", "axdxwxo analysis json Fail :" + e);
                    adapter.notifyResult(false, null);
                }
            }

            // Reaching here with ad set means parsing succeeded. The display step needs a WebView,
            // so it is posted to the config handler instead of running on this thread. With no
            // handler, the request simply stops and the timer later reports the failure.
            if (adapter.ad != null) {
                if (adapter.configInterface != null) {
                    Handler handler = adapter.configInterface.getHandler();
                    if (handler != null) {
                        handler.post(new AXdXwXoDisplayRunnable(adapter, (byte) 0));
                    }
                }
                return;
            }
            // Also reached after the empty-reply, bad-result-code and bad-JSON paths, which have
            // already reported. This second report then does nothing beyond stopping the timer.
            L.e("AdsMOGO SDK", "axdxwxo fail at axdxwxo is null");
            adapter.notifyResult(false, null);
        } catch (Exception e) {
            L.w("AdsMOGO SDK", "axdxwxo request Fail :" + e);
            adapter.notifyResult(false, null);
        }
    }

    /**
     * Runs when the ad link is tapped. It sends the charge URL as a single beacon, marks the click
     * for the next request and launches the action chosen by actiontype, with adclickinfo as its
     * target. It finally sends all click beacons; unknown action types launch nothing but still
     * send them.
     */
    static void handleClick(AXdXwXoApiAdapter adapter) {
        if (adapter.activity == null) {
            L.e("AdsMOGO SDK", "axdxwxo click activity is null");
            return;
        }
        if (adapter.ad == null) {
            L.e("AdsMOGO SDK", "axdxwxo click axdxwxo is null");
            return;
        }

        String chargeurl = adapter.ad.getChargeurl();
        if (!TextUtils.isEmpty(chargeurl)) {
            // Sent before the action type is checked, so the charge beacon goes out even when no
            // action can be launched.
            new AXdXwXoBeaconThread(adapter, 1, new String[] { chargeurl }).start();
        }

        String actiontype = adapter.ad.getActiontype();
        if (TextUtils.isEmpty(actiontype)) {
            L.e("AdsMOGO SDK", "axdxwxo click actiontype is null");
            return;
        }

        String adclickinfo = adapter.ad.getAdclickinfo();
        // Set before any action runs, so the click is reported in the next request even if
        // launching fails.
        clickFlag = "1";
        if (!TextUtils.isEmpty(adclickinfo)) {
            if (actiontype.equals("1")) {
                // The adapter is stored in a shared map under its toString key, and the same key
                // goes into the intent extras. If the launch throws, the entry is removed, the
                // link opens through a plain VIEW intent and the click is counted here.
                ClickRegistry.ensureMap();
                String key = adapter.toString();
                try {
                    ClickRegistry.getAdapterMap().put(key, adapter);
                    Intent intent = new Intent(adapter.activity, MobileWebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("link", adclickinfo);
                    bundle.putString("sendClickSingleton", key);
                    intent.putExtras(bundle);
                    adapter.activity.startActivity(intent);
                } catch (Exception e) {
                    ClickRegistry.getAdapterMap().remove(key);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(adclickinfo));
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                }
            } else if (actiontype.equals("3")) {
                // Links ending in ".apk", in any case, are sent to UpdateService with the link and
                // a title. Other links of this type open the same way as type "1".
                if (adclickinfo.toLowerCase().endsWith(".apk")) {
                    try {
                        Intent intent = new Intent(adapter.activity, UpdateService.class);
                        intent.putExtra("mogo_title", "APK");
                        intent.putExtra("mogo_link", adclickinfo);
                        adapter.activity.startService(intent);
                        adapter.reportClick();
                    } catch (Exception e) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(adclickinfo));
                        adapter.activity.startActivity(intent);
                        adapter.reportClick();
                    }
                } else {
                    ClickRegistry.ensureMap();
                    String key = adapter.toString();
                    try {
                        ClickRegistry.getAdapterMap().put(key, adapter);
                        Intent intent = new Intent(adapter.activity, MobileWebView.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("link", adclickinfo);
                        bundle.putString("sendClickSingleton", key);
                        intent.putExtras(bundle);
                        adapter.activity.startActivity(intent);
                    } catch (Exception e) {
                        ClickRegistry.getAdapterMap().remove(key);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(adclickinfo));
                        adapter.activity.startActivity(intent);
                        adapter.reportClick();
                    }
                }
            } else if (actiontype.equals("8")) {
                try {
                    // Opens the dialer with the number filled in; the DIAL action does not place
                    // the call itself.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + adclickinfo));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Can't call");
                }
            } else if (actiontype.equals("9")) {
                // The info has the form "lat;lng|...". The split uses a character class because a
                // bare "|" regex matches the empty string; for example, "39.9;116.4|x" gives
                // "geo:39.9,116.4". Returning early here skips the click beacons at the end.
                String[] parts = adclickinfo.split("[|]");
                if (parts == null || parts.length <= 0) {
                    return;
                }
                String[] coordinates = parts[0].split(";");
                if (coordinates == null || coordinates.length < 2) {
                    return;
                }
                try {
                    Uri uri = Uri.parse("geo:" + coordinates[0] + "," + coordinates[1]);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Can't open map");
                }
            } else if (actiontype.equals("10")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.WEB_SEARCH");
                    intent.putExtra("query", adclickinfo);
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Can't search");
                }
            } else if (actiontype.equals("12")) {
                try {
                    // Expects "number|body". With fewer parts nothing opens and no click is
                    // counted, but the beacons below are still sent.
                    String[] parts = adclickinfo.split("[|]");
                    if (parts.length >= 2) {
                        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + parts[0]));
                        intent.putExtra("sms_body", parts[1]);
                        adapter.activity.startActivity(intent);
                        adapter.reportClick();
                    }
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Cannot send a message");
                }
            } else if (actiontype.equals("13")) {
                // Expects "to|subject|body". With fewer than three parts the method returns, and
                // the click beacons are not sent.
                String[] parts = adclickinfo.split("[|]");
                if (parts.length < 3) {
                    return;
                }
                try {
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:" + parts[0]));
                    intent.putExtra("android.intent.extra.TEXT", parts[2]);
                    intent.putExtra("android.intent.extra.SUBJECT", parts[1]);
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Can't send email");
                }
            } else if (actiontype.equals("14")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adclickinfo));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setDataAndType replaces the data set in the constructor and adds the MIME
                    // type, so the chosen viewer matches the media type.
                    intent.setDataAndType(Uri.parse(adclickinfo), "video/*");
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                }
            } else if (actiontype.equals("15")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adclickinfo));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse(adclickinfo), "audio/*");
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                }
            }
        }

        // Click beacons go out for every action type that did not return early, and the thread
        // sends all of them.
        String[] beaconurl = adapter.ad.getBeaconurl();
        int length = beaconurl.length;
        new AXdXwXoBeaconThread(adapter, length, beaconurl).start();
    }

	/** The request task: the ration key is the network's publisher id. */
	static final class AXdXwXoRequestRunnable implements Runnable {
		private final AXdXwXoApiAdapter adapter;
		private final Ration ration;

		AXdXwXoRequestRunnable(AXdXwXoApiAdapter adapter, Ration ration) {
			this.adapter = adapter;
			this.ration = ration;
		}

		@Override
		public void run() {
			// The ration's key is sent to the server as "pid".
			requestAd(adapter, ration.key);
		}
	}

	/** Shows the ad's image in a web view; the banner is received once the page is loaded. */
	static final class AXdXwXoDisplayRunnable implements Runnable {
		private final AXdXwXoApiAdapter adapter;

		AXdXwXoDisplayRunnable(AXdXwXoApiAdapter adapter, byte unused) {
			this.adapter = adapter;
		}

		@Override
		public void run() {
			// The activity or ad may be gone by the time the handler runs. Nothing is shown then,
			// and the timeout reports the failure.
			if (adapter.activity == null || adapter.ad == null) {
				return;
			}
			adapter.webView = new WebView(adapter.activity);
			adapter.webView.setHorizontalScrollBarEnabled(false);
			adapter.webView.setVerticalScrollBarEnabled(false);
			adapter.webView.setWebViewClient(new AXdXwXoWebViewClient(adapter));
			// No base URL is given. The image fills the view at 100% and is wrapped in a link to
			// the same URL, so a tap becomes a link click that the client routes to handleClick.
			adapter.webView.loadDataWithBaseURL(null, "<style type='text/css'>*{padding:0px;margin:0px;}</style><a href='"
					+ adapter.ad.getAdurl() + "'><img src='" + adapter.ad.getAdurl()
					+ "' width='100%' height='100%'/></a>", "text/html", "UTF-8", null);
		}
	}

	/** Shown: the show beacons go out with the success; a tap is handled by the ad's action type. */
	static final class AXdXwXoWebViewClient extends ApiAdLinks.AdPageClient {
		AXdXwXoWebViewClient(AXdXwXoApiAdapter adapter) {
			super(view -> {
				// Show beacons are sent only while a listener is still waiting, so a page that
				// loads after a timeout is not counted as shown. notifyResult then reports success
				// and records the impression.
				if (adapter.adsMogoCoreListener != null && adapter.ad != null) {
					String[] beacons = adapter.ad.getShowbeaconurl();
					new AXdXwXoBeaconThread(adapter, beacons.length, beacons).start();
				}
				adapter.notifyResult(true, view);
			}, url -> handleClick(adapter));
		}
	}

	/** Sends the first count beacons of the list. */
	static final class AXdXwXoBeaconThread extends Thread {
		private final int count;
		private final String[] urls;

		AXdXwXoBeaconThread(AXdXwXoApiAdapter adapter, int count, String[] urls) {
			this.count = count;
			this.urls = urls;
		}

		@Override
		public void run() {
			// The loop stops at the smaller of count and the array length, so a count larger than
			// the list is harmless; empty URLs are skipped.
			for (int i = 0; i < count && i < urls.length; i++) {
				if (!TextUtils.isEmpty(urls[i])) {
					sendBeacon(urls[i]);
				}
			}
		}
	}
}
