/*
 * Fetches a server-to-server video ad for the interstitial core and plays it. handle() captures
 * the activity, screen density and WebView user-agent, starts a timeout, and runs S2sRequestTask
 * on a background thread. That task builds a URL carrying device ids, posts a form of device and
 * context fields with an MD5 Signature header, parses the XML reply into an S2sVideoAdInfo, and
 * reports the outcome through sendInterstitialRequestResult. startVideo() later hands the parsed
 * boot markup or URL to the shared VideoPlayerController, whose listeners report the impression,
 * the reward and the close. openClickLink routes clicks by the ad's la_type.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import gg.branoza.mobile.adp.AdapterFactory;
import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.av.ShowInfoDialog;
import gg.branoza.mobile.controller.ActivityClickRegistry;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.encryption.MD5;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.itl.MobileInterstitialCore;
import gg.branoza.mobile.itl.video.VideoPlayerController;
import gg.branoza.mobile.itl.video.player.VideoPlayerView;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.model.obj.S2sVideoAdInfo;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileContent;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileUtil;
import gg.branoza.mobile.util.MobileUtilTool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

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
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * adInfo and videoPlayerView are written on the request thread and read by startVideo,
 * openClickLink and the listeners, so startVideo relies on a success result having been reported,
 * which only happens after both are assigned.
 */
public class MobileS2sVideoAdapter extends MobileAdapter {

    /**
     * Copies of the ration's nid and type as they were at construction. handleClick may overwrite
     * ration.type from the reply, and a failed result writes these two back.
     */
    private String rationNid="";
    private int rationType=0;

    /**
     * Set in handle() from the config interface's weak reference; buildRequestUrl reads device ids
     * through it, so handle must run first.
     */
    Activity activity;
    
    /**
     * Cached by handle(); startVideo reads the activity reference from it and would throw on null
     * if handle never ran.
     */
    private MobileConfigInterface configInterface;
    /**
     * Stays empty if the WebView in handle() could not be built, and is then sent empty as P11.
     */
    private String userAgent = "";// Real User-Agent
    /**
     * appId is set in buildRequestUrl and appKey in buildPostParams; postRequest folds both into
     * the Signature header.
     */
    private String appId;
    private String appKey;
    /**
     * Read once in handle() and sent as its decimal string in P30, for example 2.0 becomes "2.0".
     */
    private double screenDensity;
    /**
     * Refreshed on every buildPostParams call; true is sent as orientation "2", false as "1".
     */
    private boolean isHorizontal = false;

    /**
     * Parsed reply of the last successful request; null until S2sRequestTask has parsed a reply.
     */
    S2sVideoAdInfo adInfo;
    
    /**
     * Created on the request thread after a good parse; startVideo passes it to the player
     * controller and uses its container as the play target.
     */
    VideoPlayerView videoPlayerView;

    @Override
    public Ration click() {
        return null;
    }

	/**
	 * The single exit for every request attempt: the request task, the timeout and a playback
	 * error all end here. The saved nid and type are restored before the key is built, so a
	 * failure registers the original pair. For example, if construction saw nid "abc" with type 40
	 * and the reply set type 45, a failure records "abc_40" and a success records "abc_45".
	 */
	@Override
	public void sendInterstitialRequestResult(boolean success) {
		setRequestSucceed(success);
		shoutdownTimer();

		// 请求失败时恢复平台id和类型
		if (!success) {
			getRation().nid = rationNid;
			getRation().type = rationType;
		}

		// The nid_type key is stored as both key and value, so repeated attempts with the same
		// pair leave one entry.
		if (interstitialCount != null) {
			interstitialCount.getNidAndType().put(
					getRation().nid + "_" + getRation().type,
					getRation().nid + "_" + getRation().type);
		}

		// With a core listener attached, the outcome goes to it and the stale-dated timer starts
		// on success. Without one, only failures act, by clearing the tracking lists and ending
		// the interstitial.
		if (adsMogoCoreListener != null) {
			if (!success) {
				// Clearing the impression and click lists on failure means no tracking URLs from a
				// rejected reply are reported later.
				if (interstitialCount != null) {
					interstitialCount.setImpList(null);
					interstitialCount.setClickList(null);
				}
				adsMogoCoreListener.requestAdFail(null);
			} else {
				adsMogoCoreListener
						.requestAdSuccess(null, getRation().type);
				
				startStaleDatedTimer();

			}
			// Dropping the listener means it hears one outcome only; a later failure, such as a
			// playback error, takes the else branch instead.
			adsMogoCoreListener = null;
		} else {
			if (!success) {
				if (interstitialCount != null) {
					interstitialCount.setImpList(null);
					interstitialCount.setClickList(null);
				}
				coreSendInterstitialEnd();
			}
		}
	}
    
    /**
     * The nid and type are captured here, before any request can change ration.type.
     */
    public MobileS2sVideoAdapter(MobileConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
        
		// 保存原始平台id和类型
		rationNid = ration.nid;
		rationType = ration.type;

		L.d("Acme SDK", "start MobileS2sVideoAdapter");
    }
    /**
     * The nine slots are filled in order: second domain, third domain, API version, appId, type,
     * imei, anid, mac and uuid.
     */
    private final static String REQUEST_URL_FOMART = "http://api2.%s%s/ad/%s/%s/%s?imei=%s&anid=%s&mac=%s&uuid=%s";

    /**
     * 请求s2s广告的时候裸传appid，type，imei，anid，mac，uuid
     *
     * @return 请求地址，出错时为 null
     */
    final String buildRequestUrl() {
        // Returns null if anything in the formatting step throws; the device ids are read first
        // and outside the try.
        String requestUrl = null;
        String imei = GetUserInfo.getImei(activity);
        String anid = GetUserInfo.getAndroidId(activity);
        String mac = GetUserInfo.getIDByMAC(activity);
        // The colons are stripped only for the URL, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        // The signature in postRequest uses the unstripped value read in buildPostParams.
        mac = mac.replace(":", "");
        String uuid = GetUserInfo.getDeviceID(activity);

        // The same appId is read again by postRequest for the signature, so this call has to come
        // before postRequest, as it does in S2sRequestTask.
        appId = adsMogoConfigInterfaceReference.get().getMobileConfigCenter().getAppid();
        
        // Taken from the ration at call time; before any reply this is the original type, for
        // example 40 gives "40".
        String type = getRation().type + "";

        try {
            // The same "340" is hashed into the Signature header in postRequest, so the two must
            // change together.
            String apiVersion = "340";
            String secondDomain = MobileRequestDomain.getSecondDomain();
            // pickThirdDomain may write its choice to the ration, so later requests reuse the same
            // domain.
            String thirdDomain = pickThirdDomain();
            requestUrl =
                    String.format(REQUEST_URL_FOMART, secondDomain, thirdDomain, apiVersion, appId, type, imei, anid, mac, uuid);
        } catch (Exception e) {
        	
        	L.e("Acme SDK", "getRequestUtl err:" + e);
        }

        return requestUrl;
    }

    /**
     * 处理广告点击，按落地页类型打开链接
     */
    static void openClickLink(MobileS2sVideoAdapter adapter, String link) {
        // Any failure along the reference chain leaves activity null, and the method then returns
        // without opening anything or counting a click.
        Activity activity = null;
        try {
            activity = adapter.adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }

        // Nothing happens for an empty link or before a reply has been parsed into adInfo.
        if (activity == null || adapter.adInfo == null || TextUtils.isEmpty(link)) {
            return;
        }

        // The parsed Uri serves the mail, SMS, dial and view branches; other branches pass the raw
        // link on.
        Uri uri = Uri.parse(link);
        List<String> browserList = adapter.adsMogoConfigInterfaceReference.get().getMobileConfigCenter()
                .adsMogoConfigDataList.getCurConfigData().getBrowserList();
        // Each la_type branch below decides when the click is counted. Mail, SMS, dial, the 7
        // branch and the audio/video branch count it even when starting the activity fails. Branch
        // 11 counts it before trying, and the default branch counts it only after a successful
        // start.
        int laType = adapter.adInfo.getLa_type();

        if (laType == 1) {
            // 邮件
            try {
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
            } catch (Exception e) {
                L.e("Acme SDK", "s2s Can't mailto:" + e);
            }
            adapter.sendInterstitialClickCount();
        } else if (laType == 2) {
            // 下载
            if (adapter.adInfo.getLat().trim().equals("0")) {
                MobileUtilTool.startUpdateService(adapter.adInfo.getPromptInstall(), link, adapter.adInfo.getTitle(),
                        activity, adapter.adInfo.getPkg(), adapter.adInfo.getIurl(), adapter.adInfo.getRurl(),
                        adapter.adInfo.getDurl(), browserList);
                adapter.sendInterstitialClickCount();
            } else {
                activity.getResources().getConfiguration();
                MobileInterstitialCore core = adapter.adsMogoInterstitialCoreReference.get();
                new ShowInfoDialog(activity, adapter.adInfo.getAppIcon(), adapter.adInfo.getTitle(),
                        adapter.adInfo.getApp_desc(), adapter.adInfo.getAppImage(), link,
                        adapter.adInfo.getPromptInstall(), adapter.adInfo.getPkg(), adapter.adInfo.getIurl(),
                        adapter.adInfo.getRurl(), adapter.adInfo.getDurl(), true,
                        adapter.adsMogoConfigInterfaceReference.get().getMobileConfigCenter().getPngSize(),
                        new ShowInfoDialogCallback(adapter, core), browserList).show();
            }
        } else if (laType == 3) {
            // 内置浏览器
            L.d("Acme SDK", "s2s La_type : 3");
            // Both registries must exist before the puts below. The adapter is stored in both
            // under its toString() key, which travels to MobileWebView in the "sendClickSingleton"
            // extra so that screen can find this adapter.
            ClickRegistry.ensureMap();
            ActivityClickRegistry.ensureMap();
            String adapterKey = adapter.toString();
            try {
                ActivityClickRegistry.getAdapterMap().put(adapterKey, adapter);
                ClickRegistry.getAdapterMap().put(adapterKey, adapter);
                Intent intent = new Intent(activity, MobileWebView.class);
                Bundle bundle = new Bundle();
                // The four download extras are added only when at least one of them is non-empty;
                // otherwise the web view gets only title, install prompt and link.
                if (!TextUtils.isEmpty(adapter.adInfo.getDurl()) || !TextUtils.isEmpty(adapter.adInfo.getIurl())
                        || !TextUtils.isEmpty(adapter.adInfo.getRurl()) || !TextUtils.isEmpty(adapter.adInfo.getPkg())) {
                    bundle.putString("durl", adapter.adInfo.getDurl());
                    bundle.putString("iurl", adapter.adInfo.getIurl());
                    bundle.putString("rurl", adapter.adInfo.getRurl());
                    bundle.putString("pkg", adapter.adInfo.getPkg());
                }
                bundle.putString("mogo_title", adapter.adInfo.getTitle());
                bundle.putInt("promptInstall", adapter.adInfo.getPromptInstall());
                bundle.putString("link", link);
                bundle.putString("sendClickSingleton", adapterKey);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                adapter.sendInterstitialClickCount();
            } catch (Exception e) {
                // If launching the in-app browser fails, the ClickRegistry entry is removed and
                // the link goes to AdapterFactory.openLink. The click is counted only if that
                // fallback does not throw.
                try {
                    ClickRegistry.getAdapterMap().remove(adapterKey);
                    AdapterFactory.openLink(activity, browserList, link);
                    adapter.sendInterstitialClickCount();
                } catch (Exception e1) {
                    L.e("Acme SDK", "s2s startActivity err:" + e1);
                }
            }
        } else if (laType == 4) {
            // 短信
            try {
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
            } catch (Exception e) {
                L.e("Acme SDK", "s2s Can't sms:" + e);
            }
            adapter.sendInterstitialClickCount();
        } else if (laType == 5) {
            // 电话
            try {
                // FLAG_ACTIVITY_NEW_TASK is added only on the dial intent; the other branches
                // start their intents plainly.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                L.e("Acme SDK", "s2s Can't call:" + e);
            }
            adapter.sendInterstitialClickCount();
        } else if (laType == 7) {
            try {
                AdapterFactory.openLink(activity, browserList, link);
            } catch (Exception e) {
                L.e("Acme SDK", "s2s startActivity err:" + e);
            }
            adapter.sendInterstitialClickCount();
        } else if (laType == 10) {
            // 音视频
            if (link.toLowerCase().endsWith(".mp3")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "audio/*");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    L.e("Acme SDK", "s2s startActivity err(mp3):" + e);
                }
            } else if (link.toLowerCase().endsWith(".mp4")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    L.e("Acme SDK", "s2s startActivity err(mp4):" + e);
                }
            } else {
                AdapterFactory.openLink(activity, browserList, link);
            }
            adapter.sendInterstitialClickCount();
        } else if (laType == 11) {
            // 打开应用
            adapter.sendInterstitialClickCount();
            try {
                // A link containing "://" is treated as a URI to view. Anything else starts the
                // launch intent for the ad's pkg; if no launch intent is found, startActivity
                // throws and the toast is shown.
                if (link.contains("://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(activity.getPackageManager()
                            .getLaunchIntentForPackage(adapter.adInfo.getPkg()));
                }
            } catch (Exception e) {
                L.w("Acme SDK", "onclick open activity err:" + e);
                Toast.makeText(activity, "\u6253\u5f00\u5e94\u7528\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Every la_type not handled above, including 6, 8 and 9, falls through to a plain
            // ACTION_VIEW of the link.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
                adapter.sendInterstitialClickCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the ration's cached third domain when it is non-empty; otherwise it picks one at
     * random and caches it on the ration. For example, with three domains and a random value of 7,
     * index 7 % 3 = 1 is used. Any exception, such as an empty table making the modulo divide by
     * zero, stores and returns "com".
     */
    private String pickThirdDomain() {
        String thirdDomain;

        try {
            if (getRation().thirdDomain != null && !getRation().thirdDomain.equals("")) {
                thirdDomain = getRation().thirdDomain;
            } else {
                Random random = new Random();
                ArrayList<String> domainTable = MobileRequestDomain.getThirdDomains();
                int index = Math.abs(random.nextInt()) % domainTable.size();

                getRation().thirdDomain = domainTable.get(index);
                thirdDomain = getRation().thirdDomain;
            }
        } catch (Exception e) {
            getRation().thirdDomain = "com";
            thirdDomain = getRation().thirdDomain ;
        }

        return thirdDomain;
    }

    /**
     * Both the connect and the read timeout use TIMEOUT_TIME. The body is returned only for status
     * 200; any other status, or any exception, returns null, which S2sRequestTask reports as a
     * failure.
     */
    final String postRequest(String url) {

        String requsetResult = null;
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);

        HttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpPost request = new HttpPost(url);
        request.setHeader("AuthKey", "mogo_sdk");

        // buildPostParams must run before the signature is computed, because it is the call that
        // sets appKey and macAddress.
        List<NameValuePair> nameValuePairs = buildPostParams();

        String apiVersion = "340";
        // The Signature is the MD5.MD5Encode digest of apiVersion, appId, ration type, appKey and
        // the colon-containing MAC, joined in that order with no separators.
        String signature =
                MD5.MD5Encode(apiVersion + appId + getRation().type + appKey + macAddress);
        request.setHeader("Signature", signature);

        try {
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                requsetResult = EntityUtils.toString(response.getEntity());
            } else {
            	
            	L.e("Acme SDK", "S2S StatusCode :" + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
        	
        	L.e("Acme SDK", "httpRequesGetHtml err:" + e);
        }
        return requsetResult;
    }

    
    /**
     * URL-encodes with UTF-8, so a model name "Pixel 5" becomes "Pixel+5". If the charset is
     * unsupported, the input is returned unchanged.
     */
    private static String urlEncode(String info) {

        try {
            return URLEncoder.encode(info, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return info;
        }
    }
    
    /**
     * Raw MAC as returned, with colons; sent as P12 and hashed into the signature.
     */
    private String macAddress;
    /**
     * Returns null when no activity is reachable. Otherwise it collects device, network, screen,
     * location and page-context values into form pairs, reading several values into adapter fields
     * as a side effect.
     */
    private ArrayList<NameValuePair> buildPostParams() {
        Activity activity = null;
        try {
        	activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        }catch(Exception e){
        	activity=null;
        }
        
        if (activity == null) {
            return null;
        }
        
        appKey = getRation().key;

        String appName = GetUserInfo.getApplicationName(activity);

        macAddress = GetUserInfo.getIDByMAC(activity);
        String IMEI = GetUserInfo.getImei(activity);
        String IMSI = GetUserInfo.getImsi(activity);
        
        String networkTypeStr = GetUserInfo.getS2sNetworkType(activity);
        // Keeps the first five characters, so "460001234567890" gives "46000"; an IMSI of five or
        // fewer characters is sent whole.
        String imsiPrefix = IMSI.length() > 5 ? IMSI.substring(0, 5) : IMSI;

        String phoneType = urlEncode(android.os.Build.MODEL);
        String sysVersion = "Android_" + android.os.Build.VERSION.RELEASE;

        // Sent as the "adsize" pair with the fixed value "11".
        int adSize = 11;
        
        // Index 0 is taken as width and index 1 as height; with fewer than two entries both stay
        // empty, and P20 and P21 are left out below.
        int[] physicpPramas = MobileScreenCalc.getWidthAndHeight(activity);
        String screenHeight="";
        String screenWidth="";
        
        if(physicpPramas.length>1){
        	screenHeight=physicpPramas[1]+"";
        	screenWidth=physicpPramas[0]+"";
        }
        
        String longitudeAndLatitude = adsMogoConfigInterfaceReference.get().getMobileConfigCenter().getLatitudeAndlongitude();
        String location = "";
        if(!TextUtils.isEmpty(longitudeAndLatitude)){
            // The stored pair is sent with its two parts swapped, so "116.3,39.9" becomes
            // "39.9,116.3". A value with no comma leaves location empty.
            String lonlat [] = longitudeAndLatitude.split(",");
            if(lonlat.length > 1) {
                location =  lonlat[1] + "," +lonlat[0];
            }
        }
        // The mapping is inverted: testmodel true is sent as "0", false as "1".
        String isTest = getRation().testmodel?"0":"1";
        String position ="8";
        String lang = GetUserInfo.getLanguage();
        String anid = GetUserInfo.getAndroidId(activity);
        String brd = urlEncode(android.os.Build.MANUFACTURER);
        
        String sd = GetUserInfo.IsCanUseSdCard()?"1":"0" ;
        String lac = GetUserInfo.getLac(activity);
        String cid = GetUserInfo.getCell(activity);
        String density= screenDensity+"";
        String bundle = GetUserInfo.getPackageName(activity);
        isHorizontal = MobileScreenCalc.getScreenIsHorizontal(activity);
        String orientation = isHorizontal?"2":"1";
        String cpaState = MobileUtil.cpaServiceState;
        
        // Tablets are sent as "2" and other devices as "1".
        String deviceType = GetUserInfo.isTabletDevice(activity)?"2":"1";
        
        String connectWifis = GetUserInfo.getConnectWifis(activity);
        
        L.d("Acme SDK", "s2s video P39: "+connectWifis);

        // Page context comes from static MobileContent fields shared across the app, not from this
        // adapter.
        String  title = MobileContent.title;
        String  cat =  MobileContent.cat;
        String  url = MobileContent.url;
        String  keywords = MobileContent.keywords;
        
        L.d("Acme SDK", "s2s video P40: "+title);
        L.d("Acme SDK", "s2s video P41: "+cat);
        L.d("Acme SDK", "s2s video P42: "+url);
        L.d("Acme SDK", "s2s video P43: "+keywords);
        
        // The keys follow the server's numbering and skip some numbers. Only P19, P20 and P21 are
        // conditional; the rest are always present, even when their value is empty.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("P01", appKey));
        params.add(new BasicNameValuePair("P02", "0"));
        params.add(new BasicNameValuePair("P03", "0"));
        params.add(new BasicNameValuePair("P04", "2"));
        params.add(new BasicNameValuePair("P05", appName)); // 应用名

        params.add(new BasicNameValuePair("P11", userAgent));// User-Agent
        params.add(new BasicNameValuePair("P12", macAddress));// macAddress
        params.add(new BasicNameValuePair("P13", IMEI));// IMEI
        params.add(new BasicNameValuePair("P14", IMSI));// IMSI
        params.add(new BasicNameValuePair("P16", networkTypeStr));// 网络接入方式
        params.add(new BasicNameValuePair("P17", imsiPrefix));// imsiPrefix
        params.add(new BasicNameValuePair("P18", phoneType));// 手机类型
        if (!TextUtils.isEmpty(sysVersion)) {
            params.add(new BasicNameValuePair("P19", sysVersion));// 系统版本
        }
        if (!TextUtils.isEmpty(screenHeight)) {
            params.add(new BasicNameValuePair("P20", screenHeight));// 屏幕高
        }
        if (!TextUtils.isEmpty(screenWidth)) {
            params.add(new BasicNameValuePair("P21", screenWidth));// 屏幕宽
        }
        params.add(new BasicNameValuePair("P22", location));// location
        params.add(new BasicNameValuePair("P23", isTest));// 仅测试使用
        params.add(new BasicNameValuePair("P24",lang));// lang
        params.add(new BasicNameValuePair("P25",anid));//anid
        params.add(new BasicNameValuePair("P26",brd));//brd
        params.add(new BasicNameValuePair("P27",sd));//sd
        params.add(new BasicNameValuePair("P28",lac));//lac_no
        params.add(new BasicNameValuePair("P29",cid));//cid
        params.add(new BasicNameValuePair("P30",density));//density
        params.add(new BasicNameValuePair("P31",bundle));//bundle
        params.add(new BasicNameValuePair("P32",orientation));//orientation
        params.add(new BasicNameValuePair("P33",position));//position
        params.add(new BasicNameValuePair("P35",cpaState));//cpastatus
        params.add(new BasicNameValuePair("P37",deviceType));//deviceType
        params.add(new BasicNameValuePair("P39",connectWifis));//connectWifis
        params.add(new BasicNameValuePair("P40",title));//title
        params.add(new BasicNameValuePair("P41",cat));//cat
        params.add(new BasicNameValuePair("P42",url));//url
        params.add(new BasicNameValuePair("P43",keywords));//keywords

        params.add(new BasicNameValuePair("adsize", adSize + ""));// 尺寸标识
        
        String utdid = GetUserInfo.getUtdid(activity);
        
        params.add(new BasicNameValuePair("utdid",utdid));//utdid


        return params;
    }

    /**
     * Walks the XML reply with a pull parser. Tags are recorded only after a MogoADJson start tag
     * has created the result, so anything before it is ignored, and a reply without that tag
     * returns null. A non-numeric status, pit, type, adsize or la_type makes Integer.parseInt
     * throw out of this method; S2sRequestTask reports that as a failure.
     */
    public final S2sVideoAdInfo handleClick(String respString) throws IOException, XmlPullParserException
    {
    	L.v("Acme SDK", "s2s parseS2sXml:"+respString);
    	XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		ByteArrayInputStream inputStream = new ByteArrayInputStream(respString.getBytes());
		parser.setInput(inputStream, "UTF-8");
        int eventCode = parser.getEventType();
        S2sVideoAdInfo result=null;
        // Tells which list the next url tags belong to. It is set by the images, imp_url and
        // clk_url tags, and url tags seen while it is still -1 are dropped. For example, imp_url
        // with urls a and b followed by clk_url with url c gives an impression list [a, b] and a
        // click list [c].
        int urlType=-1;
        L.i("Acme SDK", "PullParseXML start");
        String nodeName;
        while (eventCode != XmlPullParser.END_DOCUMENT)
        {
            nodeName = parser.getName();
            switch (eventCode)
            {
                case XmlPullParser.START_TAG:
                    if ("MogoADJson".equals(nodeName))
                    {
                    	result = new S2sVideoAdInfo();
                    }
                    else if ("status".equals(nodeName) && result!=null)
                    {
                    	result.setStatus(Integer.parseInt(parser.nextText()));
                    }
                    else if ("title".equals(nodeName) && result!=null)
                    {
                    	result.setTitle(parser.nextText());
                    }
                    else if ("lat".equals(nodeName) && result!=null)
                    {
                    	result.setLat(parser.nextText());
                    }
                    else if ("package".equals(nodeName) && result!=null) 
                    {
                    	result.setPn(parser.nextText());
                    }
                    else if ("icon".equals(nodeName) && result!=null)
                    {
                    	result.setAppIcon(parser.nextText());
                    }
                    else if ("des".equals(nodeName) && result!=null)
                    {
                    	result.setApp_desc(parser.nextText());
                    }
                    else if ("images".equals(nodeName) && result!=null)
                    {
                    	// The images tag also installs a fresh empty list, so its url children
                    	// append to that list rather than to one left over from earlier.
                    	urlType=APP_IMAGE;
                    	result.setAppImage(new ArrayList<String>());
                    }
                    else if ("pit".equals(nodeName) && result!=null)
                    {
                    	result.setPromptInstall(Integer.parseInt(parser.nextText()));
                    }
                    else if ("durl".equals(nodeName) && result!=null)
                    {
                    	result.setDurl(parser.nextText());
                    }
                    else if ("iurl".equals(nodeName) && result!=null)
                    {
                    	result.setIurl(parser.nextText());
                    }
                    else if ("rurl".equals(nodeName) && result!=null)
                    {
                    	result.setRurl(parser.nextText());
                    }
                    else if ("pkg".equals(nodeName) && result!=null)
                    {
                    	result.setPkg(parser.nextText());
                    }
                    else if ("type".equals(nodeName) && result!=null)
                    {
                    	result.setType(Integer.parseInt(parser.nextText()));
                    	// The reply's type replaces the ration's type;
                    	// sendInterstitialRequestResult restores the original if the request later
                    	// fails.
                    	getRation().type = result.getType();
                    }
                    else if ("adsize".equals(nodeName) && result!=null)
                    {
                    	result.setAdSize(Integer.parseInt(parser.nextText()));
                    }
                    else if ("reward".equals(nodeName) && result!=null)
                    {
                    	// Unlike the other numeric tags, a bad reward value is swallowed and the
                    	// reward keeps its default.
                    	try{
                    		result.setReward(Double.parseDouble(parser.nextText()));
                    	}catch(Exception e){
                    	}
                    }
                    else if ("la_type".equals(nodeName) && result!=null)
                    {
                    	result.setLa_type(Integer.parseInt(parser.nextText()));
                    }
                    else if ("imp_url".equals(nodeName) && result!=null)
                    {
                    	urlType=IMP_List;
                    }
                    else if ("clk_url".equals(nodeName) && result!=null)
                    {
                    	urlType=CLK_LIST;
                    }
                    else if ("boot_html_url".equals(nodeName) && result!=null)
                    {
                    	result.setBootHtmlUrl(parser.nextText());
                    }
                    else if ("ad_boot_html".equals(nodeName) && result!=null)
                    {
                    	result.setAdBootHtml(parser.nextText());
                    }
                    else if ("url".equals(nodeName) && result!=null)
                    {
                    	switch (urlType)
                    	{
            				case IMP_List:
            					if(result.getImp_url()==null)
            					{
            						ArrayList<String> impList =new ArrayList<String>();
            						impList.add(parser.nextText());
            						result.setImp_url(impList);
            					}
            					else
            					{
            						result.getImp_url().add(parser.nextText());
            					}
            					break;
            				case CLK_LIST:
            					if(result.getClk_url()==null)
            					{
            						ArrayList<String> clkList =new ArrayList<String>();
            						clkList.add(parser.nextText());
            						result.setClk_url(clkList);
            					}
            					else
            					{
            						result.getClk_url().add(parser.nextText());
            					}
                    			break;
            				case APP_IMAGE:
            					if(result.getAppImage()==null)
            					{
            						List<String> appImgList =new ArrayList<String>();
            						appImgList.add(parser.nextText());
            						result.setAppImage(appImgList);
            					}
            					else
            					{
            						result.getAppImage().add(parser.nextText());
            					}
                    			break;
            				default:
            					break;
            			}
                    }
                    break;
            }
            eventCode = parser.next();
        }

        L.i("Acme SDK", "PullParseXML end");
        
        // The parsed click and impression lists are handed to interstitialCount for reporting. A
        // failure here, for example a null interstitialCount, is only logged, and the parsed
        // result is still returned.
        if(result!=null){
			try{
				if(result.getClk_url()!= null)
				{
					interstitialCount.setClickList(result.getClk_url());
				}
				if(result.getImp_url()!=null)
				{
					interstitialCount.setImpList(result.getImp_url());
				}
			}catch(Exception e){
				e.printStackTrace();
				L.e("Acme SDK", "s2sEntity adid e:" +e);
			}
        }
        
		return result;
    }

    /**
     * Markers for urlType; they only need to differ from each other and from the initial -1.
     */
    private final static int IMP_List = 0;
    private final static int CLK_LIST = 1;
    private final static int APP_IMAGE = 4;

	/**
	 * Runs when playback ends. It stops both timers and clears the request-succeeded flag, so the
	 * same ad is not offered again. The impression work runs once per adapter, guarded by
	 * impReportd.
	 */
	protected final void onVideoPlayed(String ve, String vt) {
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		setRequestSucceed(false);

		if (impReportd)
			return;

		impReportd = true;
		List<String> impList = interstitialCount.getImpList();
		if (impList != null && impList.size() > 0) {
			List<String> ret = new ArrayList<String>();
			for (int i = 0; i < impList.size(); i++) {
				String imp = impList.get(i);

				// The two bracketed placeholders in each impression URL are replaced with the end
				// state and play time. For example, with vt "15", a URL ending in the vt
				// placeholder ends in "15". URLs without placeholders are copied unchanged.
				if (imp.contains("[mogo_ve]"))
					imp = imp.replace("[mogo_ve]", ve);

				if (imp.contains("[mogo_vt]"))
					imp = imp.replace("[mogo_vt]", vt);

				ret.add(imp);

			}
			interstitialCount.setImpList(ret);
		}

		MobileInterstitialCore cr = adsMogoInterstitialCoreReference.get();

		if (cr != null) {
			Ration ration = getRation();
			ration.isS2sVideo = true;
			// The ration is marked as an s2s video and given the end state and play time before
			// the core is told the show succeeded. ve must be numeric, or parseInt throws here.
			ration.ve=Integer.parseInt(ve);
			ration.videoplaytime=vt;
			cr.onInterstitialShowSucceed(getRation());
		}

	}
	
	/**
	 * Once true it is never reset in this class, so a second end callback on the same adapter
	 * reports nothing.
	 */
	private boolean impReportd = false;
	
	/**
	 * Entry point for a request. With no config interface it fails at once. With no activity it
	 * returns without starting the timer or reporting any result.
	 */
	@Override
	public void handle() {
		L.d("Acme SDK", "S2S Video handle");
		
		try{
			configInterface = adsMogoConfigInterfaceReference.get();
			if(configInterface==null){
				sendInterstitialRequestResult(false);
				return;
			}
		}catch(Exception e){
			L.e("Acme SDK", " s2sVideo extra is null:" + e);
		}   
		
		WeakReference<Activity> weaf = adsMogoConfigInterfaceReference.get().getActivityReference();
		if(weaf!=null){
			activity = weaf.get();
			if(activity!=null){
				//获取设备密度
				screenDensity =MobileScreenCalc.getDensity(adsMogoConfigInterfaceReference.get().getActivityReference().get());
				//开始计时
				startTimer(TIMEOUT_TIME + 15000);

				try {
					Context activity1= adsMogoConfigInterfaceReference.get().getActivityReference().get();
					// The user-agent is read here, before the request thread starts, because
					// buildPostParams sends it as P11. If WebView creation fails, it stays empty
					// and the request still goes ahead.
					WebView wv = new WebView(activity1);
					userAgent = wv.getSettings().getUserAgentString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Network, parsing and player-view creation all run on this thread; only a
					// failure to start the thread is reported from here.
					new Thread(new S2sRequestTask()).start();
				} catch (Exception e) {
					e.printStackTrace();
					sendInterstitialRequestResult(false);
				}
			}
			
		}
	}

	@Override
	public void clearCache() {
		super.clearCache();
	}

	@Override
	public void requestTimeOut() {

		L.e("Acme SDK", "s2s time out");
		// A timeout is handled like any failed request: it restores the ration, clears the
		// tracking lists and notifies the listener or the core.
		sendInterstitialRequestResult(false);
	}

	@Override
	public void finish() {
		
	}
	
	@Override
	public void startVideo() {
		
		L.d("Acme SDK", "S2S Video startVideo");
		
		
		// Uses configInterface cached by handle(). It returns quietly when the activity is gone or
		// already finishing.
		WeakReference<Activity> weaf = configInterface.getActivityReference();
		if(weaf==null){
			return;
		}
		Activity act = weaf.get();
		
		if(act==null||act.isFinishing()){
			return;
		}
		
		super.startVideo();
		
		// Checked again after super.startVideo, so nothing is played if the activity began
		// finishing in between.
		if (act.isFinishing())
			return;
		
		// The controller is a shared instance, and each call replaces its view and listeners, so
		// callbacks reach only the adapter that started playback last.
		VideoPlayerController controller = VideoPlayerController.getInstance();
		controller.setPlayerView(videoPlayerView);
		controller.setStartListener(new VideoStartListener(this));
		controller.setEndListener(new VideoEndListener(this));
		controller.setErrorListener(new VideoErrorListener2(this));

		// Inline boot markup is preferred when it is non-blank; otherwise the boot URL is played.
		// The last argument is true for the URL and false for the markup.
		if (adInfo.getAdBootHtml() == null
				|| adInfo.getAdBootHtml().trim().equals("")) {
			controller.play(act, videoPlayerView.getContainer(), adInfo.getBootHtmlUrl(),true);
		} else {
			controller.play(act, videoPlayerView.getContainer(), adInfo.getAdBootHtml(),false);
		}
	}
	
    /**
     * Runs the request on a background thread: build the URL, post, parse, check status, create
     * the player view, then report success. Every early exit and every exception reports failure
     * instead.
     */
    private class S2sRequestTask implements Runnable
    {
    	 @Override
    	public void run() {

    		try {
                String url = buildRequestUrl();
    			
    			String s2sVideoHtml = postRequest(url);
    			
    			L.v("Acme SDK", "请求S2S Video广告成功:");
    			
    			// A null body covers non-200 replies and network errors from postRequest.
    			if(s2sVideoHtml==null){
    				sendInterstitialRequestResult(false);
    				return;
    			}
				adInfo = handleClick(s2sVideoHtml);
				
				L.v("Acme SDK", "s2s video entity:"+adInfo);
				
				// A reply with no MogoADJson element, or a status of 0, counts as no ad.
				if (adInfo==null||adInfo.getStatus() == 0) {
					sendInterstitialRequestResult(false);
					return;
				}
				
				Activity activity = null;
                try {
                    activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
                } catch (Exception e) {
                    activity = null;
                    L.e("Acme SDK", e.getMessage()+"");
                    sendInterstitialRequestResult(false);
                    return;
                }
                
                // The player view is created before success is reported, because startVideo uses
                // it as soon as the core acts on that success.
                videoPlayerView = new VideoPlayerView(activity);
                videoPlayerView.setBackgroundColor(Color.TRANSPARENT);
    			
    			sendInterstitialRequestResult(true);
    			
			} catch (Exception e) {
				
				L.e("Acme SDK", e+"");
				
				sendInterstitialRequestResult(false);
			}
    	}
    	
    }

    /** The app-info dialog: a download counts the click. */
    static final class ShowInfoDialogCallback extends AdCallbacks {
        /**
         * Only the adapter is kept; the core passed to the constructor is not stored.
         */
        final MobileS2sVideoAdapter adapter;

        ShowInfoDialogCallback(MobileS2sVideoAdapter adapter, MobileInterstitialCore core) {
            this.adapter = adapter;
        }

        @Override
        public void onDownload() {
            adapter.sendInterstitialClickCount();
        }
    }

    /** The video began: the ad is in use, so it no longer goes stale. */
    static final class VideoStartListener implements VideoPlayerController.StartListener {
        final MobileS2sVideoAdapter adapter;

        VideoStartListener(MobileS2sVideoAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onVideoStart() {
            // Only the stale-dated timer needs stopping here; the request timer was already
            // stopped when success was reported.
            adapter.shoutdownStaleDatedTimer();
        }
    }

    /**
     * The video ended with its end state and play time: the impression is reported with them, the
     * reward is handed over, and the video closes.
     */
    static final class VideoEndListener implements VideoPlayerController.EndListener {
        final MobileS2sVideoAdapter adapter;

        VideoEndListener(MobileS2sVideoAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onVideoEnd(String ve, String vt) {
            // The impression is handled first, so the placeholders are filled and the core is told
            // of the show before the reward goes out and the close is sent. A reward that failed
            // to parse goes out as its default value.
            adapter.onVideoPlayed(ve, vt);
            adapter.sendVideoReward(adapter.adInfo.getReward());
            adapter.sendInterstitialCloseed(false);
        }
    }

    /**
     * A playback error goes through the same path as a failed request.
     */
    static final class VideoErrorListener2 implements VideoPlayerController.ErrorListener {
        final MobileS2sVideoAdapter adapter;

        VideoErrorListener2(MobileS2sVideoAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onVideoError() {
            // The tracking lists are cleared and the saved nid and type restored; since the
            // listener was dropped on success, this ends the interstitial through the core.
            adapter.sendInterstitialRequestResult(false);
        }
    }
}
