package gg.branoza.mobile.av;

import android.app.Activity;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigParser;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileScreenCalc;
import gg.branoza.mobile.util.MobileType;

/**
 * The banner's config fetch ("getInfo"): a config centre for the layout's app id, ad form and size,
 * filled with the app's config; then the owner is told, on its thread, that it may load ads. Without a
 * config it stays unready.
 */
class InitTask implements Runnable {

	private final MobileLayout layout;
	private final MobileConfigInterface owner;
	private final Activity activity;
	private final String appId;
	private final int adType;
	private final boolean showCloseIcon;
	private final int width;
	private final int height;
	private final MobileType type;
	private final boolean isSupportAutoRotation;
	private final int expectSize;
	private final boolean isManualRefresh;

	InitTask(MobileLayout layout, MobileConfigInterface owner, Activity activity, String appId, int adType,
			boolean showCloseIcon, int width, int height, MobileType type, boolean isSupportAutoRotation,
			int expectSize, boolean isManualRefresh) {
		this.layout = layout;
		this.owner = owner;
		this.activity = activity;
		this.appId = appId;
		this.adType = adType;
		this.showCloseIcon = showCloseIcon;
		this.width = width;
		this.height = height;
		this.type = type;
		this.isSupportAutoRotation = isSupportAutoRotation;
		this.expectSize = expectSize;
		this.isManualRefresh = isManualRefresh;
	}

	@Override
	public void run() {
		MobileConfigCenter center = new MobileConfigCenter();
		center.setAppid(appId);
		center.setAdType(adType);
		center.setAdSize(expectSize);
		center.setWidth(width);
		center.setHeight(height);
		center.setMobileType(type);
		center.setManualRefresh(isManualRefresh);
		center.setPngSize(MobileScreenCalc.getPngSize(activity));
		if (!MobileConfigParser.fetchInto(center)) {
			L.e("AdsMOGO SDK", "banner getInfo: no config for " + appId);
			return;
		}
		// Standard sizes fall back to the plain banner when they do not fit the screen; a custom
		// size does not.
		layout.isOtherSizes = isSupportAutoRotation;
		layout.configCenter = center;
		layout.handler.post(new Runnable() {
			@Override
			public void run() {
				owner.isReadyLoadAd();
			}
		});
	}
}
