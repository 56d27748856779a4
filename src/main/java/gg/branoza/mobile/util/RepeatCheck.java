package gg.branoza.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import gg.branoza.mobile.controller.MobileNetWorkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 对已经安装的app进行上报，并记录包名用于去重检查
 */
public class RepeatCheck {
	/**
	 * 记录包名，并验证该应用是否已安装
	 */
	public static boolean isAppRepeated(Context context, String packageName) {
		SharedPreferences sp = context.getSharedPreferences(
				"YOUR_SECRET_KEY", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String pks = sp.getString("pks", ""); // '|'格式的包名

		if (!pks.contains("|" + packageName + "|")) {
			if (pks.length() <= 0) {
				pks += "|";
			}
			pks += packageName + "|";
		}
		editor.putString("pks", pks);
		editor.commit();
		
		if (isAppInstalled(context, packageName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 检查app是否安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 检查记录的包名中已安装的应用并上报，未安装的继续留存
	 */
	public static void reportInstalledApps(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"YOUR_SECRET_KEY", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String pks = sp.getString("pks", ""); // '|'格式的包名
		String[] pksArray = pks.split("[|]");

		List<String> packages = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pksArray.length; i++) { // 检验安装
			if (!"".equals(pksArray[i])) {
				if (isAppInstalled(context, pksArray[i])) {
					packages.add(pksArray[i]);
				} else { // 留存用于app下载前去重
					if (sb.length() == 0) {
						sb.append("|");
					}
					sb.append(pksArray[i]).append("|");
				}
			}
		}
		editor.putString("pks", sb.toString());

		editor.commit();

		if (packages.size() <= 0) {
			L.i(MobileUtil.ADMOGO, "no app info to check");
			return;
		}
		StringBuffer sb2 = new StringBuffer();
		for (int i = 0; i < packages.size(); i++) {
			String pn = packages.get(i);
			if (TextUtils.isEmpty(pn)) {
				continue;
			}
			if (i != 0) {
				pn = "," + pn;
			}
			sb2.append(pn);
		}
		if (!TextUtils.isEmpty(sb2.toString())) {
			L.d(MobileUtil.ADMOGO, "getInstalledApps start");
			StringBuffer dfs = new StringBuffer();
			String domain = "http://cfg." + MobileRequestDomain.getSecondDomain();
			Random r = new Random();
			List<String> thirdDomains = MobileRequestDomain.getThirdDomains();
			int size = thirdDomains.size();
			domain += thirdDomains.get(Math.abs(r.nextInt()) % size);

			dfs.append(domain)
					.append(MobileRequestDomain.urlCheckApp);

			final String deviceId = GetUserInfo.getDeviceID(context);
			final String macId = GetUserInfo.getIDByMAC(context);
			String url = String.format(dfs.toString(), deviceId,
					sb2.toString(), macId).toLowerCase();
			String originalSb = new StringBuilder().append(deviceId).append(sb2.toString()).toString();
			String finalSb = originalSb.toLowerCase();
			String key = "YOUR_SECRET_KEY";
			finalSb += key;
			String mogostat = MobileUtilTool.md5HexDefaultCharset(finalSb);
			HashMap<String, String> header = new HashMap<String, String>();
			header.put("mogostat", mogostat);
			int httpCode = new MobileNetWorkHelper().getStatusCodeByGetType(url,
					header);
			L.d(MobileUtil.ADMOGO, "getInstalledApps finish code-->"
					+ httpCode);
		}
	}
}
