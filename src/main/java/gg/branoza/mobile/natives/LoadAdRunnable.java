package gg.branoza.mobile.natives;

import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.natives.adapters.MobileNativeAdapter;
import gg.branoza.mobile.natives.config.MobileNativeConfigData;
import gg.branoza.mobile.natives.controller.MobileNativePoster;
import gg.branoza.mobile.natives.model.PlatformInfo;
import gg.branoza.mobile.natives.model.Ration;
import gg.branoza.mobile.natives.util.MobileUtil;
import gg.branoza.mobile.natives.util.MobileUtilTool;
import gg.branoza.mobile.util.L;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One load, run on the native ad's handler thread: the config's rations are tried in priority
 * order (Ration.compareTo) until one's adapter delivers ads. A ration whose adapter class is not
 * there is skipped; when none is left, the app's listener gets onRequestNativeAdFail(NO_AD).
 */
class LoadAdRunnable implements Runnable {

	static final int NO_AD = 0;

	private final MobileNative mobileNative;
	private final MobileNativeConfigData configData;
	private final int adn;
	private final List<Ration> rations;

	/** MobileNative passes itself as both: its fields give the request, its controller gets the poster. */
	LoadAdRunnable(MobileNative owner, MobileNative mobileNative, MobileNativeConfigData configData, int adn) {
		this(mobileNative, configData, adn, new ArrayList<Ration>(configData.getRationList()));
		Collections.sort(rations);
	}

	private LoadAdRunnable(MobileNative mobileNative, MobileNativeConfigData configData, int adn, List<Ration> rations) {
		this.mobileNative = mobileNative;
		this.configData = configData;
		this.adn = adn;
		this.rations = rations;
	}

	@Override
	public void run() {
		while (!rations.isEmpty()) {
			Ration ration = rations.remove(0);
			MobileNativeAdapter adapter = createAdapter(ration);
			if (adapter != null) {
				mobileNative.controller = new MobileNativePoster(mobileNative.activity, mobileNative.handler,
						mobileNative.listener, new LoadAdRunnable(mobileNative, configData, adn, rations));
				adapter.setAppID(mobileNative.appId);
				adapter.setMobileNativeConfigData(configData);
				adapter.setMobileNativeCoreListener(mobileNative.controller);
				adapter.initAdsCount();
				adapter.handle(adn);
				return;
			}
		}
		mobileNative.listener.onRequestNativeAdFail(NO_AD);
	}

	/**
	 * The adapter that MobileUtilTool.getPlatformInfo names for the ration's type, or for types
	 * 81-83 the app's own (MobileNativeListener.getCustomEvemtPlatformAdapterClass); null when
	 * there is none or it cannot be built.
	 */
	private MobileNativeAdapter createAdapter(Ration ration) {
		PlatformInfo info = MobileUtilTool.getPlatformInfo(ration.type);
		try {
			Class<?> adapterClass;
			if (info.nativePlatformType == 3) {
				adapterClass = mobileNative.listener.getCustomEvemtPlatformAdapterClass(
						MobileCustomEventPlatformEnum.values()[ration.type - MobileNativeAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1]);
			} else {
				adapterClass = Class.forName(info.nativePlatformType == 1 ? info.nativeApiAdapterClass
						: info.nativeSdkAdapterClass);
			}
			return (MobileNativeAdapter) adapterClass.getConstructor(Ration.class, Activity.class)
					.newInstance(ration, mobileNative.activity);
		} catch (Exception e) {
			L.e(MobileUtil.ADMOGO, "no native adapter for type " + ration.type + ": " + e);
			return null;
		}
	}
}
