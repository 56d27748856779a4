package gg.branoza.mobile.av;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.controller.listener.MobileCoreListener;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.splash.MobileSplashCore;

/**
 * Shows a splash ad's view in the splash container the config centre holds, and reports the
 * success to the splash core.
 */
public class SplashAdView {
	private final ViewGroup container;
	private final int type;
	private final MobileCoreListener coreListener;

	public SplashAdView(ViewGroup view, ViewGroup customView, String prefsName, int type,
			Activity activity, MobileCoreListener coreListener, MobileSplashCore splashCore,
			AdsCount adsCount, MobileConfigInterface configInterface) {
		this.container = customView != null ? customView : view;
		this.type = type;
		this.coreListener = coreListener;
	}

	public void show(View content) {
		if (container == null || content == null) {
			return;
		}
		ViewParent parent = content.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(content);
		}
		container.removeAllViews();
		container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (coreListener != null) {
			coreListener.requestAdSuccess(container, type);
		}
	}
}
