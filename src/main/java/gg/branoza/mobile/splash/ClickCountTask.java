package gg.branoza.mobile.splash;

import static gg.branoza.mobile.controller.AdsCountReportTask.encode;

import android.content.Context;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileTargeting;

import java.util.List;

/**
 * The splash's click report of the clicked ration, with its action tag, to the clk. host, then the
 * adapter's own click trackers.
 */
class ClickCountTask extends SplashCountTask {

	ClickCountTask(MobileSplashCore core, Context context) {
		super(core, context, MobileRequestDomain.firstClkDomain);
	}

	@Override
	String path(AdsCount count, MobileConfigCenter center, Context context) {
		return String.format(MobileRequestDomain.urlClick, encode(count.getAid()), encode(center.getCountryCode()),
				encode(count.getNid()), encode(count.getType()), MobileTargeting.SPLASH_AD, encode(center.getCityName()),
				encode(count.getActionTag()), "?", encode(count.getUuid()), encode(GetUserInfo.getImei(context)),
				encode(GetUserInfo.getAndroidId(context)), encode(count.getMacid()), encode(GetUserInfo.getUtdid(context)));
	}

	@Override
	List<String> trackers(AdsCount count) {
		return count.getClickList();
	}
}
