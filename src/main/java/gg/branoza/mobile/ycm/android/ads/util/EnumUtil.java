/*
 * Groups enums whose constants name ad placement types, container states, events, features, and
 * property keys for orientation, expand, resize and calendar entries. There is no logic.
 */
package gg.branoza.mobile.ycm.android.ads.util;

public class EnumUtil {
	public enum PLACEMENT_TYPES {
		inline, interstitial
	}

	public enum STATES {
		/**
		 * The lowercase spelling "default" is a reserved Java keyword, so this one constant cannot
		 * follow the lowercase form of the others.
		 */
		loading, DEFAULT, expanded, resized, hidden
	}

	public enum EVENTS {
		ready, error, stateChange, viewableChange, calendarAddedEvent, pictureAdded, sizeChange
	}

	public enum FEATURES {
		sms, tel, calendar, storePicture, inlineVideo
	}

	public enum ORIENTATION_PROPERTIES {
		allowOrientationChange, forceOrientation
	}

	public enum FORCE_ORIENTATION_PROPERTIES {
		portrait, landscape, none
	}

	public enum EXPAND_PROPERTIES {
		width, height, useCustomClose, isModal
	}

	public enum RESIZE_PROPERTIES {
		width, height, customClosePosition, offsetX, offsetY, allowOffscreen
	}

	public enum RESIZE_CUSTOM_CLOSE_POSITION {
		/**
		 * Declaration order fixes each constant's ordinal, so reordering the constants changes
		 * ordinal() and compareTo results.
		 */
		top_left, top_right, top_center, center, bottom_left, bottom_right, bottom_center
	}

	public enum CALENDAR_EVENT_PARAMETERS {
		description, location, summary, start, end
	}
}
