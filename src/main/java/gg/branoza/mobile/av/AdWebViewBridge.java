package gg.branoza.mobile.av;

import android.view.ViewGroup;
import android.webkit.WebView;

import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad web view's event bridge: each ad event goes to the page's event receiver as a JSON
 * object {"event": name, ...}, and only when the web view counts by JS.
 */
public class AdWebViewBridge {
	private final WebView webView;
	private final boolean isJsCount;

	AdWebViewBridge(WebView webView, boolean isJsCount) {
		this.webView = webView;
		this.isJsCount = isJsCount;
	}

	private void send(String event, Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			json.put("event", event);
			for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
				json.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			L.e("AdsMOGO SDK", "bridge event err:" + e);
			return;
		}
		MobileUtil.sendEventToWebView(webView, json, isJsCount);
	}

	public void reportClick(String url, String sid, String type) {
		send("click", "url", url, "sid", sid, "type", type);
	}

	/** 1: the link opens in the SDK's browser; 2: it opens elsewhere. */
	public void reportOpenType(int openType) {
		send("openType", "openType", openType);
	}

	public void reportDownloadPrompt(String sid, String type, String appName, String promptInstall) {
		send("downloadPrompt", "sid", sid, "type", type, "appName", appName, "promptInstall", promptInstall);
	}

	public void reportShow(ViewGroup view, String sid, String type) {
		send("show", "sid", sid, "type", type, "width", view == null ? 0 : view.getWidth(),
				"height", view == null ? 0 : view.getHeight());
	}

	public void reportRequestSuccess(WebView view, String sid, String type) {
		send("requestSuccess", "sid", sid, "type", type);
	}

	public void reportClose() {
		send("close");
	}

	public void reportCancel() {
		send("cancel");
	}

	public void setWaiting(boolean waiting) {
		send("wait", "waiting", waiting);
	}

	/** The two-click overlay was touched at "x,y". */
	public void reportTouch(String position, String sid, String type, String overlayType) {
		send("touch", "position", position, "sid", sid, "type", type, "overlayType", overlayType);
	}

	public void onBrowserOpen() {
		send("browserOpen");
	}

	public void onBrowserJump() {
		send("browserJump");
	}

	public void onBrowserFinish() {
		send("browserFinish");
	}

	public void onBrowserClose() {
		send("browserClose");
	}

	public void startTransition(JsCountWebView view, int transition, int transitionResult) {
		send("transitionStart", "transition", transition, "transitionResult", transitionResult);
	}

	public void finishTransition(JsCountWebView view, int transition, int transitionResult) {
		send("transitionFinish", "transition", transition, "transitionResult", transitionResult);
	}

	/** The ad is shown anew: the page starts its 30-minute refresh period again. */
	public void initThirtyMinutesRefreshTimer() {
		send("refreshTimer");
	}

	/** The banner's close button was tapped; true when the app closes the banner itself. */
	public void onCloseClicked(boolean closedByApp) {
		send("closeClicked", "closedByApp", closedByApp);
	}
}
