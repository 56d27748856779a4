package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.av.MobileWebView;
import gg.branoza.mobile.controller.ClickRegistry;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The links of the API networks' ads: a click opens the ad's link in the in-app web view, which
 * counts the click through the adapter's onPageComplete once the page is loaded (the system browser,
 * counted at once, when that fails); tracking URLs are called with a plain GET. Also the adapters'
 * shared request task and ad page client.
 */
final class ApiAdLinks {

	private ApiAdLinks() {
	}

	/** A value of the network's answer, escaped to stand in the ad page's markup. */
	static String escape(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	static void open(Activity activity, MobileAdapter adapter, String link) {
		if (activity == null || link == null || link.length() == 0) {
			return;
		}
		ClickRegistry.ensureMap();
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

	/** As load; an empty answer is logged as the network's "no ad" and runs noAd. */
	static void load(MobileConfigInterface owner, String page, Consumer<String> loader, String noAdLog, Runnable noAd) {
		if (!load(owner, page, loader)) {
			L.e("AdsMOGO SDK", noAdLog);
			noAd.run();
		}
	}

	/**
	 * A network request of an adapter, made off the main thread: it asks only while the adapter has
	 * its activity.
	 */
	abstract static class Request<A extends MobileAdapter> implements Runnable {
		final A adapter;
		final Ration ration;
		private final Function<A, Activity> activity;

		Request(A adapter, Ration ration, Function<A, Activity> activity) {
			this.adapter = adapter;
			this.ration = ration;
			this.activity = activity;
		}

		abstract void request(Activity activity);

		@Override
		public void run() {
			Activity current = activity.apply(adapter);
			if (current != null) {
				request(current);
			}
		}
	}

	/** The client of an ad page: loaded runs once its page is loaded; a link in it is a click. */
	static class AdPageClient extends WebViewClient {
		private final Consumer<WebView> loaded;
		private final Consumer<String> click;

		AdPageClient(Consumer<WebView> loaded, Consumer<String> click) {
			this.loaded = loaded;
			this.click = click;
		}

		/** The click opens the link. */
		AdPageClient(MobileAdapter adapter, Activity activity, Consumer<WebView> loaded) {
			this(loaded, url -> open(activity, adapter, url));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loaded.accept(view);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			click.accept(url);
			return true;
		}
	}

	/** Calls one URL with a plain GET. */
	static class UrlCall implements Runnable {
		private final String url;

		UrlCall(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			new MobileNetWorkHelper().requestUrlByGet(url);
		}
	}
}
