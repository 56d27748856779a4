package gg.branoza.mobile.mriad.view;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import gg.branoza.mobile.util.L;

/**
 * The rich-media page's chrome client: the page's console goes to the SDK log.
 */
class MobileRMWebChromeClient extends WebChromeClient {

	MobileRMWebChromeClient(MobileRMWebView view) {
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage message) {
		L.d("AdsMOGO SDK", "RM console: " + message.message());
		return true;
	}
}
