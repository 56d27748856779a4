package net.branoza.mobile;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The object that TabViewActivity hands to its page's JavaScript. No Java code names a method that the page
 * calls, so it offers none yet.
 */
public class WebViewBridge {

    private final Activity activity;
    private final WebView webView;

    public WebViewBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
