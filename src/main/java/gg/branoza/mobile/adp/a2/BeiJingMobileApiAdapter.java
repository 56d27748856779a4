/*
 * Fetches one ad for a banner or full-screen slot from a dispatch server, renders it in a WebView
 * and reports the outcome to the core listener. handle checks the config, activity, scheduler and
 * config centre, starts a timer for banners and schedules TimeoutTask. TimeoutTask signs and sends
 * the request, parses the JSON into adData and hands the built HTML to loadAdWebView. Image load
 * events, page loads or a failed request then reach reportResult, which reports once and drops the
 * listener. Taps and links go through handleClick, which fires the click trackers once per handle
 * and then opens SMS, video, audio or the in-app web view according to the click type.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.controller.AdsCountReportTask;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.itl.MobileInterstitialCore;
import gg.branoza.mobile.model.obj.BXeXiXJXiXnXgMobile;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeiJingMobileApiAdapter extends MobileAdapter {

    /**
     * Lets the click trackers fire only on the first click after each handle; handle sets it again
     * and handleClick clears it.
     */
    private boolean clickCountPending = true;
    WebView webView;
    MobileConfigInterface configInterface;
    Activity activity;
    /**
     * Density is set in handle for banner slots and sent with the request; adHeight and adWidth
     * are 50 and 320 scaled by it, and a successful banner report passes them on. Other slot types
     * leave all three unchanged.
     */
    private double density;
    private double adHeight;
    private double adWidth;
    MobileConfigCenter configCenter;
    /**
     * The ad parsed from the latest response, or null when the body was empty or failed to parse;
     * loadAdWebView, the page client, handleClick and ImageLoadedTask all read it.
     */
    BXeXiXJXiXnXgMobile adData;

    /**
     * Placeholders are filled in the order of dispatchUrl's format arguments, not alphabetically,
     * while the sign covers the same parameters sorted by key.
     */
    public String dispatchUrlFormat = "http://app.4mp.cn/dispatch?key=%s&plat=%s&appid=%s&packagename=%s&uuid=%s&client=%s&operator=%s&adspacetype=%s&ip=%s&os_version=%s&aw=%s&ah=%s&timestamp=%s&sign=%s&density=%s&pw=%s&ph=%s";

    /*
     * function for parsing json data
     */
    static BXeXiXJXiXnXgMobile parseAdData(String jsondata){
        // Only the first entry of data.ad and of creative.clkinfos is read. A missing key or wrong
        // type throws JSONException, which turns the whole result into null, so a partly filled ad
        // is never returned.
        BXeXiXJXiXnXgMobile adData=new BXeXiXJXiXnXgMobile();
        try {
            JSONObject jasonObject = new JSONObject(jsondata);
            JSONObject dataJson=jasonObject.getJSONObject("data");
            JSONArray adJsonArray=dataJson.getJSONArray("ad");
            JSONObject adJson=(JSONObject)adJsonArray.get(0);
            JSONObject creativeJson=adJson.getJSONObject("creative");
            JSONObject displayInfoJson=creativeJson.getJSONObject("displayinfo");
            // The display type picks which fields are kept: 1 and 4 an image URL, 2 text, icon and
            // background colour, 3 a markup body. Any other type keeps none of these, and html
            // then yields null for it.
            int type=displayInfoJson.getInt("type");
            adData.setAd_type(type);
            displayInfoJson=creativeJson.getJSONObject("displayinfo");
            switch(type){
                case 1:
                    adData.setImg(displayInfoJson.getString("img"));
                    break;
                case 2:
                    JSONObject textJson=displayInfoJson.getJSONObject("text");
                    String adtext=textJson.getString("adtext");
                    JSONObject iconJson=displayInfoJson.getJSONObject("icon");
                    String iconUrl=iconJson.getString("iconurl");
                    adData.setBackgroundcolor(displayInfoJson.getString("backgroundcolor"));
                    adData.setAdtext(adtext);
                    adData.setIconurl(iconUrl);
                    break;
                case 3:
                    adData.setBody(displayInfoJson.getString("body"));
                    break;
                case 4:
                    adData.setImg(displayInfoJson.getString("img"));
                    break;
                default:
                    break;
            }
            // Every URL of every click tracker is flattened into one list, in order; display
            // trackers come only from trackers.display.urls.
            JSONObject trackerJson=creativeJson.getJSONObject("trackers");
            JSONArray clickJson=trackerJson.getJSONArray("clicks");
            for(int i=0;i<clickJson.length();i++){
                JSONArray urls=((JSONObject)clickJson.get(i)).getJSONArray("urls");
                for(int j=0;j<urls.length();j++){
                    adData.getClick_count().add(urls.getString(j));
                }
            }
            JSONArray displayJson=creativeJson.getJSONObject("trackers").getJSONObject("display").getJSONArray("urls");
            for(int k=0;k<displayJson.length();k++){
                adData.getDisplay_count().add(displayJson.getString(k));
            }
            JSONObject clkinfosJson=(JSONObject)creativeJson.getJSONArray("clkinfos").get(0);
            // The click type decides how handleClick acts: 5 keeps an SMS number and text, 3 turns
            // the tel value into a tel: URI, the other listed types keep the url, and unknown
            // types keep no target.
            int cliclType=clkinfosJson.getInt("type");
            adData.setClick_type(cliclType);
            switch(cliclType){
                case 1:
                    adData.setUrl(clkinfosJson.getString("url"));
                    break;
                case 2:
                    adData.setAppname(clkinfosJson.getString("appname"));
                    adData.setUrl(clkinfosJson.getString("url"));
                    break;
                case 3:
                    adData.setUrl("tel:"+clkinfosJson.getString("tel"));
                    break;
                case 4:
                    adData.setUrl(clkinfosJson.getString("url"));
                    break;
                case 5:
                    adData.setSms_tel(clkinfosJson.getString("tel"));
                    adData.setSms_text(clkinfosJson.getString("text"));
                    break;
                case 6:
                    adData.setUrl(clkinfosJson.getString("url"));
                    break;
                case 7:
                    adData.setUrl(clkinfosJson.getString("url"));
                    break;
                default:
                    break;
            }
        }catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return adData;
    }


    public static String sign(HashMap<String, String> paraMap, String signKey) {
        // Sorting through a TreeMap makes the result independent of HashMap order. For example,
        // {b=2, a=1} with secret k hashes the string a=1b=2k, with no separator between pairs, and
        // the 16-byte MD5 is written out as 32 lowercase hex digits.
        Iterator<Entry<String, String>> iterator = new TreeMap<String, String>(paraMap).entrySet()
                .iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (iterator.hasNext()){
            Entry<String, String> next = iterator.next();
            stringBuilder.append(next.getKey()).append("=").append(next.getValue());
        }
        stringBuilder.append(signKey);
        byte[] encrypt = null;
        try {
            encrypt = MessageDigest.getInstance("MD5").digest(stringBuilder.toString().getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder hexString = new StringBuilder();

        for(int i = 0; i < encrypt.length; i++) {
            // Masking with 0xff turns a negative byte into 0 to 255, and a one-digit value gets a
            // leading 0 so every byte takes two characters; for example, 0x0a becomes 0a.
            String s = Integer.toHexString(0xff & encrypt[i]);
            if (s.length() == 1) {
                hexString.append("0");
            }
            hexString.append(s);
        }

        return hexString.toString();
    }


    public BeiJingMobileApiAdapter(MobileConfigInterface configInterface, Ration ration) {
        super(configInterface,ration);
    }

    @Override
    public void handle() {
        L.d("Example SDK", "BeiJingMobile API");

        // Each dependency is read through the config, and if any is missing the request stops
        // without any report to the listener.
        configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null) { //Ensure the reference is not null
            return;
        }
        WeakReference<Activity> activityReference = configInterface.getActivityReference();
        if (activityReference == null) { //Ensure the object is not null
            return;
        }
        activity = activityReference.get();

        if (activity == null) {
            return;
        }

        TaskScheduler scheduler = configInterface.getScheduler();
        if (scheduler == null) { //Ensure it's no null
            return;
        }

        configCenter = configInterface.getMobileConfigCenter();
        if (configCenter == null) {
            return;
        }
        // Re-arms click tracking so the new ad's click trackers can fire once.
        clickCountPending = true;
        if (configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
            // Only banners get a timer here, set eight seconds beyond the default timeout;
            // reportResult calls shoutdownTimer before anything else.
            startTimer(MobileAdapter.TIMEOUT_TIME + 8000);
            density = MobileScreenCalc.getDensity(activity);
            adHeight = MobileScreenCalc.convertToScreenPixels(50, density);
            adWidth = MobileScreenCalc.convertToScreenPixels(320, density);
        }

        //Schedule the scheduler
        if (scheduler.failsToSchedule(new TimeoutTask(this), 0, TimeUnit.SECONDS)){
            // If the scheduler refuses TimeoutTask, failure is reported at once.
            reportResult(false, null);
        }
    }

    /**
     * Reports at most once per listener: after any report the listener is set to null, so later
     * calls only stop the timer. Nothing is reported while the activity is gone or finishing. A
     * success for a slot that is neither banner nor full screen still clears the listener without
     * sending a report.
     */
    void reportResult(boolean isSuccess,ViewGroup adRootView) {
        shoutdownTimer();
        if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
            return;
        }
        if (!isSuccess) {
            adsMogoCoreListener.requestAdFail(adRootView);
        } else {
            if (configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
                adsMogoCoreListener.requestAdSuccess(adRootView, 115, (int)adWidth, (int)adHeight);
            } else if (configCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD) {
                adsMogoCoreListener.requestAdSuccess(adRootView, 115);
            }
        }
        adsMogoCoreListener = null;
    }

    // Builds the ad WebView and loads the given HTML into it
    void loadAdWebView(String html) {
        if (activity == null) {
            return;
        }
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Only non-markup ads get the javaScriptInterface object that the image handlers built by
        // html call; markup ads are reported received by AdWebViewClient when their page finishes
        // loading.
        if (adData == null || adData.getAd_type() != 3) {
            webView.addJavascriptInterface(new BeiJingMobileApiAdapter$MyJavaScriptInterface(this), "javaScriptInterface");
        }
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new AdWebViewClient(this, (byte) 0));
        // Markup ads take any lifted tap as a click through AdTouchListener, which also consumes
        // every touch event on the view.
        if (adData != null && adData.getAd_type() == 3) {
            webView.setOnTouchListener(new AdTouchListener(this));
        }
    }

    @Override
    public void clearCache() {
        super.clearCache();
        if (webView != null) {
            webView = null;
        }
    }

    @Override
    public void finish() {

    }

    @Override
    public void onPageComplete() {
        // The in-app web view path of handleClick does not count the click itself and leaves that
        // to this call, unlike the SMS, video, audio and browser fallback paths, which call
        // countAdClick directly.
        countAdClick();
    }

    private void countAdClick() {
        // Sends the click to the banner core or the interstitial core, whichever matches the slot
        // type, and skips quietly when the weak reference or its target is gone; other slot types
        // count nothing.
        if (configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
            if (adsMogoCoreReference != null) {
                MobileCore adsMogoCore = adsMogoCoreReference.get();
                if (adsMogoCore != null) {
                    adsMogoCore.countClick(getRation());
                }
            }
        } else if (configCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD) {
            if (adsMogoInterstitialCoreReference != null) {
                MobileInterstitialCore adsMogoInterstitialCore = adsMogoInterstitialCoreReference.get();
                if (adsMogoInterstitialCore != null) {
                    adsMogoInterstitialCore.countClick(getRation());
                }
            }
        }
    }

    public final void handleClick() {
        // A full-screen ad is closed before the click is acted on.
        if (configCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD) {
            closeInterstitialAD();
        }

        if(activity != null){
            // Click trackers run on a background thread only on the first click since handle;
            // later clicks still open the target but skip the trackers.
            if (adData != null && adData.getClick_count().size() > 0 && clickCountPending) {
                ClickTrackingTask clickTask = new ClickTrackingTask(this,adData.getClick_count());
                clickTask.start();
                clickCountPending = false;
            }
            // Click type 5 opens the messaging app with the number and text filled in, while types
            // 4 and 6 open a player for the URL as video or audio. Each of these counts the click
            // before launching, and a launch failure is only logged.
            if (adData != null && adData.getClick_type() == 5) {
                countAdClick();
                try {
                    Uri smsToUri = Uri.parse("smsto:" + adData.getSms_tel());
                    Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    mIntent.putExtra("sms_body", adData.getSms_text());
                    activity.startActivity(mIntent);
                } catch (Exception e) {
                    L.w("Example SDK", "beiJingMoblie API send sms error ", e);
                }
            }else if (adData != null && adData.getClick_type() == 4){//视频
                countAdClick();
                try{
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    Uri url = Uri.parse(adData.getUrl());
                    it.setDataAndType(url, "video/*");
                    activity.startActivity(it);
                }catch(Exception e){
                    L.w("Example SDK", "beiJingMoblie API video error ", e);
                }
            }else if (adData != null && adData.getClick_type() == 6){//音频
                countAdClick();
                try{
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    Uri url = Uri.parse(adData.getUrl());
                    it.setDataAndType(url, "audio/*");
                    activity.startActivity(it);
                }catch(Exception e){
                    L.w("Example SDK", "BeiJingMobile API audio error ", e);
                }
            } else {
                // Any other type opens MobileWebView with the link, registering this adapter under
                // its toString key, which is passed as sendClickSingleton. If starting that view
                // fails, the entry is removed, the system browser opens the URL and the click is
                // counted here.
                ClickRegistry.ensureMap();

                String uniqueID = this.toString();
                try {
                    Intent intent = new Intent(activity, MobileWebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("link", adData.getUrl());
                    ClickRegistry.getAdapterMap().put(uniqueID, this);
                    bundle.putString("sendClickSingleton", uniqueID);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ClickRegistry.getAdapterMap().remove(uniqueID);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri url = Uri.parse(adData.getUrl());
                    intent.setData(url);
                    activity.startActivity(intent); //Use system browser if something's wrong
                    countAdClick();
                }
            }
        }
    }

    @Override
    public Ration click() {
        return null;
    }

	/**
	 * The request task (banner): asks the dispatch server for an ad, parses it and loads the page
	 * built from it. The ration key is the network's app key and secret, separated by '|'.
	 */
	static final class TimeoutTask extends ApiAdLinks.Request<BeiJingMobileApiAdapter> {
		TimeoutTask(BeiJingMobileApiAdapter adapter) {
			// Hands the base request the adapter and a way to read the adapter's current activity.
			super(adapter, null, a -> a.activity);
		}

		@Override
		void request(Activity activity) {
			// Always asks for ad space type 1 at 320 by 50, whatever the slot type, with the
			// density handle last set.
			String body = new MobileNetWorkHelper().getContentByGetType(dispatchUrl(adapter.dispatchUrlFormat, activity,
					adapter.getRation().key, 1, 320, 50, adapter.density));
			// An empty body and a failed parse both leave adData null, which html turns into a
			// failed report.
			adapter.adData = TextUtils.isEmpty(body) ? null : parseAdData(body);
			String html = html(adapter.adData);
			if (html == null) {
				L.e("Example SDK", "BeiJingMobile no ad");
				adapter.reportResult(false, null);
				return;
			}
			// The built page goes, with the config interface, to ApiAdLinks.load, which is given
			// loadAdWebView to create and fill the WebView.
			ApiAdLinks.load(adapter.configInterface, html, adapter::loadAdWebView);
		}

		/** The dispatch URL for the app key and secret in rationKey, signed over its other parameters. */
		static String dispatchUrl(String format, Activity activity, String rationKey, int adSpaceType, int width,
				int height, double density) {
			// rationKey is split on '|': the first part serves as both key and appid, and the
			// second part is the signing secret, or an empty secret if there is none. For abc|xyz,
			// key and appid are abc and the sign uses xyz.
			String[] ids = rationKey.split("\\|");
			// pw and ph both fall back to 0 unless at least two screen values come back.
			int[] screen = MobileScreenCalc.getWidthAndHeight(activity);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("key", ids[0]);
			params.put("plat", "1");
			params.put("appid", ids[0]);
			params.put("packagename", activity.getPackageName());
			params.put("uuid", GetUserInfo.getDeviceID(activity));
			params.put("client", "android");
			// MCC and MNC are joined as text; for example, mcc 123 and mnc 45 give 12345.
			params.put("operator", GetUserInfo.getMccInfo(activity) + GetUserInfo.getMncInfo(activity));
			params.put("adspacetype", "" + adSpaceType);
			params.put("ip", GetUserInfo.getIpAddress());
			params.put("os_version", Build.VERSION.RELEASE);
			params.put("aw", "" + width);
			params.put("ah", "" + height);
			// The timestamp is in milliseconds, so each request gets its own URL and sign.
			params.put("timestamp", "" + System.currentTimeMillis());
			params.put("density", "" + density);
			params.put("pw", "" + (screen.length > 1 ? screen[0] : 0));
			params.put("ph", "" + (screen.length > 1 ? screen[1] : 0));
			// The sign is computed over the raw values, before any encoding. Only key, appid, uuid
			// and os_version are URI-encoded in the URL; the rest go in as they are.
			String sign = sign(params, ids.length > 1 ? ids[1] : "");
			return String.format(format, encode(params.get("key")), params.get("plat"), encode(params.get("appid")),
					params.get("packagename"), encode(params.get("uuid")), params.get("client"), params.get("operator"),
					params.get("adspacetype"), params.get("ip"), encode(params.get("os_version")), params.get("aw"),
					params.get("ah"), params.get("timestamp"), sign, params.get("density"), params.get("pw"),
					params.get("ph"));
		}

		private static String encode(String value) {
			// Null becomes an empty string before encoding, so a missing key or device ID still
			// fills its slot.
			return Uri.encode(value == null ? "" : value);
		}

		/**
		 * The page of the ad: its image (types 1 and 4), its icon and text on its colour (2), each
		 * reporting to javaScriptInterface whether it loaded, or its own markup (3). Null for no ad.
		 */
		static String html(BXeXiXJXiXnXgMobile ad) {
			if (ad == null) {
				return null;
			}
			// Both image cases attach these handlers, which call the bridge that loadAdWebView
			// adds for non-markup ads, so the outcome of the image load decides between success
			// and failure.
			String loaded = " onload='window.javaScriptInterface.adsmogoImageOnload()' onerror='window.javaScriptInterface.adsmogoImageOnError()'";
			String style = "<style type='text/css'>*{padding:0px;margin:0px;}</style>";
			// URLs and the colour go through ApiAdLinks.escape for the single-quoted attributes
			// and the text through htmlEncode, while the type 3 body is returned as it arrived.
			switch (ad.getAd_type()) {
			case 1:
			case 4:
				return style + "<a href='" + ApiAdLinks.escape(ad.getUrl()) + "'><img src='" + ApiAdLinks.escape(ad.getImg()) + "' width='100%' height='100%'"
						+ loaded + "/></a>";
			case 2:
				return style + "<a href='" + ApiAdLinks.escape(ad.getUrl()) + "'><div style='width:100%;height:100%;background-color:"
						+ ApiAdLinks.escape(ad.getBackgroundcolor()) + "'><img src='" + ApiAdLinks.escape(ad.getIconurl()) + "' style='height:100%;float:left'"
						+ loaded + "/><p>" + TextUtils.htmlEncode(ad.getAdtext()) + "</p></div></a>";
			case 3:
				return ad.getBody();
			default:
				return null;
			}
		}
	}

	/** A link in the ad is its click; an ad of its own markup (type 3) is received once loaded. */
	static final class AdWebViewClient extends ApiAdLinks.AdPageClient {
		AdWebViewClient(BeiJingMobileApiAdapter adapter, byte unused) {
			// The first callback handles a finished page and reports success only for markup ads,
			// whose pages carry no image handlers; the second sends every link through
			// handleClick.
			super(view -> {
				if (adapter.adData != null && adapter.adData.getAd_type() == 3) {
					new ImageLoadedTask(adapter).run();
				}
			}, url -> adapter.handleClick());
		}
	}

	/** An ad of its own markup takes a tap anywhere as its click. */
	static class AdTouchListener implements View.OnTouchListener {
		private final Runnable click;

		AdTouchListener(BeiJingMobileApiAdapter adapter) {
			this(adapter::handleClick);
		}

		AdTouchListener(Runnable click) {
			this.click = click;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Only the lift of a touch counts, so one tap clicks once; returning true consumes
			// every event, so the page itself never receives the touch.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				click.run();
			}
			return true;
		}
	}

	/** Calls the ad's tracking URLs (clicks, or displays) off the main thread. */
	static class ClickTrackingTask extends Thread {
		private final ArrayList<String> urls;

		ClickTrackingTask(MobileAdapter adapter, ArrayList<String> urls) {
			// The list is copied, so the thread sends a fixed snapshot of the URLs; the adapter
			// argument is not stored.
			this.urls = new ArrayList<String>(urls);
		}

		@Override
		public void run() {
			AdsCountReportTask.sendAll(urls);
		}
	}

	/** The ad is shown: the banner is received and its display trackers are called. */
	static final class ImageLoadedTask implements Runnable {
		private final BeiJingMobileApiAdapter adapter;

		ImageLoadedTask(BeiJingMobileApiAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void run() {
			// Display trackers fire only while a listener is still waiting, so a load event after
			// the report does not count a second display.
			if (adapter.adData != null && adapter.adsMogoCoreListener != null) {
				new ClickTrackingTask(adapter, adapter.adData.getDisplay_count()).start();
			}
			// Success is passed on even when no listener is left, in which case reportResult only
			// stops the timer.
			adapter.reportResult(true, adapter.webView);
		}
	}
}
