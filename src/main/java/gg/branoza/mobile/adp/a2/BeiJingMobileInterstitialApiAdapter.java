/*
 * Fetches one interstitial ad from a dispatch service, builds a WebView for it and shows it in a
 * full-screen dialog. handle() schedules LoadAdTask, which downloads and parses the ad JSON off
 * the main thread and then posts buildAdWebView to the handler. From there the page's script or
 * its page callback reports whether the request succeeded. showInterstitialAd displays the view
 * and fires the display trackers, while handleClick fires the click trackers once and acts on the
 * ad's click type. adData, webView and configCenter are shared across these steps, so handle()
 * must run before the others.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.av.ShowFullScreenDialog;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.itl.MobileInterstitialCore;
import gg.branoza.mobile.model.obj.BXeXiXJXiXnXgMobile;
import gg.branoza.mobile.model.obj.Ration;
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
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeiJingMobileInterstitialApiAdapter extends MobileAdapter  {
    /**
     * Created on the handler's thread by buildAdWebView, handed to the dialog by
     * showInterstitialAd and dropped by clearCache; it stays null until an ad has loaded.
     */
    WebView webView;
    /**
     * Both are set by handle(); handleClick, showInterstitialAd and reportClick read them without
     * null checks, so they rely on handle() having run first.
     */
    MobileConfigInterface configInterface;
    MobileConfigCenter configCenter;
    private ShowFullScreenDialog fullScreenDialog;
    /**
     * Seventeen %s slots, filled in order by BeiJingMobileApiAdapter.TimeoutTask.dispatchUrl from
     * the ration key, ad space type, size and density that LoadAdTask passes.
     */
    public String dispatchUrlTemplate = "http://app.4mp.cn/dispatch?key=%s" +
            "&plat=%s&appid=%s&packagename=%s&uuid=%s" +
            "&client=%s&operator=%s&adspacetype=%s&ip=%s" +
            "&os_version=%s&aw=%s&ah=%s&timestamp=%s&sign=%s" +
            "&density=%s&pw=%s&ph=%s";
    /**
     * Set by LoadAdTask from the parsed response; it stays null before loading and becomes null
     * when parsing fails, which is why every reader checks it.
     */
    BXeXiXJXiXnXgMobile adData = null;
    /**
     * Serves both as the requested ad size in the dispatch request and as the dialog size when
     * showing, so the ad is asked for at the size it is drawn.
     */
    private int dialogWidth = 480;
    private int dialogHeight = 700;
    /**
     * Lets click trackers fire only for the first click on a loaded ad; handle() sets it back to
     * true for each new request.
     */
    private boolean clickTrackPending = true;

    public BeiJingMobileInterstitialApiAdapter(MobileConfigInterface mci, Ration r) {
        super(mci, r);
    }

    /**
     * Reads data.ad[0].creative: displayinfo.type picks which content fields are read, trackers
     * fill the click and display URL lists, and clkinfos[0].type picks the click action. A missing
     * key or wrong type throws JSONException, and then the whole result is null rather than a
     * partly filled object.
     */
    static BXeXiXJXiXnXgMobile parseAdData(String adString) {
        BXeXiXJXiXnXgMobile mobileAdInfo = new BXeXiXJXiXnXgMobile();

        try {
            JSONObject jObj = new JSONObject(adString).getJSONObject("data");
            JSONArray adArray = jObj.getJSONArray("ad");
            JSONObject adObject = (JSONObject) adArray.get(0);
            JSONObject creative = adObject.getJSONObject("creative");// 广告素材部分

            // 客户端解析 广告内容类型
            int type = creative.getJSONObject("displayinfo").getInt("type");
            mobileAdInfo.setAd_type(type);
            JSONObject displayinfo = creative.getJSONObject("displayinfo");

            // Types 1 and 4 read only img, type 2 reads text, icon and background colour, and type
            // 3 reads the html body; any other type keeps only the type number.
            switch (type) {
                case 1:
                    // 图片广告
                    mobileAdInfo.setImg(displayinfo.getString("img"));
                    break;

                case 2:
                    String adtext = displayinfo.getJSONObject("text").getString("adtext");
                    String iconurl = displayinfo.getJSONObject("icon").getString("iconurl");
                    String backgroundcolor = displayinfo.getString("backgroundcolor");
                    mobileAdInfo.setBackgroundcolor(backgroundcolor);

                    mobileAdInfo.setAdtext(adtext);

                    mobileAdInfo.setIconurl(iconurl);
                    break;
                case 3:
                    // htm广告
                    mobileAdInfo.setBody(displayinfo.getString("body"));
                    break;
                case 4:
                    mobileAdInfo.setImg(displayinfo.getString("img"));
                    break;
            }

            // 上报服务器部分--解析点击数单元，用于上报服务器，统计点击
            JSONArray jClickTrackerArray = creative.getJSONObject("trackers")
                    .getJSONArray("clicks");
            // Each clicks entry carries its own urls array, and all of them are flattened into one
            // list; for example [{urls:[a,b]},{urls:[c]}] gives [a, b, c].
            for (int i = 0; i < jClickTrackerArray.length(); i++) {
                JSONObject urlItemObject = (JSONObject) jClickTrackerArray.get(i);
                JSONArray urlsArray = urlItemObject.getJSONArray("urls");
                for (int ii = 0; ii < urlsArray.length(); ii++) {
                    mobileAdInfo.getClick_count().add(urlsArray.getString(ii));
                }
            }

            // 上报服务器部分--解析展示数单元，用于上报服务器，统计展示
            JSONArray jDisplayTrackerArray = creative.getJSONObject("trackers").getJSONObject("display")
                    .getJSONArray("urls");
            for (int i = 0; i < jDisplayTrackerArray.length(); i++) {
                mobileAdInfo.getDisplay_count().add(
                        jDisplayTrackerArray.getString(i));
            }

            // 点击内容解析部分(Action)
            JSONObject jClkinfos = (JSONObject) creative.getJSONArray("clkinfos").get(0);
            int clickType = jClkinfos.getInt("type");
            mobileAdInfo.setClick_type(clickType);
            // Types 1, 2, 4, 6 and 7 store a plain url, type 3 builds a tel: URI from the number,
            // and type 5 stores a number and message for handleClick's SMS branch instead of a
            // url.
            switch (clickType) {
                case 1:
                    // 打开网页
                    mobileAdInfo.setUrl(jClkinfos.getString("url"));
                    break;
                case 2:
                    // 下载应用
                    mobileAdInfo.setAppname(jClkinfos.getString("appname"));
                    mobileAdInfo.setUrl(jClkinfos.getString("url"));
                    break;
                case 3:
                    // 拨打电话
                    mobileAdInfo.setUrl("tel:" + jClkinfos.getString("tel"));
                    break;
                case 4:
                    // 播放视频
                    mobileAdInfo.setUrl(jClkinfos.getString("url"));
                    break;
                case 5:
                    // 发送短信
                    mobileAdInfo.setSms_tel(jClkinfos.getString("tel"));
                    mobileAdInfo.setSms_text(jClkinfos.getString("text"));
                    break;
                case 6:
                    mobileAdInfo.setUrl(jClkinfos.getString("url"));
                    break;
                case 7:
                    mobileAdInfo.setUrl(jClkinfos.getString("url"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mobileAdInfo = null;
        }
        return mobileAdInfo;
    }

    /**
     * Keys are sorted by the TreeMap and joined as key=value with no separator; the secret is then
     * appended and the UTF-8 bytes are MD5-hashed. For {b=2, a=1} with secret s, the hashed text
     * is a=1b=2s.
     */
    public static String signParams(HashMap<String, String> params, String secret) {
        Set<Map.Entry<String, String>> set = new TreeMap<String, String>(params).entrySet(); // 按key排序
        String theString = ""; // key=paramName
        for (Map.Entry<String, String> entry : set) {
            theString += entry.getKey() + "=" + entry.getValue();
        }
        theString += secret;

        MessageDigest md5 = null;
        byte[] md5Bytes = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5Bytes = md5.digest(theString.getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder hexValue = new StringBuilder();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255, so -1 becomes 255 and prints as
            // ff. Values below 16 get a leading zero, so 10 prints as 0a and the output stays at
            // 32 hex characters.
            int val = ((int) md5Bytes[i]) & 0xFF;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    // Builds the ad WebView and loads the given html into it.
    static void buildAdWebView(BeiJingMobileInterstitialApiAdapter adapter, String html) {
        // Without a live activity no WebView can be made, so the request is reported as failed.
        WeakReference<Activity> activityReference = adapter.configInterface.getActivityReference();
        if (activityReference == null) {
            adapter.sendInterstitialRequestResult(false);
        } else {
            Activity activity = activityReference.get();
            if (activity == null) {
                adapter.sendInterstitialRequestResult(false);
            } else {
                adapter.webView = new WebView(activity);
                adapter.webView.getSettings().setJavaScriptEnabled(true);
                adapter.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                adapter.webView.setHorizontalScrollBarEnabled(false);
                adapter.webView.setVerticalScrollBarEnabled(false);
                // Exposes the image onload and onerror callbacks to the page's script; for ads
                // other than type 3, these calls rather than the page callback report the request
                // result.
                adapter.webView.addJavascriptInterface(new BeiJingMobileInterstitialApiAdapter$MyJavaScriptInterface(adapter),
                        "javaScriptInterface");
                adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                adapter.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                adapter.webView.setWebViewClient(new AdWebViewClient(adapter, (byte) 0));
                // Only type 3 markup ads treat any touch as a click; the others rely on links
                // passed through AdWebViewClient.
                if (adapter.adData != null && adapter.adData.getAd_type() == 3) {
                    adapter.webView.setOnTouchListener(new AdTouchListener(adapter));
                }
            }
        }
    }

    @Override
    public void handle() {
        L.d("AdsMOGO SDK", "BeiJingMobile API");
        // Any of these lookups may come back empty, and the method then returns without reporting
        // any result.
        configInterface = adsMogoConfigInterfaceReference.get();

        if (configInterface == null)
            return;
        WeakReference<Activity> activityWeakReference = configInterface.getActivityReference();
        if(activityWeakReference == null || activityWeakReference.get() == null)
            return ;
        TaskScheduler scheduler = configInterface.getScheduler();
        if(scheduler == null)
            return;
        configCenter = configInterface.getMobileConfigCenter();

        if (configCenter != null) {
            clickTrackPending = true;
            // Full-screen ads get an extra 15000 on top of TIMEOUT_TIME before requestTimeOut
            // reports failure.
            if(configCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD){
                startTimer(TIMEOUT_TIME +  15000);
            }
            // A true result means the load task was not scheduled.
            if (scheduler.failsToSchedule(new LoadAdTask(this), 0L, TimeUnit.SECONDS)){
                sendInterstitialRequestResult(false);
            }
        }
    }

    /**
     * Counts the click with the banner core or the interstitial core, depending on the configured
     * ad type. For any other ad type nothing is counted, and a released core reference is skipped
     * quietly.
     */
    private void reportClick() {
        if (configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
            if (adsMogoCoreReference != null) {
                MobileCore adsmogoCore = adsMogoCoreReference.get();
                if (adsmogoCore != null) {
                    adsmogoCore.countClick(getRation());
                }
            }
        } else if (configCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD) {
            if (adsMogoInterstitialCoreReference != null) {
                MobileInterstitialCore mobileInterstitialCore = adsMogoInterstitialCoreReference.get();
                if (mobileInterstitialCore != null) {
                    mobileInterstitialCore.countClick(getRation());
                }
            }
        }
    }

    /**
     * Runs on a link or a touch in the ad. A full-screen ad is closed first and the click trackers
     * are sent once. The click type then chooses SMS (5), video (4), audio (6) or, for anything
     * else, opening the url.
     */
    public final void handleClick() {
        WeakReference<Activity> weakReference = configInterface.getActivityReference();
        if (weakReference != null) {
            Activity activity = weakReference.get();
            if (activity != null) {
                if (configCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD) {
                    this.closeInterstitialAD();
                }
                if (activity != null) {
                    if(adData != null && adData.getClick_count().size() > 0 && clickTrackPending){
                        new TrackingUrlSender(BeiJingMobileInterstitialApiAdapter.this, adData.getClick_count()).start();
                        clickTrackPending = false;
                    }
                    //send sms
                    if (adData != null
                            && adData.getClick_type() == 5) {
                        // 发送短信
                        reportClick();
                        // The click is counted before the SMS app is launched, so it counts even
                        // when launching fails and the failure is only logged.
                        try {
                            Uri smsToUri = Uri.parse("smsto:" + adData.getSms_tel());
                            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", adData.getSms_text());
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            L.w("AdsMOGO SDK", "beiJingMoblie API send sms error ", e);
                        }
                    } else if (adData != null
                            && adData.getClick_type() == 4) {
                        // 播放视频
                        reportClick();
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(adData.getUrl());
                            intent.setDataAndType(uri, "video/*");
                            weakReference.get().startActivity(intent);
                        } catch (Exception e) {
                            L.w("AdsMOGO SDK", "beiJingMoblie API video error ", e);
                        }
                    } else if (adData != null
                            && adData.getClick_type() == 6) {
                        // 播放音频
                        reportClick();
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(adData.getUrl());
                            intent.setDataAndType(uri, "audio/*");
                            weakReference.get().startActivity(intent);
                        } catch (Exception e) {
                            L.w("AdsMOGO SDK", "BeiJingMobile API audio error ", e);
                        }
                    } else {
                        // open the link in the in-app web view, falling back to a browser
                        ClickRegistry.ensureMap();
                        // The adapter is registered in ClickRegistry under its toString(), and the
                        // same key goes into the intent with the link; in this path the click is
                        // not counted here.
                        String sendClickSingleton = toString();
                        try {
                            Intent intent = new Intent(
                                    activity,
                                    MobileWebView.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("link", adData.getUrl());
                            ClickRegistry.getAdapterMap().put(sendClickSingleton, this);
                            bundle.putString("sendClickSingleton", sendClickSingleton);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // If the in-app view cannot be started, the registration is undone and
                            // the link goes to whatever handles ACTION_VIEW, with the click
                            // counted here instead.
                            ClickRegistry.getAdapterMap().remove(sendClickSingleton);

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(adData.getUrl());
                            intent.setData(uri);
                            activity.startActivity(intent);

                            reportClick();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showInterstitialAd() {
        WeakReference<Activity> weakReference = configInterface.getActivityReference();
        if (weakReference != null) {
            Activity activity = weakReference.get();
            // Nothing is shown when the activity is gone or finishing.
            if (activity != null && !activity.isFinishing()) {

                super.showInterstitialAd();

                fullScreenDialog = new ShowFullScreenDialog(
                        activity, false, 0, 1,
                        configCenter.isShowMask());
                fullScreenDialog.setMobileAdapter(this);
                // Shows the webView built by buildAdWebView at the 480 by 700 dialog size.
                fullScreenDialog.showFullAdDialog(webView, true,
                        dialogWidth, dialogHeight, true);
                // Unlike click trackers, display trackers have no once-only flag, so they fire on
                // every show.
                if(adData != null && adData.getDisplay_count().size() > 0){
                    new TrackingUrlSender(BeiJingMobileInterstitialApiAdapter.this, adData.getDisplay_count()).start();
                }
                sendInterstitialShowSucceed();
            }
        }
    }

    @Override
    public void onPageComplete() {
        // Counts the click once the page opened for it reports completion.
        reportClick();
    }

    @Override
    public void clearCache() {
        super.clearCache();
        if (webView != null)
            webView = null;
    }

    @Override
    public Ration click() {
        // Returns no ration; clicks are counted through reportClick instead.
        return null;
    }

    @Override
    public boolean onClickCloseButton() {
        // Defers to the interstitial core, and returns false when that core has been released.
        MobileInterstitialCore mobileInterstitialCore = adsMogoInterstitialCoreReference.get();
        if (mobileInterstitialCore != null) {
            return mobileInterstitialCore.onCloseButtonClicked();
        }
        return false;
    }

    @Override
    public void finish() {
    }


    @Override
    public void closeInterstitialAD() {
        super.closeInterstitialAD();
        L.d("AdsMOGO SDK", "BeiJingMobile closeInterstitialAD");

        // The dialog exists only after showInterstitialAd, so closing before a show runs only the
        // superclass close.
        if (fullScreenDialog != null)
            fullScreenDialog.closeDialog();
    }

    @Override
    public void requestTimeOut() {
        super.requestTimeOut();
        // After the base timeout handling, the request is reported as failed.
        sendInterstitialRequestResult(false);
        L.e("AdsMOGO SDK", "BeiJingMobile API time out");
    }

	/** The request task (interstitial): the banner's dispatch request at the dialog's size, then the page. */
	static final class LoadAdTask implements Runnable {
		private final BeiJingMobileInterstitialApiAdapter adapter;

		LoadAdTask(BeiJingMobileInterstitialApiAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void run() {
			Activity activity = adapter.configInterface.getActivityReference().get();
			if (activity == null) {
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			// Ad space type 2, the 480 by 700 dialog size and the screen density go into the
			// request URL, and the GET runs on this scheduler thread.
			String body = new MobileNetWorkHelper().getContentByGetType(BeiJingMobileApiAdapter.TimeoutTask.dispatchUrl(
					adapter.dispatchUrlTemplate, activity, adapter.getRation().key, 2, adapter.dialogWidth,
					adapter.dialogHeight, MobileScreenCalc.getDensity(activity)));
			if (body == null || body.length() == 0) {
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			adapter.adData = parseAdData(body);
			// A null html, whatever its cause, ends the request as failed.
			final String html = BeiJingMobileApiAdapter.TimeoutTask.html(adapter.adData);
			if (html == null) {
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			// The WebView is built through the config interface's handler rather than on this
			// network thread.
			adapter.configInterface.getHandler().post(new Runnable() {
				@Override
				public void run() {
					buildAdWebView(adapter, html);
				}
			});
		}
	}

	/** A link in the ad is its click; an ad of its own markup (type 3) is loaded once its page is. */
	static final class AdWebViewClient extends ApiAdLinks.AdPageClient {
		AdWebViewClient(BeiJingMobileInterstitialApiAdapter adapter, byte unused) {
			super(view -> {
				// Only type 3 ads report success from the page callback, since image ads report
				// through MyJavaScriptInterface. The url given to the link callback is ignored,
				// and the click opens adData's own url.
				if (adapter.adData != null && adapter.adData.getAd_type() == 3) {
					adapter.sendInterstitialRequestResult(true);
				}
			}, url -> adapter.handleClick());
		}
	}

	/** An ad of its own markup takes a tap anywhere as its click. */
	static final class AdTouchListener extends BeiJingMobileApiAdapter.AdTouchListener {
		AdTouchListener(BeiJingMobileInterstitialApiAdapter adapter) {
			// Every touch that the base listener passes on becomes a full handleClick.
			super(adapter::handleClick);
		}
	}

	/** Calls the ad's tracking URLs (clicks, or displays) off the main thread. */
	static final class TrackingUrlSender extends BeiJingMobileApiAdapter.ClickTrackingTask {
		TrackingUrlSender(BeiJingMobileInterstitialApiAdapter adapter, ArrayList<String> urls) {
			// Receives either the click list or the display list, and that choice decides which
			// kind of event gets tracked.
			super(adapter, urls);
		}
	}
}
