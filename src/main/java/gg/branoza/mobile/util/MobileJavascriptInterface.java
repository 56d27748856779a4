/*
 * Bridge whose annotated methods JavaScript in a WebView can call. Three of them only write their
 * argument to the verbose log.
 */
package gg.branoza.mobile.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class MobileJavascriptInterface {
	public Context context;
	public MobileJavascriptInterface(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void notifyEventListener(final String method) {
		L.v("AdsMOGO SDK", "JS返回事件监听   "+ method);
	}
	
	@JavascriptInterface
	public void log(final String msg) {
		L.v("AdsMOGO SDK", "JS返回  log:  " + msg);
	}
	
	@JavascriptInterface
	public void error(String msg) {
		L.v("AdsMOGO SDK", "JS返回 error:  " + msg);
	}

	@JavascriptInterface
	public void sendCount(String req) {
		// A CountSender runs on a new thread, so the JavaScript call returns at once.
		new Thread(new CountSender(this, req)).start();
	}
	
	private void ShakeListenerMethod() {
		ShakeDetector sd = new ShakeDetector(context);
		ShakeCallback callback = new ShakeCallback(this, sd);
		sd.setCallback(callback);
	}
	
}
