/*
 * Bridges native ad code to the mraid JavaScript object in an AdWebView: each instance method that
 * talks to the page builds a JavaScript call string and passes it to the view's injectJavaScript.
 * The static helpers turn EnumUtil constants into the names used in those calls, or map incoming
 * names back to constants with a default. Ad state, placement type and device features live in
 * fields guarded by this object's monitor, so a reader on another thread sees the last value
 * stored. Pixel positions and sizes are converted to MRAID points with the web view's current
 * scale before they are sent.
 */
package gg.branoza.mobile.ycm.android.ads.listener;

import android.content.Context;

import gg.branoza.mobile.ycm.android.ads.util.EnumUtil;
import gg.branoza.mobile.ycm.android.ads.util.Utils;
import gg.branoza.mobile.ycm.android.ads.views.AdWebView;
import gg.branoza.mobile.ycm.android.ads.views.DeviceFeatures;

import java.util.Locale;

public final class MraidInterface {

	/**
	 * Action names passed as the first argument of fireErrorEvent; the close constant also forms
	 * the call sent by close().
	 */
	public static final String MRAID_ERROR_ACTION_OPEN = "open";
	public static final String MRAID_ERROR_ACTION_CREATE_EVENT = "createCalendarEvent";
	public static final String MRAID_ERROR_ACTION_PLAYVIDEO = "playVideo";
	public static final String MRAID_ERROR_ACTION_RESIZE = "resize";
	public static final String MRAID_ERROR_ACTION_CLOSE = "close";
	public static final String MRAID_ERROR_ACTION_HIDE = "hide";
	public static final String MRAID_ERROR_ACTION_EXPAND = "expand";
	public static final String MRAID_ERROR_ACTION_SET_ORIENTATION_PROPERTIES = "setOrientationProperties";

	/**
	 * Used only to build DeviceFeatures in setDeviceFeatures.
	 */
	private final Context context;
	private final AdWebView webView;
	/**
	 * Both this field and adState are read and written only under this object's lock; the
	 * constructor starts them at inline and loading.
	 */
	private  EnumUtil.PLACEMENT_TYPES adPlacementType;
	private  EnumUtil.STATES adState;
	/**
	 * Stays null until setDeviceFeatures runs, so getDeviceFeatures returns null before then.
	 */
	private DeviceFeatures deviceFeatures;

	public MraidInterface(Context context, AdWebView webView) {
		super();
		this.webView = webView;
		this.context = context;
		this.adState = EnumUtil.STATES.loading;
		this.adPlacementType = EnumUtil.PLACEMENT_TYPES.inline;
	}

	/**
	 * Matches against the hyphenated form from get_resize_custom_close_position_name,
	 * case-sensitively: "top-right" finds top_right, but "top_right" does not; null or an
	 * unmatched name falls back to top_right.
	 */
	public static EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION get_RESIZE_CUSTOM_CLOSE_POSITION_by_name(
			String name) {
		if (name != null) {
			for (EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION one : EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION
					.values()) {
				if (get_resize_custom_close_position_name(one).equals(name)) {
					return one;
				}
			}
		}
		return EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.top_right;
	}

	public static String get_calendar_event_parameters_name(
			EnumUtil.CALENDAR_EVENT_PARAMETERS parameters) {
		return parameters.toString();
	}

	public static String get_events_name(EnumUtil.EVENTS events) {
		return events.toString();
	}

	public static String get_expandProperties_name(
			EnumUtil.EXPAND_PROPERTIES properties) {
		return properties.toString();
	}

	public static String get_features_name(
			EnumUtil.FEATURES features) {
		return features.toString();
	}

	/**
	 * Unlike the close-position lookup this ignores case, so an upper-case spelling of a
	 * constant's name still matches; null or no match gives none.
	 */
	public static EnumUtil.FORCE_ORIENTATION_PROPERTIES get_force_orientation_properties__by_name(
			String name) {
		if (name != null) {
			for (EnumUtil.FORCE_ORIENTATION_PROPERTIES one : EnumUtil.FORCE_ORIENTATION_PROPERTIES
					.values()) {
				if (get_force_orientation_properties_name(one).equalsIgnoreCase(
						name))
					return one;
			}
		}
		return EnumUtil.FORCE_ORIENTATION_PROPERTIES.none;
	}

	public static String get_force_orientation_properties_name(
			EnumUtil.FORCE_ORIENTATION_PROPERTIES properties) {
		return properties.toString();
	}

	public static String get_orientation_properties_name(
			EnumUtil.ORIENTATION_PROPERTIES properties) {
		return properties.toString();
	}

	public static String get_placement_types_name(
			EnumUtil.PLACEMENT_TYPES types) {
		return types.toString();
	}

	/**
	 * Underscores become hyphens, e.g. top_right is sent as "top-right".
	 */
	public static String get_resize_custom_close_position_name(
			EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION position) {
		return position.toString().replace("_", "-");
	}

	public static String get_resize_properties_name(
			EnumUtil.RESIZE_PROPERTIES properties) {
		return properties.toString();
	}

	/**
	 * Lowercased with the device's default locale before being sent.
	 */
	public static String get_states_name(EnumUtil.STATES states) {
		return states.toString().toLowerCase(Locale.getDefault());
	}

	/**
	 * Updates only the Java-side field; the page is not told, which setState does separately.
	 */
	private void setStateInternal(EnumUtil.STATES state) {
		synchronized (this) {
			this.adState = state;
		}
	}

	public final void close() {
		webView.injectJavaScript("mraid." + MRAID_ERROR_ACTION_CLOSE + "();");
	}

	/**
	 * Notify MRAID that a calendar event is added.
	 * 
	 * @param added
	 *            true if event is successfully added
	 */
	public final void fireCalendarAddedEvent(Boolean added) {
		get_events_name(EnumUtil.EVENTS.calendarAddedEvent);
		// added must be non-null; it reaches the page as a quoted string, e.g.
		// mraid.fireCalendarAddedEvent("true");.
		webView.injectJavaScript("mraid.fireCalendarAddedEvent(\""
				+ added.toString() + "\");");
	}

	/**
	 * Notify MRAID that an error occurred.
	 */
	public final void fireErrorEvent(String action, String message) {
		// Both values are placed inside double quotes exactly as given, with no escaping.
		webView.injectJavaScript("mraid.fireErrorEvent(\"" + action + "\",\""
				+ message + "\");");
	}

	/**
	 * Notify MRAID that a picture is added.
	 * 
	 * @param added
	 *            true if the picture is successfully added
	 */
	public final void firePictureAddedEvent(Boolean added) {
		get_events_name(EnumUtil.EVENTS.pictureAdded);
		// Same contract as the calendar event: non-null added, sent as the string "true" or
		// "false".
		webView.injectJavaScript("mraid.firePictureAdded(\""
				+ added.toString() + "\");");
	}

	public final void fireReadyEvent() {
		webView.injectJavaScript("mraid.fireReadyEvent(\"\");");
	}

	public final void fireSizeChangeEvent(int width, int height) {
		// Sizes go out as bare numbers, e.g. mraid.fireSizeChangeEvent(320, 50); unlike the quoted
		// values in setMaxSize and the position setters.
		int widthInMraidPoint = Utils.devicePixelToMraidPoint(width, webView.getScale());
		int heightInMraidPoint = Utils.devicePixelToMraidPoint(height, webView.getScale());
		webView.injectJavaScript("mraid.fireSizeChangeEvent(" + widthInMraidPoint +
				", " + heightInMraidPoint + ");");
	}

	public final void fireStateChangeEvent(EnumUtil.STATES state) {
		String stateJs = get_states_name(state);
		webView.injectJavaScript("mraid.fireStateChangeEvent(\"" + stateJs
				+ "\");");
	}

	public final void fireViewableChangeEvent(boolean viewable) {
		webView.injectJavaScript("mraid.fireViewableChangeEvent(" + viewable
				+ ");");
	}

	public final synchronized DeviceFeatures getDeviceFeatures() {
		return deviceFeatures;
	}

	public final EnumUtil.PLACEMENT_TYPES getPlacementType() {
		synchronized (this) {
			return this.adPlacementType;
		}
	}

	public final EnumUtil.STATES getState() {
		synchronized (this) {
			return this.adState;
		}
	}

	public final synchronized void setCurrentPosition(int x, int y, int width,
			int height) {
		// Each of the four values is converted separately with the same scale.
		int xInMraidPoint = Utils.devicePixelToMraidPoint(x, webView.getScale());
		int yInMraidPoint = Utils.devicePixelToMraidPoint(y, webView.getScale());
		int widthInMraidPoint = Utils.devicePixelToMraidPoint(width, webView.getScale());
		int heightInMraidPoint = Utils.devicePixelToMraidPoint(height, webView.getScale());
		// Every value is wrapped in single quotes, so the page receives strings, e.g.
		// mraid.setCurrentPosition('0','0','320','50');.
		webView.injectJavaScript("mraid.setCurrentPosition(" + "'"
				+ xInMraidPoint + "'," + "'" + yInMraidPoint + "'," + "'"
				+ widthInMraidPoint + "'," + "'" + heightInMraidPoint
				+ "'" + ");");
	}

	public final synchronized void setDefaultExpandProperties(int width,
			int height, String useCustomClose) {
		// useCustomClose is passed through unchanged inside single quotes beside the converted
		// width and height.
		int widthInMraidPoint = Utils.devicePixelToMraidPoint(width, webView.getScale());
		int heightInMraidPoint = Utils.devicePixelToMraidPoint(height, webView.getScale());
		webView.injectJavaScript("mraid.setDefaultExpandProperties(" + "'"
				+ widthInMraidPoint + "'," + "'" + heightInMraidPoint + "',"
				+ "'" + useCustomClose + "'" + ");");
	}

	public final synchronized void setDefaultPosition(int x, int y, int width,
			int height) {
		int xInMraidPoint = Utils.devicePixelToMraidPoint(x, webView.getScale());
		int yInMraidPoint = Utils.devicePixelToMraidPoint(y, webView.getScale());
		int widthInMraidPoint = Utils.devicePixelToMraidPoint(width, webView.getScale());
		int heightInMraidPoint = Utils.devicePixelToMraidPoint(height, webView.getScale());
		webView.injectJavaScript("mraid.setDefaultPosition(" + "'"
				+ xInMraidPoint + "'," + "'" + yInMraidPoint + "'," + "'"
				+ widthInMraidPoint + "'," + "'" + heightInMraidPoint
				+ "'" + ");");
	}

	public final synchronized void setDefaultVP() {
		webView.injectJavaScript("mraid.setDefaultVP();");
	}

	public final synchronized void setDeviceFeatures() {
		// Each call builds a fresh DeviceFeatures, replacing any earlier one.
		deviceFeatures = new DeviceFeatures(this.context);
		// Report each feature's support state to the javascript side
		for (EnumUtil.FEATURES one : EnumUtil.FEATURES.values()) {
			String feature = get_features_name(one);
			// One setSupports call goes out per FEATURES constant, in enum order, with the support
			// result written as a bare true or false.
			webView.injectJavaScript("mraid.setSupports(\"" + feature + "\", "
					+ deviceFeatures.isSupported(one) + ");");
		}

	}

	public final synchronized void setMaxSize(int width, int height) {
		int widthInMraidPoint = Utils.devicePixelToMraidPoint(width, webView.getScale());
		int heightInMraidPoint = Utils.devicePixelToMraidPoint(height, webView.getScale());
		webView.injectJavaScript("mraid.setMaxSize(" + "'"
				+ widthInMraidPoint + "'," + "'" + heightInMraidPoint + "'"
				+ ");");
	}

	public final void setPlacementType(EnumUtil.PLACEMENT_TYPES placementType) {
		synchronized (this) {
			// The field is stored and the page told inside one lock, so two concurrent calls
			// cannot leave the field and the page on different types.
			this.adPlacementType = placementType;
			String placementTypeJS = get_placement_types_name(placementType);
			webView.injectJavaScript("mraid.setPlacementType(\""
					+ placementTypeJS + "\");");
		}
	}

	public final synchronized void setScreenSize(int width, int height) {
		int widthInMraidPoint = Utils.devicePixelToMraidPoint(width, webView.getScale());
		int heightInMraidPoint = Utils.devicePixelToMraidPoint(height, webView.getScale());
		webView.injectJavaScript("mraid.setScreenSize(" + "'"
				+ widthInMraidPoint + "'," + "'" + heightInMraidPoint + "'"
				+ ");");
	}

	/**
	 * The page is notified before the field changes, and outside the lock, so getState can briefly
	 * return the old state after the page already has the new one.
	 */
	public final void setState(EnumUtil.STATES state) {
		String stateJs = get_states_name(state);
		webView.injectJavaScript("mraid.setState(\"" + stateJs + "\");");
		setStateInternal(state);
	}

	public final void setViewable(Boolean b) {
		String jsBoolean = b.toString();
		// Sent as the quoted string "true" or "false", whereas fireViewableChangeEvent sends a
		// bare boolean; b must be non-null.
		webView.injectJavaScript("mraid.setViewable(\"" + jsBoolean + "\");");
	}
}
