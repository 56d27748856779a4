/*
 * Bridge that the banner page's script calls when its image settles: an error reports a failed
 * request with the adapter's WebView, and a load hands off to the show task, which reports
 * success.
 */
package gg.branoza.mobile.adp.a2;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import gg.branoza.mobile.util.L;

public final class AdsameApiAdapter$MyJavaScriptInterface {
	public AdsameApiAdapter$MyJavaScriptInterface(AdsameApiAdapter adsameApiAdapter) {
		this.adapter = adsameApiAdapter;
	}

	final AdsameApiAdapter adapter;

	@JavascriptInterface
	public final void imageOnError() {
		L.e("AdsMOGO SDK", "AdSame image err");
		adapter.notifyAdResult(false, adapter.webView);
	}

	@JavascriptInterface
	public final void imageOnload() {
		Handler handler = adapter.configInterface.getHandler();
		// With no handler the load goes unreported here, and the timer started in handle ends the
		// request.
		if (handler == null) {
			return;
		}
		handler.post(new AdsameApiAdapter.AdsameShowTask(adapter, (byte) 0));
	}
}
