/*
 * Static helpers for an ad SDK: an hourly audience mark that decides whether an audience report
 * goes out, a table from network type codes to adapter class names, an update-download launcher,
 * MD5 hex digests, and small device, asset, JSON and WebView checks. The mark path runs from
 * sendAudienceReport into resolveMark, which keeps a mark string in SharedPreferences and mirrors
 * it as an empty file on external storage through writeMarkFile. When preferences are empty,
 * resolveSdcardMark rebuilds the mark from that file, so both stores must keep the same prefix +
 * "Delimiter" + yyMMddHH format. No instance state exists; the only shared state is those
 * preferences and the file tree under SDCARD_PARENT.
 */
package gg.branoza.mobile.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import gg.branoza.mobile.adp.AdapterFactory;
import gg.branoza.mobile.controller.AdsCountReportTask;
import gg.branoza.mobile.controller.service.UpdateService;
import gg.branoza.mobile.model.AdapterClassNames;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MobileUtilTool {
	private static final String SYZTEM_PATH = Environment.getExternalStorageDirectory()
			+ "/.Syztem/";
	/**
	 * Directory created under the external storage path; it holds one subdirectory per mark key,
	 * and each subdirectory should hold exactly one empty file whose name is the mark.
	 */
	private static final String SDCARD_PARENT = "MOGO_AUDIANCE";

	/**
	 * Returns 1 when no mark is stored (decided by resolveSdcardMark) or the stored day is later
	 * than the clock, 2 when the clock is on a later day, 3 when it is the same day with a later
	 * hour, and 0 otherwise. Being synchronized on the class keeps the read, compare and write of
	 * one key in a single step for callers in this process.
	 */
	public static synchronized int resolveMark(Context ctx, String mark) {
		int flag = 1;
		// The key joins the package name, the caller's mark and the MAC-based id with colons
		// removed, so each mark per app and device gets its own preferences file and its own
		// directory on external storage.
		String markFile = GetUserInfo.getPackageName(ctx)
				+ mark
				+ GetUserInfo.getIDByMAC(ctx).replaceAll(":", "");
		SharedPreferences preferences = ctx.getSharedPreferences(markFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String tagMark = preferences.getString("mark", "");
		// An empty preferences value means either first use or cleared app data; resolveSdcardMark
		// tells the two apart through the file on external storage.
		if(TextUtils.isEmpty(tagMark)) {
				flag = resolveSdcardMark(markFile, editor);
		}else {
			// The stored value is prefix + "Delimiter" + stamp, so val[1] is the eight-digit
			// stamp: its first six digits form the day and its last two the hour. Comparing the
			// six-digit numbers orders days, and the two-digit numbers order hours within one day;
			// hour "09" parses to 9.
			String[] val = tagMark.split("Delimiter");
			int day = Integer.parseInt(val[1].substring(0, val[1].length()-2));
			int hour = Integer.parseInt(val[1].substring(val[1].length()-2, val[1].length()));
			String currentMark = getDateStamp();
			int day0 = Integer.parseInt(currentMark.substring(0, currentMark.length()-2));
			int hour0 = Integer.parseInt(currentMark.substring(currentMark.length()-2, currentMark.length()));
			// A stored day later than the clock, as after the clock is set back, rewrites both
			// stores with the current stamp but keeps flag at 1, so a report still goes out.
			if(day0 < day) {
				String dateStamp = (val[0] + "Delimiter" + currentMark);
				editor.putString("mark", dateStamp);
				editor.commit();
				writeMarkFile(markFile, dateStamp);
			}else if(day0 > day) {
				String dateStamp = (val[0] + "Delimiter" + currentMark);
				editor.putString("mark", dateStamp);
				editor.commit();
				writeMarkFile(markFile, dateStamp);
				flag = 2;
			}else if(hour0 > hour) {
				String dateStamp = (val[0] + "Delimiter" + currentMark);
				editor.putString("mark", dateStamp);
				editor.commit();
				writeMarkFile(markFile, dateStamp);
				flag = 3;
			}else {
				// Reached on the same day when the current hour is not later. An identical stamp
				// rewrites the file from the stored mark, so a deleted or changed file on external
				// storage is rebuilt; an earlier current hour leaves both stores as they are. Both
				// cases return 0, which suppresses the report.
				if(Integer.parseInt(val[1]) == Integer.parseInt(currentMark)) {
					flag = 0;
					writeMarkFile(markFile, tagMark);
				}else {
					flag = 0;
				}
			}
		}
		return flag;
	}
	
	/**
	 * Runs only when preferences hold no mark. Every branch writes a mark into preferences and
	 * returns 1, except when the key directory already holds exactly one file; then that file's
	 * stamp is compared as in resolveMark, and the result can be 0, 1, 2 or 3.
	 */
	private static int resolveSdcardMark(String markFile, SharedPreferences.Editor editor) {
		int flag = 1;
		String dirPath = GetUserInfo.getSDcardPath();
		// Without an external storage path, only preferences receive the mark and 1 is returned.
		if(!TextUtils.isEmpty(dirPath)) {
			StringBuilder sb = new StringBuilder(dirPath).append("/").append(SDCARD_PARENT);
			File parent = new File(sb.toString());
			// First use on this storage: the parent and the key directory are created, then an
			// empty file whose name is the full mark. The name carries all the data. If file
			// creation fails, the error is only printed and preferences are still written.
			if(!parent.exists()) {
				parent.mkdir();
				sb.append("/").append(markFile);
				new File(sb.toString()).mkdir();
				File file = new File(sb.toString() + "/" + markFile + "Delimiter" + getDateStamp());
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				editor.putString("mark", markFile + "Delimiter" + getDateStamp());
				editor.commit();
			}else{
				sb.append("/").append(markFile);
				File file = new File(sb.toString());
				// The parent exists but this key has no directory yet, so the same creation steps
				// run for this key alone.
				if(!file.exists()) {
					file.mkdir();
					File newFile = new File(sb.toString() + "/" + markFile + "Delimiter" + getDateStamp());
					try {
						newFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					editor.putString("mark", markFile + "Delimiter" + getDateStamp());
					editor.commit();
				}else {
					// A valid key directory holds one file. Zero or several files are treated as
					// unknown and replaced through writeMarkFile by a single fresh mark, with 1
					// returned.
					File[] files = file.listFiles();
					if(files.length == 0) {
						String mark = markFile + "Delimiter" + getDateStamp();
						editor.putString("mark", mark);
						editor.commit();
						writeMarkFile(markFile, mark);
					}else if(files.length > 1) {
						String mark = markFile + "Delimiter" + getDateStamp();
						editor.putString("mark", mark);
						editor.commit();
						writeMarkFile(markFile, mark);
					}else {
						// The single file name is read back as the stored mark, which lets the
						// mark outlive cleared preferences.
						String mark = files[0].getName();
						String[] mark_split = mark.split("Delimiter");
						int day = Integer.parseInt(mark_split[1].substring(0, mark_split[1].length()-2));
						int hour = Integer.parseInt(mark_split[1].substring(mark_split[1].length()-2, mark_split[1].length()));
						String currentMark = getDateStamp();
						int day0 = Integer.parseInt(currentMark.substring(0, currentMark.length()-2));
						int hour0 = Integer.parseInt(currentMark.substring(currentMark.length()-2, currentMark.length()));
						if(day0 < day) {
							String dateStampMark = mark_split[0] + "Delimiter" + currentMark;
							editor.putString("mark", dateStampMark);
							editor.commit();
							writeMarkFile(markFile, dateStampMark);
						}else if(day0 > day) {
							String dateStampMark = mark_split[0] + "Delimiter" + currentMark;
							editor.putString("mark", dateStampMark);
							editor.commit();
							writeMarkFile(markFile, dateStampMark);
							flag = 2;
						}else if(hour0 > hour) {
							String dateStampMark = mark_split[0] + "Delimiter" + currentMark;
							editor.putString("mark", dateStampMark);
							editor.commit();
							writeMarkFile(markFile, dateStampMark);
							flag = 3;
						}else {
							// Equal stamps copy the file name back into preferences. An earlier
							// current hour on the same day returns 0 without writing either store.
							if(Integer.parseInt(mark_split[1]) == Integer.parseInt(currentMark)) {
								editor.putString("mark", mark);
								editor.commit();
								flag = 0;
							}else {
								flag = 0;
							}
						}
					}
				}
			}
		}else {
			editor.putString("mark",markFile + "Delimiter" + getDateStamp());
			editor.commit();
		}
		return flag;
	}
	
	/**
	 * The audience report of the app id, sent when its audience mark (resolveMark) starts a new
	 * period: first use, a new day or a new hour. It carries the device, the app and the ad size
	 * ("si" width*height, "ra" the size code of the ad form).
	 */
	public static void sendAudienceReport(Activity activity, String appId, int width, int height, int sizeCode) {
		// resolveMark also updates the stored stamp, so a second call within the same hour returns
		// 0 and no second report is sent that hour.
		int mark = resolveMark(activity, appId);
		if (mark != 0) {
			// The URL is three domain parts followed by urlAudiance, filled by String.format.
			// Identifiers and build strings go through AdsCountReportTask.encode, while the
			// package name, version code and network type are inserted as returned. The mark
			// itself is passed as well, so the request carries 1, 2 or 3.
			AdsCountReportTask.send(MobileRequestDomain.firstReqDomain + MobileRequestDomain.getSecondDomain()
					+ MobileRequestDomain.getThirdDomain() + String.format(MobileRequestDomain.urlAudiance,
							AdsCountReportTask.encode(appId), AdsCountReportTask.encode(GetUserInfo.getDeviceID(activity)),
							"1.6.5", GetUserInfo.getPackageName(activity), GetUserInfo.getVersionCode(activity), "",
							GetUserInfo.getS2sNetworkType(activity), AdsCountReportTask.encode(Build.MODEL),
							AdsCountReportTask.encode(Build.VERSION.RELEASE), AdsCountReportTask.encode(Build.MANUFACTURER),
							width + "*", height, sizeCode, "", "", "", mark,
							AdsCountReportTask.encode(GetUserInfo.getImei(activity)),
							AdsCountReportTask.encode(GetUserInfo.getAndroidId(activity)),
							AdsCountReportTask.encode(GetUserInfo.getIDByMAC(activity)),
							AdsCountReportTask.encode(GetUserInfo.getUtdid(activity))));
		}
	}

	/**
	 * Maps a network type code to the adapter class names for each ad form. Fields a case does not
	 * set keep the AdapterClassNames defaults, so an unknown code returns a default object, and codes
	 * such as 92 or 106 fill only one ad form. The adapter names are plain strings, so the
	 * compiler does not catch a renamed or moved adapter class.
	 */
	public static AdapterClassNames getPlatformInfo(int type) {
		L.i("AdsMOGO SDK", "getPlatformInfo type:" + type);
		AdapterClassNames mpi = new AdapterClassNames();
		// Code 2000 is checked before the switch. It fills all four ad forms with API adapters
		// from the a2 package and leaves every SDK name empty.
		if (type == 2000) {
			mpi.bannerType = 1;
			mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.MobileS2sAdapter";
			mpi.bannerSdkAdapter = "";
			mpi.interstitialType = 1;
			mpi.interstitialApiAdapter = "gg.branoza.mobile.adp.a2.MobileItlAdapter";
			mpi.interstitialSdkAdapter = "";
			mpi.interstitialFlag = 1;
			mpi.videoType = 1;
			mpi.videoApiAdapter = "gg.branoza.mobile.adp.a2.MobileS2sVideoAdapter";
			mpi.videoSdkAdapter = "";
			mpi.videoFlag = 1;
			mpi.splashType = 1;
			mpi.splashApiAdapter = "gg.branoza.mobile.adp.a2.MobileS2sAdapter";
			mpi.splashSdkAdapter = "";
		} else {
			// In this table type 1 comes with only an API class name, type 2 with both names or
			// only the API name, and type 3 with no name. Type 0 comes with an SDK name or with no
			// name at all. Case 40 departs from this: its banner has type 2 with only an SDK name,
			// and its interstitial has type 1 with no names.
			switch (type) {
			case 7: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.GreystripeAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.GreystripeInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;
			case 12: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.MdotMAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;
			case 18: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.InmobiSdkAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.InmobiInterstitialSdkAdapter";
				mpi.interstitialFlag = 1;
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.sdk.InmobiVideoSdkAdapter";
				mpi.videoFlag = 1;
				break;
			case 20: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.ZestAdzAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;
			case 21:
				mpi.bannerType = 2;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.AXdXCXhXiXnXaApiAdapter";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.AdChinaAdapter";
				mpi.interstitialType = 2;
				mpi.interstitialApiAdapter = "gg.branoza.mobile.adp.a2.AXdXCXhXiXnXaXInterstitalApiAdapter";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.AdChinaInterstitalAdapter";
				mpi.videoType = 2;
				mpi.videoApiAdapter = "gg.branoza.mobile.adp.a2.AXdXCXhXiXnXaVideoApiAdapter";
				// The video SDK name reuses the interstitial SDK class, so one class serves both
				// forms for this code.
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.sdk.AdChinaInterstitalAdapter";
				mpi.splashType = 2;
				mpi.splashApiAdapter = "gg.branoza.mobile.adp.a2.AXdXCXhXiXnXaSplashApiAdapter";
				mpi.splashSdkAdapter = "gg.branoza.mobile.adp.sdk.AdChinaSplashAdapter";
				mpi.interstitialFlag = 1;
				mpi.videoFlag = 1;
				break;
			case 22: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.WiyunAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;
			case 23: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.WoobooAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.WoobooInterstitialAdapter";
				mpi.interstitialFlag = 0;
				break;
			case 24: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.YoumiAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.YoumiInterstitialAdapter";
				mpi.interstitialFlag = 0;
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.sdk.YoumiVideoAdapter";
				mpi.videoFlag = 1;
				break;
			case 1:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.GoogleServiceAdMobAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
				mpi.interstitialFlag = 1;
				break;
			case 26: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.SmartMADAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.SmartMADInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;
			case 28: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.AdTouchAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;
			case 29: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.DomobAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.DomobInterstitialAdapter";
				mpi.interstitialFlag = 1;
				mpi.splashType = 0;
				mpi.splashApiAdapter = "";
				mpi.splashSdkAdapter = "gg.branoza.mobile.adp.sdk.DomobSplashAdapter";
				break;
			case 30: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.VponCNAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.VponCNInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;
			case 31: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.MobiSageAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.MobiSageInterstitialAdapter";
				mpi.interstitialFlag = 1;
				mpi.splashType = 0;
				mpi.splashApiAdapter = "";
				mpi.splashSdkAdapter = "gg.branoza.mobile.adp.sdk.MobiSageSplashAdapter";
				break;
			case 32: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.AirAdAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;
			case 33: 
				mpi.bannerType = 2;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.AXdXwXoApiAdapter";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.AdwoAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.AdwoInterstitialAdapter";
				mpi.interstitialFlag = 1;
				mpi.splashType = 0;
				mpi.splashApiAdapter = "";
				mpi.splashSdkAdapter = "gg.branoza.mobile.adp.sdk.AdwoSplashAdapter";
				break;
			case 34: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.LSenseAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.LSenseInterstitialAdapter";
				mpi.interstitialFlag = 0;
				break;
			case 44: 
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.BaiduJsonAdapter";
				mpi.interstitialType = 2;
				mpi.interstitialApiAdapter = "gg.branoza.mobile.adp.a2.BaiDuInterstitialApiAdapter";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.BaiduInterstitialAdapter";
				mpi.interstitialFlag = 1;
				mpi.splashType = 0;
				mpi.splashApiAdapter = "";
				mpi.splashSdkAdapter = "gg.branoza.mobile.adp.sdk.BaiduSplashAdapter";
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.sdk.BaiduVideoAdapter";
				mpi.videoFlag = 1;
				break;
			case 110: 
				mpi.bannerType = 2;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.RenrenApiAdapter";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.RenRenAdapter";
				mpi.interstitialType = 2;
				mpi.interstitialApiAdapter = "gg.branoza.mobile.adp.a2.RenrenInterstitialApiAdapter";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.RenRenInterstitalAdapter";
				mpi.interstitialFlag = 1;
				break;
			case 114: // adw
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.AdWalkerInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;
			
			// Codes 81, 82 and 83 share one mapping: type 3 with no class names for banner,
			// interstitial and splash. Video is left at its default.
			case 81:
			case 82:
			case 83:
				mpi.bannerType = 3;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 3;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 1;
				mpi.splashType = 3;
				mpi.splashApiAdapter = "";
				mpi.splashSdkAdapter = "";
				break;
			case 95:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.HaoBaiAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 0;
				break;

			case 62:// 友盟www接口
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.UmengWWWAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;

			case 39:
				mpi.bannerType = 1;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.AnMobAPIAdapter";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 0;
				break;

			case 46:
				mpi.bannerType = 1;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.LXmXMXoXbAPIAdapter";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 1;
				mpi.interstitialApiAdapter = "gg.branoza.mobile.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 1;
				break;

			case 35:
				mpi.bannerType = 1;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.SXmXaXaXtXoAdapter";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 1;
				mpi.interstitialApiAdapter = "gg.branoza.mobile.adp.a2.SXmXaXaXtXoInterstitialAdapter";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 1;
				break;

			case 36:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.AppMediaAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;

			case 103:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.WanDouJiaAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.WanDouJIAInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;

			case 69:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.MomarkAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;

			case 47:// 智点
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.ZhidianAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;

			case 63:// 米迪
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.MidiAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.MidiInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;

			case 145:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.ZMediaAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.ZMediaInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;

			case 56:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.WeiQianAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.WeiQianInterstitialAdapter";
				mpi.interstitialFlag = 1;
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.sdk.WeiQianVideoAdapter";
				mpi.videoFlag = 1;
				break;

			case 57:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.AdAderInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;

			case 77:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.YJFAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.YJFInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;

			case 75:// 国盟
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.GuoMengAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.GuoMengInterstitialAdapter";
				mpi.interstitialFlag = 0;
				break;

			case 85:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.LomarkAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.LomarkInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;
			case 79:// punchbox
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.PunchBoxAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.PunchBoxInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;

			case 6:// millennial
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.MillennialAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.MillennialInterstitialAdapter";
				mpi.interstitialFlag = 0;
				break;

			case 92: // vungle
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.sdk.VungleVideoAdapter";
				mpi.videoFlag = 0;
				break;
			case 67: {
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.JuDianAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;
			}
			case 50: { // fractal
				mpi.bannerType = 2;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.FXrXaXcXtXaXlAdapter";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.FractalSDKAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.FractalInterstitialSDKAdapter";
				mpi.interstitialFlag = 0;
				break;
			}
			case 66: {
				mpi.bannerType = 1;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.APIAdapter";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;
			}
			case 55: {// 阿里妈妈
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.AlimamaAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.AlimamaInterstitialAdapter";
				mpi.interstitialFlag = 0;
				break;
			}
			case 91:
				mpi.bannerType = 2;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.MojivaAdapter";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;

			case 59: // All yes
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.AllYesAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;

			case 60:
				mpi.bannerType = 2;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.AXdXuXuAdapter";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.AdAduuAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.AdAduuInterstitialAdapter";
				mpi.interstitialFlag = 1;
				mpi.splashType = 0;
				mpi.splashApiAdapter = "";
				mpi.splashSdkAdapter = "gg.branoza.mobile.adp.sdk.AdAduuSplashAdapter";
				break;

			case 80:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.PingCooAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.PingCooInterstitialAdapter";
				mpi.interstitialFlag = 0;
				break;

			case 89: {
				mpi.bannerType = 2;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.LeadboltAdapter";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;
			}
			case 70:
				mpi.bannerType = 1;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.AXdXfXoXnXiXcAdapter";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;
			case 71:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 0;
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.a2.AirPushVideoAdapter";
				mpi.videoFlag = 0;
				break;
			case 74:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.ChartboostInterstitialAdapter";
				mpi.interstitialFlag = 1;
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.sdk.ChartboostVideoAdapter";
				mpi.videoFlag = 1;
				break;
			case 53:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.MobWINAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				break;

			case 90: // mobfox
				mpi.bannerType = 2;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.MobFoxBannerApiAdapter";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.MobFoxBannerAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.MobFoxInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;
			// Five codes share the PublicCustom adapters. Video reuses the interstitial API class,
			// and splash reuses the banner API class.
			case 9:
			case 27:
			case 48:
			case 45:
			case 54:
				mpi.bannerType = 1;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.PublicCustomAdapter";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 1;
				mpi.interstitialApiAdapter = "gg.branoza.mobile.adp.a2.PublicCustomInterstitialAdapter";
				mpi.interstitialSdkAdapter = "";
				mpi.videoType = 1;
				mpi.videoApiAdapter = "gg.branoza.mobile.adp.a2.PublicCustomInterstitialAdapter";
				mpi.videoSdkAdapter = "";
				mpi.interstitialFlag = 1;
				mpi.videoFlag = 1;
				mpi.splashType = 1;
				mpi.splashApiAdapter = "gg.branoza.mobile.adp.a2.PublicCustomAdapter";
				mpi.splashSdkAdapter = "";
				break;
			case 88:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.MixInterstitialAdapter";
				mpi.interstitialFlag = 0;
				break;
			case 99:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.AdarriveAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.AdarriveInterstitialAdapter";
				mpi.interstitialFlag = 1;
				mpi.splashType = 0;
				mpi.splashApiAdapter = "";
				mpi.splashSdkAdapter = "gg.branoza.mobile.adp.sdk.AdarriveSplashAdapter";
				break;
			case 128:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 0;
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.sdk.AdColonyVideoAdapter";
				mpi.videoFlag = 0;
				break;
			case 40:// IZPAd
				mpi.bannerType = 2;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.IZPAdAdapter";
				mpi.interstitialType = 1;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 1;
				break;
			case 104:// otomod
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.OtomodAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.OtomodInterstitialAdapter";
				mpi.interstitialFlag = 0;
				mpi.splashType = 0;
				mpi.splashApiAdapter = "";
				mpi.splashSdkAdapter = "gg.branoza.mobile.adp.sdk.OtomodSplashAdapter";
				break;
			case 166:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.DydInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;
			case 149: // adcocoa
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.AdCocoaInterstitialAdapter";
				mpi.interstitialFlag = 1;
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "";
				mpi.videoFlag = 1;
				break;
			case 163: // Applovin
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 1;
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.sdk.AppLovinVideoAdapter";
				mpi.videoFlag = 1;
				break;
			case 107: // guangdiantong
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.GuangDianTongAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.GuangDianTongInterstitialAdapter";
				mpi.interstitialFlag = 1;
				mpi.splashType = 0;
				mpi.splashApiAdapter = "";
				mpi.splashSdkAdapter = "gg.branoza.mobile.adp.sdk.GuangDianTongSplashAdapter";
				break;
			case 169: // appcoach
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 1;
				mpi.interstitialApiAdapter = "gg.branoza.mobile.adp.a2.AppcoachSInterstitalAdapter";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 1;
				break;
				
			case 168: // Mobgi
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.MobgiAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.MobgiInterstitialAdapter";
				mpi.interstitialFlag = 0;
				break;
			case 174: // beiduo
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.BeiDuoAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.BeiDuoInterstitialAdapter";
				mpi.interstitialFlag = 0;
				break;
		    case 167:
		    	mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.MediaVAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.MediaVInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;
		    case 165:
		    	mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.AdShowAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.AdShowInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;
		    case 164:
		    	mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 1;
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.sdk.TapJoyVideoAdapter";
				mpi.videoFlag = 1;
				break;
		    case 170:
		    	mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "";
				mpi.interstitialFlag = 1;
				mpi.videoType = 0;
				mpi.videoApiAdapter = "";
				mpi.videoSdkAdapter = "gg.branoza.mobile.adp.sdk.PhunwareVideoAdapter";
				mpi.videoFlag = 1;
				break;
		    case 108: // adsame
	    	    mpi.bannerType = 2;
			    mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.AdsameApiAdapter";
			    mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.AdsameAdapter";
			    mpi.interstitialType = 1;
			    mpi.interstitialApiAdapter = "gg.branoza.mobile.adp.a2.AdsameInterstitialApiAdapter";
			    mpi.interstitialSdkAdapter = "";
			    mpi.interstitialFlag = 1;
				mpi.splashType = 0;
				mpi.splashApiAdapter = "";
				mpi.splashSdkAdapter = "gg.branoza.mobile.adp.sdk.AdsameSplashAdapter";
				break;
			case 115: // bjmobileadx
				mpi.bannerType = 2;
				mpi.bannerApiAdapter = "gg.branoza.mobile.adp.a2.BeiJingMobileApiAdapter";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.BeiJingMoblieAdAdapter";
				mpi.interstitialType = 2;
				mpi.interstitialApiAdapter = "gg.branoza.mobile.adp.a2.BeiJingMobileInterstitialApiAdapter";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;
			case 106: // Iisense
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.IiSenseAdapter";
				break;
			case 135:
				mpi.bannerType = 0;
				mpi.bannerApiAdapter = "";
				mpi.bannerSdkAdapter = "gg.branoza.mobile.adp.sdk.YuanChuangAdapter";
				mpi.interstitialType = 0;
				mpi.interstitialApiAdapter = "";
				mpi.interstitialSdkAdapter = "gg.branoza.mobile.adp.sdk.YuanChuangInterstitialAdapter";
				mpi.interstitialFlag = 1;
				break;
			// An unmatched code is neither logged nor raised; the only trace is the log line
			// written on entry.
			default:
				break;
			}
		}
		return mpi;
	}

	/**
	 * Local time as yyMMddHH, eight digits with leading zeros kept, so the substring parsing in
	 * the mark methods always finds the day in the first six digits and the hour in the last two.
	 * Building the formatter on each call means no instance is shared, which matters because
	 * SimpleDateFormat is not thread-safe.
	 */
	private static String getDateStamp() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHH");
		return dateFormat.format(new Date());
	}

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes, always 32 characters. Returns null if MD5 or UTF-8 is
	 * unavailable. data must be non-null, since getBytes runs inside the try but a
	 * NullPointerException is not caught.
	 */
	public static String md5(String data) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(data.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		byte[] byteArray = md5.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// toHexString drops leading zeros, so byte 0x0A yields "a" and is padded to "0a".
			// Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather than
			// the eight f's of a sign-extended int.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();
	}

	/**
	 * Starts UpdateService with the download details, or hands the download to AdapterFactory when
	 * that service cannot be resolved. A null context does nothing.
	 */
	public static void startUpdateService(int promptInstall, String mogo_link,
			String mogo_title, Context context, String pkg, String iurl,
			String rurl, String durl, List<String> apkList) {
		if (context != null) {
			Intent msgIntent = new Intent(context, UpdateService.class);
			// resolveService returns null when UpdateService is not declared in the host app's
			// manifest. In that case AdapterFactory.startDownload gets the APK list and link, and
			// the title, prompt flag and optional URLs are not used.
			if (context.getPackageManager().resolveService(msgIntent, 0) == null) {
				AdapterFactory.startDownload(context, apkList, mogo_link);
			} else {
				// A null or empty link only shows a short toast naming the title, and no service
				// starts.
				if (mogo_link == null || mogo_link.equals("")) {
					Toast.makeText(context, "\"" + mogo_title + "\"下载地址存在异常",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent service = new Intent(context, UpdateService.class);
					service.putExtra("promptInstall", promptInstall);
					service.putExtra("mogo_title", mogo_title);
					service.putExtra("mogo_link", mogo_link);
					// The pkg, iurl, rurl and durl extras are attached together only if at least
					// one is non-empty. When all four are empty, the service sees none of these
					// keys at all rather than empty values.
					if (!TextUtils.isEmpty(durl) || !TextUtils.isEmpty(iurl)
							|| !TextUtils.isEmpty(rurl)
							|| !TextUtils.isEmpty(pkg)) {
						service.putExtra("durl", durl);
						service.putExtra("iurl", iurl);
						service.putExtra("rurl", rurl);
						service.putExtra("pkg", pkg);
					}
					context.startService(service);
				}
			}

		}
	}

	/**
	 * Looks up two library classes by name. If the first is missing, the outer catch ends the
	 * method silently. If the first loads but the second does not, it writes warning log lines in
	 * Chinese and English about the library version, and on an emulator it also shows a dialog.
	 */
	public static void checkBaiduSdkVersion(final Activity act){
		try{
			Class<?> demo = Class
					.forName("com.baidu.mobads.AdView");
			if(demo!=null){
				try{
					Class<?> demo_service = Class .forName("com.baidu.mobads.AdService");
					L.d("AdsMOGO SDK", "com.baidu.mobads.AdService" + " is exist");
				}catch(Exception e){
					Log.e("AdsMOGO SDK", "您使用的百度SDK不是最佳版本。");
					Log.e("AdsMOGO SDK", "建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，");
					Log.e("AdsMOGO SDK", "此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，");
					Log.e("AdsMOGO SDK", "可以最大程度的保证广告的正常展示及您的APP稳定运行。");
					Log.e("AdsMOGO SDK", "The Baidu SDK you are using is not the optimum one.");
					Log.e("AdsMOGO SDK", "An updated version from AdsMoGo website is highly recommanded.  It has passed the joint debugging and test of Baidu and AdsMOGO. A more stable version can best optimise your APP performance."); 

					// The dialog needs a non-null activity that is not finishing. Any exception
					// while building or showing it is swallowed, so the check never disturbs the
					// caller.
					if(null!=act){
						try{
							if(!act.isFinishing()){
								// The dialog appears only when isEmulator returns true; on other
								// devices only the log lines are written.
								if(isEmulator(act)){
									AlertDialog.Builder builder = new AlertDialog.Builder(act);
									builder.setMessage("您使用的百度SDK不是最佳版本。建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，可以最大程度的保证广告的正常展示及您的APP稳定运行。")
									.setTitle("提示").setPositiveButton("确认",
											new DialogInterface.OnClickListener() {
										// Both buttons have empty listeners, so either one simply
										// dismisses the dialog.
										public void onClick(DialogInterface dialog, int which) {
										}
									}).setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									});
									AlertDialog dialog = builder.create();
									// The window type is set to TYPE_SYSTEM_ALERT before show. If
									// the platform refuses that window, the exception lands in the
									// surrounding catch and nothing is shown.
									dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
									dialog.show();
								}
							}
						}catch(Exception ex){

						}
					}
				}
			}
		}catch(ClassNotFoundException e){
		}
		
	}
	
	/**
	 * Hides the zoom controls of the given WebView.
	 */
	public static void disableZoomControls(WebSettings setting,WebView webView){
		// setting is expected to belong to webView. On API 11 and later, the public
		// setDisplayZoomControls(false) is enough and the flag skips the fallback.
		boolean boolean_fix_android_3_0_bug = false;
		if (android.os.Build.VERSION.SDK_INT >= 11){
			setting.setDisplayZoomControls(false);
			boolean_fix_android_3_0_bug = true;
		}
		
		// Below API 11, reflection replaces WebView's private mZoomButtonsController with a new
		// controller whose zoom controls are set to GONE. A missing field or a refused access is
		// only printed, and the default controls stay.
		if(!boolean_fix_android_3_0_bug){
			try{
			    Field mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
			    mZoomButtonsController.setAccessible(true);
			    ZoomButtonsController zoom_controller = new ZoomButtonsController(webView);
			    zoom_controller.getZoomControls().setVisibility(View.GONE);
			    try {
			        mZoomButtonsController.set(webView, zoom_controller);
			    } catch (IllegalArgumentException e) {
			        e.printStackTrace();
			    } catch (IllegalAccessException e) {
			        e.printStackTrace();
			    }
			}catch(SecurityException e){
				e.printStackTrace();
			}catch(NoSuchFieldException e){
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Empties a directory tree depth-first: each child is processed and then deleted, but the
	 * directory passed in is kept. A plain file is deleted outright, and delete results are
	 * ignored.
	 */
	private static void deleteRecursive(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteRecursive(child);
				child.delete();
			}
		}else{
			file.delete();
		}
	}
	
	/**
	 * Leaves the key directory holding exactly one empty file named by the mark, which is the
	 * state resolveSdcardMark accepts. The parent and key directory are created when missing;
	 * otherwise the existing directory is emptied first. I/O failures are printed and otherwise
	 * ignored.
	 */
	private static void writeMarkFile(String markFile, String mark) {
		String dirPath = GetUserInfo.getSDcardPath();
		StringBuilder sb = new StringBuilder().append(dirPath).append("/").append(SDCARD_PARENT);
		File parent = new File(sb.toString());
		if(!parent.exists()) {
			parent.mkdir();
		}
		sb.append("/").append(markFile);
		File file = new File(sb.toString());
		if(!file.exists()) {
			file.mkdir();
			sb.append("/").append(mark);
			File newFile = new File(sb.toString());
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			// deleteRecursive keeps the directory itself, so this mkdir finds it present and does
			// nothing; only the old mark files are gone.
			deleteRecursive(file);
			file.mkdir();
			sb.append("/").append(mark);
			File newFile = new File(sb.toString());
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the named file from the app's assets. Returns null and logs on IOException, and the
	 * caller owns the returned stream and must close it.
	 */
	public static InputStream openAssetStream(Context context, String fileImage) {
		InputStream bitmapStream = null;
		Resources resources = context.getResources();
		AssetManager assetManager = resources.getAssets();
		try {
			bitmapStream = assetManager.open(fileImage);
		} catch (IOException e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());
		}

		return bitmapStream;
	}
	
	/**
	 * Returns whether the JSON text contains the "rts" key.
	 */
	public static boolean hasRtsKey(String json){
		// Any parse failure, including null or text that is not a JSON object, returns false
		// instead of throwing.
		try{
			JSONObject j = new JSONObject(json);
			if(j.has("rts")){
				return true;
			}
			return false;
		}catch(Exception e){
		}
		return false;
	}
	
	/**
	 * change the string to MD5 like 61b3e9a16e70682c815075d04b1ad571
	 */
	public static String md5HexDefaultCharset(String str) {
		try {
			if (!TextUtils.isEmpty(str)) {
				// A string of fifteen zeros is not hashed. It is returned twice with "00"
				// appended: 15 + 15 + 2 = 32 characters, the same length as a hex digest.
				if (str.equals("000000000000000")) {
					return new StringBuilder(str).append(str).append("00")
							.toString();
				} else {
					byte[] b = str.getBytes();
					byte[] digest = MessageDigest.getInstance("MD5").digest(b);

					StringBuffer st = new StringBuffer();
					for (int i = 0; i < digest.length; i++) {
						int bt = (int) digest[i];
						// Adding 256 maps a negative byte to 0..255: -86 becomes 170 and is
						// written "aa". Values below 16 get a leading zero, so 5 becomes "05".
						if (bt < 0) {
							bt += 256;
						}
						if (bt < 16) {
							st.append("0");
						}
						st.append(Integer.toHexString(bt));
					}
					return st.toString();
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Takes the MD5 of the default-charset bytes and writes it as 32 characters, but each 4-bit
	 * value indexes hexDigits instead of standard hex. For the same input the result therefore
	 * matches neither md5 nor md5HexDefaultCharset. Returns null if MD5 is unavailable; str must
	 * be non-null.
	 */
	public static String encrypt(String str) {
		byte[] input = str.getBytes();
		char[] hexDigits = { '9', '0', '6', 'e', 'd', 'c', '1', 'b', '3', '8',
				'7', '2', 'a', '5', 'f', '4' };
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input);
			byte[] digest = messageDigest.digest();
			// 每个字节用 16 进制表示的话，使用两个字符
			char hexChars[] = new char[32];
			int index = 0;
			// The 16 digest bytes fill the 32-character array two at a time, high nibble first. A
			// negative byte is sign-extended before >>>, but & 0xf keeps only the high nibble: -1
			// gives 0xFFFFFFFF >>> 4 & 0xf = 15, so the index stays within 0..15.
			for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节
											// 转换成 16 进制字符的转换

				byte value = digest[i]; // 取第 i 个字节

				// 取字节中高 4 位的数字转换 >>>
				// 为逻辑右移，将符号位一起右移,此处未发现两种符号有何不同
				hexChars[index++] = hexDigits[value >>> 4 & 0xf];
				// 取字节中低 4 位的数字转换
				hexChars[index++] = hexDigits[value & 0xf];
			}
			return new String(hexChars);
		} catch (NoSuchAlgorithmException e) {
		}
		return null;
	}
	
	/**
	 * Reads the APK at path without installing it. Returns null when the archive cannot be parsed.
	 */
	public static String getApkPackageName(Context context, String path) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path,
				PackageManager.GET_ACTIVITIES);
		String packageName = null;
		if (info != null) {
			packageName = info.applicationInfo.packageName;
		}
		return packageName;
	}
	
	/** 
	 * judge whether the phone or tablet is a emulator
	 * @return true for an emulator, false otherwise
	 * */
	public static boolean isEmulator(Context context){
	    // Any exception, such as a missing telephony service or permission, falls through to
	    // false.
	    try {
	        TelephonyManager tm = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
	        String imei = tm.getDeviceId();
	        // A device id of fifteen zeros counts as an emulator.
	        if (imei != null && imei.equals("000000000000000")) {
	            return true;
	        }
	        // Otherwise only the exact model names "sdk" and "google_sdk" count.
	        return (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"));
	    } catch (Exception e) {
	    }
	    return false;
	}
}
