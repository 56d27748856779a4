package gg.branoza.mobile.splash;

import android.content.Context;

import gg.branoza.mobile.controller.AdsCountReportTask;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.util.MobileRequestDomain;

import java.util.List;

/**
 * One splash count report, sent on its own thread from the fields the core has set on its AdsCount:
 * to the report's first domain with the SDK's second and a random third domain, then the adapter's
 * own trackers for it.
 */
abstract class SplashCountTask implements Runnable {
	private final MobileSplashCore core;
	private final Context context;
	private final String firstDomain;

	SplashCountTask(MobileSplashCore core, Context context, String firstDomain) {
		this.core = core;
		this.context = context;
		this.firstDomain = firstDomain;
	}

	/** The path and query of the report. */
	abstract String path(AdsCount count, MobileConfigCenter center, Context context);

	List<String> trackers(AdsCount count) {
		return null;
	}

	@Override
	public void run() {
		if (context == null) {
			return;
		}
		AdsCount count = core.adsCount;
		AdsCountReportTask.send(firstDomain + MobileRequestDomain.getSecondDomain() + MobileRequestDomain.getThirdDomain()
				+ path(count, core.splash.configCenter, context));
		AdsCountReportTask.sendAll(trackers(count));
	}
}
