package gg.branoza.mobile.splash;

import static gg.branoza.mobile.controller.AdsCountReportTask.encode;

import android.content.Context;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileTargeting;

/**
 * The splash's blank (no fill) report of the last ration to the blk. host.
 */
class BlankCountTask extends SplashCountTask {

	BlankCountTask(MobileSplashCore core, Context context) {
		super(core, context, MobileRequestDomain.firstBlkDomain);
	}

	@Override
	String path(AdsCount count, MobileConfigCenter center, Context context) {
		return String.format(MobileRequestDomain.fourthBlankDomain, encode(count.getAid()), encode(count.getNid()),
				encode(count.getType()), encode(count.getUuid()), MobileTargeting.SPLASH_AD, encode(count.getVr()),
				encode(center.getCountryCode()), encode(GetUserInfo.getUtdid(context)));
	}
}
