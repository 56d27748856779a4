package gg.branoza.mobile.controller.adsmogoconfigsource;

import android.text.TextUtils;

import com.google.gson.Gson;

import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileUtilTool;

/**
 * The one parser of the ad config: the JSON's keys are the config model's own field names, so any
 * model (MobileConfigData, the native ads' config) is filled by a plain Gson parse. A key that is
 * missing keeps the model's default.
 */
public final class MobileConfigParser {

	private MobileConfigParser() {
	}

	/**
	 * Null for a null or blank body, JSON that does not fit the type, or the server's no-config
	 * answer (an object with an "rts" key).
	 */
	public static <T> T parse(String json, Class<T> type) {
		if (TextUtils.isEmpty(json) || MobileUtilTool.hasRtsKey(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, type);
		} catch (RuntimeException e) {
			L.e("AdsMOGO SDK", "config parse err:" + e);
			return null;
		}
	}

	/** The cfg. host with urlConfig filled: app id, ad type, SDK build, country code. */
	public static String configUrl(String appid, int adType, String countryCode) {
		return MobileRequestDomain.firstCfgDomain + MobileRequestDomain.getSecondDomain()
				+ MobileRequestDomain.getThirdDomain() + String.format(MobileRequestDomain.urlConfig, appid,
						adType, 340, countryCode == null ? "" : countryCode);
	}

	/**
	 * The config of the app id for the ad type, from MobileConfigCenter.cachedConfigs when this
	 * process fetched it before, else from the server (and then cached). Null means no config.
	 */
	public static MobileConfigData fetch(String appid, int adType, String countryCode) {
		String key = appid + "|" + adType;
		MobileConfigData data = MobileConfigCenter.cachedConfigs.get(key);
		if (data == null) {
			data = parse(new MobileNetWorkHelper().getContentByGetType(configUrl(appid, adType, countryCode)),
					MobileConfigData.class);
			if (data != null) {
				MobileConfigCenter.cachedConfigs.put(key, data);
			}
		}
		return data;
	}

	/**
	 * Fetches the config of the centre's app id and ad type into the centre, with the config's country
	 * code. False when there is no config.
	 */
	public static boolean fetchInto(MobileConfigCenter center) {
		MobileConfigData data = fetch(center.getAppid(), center.getAdType(), center.getCountryCode());
		if (data == null) {
			return false;
		}
		center.adsMogoConfigDataList.replaceConfigData(data);
		center.setCountryCode(data.getCn());
		return true;
	}
}
