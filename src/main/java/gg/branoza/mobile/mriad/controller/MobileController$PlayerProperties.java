package gg.branoza.mobile.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the ad's player plays: muted, started at once, with controls, inline, looping, and its start
 * and stop styles ("fullscreen" starts full screen, "exit" leaves the player when it ends).
 */
public class MobileController$PlayerProperties implements Parcelable {
	public boolean audioMuted;
	public boolean autoPlay;
	public boolean showControl;
	public boolean inline;
	public boolean doLoop;
	public String startStyle;
	public String stopStyle;

	public MobileController$PlayerProperties() {
	}

	public void setProperties(boolean audioMuted, boolean autoPlay, boolean showControl,
			boolean inline, boolean doLoop, String startStyle, String stopStyle) {
		this.audioMuted = audioMuted;
		this.autoPlay = autoPlay;
		this.showControl = showControl;
		this.inline = inline;
		this.doLoop = doLoop;
		this.startStyle = startStyle;
		this.stopStyle = stopStyle;
	}

	public boolean isFullScreen() {
		return "fullscreen".equalsIgnoreCase(startStyle);
	}

	public boolean exitOnComplete() {
		return "exit".equalsIgnoreCase(stopStyle);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeBooleanArray(new boolean[] { audioMuted, autoPlay, showControl, inline, doLoop });
		out.writeString(startStyle);
		out.writeString(stopStyle);
	}

	public static final Parcelable.Creator<MobileController$PlayerProperties> CREATOR = new Parcelable.Creator<MobileController$PlayerProperties>() {
		@Override
		public MobileController$PlayerProperties createFromParcel(Parcel in) {
			boolean[] flags = new boolean[5];
			in.readBooleanArray(flags);
			MobileController$PlayerProperties properties = new MobileController$PlayerProperties();
			properties.setProperties(flags[0], flags[1], flags[2], flags[3], flags[4], in.readString(),
					in.readString());
			return properties;
		}

		@Override
		public MobileController$PlayerProperties[] newArray(int size) {
			return new MobileController$PlayerProperties[size];
		}
	};
}
