/*
 * Receives image load events from JavaScript in the adapter's web view: an error reports a failed
 * ad result, and a successful load hands off to the adapter's handler.
 */
package gg.branoza.mobile.adp.a2;

import gg.branoza.mobile.util.L;

import android.os.Handler;
import android.webkit.JavascriptInterface;

public final class PublicCustomAdapter$MyJavaScriptInterface {
	final PublicCustomAdapter adapter;

	public PublicCustomAdapter$MyJavaScriptInterface(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@JavascriptInterface
	public final void adsmogoImageOnError() {
		L.e("AdsMOGO SDK", "image err");
		// Called directly on the JavaScript bridge thread, unlike the onload path.
		adapter.notifyAdResult(false, adapter.webView);

	}

	@JavascriptInterface
	public final void adsmogoImageOnload() {
		Handler handler = adapter.adConfigInterface.getHandler();
		if (handler != null) {
			// Posting moves the work off the bridge thread; with no handler the load event is
			// dropped.
			handler.post(new PublicCustomAdapter.ImageLoadedRunnable(adapter));
		}
	}

}
