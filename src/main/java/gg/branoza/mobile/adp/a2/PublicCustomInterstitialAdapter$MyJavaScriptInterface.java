/*
 * Receives image load callbacks from page JavaScript and forwards them to the adapter: failure is
 * reported directly, success posts a task to the adapter's handler.
 */
package gg.branoza.mobile.adp.a2;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import gg.branoza.mobile.util.L;

public final class PublicCustomInterstitialAdapter$MyJavaScriptInterface {
	final PublicCustomInterstitialAdapter adapter;
	public PublicCustomInterstitialAdapter$MyJavaScriptInterface(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}
	@JavascriptInterface
	public final void adsmogoImageOnError() {
		
		L.e("AdsMOGO SDK", "image err");
		adapter.sendInterstitialRequestResult(false);
		} 		  
		  @JavascriptInterface
		  public final void adsmogoImageOnload() {
		  Handler handler = adapter.adConfigInterface.getHandler();
			// JavaScript interface calls run on a WebView background thread, so work is posted to
			// the handler; without a handler the load event is dropped.
			if (handler != null) {
				handler.post(new PublicCustomInterstitialAdapter.ImageLoadedTask2(adapter));
			  } 
		  } 
}
