package gg.branoza.mobile.natives.adapters.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import gg.branoza.mobile.natives.adapters.MobileNativeAdapterCountListeneParent;
import gg.branoza.mobile.natives.adapters.MobileNativeAdapterListener;
import gg.branoza.mobile.natives.service.ActService;
import gg.branoza.mobile.natives.statistics.AdsCount;
import gg.branoza.mobile.natives.util.MobileUtil;
import gg.branoza.mobile.util.L;

/**
 * The show and click of one server ad: the first show and the first click are reported through the
 * adapter. An ad that promotes an app (its package and install or redirect URL) has ActService
 * follow those URLs after the first click.
 */
class AdClickListener extends MobileNativeAdapterCountListeneParent implements MobileNativeAdapterListener {

	private final MobileNativeS2sAdapter adapter;
	private final AdsCount adsCount;
	private final int latype;
	private final String pn;
	private final String iurl;
	private final String rurl;

	AdClickListener(MobileNativeS2sAdapter adapter, AdsCount adsCount) {
		this(adapter, adsCount, -1, null, null, null);
	}

	AdClickListener(MobileNativeS2sAdapter adapter, AdsCount adsCount, int latype, String pn, String iurl,
			String rurl) {
		this.adapter = adapter;
		this.adsCount = adsCount;
		this.latype = latype;
		this.pn = pn;
		this.iurl = iurl;
		this.rurl = rurl;
	}

	@Override
	public void onAttachAdView(ViewGroup layout) {
		if (isSendShow) {
			isSendShow = false;
			adapter.sendOnAttachAdView(adsCount);
		}
	}

	@Override
	public void onClickAd() {
		if (!isSendClick) {
			return;
		}
		isSendClick = false;
		adapter.sendonClickAd(adsCount);
		Activity activity = adapter.activity;
		if (activity != null && !TextUtils.isEmpty(pn) && !(TextUtils.isEmpty(iurl) && TextUtils.isEmpty(rurl))) {
			L.d(MobileUtil.ADMOGO, "click of app ad " + pn + ", latype " + latype);
			Intent intent = new Intent(activity, ActService.class);
			intent.putExtra("pkg", pn);
			intent.putExtra("iurl", iurl);
			intent.putExtra("rurl", rurl);
			intent.putExtra("package_time", System.currentTimeMillis());
			activity.startService(intent);
		}
	}
}
