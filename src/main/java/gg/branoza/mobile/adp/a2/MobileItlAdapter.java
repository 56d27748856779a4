/*
 * Runs one server-to-server interstitial ad request and shows whatever it returns. handle() reads
 * the current config, starts a timeout and spawns ConfigLoadTask, which posts a form built by
 * buildRequestParams to the URL from getRequestUrl, parses the XML reply with parseS2sXml into
 * adInfo, loads tracking scripts with loadMogoJs and then calls showSdkAd. If the reply lists
 * networks, SdkAdHandler tries their adapters one by one; otherwise showS2sApiAd prepares a popup,
 * video or web view ad and reports readiness through sendInterstitialRequestResult, and
 * showInterstitialAd later displays it. Clicks arrive through onAdLinkClick or the popup and video
 * callbacks and are dispatched by handleClick; adInfo, webView, sdkHandler and configCenter are
 * shared between the worker thread and the UI thread.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import gg.branoza.mobile.adp.AdapterFactory;
import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.AdBannerOverlay;
import gg.branoza.mobile.av.JsCountWebView;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.av.ShowFullScreenDialog;
import gg.branoza.mobile.av.ShowInfoDialog;
import gg.branoza.mobile.controller.ActivityClickRegistry;
import gg.branoza.mobile.controller.AdsCountReportTask;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.listener.MobileCoreListener;
import gg.branoza.mobile.encryption.MD5;
import gg.branoza.mobile.itl.DialogAdShower;
import gg.branoza.mobile.itl.InterstitialClickMap;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.itl.MobileInterstitial;
import gg.branoza.mobile.itl.MobileInterstitialCore;
import gg.branoza.mobile.model.obj.Extra;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.model.obj.S2sVideoAdInfo;
import gg.branoza.mobile.mriad.view.MobileRMWebView;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileContent;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileUtil;
import gg.branoza.mobile.util.MobileUtilTool;
import gg.branoza.mobile.util.RepeatCheck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MobileItlAdapter extends MobileAdapter {
    /**
     * Set in handle() and refreshed in handleClick; getRequestUrl, the spinner views in
     * showInterstitialAd and DownloadConfirmListener read this field rather than re-resolving the
     * activity.
     */
    Activity activity;
    /**
     * Assigned only on the popup path of createAdView and used by showInterstitialAd when isPopup
     * is true.
     */
    DialogAdShower dialogShower;
    /**
     * Created by showInterstitialAd for plain web view ads; handleClick closes it after a handled
     * click and closeInterstitialAD closes it on request, both reporting the close to the JS
     * bridge first.
     */
    ShowFullScreenDialog fullScreenDialog;
    /**
     * Holds the rich-media web view while it is shown; closeInterstitialAD tells the view it has
     * left full mode before closing the overlay.
     */
    AdBannerOverlay bannerOverlay;
    /**
     * The parsed reply, written by ConfigLoadTask on its worker thread; null means the request or
     * parse failed, and showSdkAd then reports failure.
     */
    S2sVideoAdInfo adInfo;

    /**
     * Read from the activity in handle() and again in showS2sApiAd; sent as P30 and used to size
     * the 30-unit loading spinner in showInterstitialAd.
     */
    private double density;

    /**
     * Either a MobileRMWebView for rich media or a JsCountWebView; every bridge report first
     * checks for JsCountWebView, so rich-media ads skip all bridge reporting.
     */
    WebView webView;

    /**
     * Created lazily by showSdkAd the first time a reply lists networks; its ready and requested
     * flags steer both branches of sendInterstitialRequestResult and the start of
     * showInterstitialAd.
     */
    SdkAdHandler sdkHandler;

    /**
     * Snapshot of the ration's nid and type at construction; parseS2sXml and the reply's type tag
     * overwrite the ration's values, and a failed result restores them from here.
     */
    private String originalNid = "";
    private int originalType = 0;
    /**
     * First set from the config extra in handle(), then replaced in showInterstitialAd by the ad's
     * own ach in milliseconds when that is nonzero; a nonzero value makes the dialog start its
     * countdown thread.
     */
    private int countdown = 0;
    /**
     * The translucent cover with a spinner that showInterstitialAd lays over the web view;
     * hideLoading removes it once the page finishes loading.
     */
    RelativeLayout loadingLayout;
    private int bannerMode = 1;

    /**
     * Captured in handle() from a throwaway WebView and sent as P11; it stays empty if creating
     * that WebView throws.
     */
    private String userAgent = "";

    /**
     * Stays -1 until createAdView sets it: 0 for rich media and URL ads, and for HTML ads 1 only
     * when the HTML contains the load action URL.
     */
    int jsMode = -1;
    /**
     * Makes sendWakeUrls fire the wake URLs at most once per adapter, however many deep link
     * clicks follow.
     */
    private boolean wakeSent;

    int jsCount = 0;

	/**
	 * Set by buildRequestParams from the screen orientation at request time; it is sent as P32 and
	 * later decides whether showInterstitialAd swaps width and height.
	 */
	private boolean horizontal=false;
	
	/**
	 * Nine placeholders, filled by getRequestUrl in this order: second domain, third domain, the
	 * fixed "340", app id, ad type, IMEI, Android id, MAC without colons and device id.
	 */
	private String apiUrlFormat = "http://api2.%s%s/ad/%s/%s/%s?imei=%s&anid=%s&mac=%s&uuid=%s";
	
	/**
	 * Taken in handle(); besides config values it carries the JS counting flag that loadMogoJs
	 * sets and that every click path reads before counting a click natively.
	 */
	MobileConfigCenter configCenter;
	
	/**
	 * rationKey and macAddress are cached by buildRequestParams and appId by getRequestUrl so that
	 * postS2sRequest can sign the request with them afterwards.
	 */
	private String rationKey;
	
	private String macAddress;
	
	private String appId;
	
	/**
	 * Set in handle(); cast to MobileInterstitial when SdkAdHandler is built and asked whether
	 * downloads need a confirmation dialog.
	 */
	MobileConfigInterface configInterface;
	
	String urlFormat = "%s://%s.%s.com";
	
	/**
	 * Set when the reply contains an ad_pop tag; it switches createAdView and showInterstitialAd
	 * to the popup dialog path and stops bridge show reports.
	 */
	boolean isPopup = false;
	
	/**
	 * Script bodies that sendHandshake injects into the page; filled by loadMogoJs from the ad's
	 * script URLs or the config's own list.
	 */
	private List<String> mogoJsList = null;

	/**
	 * Bound to the main looper, so the video readiness message and ImageLoadTask's result both
	 * reach sendInterstitialRequestResult on the UI thread.
	 */
	private Handler handler = new ItlHandler(this);

	public MobileItlAdapter(MobileConfigInterface adsMogoConfigInterface, Ration ration) {
        super(adsMogoConfigInterface, ration);
        // Taken before any parsing because parseS2sXml writes the reply's type and, for some
        // types, the ad id into this same ration.
        originalNid = ration.nid;
        originalType = ration.type;
        L.d("AdsMOGO SDK","start MobileItlAdapter");
        
    }
	/**
	 * Pull-parses only inside a MogoADJson root: tags before the root are ignored, a repeated tag
	 * overwrites the earlier value, and any parse exception returns null so the caller skips the
	 * installed-app check.
	 */
	private ParsedS2sXml parseXmlFields(InputStream inputStream, String pickPnTag, String pickOptTag) {
		ParsedS2sXml result = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(inputStream, "UTF-8");

			int parseEvent = parser.getEventType();
			while (parseEvent != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (parseEvent) {
				case XmlPullParser.START_TAG:
					if ("MogoADJson".equals(name)) {
						result = new ParsedS2sXml();
					} else if (pickPnTag.equals(name) && result != null) {
						result.setPn(parser.nextText());
					} else if (pickOptTag.equals(name) && result != null) {
						result.setOpt(parser.nextText());
					}
					break;
				}
				parseEvent = parser.next();
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * Splits on the opening and closing tags to take the first occurrence; for tag "x" in
	 * "<a><x>1</x></a>" the splits give "1" and the result is "<x>1</x>".
	 */
	private static String extractTag(String tag, String xmlStr) {
		String value = "";
		try {
			if (xmlStr.indexOf("<" + tag + ">") != -1) {
				String[] vel = xmlStr.split("<" + tag + ">");
				if (vel != null && vel.length > 1) {
					vel = vel[1].split("</" + tag + ">");
					if (vel != null && vel.length > 0) {
						value = vel[0];
					}
				}
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", e.getMessage());
		}
		// For "ad2" only the inner text is returned so it can be spliced into a rebuilt document;
		// an absent tag yields "" for every tag.
		return (value.equals("") || tag.equals("ad2")) ? value : "<" + tag
				+ ">" + value + "</" + tag + ">";
	}

	/**
	 * Network parameter maps with more than one entry become a JSON object string; a null map or a
	 * JSON failure returns null.
	 */
	private static String mapToJson(HashMap<String, String> map) {
		if (null != map) {
			try {
				JSONObject obj = new JSONObject(map);
				return obj.toString();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Both connect and read timeouts use TIMEOUT_TIME; the body is returned only for HTTP 200, and
	 * any other status or exception gives null, which ConfigLoadTask treats as no ad.
	 */
	final String postS2sRequest(final String url) {
		String result = null;
		BasicHttpParams params = new BasicHttpParams();
		// setup timeout
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);

		HttpClient client = new DefaultHttpClient(params);
		HttpPost httpReq = new HttpPost(url);
		httpReq.setHeader("AuthKey", "mogo_sdk");
		// Built before the Signature header because buildRequestParams refreshes rationKey and
		// macAddress, which the hash below uses; appId must already be set by an earlier
		// getRequestUrl call.
		ArrayList<NameValuePair> keyValues = buildRequestParams();
		httpReq.setHeader(
				"Signature",
				MD5.MD5Encode("340" + appId+ getRation().type + rationKey + macAddress));
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(keyValues,
					"UTF-8");
			httpReq.setEntity(entity);
			HttpResponse response = client.execute(httpReq);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			} else {
				L.e("AdsMOGO SDK", "S2S StatusCode :" + response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "httpRequesGetHtml err:" + e);
		}
		return result;
	}

    /**
     * Video replies (video type 8) report readiness through the main-thread handler; other replies
     * have a web view or popup built by createAdView on the config's handler.
     */
    final void showS2sApiAd() {
		int width = 320;
		int height = 400;
        L.i("AdsMOGO SDK", "s2sShowApiAd");
        // Networks are dropped for video so a later showSdkAd or start never tries network
        // adapters, and isVideo lets the ration be told apart downstream.
        if (adInfo != null && adInfo.getVideoType() == 8) {
            if (adInfo.getNetworks() != null) {
                adInfo.setNetworks(null);
            }
            getRation().isVideo = 1;
            // Message 1 is the only one ItlHandler acts on; it turns into
            // sendInterstitialRequestResult(true).
            Message message=new Message();
            message.what=1;
            handler.sendMessage(message);
        } else {
            getRation().isVideo = 0;
            // A wh of "300,250" gives width 300 and height 250; width is parsed into a temporary
            // so that if the height fails, both stay at the 320 by 400 default.
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getWh())) {
                final String[] wAndH = adInfo.getWh().split(",");
                if (wAndH.length > 1) {
                    try {
                        int parsedWidth = Integer.parseInt(wAndH[0]);
                        height = Integer.parseInt(wAndH[1]);
                        width = parsedWidth;
                    } catch (Exception e) {
                    }
                }
            }
            density = MobileScreenCalc.getDensity(adsMogoConfigInterfaceReference.get().getActivityReference().get());
            MobileScreenCalc.convertToScreenPixels(width, density);
            MobileScreenCalc.convertToScreenPixels(height, density);

            // If the config has no handler, createAdView never runs and only the timer started in
            // handle() can end the request.
            Handler handler = adsMogoConfigInterfaceReference.get().getHandler();
            if (handler != null) {
                handler.post(new ShowApiAdTask(this));
            }
        }
    } 

    /**
     * Picks the landing type (la_type2 for download extension ads), launches the matching intent,
     * reports the open type to the JS bridge (1 for the in-SDK browser, 2 otherwise) and counts
     * the click natively only when JS counting is off; afterwards it closes the full-screen dialog
     * unless a branch returned early.
     */
    final void handleClick(final String url) {
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        // A missing activity, ad or URL ends the click silently, with nothing counted and no
        // dialog closed.
        if (activity == null || adInfo == null || TextUtils.isEmpty(url)) {
            return;
        }

        // The browser list from the current config; openLink and the download service receive it
        // to choose how external links and downloads are opened.
        final List<String> wakeUrlsReturn = adsMogoConfigInterfaceReference.get().getMobileConfigCenter().adsMogoConfigDataList
                .getCurConfigData().getBrowserList();
        int la_type;
        if (adInfo.isDownloadExtension()) {
            la_type = adInfo.getLa_type2();
        } else {
            la_type = adInfo.getLa_type();
        }

        // Starts as an empty URI; type 11 never parses the click URL because its target comes from
        // the deep URL or the package name instead.
        Uri uri = Uri.parse("");
        if (!TextUtils.isEmpty(url) && la_type != 11) {
            uri = Uri.parse(url);
        }

        switch (la_type) {
        // Type 1 opens a SENDTO intent on the click URL; a failure to start is only logged and the
        // click is still counted.
        case 1:
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "s2s Can't mailto:" + e);
            }
            if (webView != null && webView instanceof JsCountWebView) {
                ((JsCountWebView) webView).bridge.reportOpenType(2);
            }
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }
            break;
        case 2:
            // A lat of "0" downloads straight away (optionally behind a confirmation); any other
            // value shows the app info dialog with icon, description and screenshots.
            if (adInfo.getLat().trim().equals("0")) {
                if (configInterface.getDownloadIsShowDialog()) {
                    String str, str2, str3, str4;
                    // A country code of "cn" picks the escaped literal texts; every other code
                    // picks the English ones.
                    if (configCenter.getCountryCode().equalsIgnoreCase("cn")) {
                        str = "\u63d0\u793a";
                        str2 = "\u786e\u5b9a\u8981\u4e0b\u8f7d\u5417?";
                        str3 = "\u786e\u8ba4";
                        str4 = "\u53d6\u6d88";
                    } else {
                        str = "Message";
                        str2 = "Are you sure you want to download?";
                        str3 = "OK";
                        str4 = "Cancel";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(str2)
                            .setTitle(str)
                            .setPositiveButton(str3,
                                    new DownloadConfirmListener(this, url, wakeUrlsReturn))
                            .setNegativeButton(str4, new CancelListener(this));
                    builder.create();
                    builder.show();
                    
                    if (webView != null && webView instanceof JsCountWebView) {
                        ((JsCountWebView) webView).bridge.reportDownloadPrompt("",
                                "" + getRation().type, adInfo.getTitle(), adInfo.getPromptInstall()+"");
                    }
                    // Returns before the closing step so the full-screen ad stays behind the
                    // confirmation; the click is counted only if the user confirms, in
                    // DownloadConfirmListener.
                    return;
                } else {
                    MobileUtilTool.startUpdateService(adInfo.getPromptInstall(), url, adInfo.getTitle(),
                            activity, adInfo.getPkg(), adInfo.getIurl(), adInfo.getRurl(),
                            adInfo.getDurl(), wakeUrlsReturn);
                    if (webView != null && webView instanceof JsCountWebView) {
                        ((JsCountWebView) webView).bridge.reportOpenType(2);
                    }
                    if (!configCenter.getIsJsCount()) {
                        sendInterstitialClickCount();
                    }
                }
            } else {
                // Orientations other than landscape and portrait leave isLandscape false, so the
                // info dialog uses its portrait layout.
                final Configuration mConfiguration = activity.getResources().getConfiguration();
                final int ori = mConfiguration.orientation;
                boolean isLandscape = false;
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    isLandscape = true;
                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    isLandscape = false;
                }
                if (webView != null && webView instanceof JsCountWebView) {
                    ((JsCountWebView) webView).bridge.reportOpenType(2);
                }
                
                MobileInterstitialCore core = adsMogoInterstitialCoreReference.get();
                // The dialog runs the download itself; InfoDialogCallback counts the click when a
                // download is started from it.
                new ShowInfoDialog(activity, adInfo.getAppIcon(), adInfo.getTitle(),
                        adInfo.getApp_desc(), adInfo.getAppImage(), url,
                        adInfo.getPromptInstall(), adInfo.getPkg(), adInfo.getIurl(),
                        adInfo.getRurl(), adInfo.getDurl(), isLandscape,
                        configCenter.getPngSize(),
                        new InfoDialogCallback(this,core),
                        wakeUrlsReturn).show();

                if (webView != null && webView instanceof JsCountWebView) {
                    ((JsCountWebView) webView).bridge.reportDownloadPrompt("",
                            "" + getRation().type, adInfo.getTitle(), adInfo.getPromptInstall()+"");
                }
            }
            break;
        // Type 3 opens MobileWebView inside the SDK; the adapter is registered in both registries
        // under its toString() key, and that key goes in the intent so the browser can find this
        // adapter again.
        case 3:
            if (webView != null && webView instanceof JsCountWebView) {
                ((JsCountWebView) webView).bridge.reportOpenType(1);
            }
            L.d("AdsMOGO SDK", "s2s La_type : 3");
            ClickRegistry.ensureMap();
            ActivityClickRegistry.ensureMap();
            String s = toString();

            try {
                ActivityClickRegistry.getAdapterMap().put(s, this);
                ClickRegistry.getAdapterMap().put(s, this);
                Intent intent = new Intent(activity, MobileWebView.class);
                Bundle bundleExtra = new Bundle();
                // The four download fields are passed only when at least one of them is set, so
                // plain links open without download handling.
                if (!TextUtils.isEmpty(adInfo.getDurl())
                        || !TextUtils.isEmpty(adInfo.getIurl())
                        || !TextUtils.isEmpty(adInfo.getRurl())
                        || !TextUtils.isEmpty(adInfo.getPkg())) {
                    bundleExtra.putString("durl", adInfo.getDurl());
                    bundleExtra.putString("iurl", adInfo.getIurl());
                    bundleExtra.putString("rurl", adInfo.getRurl());
                    bundleExtra.putString("pkg", adInfo.getPkg());
                }
                bundleExtra.putString("mogo_title", adInfo.getTitle());
                bundleExtra.putInt("promptInstall", adInfo.getPromptInstall());
                bundleExtra.putString("link", url);
                bundleExtra.putString("sendClickSingleton", s);
                intent.putExtras(bundleExtra);
                activity.startActivity(intent);
                if (!configCenter.getIsJsCount()) {
                    sendInterstitialClickCount();
                }
            } catch (Exception e) {
                try {
                    ClickRegistry.getAdapterMap().remove(s);
                    AdapterFactory.openLink(activity, wakeUrlsReturn, url);
                    if (webView != null && webView instanceof JsCountWebView) {
                        ((JsCountWebView) webView).bridge.reportOpenType(2);
                    }
                    if (!configCenter.getIsJsCount()) {
                        sendInterstitialClickCount();
                    }
                } catch (Exception e2) {
                    L.e("AdsMOGO SDK", "s2s startActivity err:" + e2);
                }
            }
            
            break;
        // Type 4 uses the same SENDTO intent as type 1, with a different log message on failure.
        case 4:
            try {
                Intent sendToIntent = new Intent(Intent.ACTION_SENDTO, uri);
                activity.startActivity(sendToIntent);
                
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "s2s Can't sms:" + e);
            }
            
            if (webView != null && webView instanceof JsCountWebView) {
                ((JsCountWebView) webView).bridge.reportOpenType(2);
            }
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }
            break;
        // Type 5 opens the dialer with the click URL; NEW_TASK lets it start as its own task.
        case 5:
            try {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(dialIntent);
                
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "s2s Can't call:" + e);
            }
            if (webView != null && webView instanceof JsCountWebView) {
                ((JsCountWebView) webView).bridge.reportOpenType(2);
            }
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }
            break;
        case 7:
            try {
                AdapterFactory.openLink(activity, wakeUrlsReturn, url);
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
            }
            if (webView != null && webView instanceof JsCountWebView) {
                ((JsCountWebView) webView).bridge.reportOpenType(2);
            }
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }
            break;
        // Chooses by the lower-cased URL suffix, so "clip.MP4" opens a video player and "song.mp3"
        // an audio player; any other URL goes through openLink.
        case 10:
            if (url.toLowerCase().endsWith(".mp3")) {
                try {
                    Intent mp3Intent = new Intent();
                    mp3Intent.setAction(Intent.ACTION_VIEW);
                    mp3Intent.setDataAndType(uri, "audio/*");
                    activity.startActivity(mp3Intent);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "s2s startActivity err(mp3):" + e);
                }
                
            } else if (url.toLowerCase().endsWith(".mp4")) {
                try {
                    Intent mp4Intent = new Intent();
                    mp4Intent.setAction(Intent.ACTION_VIEW);
                    mp4Intent.setDataAndType(uri, "video/*");
                    activity.startActivity(mp4Intent);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "s2s startActivity err(mp4):" + e);
                }
                
            } else {
                AdapterFactory.openLink(activity, wakeUrlsReturn, url);
            }

            if (webView != null && webView instanceof JsCountWebView) {
                ((JsCountWebView) webView).bridge.reportOpenType(2);
            }
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }
            break;
        // Type 11 reports and counts the click before launching, so a failed launch is still
        // counted.
        case 11:
            if (webView != null && webView instanceof JsCountWebView) {
                ((JsCountWebView) webView).bridge.reportOpenType(2);
            }
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }
            try {
                if (adInfo == null || adInfo.getDeep_url() == null) {
                        AdapterFactory.openLink(activity, wakeUrlsReturn, url);
                } else {
                    // A deep URL with "://" is opened as a view intent and fires the wake URLs; if
                    // starting it fails, the click URL is opened as an ordinary link.
                    if (adInfo.getDeep_url().contains("://")) {
                        try {
                            uri = Uri.parse(adInfo.getDeep_url());
                            Intent deep_intent = new Intent();
                            deep_intent.setAction(Intent.ACTION_VIEW);
                            deep_intent.setData(uri);
                            activity.startActivity(deep_intent);
                            sendWakeUrls();
                        } catch (Exception e) {
                            L.w("AdsMOGO SDK", "onclick deeplink err:" + e);
                            AdapterFactory.openLink(activity, wakeUrlsReturn, url);
                        }
                    } else {
                        // Without a scheme the ad's package is launched directly; a package with
                        // no launch intent makes startActivity fail and lands in the catch below.
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(adInfo.getPkg());
                        activity.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                // Any failure in the deep link or launch path ends in this short toast, after the
                // click has already been counted.
                Toast.makeText(activity, "\u6253\u5f00\u5e94\u7528\u5931\u8d25", Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        // Unknown types open the URI with a plain VIEW intent, and the click is counted only if
        // that activity starts.
        default:
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
                if (!configCenter.getIsJsCount()) {
                    sendInterstitialClickCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        // Only the full-screen dialog is closed after a click; popup, rich media and video ads
        // stay open.
        if (fullScreenDialog != null) {

            if (webView instanceof JsCountWebView) {
                ((JsCountWebView) webView).bridge.reportClose();
            }
            fullScreenDialog.closeDialog();
        }
    }

    /**
     * Reports the clicked URL, sid and type to the JS bridge before handling, so script counting
     * sees the click even when handleClick returns early.
     */
    void onAdLinkClick(String url) {
        if (webView != null && webView instanceof JsCountWebView) {
            ((JsCountWebView) webView).bridge.reportClick(url, adInfo.getSid(), "" + adInfo.getType());
        }
        handleClick(url);
    }

    /**
     * Runs on the config handler, and its three outcomes are: no ad fails at once, a popup needs a
     * non-blank title, and everything else builds a web view whose readiness is reported now, by
     * the image loader or by the rich-media listener.
     */
    void createAdView() {
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity == null) {
            return;
        }
        if (adInfo == null) {
            sendInterstitialRequestResult(false);
        } else if (isPopup) {
            if (adInfo.getTitle() != null && !adInfo.getTitle().trim().equals("")) {
                dialogShower = DialogAdShower.getInstance();
                dialogShower.setListener(new PopupAdListener(this));
                sendInterstitialRequestResult(true);
            } else {
                sendInterstitialRequestResult(false);
            }
        } else {
            // Rich-media HTML is loaded only when it references mraid.js, which is swapped for the
            // bridge and MRAID scripts; otherwise the code falls through and replaces the
            // rich-media view with a JsCountWebView.
            if (adInfo.getRm() == 1) {
                webView = new MobileRMWebView(activity, new RMWebViewListener(this), false);
                webView.setOnTouchListener(new RMTouchListener(this));
                // Rich media is only loaded when it references mraid.js, which is swapped for the bridge scripts
                boolean loaded;
                // The URL variant loads the HTML fetched during parsing with the ad URL as base,
                // so relative paths resolve against it; the HTML variant uses no base.
                if (!TextUtils.isEmpty(adInfo.getAd_url())) {
                    String rmHtml = adInfo.getRmHtml();
                    // The index must be above 0, so HTML that begins with "mraid.js" does not
                    // count as rich media.
                    if (rmHtml != null && rmHtml.indexOf("mraid.js") > 0) {
                        rmHtml = rmHtml.replace("\"mraid.js\"",
                                String.format(urlFormat, "\"http", "my", "adsmogo")
                                + "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
                                + String.format(urlFormat, "http", "my", "adsmogo")
                                + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
                        loaded = true;
                    } else {
                        loaded = false;
                    }
                    L.d("AdsMOGO SDK", ">>rmHtml>>" + rmHtml);
                    if (loaded) {
                        webView.loadDataWithBaseURL(adInfo.getAd_url(), rmHtml, "text/html", "UTF-8", null);
                    }
                } else if (!TextUtils.isEmpty(adInfo.getAd_html())) {
                    String adHtml = adInfo.getAd_html();
                    if (adHtml.indexOf("mraid.js") > 0) {
                        adHtml = adHtml.replace("\"mraid.js\"",
                                String.format(urlFormat, "\"http", "my", "adsmogo")
                                + "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
                                + String.format(urlFormat, "http", "my", "adsmogo")
                                + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
                        loaded = true;
                    } else {
                        loaded = false;
                    }
                    L.d("AdsMOGO SDK", ">>rmHtml>>" + adHtml);
                    if (loaded) {
                        webView.loadDataWithBaseURL(null, adHtml, "text/html", "UTF-8", null);
                    }
                } else {
                    loaded = false;
                }
                // Loaded rich media gets a 10 second timer and returns; its success or failure
                // arrives later through RMWebViewListener.
                if (loaded) {
                    startTimer(10000);
                    jsMode = 0;
                    return;
                }
            }
            webView = new JsCountWebView(activity, configCenter.getIsJsCount());
            webView.setWebViewClient(new AdWebViewClient(this));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            // A URL ad is reported ready at once, and its page is first loaded by
            // showInterstitialAd.
            if (!TextUtils.isEmpty(adInfo.getAd_url())) {
                jsMode = 0;
                sendInterstitialRequestResult(true);
            } else if (!TextUtils.isEmpty(adInfo.getAd_html())) {
                // For HTML ads readiness waits for the image the page marks with real_ad;
                // ImageLoadTask downloads it and reports success only if bytes arrived, and no
                // such image means failure.
                String adHtml = adInfo.getAd_html();
                String loadAction = String.format(urlFormat, "adsmogo", "www", "adsmogo") + "?action=load";
                jsMode = adHtml.indexOf(loadAction) == -1 || adHtml.indexOf(loadAction) == -1 ? 0 : 1;
                L.d("AdsMOGO SDK", "s2s adsmogoJs : " + jsMode);
                String imgSrc = extractImgSrc(adInfo.getAd_html());
                new Thread(new ImageLoadTask(this, imgSrc)).start();
            } else {
                L.e("AdsMOGO SDK", "s2s Ad_url and Ad_html is null");
                sendInterstitialRequestResult(false);
            }
            // Installed on every non-rich-media web view, including the one that replaced a
            // rich-media view that did not load.
            webView.setOnTouchListener(new AdTouchListener(this));
        }
    }

    /**
     * Called when the page finishes; before showInterstitialAd builds the cover it is null and
     * nothing happens.
     */
    void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called on ConfigLoadTask's worker thread; a reply without networks goes straight to the API
     * ad, otherwise the network adapters are tried first.
     */
    void showSdkAd() {
        L.i("AdsMOGO SDK", "s2sShowSdkAd");
        if (adInfo != null) {
            ArrayList<Ration> networks = adInfo.getNetworks();
            if (networks == null) {
                showS2sApiAd();
            } else {
                // The handler is kept, so a repeated call continues with the networks left in its
                // own copy instead of starting over.
                if (sdkHandler == null) {
                    sdkHandler = new SdkAdHandler(this, (MobileInterstitial) configInterface, networks);
                }
                sdkHandler.start();
            }
        } else {
            L.e("AdsMOGO SDK", "s2sShowSdkAd s2s is null");
            sendInterstitialRequestResult(false);
        }
    }

    
    /**
     * Also stores appId, which postS2sRequest needs for its signature, so this must run before
     * that request; MAC colons are removed, and a formatting failure returns null.
     */
    final String getRequestUrl() {
        String imei = GetUserInfo.getImei(activity);
        String androidId = GetUserInfo.getAndroidId(activity);
        String mac = GetUserInfo.getIDByMAC(activity).replace(":", "");;
        String imi = GetUserInfo.getDeviceID(activity);
        appId = adsMogoConfigInterfaceReference.get().getMobileConfigCenter().getAppid();
        String adtype = "" + getRation().type;
        String resp = null;
        try {
            resp = String.format(
                    apiUrlFormat, 
                    MobileRequestDomain.getSecondDomain(),
                    getThirdDomain(),
                    "340", 
                    appId,
                    adtype,
                    imei,
                    androidId,
                    mac,                    imi
            );
        } catch (Exception e) {
        	L.e("AdsMOGO SDK", "getRequestUtl err:" + e);
        }
        return resp;
    }

    /**
     * Falls back to the unencoded text if UTF-8 is reported unsupported.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    @Override
    public void clearCache() {
        // Only the reference is dropped; the view itself is not destroyed here.
        if (webView != null) {
            webView = null;
        }
        super.clearCache();
    }

    @Override
    public void closeInterstitialAD() {
        
        // The base close runs first; then whichever container this ad used is closed, the
        // full-screen dialog after a bridge close report and the rich-media overlay after telling
        // the view it left full mode.
        super.closeInterstitialAD();
        L.d("AdsMOGO SDK", "MobileItlAdapter closeInterstitialAD");
        if (fullScreenDialog != null) {

            if (webView instanceof JsCountWebView) {
                ((JsCountWebView) webView).bridge.reportClose();
            }
            fullScreenDialog.closeDialog();
        }
        if (bannerOverlay != null) {
            if (webView != null) {
                try {
                    if (webView instanceof MobileRMWebView) {
                        ((MobileRMWebView) webView).onCloseFull();
                    }
                } catch (Exception e) {}
            }
            bannerOverlay.close();
        }
    }

    @Override
    public void finish() {
        
    }

    /**
     * Entry point of a request: it reads config and the extra's countdown and banner mode, takes
     * the activity and density, starts a timeout, captures the WebView user agent and then hands
     * the network work to ConfigLoadTask.
     */
    @Override
    public void handle() {
        try {
            configInterface = adsMogoConfigInterfaceReference.get();
            // Only a null config fails at once here; an exception while reading it is logged and
            // the next step runs.
            if ( configInterface == null) {
                sendInterstitialRequestResult(false);
                return;
            }
        } catch (Exception e4) {
            L.e("AdsMOGO SDK", " s2sInterstitial extra is null:" + e4);
        }
        try {
            Extra extra = adsMogoConfigInterfaceReference.get()
                    .getMobileConfigCenter().adsMogoConfigDataList.getCurConfigData().getExtra();
            // A missing extra keeps the defaults (countdown 0, banner mode 1) but an exception
            // while reading it fails the request.
            if (extra != null) {
                countdown = extra.ach;
                bannerMode = extra.ib;
            } else {
            	L.e("AdsMOGO SDK", " s2sInterstitial extra is null");
            }

        } catch (Exception e4) {
        	L.e("AdsMOGO SDK", " s2sInterstitial extra is null:" + e4);
            sendInterstitialRequestResult(false);
            return;
        }
        try {
        	configCenter = adsMogoConfigInterfaceReference.get().getMobileConfigCenter();
        } catch (Exception e) {
        	configCenter = null;
        }
        WeakReference<Activity> ref = adsMogoConfigInterfaceReference.get().getActivityReference();
        // Without a live activity the method returns before the timer and the request thread
        // start.
        if (ref == null) {
            return;
        }
        activity = ref.get();
        if (activity == null) {
            return;
        }
		density = MobileScreenCalc.getDensity(adsMogoConfigInterfaceReference.get().getActivityReference().get());

        // Fifteen seconds more than the HTTP timeout, so the timer also covers parsing, script
        // loading and the image download after the request.
        startTimer(TIMEOUT_TIME + 15000);
        try {
            final Context context = adsMogoConfigInterfaceReference.get().getActivityReference()
                    .get();

            // Created only to read the default user agent string, which is sent with the request
            // as P11.
            WebView newWebView = new WebView(context);

            userAgent = newWebView.getSettings().getUserAgentString();
        } catch (Exception e3) {
            
            e3.printStackTrace();
        }
        try {
            new Thread(new ConfigLoadTask(this)).start();
        } catch (Exception e) {
            e.printStackTrace();
            sendInterstitialRequestResult(false);
        }
    }

    /**
     * The three browser lifecycle calls below only forward to the JS bridge, so rich-media views
     * receive none of them.
     */
    @Override
    public void mogoBrowserClose() {

        if (webView != null && webView instanceof JsCountWebView) {
            ((JsCountWebView) webView).bridge.onBrowserClose();
        }
    }

    @Override
    public void mogoBrowserFinish() {

        if (webView != null && webView instanceof JsCountWebView) {
            ((JsCountWebView) webView).bridge.onBrowserFinish();
        }
    }

    @Override
    public void mogoBrowserJump() {

        if (webView != null && webView instanceof JsCountWebView) {
            ((JsCountWebView) webView).bridge.onBrowserJump();
        }

    }

    @Override
    public void onInterstitialVideoEndSendResult() {
        super.onInterstitialVideoEndSendResult();
        // The play-end listener is fired once and then cleared, so a second end event does
        // nothing.
        if (adsMogoCorePlayEndListener != null) {
            adsMogoCorePlayEndListener.playEnd();
            adsMogoCorePlayEndListener = null;
        }
    }

    @Override
    public boolean onInterstitialVideoSendClick() {
        L.d("AdsMOGO SDK", "onInterstitialVideoSendClick");
        // Video clicks use the reply's clkUrl through the ordinary landing-type dispatch; returns
        // false when there is no such URL so the caller handles it.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getVideoClkUrl())) {
            handleClick(adInfo.getVideoClkUrl());
            return true;
        }
        return false;
    }

    @Override
    public void onInterstitialVideoSendCloseed() {
        sendInterstitialCloseed(false);
    }

    @Override
    public void onInterstitialVideoSendResult(boolean result) {
        // On failure the InterstitialClickMap entry that showInterstitialAd registered under this
        // adapter's toString() key is removed.
        if (!result) {
            sendInterstitialRequestResult(false);
            InterstitialClickMap.ensureMap();
            String instCountKey = toString();
            try {
                InterstitialClickMap.getAdapterMap().remove(instCountKey);
            } catch (Exception e) {
                
            }
        } else {
            sendInterstitialShowSucceed();
        }
    }

    @Override
    public void openMogoBrowser() {

        if (webView != null && webView instanceof JsCountWebView) {
            ((JsCountWebView) webView).bridge.onBrowserOpen();
        }
    }

    @Override
    public void requestTimeOut() {
    	L.e("AdsMOGO SDK", "s2s time out");
        // Ends the request as a failure, which also restores the ration's nid and type.
        sendInterstitialRequestResult(false);
    }

    @Override
    public void sendAdapterCancel() {

        if (webView != null && webView instanceof JsCountWebView) {
            ((JsCountWebView) webView).bridge.reportCancel();
        }
    }

    @Override
    public void sendAdapterIswait(boolean isPending) {
        // The waiting state goes to the base class first and then to the JS bridge.
        super.sendAdapterIswait(isPending);
        if (webView != null && webView instanceof JsCountWebView) {
            ((JsCountWebView) webView).bridge.setWaiting(isPending);
        }
    }

    @Override
    public void sendInterstitialClickCount() {
        // When the network path was taken, the reply's SDK click trackers are sent as well as the
        // base count.
        if (sdkHandler != null && adInfo != null) {
            sdkHandler.reportClick(adInfo.getAdid(), "" + adInfo.getType());
        }
        
        super.sendInterstitialClickCount();
    }

    /**
     * Central result path: it reports success or failure to the core listener once, keeps the
     * trackers in line with who fills the ad, and without a listener ends video or failed requests
     * itself.
     */
    @Override
    public void sendInterstitialRequestResult(boolean result) {
        
        //Show SDK
        if (result && sdkHandler != null && sdkHandler.ready && sdkHandler.requested) {
        	L.i("AdsMOGO SDK", "sendInterstitialRequestResult is Succeed and showInterstitialAd");
        	sdkHandler.ready = false;
        	if (adInfo != null && interstitialCount != null) {
        		interstitialCount.setImpList(adInfo.getImp_url());
        		interstitialCount.setClickList(adInfo.getClk_url());
        	}
        	showInterstitialAd();
        } else {

        	setRequestSucceed(result);
        	shoutdownTimer();
        	// A failure undoes what parsing wrote into the ration, so the counters below record
        	// the original nid and type.
        	if (!result) {
        		getRation().nid = originalNid;
        		getRation().type = originalType;
        	}

        	if (result && webView != null && webView instanceof JsCountWebView) {
        		((JsCountWebView) webView).bridge.reportRequestSuccess(webView,
        				adInfo.getSid(), "" + adInfo.getType());
        	}

        	if (interstitialCount != null) {
        		// Keyed "nid_type", for example nid "n1" and type 27 give "n1_27", so each ration
        		// is recorded once however often results arrive.
        		interstitialCount.getNidAndType().put(getRation().nid + "_" + getRation().type, getRation().nid + "_" + getRation().type);
        	}
        	if (adsMogoCoreListener != null) {
        		if (!result) {
        			if (interstitialCount != null) {
        				interstitialCount.setImpList(null);
        				interstitialCount.setClickList(null);
        			}

        			adsMogoCoreListener.requestAdFail(null);
        		} else {
        			// When a network filled, the reply's own impression and click lists are
        			// cleared so the network's ad is not counted against them.
        			if (sdkHandler != null && sdkHandler.ready) {
        				if (interstitialCount != null) {
        					interstitialCount.setImpList(null);
        					interstitialCount.setClickList(null);
        				}
        			}
        			adsMogoCoreListener.requestAdSuccess(null, getRation().type);

        			startStaleDatedTimer();
        		}
        		// The listener is cleared after its single report, so later results take the
        		// branch without a listener below.
        		adsMogoCoreListener = null;
        		if (sdkHandler != null) {
        			sdkHandler.reset();
        		}
        	} else {

        		// Without a listener, a failed video or one whose result comes later counts as
        		// closed, and a failed non-video ad ends the interstitial through the core.
        		if (adInfo != null && adInfo.getVideoType() == 8) {

        			sendInterstitialCloseed(false);
        		} else {
        			if (!result) {

        				if (interstitialCount != null) {
        					interstitialCount.setImpList(null);
        					interstitialCount.setClickList(null);
        				}

        				coreSendInterstitialEnd();
        			}

        		}
        	}
        }
    }

    @Override
    public void sendInterstitialShowSucceed() {
        // Popups skip the bridge report; for other ads it is made only when a JsCountWebView
        // exists.
        if (!isPopup) {
            if (webView instanceof JsCountWebView) {
                ((JsCountWebView) webView).bridge.reportShow(null, "", "" + getRation().type);
            }
        }
        // The reply's SDK impression trackers are fired whenever a network handler exists,
        // alongside the base show report.
        if (sdkHandler != null && adInfo != null) {
            sdkHandler.reportShow(false, "" + adInfo.getType(), adInfo.getAdid());
        }
        super.sendInterstitialShowSucceed();
    }

    /**
     * Shows the prepared ad in the container its type needs: a ready network ad through its own
     * adapter, the popup dialog, the video browser activity, the rich-media overlay or the
     * full-screen dialog.
     */
    @Override
    public void showInterstitialAd() {

        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.showInterstitialAd();

        // Checked again because the activity can start finishing during the base call.
        if (activity.isFinishing()) {
            return; 
        }
        // A filled network takes over entirely; prepare marks the handler as requested and shows
        // the network adapter's ad.
        if (sdkHandler != null && sdkHandler.ready) {
        	sdkHandler.prepare(false);
        	return;
        }
        if (isPopup) {
            dialogShower.show(activity, adInfo.getTitle(), adInfo.getLogo_h(), adInfo.getLogo_l(),
                    adInfo.getDesc(), adInfo.getConfirm(), adInfo.getCancel());
        } else {
            if (adInfo.getVideoType() == 8) {

                // Video ads open MobileWebView with the whole ad serialized; the adapter is
                // registered under its toString() key so the activity can report results back.
                InterstitialClickMap.ensureMap();
                String instCountKey = toString();
                try {
                    InterstitialClickMap.getAdapterMap().put(instCountKey, this);
                    Intent intent = new Intent(activity, MobileWebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("promptInstall", this.adInfo.getPromptInstall());
                    bundle.putSerializable("s2s", this.adInfo);
                    bundle.putBoolean("isItl", true);
                    bundle.putString("adsMogoInterstitialSendCount", instCountKey);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // Failing to start the activity, which happens when MobileWebView is not
                    // declared in the manifest, removes the entry and fails the request.
                    InterstitialClickMap.getAdapterMap().remove(instCountKey);
                    Log.e("AdsMOGO SDK", "You havn't register MobileWebView at AndroidManifest");
                    sendInterstitialRequestResult(false);
                }
            } else {
                if (webView == null || adInfo == null) {
                    return;
                }
                if (adInfo.getRm() == 1) {
                    boolean closeBut = true;
                    try {
                        // A view that uses its own close control hides the SDK's close button; if
                        // the cast or call fails the button is shown.
                        closeBut = !((MobileRMWebView) webView).getUseCustomClose();
                    } catch (Exception e) {
                        closeBut = true;
                    }
                    

                    
                    if (webView != null) {
                        try {
                            if (webView instanceof MobileRMWebView) {
                                ((MobileRMWebView) webView).onShowFull();
                            }
                        } catch (Exception e) {}
                    }

                    // ach is in seconds, so an ach of 5 gives a 5000 ms countdown; 0 keeps the
                    // value from the config extra.
                    if (adInfo.getAch() != 0) {
                        countdown = adInfo.getAch() * 1000;
                    }
                    bannerOverlay = new AdBannerOverlay(activity);
                    bannerOverlay.setAdapter(this);
                    bannerOverlay.setContent(webView, closeBut);
                    bannerOverlay.show();
                    // Rich media reports show success as soon as the overlay is up.
                    sendInterstitialShowSucceed();

                } else {
                    // URL ads are loaded into the page here for the first time; HTML ads are
                    // loaded again from the same HTML.
                    if (!TextUtils.isEmpty(adInfo.getAd_url())) {
                        webView.loadUrl(adInfo.getAd_url());
                    } else if (!TextUtils.isEmpty(adInfo.getAd_html())) {
                        webView.loadDataWithBaseURL(null, adInfo.getAd_html(), "text/html", "UTF-8",
                                null);
                    } else {
                        sendInterstitialRequestResult(false);
                        L.e("AdsMOGO SDK", "ad_url and ad_html is null");
                    }
                    // Both the screen size and the ad's wh pair are required; a missing or
                    // unparsable value fails the request before any dialog is built.
                    int[] widthAndhArray = MobileScreenCalc.getWidthAndHeight(activity);
                    if (widthAndhArray == null || widthAndhArray.length < 2) {
                        sendInterstitialRequestResult(false);
                        return;
                    }
                    
                    String[] wAndH = adInfo.getWh() == null ? null : adInfo.getWh().split(",");
                    if (wAndH == null || wAndH.length < 2) {
                        sendInterstitialRequestResult(false);
                        return;
                    }
                    float width, height;
                    try {
                        width = Integer.parseInt(wAndH[0]);
                        height = Integer.parseInt(wAndH[1]);
                    } catch (Exception e1) {
                        L.e("AdsMOGO SDK", "get imgWAndH err:" + e1);
                        sendInterstitialRequestResult(false);
                        return;
                    }

                    
                    
                    
                    // The spinner and its translucent black cover are built on the adapter's
                    // activity field and laid over the web view until the page finishes.
                    ProgressBar progresBar = new ProgressBar(this.activity);
                    RelativeLayout relative = new RelativeLayout(this.activity);
                    RelativeLayout.LayoutParams pmas2 = new RelativeLayout.LayoutParams(
                            (int) (30 * density), (int) (30 * density));
                    pmas2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relative.setBackgroundColor(Color.BLACK);
                    relative.getBackground().setAlpha(100);
                    relative.addView(progresBar, pmas2);

                    loadingLayout = relative;
                    WebView webView = this.webView;
                    RelativeLayout loading = loadingLayout;
                    RelativeLayout mainLayout = new RelativeLayout(this.activity);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // Both views fill the parent, with the loading cover added last so it sits on
                    // top of the web view.
                    if (webView != null) {
                    	mainLayout.addView(webView, params);
                    }
                    if (loading != null) {
                    	mainLayout.addView(loading, params);
                    }
                    
                    // Ad size 5 is the full-screen kind, scaled to cover the screen; other sizes
                    // are shown at the reply's width and height.
                    boolean isFullAd = false;
                    if (adInfo.getAdSize() == 5) {
                        isFullAd = true;
                    }
                    if (adInfo.getAch() != 0) {
                        countdown = adInfo.getAch() * 1000;
                    }
                    fullScreenDialog = new ShowFullScreenDialog(activity, isFullAd, countdown,
                            bannerMode,configCenter.isShowMask());
                    fullScreenDialog.setMobileAdapter(this);

                    // Takes the larger of the two screen-to-ad ratios so the ad covers both
                    // dimensions, then offsets by half the overflow; for a 720 by 1280 screen and
                    // a 320 by 480 ad, scale is 2.67, the ad becomes 853 by 1280, and offsetX is
                    // 66.
                    if (isFullAd) {
                        // Scale the ad up so that it covers the whole screen
                        if (horizontal) {
                            // In landscape the screen values at index 1 and 0 are paired with the
                            // ad's width and height, the reverse of the portrait branch below.
                            double scale = widthAndhArray[1] / width;
                            double scale2 = widthAndhArray[0] / height;
                            if (!(scale >= scale2)) {
                                scale = scale2;
                            }
                            int newWidth = (int) (width * scale);
                            int newHeight = (int) (scale * height);
                            int diffX = newWidth - widthAndhArray[1];
                            int diffY = newHeight - widthAndhArray[0];
                            int offsetX;
                            int offsetY;
                            if (diffX > diffY) {
                                offsetY = diffY / 2;
                                offsetX = 0;
                            } else if (diffY > diffX) {
                                offsetX = diffX / 2;
                                offsetY = 0;
                            } else {
                                offsetY = 0;
                                offsetX = 0;
                            }
                            fullScreenDialog.showFullAdDialog(mainLayout, true, newWidth,
                                    newHeight, offsetX, offsetY);
                            if (countdown != 0) {
                                fullScreenDialog.startThread();
                            }
                        } else {
                            double scale = widthAndhArray[0] / width;
                            double scale2 = widthAndhArray[1] / height;
                            if (!(scale >= scale2)) {
                                scale = scale2;
                            }
                            int newWidth = (int) (width * scale);
                            int newHeight = (int) (scale * height);
                            int diffX = newWidth - widthAndhArray[0];
                            int diffY = newHeight - widthAndhArray[1];
                            int offsetX;
                            int offsetY;
                            if (diffX > diffY) {
                                offsetX = diffX / 2;
                                offsetY = 0;
                            } else if (diffY > diffX) {
                                offsetY = diffY / 2;
                                offsetX = 0;
                            } else {
                                offsetY = 0;
                                offsetX = 0;
                            }
                            fullScreenDialog.showFullAdDialog(mainLayout, true, newWidth,
                                    newHeight, offsetX, offsetY);
                            if (countdown != 0) {
                                fullScreenDialog.startThread();
                            }
                        }
                    } else {
                        // In landscape height and width are passed swapped; in both cases the
                        // countdown thread starts only for a nonzero countdown.
                        if (horizontal) {

                            fullScreenDialog.showFullAdDialog(mainLayout, true, (int) height, (int) width, true);
                            if (countdown != 0) {
                                fullScreenDialog.startThread();
                            }
                        } else {
                            fullScreenDialog.showFullAdDialog(mainLayout, true, (int) width, (int) height, true);
                            if (countdown != 0) {
                                fullScreenDialog.startThread();
                            }
                        }

                    }
                    // Show success is reported once the dialog is up, without waiting for the page
                    // to finish loading.
                    sendInterstitialShowSucceed();
                }
            }
        }
    }

    /**
     * Finds the first img tag with a real_ad attribute, whether real_ad comes before or after src;
     * group 1 holds the source for the first order and group 2 for the second.
     */
    static String extractImgSrc(String html_content) {
        String regExp = "";
        String value = null;
        // Each [^>]+ needs at least one character, so in <img real_ad="1" src="a.png"> the space
        // before src satisfies it and group 1 is "a.png".
        regExp = "<img[^>]+real_ad\\s*=\\s*['\"][^'\"]*['\"][^>]+";
        regExp += "src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>|";
        regExp += "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]+";
        regExp += "real_ad\\s*=\\s*['\"][^'\"]*['\"][^>]*>";
        try {
            Pattern p = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(html_content);
            if (m.find()) {
            	L.i("AdsMOGO SDK", m.group() + "," + m.groupCount());
                // This pattern always has exactly two groups; no match or an exception leaves
                // null, which ImageLoadTask treats as no image.
                if (m.groupCount() == 2) {
                    value = m.group(1);
                    if (value == null) {
                        value = m.group(2);
                    }
                }
            }
        } catch (Exception e) {
        	L.e("AdsMOGO SDK", e.getMessage());
        }
        return value;
    }

    /**
     * Builds the form fields of the S2S request from device, locale, screen and content values; as
     * side effects it caches rationKey and macAddress for the signature and sets horizontal for
     * the later layout, and it returns null without a live activity.
     */
    private ArrayList<NameValuePair> buildRequestParams() {
		 Activity activity = null;
	        try {
				activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
			} catch (Exception e) {
			}
	        if (activity == null) {
	            return null;
	        }
	        rationKey = getRation().key;
			String p5 = GetUserInfo.getApplicationName(activity);
			String p11 = userAgent;
			macAddress = GetUserInfo.getIDByMAC(activity);
			String p13 = GetUserInfo.getImei(activity);
			String p14 = GetUserInfo.getImsi(activity);
			String p16 = GetUserInfo.getS2sNetworkType(activity);
	        L.d("AdsMOGO SDK", "s2s p16:" + p16);
			// Keeps only the first five characters of the IMSI, so "123456789" becomes "12345";
			// shorter values are sent whole.
			String p17 = p14.length() > 5 ? p14.substring(0, 5) : p14;
			String p18 = urlEncode(Build.MODEL);
			String p19 = "Android_" + Build.VERSION.RELEASE;
			int[] k = MobileScreenCalc.getWidthAndHeight(activity);
			String p20 = "";
			String p21 = "";
			// Screen index 1 goes in P20 and index 0 in P21; without both values neither field is
			// sent.
			if(k.length>1){
				p20 = k[1]+"";
				p21 = k[0]+"";
			}
			String ll = adsMogoConfigInterfaceReference.get().getMobileConfigCenter().getLatitudeAndlongitude();
			String p22 ="";
			// The stored "a,b" pair is sent reversed as "b,a"; a value without a comma leaves P22
			// empty.
			if (!TextUtils.isEmpty(ll)) {
	            final String [] lldd = ll.split(",");
	            if (lldd.length > 1) {
	                p22 = lldd[1] + "," + lldd[0];
	            }
	        }
			L.i("AdsMOGO SDK", "p22---->ll:"+ll + "p22:"+p22);
			// Test mode sends "0" and normal mode "1".
			String p23 = getRation().testmodel ? "0" : "1";
			String p24 = GetUserInfo.getLanguage();
			L.d("AdsMOGO SDK", "s2s p24:" + p24);
			String p25 = GetUserInfo.getAndroidId(activity);
			String p26 = urlEncode(Build.MANUFACTURER);
			String p27 = GetUserInfo.IsCanUseSdCard() ? "1" : "0";
			String p28 = GetUserInfo.getLac(activity);
			String p29 = GetUserInfo.getCell(activity);
			String p30 = density + "";
			String p31 = GetUserInfo.getPackageName(activity);
			
	        this.horizontal = MobileScreenCalc.getScreenIsHorizontal(activity);
	        String p32 = this.horizontal ? "2" : "1";
			String p35 = MobileUtil.cpaServiceState;
			String p37 = GetUserInfo.isTabletDevice(activity) ? "2" : "1";
			String p39 = GetUserInfo.getConnectWifis(activity);
			String p40 = MobileContent.title;
			String p41 = MobileContent.cat;
			String p42 = MobileContent.url;
			String p43 = MobileContent.keywords;
			L.d("AdsMOGO SDK", "s2s chaping P39: " + p39);
			L.d("AdsMOGO SDK", "s2s P37:" + p37);
			L.d("AdsMOGO SDK", "s2s chaping P40: " + p40);
			L.d("AdsMOGO SDK", "s2s chaping P41: " + p41);
			L.d("AdsMOGO SDK", "s2s chaping P42: " + p42);
			L.d("AdsMOGO SDK", "s2s chaping P43: " + p43);
	                ArrayList<NameValuePair> mArrayList = new ArrayList<NameValuePair>();
	                
	                mArrayList.add(new BasicNameValuePair("P01", rationKey));
	                
	                mArrayList.add(new BasicNameValuePair("P02", "0"));
	                
	                mArrayList.add(new BasicNameValuePair("P03", "0"));
	                mArrayList.add(new BasicNameValuePair("P04", "2"));
	                mArrayList.add(new BasicNameValuePair("P05", p5));
	                mArrayList.add(new BasicNameValuePair("P11", p11));
	                mArrayList.add(new BasicNameValuePair("P12", macAddress));
	                mArrayList.add(new BasicNameValuePair("P13", p13));
	                mArrayList.add(new BasicNameValuePair("P14", p14));
	                mArrayList.add(new BasicNameValuePair("P16", p16));
	                mArrayList.add(new BasicNameValuePair("P17", p17));
	                mArrayList.add(new BasicNameValuePair("P18", p18));

					// Only P19 to P21 are omitted when empty; every other field is sent even when
					// empty.
					if(!TextUtils.isEmpty(p19)){
						mArrayList.add(new BasicNameValuePair("P19", p19));
					}

					if(!TextUtils.isEmpty(p20)){
						mArrayList.add(new BasicNameValuePair("P20", p20));
					}

					if(!TextUtils.isEmpty(p21)){
						mArrayList.add(new BasicNameValuePair("P21", p21));
					}
					mArrayList.add(new BasicNameValuePair("P22", p22));
					mArrayList.add(new BasicNameValuePair("P23", p23));
					mArrayList.add(new BasicNameValuePair("P24", p24));
					mArrayList.add(new BasicNameValuePair("P25", p25));
					mArrayList.add(new BasicNameValuePair("P26", p26));
					mArrayList.add(new BasicNameValuePair("P27", p27));
					mArrayList.add(new BasicNameValuePair("P28", p28));
					mArrayList.add(new BasicNameValuePair("P29", p29));
					mArrayList.add(new BasicNameValuePair("P30", p30));
					mArrayList.add(new BasicNameValuePair("P31", p31));
					mArrayList.add(new BasicNameValuePair("P32", p32));
					mArrayList.add(new BasicNameValuePair("P33", "128"));

					mArrayList.add(new BasicNameValuePair("P35", p35));
	                mArrayList.add(new BasicNameValuePair("P37", p37));
	                mArrayList.add(new BasicNameValuePair("P39", p39));
	                mArrayList.add(new BasicNameValuePair("P40", p40));
	                mArrayList.add(new BasicNameValuePair("P41", p41));
	                mArrayList.add(new BasicNameValuePair("P42", p42));
	                mArrayList.add(new BasicNameValuePair("P43", p43));
	                mArrayList.add(new BasicNameValuePair("adsize", "6"));
					mArrayList.add(new BasicNameValuePair("utdid", GetUserInfo.getUtdid(activity)));
	       
	        return mArrayList;
	    }

    /**
     * Picks a random third domain once per ration and keeps it there, so later requests for this
     * ration reuse it; an empty list or any other failure stores and returns "com".
     */
    private String getThirdDomain() {
        try {
            if (getRation().thirdDomain == null || getRation().thirdDomain.equals("")) {
                Random r = new Random();
                ArrayList<String> domains = MobileRequestDomain.getThirdDomains();
                // Math.abs keeps the index non-negative except for Integer.MIN_VALUE, whose
                // negative index throws and falls back to "com".
                int offset = Math.abs(r.nextInt()) % domains.size();
                getRation().thirdDomain = domains.get(offset);
            }
            return getRation().thirdDomain;
        } catch (Exception e) {
            getRation().thirdDomain = "com";
        }
        return "com";
    }

    /**
     * Reads the whole response body in 4 KB chunks; any failure returns null, and only null versus
     * non-null matters to ImageLoadTask.
     */
    static byte[] loadImage(String url) {
        try {
            byte[] data = null;
            try {
                URL imageUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) imageUrl
                        .openConnection();
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] b = new byte[1024 * 4];
                int len = -1;
                while ((len = is.read(b)) != -1) {
                    baos.write(b, 0, len);
                }
                is.close();
                baos.flush();
                data = baos.toByteArray();
                connection.disconnect();
                L.i("AdsMOGO SDK", "load Image success");
            } catch (Exception e) {
            	L.e("AdsMOGO SDK", e.getMessage());
            }
            return data;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Each wake URL is requested on its own thread and the flag is set after all are started, so a
     * second deep link click sends nothing.
     */
    private void sendWakeUrls() {
        if (adInfo != null && adInfo.getWake_url() != null && !wakeSent) {
            for (int i = 0; i < adInfo.getWake_url().size(); i++) {
                String url = adInfo.getWake_url().get(i);
                new Thread(new WakeUrlTask(this, url)).start();
            }
            wakeSent = true;
        }
    }
    
    /**
     * Works in two phases: when the reply names a package and an option and that package is
     * installed, the XML is rewritten (option 0 keeps only the alternate ad or the networks,
     * option 1 switches to the ad_url2 and ad_html2 variants); then the XML is pull-parsed into an
     * S2sVideoAdInfo.
     */
    public final S2sVideoAdInfo parseS2sXml(String xmlStr) throws IOException,
			XmlPullParserException {
		L.v("AdsMOGO SDK", "s2s parseS2sXml:" + xmlStr);
		String pickPnStr = "";
		String pickOptStr = "";
		// 0 means ad_url and ad_html are read, 1 means ad_url2 and ad_html2 are read instead and
		// the ad is marked as a download extension.
		int optflag = 0;
		try {
			ParsedS2sXml result = parseXmlFields(new ByteArrayInputStream(
					xmlStr.getBytes()), "pn", "opt");
			if (result != null) {
				pickPnStr = result.getPn();
				pickOptStr = result.getOpt();
			}
			L.e("AdsMOGO SDK", "pn == " + pickPnStr + " opt == " + pickOptStr);
			if (!TextUtils.isEmpty(pickPnStr)
					&& !TextUtils.isEmpty(pickOptStr)) {
				if(RepeatCheck.isAppInstalled(adsMogoConfigInterfaceReference.get().getActivityReference().get(), pickPnStr)) {
	                // A non-numeric option throws into the outer catch, so the rewrite and the ad2
	                // removal are both skipped and the XML is parsed as received; options other
	                // than 0 and 1 change nothing.
	                switch (Integer.parseInt(pickOptStr)) {
					case 0:
						// With an ad2 block, its inner XML plus the networks and SDK trackers
						// become a new status 1 document; without one, the networks are kept in a
						// status 0 document that carries the original type.
						if (xmlStr.indexOf("<ad2>") != -1) {
	                        String tempAd2 = extractTag("ad2", xmlStr);
	                        xmlStr = "<?xml version=\"1.0\"?><MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><status>1</status>"
	                                + tempAd2 + extractTag("networks", xmlStr)
	                                + extractTag("sdkimp_url", xmlStr) + extractTag("sdkclk_url", xmlStr)
	                                + "</MogoADJson>";
							L.d("AdsMOGO SDK", "Remove duplicate  : " + xmlStr);
						} else if (xmlStr.indexOf("<networks>") != -1) {
	                        String tempNet = extractTag("networks", xmlStr);
	                        String tempImp = extractTag("sdkimp_url", xmlStr);
	                        String tempClk = extractTag("sdkclk_url", xmlStr);
	                        xmlStr = "<?xml version=\"1.0\"?><MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><status>0</status><type>"
	                                + originalType + "</type>" + tempNet + tempImp + tempClk + "</MogoADJson>";
							L.d("AdsMOGO SDK", "Remove duplicate  : " + xmlStr);
						} else {
							L.e("AdsMOGO SDK", "Remove duplicate : ad2 does not exist");
							// Neither an alternate ad nor networks means the installed app leaves
							// nothing to show, so no ad is returned.
							return null;
						}
						break;
					case 1:
						if (xmlStr.indexOf("<ad_url2>") != -1
								&& xmlStr.indexOf("<ad_html2>") != -1) {
							optflag = 1;
							L.d("AdsMOGO SDK",
									"Download extensions : ad_url2 and ad_html2 is exist ");
						} else if (xmlStr.indexOf("<ad_url2>") != -1) {
							optflag = 1;
							L.d("AdsMOGO SDK",
									"Download extensions : ad_url2 is exist ");
						} else if (xmlStr.indexOf("<ad_html2>") != -1) {
							optflag = 1;
							L.d("AdsMOGO SDK",
									"Download extensions : ad_html2 is exist ");
						} else if (xmlStr.indexOf("<networks>") != -1) {
							optflag = 1;
						} else {
							L.e("AdsMOGO SDK",
									"Download extensions : ad_url2 and ad_html2 not exist");
							return null;
						}
						break;
					}
				} else {
					L.e("AdsMOGO SDK", "未安装");
				}


	            // Runs whether or not the package is installed, so the alternate ad block never
	            // reaches the parser; the second replace removes a block that was empty.
	            if (xmlStr.indexOf("<ad2>") != -1) {
	                xmlStr = xmlStr.replace(extractTag("ad2", xmlStr), "");
	                xmlStr = xmlStr.replace("<ad2></ad2>", "");
	            }
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", e.getMessage());
		}

		S2sVideoAdInfo result = null;
		ArrayList<Ration> networkList = null;
		int flag = -1;
		int preFlag = -1;
		Ration ration = null;
		HashMap<String, String> map = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();

		parser.setInput(new ByteArrayInputStream(xmlStr.getBytes()), "UTF-8");

		L.i("AdsMOGO SDK", "PullParseXML start");
		int parseEvent = parser.getEventType();
		// Plain tags set fields directly; container tags only set flag, which decides where each
		// later url tag goes: 0 impression, 1 click, 2 video, 3 script, 4 app image, 5 SDK
		// impression, 6 SDK click and 7 wake URLs.
		while (parseEvent != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (parseEvent) {
			case XmlPullParser.START_TAG:
				if ("MogoADJson".equals(name)) {
					result = new S2sVideoAdInfo();
				} else if ("status".equals(name) && result != null) {
					result.setStatus(Integer.parseInt(parser.nextText()));
				} else if ("pit".equals(name) && result != null) {
					result.setPromptInstall(Integer.parseInt(parser.nextText()));
				} else if ("ad_url".equals(name) && result != null
						&& optflag == 0) {
					result.setAd_url(parser.nextText());
				} else if ("ad_html".equals(name) && result != null
						&& optflag == 0) {
					result.setAd_html(parser.nextText());
				} else if ("ad_pop".equals(name) && result != null) {
					// Only the presence of ad_pop matters; its content is not read.
					isPopup = true;
				} else if ("title".equals(name) && result != null) {
					result.setTitle(parser.nextText());
				} else if ("desc".equals(name) && result != null) {
					result.setDesc(parser.nextText());
				} else if ("logo_H".equals(name) && result != null) {
					result.setLogo_h(parser.nextText());
				} else if ("logo_L".equals(name) && result != null) {
					result.setLogo_l(parser.nextText());
				} else if ("confirm".equals(name) && result != null) {
					result.setConfirm(parser.nextText());
				} else if ("cancel".equals(name) && result != null) {
					result.setCancel(parser.nextText());
				} else if ("clk".equals(name) && result != null) {
					result.setClk(parser.nextText());
				} else if ("clktype".equals(name) && result != null) {
					result.setClktype(parser.nextText());
				} else if ("ad_url2".equals(name) && result != null
						&& optflag == 1) {
					result.setAd_url(parser.nextText());
					
					result.setDownloadExtension(true);
				} else if ("ad_html2".equals(name) && result != null
						&& optflag == 1) {
					result.setAd_html(parser.nextText());
					
					result.setDownloadExtension(true);
				} else if ("la_type".equals(name) && result != null) {
					result.setLa_type(Integer.parseInt(parser.nextText()));
				} else if ("la_type2".equals(name) && result != null) {
					result.setLa_type2(Integer.parseInt(parser.nextText()));
				} else if ("wh".equals(name) && result != null) {
					result.setWh(parser.nextText());
				} else if ("rm".equals(name) && result != null) {
					result.setRm(Integer.parseInt(parser.nextText()));
				} else if ("sid".equals(name) && result != null) {
					result.setSid(parser.nextText());
				} else if ("adid".equals(name) && result != null) {
					result.setAdid(parser.nextText());
				}

				else if ("adsize".equals(name) && result != null) {
					result.setAdSize(Integer.parseInt(parser.nextText()));
				}

				else if ("name".equals(name) && result != null) {
					// A name tag sets the title too, so whichever of title and name comes later
					// wins.
					result.setTitle(parser.nextText());
				} else if ("ach".equals(name) && result != null) {
					result.setAch(Integer.parseInt(parser.nextText()));
				} else if ("imp_url".equals(name) && result != null) {
					flag = 0;
				} else if ("clk_url".equals(name) && result != null) {
					flag = 1;
				} else if ("jsurl".equals(name) && result != null) {
					flag = 3;
				} else if ("sdkimp_url".equals(name) && result != null) {
					flag = 5;
				} else if ("sdkclk_url".equals(name) && result != null) {
					flag = 6;
				} else if ("wake_url".equals(name) && result != null) {
					flag = 7;
				} else if ("deep_url".equals(name) && result != null) {
					result.setDeep_url(parser.nextText());
				} else if ("durl".equals(name) && result != null) {
					result.setDurl(parser.nextText());
				} else if ("iurl".equals(name) && result != null) {
					result.setIurl(parser.nextText());
				} else if ("rurl".equals(name) && result != null) {
					result.setRurl(parser.nextText());
				} else if ("pkg".equals(name) && result != null) {
					result.setPkg(parser.nextText());
				} else if ("ad_res".equals(name) && result != null) {
					// preFlag is cleared at every end tag, so only a type tag met before any tag
					// closes after ad_res is read as the video type.
					preFlag = flag = 2;
				} else if ("type".equals(name) && result != null) {
					switch (preFlag) {
					case 2:
						result.setVideoType(Integer.parseInt(parser.nextText()));
						break;

					default:
						// Any other type tag becomes the ad type and overwrites the ration's type
						// right away; a failed result later restores it from originalType.
						result.setType(Integer.parseInt(parser.nextText()));
						getRation().type = result.getType();
						break;
					}
				} else if ("closable".equals(name) && result != null) {
					result.setVideoClosable(Integer.parseInt(parser.nextText()));
				} else if ("clkUrl".equals(name) && result != null) {
					result.setVideoClkUrl(parser.nextText());
				} else if ("ext".equals(name) && result != null) {
					
					result.setVideoExt(parser.nextText());
				} else if ("url".equals(name) && result != null) {
					switch (flag) {
					case 0:
						
						if (result.getImp_url() == null) {
							ArrayList<String> imp_url = new ArrayList<String>();
							imp_url.add(parser.nextText());
							result.setImp_url(imp_url);
						} else {
							result.getImp_url().add(parser.nextText());
						}
						break;
					case 1:
						
						if (result.getClk_url() == null) {
							ArrayList<String> clk_url = new ArrayList<String>();
							clk_url.add(parser.nextText());
							result.setClk_url(clk_url);
						} else {
							result.getClk_url().add(parser.nextText());
						}
						break;
					case 2:
						result.setVideoUrl(parser.nextText());
						break;
					case 3:
						if (result.getMogo_adjs_url() == null) {
							ArrayList<String> mogo_js = new ArrayList<String>();
							mogo_js.add(parser.nextText());
							
							result.setMogo_adjs_url(mogo_js);
						} else {
							result.getMogo_adjs_url().add(parser.nextText());
						}

						break;
					case 4:

						if (result.getAppImage() == null) {
							List<String> mogo_js = new ArrayList<String>();
							mogo_js.add(parser.nextText());
							result.setAppImage(mogo_js);
						} else {
							result.getAppImage().add(parser.nextText());
						}

						break;
					case 5:
						

						if (result.getSdk_imp_url() == null) {
							ArrayList<String> imp_url = new ArrayList<String>();
							imp_url.add(parser.nextText());
							result.setSdk_imp_url(imp_url);
						} else {
							result.getSdk_imp_url()
									.add(parser.nextText());
						}
						break;
					case 6:
						

						if (result.getSdk_clk_url() == null) {
							ArrayList<String> clk_url = new ArrayList<String>();
							clk_url.add(parser.nextText());
							result.setSdk_clk_url(clk_url);
						} else {
							result.getSdk_clk_url()
									.add(parser.nextText());
						}
						break;

					case 7:
						if (result.getWake_url() == null) {
							ArrayList<String> wake_url = new ArrayList<String>();
							wake_url.add(parser.nextText());
							result.setWake_url(wake_url);
						} else {
							result.getWake_url().add(parser.nextText());
						}
						break;
					}
				} else if ("ssid".equals(name) && result != null) {
					result.setSsid(parser.nextText());
				} else if ("networks".equals(name) && result != null) {
					networkList = new ArrayList<Ration>();
					result.setNetworks(networkList);
				} else if ("nw".equals(name) && result != null) {
					ration = new Ration();
					ration.type = Integer.parseInt(parser.getAttributeValue(0));
					map = new HashMap<String, String>();
				} else if("lat".equals(name)&& result != null) {
					result.setLat(parser.nextText());	
				} else if("package".equals(name) && result != null){
					result.setPn(parser.nextText());
				} else if("icon".equals(name) && result != null){
					result.setAppIcon(parser.nextText());
				} else if("des".equals(name) && result != null){
					result.setApp_desc(parser.nextText());
				} else if("images".equals(name) && result != null){
					result.setAppImage(new ArrayList<String>());
					flag = 4;
				}
				else {
					// Tags that match no case are stored only while a network is open; elsewhere
					// they are skipped without reading their text.
					if (map != null && result != null) {
						map.put(name, parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				preFlag = -1;
				// At the end of nw, one child value becomes the key as is, and two or more become
				// a JSON object, such as {"a":"1","b":"2"}; a network with no usable key is
				// dropped.
				if (map != null && "nw".equals(parser.getName())) {
					String networkKey = "";
					if (map.size() > 1) {
						networkKey = mapToJson(map);
					} else {
						Iterator<String> itr = map.keySet().iterator();
						if (itr.hasNext()) {
							networkKey = map.get(itr.next());
						}
					}
					if (!TextUtils.isEmpty(networkKey) && ration != null) {
						ration.key = networkKey;
						ArrayList<Ration> networks = result.getNetworks();
						if (networks != null) {
							networks.add(ration);
						}
					}
					map.clear();
					map = null;
					preFlag = -1;
				}
				break;
			}
			parseEvent = parser.next();
		}

		L.i("AdsMOGO SDK", "PullParseXML end");
		
		try {
			// Rich media given by URL has its HTML fetched now, on the parsing thread, so
			// createAdView can load it directly.
			if (result.getRm() == 1
					&& !TextUtils.isEmpty(result.getAd_url())) {
				result.setRmHtml(new MobileNetWorkHelper().getContentByGetType(result.getAd_url()));
				L.e("AdsMOGO SDK", "adurl to rehtml");
			}

		} catch (Exception e) {
		    e.printStackTrace();
			L.e("AdsMOGO SDK", "adurl to rehtml err:" + e);
		}
		
		if (result != null){
			try {
				
				
				// For types 1027 and 2027 the ad id replaces the ration's nid, which the counters
				// and the handshake then use.
				if (!TextUtils.isEmpty(result.getAdid())) {
					if (result.getType() == 1027
							|| result.getType() == 2027) {
						getRation().nid = result.getAdid();
					}
				}
				// Sending the reply's impression and click lists to the counter lets the base
				// class fire them; sendInterstitialRequestResult clears them again when a network
				// fills.
				if (result.getClk_url() != null){
					interstitialCount.setClickList(result.getClk_url());
				}
				if (result.getImp_url() != null){
					interstitialCount.setImpList(result.getImp_url());
				}
			} catch (Exception e2) {
			    e2.printStackTrace();
				L.e("AdsMOGO SDK", "s2sEntity adid e:" + e2);
			}
		}
		
		return result;
	}
    
    /**
     * Called when a page finishes loading while JS counting is on: it injects each tracking script
     * as a javascript: URL and then runs one init script that carries the sensor events, trackers,
     * size, templates and the ration's identifiers.
     */
    public final void sendHandshake() {
       if(webView!=null){
           for (int i = 0; mogoJsList != null && i < mogoJsList.size(); i++) {
               String js = "javascript:" + mogoJsList.get(i);
              webView.loadUrl(js);
            }
           // "24,25" is used when the device has an accelerometer and "25" alone otherwise.
           String enabledEvents = MobileUtil.hasAccelerometer(adsMogoConfigInterfaceReference.get().getActivityReference().get()) ? "24,25" : "25";
           JSONArray impArray = new JSONArray();
           if (this.adInfo != null && this.adInfo.getImp_url() != null && this.adInfo.getImp_url().size() > 0) {
               ArrayList<String> imp_url = this.adInfo.getImp_url();
               
              for (int i = 0; i < imp_url.size(); i++) {
                 impArray.put(imp_url.get(i));
                  
              }
              
           }
           JSONArray clkArray = new JSONArray();
           if (this.adInfo != null && this.adInfo.getClk_url() != null && this.adInfo.getClk_url().size() > 0) {
               ArrayList<String> clkArray2 = this.adInfo.getClk_url();
               
              for (int i = 0; i < clkArray2.size(); i++) {
                 clkArray.put(clkArray2.get(i));
                  
              }
           }
           
           String width = "";
           String heigth = "";
           // A wh with two parts is used as is; a missing wh gives 320 by 400, and a wh with fewer
           // than two parts or no ad leaves both sizes empty.
           if (adInfo != null) {
               if (!TextUtils.isEmpty(adInfo.getWh())) {
                   final String[] wAndH = adInfo.getWh().split(",");
                   if (wAndH.length > 1) {

                       heigth = "400";
                       width = "320";
                       try {
                           width = wAndH[0];
                           heigth = wAndH[1];
                       } catch (Exception e) {
                       }
                   }
               } else {

               heigth = "400";
               width = "320";
               }
           }
           
           // The numbered {n} placeholders are left in these templates for the injected script to
           // fill; only the domains are filled here.
           String insUrl = "http://ins."+
                   MobileRequestDomain.getSecondDomain()+
                   MobileRequestDomain.getThirdDomain()+
                   "/ins/req/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
           String impUrl = "http://ins."+
                   MobileRequestDomain.getSecondDomain()+
                   MobileRequestDomain.getThirdDomain()+
                   "/ins/imp/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
           String clkUrl = "http://ins."+
                   MobileRequestDomain.getSecondDomain()+
                   MobileRequestDomain.getThirdDomain()+
                   "/ins/clk/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
           HashMap<String,String> nidAndTypes=interstitialCount.getNidAndType();
           if(nidAndTypes==null){
               nidAndTypes=new HashMap<String, String>();
           }
           
           
          // The current ration is added under a "nid|type" key only for the join and removed right
          // after, so the counter's shared map is left as it was.
          nidAndTypes.put(getRation().nid+"|"+getRation().type, getRation().nid+"|"+getRation().type);
          String nidAndType = MobileUtil.joinValues(nidAndTypes);
          nidAndTypes.remove(getRation().nid+"|"+getRation().type);
           
          // %s takes the domains now, while {0} to {3} stay for the script.
          String apiClkUrl = String.format("http://api2.%s%s/clk/{0}/{1}/{2}/{3}",MobileRequestDomain.getSecondDomain(),MobileRequestDomain.getThirdDomain());
           String js = MobileUtil.buildInitScript(adsMogoConfigInterfaceReference.get().getActivityReference().get(),
                   enabledEvents, 6, 
                   insUrl,
                   impUrl,
                   clkUrl, 
                   apiClkUrl,
                   nidAndType, "" + getRation().type, 
                   getRation().nid, adsMogoConfigInterfaceReference.get().getMobileConfigCenter().getAppid(),
                   adsMogoConfigInterfaceReference.get().getMobileConfigCenter().getCountryCode(),impArray,clkArray,width,heigth,"0");
           
          L.e("AdsMOGO SDK", "握手JS   "+ js);
           
          webView.loadUrl(js);
          
       }else{
         L.d("AdsMOGO SDK", "记载JS，握手时webview为null");
       }
       
    }
    /**
     * Runs on ConfigLoadTask's thread: it collects the ad's script bodies, cached in the
     * "adomogojs" preferences under their URL and fetched with a 5 second timeout when missing,
     * and turns JS counting on if scripts came from the ad or the config.
     */
    public final void loadMogoJs() {
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {}
        if (activity == null) {
            return;
        }

        ArrayList<String> adjs_list = adInfo.getMogo_adjs_url();
        ArrayList<String> jsContents = new ArrayList<String>();
        SharedPreferences adjs = activity.getSharedPreferences("adomogojs", Activity.MODE_PRIVATE);
        if (adjs_list != null && adjs_list.size() > 0) {
            for (int i = 0; i < adjs_list.size(); i++) {
                String s = adjs_list.get(i);
                L.e("AdsMOGO SDK", "s2s Interstitial ad js url ==  " + s);
                String content = "";
                // An empty cache entry triggers a fetch, and whatever comes back is stored, even
                // an empty body, which is refetched next time.
                if (TextUtils.isEmpty(adjs.getString(s, ""))) {
                    L.e("AdsMOGO SDK", "s2s Interstitial ad js  从网络获取并缓存");
                    content = new MobileNetWorkHelper(5000).getContentByGetType(s);
                    adjs.edit().putString(s, content).commit();
                } else {
                    L.e("AdsMOGO SDK", "s2s Interstitial ad js 缓存中读取");
                    content = adjs.getString(s, "");
                }
                if (!TextUtils.isEmpty(content)) {
                    jsContents.add(content);
                } else {
                    // One empty script discards all of the ad's scripts, so the page never runs
                    // only part of them; the config's scripts are used instead.
                    L.e("AdsMOGO SDK", "s2s Interstitial ad js 存在异常");
                    jsContents = new ArrayList<String>();
                    break;
                }
            }
        } else {
            L.e("AdsMOGO SDK", "s2s Interstitial js url 没有返回");
        }
        if (jsContents.size() > 0) {
            L.e("AdsMOGO SDK", "使用AD中的js");
            mogoJsList = jsContents;
            configCenter.setIsJsCount(true);
        } else {

            try {
                if (configCenter.getMogo_js() != null && configCenter.getMogo_js().size() > 0) {
                    L.e("AdsMOGO SDK", "使用getinfo中的js");
                    mogoJsList = configCenter.getMogo_js();
                    configCenter.setIsJsCount(true);
                } else {
                    L.e("AdsMOGO SDK", "之前逻辑发送统计");
                    // With no scripts at all JS counting is turned off, and every click path then
                    // counts clicks natively.
                    configCenter.setIsJsCount(false);
                }
            } catch (Exception e) {
            	L.e("AdsMOGO SDK", "之前逻辑发送统计");
                configCenter.setIsJsCount(false);
            }

        }
    }

    @Override
    public Ration click() {
        // Returns null; clicks are handled through handleClick instead.
        return null;
    }

    /** The video ad is played by the SDK's browser when shown: its message 1 makes it ready. */
    static final class ItlHandler extends Handler {
        /**
         * Kept as a strong reference for as long as the handler lives.
         */
        final MobileItlAdapter adapter;

        ItlHandler(MobileItlAdapter adapter) {
            // Bound to the main looper so results land on the UI thread whichever thread posts
            // them.
            super(Looper.getMainLooper());
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 1) {
                adapter.sendInterstitialRequestResult(true);
            }
        }
    }

    /** The "pn" (package) and "opt" (what to do when it is installed) of an S2S reply. */
    static final class ParsedS2sXml extends MobileS2sAdapter.PnOptInfo {
    }

    /** The download prompt's confirm: downloads the app, counts the click. */
    static final class DownloadConfirmListener implements DialogInterface.OnClickListener {
        final MobileItlAdapter adapter;
        final String url;
        final List<String> browsers;

        DownloadConfirmListener(MobileItlAdapter adapter, String url, List<String> browsers) {
            this.adapter = adapter;
            this.url = url;
            this.browsers = browsers;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Reads the adapter's current ad and the activity field that handleClick set just
            // before the dialog was shown.
            S2sVideoAdInfo ad = adapter.adInfo;
            MobileUtilTool.startUpdateService(ad.getPromptInstall(), url, ad.getTitle(), adapter.activity,
                    ad.getPkg(), ad.getIurl(), ad.getRurl(), ad.getDurl(), browsers);
            // Same rule as handleClick: a native count only when the JS bridge is not counting.
            if (!adapter.configCenter.getIsJsCount()) {
                adapter.sendInterstitialClickCount();
            }
        }
    }

    static final class CancelListener extends AdCallbacks {
        /**
         * Its behavior is entirely what AdCallbacks provides as the dialog's negative button.
         */
        CancelListener(MobileItlAdapter adapter) {
        }
    }

    /** The app-info dialog: a download counts the click. */
    static final class InfoDialogCallback extends AdCallbacks {
        final MobileItlAdapter adapter;

        InfoDialogCallback(MobileItlAdapter adapter, MobileInterstitialCore core) {
            this.adapter = adapter;
        }

        @Override
        public void onDownload() {
            // A download from the info dialog counts as the click, unless scripts are counting
            // clicks.
            if (!adapter.configCenter.getIsJsCount()) {
                adapter.sendInterstitialClickCount();
            }
        }
    }

    static final class ShowApiAdTask implements Runnable {
        final MobileItlAdapter adapter;

        ShowApiAdTask(MobileItlAdapter adapter) {
            // Posted by showS2sApiAd to the config's handler, so createAdView runs on that
            // handler's thread.
            this.adapter = adapter;
        }

        @Override
        public void run() {
            adapter.createAdView();
        }
    }

    /** The popup ad: shown, its confirm is the click, its cancel closes it. */
    static final class PopupAdListener implements DialogAdShower.PopupListener {
        final MobileItlAdapter adapter;

        PopupAdListener(MobileItlAdapter adapter) {
            this.adapter = adapter;
        }

        public void onShow() {
            // A shown popup reports show success straight to the base class, skipping the bridge
            // because isPopup is set.
            adapter.sendInterstitialShowSucceed();
        }

        public void onConfirm() {
            // The popup's confirm button is the click, using the clk URL from the reply.
            adapter.handleClick(adapter.adInfo.getClk());
        }

        public void onCancel() {
            // Cancel closes the ad and does not count as a click.
            adapter.sendInterstitialCloseed(false);
        }
    }

    /** Rich media: its load result is the ad's result; its requests are clicks; its close closes the ad. */
    static final class RMWebViewListener extends AdCallbacks {
        final MobileItlAdapter adapter;

        RMWebViewListener(MobileItlAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void handleRequest(String request) {
            // Requests from the rich-media page go through the same bridge report and dispatch as
            // ordinary link clicks.
            adapter.onAdLinkClick(request);
        }

        @Override
        public void onAdFailure() {
            // The rich-media load result, which arrives after createAdView has started its 10
            // second timer, is the ad's request result.
            adapter.sendInterstitialRequestResult(false);
        }

        @Override
        public void onAdSucceed() {
            adapter.sendInterstitialRequestResult(true);
        }

        @Override
        public boolean onDefaultClose() {
            // Closes the ad, then returns false to the view.
            adapter.sendInterstitialCloseed(false);
            return false;
        }
    }

    /** Rich media handles its own touches. */
    static final class RMTouchListener extends AdCallbacks {
        /**
         * Its behavior is entirely what AdCallbacks provides as the rich-media view's touch
         * listener.
         */
        RMTouchListener(MobileItlAdapter adapter) {
        }
    }

    /** The ad page does not scroll; its links come to the web view client. */
    static final class AdTouchListener implements View.OnTouchListener {
        AdTouchListener(MobileItlAdapter adapter) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consuming only ACTION_MOVE stops the page from scrolling or dragging, while taps
            // pass through to the page's links.
            return event.getAction() == MotionEvent.ACTION_MOVE;
        }
    }

    /** The ad page: JS counting starts when it has loaded, and the loading cover goes; links are clicks. */
    static final class AdWebViewClient extends WebViewClient {
        final MobileItlAdapter adapter;

        AdWebViewClient(MobileItlAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            adapter.hideLoading();
            // The handshake runs only when loadMogoJs turned JS counting on.
            if (adapter.configCenter.getIsJsCount()) {
                adapter.sendHandshake();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The page's own load action URL is ignored; every other navigation is treated as a
            // click, and returning true keeps the WebView from opening it itself.
            if (!url.contains("?action=load")) {
                adapter.onAdLinkClick(url);
            }
            return true;
        }
    }

    /** Loads the ad's image before it is shown: the ad is ready when the image came. */
    static final class ImageLoadTask implements Runnable {
        final MobileItlAdapter adapter;
        final String url;

        ImageLoadTask(MobileItlAdapter adapter, String url) {
            this.adapter = adapter;
            this.url = url;
        }

        @Override
        public void run() {
            // An empty URL, meaning the HTML has no real_ad image, fails without a fetch.
            final boolean loaded = !TextUtils.isEmpty(url) && loadImage(url) != null;
            // The result is posted to the main-looper handler because this runs on a worker
            // thread.
            adapter.handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.sendInterstitialRequestResult(loaded);
                }
            });
        }
    }

    /** Posts the S2S request, parses its reply and takes the ad's tracking scripts, then the networks it lists and its own ad. */
    static final class ConfigLoadTask implements Runnable {
        final MobileItlAdapter adapter;

        ConfigLoadTask(MobileItlAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            try {
                // getRequestUrl is evaluated before the post, which sets appId in time for the
                // signature; an empty body or any exception leaves adInfo null.
                String xml = adapter.postS2sRequest(adapter.getRequestUrl());
                adapter.adInfo = TextUtils.isEmpty(xml) ? null : adapter.parseS2sXml(xml);
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "s2s Interstitial request err:" + e);
                adapter.adInfo = null;
            }
            if (adapter.adInfo != null) {
                // Scripts are loaded only for a parsed ad, because loadMogoJs reads adInfo's
                // script URLs.
                adapter.loadMogoJs();
            }
            // Called even without an ad, so a failed request is reported through showSdkAd.
            adapter.showSdkAd();
        }
    }

    static final class WakeUrlTask implements Runnable {
        final String url;

        WakeUrlTask(MobileItlAdapter adapter, String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Only the request matters; the response is discarded.
            new MobileNetWorkHelper().getContentByGetType(url);
        }
    }

    /**
     * Requests the networks an S2S reply lists, one at a time, through their own adapters; the
     * first that fills is shown in place of the S2S ad. When none fills, the S2S ad itself is shown.
     */
    static final class SdkAdHandler implements MobileCoreListener {
        final MobileItlAdapter adapter;
        final MobileInterstitial interstitial;
        final ArrayList<Ration> networks;
        MobileAdapter current;
        public boolean ready;
        public boolean requested;

        SdkAdHandler(MobileItlAdapter adapter, MobileInterstitial interstitial, ArrayList<Ration> networks) {
            this.adapter = adapter;
            this.interstitial = interstitial;
            // Copied so that removing networks here leaves the reply's own list unchanged.
            this.networks = new ArrayList<Ration>(networks);
        }

        /**
         * Takes networks from the front until an adapter can be created for one and starts it;
         * once the list runs out it falls back to the reply's own ad, so with networks A and B, A
         * failing starts B and B failing shows the API ad.
         */
        void start() {
            while (!networks.isEmpty()) {
                current = AdapterFactory.createAdapter(interstitial, networks.remove(0), false);
                if (current != null) {
                    current.setMobileCoreListener(this);
                    // The network adapter shares this adapter's core and counter, so its
                    // impressions and clicks are counted in the same place.
                    current.setMobileInterstitialCore(adapter.adsMogoInterstitialCoreReference.get());
                    current.setInterstitialCount(adapter.getInterstitialCount());
                    current.handle();
                    return;
                }
            }
            adapter.showS2sApiAd();
        }

        void reset() {
            // Called after the result has been reported to the core listener, so a later success
            // is not taken for one that arrives after showing.
            requested = false;
        }

        /** Shows the network's ad. */
        void prepare(boolean wait) {
            // Set before showing so that a success arriving afterwards takes the show branch of
            // sendInterstitialRequestResult.
            requested = true;
            if (current != null) {
                current.showInterstitialAd();
            }
        }

        void reportClick(String adid, String type) {
            // Sends all of the reply's SDK click trackers.
            AdsCountReportTask.sendAll(adapter.adInfo.getSdk_clk_url());
        }

        void reportShow(boolean network, String type, String adid) {
            // Sends all of the reply's SDK impression trackers.
            AdsCountReportTask.sendAll(adapter.adInfo.getSdk_imp_url());
        }

        public void requestAdSuccess(ViewGroup view, int adType) {
            // Marked ready before reporting, so sendInterstitialRequestResult clears the reply's
            // own trackers and showInterstitialAd hands showing to this network.
            ready = true;
            adapter.sendInterstitialRequestResult(true);
        }

        public void requestAdSuccess(ViewGroup view, int adType, int width, int height) {
            requestAdSuccess(view, adType);
        }

        public void requestAdFail(ViewGroup view) {
            // A failed network moves on to the next one, or to the reply's own ad when none are
            // left.
            start();
        }

        public void playEnd() {
        }

        public void ErrorPlayEnd() {
        }
    }
}
