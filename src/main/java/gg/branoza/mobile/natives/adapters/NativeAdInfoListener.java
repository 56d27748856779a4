package gg.branoza.mobile.natives.adapters;

import android.view.ViewGroup;

import gg.branoza.mobile.natives.statistics.AdsCount;

/**
 * Stands between a custom platform's ad and its own listener: every show and click goes on to the
 * platform, and the first show and the first click of the ad are reported through the adapter.
 */
class NativeAdInfoListener extends MobileNativeAdapterCountListeneParent implements MobileNativeAdapterListener {

	private final MobileNativeCustomEventPlatformAdapter adapter;
	private final AdsCount adsCount;
	private final MobileNativeAdapterListener platformListener;

	NativeAdInfoListener(MobileNativeCustomEventPlatformAdapter adapter, AdsCount adsCount,
			MobileNativeAdapterListener platformListener) {
		this.adapter = adapter;
		this.adsCount = adsCount;
		this.platformListener = platformListener;
	}

	@Override
	public void onAttachAdView(ViewGroup layout) {
		if (platformListener != null) {
			platformListener.onAttachAdView(layout);
		}
		if (isSendShow) {
			isSendShow = false;
			adapter.sendOnAttachAdView(adsCount);
		}
	}

	@Override
	public void onClickAd() {
		if (platformListener != null) {
			platformListener.onClickAd();
		}
		if (isSendClick) {
			isSendClick = false;
			adapter.sendonClickAd(adsCount);
		}
	}
}
