package gg.branoza.mobile.adp.a2;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import gg.branoza.mobile.util.L;

public final class MyJavaScriptInterface {
	final PublicCustomInterstitialAdapter adapter;
	public MyJavaScriptInterface(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}
	@JavascriptInterface
	public final void adsmogoImageOnError() {
		
		L.e("AdsMOGO SDK", "image err");
		adapter.sendInterstitialRequestResult(false);
		} 		  
		  @JavascriptInterface
		  public final void adsmogoImageOnload() {
		  Handler handler = adapter.configInterface3.getHandler();
			if (handler != null) {
				handler.post(new ImageLoadedTask2(adapter));
			  } 
		  } 
}
