package gg.branoza.mobile.adp.a2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import gg.branoza.mobile.adp.MobileAdapter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the part of the ad pages for the tests: Robolectric's WebView runs no page, so what an
 * ad's page does once loaded (its image's onload callback, its adsmogo:// report, or just the
 * end of loading) is done here, through the client and script interface the adapter gave it.
 */
final class NetworkAdPages {

	private NetworkAdPages() {
	}

	/**
	 * Puts the device on Wi-Fi: Robolectric's default network has no type name, which a device's
	 * always has and the adapters read.
	 */
	static void onWifi(Context context) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
	}

	/** Runs the main looper until the condition holds or 10 s have passed. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The adapter of the class that the core created last, or null. */
	static MobileAdapter adapter(Class<? extends MobileAdapter> type) {
		for (int i = MobileAdapter.mogoAdapterList.size() - 1; i >= 0; i--) {
			MobileAdapter adapter = MobileAdapter.mogoAdapterList.get(i);
			if (type.isInstance(adapter)) {
				return adapter;
			}
		}
		return null;
	}

	/** The adapter's web view that holds a page (its own, or one in a view of its), or null. */
	static WebView page(MobileAdapter adapter) {
		for (Class<?> c = adapter.getClass(); c != MobileAdapter.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (View.class.isAssignableFrom(f.getType()) && !Modifier.isStatic(f.getModifiers())) {
					try {
						f.setAccessible(true);
						WebView view = page((View) f.get(adapter));
						if (view != null) {
							return view;
						}
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
				}
			}
		}
		return null;
	}

	static WebView page(View view) {
		if (view instanceof WebView && html((WebView) view) != null) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView page = page(((ViewGroup) view).getChildAt(i));
			if (page != null) {
				return page;
			}
		}
		return null;
	}

	static String html(WebView view) {
		ShadowWebView shadow = shadowOf(view);
		if (shadow.getLastLoadDataWithBaseURL() != null) {
			return shadow.getLastLoadDataWithBaseURL().data;
		}
		return shadow.getLastLoadData() == null ? null : shadow.getLastLoadData().data;
	}

	/** Does what the loaded page would do once its content has loaded. */
	static void load(WebView view) throws Exception {
		String html = html(view);
		WebViewClient client = shadowOf(view).getWebViewClient();
		Object script = shadowOf(view).getJavascriptInterface("javaScriptInterface");
		if (html.contains("javaScriptInterface.imageOnload")) {
			call(script, "imageOnload");
		} else if (html.contains("javaScriptInterface.adsmogoImageOnload")) {
			call(script, "adsmogoImageOnload");
		} else if (html.contains("adsmogo://adsmogo.maato.com")) {
			client.shouldOverrideUrlLoading(view, "adsmogo://adsmogo.maato.com/?action=onload&width=320&height=50&length=1&index=1");
		} else {
			client.onPageFinished(view, null);
		}
	}

	/** A tap on the ad's link. */
	static void click(WebView view) {
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/landing");
	}

	private static void call(Object target, String method) throws Exception {
		Method m = target.getClass().getMethod(method);
		m.invoke(target);
	}
}
