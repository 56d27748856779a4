/*
 * Callbacks through which MobileNativeAdInfo forwards view attachment and ad clicks.
 */
package gg.branoza.mobile.natives.adapters;

import android.view.ViewGroup;

public interface MobileNativeAdapterListener {

	public abstract void onAttachAdView(ViewGroup layout);
	public abstract void onClickAd();

}
