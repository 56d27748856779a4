/*
 * Maps a numeric platform code to a PlatformInfo saying which adapter kind to use and naming its
 * class, and detects emulators. Kind 1 uses an API adapter, kind 0 an SDK adapter, kind 3 neither;
 * adapters are given as fully qualified class names, with the unused one set to an empty string.
 */
package gg.branoza.mobile.natives.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import gg.branoza.mobile.natives.model.PlatformInfo;
import gg.branoza.mobile.util.L;

public class MobileUtilTool {
	
	/**
	 * Code 2000 is tested before the switch and gets its own API adapter; any code not listed
	 * returns the new PlatformInfo with no field set here.
	 */
	public static PlatformInfo getPlatformInfo(int platType) {
		L.i(MobileUtil.ADMOGO,"getPlatformInfo type:" + platType);
		PlatformInfo platInfo = new PlatformInfo();
		
		if(platType == 2000){
			platInfo.nativePlatformType = 1;
			platInfo.nativeApiAdapterClass = "gg.branoza.mobile.natives.adapters.api.MobileNativeS2sAdapter";
			platInfo.nativeSdkAdapterClass = "";
			return platInfo;
		}
		
		// In every listed case the non-empty class name matches the kind, and kind 3 leaves both
		// names empty.
		switch (platType) {
		// API
		case 9:
		case 45:
		case 54:
		case 48:
			platInfo.nativePlatformType = 1;
			platInfo.nativeApiAdapterClass = "gg.branoza.mobile.natives.adapters.api.MobileNativePublicAdapter";
			platInfo.nativeSdkAdapterClass = "";
			break;
		case 31:
			platInfo.nativePlatformType = 0;
			platInfo.nativeApiAdapterClass = "";
			platInfo.nativeSdkAdapterClass = "gg.branoza.mobile.natives.adapters.sdk.MobiSageAdapter";
			break;
		case 55:
			platInfo.nativePlatformType = 0;
			platInfo.nativeApiAdapterClass = "";
			platInfo.nativeSdkAdapterClass = "gg.branoza.mobile.natives.adapters.sdk.AlimamaAdapter";
			break;

		case 18:
			platInfo.nativePlatformType = 0;
			platInfo.nativeApiAdapterClass = "";
			platInfo.nativeSdkAdapterClass = "gg.branoza.mobile.natives.adapters.sdk.InmobiAdapter";
			break;
			
		case 107:
			platInfo.nativePlatformType = 0;
			platInfo.nativeApiAdapterClass = "";
			platInfo.nativeSdkAdapterClass = "gg.branoza.mobile.natives.adapters.sdk.GuangDianTongAdapter";
			break;
			
		case 33:
			platInfo.nativePlatformType = 0;
			platInfo.nativeApiAdapterClass = "";
			platInfo.nativeSdkAdapterClass = "gg.branoza.mobile.natives.adapters.sdk.AdwoAdapter";
			break;
			
		case 81:
			platInfo.nativePlatformType = 3;
			platInfo.nativeApiAdapterClass = "";
			platInfo.nativeSdkAdapterClass = "";
			break;
			
		case 82:
			platInfo.nativePlatformType = 3;
			platInfo.nativeApiAdapterClass = "";
			platInfo.nativeSdkAdapterClass = "";
			break;
			
		case 83:
			platInfo.nativePlatformType = 3;
			platInfo.nativeApiAdapterClass = "";
			platInfo.nativeSdkAdapterClass = "";
			break;
			
			
			
		default:
			break;
		}

		return platInfo;
	}

	
	/**
	 * 判断是否为模拟器
	 */
	public static boolean isEmulator(Context context) {
		boolean emulator = false;
		// Any exception, such as a denied phone-state permission on getDeviceId, is swallowed and
		// leaves the result false, because the model check after it is never reached.
		try{
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// A device id equal to the fixed constant returns true at once; otherwise only the build
		// models "sdk" and "google_sdk" count.
		if (imei != null && imei.equals("000000000000000")) {
			return true;
		}
		emulator = (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"));
		} catch (Exception e) {
		}
		return emulator;
	}
}
