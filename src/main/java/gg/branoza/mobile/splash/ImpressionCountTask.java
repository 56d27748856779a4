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
 * The splash's "exmet" impression report of the shown ration to the imp. host, then the adapter's own
 * impression trackers.
 */
class ImpressionCountTask extends SplashCountTask {

	ImpressionCountTask(MobileSplashCore core, Context context) {
		super(core, context, MobileRequestDomain.firstImpDomain);
	}

	@Override
	String path(AdsCount count, MobileConfigCenter center, Context context) {
		return String.format(MobileRequestDomain.fourthExmetDomain, encode(count.getAid()), encode(count.getNid()),
				count.getUv(), encode(center.getCountryCode()), encode(count.getType()), MobileTargeting.SPLASH_AD, 0, 0,
				encode(count.getUuid()), encode(GetUserInfo.getUtdid(context)));
	}

	@Override
	List<String> trackers(AdsCount count) {
		return count.getImpList();
	}
}
