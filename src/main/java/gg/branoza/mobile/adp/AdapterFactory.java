package gg.branoza.mobile.adp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import gg.branoza.mobile.animation.MobileAnimation;
import gg.branoza.mobile.av.MobileLayout;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.itl.MobileInterstitial;
import gg.branoza.mobile.model.AdapterClassNames;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.splash.MobileSplash;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.MobileUtilTool;

import java.util.List;

/**
 * Builds the adapter of a ration, opens links, and makes the banner's transition animations.
 */
public class AdapterFactory {

	/**
	 * The adapter that MobileUtilTool.getPlatformInfo names for the ration's type and the owner's ad
	 * form (the banner's when banner is true, else by the config centre's ad type: 128 interstitial,
	 * 8 video, otherwise splash): the SDK adapter, else the API adapter, whichever class is in the
	 * build. A custom event type (81-83) takes the class the owner's listener gives for its slot.
	 * Null when there is no such class.
	 */
	public static MobileAdapter createAdapter(MobileConfigInterface owner, Ration ration, boolean banner) {
		AdapterClassNames info = MobileUtilTool.getPlatformInfo(ration.type);
		int adType = owner.getMobileConfigCenter().getAdType();
		int type = banner ? info.bannerType : adType == MobileTargeting.GETINFO_FULLSCREEN_AD ? info.interstitialType
				: adType == MobileTargeting.GETINFO_VIDEO_AD ? info.videoType : info.splashType;
		String[] names = banner ? new String[] {info.bannerSdkAdapter, info.bannerApiAdapter}
				: adType == MobileTargeting.GETINFO_FULLSCREEN_AD ? new String[] {info.interstitialSdkAdapter, info.interstitialApiAdapter}
				: adType == MobileTargeting.GETINFO_VIDEO_AD ? new String[] {info.videoSdkAdapter, info.videoApiAdapter}
				: new String[] {info.splashSdkAdapter, info.splashApiAdapter};
		try {
			if (type == 3) {
				Class<?> custom = customEventClass(owner, ration.type - 81);
				return custom == null ? null : newAdapter(custom, owner, ration);
			}
			for (String name : names) {
				Class<?> adapterClass = null;
				try {
					adapterClass = name.isEmpty() ? null : Class.forName(name);
				} catch (ClassNotFoundException e) {
					L.w("AdsMOGO SDK", "adapter not in the build: " + name);
				}
				if (adapterClass != null) {
					return newAdapter(adapterClass, owner, ration);
				}
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "createAdapter err:" + e);
		}
		return null;
	}

	private static MobileAdapter newAdapter(Class<?> adapterClass, MobileConfigInterface owner, Ration ration)
			throws Exception {
		return (MobileAdapter) adapterClass.getConstructor(MobileConfigInterface.class, Ration.class)
				.newInstance(owner, ration);
	}

	private static Class<?> customEventClass(MobileConfigInterface owner, int slot) {
		if (slot < 0 || slot >= MobileCustomEventPlatformEnum.values().length) {
			return null;
		}
		MobileCustomEventPlatformEnum platform = MobileCustomEventPlatformEnum.values()[slot];
		if (owner instanceof MobileLayout && ((MobileLayout) owner).getMobileListener() != null) {
			return ((MobileLayout) owner).getMobileListener().getCustomEvemtPlatformAdapterClass(platform);
		} else if (owner instanceof MobileInterstitial && ((MobileInterstitial) owner).getListener() != null) {
			return ((MobileInterstitial) owner).getListener().getCustomEvemtPlatformAdapterClass(platform);
		} else if (owner instanceof MobileSplash && ((MobileSplash) owner).getListener() != null) {
			return ((MobileSplash) owner).getListener().getCustomEvemtPlatformAdapterClass(platform);
		}
		return null;
	}

	/** Opens the link in the first browser of the list that is installed, else in the default one. */
	public static void openLink(Activity activity, List<String> browsers, String link) {
		startDownload(activity, browsers, link);
	}

	/** Hands the download link to a browser, the first of the list that is installed, else the default one. */
	public static void startDownload(Context context, List<String> browsers, String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (browsers != null) {
			for (String browser : browsers) {
				Intent inBrowser = new Intent(intent).setPackage(browser);
				if (context.getPackageManager().resolveActivity(inBrowser, 0) != null) {
					intent = inBrowser;
					break;
				}
			}
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "no browser for " + link + ": " + e);
		}
	}

	/**
	 * The animation of one view for a banner transition. 1 and 2 turn the whole layout about its
	 * vertical axis (left, right), 9 and 10 about its horizontal one (up, down); 3 fades; 4 to 7 slide
	 * the new view in from the right, left, bottom and top while the old one leaves the other way.
	 * Any other value fades.
	 */
	public Animation create(int transition, ViewGroup view, Activity activity, boolean isNext) {
		float width = view.getWidth();
		float height = view.getHeight();
		float in = isNext ? 1 : 0;
		float out = isNext ? 0 : -1;
		Animation animation;
		switch (transition) {
		case 1:
		case 2:
		case 9:
		case 10:
			animation = new MobileAnimation(transition == 1 || transition == 9 ? 1 : -1, transition < 9);
			break;
		case 4:
			animation = new TranslateAnimation(in * width, out * width, 0, 0);
			break;
		case 5:
			animation = new TranslateAnimation(-in * width, -out * width, 0, 0);
			break;
		case 6:
			animation = new TranslateAnimation(0, 0, in * height, out * height);
			break;
		case 7:
			animation = new TranslateAnimation(0, 0, -in * height, -out * height);
			break;
		default:
			animation = isNext ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			break;
		}
		animation.setDuration(800);
		return animation;
	}
}
