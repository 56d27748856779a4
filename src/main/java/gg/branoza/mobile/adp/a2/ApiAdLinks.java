package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.util.L;

import java.util.function.Consumer;

/**
 * The links of the API networks' ads: a click opens the ad's link in the in-app web view, which
 * counts the click through the adapter's onPageComplete once the page is loaded (the system browser,
 * counted at once, when that fails); tracking URLs are called with a plain GET.
 */
final class ApiAdLinks {

	private ApiAdLinks() {
	}

	static void open(Activity activity, MobileAdapter adapter, String link) {
		if (activity == null || link == null || link.length() == 0) {
			return;
		}
		ClickRegistry.getInstance();
		String key = adapter.toString();
		try {
			ClickRegistry.getAdapterMap().put(key, adapter);
			Intent intent = new Intent(activity, MobileWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} catch (Exception e) {
			ClickRegistry.getAdapterMap().remove(key);
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				adapter.onPageComplete();
			} catch (Exception ex) {
				L.e("AdsMOGO SDK", "open link err:" + ex);
			}
		}
	}

	/**
	 * Hands the ad page the network answered to the adapter's loader on the main thread; false, and
	 * nothing loaded, when the answer is empty (no ad).
	 */
	static boolean load(MobileConfigInterface owner, final String page, final Consumer<String> loader) {
		if (page == null || page.length() == 0) {
			return false;
		}
		owner.getHandler().post(new Runnable() {
			@Override
			public void run() {
				loader.accept(page);
			}
		});
		return true;
	}

	/** The client of an ad page: the ad is loaded once its page is; a link in it is a click. */
	abstract static class AdPageClient extends WebViewClient {
		private final MobileAdapter adapter;
		private final Activity activity;

		AdPageClient(MobileAdapter adapter, Activity activity) {
			this.adapter = adapter;
			this.activity = activity;
		}

		abstract void onLoaded(WebView view);

		/** The link a tap on the given URL opens: that URL. */
		String link(String url) {
			return url;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			onLoaded(view);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			open(activity, adapter, link(url));
			return true;
		}
	}

	/** Calls each URL in turn on the calling thread, which must not be the main one. */
	static void call(Iterable<String> urls) {
		if (urls == null) {
			return;
		}
		for (String url : urls) {
			if (url != null && url.length() > 0) {
				new MobileNetWorkHelper().requestUrlByGet(url);
			}
		}
	}
}
