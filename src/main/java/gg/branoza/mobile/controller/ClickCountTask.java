package gg.branoza.mobile.controller;

import android.content.Context;

import gg.branoza.mobile.av.MobileLayout;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.MobileRequestDomain;

/**
 * Sends the banner click of a ration to the clk. host's urlClick, then the adapter's own click
 * trackers (adsCount may be null).
 */
class ClickCountTask implements Runnable {

	private final MobileCore core;
	private final MobileLayout layout;
	private final Ration ration;
	private final AdsCount adsCount;

	ClickCountTask(MobileCore core, MobileLayout layout, Ration ration, AdsCount adsCount) {
		this.core = core;
		this.layout = layout;
		this.ration = ration;
		this.adsCount = adsCount;
	}

	@Override
	public void run() {
		Context context = layout.activityReference.get();
		if (context == null || ration == null) {
			return;
		}
		MobileConfigCenter center = layout.configCenter;
		AdsCountReportTask.send(MobileRequestDomain.firstClkDomain + MobileRequestDomain.getSecondDomain()
				+ MobileRequestDomain.getThirdDomain() + String.format(MobileRequestDomain.urlClick,
						AdsCountReportTask.encode(center.getAppid()),
						AdsCountReportTask.encode(center.adsMogoConfigDataList.getCurConfigData().getCn()),
						AdsCountReportTask.encode(ration.nid), ration.type, center.getAdType(),
						AdsCountReportTask.encode(center.getCityName()), AdsCountReportTask.encode(ration.tag), "?",
						AdsCountReportTask.encode(GetUserInfo.getDeviceID(context)),
						AdsCountReportTask.encode(GetUserInfo.getImei(context)),
						AdsCountReportTask.encode(GetUserInfo.getAndroidId(context)),
						AdsCountReportTask.encode(GetUserInfo.getIDByMAC(context)),
						AdsCountReportTask.encode(GetUserInfo.getUtdid(context))));
		if (adsCount != null) {
			AdsCountReportTask.sendAll(adsCount.getClickList());
		}
	}
}
