package gg.branoza.mobile.natives.adapters.api;

import gg.branoza.mobile.natives.MobileNativeAdInfo;
import gg.branoza.mobile.natives.util.MobileUtil;
import gg.branoza.mobile.util.L;

import java.util.List;

import org.json.JSONException;

/**
 * The adapter's request on its own thread: asks the ad server for adNum ads and reports success
 * when at least one came back, else failure.
 */
class AdLoadTask implements Runnable {

	private final MobileNativeS2sAdapter adapter;
	private final int adNum;

	AdLoadTask(MobileNativeS2sAdapter adapter, int adNum) {
		this.adapter = adapter;
		this.adNum = adNum;
	}

	@Override
	public void run() {
		List<MobileNativeAdInfo> ads = null;
		String url = adapter.buildRequestUrl(adNum);
		String json = url == null ? null : adapter.fetchJson(url);
		if (json != null) {
			try {
				ads = adapter.parseAds(json);
			} catch (JSONException e) {
				L.e(MobileUtil.ADMOGO, "native ads json err:" + e);
			}
		}
		if (ads == null || ads.isEmpty()) {
			adapter.ads.setAdr(0);
			adapter.sendResult(false, adapter.ads);
		} else {
			adapter.infos.addAll(ads);
			adapter.ads.setAdr(ads.size());
			adapter.sendResult(true, adapter.ads);
		}
	}
}
