/*
 * Holds shared preference key names and process-wide mutable state for the access token and
 * sharing content, plus a clock in whole seconds.
 */
package gg.branoza.mobile.ycm.android.ads.util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 常量类
 */
public class Constant {

	public static final String SP_TRACK_LEFT = "sptrackleft";
	public static final String SP_SHARE_ITEM = "spshareitem";// 分享管理配置
	/** AccessToken 在SharedPreferences 中的存储键值 */
	public static final String SP_ACCESSTOKEN = "spnameaccesstoken";
	/**
	 * Same string as SP_ACCESSTOKEN, so both names address one stored entry.
	 */
	public static final String SP_NAME_ACCESSTOKEN = "spnameaccesstoken";
	/**
	 * Not final: it starts empty and any caller may overwrite it for the whole process.
	 */
	public static String ACCESS_TOKEN = "";

	/** 分享管理员设置 */
	public static List<HashMap<String, Object>> snsMap = null;
	public static HashMap<String, Object> snsCustomContent = null; // 自定义分享内容

	public static HashMap<String, Object> snsContent = null; // 待分享内容
	/**
	 * Integer division truncates milliseconds to whole seconds since the epoch, so 12,999 ms gives
	 * 12.
	 */
	public static long GetUnixTime() {
		return new Date().getTime() / 1000;
	}

}
