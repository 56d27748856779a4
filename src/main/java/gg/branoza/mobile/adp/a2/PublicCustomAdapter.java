/*
 * Fetches one ad from a server and shows it either as html in a web view (banner and custom-size
 * ads) or as a splash image, then reports the result, impressions and clicks. handle() reads the
 * config, works out pixel and dp sizes and starts the timeout timer, then LoadAdRunnable calls
 * requestCustomAd on a background thread and passes the parsed ad to showCustomAd. showCustomAd
 * builds html that the UI handler hands to loadAdHtml, which creates the web view and its touch
 * listeners. Image callbacks, page load or rich-media events end in notifyAdResult, which reaches
 * the core listener once. Taps go through onAdClick, which opens the link by its linkType, and
 * sendCountClick, which counts the click unless tracking scripts do it. handle() must run first,
 * because it sets activity, adConfigCenter, adConfigInterface, density and the sizes that every
 * later method reads.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import gg.branoza.mobile.av.JsCountWebView;
import gg.branoza.mobile.av.EndOnlyAnimationListener;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.av.ShowInfoDialog;
import gg.branoza.mobile.av.SplashAdView;
import gg.branoza.mobile.adp.AdapterFactory;
import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.ActivityClickRegistry;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.service.CountService;
import gg.branoza.mobile.encryption.EtmobBase64;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.itl.MobileInterstitialCore;
import gg.branoza.mobile.model.obj.Extra;
import gg.branoza.mobile.model.obj.PXuXbXlXiXcXCustom;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.mriad.view.MobileRMWebView;
import gg.branoza.mobile.splash.MobileSplashCore;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.MobileType;
import gg.branoza.mobile.util.MobileUtil;
import gg.branoza.mobile.util.MobileUtilTool;
import gg.branoza.mobile.util.OfflineImageCache;
import gg.branoza.mobile.util.RepeatCheck;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Timer control (startTimer, shoutdownTimer, TIMEOUT_TIME), the dp sizes adWidthDp/adHeightDp,
 * getRation, the core listeners and the weak references used here all come from
 * PublicCustomSuperAdapter or its supertypes, since this class does not declare them.
 */
public class PublicCustomAdapter extends PublicCustomSuperAdapter {
   
    /**
     * Pixel size of the ad view. handle() sets it from dp and density, showCustomAd overrides it
     * with the ad's own pw/ph when both are non-zero, and notifyAdResult sets it again from the
     * config for custom-size ads. The web view, the two-click container and the overlay all use it
     * for their layout params.
     */
    double adWidth, adHeight;
 
    /**
     * Created only in notifyAdResult for a successful two-click banner (customAd.isCc). It wraps
     * the ad view so the overlay can be stacked on top of it. While it is null, toggleClickOverlay
     * does nothing.
     */
    RelativeLayout containerLayout;
    /**
     * Taken from the config interface's weak reference in handle(); it stays null until then, and
     * requestCustomAd and loadAdHtml return early without it.
     */
    Activity activity; 
    /**
     * Holds a JsCountWebView for normal ads or a MobileRMWebView for rich-media html ads. Every
     * bridge call checks or relies on the JsCountWebView type, and clearCache sets it back to
     * null.
     */
    public WebView webView;
    /**
     * "2" when the screen is horizontal and "1" otherwise. requestCustomAd sets it and sends it
     * with splash requests, and showCustomAd stores it as "dr" in the splash preferences.
     */
    String orientation;
    double density;
    /**
     * The parsed ad, written by LoadAdRunnable from requestCustomAd's result. It is null when the
     * request failed, and most methods check for that before reading it.
     */
    public PXuXbXlXiXcXCustom customAd;
    /**
     * The second-click button and the dimmed layer that holds it are built together the first time
     * toggleClickOverlay runs. If either is null, both are rebuilt.
     */
    WebView buttonWebView;
    RelativeLayout overlayLayout;
    /**
     * Only hands the config interface and ration to the superclass. The activity, config and sizes
     * are gathered later in handle(), so nothing else may be used before it runs.
     */
    public PublicCustomAdapter(MobileConfigInterface mobileConfigInterface2,
            Ration ration) {
        super(mobileConfigInterface2, ration);
        L.v("AdsMOGO SDK", "start public custom Api Adapter ");
    }
    
    /**
     * Returns the URL to put in the image tag. Only premium ads may use the offline cache: a
     * cached entry wins, and otherwise the online link is returned. Any exception also falls back
     * to the online link. The argument is the ad type that callers pass in, and it is forwarded as
     * the cache key part.
     */
    private String resolveImageUrl(int splashType){
        String rep_url = customAd.imageLink;
        try {
            if (getRation() != null && getRation().type == MobileAdapter.NETWORK_TYPE_PREMIUMAD) {
                L.i("AdsMOGO SDK", "PREMIUMAD get img cache");
                String offlineCache;
                offlineCache = OfflineImageCache.getCachedImage(splashType,adConfigCenter.getAppid(), customAd.imageLink,customAd.cid);

                // Both sub-branches return the online link. The only difference is that addownload
                // == 1 also starts a background download, so a later request can find the image in
                // the cache.
                if (offlineCache == null) {
                    if (adConfigCenter.adsMogoConfigDataList.getCurConfigData().getExtra() != null && 
                            adConfigCenter.adsMogoConfigDataList.getCurConfigData().getExtra().addownload == 1) {
                        OfflineImageCache.downloadImage(activity,splashType,adConfigCenter.getAppid(), customAd.imageLink,customAd.cid);
                        rep_url = customAd.imageLink;
                        L.v("AdsMOGO SDK", "PREMIUMAD imgsrc is On-line");
                    }else {
                        rep_url = customAd.imageLink;
                        L.v("AdsMOGO SDK", "PREMIUMAD imgsrc is On-line");
                    }
                }else {
                    rep_url = offlineCache;
                    L.v("AdsMOGO SDK", "PREMIUMAD imgsrc is offlineCache");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rep_url;
    }

    /**
     * Shows or hides the overlay with the second-click button over the ad.
     */
    void toggleClickOverlay(int clickX, int clickY) {
        // The container exists only for two-click banners after a successful result, so earlier
        // taps are ignored.
        if (containerLayout == null) {
            return;
        }
        if (overlayLayout == null || buttonWebView == null) {
            overlayLayout = null;
            overlayLayout = new RelativeLayout(activity);
            // Half-transparent black layer. It starts GONE and only the visibility check below
            // makes it visible.
            overlayLayout.setBackgroundColor(Color.parseColor("#80000000"));
            overlayLayout.setVisibility(View.GONE);
            buttonWebView = null;
            buttonWebView = new WebView(activity);
            buttonWebView.setBackgroundColor(2);
            InputStream inputStream;
            // Picks the button image: a download button when linkType is 2, an open-page button
            // otherwise, and the 640 variant when getPngSize() is 3, else the 320 one. Each is
            // looked for first as a classpath resource and then among the app assets.
            if (customAd != null && customAd.linkType == 2) {
                if (adConfigCenter.getPngSize() == 3) {
                    inputStream = getClass().getResourceAsStream("/gg/branoza/mobile/assets/tow_click_download_btn_640.gif");
                    if (inputStream == null) {
                        inputStream = MobileUtilTool.openAssetStream(activity, "tow_click_download_btn_640.gif");
                    }
                } else {
                    inputStream = getClass().getResourceAsStream("/gg/branoza/mobile/assets/tow_click_download_btn_320.gif");
                    if (inputStream == null) {
                        inputStream = MobileUtilTool.openAssetStream(activity, "tow_click_download_btn_320.gif");
                    }
                }
            } else if (adConfigCenter.getPngSize() == 3) {
                inputStream = getClass().getResourceAsStream("/gg/branoza/mobile/assets/tow_click_open_webview_btn_640.gif");
                if (inputStream == null) {
                    inputStream = MobileUtilTool.openAssetStream(activity, "tow_click_open_webview_btn_640.gif");
                }
            } else {
                inputStream = getClass().getResourceAsStream("/gg/branoza/mobile/assets/tow_click_open_webview_btn_320.gif");
                if (inputStream == null) {
                    inputStream = MobileUtilTool.openAssetStream(activity, "tow_click_open_webview_btn_320.gif");
                }
            }
            // Reads the image one byte at a time into memory. Any failure while reading leaves
            // imageBytes null.
            byte[] imageBytes;
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                int read;
                while ((read = inputStream.read()) != -1) {
                    outputStream.write(read);
                }
                outputStream.flush();
                inputStream.close();
                imageBytes = outputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
                imageBytes = null;
            }
            // The button image is embedded as a base64 data URI, so the button web view needs no
            // network. Its 100x38 CSS size matches the 100x38 dp layout size below.
            String buttonHtml = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} </style><img width='100' height='38' src=\"data:image/jpeg;base64,"
                    + EtmobBase64.encodeToString(imageBytes, Base64.DEFAULT) + "\" />";
            buttonWebView.loadDataWithBaseURL(null, buttonHtml, "text/html", null, null);
            buttonWebView.setFocusable(true);
            // The listener keeps the coordinates of the tap that first built the overlay.
            buttonWebView.setOnTouchListener(new OverlayButtonTouchListener(this, clickX, clickY));
            // The dimmed layer covers exactly the ad area, centred in the container that also
            // holds the ad view.
            RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams((int) adWidth, (int) adHeight);
            overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            containerLayout.addView(overlayLayout, overlayParams);
            // The button is converted from dp to pixels, placed at the right edge, vertically
            // centred and given a 10 px right margin.
            int buttonWidth = MobileScreenCalc.convertToScreenPixels(100, density);
            int buttonHeight = MobileScreenCalc.convertToScreenPixels(38, density);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            buttonParams.setMargins(0, 0, 10, 0);
            overlayLayout.addView(buttonWebView, buttonParams);
        }
        // The overlay's visibility is the only state that decides between hiding and showing.
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            // Both animations are created once and reused. The slide-out moves the button from 0
            // to the container width plus 30 dp, which is past the right edge. Its listener hides
            // the layer and brings back the close button only when the slide ends.
            if (hideAnimation == null) {
                hideAnimation = new TranslateAnimation(0.0F,
                        MobileScreenCalc.convertToScreenPixels(30, density) + containerLayout.getWidth(), 0.0F, 0.0F);
                hideAnimation.setDuration(200L);
                hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                hideAnimation.setAnimationListener(new OverlayHideAnimationListener(this, clickX, clickY));
            }
            buttonWebView.startAnimation(hideAnimation);
        } else {
            // Only the JsCountWebView branch of loadAdHtml installs the listeners that lead here,
            // so the cast holds on this path. The first click's position is sent as "x,y".
            if (webView != null) {
                ((JsCountWebView) webView).bridge.reportTouch(clickX + "," + clickY, "", "" + getRation().type, "2");
            }
            // The close button is hidden while the overlay is up. OverlayHideAnimationListener
            // shows it again.
            adConfigInterface.setCloseButtonVisibility(View.GONE);
            overlayLayout.setVisibility(View.VISIBLE);
            if (showAnimation == null) {
                // The slide-in is the mirror of the slide-out: it starts past the right edge and
                // ends at the button's place.
                showAnimation = new TranslateAnimation(MobileScreenCalc.convertToScreenPixels(30, density)
                        + containerLayout.getWidth(), 0.0F, 0.0F, 0.0F);
                showAnimation.setDuration(200L);
                showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            buttonWebView.startAnimation(showAnimation);
        }
        // The first-click report goes out at most once per adapter, and never when tracking
        // scripts count clicks. The flag is set even if the thread could not start, so there is no
        // retry.
        if (!countStarted && !adConfigCenter.getIsJsCount()) {
            try {
                new OverlayCountThread(this, clickX, clickY).start();
            } catch (Exception e) {
            }
            countStarted = true;
        }
    }
    
    /**
     * Builds the request URL from a random third-level domain. nextDouble() is in [0,1), so the
     * index runs from 0 to size-1: with 3 domains, 0.7 gives 2.1, which is cut to index 2. An
     * empty list throws inside requestCustomAd's try block, so the request ends as null.
     */
    private static String buildCustomUrl(String query) {
        String urlPrefix = "";
        List<String> thirdDomains = MobileRequestDomain.getThirdDomains();
        
        int k =(int)(new Random().nextDouble() * thirdDomains.size());

            urlPrefix = "http://cus."+MobileRequestDomain.getSecondDomain()+thirdDomains.get(k)+query;
        return urlPrefix;
    }

    /**
     * Starts CountService for the ad's package only when customAd.al is 1 and the ration type is
     * neither exchange nor custom. It is called after a download is confirmed or the info dialog
     * is shown, and the timestamp records that moment.
     */
    void startCountService(int type) {
        boolean needService = customAd.al == 1;
        if (needService  && type != MobileAdapter.NETWORK_TYPE_EXCHANGE && type != MobileAdapter.NETWORK_TYPE_CUSTOM) {
            L.d("AdsMOGO SDK", "start CountService");
            Intent intent = new Intent(activity, CountService.class);
            intent.putExtra("package_name", customAd.pn);
            intent.putExtra("package_time", System.currentTimeMillis());
            intent.putExtra("appid", adConfigCenter.getAppid());
            intent.putExtra("cid", customAd.cid);
            intent.putExtra("uuid", GetUserInfo
                    .getDeviceID(activity));
            intent.putExtra("country", adConfigCenter.getCountryCode());
            try {
                // Same rule as the request's component code: a Banner with a configured positive
                // size is "15", everything else is "1". Any exception from the config getters also
                // gives "1".
                if (adConfigCenter.getMobileType() == MobileType.Banner && adConfigCenter.getWidth()>0 && adConfigCenter.getHeight()>0 ){
                    intent.putExtra("adtype", "15");
                }else{
                    intent.putExtra("adtype", "1");
                }
            } catch (Exception e) {
                intent.putExtra("adtype", "1");
            }
            intent.putExtra("type", getRation().type+"");
            intent.putExtra("actype", "3");
            intent.putExtra("secondDomain", MobileRequestDomain.getSecondDomain());
            activity.startService(intent);
        }
    }

    /**
     * Builds the ad html for the received ad and hands it to the UI thread;
     * for splash ads the ad data is stored in the preferences instead.
     */
    void showCustomAd() {
        // Runs on the LoadAdRunnable thread, so it only builds strings and prefs. Anything that
        // touches views is posted to the UI handler.
        if (adConfigCenter == null) {
            return;
        }
        // 320x50 dp is the default. An ad that carries both pw and ph overrides it and also resets
        // the pixel size. Otherwise a sized Banner config is used. These width/height values only
        // matter for banner image and gif html that is not full size.
        int width = 320;
        int height = 50;
        if (customAd.pw != 0 && customAd.ph != 0) {
            width = customAd.pw;
            height = customAd.ph;
            adWidth = MobileScreenCalc.convertToScreenPixels(customAd.pw, density);
            adHeight = MobileScreenCalc.convertToScreenPixels(customAd.ph, density);
        } else if (adConfigCenter.getMobileType() == MobileType.Banner && adConfigCenter.getWidth() > 0
                && adConfigCenter.getHeight() > 0) {
            width = adConfigCenter.getWidth();
            height = adConfigCenter.getHeight();
        }
        L.d("AdsMOGO SDK", "getHtmlPublicAD pw  " + width);
        L.d("AdsMOGO SDK", "getHtmlPublicAD ph  " + height);
        L.d("AdsMOGO SDK", "getHtmlPublicAD px320  " + adWidth);
        L.d("AdsMOGO SDK", "getHtmlPublicAD px50  " + adHeight);
        String htmlHead = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
        // Custom-size ads: types 1 (image), 2 (icon with text), 6 (raw html) and 7 (gif) are
        // supported, and any other type fails at once. The anchor wrapper makes a tap load a link,
        // which BaseWebViewClient.shouldOverrideUrlLoading turns into onAdClick without ever
        // loading the target.
        if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD) {
            String html;
            switch (customAd.type) {
            case 1: {
                L.d("AdsMOGO SDK", "Serving custom type: image");
                if (TextUtils.isEmpty(customAd.imageLink)) {
                    L.e("AdsMOGO SDK", "image  imageLink is null");
                    notifyAdResult(false, null);
                    return;
                }
                String imageUrl = resolveImageUrl(adConfigCenter.getAdType());
                // onload/onerror call the object registered as "javaScriptInterface" in
                // loadAdHtml. Image ads report their result through those callbacks, while
                // onPageFinished reports only type 6.
                html = htmlHead + String.format("<a href='http://www.abcdefg.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
                        adConfigCenter.getWidth(), adConfigCenter.getHeight(), imageUrl);
                break;
            }
            case 2: {
                L.d("AdsMOGO SDK", "Serving custom type: icon");
                if (TextUtils.isEmpty(customAd.imageLink)) {
                    L.e("AdsMOGO SDK", "icon imageLink is null");
                    notifyAdResult(false, null);
                    return;
                }
                if (TextUtils.isEmpty(customAd.adText)) {
                    L.e("AdsMOGO SDK", "icon adText is null");
                    notifyAdResult(false, null);
                    return;
                }
                // Icon ads need the text and background colours from the current config's extra. A
                // missing config, either as an exception or as null, fails the ad just like empty
                // colours do.
                Extra extra;
                try {
                    extra = adConfigCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "icon extra is null:" + e);
                    notifyAdResult(false, null);
                    return;
                }
                if (extra == null) {
                    L.e("AdsMOGO SDK", "icon extra is null");
                    notifyAdResult(false, null);
                    return;
                }
                String bgColor = extra.bgColor;
                String textColor = extra.textColor;
                if (TextUtils.isEmpty(textColor) || TextUtils.isEmpty(bgColor)) {
                    L.e("AdsMOGO SDK", "icon fgColor or bgColor is null");
                    notifyAdResult(false, null);
                    return;
                }
                // Colours are given without '#' and get it added here; for example, a bgColor of
                // "FFFFFF" becomes "#FFFFFF" in the style.
                html = htmlHead + String.format("<a href='http://www.abcdefg.com'><div style='width:%spx;height:%spx;background-color:%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" style='width:44px;height:44px;float:left;padding-bottom:3; padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> <table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" ><tr height=\"50\"><td height=\"50\"align=\"left\" style=\"color:%s\">%s</td></tr></table></div></a>",
                        adConfigCenter.getWidth(), adConfigCenter.getHeight(),
                        "#" + bgColor, customAd.imageLink, "#" + textColor, customAd.adText);
                break;
            }
            case 6:
                L.d("AdsMOGO SDK", "Serving custom type: html");
                if (TextUtils.isEmpty(customAd.adText)) {
                    L.e("AdsMOGO SDK", "html adText is null");
                    notifyAdResult(false, null);
                    return;
                }
                // Raw html is loaded exactly as the server sent it, and its success is reported
                // when the page finishes loading.
                html = customAd.adText;
                break;
            case 7: {
                L.d("AdsMOGO SDK", "Serving custom type: gif");
                if (TextUtils.isEmpty(customAd.imageLink)) {
                    L.e("AdsMOGO SDK", "gif imageLink is null");
                    notifyAdResult(false, null);
                    return;
                }
                String imageUrl = resolveImageUrl(adConfigCenter.getAdType());
                html = htmlHead + String.format("<a href='http://www.abcdefg.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
                        adConfigCenter.getWidth(), adConfigCenter.getHeight(), imageUrl);
                break;
            }
            default:
                L.e("AdsMOGO SDK", "Unknown custom type!");
                notifyAdResult(false, null);
                return;
            }
            if (TextUtils.isEmpty(html)) {
                L.e("AdsMOGO SDK", "mogoHtml is null");
                notifyAdResult(false, null);
            } else {
                // loadAdHtml creates and adds views, so it has to run on the UI thread through the
                // interface's handler. With no handler, nothing is loaded and no result is
                // reported from here.
                Handler handler = adConfigInterface.getHandler();
                if (handler != null) {
                    handler.post(new LoadHtmlRunnable(this, html));
                }
            }
        } else if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_SPLASH_AD) {
            // Splash ads are not drawn now. Their fields go into the preferences named app id +
            // "MOGO" + ration type, the same name that ShowSplashRunnable reads on a later start,
            // and the image is then fetched on its own thread.
            SharedPreferences preferences = activity.getSharedPreferences(adConfigCenter.getAppid() + "MOGO"
                    + getRation().type, Activity.MODE_PRIVATE);
            preferences.edit().putString("adt", customAd.adt).commit();
            preferences.edit().putString("ade", customAd.ade).commit();
            preferences.edit().putString("link", customAd.link).commit();
            preferences.edit().putInt("linkType", customAd.linkType).commit();
            preferences.edit().putString("cid", customAd.cid).commit();
            preferences.edit().putString("nid", getRation().nid).commit();
            preferences.edit().putInt("type", getRation().type).commit();
            preferences.edit().putString("appName", customAd.appName).commit();
            preferences.edit().putInt("cw", customAd.cW).commit();
            preferences.edit().putInt("ch", customAd.cH).commit();
            preferences.edit().putString("dr", orientation).commit();
            preferences.edit().putString("country", adConfigCenter.getCountryCode()).commit();
            preferences.edit().putString("iurl", customAd.impUrlStrings).commit();
            preferences.edit().putString("curl", customAd.clickUrlStrings).commit();
            new Thread(new SplashImageLoader(this)).start();
        } else if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
            String html;
            switch (customAd.type) {
            case 1: {
                L.d("AdsMOGO SDK", "Serving custom type: image");
                if (TextUtils.isEmpty(customAd.imageLink)) {
                    L.e("AdsMOGO SDK", "image  imageLink is null");
                    notifyAdResult(false, null);
                    return;
                }
                String imageUrl = resolveImageUrl(adConfigCenter.getAdType());
                if (adConfigCenter.getAdSize() == 3) {
                    html = htmlHead + String.format("<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img>",
                            "100%", "100%", imageUrl);
                } else {
                    html = htmlHead + String.format("<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img>",
                            width, height, imageUrl);
                }
                break;
            }
            case 2: {
                L.d("AdsMOGO SDK", "Serving custom type: icon");
                if (TextUtils.isEmpty(customAd.imageLink)) {
                    L.e("AdsMOGO SDK", "icon imageLink is null");
                    notifyAdResult(false, null);
                    return;
                }
                if (TextUtils.isEmpty(customAd.adText)) {
                    L.e("AdsMOGO SDK", "icon adText is null");
                    notifyAdResult(false, null);
                    return;
                }
                Extra extra;
                try {
                    extra = adConfigCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "icon extra is null:" + e);
                    notifyAdResult(false, null);
                    return;
                }
                if (extra == null) {
                    L.e("AdsMOGO SDK", "icon extra is null");
                    notifyAdResult(false, null);
                    return;
                }
                String bgColor = extra.bgColor;
                String textColor = extra.textColor;
                if (TextUtils.isEmpty(textColor) || TextUtils.isEmpty(bgColor)) {
                    L.e("AdsMOGO SDK", "icon fgColor or bgColor is null");
                    notifyAdResult(false, null);
                    return;
                }
                html = htmlHead + String.format("<div style='width:320px;height:50px;background-color:%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" style='width:44px;height:44px;float:left;padding-bottom:3; padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> <table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" ><tr height=\"50\"><td height=\"50\"align=\"left\" style=\"color:%s\">%s</td></tr></table></div>",
                        "#" + bgColor, customAd.imageLink, "#" + textColor, customAd.adText);
                break;
            }
            case 6:
                L.d("AdsMOGO SDK", "Serving custom type: html");
                if (TextUtils.isEmpty(customAd.adText)) {
                    L.e("AdsMOGO SDK", "html adText is null");
                    notifyAdResult(false, null);
                    return;
                }
                html = customAd.adText;
                break;
            case 7: {
                L.d("AdsMOGO SDK", "Serving custom type: gif");
                if (TextUtils.isEmpty(customAd.imageLink)) {
                    L.e("AdsMOGO SDK", "gif imageLink is null");
                    notifyAdResult(false, null);
                    return;
                }
                String imageUrl = resolveImageUrl(adConfigCenter.getAdType());
                if (adConfigCenter.getAdSize() == 3) {
                    html = htmlHead + String.format("<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img>",
                            "100%", "100%", imageUrl);
                } else {
                    html = htmlHead + String.format("<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img>",
                            width, height, imageUrl);
                }
                break;
            }
            default:
                L.e("AdsMOGO SDK", "Unknown custom type!");
                notifyAdResult(false, null);
                return;
            }
            if (TextUtils.isEmpty(html)) {
                L.e("AdsMOGO SDK", "mogoHtml is null");
                notifyAdResult(false, null);
            } else {
                Handler handler = adConfigInterface.getHandler();
                if (handler != null) {
                    handler.post(new LoadHtmlRunnable(this, html));
                }
            }
        } else {
            L.e("AdsMOGO SDK", "nonsupport type");
            notifyAdResult(false, null);
        }
    }

    /**
     * Picks a random domain the same way as buildCustomUrl, but under "imp.". The result still
     * holds the nine %s placeholders of impressionPath, which OverlayCountThread fills in.
     */
    String buildImpressionUrl() {
        List<String> thirdDomains = MobileRequestDomain.getThirdDomains();
        int index = (int) (new Random().nextDouble() * thirdDomains.size());
        return "http://imp." + MobileRequestDomain.getSecondDomain() + thirdDomains.get(index) + impressionPath;
    }

    SplashAdView splashView;
    MobileConfigInterface adConfigInterface;
    MobileConfigCenter adConfigCenter;
    TranslateAnimation showAnimation, hideAnimation;
	/**
	 * Placeholders in order: app id, ration nid, ration type, country, click "x,y", IMEI, Android
	 * id, MAC without colons and device id. OverlayCountThread passes them in exactly this order.
	 */
	String impressionPath = "/pclk/%s/%s/%s/%s?cp=%s&imei=%s&anid=%s&mac=%s&uuid=%s";
    
	/**
	 * Downloads and decodes the splash image, writes it as PNG into the app's data directory under
	 * the md5 of cid, and returns the bitmap. On any failure it returns null. The finally block
	 * still runs after that return, so "imgstate" is always written to the splash preferences: 0
	 * when the file was saved, 1 otherwise.
	 */
	public final Bitmap cacheImage(String imgUrl,String cid) {
		Bitmap bitmap=null;
		SharedPreferences preferences=activity.getSharedPreferences(adConfigCenter.getAppid()+"MOGO"+getRation().type, Activity.MODE_PRIVATE);
		// 0 = image saved, 1 = download failed
		int imgState = 1;
		try {
			URL url = new URL(imgUrl);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			InputStream inputStream = conn.getInputStream();// 得到网络返回的输入流
			bitmap = BitmapFactory.decodeStream(inputStream);
			FileOutputStream fileOutputStream = new FileOutputStream(
							"/data/data/"+GetUserInfo.getPackageName(activity)+"/"+MobileUtilTool.md5(cid));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			inputStream.close();
			conn.disconnect();
			imgState = 0;
			L.i("AdsMOGO SDK", "splashAD load img ok");
		}catch (Exception e) {
			imgState = 1;
			L.e("AdsMOGO SDK", "splashAD network resource failed");
			e.printStackTrace();
			return null;
		}finally {
			preferences.edit().putInt("imgstate", imgState).commit();
		}
		
		return bitmap;
	}
    
    /**
     * Builds the request URL for this ration type and ad type, sends a GET and parses the JSON
     * body. It returns null when there is no activity, when no URL template fits, when the body is
     * empty or when anything throws. Some of these paths also call notifyAdResult(false)
     * themselves.
     */
    public final PXuXbXlXiXcXCustom requestCustomAd(String rationKey, int rationType) {
        PXuXbXlXiXcXCustom customInfo = null;
        if (activity == null) {
            return null;
        }
        // The density is made safe for a URL: 1.5 becomes "1_5".
        String densityString = (density + "").replaceAll("\\.", "_");
        orientation = MobileScreenCalc.getScreenIsHorizontal(activity) ? "2" : "1";
        String mogoUrl = "";
        String _country = "";
        try {
            String appid = adConfigCenter.getAppid();
            String components = "";
            // Component codes: banner is "1", custom-size is "10", splash is "12", and any other
            // ad type leaves the code empty. Sized banners send 15 in place of "1" in the premium
            // and custom templates.
            if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
                components = "1";
            } else if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD) {
            	components = "10";
            } else if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_SPLASH_AD) {
                components = "12";
            }
            _country = adConfigCenter.getCountryCode();
            String deviceId = GetUserInfo.getDeviceID(activity);
            String networkType = GetUserInfo.getNetworkType(activity);
            String cityName = adConfigCenter.getCityName();
            String imei = GetUserInfo.getImei(activity);
            String anid = GetUserInfo.getAndroidId(activity);
            String mac = GetUserInfo.getIDByMAC(activity);
            mac = mac.replace(":", "");
            // The city defaults to "n". Any country that is not exactly two characters becomes
            // "cn", so "USA" and an empty value both turn into "cn".
            if (TextUtils.isEmpty(cityName)) {
                cityName = "n";
            }
            if (TextUtils.isEmpty(_country) || _country.length() != 2)
                _country = "cn";
            // Exchange rations support only splash and banner, and any other component fails the
            // request.
            if (rationType == MobileAdapter.NETWORK_TYPE_EXCHANGE) {
                if (components .equals("12")) {
                    mogoUrl = String
                            .format(MobileRequestDomain.urlExchange_splash, appid,
                                    _country, components, "2", networkType,
                                    cityName, deviceId, 
                                    adConfigCenter.getAdps(), orientation,imei,anid,mac,
                                    GetUserInfo.getUtdid(activity));
                }else if (components .equals("1")) {
                    mogoUrl = String
                            .format(MobileRequestDomain.urlExchange, appid,
                                    _country, components, "2", networkType,
                                    cityName, adWidthDp, 
                                    adHeightDp, densityString,
                                    deviceId,imei,anid,mac,GetUserInfo.getUtdid(activity));
                } else {
                    L.e("AdsMOGO SDK", "nonsupport type");
                    notifyAdResult(false, null);
                    return null;
                }

            } else if (rationType == MobileAdapter.NETWORK_TYPE_MOGO) {
                // After the URL is formatted, _country is reused to hold the md5 of the joined
                // request fields plus a fixed string. It is sent as header "c" only for this
                // ration type.
                mogoUrl = String.format(MobileRequestDomain.urlMogo, appid,
                        _country, rationKey, components, "2", networkType,
                        cityName, deviceId,imei,anid,mac,GetUserInfo.getUtdid(activity));
                // signature sent in the "c" request header
                _country = MobileUtilTool.md5HexDefaultCharset(appid+components+_country+"2"+networkType+deviceId+rationKey+"SIGNING_SECRET_PLACEHOLDER");
            } else if (rationType == MobileAdapter.NETWORK_TYPE_PREMIUMAD) {
                // Premium rations send the configured width/height for custom-size and splash ads,
                // and the computed dp size for banners. Here too an unsupported component fails.
                if (components .equals("10")) {
                    mogoUrl = String
                            .format(MobileRequestDomain.urlPremium_defind, appid, _country, rationKey,
                                    components, "2", networkType,
                                    cityName,  
                                    adConfigCenter.getWidth(), adConfigCenter.getHeight(),
                                    deviceId, imei,anid,mac,  GetUserInfo.getPremiumDeviceType(activity), GetUserInfo.getPremiumLanguage(), GetUserInfo.getPremiumNetworkType(activity),GetUserInfo.getUtdid(activity));
                } else if (components .equals("12")) {
                    mogoUrl = String
                            .format(MobileRequestDomain.urlPremium_splash, appid, _country, rationKey,
                                    components, "2", networkType,
                                    cityName, adConfigCenter.getWidth(), adConfigCenter.getHeight(),
                                    deviceId, adConfigCenter.getAdps(), orientation,imei,anid,mac,  GetUserInfo.getPremiumDeviceType(activity), GetUserInfo.getPremiumLanguage(), GetUserInfo.getPremiumNetworkType(activity),GetUserInfo.getUtdid(activity));
                } else if (components .equals("1")) {
                    try {
                        if (adConfigCenter.getMobileType() == MobileType.Banner && adConfigCenter.getWidth()>0 && adConfigCenter.getHeight()>0 ){
                            mogoUrl = String
                                    .format(MobileRequestDomain.urlPremium, appid,
                                            _country, rationKey, 15, "2",
                                            networkType, cityName, 
                                            adWidthDp, 
                                            adHeightDp, densityString,
                                            deviceId,imei,anid,mac,  GetUserInfo.getPremiumDeviceType(activity), GetUserInfo.getPremiumLanguage(), GetUserInfo.getPremiumNetworkType(activity),GetUserInfo.getUtdid(activity));
                        }else{
                            mogoUrl = String
                                    .format(MobileRequestDomain.urlPremium, appid,
                                            _country, rationKey, components, "2",
                                            networkType, cityName, 
                                            adWidthDp, 
                                            adHeightDp, densityString,
                                            deviceId,imei,anid,mac,  GetUserInfo.getPremiumDeviceType(activity), GetUserInfo.getPremiumLanguage(), GetUserInfo.getPremiumNetworkType(activity),GetUserInfo.getUtdid(activity));
                        }
                    } catch (Exception e) {
                        mogoUrl = String
                                .format(MobileRequestDomain.urlPremium, appid,
                                        _country, rationKey, components, "2",
                                        networkType, cityName, 
                                        adWidthDp, 
                                        adHeightDp, densityString,
                                        deviceId,imei,anid,mac,  GetUserInfo.getPremiumDeviceType(activity), GetUserInfo.getPremiumLanguage(), GetUserInfo.getPremiumNetworkType(activity),GetUserInfo.getUtdid(activity));
                    }
                } else {
                    L.e("AdsMOGO SDK", "nonsupport type");
                    notifyAdResult(false, null);
                    return null;
                }
            } else if (rationType == MobileAdapter.NETWORK_TYPE_RECOMMENDAD) {
                // Recommend rations support splash and banner only.
                if (components .equals("12")) {
                    mogoUrl = String
                            .format(MobileRequestDomain.urlRecommend_splash, appid, _country,
                                    rationKey, components, "2", networkType,
                                    cityName, deviceId,
                                    adConfigCenter.getAdps(), orientation,imei,anid,mac,GetUserInfo.getUtdid(activity));
                } else if (components .equals("1")) {
                    mogoUrl = String
                            .format(MobileRequestDomain.urlRecommend, appid, _country,
                                    rationKey, components, "2", networkType,
                                    cityName, adWidthDp,  adHeightDp, 
                                    densityString, deviceId,imei,anid,mac,GetUserInfo.getUtdid(activity));
                } else {
                    L.e("AdsMOGO SDK", "nonsupport type");
                    notifyAdResult(false, null);
                    return null;
                }

            } else {
                // Every other ration type uses the custom templates. An empty component code, from
                // an unknown ad type, falls into the banner template.
                if (components .equals("10")) {
                    mogoUrl = String
                            .format(MobileRequestDomain.urlCustom_defind, appid, _country,
                                    rationKey, components, 
                                    adConfigCenter.getWidth(), adConfigCenter.getHeight(),
                                    deviceId, imei,anid,mac,GetUserInfo.getUtdid(activity));
                } else if (components .equals("12")) {
                    mogoUrl = String
                            .format(MobileRequestDomain.urlCustom_splash, appid, _country,
                                    rationKey, components, 
                                    adConfigCenter.getWidth(), adConfigCenter.getHeight(), deviceId,
                                    adConfigCenter.getAdps(), orientation,imei,anid,mac,GetUserInfo.getUtdid(activity));
                } else {
                    try {
                        if (adConfigCenter.getMobileType() == MobileType.Banner && adConfigCenter.getWidth()>0 && adConfigCenter.getHeight()>0 ){
                            mogoUrl = String
                                    .format(MobileRequestDomain.urlCustom, appid, _country,
                                            rationKey, 15,
                                            adWidthDp,  adHeightDp, 
                                            densityString, deviceId,imei,anid,mac,GetUserInfo.getUtdid(activity));
                        }else{
                            mogoUrl = String
                                    .format(MobileRequestDomain.urlCustom, appid, _country,
                                            rationKey, components,
                                            adWidthDp, adHeightDp,
                                            densityString, deviceId,imei,anid,mac,GetUserInfo.getUtdid(activity));
                        }
                    } catch (Exception e) {
                        mogoUrl = String
                                .format(MobileRequestDomain.urlCustom, appid, _country,
                                        rationKey, components,
                                        adWidthDp, adHeightDp,
                                        densityString, deviceId,imei,anid,mac,GetUserInfo.getUtdid(activity));
                    }
                }
            }
        } catch (Exception e) {
            // URL building fails as a whole: a missing config value or a format error ends as a
            // failure report and null.
            L.e("AdsMOGO SDK", "getPublicCustom err:" + e);
            notifyAdResult(false, null);
            return null;
        }

        try {
            // buildCustomUrl is called separately for the log and for the request, and each call
            // picks its own random domain.
            L.i("AdsMOGO SDK", "getAD Url:"+buildCustomUrl(mogoUrl));
            HttpGet httpRequest = new HttpGet(buildCustomUrl(mogoUrl));
            if (rationType == MobileAdapter.NETWORK_TYPE_MOGO) {
                httpRequest.setHeader("c", _country);
            }
            // The same TIMEOUT_TIME is used for connecting and for each read. handle() gives the
            // overall timer 8 seconds more than this.
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is
            // established.
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    TIMEOUT_TIME);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_TIME);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);

            HttpResponse response = httpclient.execute(httpRequest);
            HttpEntity entity = response.getEntity();

            // A missing or empty body is treated like an error and gives null, which
            // LoadAdRunnable reports as a failure.
            if (entity != null) {
                String jsonString = EntityUtils.toString(entity, "UTF-8");
                if (TextUtils.isEmpty(jsonString)) {
                    L.e("AdsMOGO SDK", "PublicCustom jsonString is null");
                    customInfo = null;
                }else{
                    customInfo = parseCustomJson(jsonString);
                }
            } else {
                L.e("AdsMOGO SDK", "PublicCustom entity is null");
                customInfo = null;
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Caught Exception in getAd()", e);
            customInfo = null;
        }
        return customInfo;
    }
    
    /**
     * Counts a click through the core only for banners and custom-size ads, and only when no
     * tracking scripts are active, because those scripts report the click themselves. If the core
     * has been collected, the click is dropped.
     */
    public final void sendCountClick() {
        
        if (!adConfigCenter.getIsJsCount() && (adConfigCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD || adConfigCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD)) {
            MobileCore baseMoGoCore = adsMogoCoreReference.get();
            if (baseMoGoCore != null) {
                baseMoGoCore.countClick(getRation());
            }
        }
        
        L.v("AdsMOGO SDK", "sendCountClick finish");
    }
    /**
     * Set once the first-click report of a two-click banner has been started; it is never reset.
     */
    boolean countStarted = false;
    /**
     * Format string with three placeholders: scheme, subdomain and name. loadAdHtml fills it to
     * build the rich-media script URLs.
     */
    private String urlTemplate = "%s://%s.%s.com";

    /**
     * The tracking scripts picked in loadAdHtml and run by sendHandshakeJs.
     */
    List<String> jsList = null ;
    
	/**
	 * First chooses the tracking scripts: the ad's own list wins over the config's list, and
	 * having either one turns JS counting on. That turns off sendCountClick and OverlayCountThread
	 * and makes BaseWebViewClient run sendHandshakeJs. The flag is set before the null check, so
	 * it changes even when nothing is loaded.
	 */
	public final void loadAdHtml(String custom) {

		if (customAd.ad_js_list != null && customAd.ad_js_list.size() > 0) {
			L.e("AdsMOGO SDK", "使用AD中的js");
			jsList = customAd.ad_js_list;
			adConfigCenter.setIsJsCount(true);
		} else if (adConfigCenter.getMogo_js() != null && adConfigCenter.getMogo_js().size() > 0) {
			L.e("AdsMOGO SDK", "使用getinfo中的js");
			jsList = adConfigCenter.getMogo_js();
			adConfigCenter.setIsJsCount(true);
		} else {
			L.e("AdsMOGO SDK", "使用之前逻辑发送统计");
			adConfigCenter.setIsJsCount(false);
		}
		if (activity == null || TextUtils.isEmpty(custom)) {
			return;
		}
		// For rich-media html ads, the quoted script name is replaced so that its src closes onto
		// a remote bridge script and then opens a second script tag for the second remote script.
		// The surrounding page's own tag syntax completes both tags.
		if (customAd.isRm && customAd.type == 6 && custom.indexOf("mraid.js") > 0) {
			custom = custom.replace("\"mraid.js\"",
					String.format(urlTemplate,"\"http","my","adsmogo") +  "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script>" +
					"<script type=\"application/javascript\" src=\"" + String.format(urlTemplate,
							"http","my","adsmogo") + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
			// This view is not added to the layout here. Its result and clicks come through
			// RMWebViewListener, and RMTouchListener counts taps.
			webView = new MobileRMWebView(activity, new RMWebViewListener(this), true);
			webView.setOnTouchListener(new RMTouchListener(this));
			webView.loadDataWithBaseURL(null, custom, "text/html", "UTF-8", null);
		} else {
			// The view is added to the layout at once but kept INVISIBLE. notifyAdResult(true)
			// makes it visible once the image or page has reported success.
			webView = new JsCountWebView(activity, adConfigCenter.getIsJsCount());
			webView.setWebViewClient(new BaseWebViewClient(this, (byte) 0));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.addJavascriptInterface(new PublicCustomAdapter$MyJavaScriptInterface(this), "javaScriptInterface");
			webView.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)adWidth, (int)adHeight);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adConfigInterface.addMogoView(webView, lp);
			// On API 11 and up, the view is switched to a software layer through reflection, and
			// any reflection failure is ignored. The background is transparent on every version.
			if (Build.VERSION.SDK_INT >= 11) {
				try {
					Method method = webView.getClass().getMethod("setLayerType", int.class, Paint.class);
					Field field = View.class.getField("LAYER_TYPE_SOFTWARE");
					int view_layer_software = field.getInt(View.class);
					method.invoke(webView, view_layer_software, null);
				} catch (Exception e) {

				}
				webView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				webView.setBackgroundColor(Color.TRANSPARENT);
			}
			webView.loadDataWithBaseURL(null, custom, "text/html", "UTF-8", null);
			// Banners choose their tap handling: one-click banners treat a tap as the click, and
			// two-click banners mark the ration isCc and show the overlay first. Custom-size ads
			// treat a tap as the click. Splash ads get no listener.
			if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
				if (customAd != null)
					if (!customAd.isCc) {
						webView.setOnTouchListener(new ScrollBlockTouchListener(this));
					} else {
						getRation().isCc = true;
						webView.setOnTouchListener(new BannerClickTouchListener(this));
					}
			} else if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD) {
				webView.setOnTouchListener(new FullscreenClickTouchListener(this));
			}
		}

	}
	
    /**
     * Reports the result of the ad request to the core listener.
     */
    public final void notifyAdResult(boolean requestResult, ViewGroup vg) {
        // Splash ads report their result through their own view and runnables, so this method
        // ignores them, timer included.
        if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_SPLASH_AD) { // 开屏单独处理
            return;
        }
        
        if (requestResult) {
            // The show is reported to the bridge on every successful call, before the listener
            // check below.
            if (webView != null && webView instanceof JsCountWebView) {
                ((JsCountWebView) webView).bridge.reportShow(vg,"",""+getRation().type);
            }
        }
        // The timer is stopped on every call, success or failure, whether or not a listener is
        // still set.
        this.shoutdownTimer();
        if (adsMogoCoreListener != null) {
            String nid = "";
            // Records "cid|ration type" (or "|type" when there is no cid) in the shared count map.
            // sendHandshakeJs builds its not-sent list from the same map.
            if (customAd != null && !TextUtils.isEmpty(customAd.cid)) {
                nid = customAd.cid;
            }
            if (adsCount != null) {
                adsCount.getNidAndType().put(nid+"|"+getRation().type, nid+"|"+getRation().type);
            }
            if (!requestResult) {
                adsMogoCoreListener.requestAdFail(vg);
            } else {
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                // Custom-size ads report the pixel size from the config, which replaces any size
                // taken from the ad's pw/ph.
                if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD) {
                    adWidth = MobileScreenCalc.convertToScreenPixels(adConfigCenter.getWidth(), density);
                    adHeight = MobileScreenCalc.convertToScreenPixels(adConfigCenter.getHeight(), density);
                    adsMogoCoreListener.requestAdSuccess(vg, getRation().type,
                            (int)adWidth,(int)adHeight);
                } else if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
                    if (!customAd.isCc) {
                        adsMogoCoreListener.requestAdSuccess(vg, getRation().type,
                                (int)adWidth,(int)adHeight);
                    } else {
                        // Two-click banners hand the core a new container that wraps the ad view,
                        // so toggleClickOverlay can add the overlay over it. The view is first
                        // removed from any current parent, because an Android view can have only
                        // one parent.
                        containerLayout = new RelativeLayout(activity);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)adWidth,(int)adHeight);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        try {
                            if(vg.getParent()!=null){
                                ((ViewGroup)vg.getParent()).removeView(vg);
                            }
                            containerLayout.addView(vg, lp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adsMogoCoreListener.requestAdSuccess(containerLayout,getRation().type,
                                (int)adWidth,(int)adHeight);
                    }
                }
            }
            // Clearing the listener makes only the first result reach the core. Later calls, such
            // as a timeout after success or the second failure report from LoadAdRunnable, only
            // stop the timer.
            adsMogoCoreListener = null;// 回调只回调一次
        }
    }
	
    /**
     * Reports the click to the bridge, then acts on customAd.linkType: 1 opens the in-app browser,
     * 7 starts an app or URI, 3 dials, 4 and 5 open media players, 2 handles a download, and
     * anything else goes to AdapterFactory.openLink. Whether and when the click is counted depends
     * on the branch.
     */
    public final void onAdClick() {
    	
        if (webView != null && customAd!= null && customAd.link != null &&
                webView instanceof JsCountWebView) {
            ((JsCountWebView) webView).bridge.reportClick(customAd.link,"",""+adConfigCenter.getAdType());
        }
        if (activity == null) {
            return;
        }
        // The browser list from the current config is passed to every external opening path and to
        // the download service.
        final List<String> monitorList  = adsMogoConfigInterfaceReference.get().getMobileConfigCenter().adsMogoConfigDataList.getCurConfigData().getBrowserList();
        // 增加点击监测
        if(customAd != null && !TextUtils.isEmpty(customAd.ad_res_clkUrl) && customAd.ad_res_type == 8 ){
            customAd.link = customAd.ad_res_clkUrl;
        }
        if (customAd != null && customAd.link != null ) {
            if (customAd.linkType != 2) {
                if (customAd.linkType == 1) {// 默认的打开
                	
                    if (webView != null && webView instanceof JsCountWebView) {
                        ((JsCountWebView) webView).bridge.reportOpenType(1);
                    }
                    
                    ClickRegistry.ensureMap();
                    ActivityClickRegistry.ensureMap();
                    // The adapter's toString() is the key under which both registries hold this
                    // adapter. The browser activity receives it as "sendClickSingleton" to find
                    // its way back.
                    String UUID = this.toString();

                    try {
                        ClickRegistry.getAdapterMap().put(UUID,this);
                        ActivityClickRegistry.getAdapterMap().put(UUID,this);

                        Intent intent = new Intent(activity,
                                MobileWebView.class);
                        Bundle localBundle = new Bundle();
                        localBundle.putString("link", customAd.link);
                        localBundle.putString("sendClickSingleton", UUID);
                        
                        intent.putExtras(localBundle);

                        activity.startActivity(intent);
                        // The click is counted only after the activity was started. If starting it
                        // throws, the link opens outside instead and the click is still counted.
                        sendCountClick();
                    } catch (Exception e) {
                        ClickRegistry.getAdapterMap().remove(UUID); 
                        if (webView != null && webView instanceof JsCountWebView) {
                            ((JsCountWebView) webView).bridge.reportOpenType(2);
                        }
                        AdapterFactory.openLink(activity, monitorList, customAd.link);
                        sendCountClick();
                    }
                } else if (customAd.linkType == 7) {// 启动点击启动应用
                    if (webView != null && webView instanceof JsCountWebView) {
                        ((JsCountWebView) webView).bridge.reportOpenType(2);
                    }
                    // Here the click is counted before launching, so it counts even when the
                    // launch fails and only the toast is shown.
                    sendCountClick();
                    try {
                        String url = customAd.link;
                        Uri link = Uri.parse(url);
                        // A link with a scheme is opened as a URI. Otherwise the app is launched
                        // by the packageName field, not by anything in the link.
                        if (url.contains("://")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(link);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else {
                            PackageManager pm = activity.getPackageManager();
                            Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
                            activity.startActivity(appStartIntent);
                        }
                    } catch (Exception e) {
                        L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                        Toast.makeText(activity, "打开应用失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (webView != null && webView instanceof JsCountWebView) {
                        ((JsCountWebView) webView).bridge.reportOpenType(2);
                    }
                    Uri link = Uri.parse(customAd.link);
                    try {
                        if (customAd.linkType == 3) {// 跳转到拨打电话页面
                            Intent intent = new Intent(Intent.ACTION_DIAL, link);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else if (customAd.linkType == 4) {// 跳转到视频播放器
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(link, "video/*");
                            activity.startActivity(intent);
                        } else if (customAd.linkType == 5) {// 跳转到音频播放器
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(link, "audio/*");
                            activity.startActivity(intent);
                        } else {
                            int i = customAd.linkType;
                            AdapterFactory.openLink(activity, monitorList,customAd.link);
                        }
                        
                        // Counted only when starting the intent did not throw.
                        sendCountClick();
                    } catch (Exception e) {
                        L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                    }
                }
            } else {// 下载
                if (webView != null && webView instanceof JsCountWebView) {
                    ((JsCountWebView) webView).bridge.reportOpenType(2);
                }
                // launchType 2 downloads straight away, after an optional confirm dialog. Any
                // other launchType shows ShowInfoDialog with the app's details.
                if (customAd.launchType == 2) {
                boolean isShowDialog = adConfigInterface.getDownloadIsShowDialog();
                if (isShowDialog) {
                	
                    String messageString = "Message";
                    String messageContent = "Are you sure you want to download?";
                    String confirmString = "OK";
                    String cancelString = "Cancel";
                    // The dialog text is Chinese when the country code is "cn" in any letter case,
                    // and English otherwise.
                    if(adConfigCenter.getCountryCode().equalsIgnoreCase("cn")){
                        messageContent ="确定要下载吗?";
                        messageString = "提示";
                        confirmString = "确认";
                        cancelString = "取消";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(messageContent).setTitle(messageString)
                            .setPositiveButton(confirmString, new DownloadConfirmListener(this, monitorList))
                            .setNegativeButton(cancelString, new DownloadCancelListener(this));
                    
                    builder.create();
                    builder.show();
                    if (webView != null && webView instanceof JsCountWebView) {
                        ((JsCountWebView) webView).bridge.reportDownloadPrompt("",""+getRation().type,customAd.appName,
                                customAd.promptInstall+"");
                    }
                } else {
                    // Without a dialog, the download starts at once, followed by the click count,
                    // the count service and the repeat check, the same steps
                    // DownloadConfirmListener runs on confirm.
                    String url = customAd.link;
                	  MobileUtilTool.startUpdateService(
                              customAd.promptInstall, url,
                              customAd.appName, activity, customAd.cpapkg,
                              customAd.cpaiurl,customAd.cparurl,customAd.cpadurl,monitorList);
                      sendCountClick();
                      startCountService(getRation().type);
                      release();
                            
                        }
                    } else {
                        // Orientations other than landscape and portrait count as portrait.
                        int orientation = activity.getResources().getConfiguration().orientation;
                        boolean isLandscape = false;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            isLandscape = true;//横版
                        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            isLandscape = false;//竖版
                        }
                        ShowInfoDialog dialog2 = new ShowInfoDialog(activity,
                                customAd.iconLink,
                                customAd.appName, 
                                customAd.appDes, 
                                customAd.imageUrlList, 
                                customAd.link, 
                                customAd.promptInstall,
                                customAd.cpapkg,
                                customAd.cpaiurl,
                                customAd.cparurl,
                                customAd.cpadurl,isLandscape,adConfigCenter.getPngSize(),
                                new DownloadInstallListener(this),
                        monitorList);
                        dialog2.show();
                        if (webView != null && webView instanceof JsCountWebView) {
                            ((JsCountWebView) webView).bridge.reportDownloadPrompt("",""+getRation().type,customAd.appName,
                                    customAd.promptInstall+"");
                        }
                        // The count service starts as soon as the dialog is shown. The click
                        // itself is counted later in DownloadInstallListener.onDownload.
                        startCountService(getRation().type);

                    }
            }
        } else {
            L.w("AdsMOGO SDK", "In onInterceptTouchEvent(), but custom.link is null");
        }
    }

	@Override
	public final void prepare() {
		sendCountClick();
	}
	
	@Override
	public void clearCache() {
		if (webView != null) {
			webView.clearCache(true);
			webView.clearView();
			webView = null;
		}
		if (overlayLayout != null ) {
			overlayLayout.setVisibility(View.GONE);
			overlayLayout = null;
		}
		super.clearCache();
	}
	
	@Override
	public Ration click() {
		return null;
	}
	
	@Override
	public final void release() {
		// 重复检测
			if (customAd != null && customAd.pn != null
					&& !"".equalsIgnoreCase(customAd.pn) && !customAd.isExtend) {
				RepeatCheck.isAppRepeated(activity, customAd.pn);
			}
	}

	/**
	 * Runs the tracking scripts and the handshake script in the ad web view.
	 */
	public final void sendHandshakeJs() {
		if (webView != null) {
			if (jsList != null && jsList.size() > 0) {
				for (int i = 0; i < jsList.size(); i++) {
					String js = "javascript:" + jsList.get(i);
					webView.loadUrl(js);
				}
			}
			String sensType = "";
			// The sensor code is "24,25" with an accelerometer and "25" without one.
			boolean hasAccelerometer = MobileUtil.hasAccelerometer(activity);
			if (hasAccelerometer) {
				sensType = "24,25";
			} else {
				sensType = "25";
			}
			// A null list throws inside the try block and leaves the array empty, so the script
			// still goes out.
			JSONArray impArray = new JSONArray();
			try {
				if (customAd != null && customAd.impUrls.size() > 0) {
					ArrayList<String> list = customAd.impUrls;
					for (int i = 0; i < list.size(); i++) {
						impArray.put(list.get(i));
					}
				}

			} catch (Exception e) {

			}

			JSONArray clickArray = new JSONArray();
			try {
				if (customAd != null && customAd.clickUrls.size() > 0) {
					ArrayList<String> list = customAd.clickUrls;
					for (int i = 0; i < list.size(); i++) {
						clickArray.put(list.get(i));
					}
				}

			} catch (Exception e) {
			}
			// The size is sent in pixels as double text, so 640 px becomes "640.0".
			String width = adWidth + "";
			String height = adHeight + "";
			String nid = "";
			if (customAd != null && !TextUtils.isEmpty(customAd.cid)) {
				nid = customAd.cid;
			}
			
			// "3" only for download ads with launchType 1, "0" for everything else.
			String isNative = "3";
			if(customAd.linkType == 2 && customAd.launchType == 1){
				isNative = "3";
			}else{
				isNative = "0";
			}
			
			// The current key is added only so the joined string includes it, and then removed.
			// This also removes an entry that notifyAdResult put for the same key. A new map made
			// for a null result is not stored anywhere.
			HashMap<String, String> repeatMap = adsCount.getNidAndType();
			if (repeatMap == null) {
				repeatMap = new HashMap<String, String>();
			}
			repeatMap.put(nid+"|"+getRation().type, nid+"|"+getRation().type);
			String noSentId = MobileUtil.joinValues(repeatMap);
			repeatMap.remove(nid+"|"+getRation().type);
			// 1 for banners, 15 for banners with a configured positive size, 10 for custom-size
			// ads; the same codes the request used.
			int type = 1;
			if(adConfigCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD){
				type = 10;
			}else if(adConfigCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD){
                try {
                    if (adConfigCenter.getMobileType() == MobileType.Banner && adConfigCenter.getWidth()>0 && adConfigCenter.getHeight()>0 ){
                        type = 15;
                    }else{
                        type = 1;
                    }
                } catch (Exception e) {
                }
            }
			String js = MobileUtil.buildInitScript(activity, sensType, type, MobileUtil.getImpUrl(),
					MobileUtil.getImpUrl(), MobileUtil.getClickUrl(), "", noSentId, getRation().type + "", nid,
					adConfigCenter.getAppid(), adConfigCenter.getCountryCode(), impArray, clickArray, width, height,isNative);
			L.e("AdsMOGO SDK", "握手JS   " + js);
			webView.loadUrl(js);
		}else{
			L.d("AdsMOGO SDK", "记载JS，握手时webview为null");
		}

	}

   
    @Override
    public void finish() {
        adsMogoCoreListener = null;// 释放引用
        adsMogoInterstitialCloseedListener = null;
        L.e("AdsMOGO SDK", "Ad Finished");
    }

   
    @Override
    public void handle() {
        adConfigInterface = this.adsMogoConfigInterfaceReference.get();
        if (adConfigInterface == null) {
            return;
        }
        WeakReference<Activity> atyRef = adConfigInterface.getActivityReference();
        if (atyRef == null) {
            return;
        }
        activity = atyRef.get();
        if (activity == null || (activity != null && activity.isFinishing())) {
            return;
        }
        if (adConfigInterface.getScheduler() == null) {
            return;
        }
        adConfigCenter = adConfigInterface.getMobileConfigCenter();
        if (adConfigCenter == null) {
            return;
        }
        // The timer allows 8 seconds beyond the HTTP timeout, so it also covers the image or page
        // loading after the response. requestTimeOut reports a failure when it fires.
        startTimer(TIMEOUT_TIME + 8000);
        density = MobileScreenCalc.getDensity(activity);
        if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD) {
            adWidth = MobileScreenCalc.convertToScreenPixels(adConfigCenter.getWidth(), density);
            adHeight = MobileScreenCalc.convertToScreenPixels(adConfigCenter.getHeight(), density);
        } else if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD
                && adConfigCenter.getMobileType() == MobileType.Banner
                && adConfigCenter.getWidth() > 0 && adConfigCenter.getHeight() > 0) {
            adWidth = MobileScreenCalc.convertToScreenPixels(adConfigCenter.getWidth(), density);
            adHeight = MobileScreenCalc.convertToScreenPixels(adConfigCenter.getHeight(), density);
        } else {
            adWidth = MobileScreenCalc.convertToScreenPixels(320, density);
            adHeight = MobileScreenCalc.convertToScreenPixels(50, density);
        }
        
        // Full-size ads ask for the whole screen width, with a height of 15.6% of it, both in dp.
        // For example, wh[0] = 1080 at density 3 gives width 360 dp; 1080 × 0.156 = 168.48 is cut
        // to 168, and 168 / 3 = 56 dp.
        if (adConfigCenter.getAdSize() == 3) {
            int[] wh = MobileScreenCalc
                    .getWidthAndHeight(activity);
            if (wh.length > 1) {
                adWidthDp = (int) (wh[0] / density);
                adHeightDp = (int) (wh[0] * 0.156);
                adHeightDp = (int) (adHeightDp / density);
            } else {
                adWidthDp = 320;
                adHeightDp = 50;
            }
        } else if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD
                && adConfigCenter.getMobileType() == MobileType.Banner
                && adConfigCenter.getWidth() > 0 && adConfigCenter.getHeight() > 0) {
            adWidthDp = adConfigCenter.getWidth();
            adHeightDp = adConfigCenter.getHeight();
        } else {// 默认的值
            adWidthDp = 320;
            adHeightDp = 50;
        }
        // Splash stops the timer at once, because notifyAdResult ignores splash ads. It creates
        // the splash view and posts ShowSplashRunnable to show any ad cached by an earlier start.
        // The fresh request below still runs, and splashShown keeps the two from both showing.
        if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_SPLASH_AD) { // 开屏走这个逻辑
            shoutdownTimer();
            Handler handler = adConfigInterface.getHandler();
            if (handler == null) {
                return;
            }
            MobileSplashCore splashAdCore = adsmogosplashCoreReference
                    .get();
            if (splashAdCore == null) {
                return;
            }
            if (getRation() == null) {
                return;
            }
            splashView = new SplashAdView(
                    adConfigCenter.getView(),adConfigCenter.getCustomView()
                    ,adConfigCenter.getAppid()+"MOGO", 
                    getRation().type, activity,adsMogoCoreListener,splashAdCore,adsCount,adConfigInterface);
            handler.post(new ShowSplashRunnable(this));
        } 
        // Only a failure to start the thread is reported here. Request failures are reported by
        // LoadAdRunnable.
        boolean error = false;
        try {
        	new Thread(new LoadAdRunnable(this, (byte) 0)).start();
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
        }

        if (error) 
        notifyAdResult(false, null);	
    }
    
	/**
	 * Browser jump, finish, close and open events are passed to the tracking bridge. Rich-media
	 * views have no bridge and ignore them.
	 */
	@Override
	public void mogoBrowserJump() {
		if (webView != null && webView instanceof JsCountWebView) {
			((JsCountWebView) webView).bridge.onBrowserJump();
		}
	}

	@Override
	public void mogoBrowserFinish() {
		if (webView != null && webView instanceof JsCountWebView) {
			((JsCountWebView) webView).bridge.onBrowserFinish();
		}
	}

	@Override
	public void mogoBrowserClose() {
		if (webView != null && webView instanceof JsCountWebView) {
			((JsCountWebView) webView).bridge.onBrowserClose();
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
        L.e("AdsMOGO SDK", "html img load time out");
        notifyAdResult(false, webView);
    }

    @Override
    public boolean onClickCloseButton() {
        MobileInterstitialCore interstitialCore = adsMogoInterstitialCoreReference.get();
        if (interstitialCore != null) {
            return interstitialCore.onCloseButtonClicked();
        }
        return false;
    }

    /**
     * Set by whichever of ShowSplashRunnable (cached ad) or SplashImageLoader (fresh ad) shows an
     * image first. The other one then skips showing, and LoadAdRunnable no longer reports a splash
     * failure.
     */
    boolean splashShown;

    /** The overlay's second-click button: a tap opens the ad and hides the overlay. */
    static final class OverlayButtonTouchListener implements View.OnTouchListener {
        final PublicCustomAdapter adapter;
        final int x, y;

        OverlayButtonTouchListener(PublicCustomAdapter adapter, int x, int y) {
            this.adapter = adapter;
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On release, the click is handled first and the overlay is toggled after; since the
            // overlay is visible, it slides out. Returning true keeps all touches away from the
            // button's web view.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                adapter.onAdClick();
                adapter.toggleClickOverlay(x, y);
            }
            return true;
        }
    }

    /** Hides the overlay when its slide-out ends and shows the close button again. */
    static final class OverlayHideAnimationListener extends EndOnlyAnimationListener {
        final PublicCustomAdapter adapter;

        OverlayHideAnimationListener(PublicCustomAdapter adapter, int x, int y) {
            this.adapter = adapter;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // clearCache may have dropped the overlay before the slide ended.
            if (adapter.overlayLayout != null) {
                adapter.overlayLayout.setVisibility(View.GONE);
            }
            adapter.adConfigInterface.setCloseButtonVisibility(View.VISIBLE);
        }
    }

    /** Reports the first of the two clicks, with its position, to the imp. host's "pclk" path. */
    static final class OverlayCountThread extends Thread {
        final PublicCustomAdapter adapter;
        final int x, y;

        OverlayCountThread(PublicCustomAdapter adapter, int x, int y) {
            this.adapter = adapter;
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            // Fills buildImpressionUrl's template in impressionPath's order and sends a GET on
            // this thread; the response is ignored.
            Activity a = adapter.activity;
            MobileConfigCenter c = adapter.adConfigCenter;
            new MobileNetWorkHelper().getContentByGetType(String.format(adapter.buildImpressionUrl(), c.getAppid(),
                    adapter.getRation().nid, adapter.getRation().type, c.getCountryCode(), x + "," + y,
                    GetUserInfo.getImei(a), GetUserInfo.getAndroidId(a), GetUserInfo.getIDByMAC(a).replace(":", ""),
                    GetUserInfo.getDeviceID(a)));
        }
    }

    /** Loads the ad's html into its web view (UI thread). */
    static final class LoadHtmlRunnable implements Runnable {
        final PublicCustomAdapter adapter;
        final String html;

        LoadHtmlRunnable(PublicCustomAdapter adapter, String html) {
            this.adapter = adapter;
            this.html = html;
        }

        @Override
        public void run() {
            // Runs on the UI handler, because loadAdHtml creates views.
            adapter.loadAdHtml(html);
        }
    }

    /** Splash: shows the fetched ad's image now and caches it for the next start. */
    static final class SplashImageLoader implements Runnable {
        final PublicCustomAdapter adapter;

        SplashImageLoader(PublicCustomAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // Runs on its own thread. SplashImageShow.download fetches the image here, and only
            // the posted show touches views. The image is always cached afterwards, even when a
            // cached ad was already shown, so the next start can use it; cacheImage downloads it a
            // second time for that.
            PXuXbXlXiXcXCustom ad = adapter.customAd;
            Handler handler = adapter.adConfigInterface.getHandler();
            if (!adapter.splashShown && handler != null) {
                adapter.splashShown = true;
                handler.post(new SplashImageShow(adapter, adapter.activity, adapter.splashView,
                        SplashImageShow.download(ad.imageLink), ad.adt, ad.link, adapter.browserList()));
            }
            adapter.cacheImage(ad.imageLink, ad.cid);
        }
    }

    /** Splash: shows the ad cached by an earlier start, if there is one. */
    static final class ShowSplashRunnable implements Runnable {
        final PublicCustomAdapter adapter;

        ShowSplashRunnable(PublicCustomAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // Returns null when no earlier ad is cached, and then nothing is shown. It runs
            // directly on the UI thread it was posted to.
            SplashImageShow show = SplashImageShow.fromCache(adapter, adapter.activity, adapter.splashView,
                    adapter.adConfigCenter.getAppid() + "MOGO" + adapter.getRation().type, adapter.browserList());
            if (show != null && !adapter.splashShown) {
                adapter.splashShown = true;
                show.run();
            }
        }
    }

    /** Requests the ad and builds it; a request with no ad fails. */
    static final class LoadAdRunnable implements Runnable {
        final PublicCustomAdapter adapter;

        LoadAdRunnable(PublicCustomAdapter adapter, byte unused) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // The network request runs on this thread. A new ad goes to showCustomAd. A failure is
            // reported normally for non-splash ads; for splash ads it is reported only if no image
            // is on screen yet.
            adapter.customAd = adapter.requestCustomAd(adapter.getRation().key, adapter.getRation().type);
            if (adapter.customAd != null) {
                adapter.showCustomAd();
            } else if (adapter.adConfigCenter.getAdType() != MobileTargeting.GETINFO_SPLASH_AD) {
                adapter.notifyAdResult(false, null);
            } else if (!adapter.splashShown && adapter.getMobileCoreListener() != null) {
                adapter.getMobileCoreListener().requestAdFail(null);
            }
        }
    }

    /** The ad's image loaded: the ad is shown. */
    static final class ImageLoadedRunnable implements Runnable {
        final PublicCustomAdapter adapter;

        ImageLoadedRunnable(PublicCustomAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // Reports success with the current web view, which makes it visible.
            adapter.notifyAdResult(true, adapter.webView);
        }
    }

    /**
     * Rich media: its load result is the ad's result; its requests are clicks; the banner's rotation
     * pauses while it is stopped (expanded or playing).
     */
    static final class RMWebViewListener extends AdCallbacks {
        final PublicCustomAdapter adapter;

        RMWebViewListener(PublicCustomAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onAdStop() {
            // While the rich-media ad is stopped (expanded or playing), rotation is paused, and it
            // resumes on start.
            adapter.pauseRotateWhileStopped(true);
        }

        @Override
        public void onAdStart() {
            adapter.pauseRotateWhileStopped(false);
        }

        @Override
        public void handleRequest(String request) {
            // Every request from the rich-media view is treated as a click, whatever it contains.
            adapter.onAdClick();
        }

        @Override
        public void onAdFailure() {
            adapter.notifyAdResult(false, adapter.webView);
        }

        @Override
        public void onAdSucceed() {
            adapter.notifyAdResult(true, adapter.webView);
        }
    }

    /** Rich media handles its own touches; a tap is counted as a click. */
    static final class RMTouchListener implements View.OnTouchListener {
        final PublicCustomAdapter adapter;

        RMTouchListener(PublicCustomAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Counts the click on release but returns false, so the rich-media view still gets
            // every touch.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                adapter.sendCountClick();
            }
            return false;
        }
    }

    /** The ad page: JS counting starts when it has loaded; an html ad is shown then; links are clicks. */
    static final class BaseWebViewClient extends WebViewClient {
        final PublicCustomAdapter adapter;

        BaseWebViewClient(PublicCustomAdapter adapter, byte unused) {
            this.adapter = adapter;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The tracking scripts run only after the page has loaded. Only html ads (type 6)
            // report success here; image ads wait for their onload callback.
            if (adapter.adConfigCenter.getIsJsCount()) {
                adapter.sendHandshakeJs();
            }
            if (adapter.customAd != null && adapter.customAd.type == 6) {
                adapter.notifyAdResult(true, adapter.webView);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is treated as a click and blocked, so the ad page never leaves its
            // html.
            adapter.onAdClick();
            return true;
        }
    }

    /** One-click banner: no scrolling; a tap is the click. */
    static class ScrollBlockTouchListener implements View.OnTouchListener {
        final PublicCustomAdapter adapter;

        ScrollBlockTouchListener(PublicCustomAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consuming every touch keeps the page from scrolling, and only the release counts as
            // the click.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                adapter.onAdClick();
            }
            return true;
        }
    }

    /** Two-click banner: a tap shows or hides the overlay with the second-click button. */
    static final class BannerClickTouchListener implements View.OnTouchListener {
        final PublicCustomAdapter adapter;

        BannerClickTouchListener(PublicCustomAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The first tap's position, cut to whole view pixels, becomes the "x,y" in the
            // reports.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                adapter.toggleClickOverlay((int) event.getX(), (int) event.getY());
            }
            return true;
        }
    }

    /** Custom-size ad: a tap is the click. */
    static final class FullscreenClickTouchListener extends ScrollBlockTouchListener {
        /**
         * Same behaviour as ScrollBlockTouchListener, used for custom-size ads.
         */
        FullscreenClickTouchListener(PublicCustomAdapter adapter) {
            super(adapter);
        }
    }

    /** The download prompt's confirm: downloads the app, counts the click. */
    static final class DownloadConfirmListener implements DialogInterface.OnClickListener {
        final PublicCustomAdapter adapter;
        final List<String> browsers;

        DownloadConfirmListener(PublicCustomAdapter adapter, List<String> browsers) {
            this.adapter = adapter;
            this.browsers = browsers;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Same steps as the direct download in onAdClick: start the download, count the click,
            // start the count service and run the repeat check.
            PXuXbXlXiXcXCustom ad = adapter.customAd;
            MobileUtilTool.startUpdateService(ad.promptInstall, ad.link, ad.appName, adapter.activity, ad.cpapkg,
                    ad.cpaiurl, ad.cparurl, ad.cpadurl, browsers);
            adapter.sendCountClick();
            adapter.startCountService(adapter.getRation().type);
            adapter.release();
        }
    }

    /** The download prompt's cancel. */
    static final class DownloadCancelListener extends AdCallbacks {
        /**
         * Cancelling does nothing, and the adapter is not kept.
         */
        DownloadCancelListener(PublicCustomAdapter adapter) {
        }
    }

    /** The app-info dialog: a download counts the click. */
    static final class DownloadInstallListener extends AdCallbacks {
        final PublicCustomAdapter adapter;

        DownloadInstallListener(PublicCustomAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * The click is counted only when the user downloads from the info dialog. The count
         * service already started when the dialog opened.
         */
        @Override
        public void onDownload() {
            adapter.sendCountClick();
            adapter.release();
        }
    }

    /**
     * Browser list from the current config. It has no null checks, so it needs a loaded config.
     */
    List<String> browserList() {
        return adConfigCenter.adsMogoConfigDataList.getCurConfigData().getBrowserList();
    }
}
