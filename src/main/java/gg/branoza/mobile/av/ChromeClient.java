package gg.branoza.mobile.av;

import android.webkit.WebChromeClient;

/**
 * The plain browser's chrome client: with one set, the page's JavaScript dialogs and progress
 * reach the web view's defaults.
 */
class ChromeClient extends WebChromeClient {

	ChromeClient(MobileWebView activity) {
	}
}
