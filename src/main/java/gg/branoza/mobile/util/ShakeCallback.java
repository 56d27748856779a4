package gg.branoza.mobile.util;

/**
 * Tells the ad page's event listener of a shake. One shake is enough: it stops the detector.
 */
public class ShakeCallback {

	private final MobileJavascriptInterface jsInterface;

	private final ShakeDetector detector;

	public ShakeCallback(MobileJavascriptInterface jsInterface, ShakeDetector detector) {
		this.jsInterface = jsInterface;
		this.detector = detector;
	}

	void onShake() {
		detector.setCallback(null);
		jsInterface.notifyEventListener("shake");
	}
}
