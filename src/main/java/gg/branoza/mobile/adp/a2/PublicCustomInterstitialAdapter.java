/*
 * Loads and shows one custom interstitial ad. handle() checks the host and config, starts a
 * timeout and runs StartupTask on a new thread; StartupTask fetches the ad with requestCustomAd
 * and then marks a popup ad ready or hands the ad to prepareAdContent. Depending on the ad's form,
 * prepareAdContent marks a browser-played video ready through ImageHandler, loads built html into
 * a WebView through loadHtml, or plays a video in place through playVideo. Every ready or failed
 * outcome goes through sendInterstitialRequestResult, which reports to the core listener once and
 * then drops it. showInterstitialAd displays what was prepared, and onAdClick turns a tap into a
 * browser, intent, dialog or download by the ad's link and launch types. The request thread, the
 * main-looper handlers and the nested listeners all share this adapter's fields, so handle() must
 * run first to set activity, adConfigInterface and adConfigCenter.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gg.branoza.mobile.adp.AdapterFactory;
import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.AdBannerOverlay;
import gg.branoza.mobile.av.AdVideoView;
import gg.branoza.mobile.av.JsCountWebView;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.av.ShowFullScreenDialog;
import gg.branoza.mobile.av.ShowInfoDialog;
import gg.branoza.mobile.controller.ActivityClickRegistry;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.service.CountService;
import gg.branoza.mobile.encryption.MD5;
import gg.branoza.mobile.itl.DialogAdShower;
import gg.branoza.mobile.itl.InterstitialClickMap;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.itl.MobileInterstitialCore;
import gg.branoza.mobile.model.obj.PXuXbXlXiXcXCustom;
import gg.branoza.mobile.model.obj.Extra;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.model.obj.S2sVideoAdInfo;
import gg.branoza.mobile.mriad.view.MobileRMWebView;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.MobileUtil;
import gg.branoza.mobile.util.MobileUtilTool;
import gg.branoza.mobile.util.OfflineImageCache;
import gg.branoza.mobile.util.RepeatCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class PublicCustomInterstitialAdapter extends PublicCustomSuperAdapter {

	/**
	 * The activity, config center and ad fields stay unset here; handle() fills them before any
	 * request is made.
	 */
	public PublicCustomInterstitialAdapter(MobileConfigInterface goConfigInterface, Ration ration) {
		super(goConfigInterface, ration);
		L.v("AdsMOGO SDK",  "start " + "public custom" + " Api Adapter ");
	}

	/**
	 * Host activity captured by handle(); sendHandshakeJs and DownloadConfirmListener read this
	 * field rather than looking the activity up again.
	 */
	private Activity activity;
	/**
	 * Null until StartupTask stores the parsed response; most methods read it without a null
	 * check, so they rely on a successful request having happened first.
	 */
	public PXuXbXlXiXcXCustom adData;
	MobileConfigInterface adConfigInterface;
	MobileConfigCenter adConfigCenter;	
	/**
	 * Screen density from handle(), used only to turn the 320x50 dp banner size into adWidthPx and
	 * adHeightPx, which the handshake script receives as the ad size.
	 */
	private double density;
	private double adWidthPx;
	private double adHeightPx;
	/**
	 * Holds either a JsCountWebView, whose bridge receives the click, show and close reports, or a
	 * MobileRMWebView for rich media; the many instanceof checks pick the matching calls.
	 */
	WebView webView;
	private ShowFullScreenDialog fullScreenDialog;
	/**
	 * Taken from extra.ach in handle() and used as given; rich media replaces it with adData.ach
	 * times 1000. Any nonzero value starts the dialog's close thread.
	 */
	private int closeDelay;
	AdBannerOverlay bannerOverlay;
	/**
	 * Set together with countdownView by playVideo; PauseVideo, startVideo and VideoStartTask rely
	 * on both being set or both null.
	 */
	AdVideoView videoView = null;
	TextView countdownView = null;
	boolean videoStarted = false;
	boolean videoPaused = false;
	/**
	 * Matches one CJK ideograph; playVideo percent-encodes every such character in the video URL
	 * before parsing it.
	 */
	private String chineseCharRegex = "[\\u4e00-\\u9fa5]";
	DialogAdShower adDialog;
	boolean isReady = true;
	/**
	 * Local cache file for an mp4 video, named by the MD5 of its URL.
	 */
	String videoPath = "";
	/**
	 * Taken from extra.ib in handle() and passed to the full-screen dialog.
	 */
	private int showInterval = 1;
	/**
	 * Refreshed by buildAdHtml; it picks the landscape image there and swaps width and height in
	 * showInterstitialAd.
	 */
	private boolean isHorizontal = false;
	/**
	 * Three slots: scheme, host label and domain name, filled by loadHtml to address the
	 * rich-media bridge scripts.
	 */
	private String urlTemplate = "%s://%s.%s.com";
	/**
	 * Set by loadHtml when it took the rich-media path; showInterstitialAd then shows an overlay
	 * instead of the full-screen dialog.
	 */
	private boolean isRmAd = false;
	/**
	 * Counting scripts run by sendHandshakeJs, taken from the ad or from the config center.
	 */
	private List<String> jsList = null;
	/**
	 * Runs on the main looper, so the worker thread in VideoStartTask can update the countdown
	 * text through it.
	 */
	public Handler uiHandler = new UiHandler(this);
	/**
	 * An empty message here marks a browser-played video ad ready on the main thread.
	 */
	Handler messageHandler = new ImageHandler(this);
	
	
	
	/**
	 * Position saved by PauseVideo; ResumeVideo seeks to it once and then sets -1 so later resumes
	 * do not jump back.
	 */
	private int savedVideoPosition;
	
	/**
	 * Starts CountService only for ads flagged with al equal to 1, and never for exchange or
	 * custom network types. The service gets the package name, the current time, app, device and
	 * country ids and the second-level domain. If the activity lookup throws, the activity stays
	 * null.
	 */
	private void startCountService(int type) {
		Activity mogoAppAv = null;
		try {
			mogoAppAv = adsMogoConfigInterfaceReference.get().getActivityReference().get();
		} catch (Exception e) {
			
		}
		if (adData.al == 1 && type != MobileAdapter.NETWORK_TYPE_EXCHANGE && type != MobileAdapter.NETWORK_TYPE_CUSTOM) {
			L.d("AdsMOGO SDK", "start CountService");
			Intent intent = new Intent(mogoAppAv, CountService.class);
			intent.putExtra("package_name", adData.pn);
			intent.putExtra("package_time", System.currentTimeMillis());
			intent.putExtra("appid", adConfigCenter.getAppid());
			intent.putExtra("cid", adData.cid);
			intent.putExtra("uuid", GetUserInfo.getDeviceID(mogoAppAv));
			intent.putExtra("country", adConfigCenter.getCountryCode());
			intent.putExtra("adtype", "1");
			intent.putExtra("type", getRation().type + "");
			intent.putExtra("actype", "3");
			intent.putExtra("secondDomain", MobileRequestDomain.getSecondDomain());
			mogoAppAv.startService(intent);
		}
	}
	
	
	/**
	 * Copies the URL in 1 KB chunks with 30-second connect and read timeouts. Writing goes to
	 * targetPath plus ".tmp", and the file is renamed to targetPath only after the stream ends, so
	 * a half-done download never shows up under the name that playVideo tests with exists().
	 * Returns the rename result, or false on any IOException.
	 */
	public static boolean downloadFile(String sPath, String targetPath) {	 
		try {
			URL url = new URL(sPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoInput(true);
			conn.connect();
			
			InputStream is = conn.getInputStream();
			FileOutputStream fs = new FileOutputStream(targetPath + ".tmp");
			
			byte[] buffer = new byte[1024];
			int len = 0;
			// read() returns -1 at end of stream, which ends the loop.
			while ((len = is.read(buffer)) > 0) {
				fs.write(buffer, 0, len);
			}
			fs.close();
			is.close();
			return new File(targetPath + ".tmp").renameTo(new File(targetPath));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	// Shows the loaded ad: video via the handler, html or image content on the UI thread
	void prepareAdContent() {
		// Does nothing until handle() has set the config center.
		if (adConfigCenter != null) {
			if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD) {
				// Resource type 8 is a video played later by the in-app browser, so nothing is
				// built now and the message only reports the ad ready.
				if (adData.ad_res_type == 8) {
					Message message = new Message();
					messageHandler.sendMessage(message);
				} else {
					String html = buildAdHtml();
					// buildAdHtml returns null when the activity is gone or the ad type is not 1,
					// 6 or 7, and the request then fails at once.
					if (TextUtils.isEmpty(html)) {
						L.e("AdsMOGO SDK", "mogoHtml is null");
						sendInterstitialRequestResult(false);
					} else {
						Handler handler = adConfigInterface.getHandler();
						if (handler != null) {
							// loadHtml creates a WebView, so it runs through the config
							// interface's handler; with no handler nothing happens and the request
							// timer decides the outcome.
							handler.post(new HtmlAdTask(this, html));
						}
					}
				}
			} else if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_VIDEO_AD) {
				Handler handler = adConfigInterface.getHandler();
				if (handler != null) {
					// For the video form the ad's imageLink field carries the video URL.
					handler.post(new ImageLinkTask(this, adData.imageLink));
				}
			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
			}
		}
	}
	
	/**
	 * Types 1 and 7 wrap the chosen image in a link that fills the page, and AdWebViewClient3
	 * turns loading that link into a click. Type 6 uses the ad's own html text. Any other type, or
	 * a missing activity or ad, gives null. Calling this also updates isHorizontal, which
	 * showInterstitialAd reads later.
	 */
	final String buildAdHtml() {
		String html = null;
		Activity activity = null;
		try {
			activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
		} catch (Exception e) {
			
		}
		if (activity != null) {
			isHorizontal = MobileScreenCalc.getScreenIsHorizontal(activity);
			if (adData != null) {
				switch (adData.type) {
				case 1:
				case 7: {
					String imageLink;
					// Landscape screens use the second image link.
					if (isHorizontal) {
						imageLink = adData.imageLink1;
					} else {
						imageLink = adData.imageLink;
					}
					String imgSrc;
					try {
						// Only premium ads use the offline image cache. A cached copy is
						// preferred. Otherwise, when extra.addownload is 1, the image is queued
						// for download for later showings while the online link is used now.
						if (getRation() != null && getRation().type == MobileAdapter.NETWORK_TYPE_PREMIUMAD) {
							L.i("AdsMOGO SDK", "PREMIUMAD get img cache");
							imgSrc = OfflineImageCache.getCachedImage(adConfigCenter.getAdType(), adConfigCenter.getAppid(), imageLink, adData.cid);
							if (imgSrc != null) {
								L.v("AdsMOGO SDK", "PREMIUMAD imgsrc  is offlineCache");
							} else if (adConfigCenter.adsMogoConfigDataList.getCurConfigData().getExtra() != null
									&& adConfigCenter.adsMogoConfigDataList.getCurConfigData().getExtra().addownload == 1) {
								L.v("AdsMOGO SDK", "PREMIUMAD imgsrc is On-line");
								OfflineImageCache.downloadImage(activity, adConfigCenter.getAdType(), adConfigCenter.getAppid(), imageLink,
										adData.cid);
								imgSrc = imageLink;
							} else {
								L.v("AdsMOGO SDK", "PREMIUMAD imgsrc is On-line");
								imgSrc = imageLink;
							}
						} else {
							imgSrc = imageLink;
						}
					} catch (Exception e) {
						e.printStackTrace();
						imgSrc = imageLink;
					}
					// The image's onload and onError handlers call the object that loadHtml
					// registers as javaScriptInterface; that is how the image's load result
					// reaches the adapter.
					html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
							+ String.format("<a href='http://www.adcdefg.com'><img onError=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
							"100%", "100%", imgSrc);
					break;
				}
				case 6:
					html = adData.adText;
					break;
				default:
					html = null;
					break;
				}
			}
		}
		return html;
	}
	
	@Override
	public void PauseVideo() {
		if (videoView != null) {
			
			countdownView.setVisibility(View.GONE);
			this.savedVideoPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
		super.PauseVideo();
	}
	
	@Override
	public void ResumeVideo() {
		// A saved position of 0, when the video was never paused, seeks to the start; -1 skips the
		// seek.
		super.ResumeVideo();

        if (videoView != null) {
            if (savedVideoPosition >= 0) {
                videoView.seekTo(savedVideoPosition);
                savedVideoPosition = -1;
            }
            videoView.start();
            videoPaused = false;
        }
	}
	
	@Override
	public final void prepare() {
		sendClickCount();
	}
	
	/**
	 * Picks a random third-level domain: nextDouble() in [0,1) times the list size, truncated,
	 * gives an index from 0 to size minus 1. For example, size 3 and 0.7 give 2.1, so index 2. The
	 * params are appended after the "cus." host.
	 */
	private static String buildCusUrl(String params) {
		
		Double random = new Random().nextDouble()
				* MobileRequestDomain.getThirdDomains().size();
		final String url = "http://cus." + MobileRequestDomain.getSecondDomain()
				+ MobileRequestDomain.getThirdDomains().get(random.intValue())
				+ params;
		return url;
	}
	
	/**
	 * Builds the query for the ration's network type from app, form, location, network and device
	 * ids, fetches it over HTTP and parses it with parseCustomJson. Returns null if the activity
	 * is gone, the response is empty or I/O fails. Only failures while building the query report
	 * failure here; for the other null returns, StartupTask reports failure. handle() must already
	 * have set adConfigCenter.
	 */
	public final PXuXbXlXiXcXCustom requestCustomAd(String cid, int type) {
		L.d("AdsMOGO SDK",  "req mogo getPublicCustom");
		Activity activity = null;
		try {
			activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
		} catch (Exception e) {
			
		}
		if (activity == null) {
			return null;
		} else {
			String signature = "";
			String urlParams = "";
			try {
				String appid = adConfigCenter.getAppid();
				String formCode = "";
				// Form code 6 is the full-screen ad and 11 the video ad; any other ad type leaves
				// the code empty.
				if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD) {
					formCode = "6";
				} else if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_VIDEO_AD) {
					formCode = "11";
				}
				String country = adConfigCenter.getCountryCode();
				String uuid = GetUserInfo.getDeviceID(activity); 
				String netType = GetUserInfo.getNetworkType(activity);
				String city = adConfigCenter.getCityName();
				String imei = GetUserInfo.getImei(activity);
				String android_id = GetUserInfo.getAndroidId(activity);
				String mac = GetUserInfo.getIDByMAC(activity).replace(":", "");
				// Missing city becomes "n", and any country code that is not exactly two letters
				// becomes "cn".
				if (TextUtils.isEmpty(city)) {
					city = "n";
				}
				if (TextUtils.isEmpty(country) || country.length() != 2) {
					country = "cn";
				}
				if (type == MobileAdapter.NETWORK_TYPE_EXCHANGE) {
					urlParams = String.format(MobileRequestDomain.urlExchange, 
							appid, country, formCode, "2", 
							netType, city, 0, 0, 0, uuid, imei, android_id, mac, 
							GetUserInfo.getUtdid(activity));
				} else if (type == MobileAdapter.NETWORK_TYPE_MOGO) {
					urlParams = String.format(MobileRequestDomain.urlMogo, appid, 
							country, cid, formCode, "2", netType, city, uuid, imei, android_id, mac, 
							GetUserInfo.getUtdid(activity));
					// Only this network type sends a signature: the MD5 hex of the fields joined
					// in exactly this order plus a fixed suffix, sent as header "c" below.
					// Reordering the fields gives a different digest.
					signature = MobileUtilTool.md5HexDefaultCharset(appid + formCode + country + "2"
							+ netType + uuid + cid
							+ "SIGNING_SALT_PLACEHOLDER");
				} else if (type == MobileAdapter.NETWORK_TYPE_PREMIUMAD) {
					// Premium requests are only for forms 11 and 6; both build the same query, and
					// any other form fails the request.
					if (formCode.equals("11")) {
						urlParams = String.format(MobileRequestDomain.urlPremium, appid, 
								country, cid, formCode, "2", netType, city, 0, 0, 0, uuid, imei, android_id, mac, 
								GetUserInfo.getPremiumDeviceType(activity), GetUserInfo.getPremiumLanguage(), 
								GetUserInfo.getPremiumNetworkType(activity), GetUserInfo.getUtdid(activity));
					} else if (formCode.equals("6")) {
						urlParams = String.format(MobileRequestDomain.urlPremium, appid, 
								country, cid, formCode, "2", netType, city, 0, 0, 0, uuid, imei, android_id, mac, 
								GetUserInfo.getPremiumDeviceType(activity), GetUserInfo.getPremiumLanguage(), 
								GetUserInfo.getPremiumNetworkType(activity), GetUserInfo.getUtdid(activity));
					} else {
						L.e("AdsMOGO SDK", "nonsupport type");
						sendInterstitialRequestResult(false);
						return null;
					}
				} else if (type == MobileAdapter.NETWORK_TYPE_RECOMMENDAD) {
					urlParams = String.format(MobileRequestDomain.urlRecommend, 
							appid, country, cid, formCode, "2", 
							netType, city, 0, 0, 0, uuid, imei, android_id, mac, 
							GetUserInfo.getUtdid(activity));
				} else {
					if (formCode.equals("11")) {
						urlParams = String.format(MobileRequestDomain.urlCustom, appid, 
								country, cid, formCode, 0, 0, 0, uuid, imei, android_id, mac, GetUserInfo.getUtdid(activity));
					} else {
						urlParams = String.format(MobileRequestDomain.urlCustom, appid, 
								country, cid, formCode, 0, 0, 0, uuid, imei, android_id, mac, GetUserInfo.getUtdid(activity));
					}
				}
			} catch (Exception ex) {
				L.e("AdsMOGO SDK", "getPublicCustom err:" + ex);
				sendInterstitialRequestResult(false);
				return null;
			}
			HttpGet getMethod = new HttpGet(buildCusUrl(urlParams));
			L.i("AdsMOGO SDK", "getAD Url:" + buildCusUrl(urlParams));
			if (type == MobileAdapter.NETWORK_TYPE_MOGO) {
				getMethod.setHeader("c", signature);
			}
			try {
				HttpParams params = new BasicHttpParams();
				// Both the connect and socket timeouts use TIMEOUT_TIME; handle()'s timer is set 8
				// seconds longer.
				HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
				HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
				HttpClient client = new DefaultHttpClient(params);
				HttpResponse resp;
				resp = client.execute(getMethod);
				HttpEntity entity = resp.getEntity();
				if (entity != null) {
					// The body is decoded as UTF-8 before parsing.
					String jsonString = EntityUtils.toString(entity, "UTF-8");
					if (TextUtils.isEmpty(jsonString)) {
						L.e("AdsMOGO SDK", "PublicCustom jsonString is null");
						return null;
					}
					return parseCustomJson(jsonString);
				} else {
					L.e("AdsMOGO SDK", "PublicCustom entity is null");
					return null;
				}
			} catch (ClientProtocolException e) {
				L.e("AdsMOGO SDK", "Caught ClientProtocolException in " + "getAd()", e);
				return null;
			} catch (IOException e) {
				L.e("AdsMOGO SDK", "Caught IOException in " + "getAd()", e);
				return null;
			}
		}
	}
	
	public final void sendClickCount() {
		sendInterstitialClickCount();
		L.v("AdsMOGO SDK", "sendCountClick finish");
	}
	
	/**
	 * Builds a video view with a countdown label at the top right and adds both to the config
	 * center's view. Non-mp4 URLs are streamed, and only on network type "2", which the log calls
	 * WiFi. An mp4 plays from its cached file when present; otherwise it streams on that same
	 * network while a background thread saves it for later showings. Readiness comes from
	 * VideoPreparedListener and failure from VideoErrorListener.
	 */
	public final void playVideo(String videoUrl) {
		Activity activity = null;
		try {
			activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
		} catch (Exception e) {
			
		}
		if (activity == null || TextUtils.isEmpty(videoUrl)) return;
		// Each ideograph found is replaced throughout the URL by its UTF-8 percent-encoding, three
		// %XX escapes per ideograph in this range. The pattern has no groups, so only group 0 is
		// used.
		Pattern p = Pattern.compile(chineseCharRegex);
		Matcher m = p.matcher(videoUrl);
		while (m.find()) {
			for (int i = 0; i <= m.groupCount(); i++) {
				try {
					videoUrl = videoUrl.replaceAll(m.group(i), URLEncoder.encode(m.group(i),"utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Uri uri = Uri.parse(videoUrl);
		countdownView = new TextView(activity);
		countdownView.setVisibility(View.GONE);
		countdownView.setBackgroundColor(Color.argb(100, 128, 155, 173));
		countdownView.setTextColor(Color.WHITE);
		videoView = new AdVideoView(activity);
		RelativeLayout rl = new RelativeLayout(activity);
		MediaController localMediaController = new MediaController(activity);
		localMediaController.hide();
        // The extension test is case-sensitive and accepts only ".mp4" and ".MP4" anywhere in the
        // URL.
        if(videoUrl.indexOf(".mp4")==-1&&videoUrl.indexOf(".MP4")==-1){
        	String networkType = GetUserInfo.getNetworkType(activity);
			if (!networkType.equals("2")) {
				L.e("AdsMOGO SDK", "The network is not WiFi");
				sendInterstitialRequestResult(false);
				// Clearing videoView and the container before returning leaves no half-built
				// player behind.
				videoView = null;
				adConfigCenter.getView().removeAllViews();
				return;
			}
			videoView.setVideoURI(uri);
        } else {
        	String videoName = "";
            File videoLogoFile = new File("/sdcard/MOGO_VIDEO");
            if (!videoLogoFile.exists()) {
                videoLogoFile.mkdir();
            }
            // The file name is the MD5 of the already-encoded URL, so the same URL always maps to
            // the same cache file.
            videoName = MD5.MD5Encode(videoUrl);
        	videoPath = "/sdcard/MOGO_VIDEO/" + videoName;
        	File file = new File(videoPath);
        	if(!file.exists()) {
        		String networkType = GetUserInfo.getNetworkType(activity);
    			if (!networkType.equals("2")) {
    				L.e("AdsMOGO SDK", "The network is not WiFi");
    				sendInterstitialRequestResult(false);
    				videoView = null;
    				adConfigCenter.getView().removeAllViews();
    				return;
    			}
        		videoView.setVideoURI(uri);
        		// The download writes a .tmp file and renames it only when complete, so this
        		// playback streams while the next showing of the same URL takes the setVideoPath
        		// branch.
        		Thread downloadThread = new Thread(new VideoDownloadTask(this, videoUrl, videoPath));
        		downloadThread.start();
        	} else {
        		videoView.setVideoPath(videoPath);
        	}
        }
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		RelativeLayout.LayoutParams rlP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rlP.setMargins(0, 2, 2, 0);
		rl.addView(videoView);
		rl.addView(countdownView, rlP);
		// Without a container the view is built but never attached, and the request fails.
		if (adConfigCenter.getView() != null) {
			adConfigCenter.getView().addView(rl, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			L.i("AdsMOGO SDK", "Video ViewGroup is null");
			sendInterstitialRequestResult(false);
		}
	}

	/**
	 * First picks the counting scripts: the ad's own list, else the config center's list, else JS
	 * counting is turned off. This happens before the activity check, so the counting flag is
	 * updated even when no view is built. Rich-media type 6 html that references mraid.js gets a
	 * MobileRMWebView. All other html gets a JsCountWebView with JavaScript, AdWebViewClient3 and
	 * the javaScriptInterface object.
	 */
	public final void loadHtml(String url) {
		if (adData.ad_js_list != null && adData.ad_js_list.size() > 0) {
			L.e("AdsMOGO SDK", "使用ad中的js");
			this.jsList = adData.ad_js_list;
			adConfigCenter.setIsJsCount(true);;
		} else if (adConfigCenter.getMogo_js() != null
				&& adConfigCenter.getMogo_js().size() > 0) {
			L.e("AdsMOGO SDK", "使用getinfo中的js");
			this.jsList = adConfigCenter.getMogo_js();
			adConfigCenter.setIsJsCount(true);
		} else {
			L.e("AdsMOGO SDK", "使用之前逻辑发送js");
			adConfigCenter.setIsJsCount(false);
		}
		Activity activity = null;
		try {
			activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
		} catch (Exception e) {
			
		}
		if (activity == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// indexOf must be greater than 0, so html that starts with mraid.js takes the plain path.
		if (adData.isRm && adData.type == 6 && url.indexOf("mraid.js") > 0) {
			isRmAd = true;
			// The quoted "mraid.js" is replaced together with its quotes by the bridge script's
			// address, a closing tag and a new script tag, so the page loads the bridge script
			// first and then the mraid script, both from the host built from urlTemplate.
			String urlChange = url.replace("\"mraid.js\"", String.format(urlTemplate, "\"http", "my", "adsmogo") 
					+ "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script>" 
					+ "<script type=\"application/javascript\" src=\""
					+ String.format(urlTemplate, "http", "my", "adsmogo") 
					+ "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
			webView = new MobileRMWebView(activity, new RmWebViewCallback(this), false);
			webView.setOnTouchListener(new RmTouchListener(this));
			// A null base URL loads the html as data with no origin of its own.
			webView.loadDataWithBaseURL(null, urlChange, "text/html", "UTF-8",		null);	
		} else {
			isRmAd = false;
			webView = new JsCountWebView(activity, adConfigCenter.getIsJsCount());
			webView.setWebViewClient(new AdWebViewClient3(this));
			WebSettings localWebSettings = webView.getSettings();
			localWebSettings.setJavaScriptEnabled(true);
            localWebSettings.setDefaultTextEncodingName("UTF-8");
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            // The name must match the window.javaScriptInterface calls that buildAdHtml writes
            // into the image tag.
            webView.addJavascriptInterface(new PublicCustomInterstitialAdapter$MyJavaScriptInterface(this),
            		"javaScriptInterface");
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            webView.setOnTouchListener(new HtmlTouchListener(this));		
		}
	}
	
	
	
	
	//点击后，展现页面
	public final boolean onAdClick() {
		// Returns false if the activity is gone, false if there is no link, and true once the link
		// has been dispatched. For resource type 8 the click URL replaces the link first. The
		// fullscreen dialog is closed before anything opens. linkType 2 is the download path; the
		// other link types open a browser, an app or a media intent.
		Activity activity =null;
		try {
			activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
		} catch (Exception e) {}
		if(activity == null)
			return false;
		List <String> listUrl = null;
		listUrl = adsMogoConfigInterfaceReference.get().getMobileConfigCenter().adsMogoConfigDataList.getCurConfigData().getBrowserList();
		
		boolean result = false;
		// A browser-played video's click URL becomes the link that the rest of this method
		// follows.
		if (adData != null && !TextUtils.isEmpty(adData.ad_res_clkUrl) && adData.ad_res_type == 8) {
			adData.link = adData.ad_res_clkUrl;
		}
		if (adData != null && !TextUtils.isEmpty(adData.link)) {
			if (webView != null && webView instanceof JsCountWebView) {
				((JsCountWebView) webView).bridge.reportClick(adData.link, "", "" + getRation().type);
			}
			if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD && fullScreenDialog != null) {
				if (webView instanceof JsCountWebView) {
					((JsCountWebView) webView).bridge.reportClose();
				}
				fullScreenDialog.closeDialog();
			}
			// Link types 1, 7, 3, 4 and 5 have their own branches below; any other type except 2
			// goes to openLink with the configured browser list.
			if (adData.linkType != 2) {
				if (adData.linkType == 1) {
					if (webView != null && webView instanceof JsCountWebView) {
						((JsCountWebView) webView).bridge.reportOpenType(1);
					}
					// The adapter is stored in both registries under its toString() key, and the
					// key travels as "sendClickSingleton" so the browser activity can find this
					// adapter. If starting the activity throws, the key is removed from
					// ClickRegistry and the link opens externally instead.
					ActivityClickRegistry.ensureMap();
					ClickRegistry.ensureMap();
					String key = this.toString();
					try {
						ActivityClickRegistry.getAdapterMap().put(key, this);
						ClickRegistry.getAdapterMap().put(key, this);
						Intent intent = new Intent(activity, MobileWebView.class);
						Bundle bundle = new Bundle();
						bundle.putString("link", adData.link);
						bundle.putString("sendClickSingleton", key);
						intent.putExtras(bundle);
						activity.startActivity(intent);
						sendClickCount();
					} catch (Exception e) {
						ClickRegistry.getAdapterMap().remove(key);
						if (webView != null && webView instanceof JsCountWebView) {
							((JsCountWebView) webView).bridge.reportOpenType(2);
						}
						AdapterFactory.openLink(activity, listUrl, adData.link);
						sendClickCount();
					}
				} else if (adData.linkType == 7) {
					if (webView != null && webView instanceof JsCountWebView) {
						((JsCountWebView) webView).bridge.reportOpenType(2);
					}
					sendClickCount();
					try {
						Uri uri = Uri.parse(adData.link);
						// A link containing "://" is opened as a VIEW intent in a new task;
						// otherwise the app named by packageName is launched. Failures only log
						// and show a toast.
						if(adData.link.contains("://")){
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(uri);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						}else{							
							Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
							activity.startActivity(intent);
						}
					} catch (Exception ex) {
						L.w("AdsMOGO SDK", "onclick open activity err:" + ex);
						Toast.makeText(activity, "打开应用失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (webView != null && webView instanceof JsCountWebView) {
						((JsCountWebView) webView).bridge.reportOpenType(2);
					}
					Uri u = Uri.parse(adData.link);
					try {
						if (adData.linkType == 3) {
							Intent localIntent2 = new Intent("android.intent.action.DIAL",u);
							localIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(localIntent2);
						}else if (adData.linkType == 4) {
							Intent localIntent2 = new Intent();
							localIntent2.setAction("android.intent.action.VIEW");
							localIntent2.setDataAndType(u, "video/*");
							activity.startActivity(localIntent2);
						}else if	(adData.linkType == 5) {
							Intent localIntent2 = new Intent();
							localIntent2.setAction("android.intent.action.VIEW");
							localIntent2.setDataAndType(u, "audio/*");
							activity.startActivity(localIntent2);
						}
						else {
							int noTp = adData.linkType;
							AdapterFactory.openLink(activity, listUrl, adData.link);
						}
						// The click is counted only when the intent started without an exception.
						sendClickCount();
					} catch (Exception e) {
						L.w("AdsMOGO SDK","onclick open activity err:" + e);
					}
				}
			} else {
				if (webView != null && webView instanceof JsCountWebView) {
					((JsCountWebView) webView).bridge.reportOpenType(2);
				}
				// launchType 2 downloads straight away, after a confirm dialog when the config
				// asks for one. Any other launch type shows the app-info dialog, and its download
				// callback counts the click.
				if (adData.launchType == 2) {
					if (adConfigInterface.getDownloadIsShowDialog()) {
						String mTitle = "";
						String mMessage = "";
						String mOkStr = "";
						String mCancelStr = "";
						// Country "cn", compared without case, gets the Chinese dialog text; every
						// other country gets English.
						if (adConfigCenter.getCountryCode()
								.equalsIgnoreCase("cn")) {
							mTitle = "提示";
							mMessage = "确定要下载吗?";
							mOkStr = "确认";
							mCancelStr = "取消";
							
						} else {
							mTitle = "Message";
							mMessage = "Are you sure you want to download?";
							mOkStr = "OK";
							mCancelStr = "Cancel";
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(mMessage).setTitle(mTitle)
								.setPositiveButton(mOkStr, new DownloadConfirmListener(this, listUrl))
								.setNegativeButton(mCancelStr, new DownloadCancelListener(this));
						builder.create();
						builder.show();
						if (webView != null && webView instanceof JsCountWebView) {
							((JsCountWebView) webView).bridge.reportDownloadPrompt("", "" + getRation().type, adData.appName, "" + adData.promptInstall);
						}
					} else {
						// A direct download counts the click, starts the count service and runs
						// the package check in release().
						MobileUtilTool.startUpdateService(adData.promptInstall,
								adData.link, adData.appName, activity,
								adData.cpapkg, adData.cpaiurl, adData.cparurl,
								adData.cpadurl,listUrl);
						sendClickCount();
						startCountService(getRation().type);
						release();
					}

				} else {
					boolean isHorizontalDialog = false;
					// Orientations other than landscape, such as undefined, keep the portrait
					// layout.
					int orientationDialog = activity.getResources()
							.getConfiguration().orientation;
					if (orientationDialog == Configuration.ORIENTATION_LANDSCAPE) {
						isHorizontalDialog = true;
					} else if (orientationDialog == Configuration.ORIENTATION_PORTRAIT) {
						isHorizontalDialog = false;
					}
					ShowInfoDialog dialog = new ShowInfoDialog(activity,
							adData.iconLink, adData.appName, adData.appDes,
							adData.imageUrlList, adData.link,
							adData.promptInstall, adData.cpapkg,
							adData.cpaiurl, adData.cparurl, adData.cpadurl,
							isHorizontalDialog, adConfigCenter.getPngSize(),
							new InfoDialogCallback(this), listUrl);
					dialog.show();
					if (webView != null && webView instanceof JsCountWebView) {
						((JsCountWebView) webView).bridge.reportDownloadPrompt("", "" + getRation().type, adData.appName, "" + adData.promptInstall);
					}
					// The count service starts when the info dialog opens; the click itself is
					// counted later by InfoDialogCallback.onDownload.
					startCountService(getRation().type);
				}
			}
			result = true;
		} else {
			L.w("AdsMOGO SDK",  "In onInterceptTouchEvent(), but custom.link is null");
		}
		return result;
	}
	
	

	//重新设定当前activity;
	@Override
	public void changeCurrentActivity(){
		
		if(videoView!=null){//如果包含视频，
			// A built video ad is reported as a failed request when the current activity changes.
			sendInterstitialRequestResult(false);
		}
		
	}
	
	
	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK",  "publicCustom closeInterstitialAD");
		if (fullScreenDialog != null) {
			if (webView instanceof JsCountWebView) {
				((JsCountWebView) webView).bridge.reportClose();
			}
			fullScreenDialog.closeDialog();
		}
		if (this.bannerOverlay != null) {
			if (this.webView != null) {
				try {
					if (this.webView instanceof MobileRMWebView) {
						((MobileRMWebView)this.webView).onCloseFull();
					}
				} catch (Exception e) {
					
				}
		}
			this.bannerOverlay.close();
		}
	}

	@Override
	public Ration click() {
		// Always returns null.
		return null;
	}
	
	@Override
	public final void release() {
		// Skipped when there is no package name or the ad is marked isExtend; otherwise it calls
		// RepeatCheck.isAppRepeated with the ad's package, and the result is not used here.
		if (adData != null && !TextUtils.isEmpty(adData.pn) && !adData.isExtend) {
			Activity activity = null;
			try {
				activity = adsMogoConfigInterfaceReference.get()
						.getActivityReference().get();
			} catch (Exception e) {

			}
			if (activity != null) {
				RepeatCheck.isAppRepeated(activity, adData.pn);
			}
		}
	}
	
	@Override
	public void finish() {
		// With the core listener gone, sendInterstitialRequestResult no longer reports; it only
		// turns a failed video request into a close.
		this.adsMogoCoreListener = null;
		this.adsMogoInterstitialCloseedListener = null;
		L.e("AdsMOGO SDK", "Ad Finished");
	}
	
	@Override
	public void clearCache() {
		// Clears the web view's cache and drops both views; dropping videoView also ends
		// VideoStartTask's loop.
		if (webView != null) {
			this.webView.clearCache(true);
			this.webView.clearView();
			this.webView = null;
		}
		if (videoView != null) {
			this.videoView = null;
		}
		super.clearCache();
	}
	
	public final void sendRequestSuccess() {
		this.sendInterstitialRequestResult(true);
	}
	
	public final void sendCloseResult() {
		this.sendInterstitialCloseed(false);
	}
	
	/**
	 * Runs each counting script as a javascript: URL, then loads one init script. That script
	 * carries the sensor list, impression and click tracker arrays, the banner pixel size, the nid
	 * list, the ration's type and nid, app and country ids, and the request, impression and click
	 * URL templates. AdWebViewClient3 calls this after the page finishes, and only while JS
	 * counting is on.
	 */
	public final void sendHandshakeJs() {
		if (this.webView != null) {
			for (int i = 0; jsList != null && i < this.jsList.size(); i++) {
				String publicJs = "javascript:" + jsList.get(i);
				this.webView.loadUrl(publicJs);
			}
			// Sensor "25" is always listed, and "24" is added when the device has an
			// accelerometer.
			String sensors = "25";
			if (MobileUtil.hasAccelerometer(activity)) {
				sensors = "24,25";
			}
			JSONArray imps = new JSONArray();
			try {
				// Missing or failing tracker lists leave the arrays empty instead of stopping the
				// handshake.
				if (adData != null && adData.impUrls.size() > 0) {
					ArrayList<String> impsTmp = adData.impUrls;
					for (int i = 0; i < impsTmp.size(); i++) {
						imps.put(impsTmp.get(i));
					}
				}
			} catch (Exception e) {
				
			}
			JSONArray clicks = new JSONArray();
			try {
				if (adData != null && adData.clickUrls.size() > 0) {
					ArrayList<String> clicksTmp = adData.clickUrls;
					for (int i = 0; i < clicksTmp.size(); i++) {
						clicks.put(clicksTmp.get(i));
					}
				}
			} catch (Exception e) {
				
			}
			String ad_width = adWidthPx + "";
			String ad_height = adHeightPx + "";
			String cid = "";
			if (adData != null && !TextUtils.isEmpty(adData.cid)) {
				cid = adData.cid;
			}
			// Open type is "3" only for a download ad (linkType 2) with launchType 1, and "0" for
			// everything else.
			String openType = "0";
			if (adData.linkType == 2 && adData.launchType == 1) {
				openType = "3";
			}
			// The three templates share the host and placeholder layout and differ only in the
			// req, imp and clk path segment.
			String url = "http://ins." 
					+ MobileRequestDomain.getSecondDomain()
					+ MobileRequestDomain.getThirdDomain() 
					+ "/ins/req/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
			String imp = "http://ins." + MobileRequestDomain.getSecondDomain()
					+ MobileRequestDomain.getThirdDomain() 
					+ "/ins/imp/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
			String click = "http://ins." + MobileRequestDomain.getSecondDomain()
					+ MobileRequestDomain.getThirdDomain() 
					+ "/ins/clk/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
			
			HashMap<String, String> nidMap = interstitialCount.getNidAndType();
			if (nidMap == null) {
				nidMap = new HashMap<String, String>();
			}
			// This ad's "cid|type" entry, for example "42|9", is added only while the nid list is
			// joined and is removed right after, so the shared map keeps only the "cid_type"
			// entries that sendInterstitialRequestResult stores.
			nidMap.put(cid + "|" + getRation().type, cid + "|" + getRation().type);
			String nid = MobileUtil.joinValues(nidMap);
			nidMap.remove(cid + "|" + getRation().type);
			String initial_str = MobileUtil.buildInitScript(adsMogoConfigInterfaceReference.get().getActivityReference().get(), sensors,			
					6, url, imp, click, "", nid, getRation().type + "", 
					getRation().nid, adsMogoConfigInterfaceReference.get().getMobileConfigCenter().getAppid(), 
					adsMogoConfigInterfaceReference.get().getMobileConfigCenter().getCountryCode(), 
					imps, clicks, ad_width, ad_height, openType);
			L.e("AdsMOGO SDK", "握手JS   " +initial_str);
			this.webView.loadUrl(initial_str);
		} else {
			L.d("AdsMOGO SDK", "记载JS，握手时webview为null");
		}
	}
	
	@Override
	public void handle() {
		adConfigInterface = this.adsMogoConfigInterfaceReference.get();
		if(adConfigInterface==null)return;
		WeakReference<Activity> activityRef = adConfigInterface.getActivityReference();
		if (activityRef == null) {
			return;
		} 
		activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		} 
		isReady = true;
		if (adConfigInterface.getScheduler() == null) {
			return;
		} 
		adConfigCenter = adConfigInterface.getMobileConfigCenter();
		if (adConfigCenter == null)
			return;
		try {
			// A missing extra is only logged, so closeDelay and showInterval keep their previous
			// values, 0 and 1 on a fresh adapter.
			Extra extra = adConfigCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
			if (extra != null) {
				this.closeDelay  = extra.ach;						
				this.showInterval = extra.ib;
			} else {
				L.e("AdsMOGO SDK",  " publicCustom extra is null");
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "publicCustom extra is null:" + e);
			sendInterstitialRequestResult(false);
			return;
		}
		// The timer runs 8 seconds longer than the HTTP timeout, and sendInterstitialRequestResult
		// stops it through shoutdownTimer.
		this.startTimer(TIMEOUT_TIME + 8000);
		this.density = MobileScreenCalc.getDensity(activity);
		adWidthPx = MobileScreenCalc.convertToScreenPixels(320, density);
		adHeightPx = MobileScreenCalc.convertToScreenPixels(50, density);
		boolean isNoSchedule = false;
		try {
			
			Thread startupThread = new Thread(new StartupTask(this));
			startupThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Only a failure to start the thread leads to the failure report below.
			isNoSchedule = true;
			L.e("AdsMOGO SDK", "scheduler.schedule err:" + e);
		}
		if (isNoSchedule) {
			L.e("AdsMOGO SDK", "isShutdown");
			
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void mogoBrowserClose() {
		if (this.webView != null && this.webView instanceof JsCountWebView) {
			((JsCountWebView) this.webView).bridge.onBrowserClose();
		}
	}

	@Override
	public void mogoBrowserFinish() {
		if (this.webView != null && this.webView instanceof JsCountWebView) {
			((JsCountWebView) this.webView).bridge.onBrowserFinish();
		}
		
	}

	@Override
	public void mogoBrowserJump() {
		if (this.webView != null && this.webView instanceof JsCountWebView) {
			((JsCountWebView) this.webView).bridge.onBrowserJump();
		}
		
	}

	@Override
	public boolean onClickCloseButton() {
		boolean result1 = false;
		MobileInterstitialCore interstitialCore = adsMogoInterstitialCoreReference.get();
		if (interstitialCore != null) {
			result1 = interstitialCore.onCloseButtonClicked();
		}
		return result1;
	}

	@Override
	public void onInterstitialVideoEndSendResult() {
		// The play-end listener is called once and then cleared, so a repeated end event does not
		// reach it again.
		super.onInterstitialVideoEndSendResult();
		L.e("AdsMOGO SDK", "onInterstitialVideoEndSendResult");
		if (adsMogoCorePlayEndListener != null) {
			adsMogoCorePlayEndListener.playEnd();
			adsMogoCorePlayEndListener = null;
		}
		
	}

	@Override
	public boolean onInterstitialVideoSendClick() {
		return onAdClick();
	}

	@Override
	public void onInterstitialVideoSendCloseed() {
		L.e("AdsMOGO SDK", "onInterstitialVideoSendCloseed");
		sendInterstitialCloseed(false);
	}

	@Override
	public void onInterstitialVideoSendResult(boolean result) {
		L.e("AdsMOGO SDK", "onInterstitialVideoSendResult  " + result);
		if (result) {
			sendInterstitialShowSucceed();
		} else {
			sendInterstitialRequestResult(false);
			InterstitialClickMap.ensureMap();
			String key = this.toString();
			try {
				InterstitialClickMap.getAdapterMap().remove(key);
			} catch (Exception e) {}
		}
	}

	@Override
	public void openMogoBrowser() {
		if (this.webView != null && this.webView instanceof JsCountWebView) {
			((JsCountWebView) this.webView).bridge.onBrowserOpen();
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "html img load time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void sendAdapterCancel() {
		if (this.webView != null && this.webView instanceof JsCountWebView) {
			((JsCountWebView) this.webView).bridge.reportCancel();
		}
	}

	@Override
	public void sendAdapterIswait(boolean isWait) {
		super.sendAdapterIswait(isWait);
		if (this.webView != null && this.webView instanceof JsCountWebView) {
			((JsCountWebView) this.webView).bridge.setWaiting(isWait);
		}
	}

	@Override
	public void sendInterstitialRequestResult(boolean isFilled) {
		setRequestSucceed(isFilled);
		this.shoutdownTimer();
		if (isFilled && this.webView != null && webView instanceof JsCountWebView) {
			((JsCountWebView) this.webView).bridge.reportRequestSuccess(this.webView, "", getRation().type + "");
		}
		
		if (this.adsMogoCoreListener != null) {
			if (this.interstitialCount != null) {
				String cid = "";
				if (this.adData != null && !TextUtils.isEmpty(adData.cid)) {
					cid = adData.cid;
				}
				this.interstitialCount.getNidAndType().put(cid + "_" + getRation().type, cid + "_" + getRation().type);
			}
			if (!isFilled) {
				adsMogoCoreListener.requestAdFail(null);
			} else {
				if (adConfigCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD
						|| adConfigCenter.getAdType() == MobileTargeting.GETINFO_VIDEO_AD) {
					
					adsMogoCoreListener.requestAdSuccess(null, getRation().type);
					this.startStaleDatedTimer();

				}
			}
			adsMogoCoreListener = null;
		} else {
			if (!isFilled && adConfigCenter.getAdType() == MobileTargeting.GETINFO_VIDEO_AD) {				
				this.sendInterstitialCloseed(false);
			} 
		}
	}
	
	
	
	
	
	
	
	
	@Override
	public void sendInterstitialShowSucceed() {

		super.sendInterstitialShowSucceed();
		if (webView != null) {
			if (webView instanceof JsCountWebView) {
				((JsCountWebView) webView).bridge.reportShow(null, "", "" + getRation().type);
			}
			try {
				if (this.webView instanceof MobileRMWebView) {
					((MobileRMWebView)this.webView).onShowFull();
				}
			} catch (Exception e) {
				
			}
		}
		
	}

	@Override
	public void showInterstitialAd() {
		boolean showCloseButton = true;
		Activity activity = null;
		try {
			activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
		} catch (Exception e) {
			
		}
		if (activity == null || activity.isFinishing()) {
			return;
		}
		super.showInterstitialAd();
		if (adData.isDialog) {
			adDialog.show(activity, adData.title, adData.logo_h, adData.logo_l, adData.desc, adData.confirm, adData.cancel);
		} else {
			if (adData.ad_res_type == 8) {
				if (!activity.isFinishing()) {
					InterstitialClickMap.ensureMap();
					String key = this.toString();
					try {
						S2sVideoAdInfo videoInfo = new S2sVideoAdInfo();
						videoInfo.setVideoUrl(adData.ad_res_url);
						videoInfo.setVideoClosable(adData.ad_res_closable);
						videoInfo.setVideoExt(adData.ad_res_ext);
						// The key in the "adsMogoInterstitialSendCount" extra lets the browser
						// activity find this adapter; if starting the activity throws, the entry
						// is removed and the request fails.
						InterstitialClickMap.getAdapterMap().put(key, this);
						
						Intent intent = new Intent(activity, MobileWebView.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("s2s", videoInfo);
						bundle.putBoolean("isItl", true);
						bundle.putString("adsMogoInterstitialSendCount", key);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					} catch (Exception e) {
						InterstitialClickMap.getAdapterMap().remove(key);
						Log.e("AdsMOGO SDK", "You havn't register MobileWebView at AndroidManifest");
						sendInterstitialRequestResult(false);
					}
				}
			} else {
				if (webView != null && adData != null) {	
					if (isRmAd) {
						try {
							// The overlay draws its own close button only when the creative does
							// not use a custom close; if the cast or call throws, the button stays
							// shown.
							showCloseButton = ((MobileRMWebView)this.webView).getUseCustomClose();
							showCloseButton = !showCloseButton;
						} catch (Exception e) {
							
						}
						// The ad's ach is in seconds, for example 5 becomes 5000.
						if (adData.ach != 0) {
							this.closeDelay = adData.ach * 1000;
						}
						this.bannerOverlay = new AdBannerOverlay(activity);
						this.bannerOverlay.setAdapter(this);
						this.bannerOverlay.setContent(this.webView, showCloseButton);
						this.bannerOverlay.show();
						sendInterstitialShowSucceed();
					} else {
						int[] dispWtH = MobileScreenCalc.getWidthAndHeight(activity);
						// Without both screen dimensions nothing is shown and the request fails.
						if (dispWtH != null && dispWtH.length >= 2) {
							boolean isFullAd = true;
							// An ad_size of "6" selects the smaller centered dialog instead of the
							// full-screen one.
							if (adData.ad_size.equals("6")) {
								isFullAd = false;
							} 
							this.fullScreenDialog = new ShowFullScreenDialog(activity, isFullAd, this.closeDelay, this.showInterval, adConfigCenter.isShowMask());
							this.fullScreenDialog.setMobileAdapter(this);
							if (isFullAd) {
								// Scales a 640x1136 design by the larger of the two screen ratios
								// so it covers the screen, then offsets the longer overflow by
								// half. For example, 720x1136 gives ratios 1.125 and 1.0, so the
								// ad is 720x1278, moveY is 142 and moY is 71.
								float widthRadio = (dispWtH[0] / 640.0F);
								float heightRadio = (dispWtH[1] / 1136.0F);
								double radio = widthRadio >= heightRadio ? widthRadio : heightRadio;
								int adX = (int) (radio * 640.0f);
								int adY = (int) (radio * 1136.0);
								int moveX = adX - dispWtH[0];
								int moveY = adY - dispWtH[1];
								// In landscape the height and width arguments are passed in
								// swapped order; html ads (type 6) fill the screen with no offset.
								if (this.isHorizontal) {
									int moX = 0;
									int moY = 0;
									// Only the larger overflow is offset; when both are equal,
									// there is no offset.
									if (moveX > moveY) {
										moX = moveX / 2;
									} else if (moveY > moveX) {
										moY = moveY / 2;
									}
									if (adData.type == 6) {
										this.fullScreenDialog.showFullAdDialog(webView, true, dispWtH[1], dispWtH[0], 0, 0);
										if (this.closeDelay != 0) {
											this.fullScreenDialog.startThread();
										}
									} else {
										this.fullScreenDialog.showFullAdDialog(webView, true, adY, adX, moY, moX);
										if (this.closeDelay != 0) {
											this.fullScreenDialog.startThread();
										}
									}
								} else {
									int moX = 0;
									int moY = 0;
									if (moveX > moveY) {
										moX = moveX / 2;
									} else if (moveY > moveX) {
										moY = moveY / 2;
									}
									if (adData.type == 6) {
										this.fullScreenDialog.showFullAdDialog(webView, true, dispWtH[0], dispWtH[1], 0, 0);
										if (this.closeDelay != 0) {
											this.fullScreenDialog.startThread();
										}
									} else {
										this.fullScreenDialog.showFullAdDialog(webView, true,	adX, adY, moX, moY);
										if (this.closeDelay != 0) {
											this.fullScreenDialog.startThread();
										}
									}
								}
							} else {
								if (this.isHorizontal) {
									// The smaller dialog fits a fixed design scaled by the smaller
									// of the two ratios, each already multiplied by 0.9, and the
									// size is multiplied by 0.9 again. Portrait fits 480x700;
									// landscape measures against 400x780 but passes a
									// 700x480-based size.
									float widthRadio = (dispWtH[0] / 400.0F) * 0.9f;
									float heightRadio = (dispWtH[1] / 780.0F) * 0.9f;
									double radio = widthRadio <= heightRadio ? widthRadio : heightRadio;
									this.fullScreenDialog.showFullAdDialog(webView, true,
											(int) (radio * 700 * 0.9f),
											(int) (radio * 480 * 0.9f));
									if (this.closeDelay != 0) {
										this.fullScreenDialog.startThread();
									}
								} else {
									float widthRadio = (dispWtH[0] / 480.0F) * 0.9f;
									float heightRadio = (dispWtH[1] / 700.0F) * 0.9f;
									double radio = widthRadio <= heightRadio ? widthRadio : heightRadio;
									this.fullScreenDialog.showFullAdDialog(webView,	true,
											(int) (radio * 480 * 0.9f),
											(int) (radio * 700 * 0.9f));
									if (this.closeDelay != 0) {
										this.fullScreenDialog.startThread();
									}
								}
							}
							sendInterstitialShowSucceed();
						} else {
							sendInterstitialRequestResult(false);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void startVideo() {
		super.startVideo();
		if (videoView == null || countdownView == null) {
			return;
		} else if (videoStarted) {
			return;
		}
		videoStarted = true;
		VideoStartTask vTast = new VideoStartTask(this);
		vTast.start();
		videoView.start();
		sendInterstitialShowSucceed();
		countdownView.setVisibility(View.VISIBLE);
	}

	/** Shows the video's seconds left (arg1) over the video; 0 or less hides it. */
	static final class UiHandler extends Handler {
		final PublicCustomInterstitialAdapter adapter;

		UiHandler(PublicCustomInterstitialAdapter adapter) {
			super(Looper.getMainLooper());
			this.adapter = adapter;
		}

		@Override
		public void handleMessage(Message msg) {
			if (adapter.countdownView != null) {
				// The seconds are padded with a space on each side.
				adapter.countdownView.setText(" " + msg.arg1 + " ");
				adapter.countdownView.setVisibility(msg.arg1 > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	/** A video interstitial is played by the SDK's browser when shown: it is ready at once. */
	static final class ImageHandler extends Handler {
		final PublicCustomInterstitialAdapter adapter;

		ImageHandler(PublicCustomInterstitialAdapter adapter) {
			super(Looper.getMainLooper());
			this.adapter = adapter;
		}

		@Override
		public void handleMessage(Message msg) {
			adapter.sendRequestSuccess();
		}
	}

	/**
	 * Runs loadHtml on the handler thread the html was posted to.
	 */
	static final class HtmlAdTask implements Runnable {
		final PublicCustomInterstitialAdapter adapter;
		final String html;

		HtmlAdTask(PublicCustomInterstitialAdapter adapter, String html) {
			this.adapter = adapter;
			this.html = html;
		}

		@Override
		public void run() {
			adapter.loadHtml(html);
		}
	}

	/** Video ad: plays the ad's video link in the owner's view. */
	static final class ImageLinkTask implements Runnable {
		final PublicCustomInterstitialAdapter adapter;
		final String link;

		ImageLinkTask(PublicCustomInterstitialAdapter adapter, String link) {
			this.adapter = adapter;
			this.link = link;
		}

		@Override
		public void run() {
			adapter.playVideo(link);
		}
	}

	/** Saves the video to its file for the next showing. */
	static final class VideoDownloadTask implements Runnable {
		final String url;
		final String path;

		/**
		 * The adapter is not kept; only the URL and target path are needed.
		 */
		VideoDownloadTask(PublicCustomInterstitialAdapter adapter, String url, String path) {
			this.url = url;
			this.path = path;
		}

		@Override
		public void run() {
			downloadFile(url, path);
		}
	}

	static final class VideoErrorListener implements MediaPlayer.OnErrorListener {
		final PublicCustomInterstitialAdapter adapter;

		VideoErrorListener(PublicCustomInterstitialAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			adapter.sendInterstitialRequestResult(false);
			return true;
		}
	}

	/** The video can play: the ad is ready. */
	static final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
		final PublicCustomInterstitialAdapter adapter;

		VideoPreparedListener(PublicCustomInterstitialAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			adapter.sendRequestSuccess();
		}
	}

	/** The video played to its end. */
	static final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
		final PublicCustomInterstitialAdapter adapter;

		VideoCompletionListener(PublicCustomInterstitialAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			adapter.countdownView.setVisibility(View.GONE);
			adapter.onInterstitialVideoEndSendResult();
		}
	}

	/** A tap on the video or the html is the ad's click. */
	static class VideoTouchListener implements View.OnTouchListener {
		final PublicCustomInterstitialAdapter adapter;

		VideoTouchListener(PublicCustomInterstitialAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the finger-up event counts as a click, and returning true consumes every event
			// so the view's own touch handling never runs.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				adapter.onAdClick();
			}
			return true;
		}
	}

	static final class HtmlTouchListener extends VideoTouchListener {
		HtmlTouchListener(PublicCustomInterstitialAdapter adapter) {
			super(adapter);
		}
	}

	/** Rich media handles its own touches. */
	static final class RmTouchListener extends AdCallbacks {
		RmTouchListener(PublicCustomInterstitialAdapter adapter) {
		}
	}

	/** Rich media: its load result is the ad's result; its requests are clicks; its close closes the ad. */
	static final class RmWebViewCallback extends AdCallbacks {
		final PublicCustomInterstitialAdapter adapter;

		RmWebViewCallback(PublicCustomInterstitialAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void handleRequest(String request) {
			adapter.onAdClick();
		}

		@Override
		public void onAdFailure() {
			adapter.sendInterstitialRequestResult(false);
		}

		@Override
		public void onAdSucceed() {
			adapter.sendRequestSuccess();
		}

		@Override
		public boolean onDefaultClose() {
			adapter.sendCloseResult();
			// Reports the close and returns false.
			return false;
		}
	}

	/** The ad page: JS counting starts when it has loaded; an html ad is ready then; links are clicks. */
	static final class AdWebViewClient3 extends WebViewClient {
		final PublicCustomInterstitialAdapter adapter;

		AdWebViewClient3(PublicCustomInterstitialAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The handshake needs the loaded page, so it runs only here and only while JS counting
			// is on.
			if (adapter.adConfigCenter.getIsJsCount()) {
				adapter.sendHandshakeJs();
			}
			// Only html ads (type 6) become ready when the page finishes; image ads are not
			// reported ready here.
			if (adapter.adData != null && adapter.adData.type == 6) {
				adapter.sendRequestSuccess();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			adapter.onAdClick();
			return true;
		}
	}

	/** The download prompt's confirm: downloads the app, counts the click. */
	static final class DownloadConfirmListener implements DialogInterface.OnClickListener {
		final PublicCustomInterstitialAdapter adapter;
		final List<String> browsers;

		DownloadConfirmListener(PublicCustomInterstitialAdapter adapter, List<String> browsers) {
			this.adapter = adapter;
			this.browsers = browsers;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Uses the activity field set by handle(), not a fresh lookup.
			PXuXbXlXiXcXCustom ad = adapter.adData;
			MobileUtilTool.startUpdateService(ad.promptInstall, ad.link, ad.appName, adapter.activity, ad.cpapkg,
					ad.cpaiurl, ad.cparurl, ad.cpadurl, browsers);
			adapter.sendClickCount();
			adapter.startCountService(adapter.getRation().type);
			adapter.release();
		}
	}

	static final class DownloadCancelListener extends AdCallbacks {
		DownloadCancelListener(PublicCustomInterstitialAdapter adapter) {
		}
	}

	/** The app-info dialog: a download counts the click. */
	static final class InfoDialogCallback extends AdCallbacks {
		final PublicCustomInterstitialAdapter adapter;

		InfoDialogCallback(PublicCustomInterstitialAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onDownload() {
			adapter.sendClickCount();
			adapter.release();
		}
	}

	/**
	 * Requests the ad; a popup ad is ready at once (the popup's buttons are its click and its
	 * close), any other is built.
	 */
	static final class StartupTask implements Runnable, DialogAdShower.PopupListener {
		final PublicCustomInterstitialAdapter adapter;

		StartupTask(PublicCustomInterstitialAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void run() {
			adapter.adData = adapter.requestCustomAd(adapter.getRation().key, adapter.getRation().type);
			if (adapter.adData == null) {
				adapter.sendInterstitialRequestResult(false);
			} else if (adapter.adData.isDialog) {
				// A popup ad needs no view, so it is reported ready at once; the popup's show,
				// confirm and cancel events come back to this task.
				adapter.adDialog = DialogAdShower.getInstance();
				adapter.adDialog.setListener(this);
				adapter.sendRequestSuccess();
			} else {
				adapter.prepareAdContent();
			}
		}

		public void onShow() {
			adapter.sendInterstitialShowSucceed();
		}

		public void onConfirm() {
			adapter.onAdClick();
		}

		public void onCancel() {
			adapter.sendCloseResult();
		}
	}

	/** The ad's image loaded: the ad is ready. */
	static final class ImageLoadedTask2 implements Runnable {
		final PublicCustomInterstitialAdapter adapter;

		ImageLoadedTask2(PublicCustomInterstitialAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void run() {
			adapter.sendRequestSuccess();
		}
	}

	/** Counts the video's seconds down on the UI until it ends. */
	static final class VideoStartTask extends Thread {
		final PublicCustomInterstitialAdapter adapter;

		VideoStartTask(PublicCustomInterstitialAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void run() {
			AdVideoView video;
			// Loops while videoView is set, so clearCache ends it. For example, a duration of
			// 15000 ms at position 3200 shows 11. The loop stops once a positive duration has no
			// whole seconds left, or when the thread is interrupted.
			while ((video = adapter.videoView) != null) {
				int left = (video.getDuration() - video.getCurrentPosition()) / 1000;
				// The label can only be changed on the main thread, so the count goes through
				// uiHandler, whose handler hides the label at 0.
				adapter.uiHandler.sendMessage(adapter.uiHandler.obtainMessage(0, left, 0));
				if (video.getDuration() > 0 && left <= 0) {
					return;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
