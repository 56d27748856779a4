package gg.branoza.mobile.controller;

import android.content.Context;

import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileUtil;

import java.net.URLEncoder;
import java.util.List;

/**
 * Sends the banner's round report (the rations requested as "nid|type", the blank flag) to the
 * imp. host's urlStat, then the adapter's own impression trackers. Its static helpers send the other
 * count reports too.
 */
public class AdsCountReportTask implements Runnable {

	private final MobileCore core;
	private final AdsCount adsCount;
	private final Context context;

	AdsCountReportTask(MobileCore core, AdsCount adsCount, Context context) {
		this.core = core;
		this.adsCount = adsCount;
		this.context = context;
	}

	@Override
	public void run() {
		if (context == null) {
			return;
		}
		send(MobileRequestDomain.firstImpDomain + MobileRequestDomain.getSecondDomain()
				+ MobileRequestDomain.getThirdDomain() + String.format(MobileRequestDomain.urlStat,
						encode(adsCount.getAid()), encode(adsCount.getCn()), adsCount.getAdtype(),
						encode(MobileUtil.joinValues(adsCount.getNidAndType())), adsCount.getBk(),
						encode(adsCount.getUuid()), encode(GetUserInfo.getImei(context)),
						encode(GetUserInfo.getAndroidId(context)), encode(adsCount.getMacid()),
						encode(GetUserInfo.getUtdid(context))));
		sendAll(adsCount.getImpList());
	}

	/** A report value as a URL part; null gives "". */
	public static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void send(String url) {
		int code = new MobileNetWorkHelper().getStatusCodeByGetType(url, null);
		L.i("AdsMOGO SDK", "count url:" + url + " code:" + code);
	}

	public static void sendAll(List<String> urls) {
		if (urls != null) {
			for (String url : urls) {
				send(url);
			}
		}
	}
}
