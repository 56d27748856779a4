package gg.branoza.mobile.av;

import android.app.Activity;
import android.webkit.WebView;

import gg.branoza.mobile.util.MobileJavascriptInterface;

/**
 * The SDK's ad web view. With JS counting on, the ad page counts for itself: it hears the ad's
 * events through {@link #bridge} and sends its counts back through MobileJavascriptInterface.
 */
public class JsCountWebView extends WebView {
	public final AdWebViewBridge bridge;

	public JsCountWebView(Activity activity, boolean isJsCount) {
		super(activity);
		bridge = new AdWebViewBridge(this, isJsCount);
		if (isJsCount) {
			getSettings().setJavaScriptEnabled(true);
			addJavascriptInterface(new MobileJavascriptInterface(activity), "MobileJavascriptInterface");
		}
	}
}
