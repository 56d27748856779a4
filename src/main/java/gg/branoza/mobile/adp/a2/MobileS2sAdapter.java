/*
 * Serves one ad slot for a banner or a splash from a server-to-server ad request. handle()
 * collects the activity, configuration, banner position, screen density and user agent. It then
 * starts AdRequestTask on a background thread, which posts device parameters to a URL built from
 * the request domains and parses the XML reply into adEntity. For a banner, the reply's tracking
 * scripts load first. AdNetworkManager then tries the networks the reply lists, one at a time, and
 * falls back to a WebView built on the handler thread. Every load result passes through
 * onAdResult, handleResult and notifyAdResult to the core listener, which is cleared after its
 * first call; clicks are dispatched by landing type in handleClick.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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

import gg.branoza.mobile.adp.AdapterFactory;
import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.JsCountWebView;
import gg.branoza.mobile.av.EndOnlyAnimationListener;
import gg.branoza.mobile.av.MobileLayout;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.av.ShowInfoDialog;
import gg.branoza.mobile.av.SplashAdView;
import gg.branoza.mobile.controller.ActivityClickRegistry;
import gg.branoza.mobile.controller.AdsCountReportTask;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.controller.listener.MobileCoreListener;
import gg.branoza.mobile.encryption.EtmobBase64;
import gg.branoza.mobile.encryption.MD5;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.model.obj.S2sVideoAdInfo;
import gg.branoza.mobile.mriad.view.MobileRMWebView;
import gg.branoza.mobile.splash.MobileSplashCore;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.MobileContent;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.MobileType;
import gg.branoza.mobile.util.MobileUtil;
import gg.branoza.mobile.util.MobileUtilTool;
import gg.branoza.mobile.util.RepeatCheck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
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

public class MobileS2sAdapter extends MobileAdapter {
	/**
	 * Starts as the ration's nid and never changes afterwards; failure results are recorded under
	 * this value and rationType, not under the possibly rewritten ration fields.
	 */
	private String nid;
	/**
	 * Keeps the ration type from construction, while parseS2sXml overwrites getRation().type with
	 * the reply's type; the splash preferences file name and failure bookkeeping depend on this
	 * original value.
	 */
	int rationType;
	MobileConfigCenter configCenter;
	/**
	 * Created lazily by showSdkAd the first time the reply lists networks, and dropped by
	 * clearCache.
	 */
	AdNetworkManager networkManager;
	/**
	 * A clone of the reply's network list, consumed from the front one entry per showSdkAd call,
	 * so the parsed list itself stays intact.
	 */
	ArrayList<Ration> pendingNetworks;
	Activity activity;
	public WebView webView;
	RelativeLayout adContainer;
	MobileConfigInterface configInterface;
	private String userAgent;
	double density;
	/**
	 * Stays -1 until showWebAd sets it. At 0 the page-finished callback reports success; at 1
	 * success waits until the page navigates to a URL containing the load action.
	 */
	int jsCountFlag;
	int unusedCounter;
	/**
	 * Set true for this adapter's own ad and false when a listed network's adapter supplied the ad
	 * (handleResult stores !api2s); click() and notifyAdResult branch on it.
	 */
	boolean adHidden;
	/**
	 * Script bodies from loadTrackingJs, each run as a javascript: URL by sendHandshakeJs before
	 * the init script.
	 */
	public List<String> jsCommands;
	/**
	 * One-shot guard: sendWakeUrls fires the reply's wake URLs at most once per adapter.
	 */
	private boolean wakeUrlsSent;
	/**
	 * Nine placeholders, filled in order by getRequestUrl: second domain, third domain, a fixed
	 * code, app id, ration type, IMEI, Android id, MAC without colons and device id.
	 */
	private String apiUrlFormat;
	/**
	 * Written by AdRequestTask on its background thread and read later by UI callbacks, so code
	 * reached before the request finishes sees null.
	 */
	S2sVideoAdInfo adEntity;
	boolean unusedFlagTwo;
	String domainFormat;
	/**
	 * 点击链接地址
	 */
	String clickUrlFormat;
	/**
	 * Makes sure ClickCountThread starts at most once, even when the overlay is toggled
	 * repeatedly.
	 */
	boolean jsCountSent;
	SplashAdView splashBrowser;

	/**
	 * "2" when the screen is horizontal and "1" otherwise; set in buildPostParams and sent as P32.
	 */
	String screenOrientation;
	/**
	 * Set only in handle() when getAdSize() is 3; buildPostParams sends these as the requested
	 * width and height.
	 */
	private int dpWidth;
	private int dpHeight;
	/**
	 * Pixel size of the ad from the reply's "wh" field, set by showApiAd; the web view, the
	 * two-click container and the overlay all use it.
	 */
	double adWidthPx;
	double adHeightPx;
	String cachedKey;
	/**
	 * Filled by buildPostParams with the raw MAC; the request signature and ClickCountThread read
	 * it afterwards, so a post must happen before either.
	 */
	private String macAddress;
	/**
	 * Filled by getRequestUrl, which must run before postS2sRequest builds its signature.
	 */
	private String appId;
	/**
	 * Copied from the ration key by buildPostParams; it is sent as P01 and is part of the
	 * signature.
	 */
	private String rationKey;

	/**
	 * The last touch position on the ad view, -1 until the first touch; toggleClickOverlay reports
	 * it when the overlay opens.
	 */
	float touchX;
	float touchY;
	/**
	 * The left and top of the core layout's visible rectangle on screen, measured in handle() and
	 * sent together as P36.
	 */
	private int bannerX;
	private int bannerY;
	/**
	 * The second-click button and its dimmed layer, built once by toggleClickOverlay inside
	 * adContainer and reused on every later toggle.
	 */
	WebView overlayWebView;
	RelativeLayout overlayLayout;
	/**
	 * Created on first use and kept, so the slide distance is fixed by the button width measured
	 * at that moment.
	 */
	TranslateAnimation showAnimation;
	TranslateAnimation hideAnimation;

	public MobileS2sAdapter(MobileConfigInterface cfg, Ration ration) {
		super(cfg, ration);
		nid = "";
		rationType = 0;
		userAgent = "";
		jsCountFlag = -1;
		unusedCounter = 0;
		adHidden = true;
		jsCommands = null;
		apiUrlFormat = "http://api2.%s%s/ad/%s/%s/%s?imei=%s&anid=%s&mac=%s&uuid=%s";
		domainFormat = "%s://%s.%s.com";
		jsCountSent = false;
		clickUrlFormat = "/pclk/%s/%s/%s/%s?cp=%s&imei=%s&anid=%s&mac=%s&uuid=%s&utdid=%s";
		touchX = -1;
		touchY = -1;
		unusedFlagTwo = false;
		bannerX = 0;
		bannerY = 0;
		// The constructor's defaults for nid and rationType are replaced here by the ration's own
		// values.
		nid = ration.nid;
		rationType = ration.type;
		L.d("AdsMOGO SDK", "start MobileS2sAdapter");
	}

	/**
	 * 读取返回xml中的pn和opt
	 * 
	 * @param is
	 *            xml数据流
	 * @param pnKey
	 *            pn的标签名
	 * @param optKey
	 *            opt的标签名
	 */
	private PnOptInfo parseAdInfo(InputStream is, String pnKey, String optKey) {
		// Any parse or stream error returns null, the same as a document without the root element,
		// so callers treat both as "no pn/opt".
		try {
			PnOptInfo pnOpt = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xr = factory.newPullParser();
			xr.setInput(is, "UTF-8");
			int eventCode = xr.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				String tagName = xr.getName();
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					// The holder is only created at the root element, so pn or opt tags appearing
					// before it are ignored and the method returns null.
					if ("MogoADJson".equals(tagName)) {
						pnOpt = new PnOptInfo();
					} else if (pnKey.equals(tagName) && pnOpt != null) {
						// nextText() moves the parser to the matching end tag, so the following
						// next() continues after this element.
						pnOpt.setPn(xr.nextText());
					} else if (optKey.equals(tagName) && pnOpt != null) {
						pnOpt.setOpt(xr.nextText());
					}
					break;
				default:
					break;
				}
				eventCode = xr.next();
			}
			return pnOpt;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 将map转换为json格式数据
	 * */
	private static String mapToJson(HashMap<String, String> map) {
		// Returns null for a null map or when the JSON conversion throws; each map value becomes a
		// JSON string property.
		if (map != null) {
			try {
				JSONObject obj;
				obj = new JSONObject(map);
				return obj.toString();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 显示或隐藏二次点击打开的按钮层
	 */
	private void toggleClickOverlay(int x, int y) {
		// Does nothing until handleResult has wrapped a two-click ad in adContainer, so taps on
		// other ads never reach the overlay code.
		if (adContainer != null) {
			// The overlay is built once, on the first tap, and reused afterwards; the x and y
			// given here stay in its touch listener for the rest of its life.
			if (overlayLayout == null || overlayWebView == null) {
				overlayLayout = null;
				overlayLayout = new RelativeLayout(activity);
				overlayLayout.setBackgroundColor(Color.parseColor("#80000000"));
				overlayLayout.setVisibility(View.GONE);
				overlayWebView = null;
				overlayWebView = new WebView(activity);
				overlayWebView.setBackgroundColor(2);
				InputStream is;
				// A PNG size of 3 selects the larger button image, otherwise the smaller one; each
				// is looked up on the classpath first and then in the app's assets.
				if (configCenter.getPngSize() == 3) {
					is = getClass().getResourceAsStream(
							"/gg/branoza/mobile/assets/tow_click_open_webview_btn_640.gif");
					if (is == null) {
						is = MobileUtilTool.openAssetStream(activity, "tow_click_open_webview_btn_640.gif");
					}
				} else {
					is = getClass().getResourceAsStream(
							"/gg/branoza/mobile/assets/tow_click_open_webview_btn_320.gif");
					if (is == null) {
						is = MobileUtilTool.openAssetStream(activity, "tow_click_open_webview_btn_320.gif");
					}
				}
				// Reads the stream byte by byte into memory; if reading fails, imageData stays
				// null and the failure is only printed.
				byte[] imageData = null;
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					while (true) {
						int read = is.read();
						if (read == -1) {
							break;
						}
						bos.write(read);
					}
					bos.flush();
					imageData = bos.toByteArray();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The button image is embedded as a base64 data URI in an img of 100 by 38, the
				// same size the button view is given below, so no network access is needed.
				String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} </style><img width='100' height='38' src=\"data:image/jpeg;base64,"
						+ EtmobBase64.encodeToString(imageData, Base64.DEFAULT) + "\" />";
				overlayWebView.loadDataWithBaseURL(null, html, "text/html", null, null);
				overlayWebView.setFocusable(true);
				overlayWebView.setOnTouchListener(new OverlayTouchListener(x, y));
				// The dimmed layer covers exactly the ad's area, centered in the container that
				// holds the ad.
				RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
						(int) adWidthPx, (int) adHeightPx);
				overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adContainer.addView(overlayLayout, overlayParams);
				// The 100 by 38 button is converted to pixels with the current density and pinned
				// to the layer's right edge, vertically centered.
				int buttonWidth = MobileScreenCalc.convertToScreenPixels(100, density);
				int buttonHeight = MobileScreenCalc.convertToScreenPixels(38, density);
				RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
						buttonWidth, buttonHeight);
				buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				buttonParams.setMargins(0, 0, 10, 0);
				overlayLayout.addView(overlayWebView, buttonParams);
			}
			// A value of 0 is View.VISIBLE: a visible overlay slides out and HideOverlayListener
			// hides it when the animation ends; otherwise it is shown and slides in.
			if (overlayLayout.getVisibility() == 0) {
				if (hideAnimation == null) {
					// Slides the button right by 30 dp plus its own width, which moves it fully
					// out past the right edge.
					hideAnimation = new TranslateAnimation(0.0F,
							MobileScreenCalc.convertToScreenPixels(30, density) + overlayWebView.getWidth(),
							0.0F, 0.0F);
					hideAnimation.setDuration(200L);
					hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
					hideAnimation.setAnimationListener(new HideOverlayListener());
				}
				overlayWebView.startAnimation(hideAnimation);
			} else {
				// Opening the overlay counts as the first click, so the touch position is reported
				// to the JS bridge with the marker "2".
				if (webView instanceof JsCountWebView) {
					((JsCountWebView) webView).bridge.reportTouch(touchX + "," + touchY,
							adEntity.getSid(), "" + adEntity.getType(), "2");
				}
				// The slot's close button is hidden while the overlay is up; HideOverlayListener
				// shows it again after the slide-out.
				configInterface.setCloseButtonVisibility(View.GONE);
				overlayLayout.setVisibility(View.VISIBLE);
				if (showAnimation == null) {
					showAnimation = new TranslateAnimation(MobileScreenCalc.convertToScreenPixels(30, density)
							+ overlayWebView.getWidth(), 0.0F, 0.0F, 0.0F);
					showAnimation.setDuration(200L);
					showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				}
				overlayWebView.startAnimation(showAnimation);
			}
			// The server-side first-click report runs only when JS counting is off, and only once
			// per adapter; a failure to start the thread is ignored but still sets the flag.
			if (!jsCountSent && !configCenter.getIsJsCount()) {
				try {
					new ClickCountThread(x, y).start();
				} catch (Exception e) {
				}
				jsCountSent = true;
			}
		}
	}

	/**
	 * post 方式请求网络
	 * 
	 * @param url
	 *            url地址
	 * @return String 请求的字符内容
	 */
	final String postS2sRequest(String url) {
		// Returns the response body only for HTTP 200; any other status or exception is logged and
		// null is returned.
		HttpClient client;
		HttpResponse httpResp;
		String retSrc = null;
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		client = new DefaultHttpClient(httpParams);
		HttpPost post = new HttpPost(url);
		post.setHeader("AuthKey", "mogo_sdk");
		// buildPostParams must run before the signature line, because it sets rationKey and
		// macAddress, which the signature reads.
		final ArrayList<NameValuePair> nameValuePairs = buildPostParams();
		// The signature hashes a fixed code, appId, the ration type, the ration key and the MAC,
		// in that order, so appId must already be set by getRequestUrl.
		post.setHeader("Signature", MD5
				.MD5Encode("340" + appId
						+ getRation().type + rationKey + macAddress));
		try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			httpResp = client.execute(post);
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				retSrc = EntityUtils.toString(httpResp.getEntity());
			} else {
				L.e(
						"AdsMOGO SDK",
						"S2S StatusCode :"
								+ httpResp.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "httpRequesGetHtml err:" + e);
		}

		return retSrc;
	}

	/**
	 * get标准的xml标签内容
	 * 
	 * @param LabelName
	 * 
	 * @return String
	 */
	private static String extractXmlTag(String LabelName, String webContent) {
		// Returns the text between the first opening and closing tag of LabelName. Example: for
		// "networks" and "<x><networks>A</networks></x>" the result is "<networks>A</networks>".
		// For "ad2" only the bare "A" is returned, and a missing tag gives "".
		String strRet = "";
		try {
			if (webContent.indexOf("<" + LabelName + ">") != -1) {
				String[] parts = webContent.split("<" + LabelName + ">");
				if (parts != null && parts.length > 1) {
					String[] innerParts = parts[1].split("</" + LabelName + ">");
					if (innerParts != null && innerParts.length > 0) {
						strRet = innerParts[0];
					}
				}
				webContent.replace(strRet, "").replace("<" + LabelName + "></" + LabelName + ">", "");
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", e.getMessage());
		}

		// An empty result stays empty, so callers that concatenate several extracted tags simply
		// add nothing for a missing one.
		if (!strRet.equals("") && !LabelName.equals("ad2")) {
			strRet = "<" + LabelName + ">" + strRet + "</" + LabelName + ">";
		}

		return strRet;
	}

	/**
	 * Called from the request thread when no listed network remains; it only computes the size and
	 * hands the view work to the handler.
	 */
	final void showApiAd() {
		L.i("AdsMOGO SDK", "s2sShowApiAd");
		startTimer();
		// Marks the result that follows as this adapter's own ad rather than a network's.
		adHidden = true;
		int w = 320;
		int h = 50;
		// "wh" is "width,height". For example, "300,250" gives 300 by 250 before the density
		// conversion; a missing value, a single number or any parse failure leaves 320 by 50.
		if (!TextUtils.isEmpty(adEntity.getWh())) {
			String[] arrWH = adEntity.getWh().split(",");
			if (arrWH.length > 1) {
				try {
					w = Integer.parseInt(arrWH[0]);
					h = Integer.parseInt(arrWH[1]);
				} catch (Exception e) {
					w = 320;
				}
			}
		}
		adWidthPx = MobileScreenCalc.convertToScreenPixels(w, density);
		adHeightPx = MobileScreenCalc.convertToScreenPixels(h, density);
		// WebView creation must happen on the handler's thread, so showWebAd is posted there;
		// without a handler nothing is shown and only the timer can end the request.
		if (configInterface != null) {
			Handler handler = configInterface.getHandler();
			if (handler != null) {
				handler.post(new ShowApiAdTask());
			}
		}
	}

	/**
	 * 按落地页类型处理广告点击
	 */
	private void handleClick(String url) {
		// The click is reported to the JS bridge before dispatching, whatever the landing type
		// turns out to be.
		if (adEntity != null && webView instanceof JsCountWebView) {
			((JsCountWebView) webView).bridge.reportClick(url, adEntity.getSid(), "" + adEntity.getType());
		}
		List<String> urlList = adsMogoConfigInterfaceReference.get().getMobileConfigCenter().adsMogoConfigDataList
				.getCurConfigData().getBrowserList();
		if (adEntity != null && activity != null) {
			int laType;
			// A download-extension ad (built from the alternate ad fields) uses the second landing
			// type.
			if (adEntity.isDownloadExtension()) {
				laType = adEntity.getLa_type2();
			} else {
				laType = adEntity.getLa_type();
			}
			// The URI stays empty when the link is blank or for type 11, which opens its own deep
			// link or package instead.
			Uri uri = Uri.parse("");
			if (!TextUtils.isEmpty(url) && laType != 11) {
				uri = Uri.parse(url);
			}
			// Type 1 hands the link to a SENDTO activity; the click is counted even when no
			// activity can handle it.
			if (laType == 1) {
				try {
					Intent intent = new Intent("android.intent.action.SENDTO", uri);
					activity.startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s Can't mailto:" + e);
				}
				if (webView != null && webView instanceof JsCountWebView) {
					((JsCountWebView) webView).bridge.reportOpenType(2);
				}
				countClick();
			} else if (laType == 2) {
				// A "lat" of "0" means a direct download, confirmed first when the slot asks for a
				// dialog; any other value opens the app-info dialog instead.
				if (adEntity.getLat().trim().equals("0")) {
					if (configInterface.getDownloadIsShowDialog()) {
						String title;
						String message;
						String okText;
						String cancelText;
						// The dialog texts are Chinese only when the configured country code is
						// "cn", ignoring case, and English otherwise.
						if (configCenter.getCountryCode().equalsIgnoreCase("cn")) {
							title = "提示";
							message = "确定要下载吗?";
							okText = "确认";
							cancelText = "取消";
						} else {
							title = "Message";
							message = "Are you sure you want to download?";
							okText = "OK";
							cancelText = "Cancel";
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(message).setTitle(title)
								.setPositiveButton(okText, new DownloadConfirmListener(url, urlList))
								.setNegativeButton(cancelText, new DownloadCancelListener());
						builder.create();
						builder.show();
						// With the confirm dialog, the click is counted only in
						// DownloadConfirmListener, while the download prompt is reported right
						// away.
						if (webView != null && webView instanceof JsCountWebView) {
							((JsCountWebView) webView).bridge.reportDownloadPrompt("", "" + getRation().type,
									adEntity.getTitle(), "" + adEntity.getPromptInstall());
						}
					} else {
						MobileUtilTool.startUpdateService(adEntity.getPromptInstall(), url, adEntity.getTitle(), activity,
								adEntity.getPkg(), adEntity.getIurl(), adEntity.getRurl(), adEntity.getDurl(), urlList);
						if (webView != null && webView instanceof JsCountWebView) {
							((JsCountWebView) webView).bridge.reportOpenType(2);
						}
						countClick();
					}
				} else {
					// Configuration orientation 2 is landscape and 1 is portrait; any other value
					// keeps the dialog in portrait layout.
					Configuration configuration = activity.getResources().getConfiguration();
					boolean landscape = false;
					int orientation = configuration.orientation;
					if (orientation == 2) {
						landscape = true;
					} else if (orientation == 1) {
						landscape = false;
					}
					if (webView != null && webView instanceof JsCountWebView) {
						((JsCountWebView) webView).bridge.reportOpenType(2);
					}
					new ShowInfoDialog(activity, adEntity.getAppIcon(), adEntity.getTitle(), adEntity.getApp_desc(),
							adEntity.getAppImage(), url, adEntity.getPromptInstall(), adEntity.getPkg(),
							adEntity.getIurl(), adEntity.getRurl(), adEntity.getDurl(), landscape,
							configCenter.getPngSize(), new InfoDialogCallback(), urlList).show();
					if (webView != null && webView instanceof JsCountWebView) {
						((JsCountWebView) webView).bridge.reportDownloadPrompt("", "" + getRation().type,
								adEntity.getTitle(), "" + adEntity.getPromptInstall());
					}
				}
			} else if (laType == 3) {
				if (webView != null && webView instanceof JsCountWebView) {
					((JsCountWebView) webView).bridge.reportOpenType(1);
				}
				L.d("AdsMOGO SDK", "s2s La_type : 3");
				// Type 3 opens the in-app browser activity. The adapter is registered in both maps
				// under its toString() key, which travels in the intent so the browser can find
				// this adapter again.
				ClickRegistry.ensureMap();
				ActivityClickRegistry.ensureMap();
				String registryKey = toString();
				try {
					ActivityClickRegistry.getAdapterMap().put(registryKey, this);
					ClickRegistry.getAdapterMap().put(registryKey, this);
					Intent intent = new Intent(activity, MobileWebView.class);
					Bundle bundle = new Bundle();
					// The download fields are only added when at least one of them is non-empty.
					if (!TextUtils.isEmpty(adEntity.getDurl()) || !TextUtils.isEmpty(adEntity.getIurl())
							|| !TextUtils.isEmpty(adEntity.getRurl()) || !TextUtils.isEmpty(adEntity.getPkg())) {
						bundle.putString("durl", adEntity.getDurl());
						bundle.putString("iurl", adEntity.getIurl());
						bundle.putString("rurl", adEntity.getRurl());
						bundle.putString("pkg", adEntity.getPkg());
					}
					bundle.putString("mogo_title", adEntity.getTitle());
					bundle.putInt("promptInstall", adEntity.getPromptInstall());
					bundle.putString("link", url);
					bundle.putString("sendClickSingleton", registryKey);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					countClick();
				} catch (Exception e) {
					// If the browser activity can't be started, the entry is removed from
					// ClickRegistry (not from ActivityClickRegistry) and the link is opened
					// externally instead.
					try {
						ClickRegistry.getAdapterMap().remove(registryKey);
						AdapterFactory.openLink(activity, urlList, url);
						if (webView != null && webView instanceof JsCountWebView) {
							((JsCountWebView) webView).bridge.reportOpenType(2);
						}
						countClick();
					} catch (Exception e1) {
						L.e("AdsMOGO SDK", "s2s startActivity err:" + e1);
					}
				}
			} else if (laType == 4) {
				try {
					Intent intent = new Intent("android.intent.action.SENDTO", uri);
					activity.startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s Can't sms:" + e);
				}
				if (webView != null && webView instanceof JsCountWebView) {
					((JsCountWebView) webView).bridge.reportOpenType(2);
				}
				countClick();
			} else if (laType == 5) {
				try {
					// Type 5 opens the dialer with the link as its URI, in a new task.
					Intent intent = new Intent("android.intent.action.DIAL", uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s Can't call:" + e);
				}
				if (webView != null && webView instanceof JsCountWebView) {
					((JsCountWebView) webView).bridge.reportOpenType(2);
				}
				countClick();
			} else if (laType == 7) {
				try {
					AdapterFactory.openLink(activity, urlList, url);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
				}
				if (webView != null && webView instanceof JsCountWebView) {
					((JsCountWebView) webView).bridge.reportOpenType(2);
				}
				countClick();
			} else if (laType == 10) {
				// Type 10 is picked by file ending: ".mp3" goes to an audio viewer, ".mp4" to a
				// video viewer, any other ending to the browser list; matching ignores case.
				if (url.toLowerCase().endsWith(".mp3")) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setDataAndType(uri, "audio/*");
						activity.startActivity(intent);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "s2s startActivity err(mp3):" + e);
					}
				} else if (url.toLowerCase().endsWith(".mp4")) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setDataAndType(uri, "video/*");
						activity.startActivity(intent);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "s2s startActivity err(mp4):" + e);
					}
				} else {
					AdapterFactory.openLink(activity, urlList, url);
				}
				if (webView != null && webView instanceof JsCountWebView) {
					((JsCountWebView) webView).bridge.reportOpenType(2);
				}
				countClick();
			} else if (laType == 11) {
				// For type 11 the click is counted before anything is opened. A deep link
				// containing "://" is viewed and the wake URLs are sent; without a scheme, the
				// package's launch activity is started; with no deep link at all, the plain link
				// is opened.
				if (webView != null && webView instanceof JsCountWebView) {
					((JsCountWebView) webView).bridge.reportOpenType(2);
				}
				countClick();
				try {
					if (adEntity != null && adEntity.getDeep_url() != null) {
						if (adEntity.getDeep_url().contains("://")) {
							try {
								Uri deepUri = Uri.parse(adEntity.getDeep_url());
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								intent.setData(deepUri);
								activity.startActivity(intent);
								sendWakeUrls();
							} catch (Exception e) {
								L.w("AdsMOGO SDK", "onclick deeplink err:" + e);
								AdapterFactory.openLink(activity, urlList, url);
							}
						} else {
							Intent launchIntent = activity.getPackageManager()
									.getLaunchIntentForPackage(adEntity.getPkg());
							activity.startActivity(launchIntent);
						}
					} else {
						AdapterFactory.openLink(activity, urlList, url);
					}
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "onclick open activity err:" + e);
					// Any failure to open, including a package with no launch intent, ends in a
					// short toast rather than an error.
					Toast.makeText(activity, "打开应用失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Any other landing type views the URI directly, and the click is counted only if
				// the activity starts.
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(uri);
					activity.startActivity(intent);
					countClick();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	final String getRequestUrl() {
		try {
			String IMEI = GetUserInfo.getImei(activity);
			String androidID = GetUserInfo.getAndroidId(activity);
			// Colons are removed from the MAC before it goes into the URL. appId is set here as a
			// side effect, which postS2sRequest relies on.
			String MAC = GetUserInfo.getIDByMAC(activity).replace(":", "");
			String UUID = GetUserInfo.getDeviceID(activity);
			appId = configCenter.getAppid();
			String type = getRation().type + "";
			return String.format(apiUrlFormat, MobileRequestDomain
					.getSecondDomain(), getThirdDomain(),
					"340", appId,
					type, IMEI, androidID, MAC, UUID
					);

		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getRequestUtl err:" + e);
		}
		// A null return reaches postS2sRequest, whose request then fails inside its try block, so
		// the result is null.
		return null;
	}

	/**
	 * Mogo UrlEncode
	 * */
	private static String urlEncode(String key) {
		try {
			key = URLEncoder.encode(key, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		// If encoding is unsupported, the key is returned unchanged.
		return key;
	}

	/**
	 * ThirdDomain Mogo 三级域名
	 * */
	private String getThirdDomain() {
		// The ration's third domain, once set, is reused. Otherwise one is chosen at random from
		// the domain list and stored on both the ration and adsCount, so later requests keep it.
		try {
			if (getRation().thirdDomain != null
					&& !getRation().thirdDomain.equals("")) {
				return getRation().thirdDomain;
			} else {
				Random r = new Random();
				ArrayList<String> domains = MobileRequestDomain
						.getThirdDomains();
				int index = Math.abs(r.nextInt()) % domains.size();
				getRation().thirdDomain = domains.get(index);
				adsCount.setThirdDomain(getRation().thirdDomain);
				return getRation().thirdDomain;
			}
		} catch (Exception e) {
			// Any exception, for example an empty domain list making the modulo divide by zero,
			// falls back to "com".
			getRation().thirdDomain = "com";
			adsCount.setThirdDomain(getRation().thirdDomain);
			return "com";
		}
	}

	/**
	 * 构造用于post请求的参数数组
	 * 
	 * @return ArrayList<NameValuePair>
	 */
	private ArrayList<NameValuePair> buildPostParams() {
		rationKey = getRation().key;
		final String events = "2";
		String h = "50";
		String w;
		try {
			// The size sent is, in order: the dp size computed in handle() for ad size 3, a
			// configured banner width and height when both are positive, or 320 by 50; an
			// exception in the checks keeps height 50 and width 320.
			if (configCenter.getAdSize() == 3) {
				w = dpWidth + "";
				h = dpHeight + "";
			} else {
				if (configCenter.getMobileType() == MobileType.Banner
						&& configCenter.getWidth() > 0
						&& configCenter.getHeight() > 0) {
					w = configCenter.getWidth() + "";
					h = configCenter.getHeight() + "";
				} else {
					w = "320";
					h = "50";
				}

			}

		} catch (Exception e) {
			w = "320";
		}
		String activityName = GetUserInfo.getApplicationName(activity);
		String userAgent = this.userAgent;
		macAddress = GetUserInfo.getIDByMAC(activity);
		String imeiStr = GetUserInfo.getImei(activity);
		String imsi = GetUserInfo.getImsi(activity);
		String s2sNetworkType = GetUserInfo.getS2sNetworkType(activity);
		L.d("AdsMOGO SDK", "s2s p16:" + s2sNetworkType);
		// P17 is the first five characters of the IMSI, or the whole IMSI when it is shorter.
		String p17 = imsi.length() > 5 ? imsi.substring(0, 5) : imsi;
		String p18 = urlEncode(Build.MODEL);
		String buildVersionSdk = "Android_" + Build.VERSION.RELEASE;
		String p20 = "";
		String p21 = "";
		// P20 takes the second value of the screen size array and P21 the first; both are left out
		// if the array has fewer than two values.
		int[] wah = MobileScreenCalc.getWidthAndHeight(activity);
		if (wah.length > 1) {
			p20 = wah[1] + "";
			p21 = wah[0] + "";
		}
		L.i("AdsMOGO SDK", "p19---->:" + buildVersionSdk);
		String p22 = "";
		// The stored location "a,b" is sent swapped as "b,a", e.g. "31.2,121.4" becomes
		// "121.4,31.2"; a value without a comma sends an empty P22.
		String ll = configCenter.getLatitudeAndlongitude();
		if (!TextUtils.isEmpty(ll)) {
			String[] arr = ll.split(",");
			if (arr.length > 1) {
				p22 = arr[1] + "," + arr[0];
			}
		}
		L.i("AdsMOGO SDK", "p22---->ll:" + ll + "p22:" + p22);
		// A test-mode ration sends "0", a live one "1".
		String p23 = getRation().testmodel ? "0" : "1";
		String p24 = GetUserInfo.getLanguage();
		L.d("AdsMOGO SDK", "s2s p24:" + p24);
		String p25 = GetUserInfo.getAndroidId(activity);
		String p26 = urlEncode(Build.MANUFACTURER);
		String p27 = GetUserInfo.IsCanUseSdCard() ? "1" : "0";
		String p28 = GetUserInfo.getLac(activity);
		String p29 = GetUserInfo.getCell(activity);
		String p30 = this.density + "";
		String p31 = GetUserInfo.getPackageName(activity);
		screenOrientation = MobileScreenCalc
				.getScreenIsHorizontal(activity) ? "2" : "1";
		String p33 = "2";
		// Splash requests mark P33 as "32" and, further down, add P38 and an adsize of "12".
		if (configCenter.getAdType() == MobileTargeting.GETINFO_SPLASH_AD) {
			p33 = "32";
		}
		String p35 = MobileUtil.cpaServiceState;
		String p37;
		if (GetUserInfo.isTabletDevice(activity)) {
			p37 = "2";
		} else {
			p37 = "1";
		}
		String p39 = GetUserInfo.getConnectWifis(activity);
		String p40 = MobileContent.title;
		String p41 = MobileContent.cat;
		String p42 = MobileContent.url;
		String p43 = MobileContent.keywords;
		L.d("AdsMOGO SDK", "s2s banner P39: " + p39);
		L.d("AdsMOGO SDK", "s2s P37:" + p37 + ",P30:" + p30);
		L.d("AdsMOGO SDK", "s2s banner P40: " + p40);
		L.d("AdsMOGO SDK", "s2s banner P41: " + p41);
		L.d("AdsMOGO SDK", "s2s banner P42: " + p42);
		L.d("AdsMOGO SDK", "s2s banner P43: " + p43);
		final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("P01", rationKey));
		L.d("AdsMOGO SDK", "P02:  " + w);
		L.d("AdsMOGO SDK", "P03:  " + h);
		nameValuePairs.add(new BasicNameValuePair("P02", w));
		nameValuePairs.add(new BasicNameValuePair("P03", h));
		nameValuePairs.add(new BasicNameValuePair("P04", events));
		nameValuePairs.add(new BasicNameValuePair("P05", activityName));
		nameValuePairs.add(new BasicNameValuePair("P11", userAgent));
		nameValuePairs.add(new BasicNameValuePair("P12", macAddress));
		nameValuePairs.add(new BasicNameValuePair("P13", imeiStr));
		nameValuePairs.add(new BasicNameValuePair("P14", imsi));
		nameValuePairs.add(new BasicNameValuePair("P16", s2sNetworkType));
		nameValuePairs.add(new BasicNameValuePair("P17", p17));
		nameValuePairs.add(new BasicNameValuePair("P18", p18));

		if (!TextUtils.isEmpty(buildVersionSdk)) {
			nameValuePairs.add(new BasicNameValuePair("P19", buildVersionSdk));
		}
		if (!TextUtils.isEmpty(p20)) {
			nameValuePairs.add(new BasicNameValuePair("P20", p20));
		}
		if (!TextUtils.isEmpty(p21)) {
			nameValuePairs.add(new BasicNameValuePair("P21", p21));
		}

		nameValuePairs.add(new BasicNameValuePair("P22", p22));
		nameValuePairs.add(new BasicNameValuePair("P23", p23));
		nameValuePairs.add(new BasicNameValuePair("P24", p24));
		nameValuePairs.add(new BasicNameValuePair("P25", p25));
		nameValuePairs.add(new BasicNameValuePair("P26", p26));
		nameValuePairs.add(new BasicNameValuePair("P27", p27));
		nameValuePairs.add(new BasicNameValuePair("P28", p28));
		nameValuePairs.add(new BasicNameValuePair("P29", p29));
		nameValuePairs.add(new BasicNameValuePair("P30", p30));
		nameValuePairs.add(new BasicNameValuePair("P31", p31));
		nameValuePairs.add(new BasicNameValuePair("P32", screenOrientation));
		nameValuePairs.add(new BasicNameValuePair("P33", p33));
		nameValuePairs.add(new BasicNameValuePair("P35", p35));
		nameValuePairs.add(new BasicNameValuePair("P36", bannerX + ","
				+ bannerY));
		nameValuePairs.add(new BasicNameValuePair("P37", p37));
		// Only splash and phone-banner requests carry adsize; a banner with a configured positive
		// width and height asks for "15", any other banner for "1".
		if (configCenter.getAdType() == MobileTargeting.GETINFO_SPLASH_AD) {
			nameValuePairs.add(new BasicNameValuePair("P38", configCenter
					.getAdps()
					+ ""));
			nameValuePairs.add(new BasicNameValuePair("adsize", "12"));
		} else if (configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD) {
			if (configCenter.getMobileType() == MobileType.Banner
					&& configCenter.getWidth() > 0
					&& configCenter.getHeight() > 0) {
				nameValuePairs.add(new BasicNameValuePair("adsize", "15"));
			} else {
				nameValuePairs.add(new BasicNameValuePair("adsize", "1"));
			}

		}
		nameValuePairs.add(new BasicNameValuePair("P39", p39));
		nameValuePairs.add(new BasicNameValuePair("P40", p40));
		nameValuePairs.add(new BasicNameValuePair("P41", p41));
		nameValuePairs.add(new BasicNameValuePair("P42", p42));
		nameValuePairs.add(new BasicNameValuePair("P43", p43));
		nameValuePairs.add(new BasicNameValuePair("utdid", GetUserInfo.getUtdid(activity)));
		return nameValuePairs;
	}

	/**
	 * Each wake URL is requested on its own thread without waiting; the flag is set once they are
	 * started, so a second call does nothing even if a request fails.
	 */
	final void sendWakeUrls() {
		if (adEntity != null && adEntity.getWake_url() != null && !wakeUrlsSent) {
			for (int i = 0; i < adEntity.getWake_url().size(); i++) {
				String url = adEntity.getWake_url().get(i);
				new Thread(new WakeUrlTask(url)).start();
			}

			wakeUrlsSent = true;
		}
	}

	final void countClick() {
		L.e("AdsMOGO SDK",
				"s2s sendClickCount  " + configCenter.getIsJsCount());
		// When JS counting is on, nothing is counted here at all. Otherwise the core counts the
		// click and, once a network manager exists, the reply's SDK click URLs are sent.
		if (!configCenter.getIsJsCount()) {
			try {
				MobileCore adsMogoCore = adsMogoCoreReference.get();
				if (adsMogoCore != null) {
					adsMogoCore.countClick(getRation());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (networkManager != null) {
				if (adEntity != null) {
					networkManager.sendClick(adEntity.getAdid(), adEntity.getType()
							+ "");
				}
			}
		}
	}

	/**
	 * 创建并加载展示广告的webview
	 */
	private void showWebAd() {
		// Runs on the handler thread through ShowApiAdTask. A missing reply is reported as a
		// failure without building any view.
		if (activity != null) {
			if (adEntity == null) {
				handleResult(false, null, false);
			} else {
				// A rich-media ad is only used if its markup refers to "mraid.js": that reference
				// is replaced by two script tags loading the bridge and mraid scripts. Without it
				// the code falls through and a plain web view replaces this one.
				if (adEntity.getRm() == 1) {
					webView = new MobileRMWebView(activity, new RmViewListener(), true);
					webView.setOnTouchListener(new RmTouchListener());
					boolean hasMraid;
					if (!TextUtils.isEmpty(adEntity.getAd_url())) {
						String rmHtml = adEntity.getRmHtml();
						// ad_url wins over ad_html: the HTML fetched from ad_url by parseS2sXml is
						// loaded with ad_url as base, so relative links resolve against it.
						if (rmHtml != null && rmHtml.indexOf("mraid.js") > 0) {
							rmHtml = rmHtml.replace("\"mraid.js\"",
									String.format(domainFormat, "\"http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
									+ String.format(domainFormat, "http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
							hasMraid = true;
						} else {
							hasMraid = false;
						}
						L.d("AdsMOGO SDK", ">>rmHtml>>" + rmHtml);
						if (hasMraid) {
							webView.loadDataWithBaseURL(adEntity.getAd_url(), rmHtml, "text/html", "UTF-8", null);
						}
					} else if (!TextUtils.isEmpty(adEntity.getAd_html())) {
						String adHtml = adEntity.getAd_html();
						if (adHtml.indexOf("mraid.js") > 0) {
							adHtml = adHtml.replace("\"mraid.js\"",
									String.format(domainFormat, "\"http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
									+ String.format(domainFormat, "http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
							hasMraid = true;
						} else {
							hasMraid = false;
						}
						L.d("AdsMOGO SDK", ">>rmHtml>>" + adHtml);
						if (hasMraid) {
							webView.loadDataWithBaseURL(null, adHtml, "text/html", "UTF-8", null);
						}
					} else {
						hasMraid = false;
					}
					// A loaded rich-media ad gets a 10 second timer, and its result arrives later
					// through RmViewListener.
					if (hasMraid) {
						startTimer(10000);
						return;
					}
				}
				webView = new JsCountWebView(activity, configCenter.getIsJsCount());
				webView.setWebViewClient(new AdWebViewClient());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDefaultTextEncodingName("UTF-8");
				webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
				// From API 11, software layer rendering is set through reflection; failures are
				// ignored and the background is transparent either way.
				if (Build.VERSION.SDK_INT >= 11) {
					try {
						webView.getClass().getMethod("setLayerType", int.class, Paint.class)
								.invoke(webView, View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class), null);
					} catch (Exception e) {
					}
					webView.setBackgroundColor(Color.TRANSPARENT);
				} else {
					webView.setBackgroundColor(Color.TRANSPARENT);
				}
				// The view is added invisible and becomes visible only in notifyAdResult after a
				// successful load.
				if (!TextUtils.isEmpty(adEntity.getAd_url()) || !TextUtils.isEmpty(adEntity.getAd_html())) {
					webView.setVisibility(View.INVISIBLE);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) adWidthPx,
							(int) adHeightPx);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					configInterface.addMogoView(webView, params);
				}
				// A URL ad counts as loaded when its page finishes; an HTML ad that contains the
				// load-action URL counts as loaded only when the page navigates to it, which
				// shouldOverrideUrlLoading detects.
				if (!TextUtils.isEmpty(adEntity.getAd_url())) {
					jsCountFlag = 0;
					webView.loadUrl(adEntity.getAd_url());
				} else if (!TextUtils.isEmpty(adEntity.getAd_html())) {
					String adHtml = adEntity.getAd_html();
					String loadAction = String.format(domainFormat, "adsmogo", "www", "adsmogo") + "?action=load";
					jsCountFlag = adHtml.indexOf(loadAction) == -1 || adHtml.indexOf(loadAction) == -1 ? 0 : 1;
					L.d("AdsMOGO SDK", "s2s adsmogoJs : " + jsCountFlag);
					webView.loadDataWithBaseURL(null, adEntity.getAd_html(), "text/html", "UTF-8", null);
				} else {
					// Neither field present means there is nothing to load, so the result is a
					// failure; the touch listener is still attached below.
					L.e("AdsMOGO SDK", "s2s Ad_url and Ad_html is null");
					onAdResult(false, null);
				}
				webView.setOnTouchListener(new AdTouchListener());
			}
		}
	}

	/**
	 * 随机选取三级域名拼接点击地址
	 */
	private String buildClickUrl() {
		// Picks a random third domain; the returned string still holds the placeholders of
		// clickUrlFormat, which ClickCountThread fills.
		int index = (int) (new Random().nextDouble() * MobileRequestDomain.getThirdDomains().size());
		return "http://imp." + MobileRequestDomain.getSecondDomain()
				+ MobileRequestDomain.getThirdDomains().get(index) + clickUrlFormat;
	}

	/**
	 * 依次请求返回的sdk平台，全部用完后展示api广告
	 */
	@SuppressWarnings("unchecked")
	private void showSdkAd() {
		// Every call consumes one listed network; AdNetworkManager calls back here when a network
		// fails or has no adapter, until the list is empty and the API ad is shown.
		L.i("AdsMOGO SDK", "s2sShowSdkAd");
		if (adEntity != null) {
			ArrayList<Ration> networks = adEntity.getNetworks();
			if (networks == null) {
				showApiAd();
			} else {
				// The list is cloned only on the first call, so later calls continue where the
				// previous one left off.
				if (pendingNetworks == null) {
					pendingNetworks = (ArrayList<Ration>) networks.clone();
				}
				if (networkManager == null) {
					networkManager = new AdNetworkManager((MobileLayout) configInterface);
				}
				if (pendingNetworks != null) {
					if (pendingNetworks.size() <= 0) {
						showApiAd();
					} else {
						networkManager.requestAd(pendingNetworks.remove(0));
					}
				}
			}
		} else {
			handleResult(false, null, false);
		}
	}

	// S2S SPLASH
	public final Bitmap loadSplashImage(String url, String name) {
		// The preferences file is named from the app id and rationType and is shared with the
		// splash cache written by AdRequestTask.
		SharedPreferences preferences = activity.getSharedPreferences(
				configCenter.getAppid() + "MOGO" + rationType, Activity.MODE_PRIVATE);

		Bitmap bitmap = null;
		boolean loaded = false;
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			InputStream is = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);
			// The image is stored as PNG in the app's data directory, under the MD5 of name, so
			// each ad id has one file that later starts can find.
			String outputPath = "/data/data/" + GetUserInfo.getPackageName(activity) + "/"
					+ MobileUtilTool.md5(name);
			FileOutputStream fos = new FileOutputStream(outputPath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

			is.close();
			conn.disconnect();
			L.i("AdsMOGO SDK", "splashAD load img ok");
			loaded = true;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "splashAD network resource failed");
			e.printStackTrace();
		} finally {
			// "imgstate" is written in every case: 0 when download and save succeeded, 1
			// otherwise, and on failure the method returns null.
			preferences.edit().putInt("imgstate", loaded ? 0 : 1).commit();
		}
		return loaded ? bitmap : null;
	}

	/**
	 * 解析mogo s2s返回xml数据
	 * 
	 * @param s
	 *            xml 字符内容
	 * @exception XmlPullParserException
	 */
	public final S2sVideoAdInfo parseS2sXml(String s)
			throws IOException, XmlPullParserException {
		// Set to 1 when the reply asks for the alternate ad fields; the parsing loop then reads
		// ad_url2 and ad_html2 and ignores ad_url and ad_html.
		int flag = 0;
		L.v("AdsMOGO SDK", "s2s parseS2sXml:" + s);
		try {
			PnOptInfo pnOpt = parseAdInfo(new ByteArrayInputStream(
					s.getBytes()), "pn", "opt");
			String pn = "";
			String opt = "";
			if (pnOpt != null) {
				pn = pnOpt.getPn();
				opt = pnOpt.getOpt();
			}
			L.e("AdsMOGO SDK", "pn == " + pn + " opt == " + opt);
			// pn 和 opt 都不为空
			if(!TextUtils.isEmpty(pn) && !TextUtils.isEmpty(opt))
			{
				// 判断APP是否安装
				if (RepeatCheck.isAppInstalled(activity, pn)) {
					// A non-numeric opt throws, and the outer catch makes the whole parse return
					// null; any opt other than 0 or 1 leaves the reply unchanged.
					switch (Integer.parseInt(opt)) {
					case 0:// 不重复监测同一种广告

						// With ad2 present, the document is rebuilt from ad2's bare content plus
						// the networks and SDK tracking sections, with status 1; since ad2 is
						// extracted without its tags, its children become the ad's fields.
						if (s.indexOf("<ad2>") != -1) {
							String ad2 = extractXmlTag("ad2", s);
							String netWorks = extractXmlTag("networks", s);
							String sdkimp_url = extractXmlTag("sdkimp_url", s);
							String sdkclk_url = extractXmlTag("sdkclk_url", s);
							s = "<?xml version=\"1.0\"?><MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><status>1</status>"
									+ ad2 + netWorks + sdkimp_url + sdkclk_url + "</MogoADJson>";// 改变status置为1
							L.d("AdsMOGO SDK", "Remove duplicate  : " + s);
						} else {
							// Without ad2 but with networks, the rebuilt document has status 0,
							// the original rationType and only the network sections, so only the
							// networks can fill the slot.
							if (s.indexOf("<networks>") != -1) {
								String netWorks = extractXmlTag("networks", s);
								String sdkimp_url = extractXmlTag("sdkimp_url",
										s);
								String sdkclk_url = extractXmlTag("sdkclk_url",
										s);
								// status置为0
								s = "<?xml version=\"1.0\"?><MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><status>0</status>"
										+ "<type>"
										+ rationType
										+ "</type>"
										+ netWorks + sdkimp_url + sdkclk_url
										+ "</MogoADJson>";// 改变status置为0
								L.d("AdsMOGO SDK", "Remove duplicate  : "+ s);
							} else {
								L.e("AdsMOGO SDK",
										"Remove duplicate : ad2 does not exist");
								return null;
							}
						}
						break;
					case 1:// 额外下载一次
						// Opt 1 switches to the alternate fields when ad_url2 or ad_html2 exists;
						// with neither, a networks section is enough, and with none of them the
						// reply is rejected.
						if (s.indexOf("<ad_url2>") != -1
								&& s.indexOf("<ad_html2>") != -1) {
							L.d("AdsMOGO SDK",	"Download extensions : ad_url2 and ad_html2 is exist ");
							flag = 1;
						} else if (s.indexOf("<ad_url2>") != -1) {
							L.d("AdsMOGO SDK", "Download extensions : ad_url2 is exist ");
							flag = 1;
						} else if (s.indexOf("<ad_html2>") != -1) {
							L.d("AdsMOGO SDK", "Download extensions : ad_html2 is exist ");
							flag = 1;
						} else {
							if (s.indexOf("<networks>") != -1) {
								flag = 1;
							} else {
								L.e("AdsMOGO SDK",	"Download extensions : ad_url2 and ad_html2 not exist");
								return null;
							}
						}
						break;
					}
				} else {
					L.e("AdsMOGO SDK", "未安装");
				}

				// Whenever pn and opt are both present, any remaining ad2 section is cut from the
				// document, including when the app is not installed, so it is never parsed as ad
				// fields.
				if (s.indexOf("<ad2>") != -1) {
					s = s.replace(extractXmlTag("ad2", s), "").replace(
							"<ad2></ad2>", "");//  去除ad2标签
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xr = factory.newPullParser();
		xr.setInput(new ByteArrayInputStream(s.getBytes()), "UTF-8");
		String str = "";

		L.i("AdsMOGO SDK", "PullParseXML start");
		HashMap<String, String> networkMaps = null;
		S2sVideoAdInfo adInfo = null;
		Ration ration = null;
		// Decides which list a following "url" element joins: 0 impressions, 1 clicks, 2 splash
		// image, 3 tracking scripts, 4 app images, 5 SDK impressions, 6 SDK clicks, 7 wake URLs;
		// it stays set until another container tag changes it.
		int i = -1;
		int l_status = xr.getEventType();
		while (l_status != XmlPullParser.END_DOCUMENT) {
			switch (l_status) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				str = xr.getName();
				if ("MogoADJson".equals(str)) {
					adInfo = new S2sVideoAdInfo();
				}

				else if ("pit".equals(str) && adInfo != null) {
					adInfo.setPromptInstall(Integer.parseInt(xr.nextText()));
				} else if ("status".equals(str) && adInfo != null) {
					adInfo.setStatus(Integer.parseInt(xr.nextText()));
				} else if ("cc".equals(str) && adInfo != null) {
					adInfo.setCc(true);
					adInfo.setCc(xr.nextText());
				} else if ("ad_url".equals(str) && adInfo != null && (flag == 1? false : true)) {
					adInfo.setAd_url(xr.nextText());
				} else if ("ad_html".equals(str) && adInfo != null && (flag == 1 ? false : true)) {
					adInfo.setAd_html(xr.nextText());
				} else if ("ad_url2".equals(str) && adInfo != null && (flag == 1 ? true : false)) {
					adInfo.setAd_url(xr.nextText());
					adInfo.setDownloadExtension(true);
				} else if ("ad_html2".equals(str) && adInfo != null
						&& (flag == 1 ? true : false)) {
					adInfo.setAd_html(xr.nextText());
					adInfo.setDownloadExtension(true);
				}

				else if ("la_type".equals(str) && adInfo != null) {
					adInfo.setLa_type(Integer.parseInt(xr.nextText()));
				} else if ("la_type2".equals(str) && adInfo != null) {
					adInfo
							.setLa_type2(Integer.parseInt(xr.nextText()));
				} else if ("type".equals(str) && adInfo != null) {
					adInfo.setType(Integer.parseInt(xr.nextText()));// 类型
					// The reply's type overwrites the ration's type, which later counting,
					// signatures and click reports use; rationType keeps the original.
					getRation().type = adInfo.getType();
				} else if ("wh".equals(str) && adInfo != null) {
					adInfo.setWh(xr.nextText());// 宽高 size
				} else if ("rm".equals(str) && adInfo != null) {
					adInfo.setRm(Integer.parseInt(xr.nextText()));
				} else if ("sid".equals(str) && adInfo != null) {
					adInfo.setSid(xr.nextText());
				} else if ("adid".equals(str) && adInfo != null) {
					adInfo.setAdid(xr.nextText());
				} else if ("imp_url".equals(str) && adInfo != null) {
					i = 0;
				} else if ("clk_url".equals(str) && adInfo != null) {
					i = 1;
				} else if ("ad_splash".equals(str) && adInfo != null) {
					i = 2;
				} else if ("jsurl".equals(str) && adInfo != null) {
					i = 3;
				} else if ("sdkimp_url".equals(str) && adInfo != null) {
					i = 5;
				} else if ("sdkclk_url".equals(str) && adInfo != null) {
					i = 6;
				} else if ("wake_url".equals(str) && adInfo != null) {
					i = 7;
				}

				else if ("deep_url".equals(str) && adInfo != null) {
					adInfo.setDeep_url(xr.nextText());
				} 
				else if ("durl".equals(str) && adInfo != null) {
					adInfo.setDurl(xr.nextText());
				}

				else if ("iurl".equals(str) && adInfo != null) {
					adInfo.setIurl(xr.nextText());
				} else if ("rurl".equals(str) && adInfo != null) {
					adInfo.setRurl(xr.nextText());
				} else if ("pkg".equals(str) && adInfo != null) {
					adInfo.setPkg(xr.nextText());
				} else if ("name".equals(str) && adInfo != null) {
					adInfo.setTitle(xr.nextText());
				}

				else if ("dr".equals(str) && adInfo != null)
					adInfo.setDr(xr.nextText());
				else if ("adt".equals(str) && adInfo != null)
					adInfo.setAdt(xr.nextText());
				else if ("ade".equals(str) && adInfo != null)
					adInfo.setAde(xr.nextText());

				else if ("link".equals(str) && adInfo != null)
					adInfo.setLink(xr.nextText());
				else if ("url".equals(str) && adInfo != null)
					switch (i) {
					case 0:
						if (adInfo.getImp_url() == null) {
							ArrayList<String> imp_url = new ArrayList<String>();
							imp_url.add(xr.nextText());
							adInfo.setImp_url(imp_url);
						} else {
							adInfo.getImp_url().add(xr.nextText());
						}
						break;

					case 1:
						if (adInfo.getClk_url() == null) {
							ArrayList<String> clk_url = new ArrayList<String>();
							clk_url.add(xr.nextText());
							adInfo.setClk_url(clk_url);
						} else {
							adInfo.getClk_url().add(xr.nextText());
						}
						break;

					case 2:
						adInfo.setImgUrl(xr.nextText());
						break;

					case 3:
						if (adInfo.getMogo_adjs_url() == null) {
							ArrayList<String> mogo_adjs_url = new ArrayList<String>();
							mogo_adjs_url.add(xr.nextText());
							adInfo.setMogo_adjs_url(mogo_adjs_url);
						} else {
							adInfo.getMogo_adjs_url().add(xr.nextText());
						}
						break;

					case 5:
						if (adInfo.getSdk_imp_url() == null) {
							ArrayList<String> sdk_imp_url = new ArrayList<String>();
							sdk_imp_url.add(xr.nextText());
							adInfo.setSdk_imp_url(sdk_imp_url);
						} else {
							adInfo.getSdk_imp_url().add(xr.nextText());
						}
						break;

					case 6:
						if (adInfo.getSdk_clk_url() == null) {
							ArrayList<String> sdk_clk_url = new ArrayList<String>();
							sdk_clk_url.add(xr.nextText());
							adInfo.setSdk_clk_url(sdk_clk_url);
						} else {
							adInfo.getSdk_clk_url().add(xr.nextText());
						}

						break;

					case 7:
						if (adInfo.getWake_url() == null) {
							ArrayList<String> wake_url = new ArrayList<String>();
							wake_url.add(xr.nextText());
							adInfo.setWake_url(wake_url);
						} else {
							adInfo.getWake_url().add(xr.nextText());
						}
						break;

					case 4:
						if (adInfo.getAppImage() == null) {
							List<String> appImages = new ArrayList<String>();
							appImages.add(xr.nextText());
							adInfo.setAppImage(appImages);
						} else {
							adInfo.getAppImage().add(xr.nextText());
						}

						break;
					}
				else if ("ssid".equals(str) && adInfo != null)
					adInfo.setSsid(xr.nextText());
				else if ("networks".equals(str) && adInfo != null) {
					adInfo.setNetworks(new ArrayList<Ration>());
				} else if ("nw".equals(str) && adInfo != null) {
					ration = new Ration();
					// The network's type is taken from the first attribute of its nw element, and
					// a new map starts collecting the children that follow.
					ration.type = Integer.parseInt(xr.getAttributeValue(0));
					networkMaps = new HashMap<String, String>();
				} else if ("lat".equals(str) && adInfo != null)
					adInfo.setLat(xr.nextText());
				else if ("package".equals(str) && adInfo != null) {
					adInfo.setPn(xr.nextText());
				} else if ("icon".equals(str) && adInfo != null)
					adInfo.setAppIcon(xr.nextText());
				else if ("des".equals(str) && adInfo != null) {
					adInfo.setApp_desc(xr.nextText());
				} else if ("images".equals(str) && adInfo != null) {
					adInfo.setAppImage(new ArrayList<String>());
					i = 4;
				} else if (networkMaps != null && adInfo != null) {
					String name = xr.getName();
					networkMaps.put(name, xr.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// 判断当前节点是否到networkMaps node
				if (networkMaps != null && "nw".equals(xr.getName())) {
					String convert = "";
					if (networkMaps.size() > 1) {
						convert = mapToJson(networkMaps);
					} else {
						Iterator<String> it = networkMaps.keySet().iterator();
						if (it.hasNext()) {
							String key = it.next();
							convert = networkMaps.get(key);
						}
					}
					// 将map解析为json后赋值给ration.key
					if (!TextUtils.isEmpty(convert) && ration != null) {
						ration.key = convert;
						ArrayList<Ration> networks = adInfo.getNetworks();
						if (networks != null) {
							networks.add(ration);
						}
					}

					networkMaps.clear();
					networkMaps = null;

				}
				break;
			}
			l_status = xr.next();
		}
		L.i("AdsMOGO SDK", "PullParseXML end");
		try {
			// A rich-media URL is fetched here, on the request thread, so showWebAd can load its
			// HTML without another request; a null adInfo throws and is only logged.
			if (adInfo.getRm() == 1) {
				if (!TextUtils.isEmpty(adInfo.getAd_url())) {
					MobileNetWorkHelper netWorkHelper = new MobileNetWorkHelper();
					String adurlstr = netWorkHelper
							.getContentByGetType(adInfo.getAd_url());
					adInfo.setRmHtml(adurlstr);
					L.e("AdsMOGO SDK", "adurl to rehtml");
				}
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adurl to rehtml err:" + e);
		}
		if (adInfo != null) {
			try {
				// Only types 1027 and 2027 copy the ad id into the ration's nid.
				if (!TextUtils.isEmpty(adInfo.getAdid())) {
					if(adInfo.getType() == 1027|| adInfo.getType() == 2027)
						getRation().nid = adInfo.getAdid();
				}
				// Splash replies don't set the tracking lists on adsCount; for other ads they
				// replace the lists only when present.
				if (adsCount != null && configCenter.getAdType() != MobileTargeting.GETINFO_SPLASH_AD) {
					if (adInfo.getClk_url() != null) {
						adsCount.setClickList(adInfo.getClk_url());
					}
					if (adInfo.getImp_url() != null) {
						adsCount.setImpList(adInfo.getImp_url());
					}
				}
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "s2sEntity adid e:" + e);
			}
			return adInfo;
		}
		return null;
	}

	public final void sendHandshakeJs() {
		if (webView != null) {
			// The tracking scripts run first, then the init script built below.
			for (int index = 0; jsCommands != null && index < jsCommands.size(); index++) {
				String cmd = "javascript:" + jsCommands.get(index);
				webView.loadUrl(cmd);
			}
			String jssdkStr = MobileUtil.hasAccelerometer(activity) ? "24,25"
					: "25";
			JSONArray imp_url = new JSONArray();
			if (adEntity != null && adEntity.getImp_url() != null
					&& adEntity.getImp_url().size() > 0) {
				ArrayList<String> imp_url_temp = adEntity.getImp_url();
				for (int i = 0; i < imp_url_temp.size(); i++) {
					String imp_url_p = imp_url_temp.get(i);
					imp_url.put(imp_url_p);
				}
			}
			JSONArray clk_url = new JSONArray();
			if (adEntity != null && adEntity.getClk_url() != null
					&& adEntity.getClk_url().size() > 0) {
				ArrayList<String> clk_url_temp = adEntity.getClk_url();
				for (int i = 0; i < clk_url_temp.size(); i++) {
					String clk_url_p = clk_url_temp.get(i);
					clk_url.put(clk_url_p);
				}
			}
			// With a reply, the size comes from "wh", defaulting to 320 by 50; a null "wh" throws
			// and leaves width "320" and height "50". Without a reply both stay empty.
			String victoryW = "";
			String victoryH = "";
			if (adEntity != null) {
				victoryH = "50";
				try {
					String[] arr = adEntity.getWh().split(",");
					if (arr.length > 1) {
						victoryW = arr[0];
						victoryH = arr[1];
					} else {
						victoryH = "50";
						victoryW = "320";
					}
				} catch (Exception e) {
					victoryW = "320";
				}
			}
			// The current nid|type pair is added only while the joined string is built and removed
			// right after, so the shared map is left unchanged.
			HashMap<String, String> nidAndTypeMap = adsCount
					.getNidAndType();
			if (nidAndTypeMap == null)
				nidAndTypeMap = new HashMap<String, String>();
			nidAndTypeMap.put(
					getRation().nid + "|" + getRation().type,
					getRation().nid + "|" + getRation().type);
			String nidAndType = MobileUtil.joinValues(nidAndTypeMap);
			nidAndTypeMap.remove(getRation().nid + "|"
					+ getRation().type);
			// The {0} to {3} markers are left as they are for the script to fill; only the domains
			// are formatted here.
			String url = String.format("http://api2.%s%s/clk/{0}/{1}/{2}/{3}",
					MobileRequestDomain.getSecondDomain(),
					MobileRequestDomain.getThirdDomain());
			String jsString = MobileUtil.buildInitScript(activity, jssdkStr, 1,
					MobileUtil.getImpUrl(), MobileUtil.getImpUrl(),
					MobileUtil.getClickUrl(), url, nidAndType, getRation().type
							+ "", getRation().nid,
					configCenter.getAppid(), configCenter
							.getCountryCode(), imp_url, clk_url,
					victoryW, victoryH, "0");
			L.e("AdsMOGO SDK", "握手JS   " + jsString);
			webView.loadUrl(jsString);
		} else {
			L
					.d("AdsMOGO SDK", "记载JS，握手时webview为null");
		}
	}

	public final void onAdResult(boolean loadSuccess, ViewGroup view) {
		handleResult(loadSuccess, view, false);
	}

	public final void notifyAdResult(boolean loadSuccess, ViewGroup view,
			int width, int height) {
		// A success is reported to the JS bridge as a show before anything else, using the reply's
		// sid and type.
		if (loadSuccess && webView != null) {
			if (webView instanceof JsCountWebView) { // 开始统计展现
				((JsCountWebView) webView).bridge.reportShow(view, adEntity.getSid(), adEntity.getType() + "");
			}
		}
		shoutdownTimer();
		if (activity == null) {
			return;
		}
		if (adsCount != null) {
			// On success the current nid|type is recorded, and a network's ad clears the tracking
			// lists. On failure the constructor's nid and rationType are recorded and the lists
			// are always cleared.
			if (loadSuccess) {// 成功的
				adsCount.getNidAndType().put(
						getRation().nid + "|" + getRation().type,
						getRation().nid + "|" + getRation().type);
				if(!adHidden)
				{
					adsCount.setClickList(null);
					adsCount.setImpList(null);
				}
			} else {
				adsCount.getNidAndType().put(nid + "|" + rationType,
						nid + "|" + rationType);
				adsCount.setClickList(null);
				adsCount.setImpList(null);
			}
		}
		if (!activity.isFinishing()) {
			if (adsMogoCoreListener != null) {
				try {
					// Only replies with networks report to the network manager. Types are the
					// recorded nid|type values, each followed by "_", plus this ration's type for
					// its own ad unless it is 2000 or 1200. For example "a|1", "b|2" and type 30
					// give "a|1_b|2_30" after the last "_" is trimmed.
					if (adEntity != null
							&& adEntity.getNetworks() != null
							&& adEntity.getNetworks().size() > 0) {
						if (networkManager != null) {
							AdsCount networkAdsCount = networkManager.getAdsCount();
							if (networkAdsCount != null) {
								HashMap<String, String> nidAndType = networkAdsCount
										.getNidAndType(); // 获取nid和type保存的列表
								StringBuffer types = new StringBuffer();
								String adid = "0";
								if (nidAndType != null) {
									Iterator<String> keys = nidAndType
											.keySet().iterator();
									while (keys.hasNext()) {
										String nidAndTypeKey = keys.next();
										String nidtype = nidAndType
												.get(nidAndTypeKey);
										types.append(nidtype + "_");
									}
									if(adHidden)
									{
										if (loadSuccess && adEntity != null) {
											adid = adEntity.getAdid();
											if (adid == null) {
												adid = "0";
											}
										} else {
											adid = "0";
										}
										
										if (getRation().type != 2000 && getRation().type != 1200)
											types.append(getRation().type + "_");
									}
									else
									{
										adid = "0";
									}
								
								}
								// sendResult sends the reply's SDK impression URLs on success; the
								// adid and type string computed here don't change what it sends.
								if (adEntity != null && types.length() > 1) {
									String typeStr = types.substring(0,
											types.length() - 1);
									if (networkManager != null) {
										networkManager.sendResult(adid, typeStr,
												loadSuccess);
									}
								}
							}
						}
					}

				} catch (Exception e) {
					L.e("AdsMOGO SDK", e.getMessage());
				}
				if (!loadSuccess) {
					adsMogoCoreListener.requestAdFail(view);
				} else {
					if (webView != null) {
						webView.setVisibility(View.VISIBLE);
					}
					adsMogoCoreListener.requestAdSuccess(view, getRation().type, width, height);
				}
				// The listener is cleared after its first call, so any later result for this
				// adapter, such as a timeout after success, is ignored.
				adsMogoCoreListener = null;
			}
		}
	}

	public final void handleResult(boolean loadSuccess, ViewGroup view,
			boolean api2s) {
		// Splash ads never report here; their result goes through the splash path in handle() and
		// AdRequestTask.
		if (configCenter.getAdType() != MobileTargeting.GETINFO_SPLASH_AD) {
			adHidden = !api2s;
			if(api2s)
			{
				// A network's ad is reported with -3 for both sizes; adHidden is false from now
				// on, so click() counts through the manager.
				notifyAdResult(loadSuccess, view, -3, -3);
			}
			else
			{
				shoutdownTimer();
				if (adsMogoCoreListener != null) {
					// A two-click ad that loaded is moved from its current parent into a new
					// adContainer at the ad's size, centered, and that container is reported
					// instead; the overlay is later drawn into it.
					if (!loadSuccess || adEntity == null || !adEntity.isCc()) {
						notifyAdResult(loadSuccess, view, (int) adWidthPx, (int) adHeightPx);
					} else {
						adContainer = new RelativeLayout(activity);
						android.widget.RelativeLayout.LayoutParams adViewLayout = null;
						adViewLayout = new android.widget.RelativeLayout.LayoutParams((int) adWidthPx, (int) adHeightPx);
						adViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						try {
							if (view.getParent() != null) {
								ViewGroup parent = (ViewGroup) view.getParent();
								parent.removeView(view);
							}

							adContainer.addView(view, adViewLayout);
						} catch (Exception e) {
							e.printStackTrace();
						}
						notifyAdResult(loadSuccess, adContainer, (int) adWidthPx, (int) adHeightPx);
					}
				}
			}
		}
	}

	@Override
	public void clearCache() {
		// Rich-media views are cleared before being dropped. The manager's previous adapter, not
		// the current one, is finished here, while finish() handles the current one.
		if (webView != null) {
			if (webView instanceof MobileRMWebView) {
				MobileRMWebView mobileRMWebView = (MobileRMWebView) webView;
				mobileRMWebView.clearView();
			}
			webView = null;
		}
		if (networkManager != null) {
			MobileAdapter ada = networkManager.getLastAdapter();
			if (ada != null) {
				ada.finish();
			}
			networkManager = null;
		}
		super.clearCache();
	}

	@Override
	public Ration click() {
		// Returns null for this adapter's own ad, whose clicks are counted by countClick; for a
		// network's ad the SDK click URLs are sent and the ration is returned.
		if(adHidden)
		{
			return null;
		}
		if (networkManager != null) {
			networkManager.countClick(getRation());
		}
		return getRation();
	}

	@Override
	public void finish() {
		if (networkManager != null) {
			MobileAdapter ada = networkManager.getCurrentAdapter();
			if (ada != null) {
				ada.finish();
			}
		}

	}

	@Override
	public void handle() {
		// Each link of the chain (config interface, activity reference, activity, config center)
		// must be present; if any is missing, the method returns without a result.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface != null) {
			WeakReference<Activity> weakReference = configInterface
					.getActivityReference();
			if (weakReference != null) {
				activity = weakReference.get();
				if (activity != null) {
					configCenter = configInterface.getMobileConfigCenter();
					if (configCenter != null) {
						if (configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD
								|| configCenter.getAdType() == MobileTargeting.GETINFO_SPLASH_AD) {
							if (adsMogoCoreReference != null
									&& adsMogoCoreReference.get() != null) {
								MobileCore core = adsMogoCoreReference.get();
								if (core != null) {
									// The banner's position on screen is measured now and sent
									// later as P36.
									Rect rect = new Rect();
									core.layout.getGlobalVisibleRect(rect);
									bannerX = rect.left;
									bannerY = rect.top;
									L.i("AdsMOGO SDK",
											"获取当前banner的展示坐标：x:" + bannerX
													+ ",y:" + bannerY);
								}

							}

							density = MobileScreenCalc.getDensity(adsMogoConfigInterfaceReference.get().getActivityReference().get());
							// The user agent comes from a throwaway WebView and is sent as P11.
							userAgent = new WebView(activity).getSettings().getUserAgentString(); // 获取UserAgent信息
							// A splash first shows any image cached by an earlier start, posted as
							// ShowSplashTask, and still requests a new ad below; the handler or
							// splash core being missing stops everything.
							if (configCenter.getAdType() == MobileTargeting.GETINFO_SPLASH_AD) { // 如果是AdsMOGO开屏广告
								shoutdownTimer();
								Handler handler = configInterface.getHandler();
								if (handler == null) {
									return;
								}
								MobileSplashCore mobileSplashCore = adsmogosplashCoreReference.get();
								if (mobileSplashCore == null || getRation() == null) {
									return;
								}
								splashBrowser = new SplashAdView(
										configCenter.getView(),
										configCenter.getCustomView(), configCenter.getAppid()
												+ "MOGO", rationType, activity,
										adsMogoCoreListener, mobileSplashCore,
										adsCount, configInterface);
								handler.post(new ShowSplashTask());
							}
							boolean flag = false;
							try {
								// For ad size 3 the slot is screen wide and 0.156 of the screen
								// width tall, in dp. For example, a width of 1080 px at density 3
								// gives 360 by 56, because 1080 times 0.156 is 168.48, cut to 168,
								// then divided by 3.
								if (configCenter.getAdSize() == 3) {
									int[] wah = MobileScreenCalc
											.getWidthAndHeight(activity);
									if (wah.length > 1) {
										dpWidth = (int) (wah[0] / density);
										dpHeight = (int) (wah[0] * 0.156);
										dpHeight = (int) (dpHeight / density);
									}
								}
								Thread t = new Thread(new AdRequestTask());
								t.start();
							} catch (Exception e) {
								e.printStackTrace();
								flag = true;
							}
							// Only a failure to start the request thread is reported here; request
							// and parse failures are handled inside AdRequestTask.
							if (flag) {
								handleResult(false, null, false);
							}
						} else {
							L.e("AdsMOGO SDK", "nonsupport type");
							handleResult(false, null, false);
						}
					}
				}
			}
		}
	}

	@Override
	public void mogoBrowserClose() {
		if (webView != null) {
			if (webView instanceof JsCountWebView) {
				((JsCountWebView) webView).bridge.onBrowserClose();
			}
		}
	}

	@Override
	public void mogoBrowserFinish() {
		if (webView != null) {
			if (webView instanceof JsCountWebView) {
				((JsCountWebView) webView).bridge.onBrowserFinish();
			}
		}
	}

	@Override
	public void mogoBrowserJump() {
		if (webView != null) {
			if (webView instanceof JsCountWebView) {
				((JsCountWebView) webView).bridge.onBrowserJump();
			}
		}
	}

	@Override
	public void openMogoBrowser() {
		if (webView != null) {
			if (webView instanceof JsCountWebView) {
				((JsCountWebView) webView).bridge.onBrowserOpen();
			}
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "s2s time out");
		// A timeout is reported as a failure with the current web view, and the cleared listener
		// ignores it if a result already came.
		handleResult(false, webView, false);
	}

	/**
	 * Shared by ShowSplashTask and AdRequestTask so that only one of the cached and the fresh
	 * splash is ever shown.
	 */
	boolean splashShown;

	/** The "pn" (package) and "opt" (what to do when it is installed) of an S2S reply. */
	static class PnOptInfo {
		private String pn;
		private String opt;

		String getPn() {
			return pn;
		}

		void setPn(String pn) {
			this.pn = pn;
		}

		String getOpt() {
			return opt;
		}

		void setOpt(String opt) {
			this.opt = opt;
		}
	}

	/** The overlay's second-click button: a tap hides the overlay and opens the ad's link. */
	final class OverlayTouchListener implements View.OnTouchListener {
		final int x, y;

		OverlayTouchListener(int x, int y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the lift of a tap acts: the overlay is hidden first and then the ad's link is
			// dispatched. Every event is consumed so nothing reaches the ad below.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				toggleClickOverlay(x, y);
				handleClick(adEntity.getLink());
			}
			return true;
		}
	}

	/** Hides the overlay when its slide-out ends and shows the close button again. */
	final class HideOverlayListener extends EndOnlyAnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			overlayLayout.setVisibility(View.GONE);
			configInterface.setCloseButtonVisibility(View.VISIBLE);
		}
	}

	/** Reports the first of the two clicks, with its position, to the imp. host's "pclk" path. */
	final class ClickCountThread extends Thread {
		final int x, y;

		ClickCountThread(int x, int y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public void run() {
			// Fills the ten placeholders of the click path: app id, nid, type, country code,
			// "x,y", IMEI, Android id, MAC without colons, device id and utdid; the response is
			// ignored.
			new MobileNetWorkHelper().getContentByGetType(String.format(buildClickUrl(), appId, getRation().nid,
					getRation().type, configCenter.getCountryCode(), x + "," + y, GetUserInfo.getImei(activity),
					GetUserInfo.getAndroidId(activity), macAddress.replace(":", ""),
					GetUserInfo.getDeviceID(activity), GetUserInfo.getUtdid(activity)));
		}
	}

	final class ShowApiAdTask implements Runnable {
		@Override
		public void run() {
			showWebAd();
		}
	}

	/** Splash: shows the ad cached by an earlier start, if there is one. */
	final class ShowSplashTask implements Runnable {
		@Override
		public void run() {
			SplashImageShow show = SplashImageShow.fromCache(MobileS2sAdapter.this, activity, splashBrowser,
					configCenter.getAppid() + "MOGO" + rationType, browserList());
			// Shows the cached ad only if the fresh one has not already been shown, and sets the
			// flag first so the fresh one is then skipped.
			if (show != null && !splashShown) {
				splashShown = true;
				show.run();
			}
		}
	}

	/**
	 * Posts the S2S request and parses its reply. A banner takes the ad's tracking scripts, then
	 * the networks the reply lists and then its own ad; a splash shows the ad's image now and
	 * caches it for the next start.
	 */
	final class AdRequestTask implements Runnable {
		@Override
		public void run() {
			try {
				// getRequestUrl is evaluated before postS2sRequest runs, which sets appId in time
				// for the signature.
				String xml = postS2sRequest(getRequestUrl());
				adEntity = TextUtils.isEmpty(xml) ? null : parseS2sXml(xml);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "s2s request err:" + e);
				adEntity = null;
			}
			if (configCenter.getAdType() == MobileTargeting.GETINFO_SPLASH_AD) {
				// A splash reply without an image fails the request, unless a cached splash is
				// already on screen.
				if (adEntity == null || TextUtils.isEmpty(adEntity.getImgUrl())) {
					if (!splashShown && adsMogoCoreListener != null) {
						adsMogoCoreListener.requestAdFail(null);
					}
					return;
				}
				// The new ad's id, adt and link are stored next to the image that loadSplashImage
				// caches, for the next start.
				activity.getSharedPreferences(configCenter.getAppid() + "MOGO" + rationType, Activity.MODE_PRIVATE).edit()
						.putString("cid", adEntity.getAdid()).putString("adt", adEntity.getAdt())
						.putString("link", adEntity.getLink()).commit();
				// The fresh image is downloaded and shown only if no cached splash was shown; it
				// is then downloaded again and saved for the next start either way.
				if (!splashShown) {
					splashShown = true;
					configInterface.getHandler().post(new SplashImageShow(MobileS2sAdapter.this, activity,
							splashBrowser, SplashImageShow.download(adEntity.getImgUrl()), adEntity.getAdt(),
							adEntity.getLink(), browserList()));
				}
				loadSplashImage(adEntity.getImgUrl(), adEntity.getAdid());
				return;
			}
			if (adEntity == null) {
				handleResult(false, null, false);
				return;
			}
			// The tracking scripts load before showSdkAd because loadTrackingJs also sets the JS
			// counting flag that clicks and the page callbacks read.
			jsCommands = loadTrackingJs(activity, adEntity.getMogo_adjs_url(), configCenter);
			showSdkAd();
		}
	}

	final class WakeUrlTask implements Runnable {
		final String url;

		WakeUrlTask(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// Sends one GET to the wake URL and ignores the response.
			new MobileNetWorkHelper().getContentByGetType(url);
		}
	}

	/** The download prompt's confirm: downloads the app, counts the click. */
	final class DownloadConfirmListener implements DialogInterface.OnClickListener {
		final String url;
		final List<String> browsers;

		DownloadConfirmListener(String url, List<String> browsers) {
			this.url = url;
			this.browsers = browsers;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The same download as the dialog-free branch of handleClick, run only when the user
			// confirms, and counted afterwards.
			MobileUtilTool.startUpdateService(adEntity.getPromptInstall(), url, adEntity.getTitle(), activity,
					adEntity.getPkg(), adEntity.getIurl(), adEntity.getRurl(), adEntity.getDurl(), browsers);
			countClick();
		}
	}

	final class DownloadCancelListener extends AdCallbacks {
	}

	/** The app-info dialog: a download counts the click. */
	final class InfoDialogCallback extends AdCallbacks {
		@Override
		public void onDownload() {
			countClick();
		}
	}

	/**
	 * Rich media: its load result is the ad's result; its requests are clicks; the banner's rotation
	 * pauses while it is stopped (expanded or playing).
	 */
	final class RmViewListener extends AdCallbacks {
		@Override
		public void onAdStop() {
			pauseRotateWhileStopped(true);
		}

		@Override
		public void onAdStart() {
			pauseRotateWhileStopped(false);
		}

		@Override
		public void handleRequest(String request) {
			// Every request from the rich-media page goes through the normal click dispatch by
			// landing type.
			handleClick(request);
		}

		@Override
		public void onAdFailure() {
			onAdResult(false, null);
		}

		@Override
		public void onAdSucceed() {
			onAdResult(true, webView);
		}
	}

	/** Rich media handles its own touches. */
	final class RmTouchListener extends AdCallbacks {
	}

	/** Keeps the touch position; on a two-click ad a tap shows or hides the overlay instead of the link. */
	final class AdTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The position is stored on every event, including for ordinary ads, so the overlay
			// report uses the last touch.
			touchX = event.getX();
			touchY = event.getY();
			// Returning false lets ordinary ads handle the touch themselves; two-click ads consume
			// it and toggle the overlay on lift.
			if (adEntity == null || !adEntity.isCc()) {
				return false;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				toggleClickOverlay((int) touchX, (int) touchY);
			}
			return true;
		}
	}

	/**
	 * The ad page: it has loaded when the page ends (or, when it carries the load action, when it
	 * calls that); JS counting starts then. Any other link is the ad's click.
	 */
	final class AdWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// With JS counting on, the handshake runs each time a page finishes, before success is
			// reported.
			if (configCenter.getIsJsCount()) {
				sendHandshakeJs();
			}
			if (jsCountFlag == 0) {
				onAdResult(true, webView);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the web view from following any link: the load action counts as
			// success and everything else as a click.
			if (url.contains("?action=load")) {
				onAdResult(true, webView);
			} else {
				handleClick(url);
			}
			return true;
		}
	}

	/**
	 * Requests the networks an S2S reply lists, one at a time, through their own adapters; the
	 * first that fills is the ad, and each that fails passes on to the next.
	 */
	final class AdNetworkManager implements MobileCoreListener {
		final MobileLayout layout;
		MobileAdapter currentAdapter;
		MobileAdapter lastAdapter;

		AdNetworkManager(MobileLayout layout) {
			this.layout = layout;
		}

		void requestAd(Ration ration) {
			// The previous adapter is kept so clearCache can finish it after the next network has
			// taken over.
			lastAdapter = currentAdapter;
			currentAdapter = AdapterFactory.createAdapter(layout, ration, true);
			// A ration with no adapter is skipped by moving on to the next listed network.
			if (currentAdapter == null) {
				showSdkAd();
				return;
			}
			currentAdapter.setMobileCoreListener(this);
			currentAdapter.setMobileCore(adsMogoCoreReference.get());
			currentAdapter.setAdCount(adsCount);
			currentAdapter.handle();
		}

		void sendClick(String adid, String type) {
			// Sends every SDK click URL of the reply; the id and type passed in don't change what
			// is sent.
			AdsCountReportTask.sendAll(adEntity.getSdk_clk_url());
		}

		AdsCount getAdsCount() {
			return adsCount;
		}

		void sendResult(String adid, String types, boolean ok) {
			if (ok) {
				AdsCountReportTask.sendAll(adEntity.getSdk_imp_url());
			}
		}

		MobileAdapter getLastAdapter() {
			return lastAdapter;
		}

		MobileAdapter getCurrentAdapter() {
			return currentAdapter;
		}

		void countClick(Ration ration) {
			sendClick(adEntity.getAdid(), "" + ration.type);
		}

		public void requestAdSuccess(ViewGroup view, int adType) {
			// A network's success goes through handleResult with api2s true, which marks the ad as
			// a network's and reports it without a size.
			handleResult(true, view, true);
		}

		public void requestAdSuccess(ViewGroup view, int adType, int width, int height) {
			handleResult(true, view, true);
		}

		public void requestAdFail(ViewGroup view) {
			// A network's failure moves straight on to the next listed network, or to this
			// adapter's own ad when none remain.
			showSdkAd();
		}

		public void playEnd() {
		}

		public void ErrorPlayEnd() {
		}
	}

	/**
	 * The ad's tracking scripts (cached by URL in "adomogojs"), else the config's; JS counting is on
	 * when there are any.
	 */
	static List<String> loadTrackingJs(Activity activity, List<String> urls, MobileConfigCenter center) {
		List<String> contents = new ArrayList<String>();
		SharedPreferences cache = activity.getSharedPreferences("adomogojs", Activity.MODE_PRIVATE);
		// Each script is cached by its URL; a missing one is fetched with a 5000 timeout and
		// stored even when the fetch came back empty, so it is fetched again next time.
		for (int i = 0; urls != null && i < urls.size(); i++) {
			String content = cache.getString(urls.get(i), "");
			if (TextUtils.isEmpty(content)) {
				content = new MobileNetWorkHelper(5000).getContentByGetType(urls.get(i));
				cache.edit().putString(urls.get(i), content).commit();
			}
			// The list is all or nothing: one empty script discards the ones already loaded, and
			// the config's scripts are used instead.
			if (TextUtils.isEmpty(content)) {
				contents.clear();
				break;
			}
			contents.add(content);
		}
		if (contents.isEmpty()) {
			contents = center.getMogo_js();
		}
		// JS counting is switched on exactly when some scripts are available, from the ad or from
		// the configuration.
		center.setIsJsCount(contents != null && !contents.isEmpty());
		return contents;
	}

	List<String> browserList() {
		return configCenter.adsMogoConfigDataList.getCurConfigData().getBrowserList();
	}
}
