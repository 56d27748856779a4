package gg.branoza.mobile.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Expand properties: an optional background colour with its opacity behind the expanded ad, and
 * whether the ad draws its own close control.
 */
public class MobileController$Properties implements Parcelable {
	public boolean useBG;
	public int bgColor;
	public float bgOpacity;
	public boolean useCustomClose;

	public MobileController$Properties() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(useBG ? 1 : 0);
		out.writeInt(bgColor);
		out.writeFloat(bgOpacity);
		out.writeInt(useCustomClose ? 1 : 0);
	}

	public static final Parcelable.Creator<MobileController$Properties> CREATOR = new Parcelable.Creator<MobileController$Properties>() {
		@Override
		public MobileController$Properties createFromParcel(Parcel in) {
			MobileController$Properties properties = new MobileController$Properties();
			properties.useBG = in.readInt() == 1;
			properties.bgColor = in.readInt();
			properties.bgOpacity = in.readFloat();
			properties.useCustomClose = in.readInt() == 1;
			return properties;
		}

		@Override
		public MobileController$Properties[] newArray(int size) {
			return new MobileController$Properties[size];
		}
	};
}
