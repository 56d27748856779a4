package gg.branoza.mobile.mriad.controller;

import android.content.Context;
import android.graphics.Color;
import android.webkit.JavascriptInterface;

import gg.branoza.mobile.mriad.view.MobileRMWebView;
import gg.branoza.mobile.util.L;

import org.json.JSONObject;

/**
 * The rich-media page's bridge to its web view. Sizes from the page are in dp and become pixels
 * here; the view carries each command out on its handler.
 */
public class MobileUtilityController {
	private final MobileRMWebView view;
	private final Context context;
	private final MobileController$Properties expandProperties = new MobileController$Properties();
	private int expandWidth;
	private int expandHeight;
	private int maxWidth;
	private int maxHeight;

	public MobileUtilityController(MobileRMWebView view, Context context) {
		this.view = view;
		this.context = context;
	}

	private int toPixels(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	/** The page's ad content is ready to show. */
	@JavascriptInterface
	public void ready() {
		view.onRmAndAdRead(false);
	}

	/**
	 * {"width": dp, "height": dp, "useCustomClose": bool, "useBackground": bool,
	 * "backgroundColor": "#rrggbb", "backgroundOpacity": 0..1}; a missing size means the full screen.
	 */
	@JavascriptInterface
	public void setExpandProperties(String json) {
		try {
			JSONObject properties = new JSONObject(json);
			expandWidth = toPixels(properties.optInt("width", 0));
			expandHeight = toPixels(properties.optInt("height", 0));
			expandProperties.useCustomClose = properties.optBoolean("useCustomClose", false);
			expandProperties.useBG = properties.optBoolean("useBackground", false);
			expandProperties.bgColor = Color.parseColor(properties.optString("backgroundColor", "#000000")) & 0xFFFFFF;
			expandProperties.bgOpacity = (float) properties.optDouble("backgroundOpacity", 1.0);
			view.sendProperties(expandProperties);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "setExpandProperties err:" + e);
			view.raiseError("Invalid expand properties", "setExpandProperties");
		}
	}

	@JavascriptInterface
	public void expand(String url) {
		int width = expandWidth > 0 ? expandWidth : context.getResources().getDisplayMetrics().widthPixels;
		int height = expandHeight > 0 ? expandHeight : context.getResources().getDisplayMetrics().heightPixels;
		view.expand(new MobileController$Dimensions(0, 0, width, height), url, expandProperties);
	}

	@JavascriptInterface
	public void resize(int width, int height) {
		if ((maxWidth > 0 && toPixels(width) > maxWidth) || (maxHeight > 0 && toPixels(height) > maxHeight)) {
			view.raiseError("Maximum size exceeded", "resize");
			return;
		}
		view.resize(toPixels(width), toPixels(height));
	}

	@JavascriptInterface
	public void close() {
		view.close();
	}

	@JavascriptInterface
	public void hide() {
		view.hide();
	}

	@JavascriptInterface
	public void show() {
		view.show();
	}

	@JavascriptInterface
	public void open(String url) {
		view.open(url, false, false, false);
	}

	@JavascriptInterface
	public void openMap(String url) {
		view.openMap(url, false);
	}

	@JavascriptInterface
	public void playAudio(String url) {
		view.playAudio(url, true, false, false, false, "normal", "normal");
	}

	@JavascriptInterface
	public void playVideo(String url, int x, int y, int width, int height) {
		view.playVideo(url, false, true, false, false, new MobileController$Dimensions(toPixels(x),
				toPixels(y), toPixels(width), toPixels(height)), "normal", "exit");
	}

	@JavascriptInterface
	public String getState() {
		return view.getState();
	}

	public void setMaxSize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		float density = context.getResources().getDisplayMetrics().density;
		view.injectJavaScript("window.mogoview.fireChangeEvent({ maxSize: { width: "
				+ (int) (maxWidth / density) + ", height: " + (int) (maxHeight / density) + "} });");
	}

	/** The interstitial is shown full screen: the page learns it is on screen. */
	public void onShowFull() {
		view.injectJavaScript("window.mogoview.fireChangeEvent({ state: 'default', viewable: true });");
	}

	/** The bridge keeps no ad files of its own, so there are none to delete. */
	public void deleteOldAds() {
	}

	/** The bridge registers no sensor or location listeners, so there are none to stop. */
	public void stopAllListeners() {
	}
}
