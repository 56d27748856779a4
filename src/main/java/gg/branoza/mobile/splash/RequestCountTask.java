package gg.branoza.mobile.splash;

import static gg.branoza.mobile.controller.AdsCountReportTask.encode;

import android.content.Context;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileTargeting;

/**
 * The splash's "exrequest" report of the requested ration (app id, nid, type) to the req. host.
 */
class RequestCountTask extends SplashCountTask {

	RequestCountTask(MobileSplashCore core, Context context) {
		super(core, context, MobileRequestDomain.firstReqDomain);
	}

	@Override
	String path(AdsCount count, MobileConfigCenter center, Context context) {
		return String.format(MobileRequestDomain.fourthExrequestDomain, encode(count.getAid()), encode(count.getNid()),
				count.getUv(), encode(center.getCountryCode()), encode(count.getType()), MobileTargeting.SPLASH_AD, 0, 0,
				encode(GetUserInfo.getUtdid(context)));
	}
}
