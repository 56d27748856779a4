package gg.branoza.mobile.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rectangle in pixels (left x, top y, width w, height h): where an expanded ad or a video sits.
 */
public class MobileController$Dimensions implements Parcelable {
	public int x;
	public int y;
	public int w;
	public int h;

	public MobileController$Dimensions() {
	}

	public MobileController$Dimensions(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(x);
		out.writeInt(y);
		out.writeInt(w);
		out.writeInt(h);
	}

	public static final Parcelable.Creator<MobileController$Dimensions> CREATOR = new Parcelable.Creator<MobileController$Dimensions>() {
		@Override
		public MobileController$Dimensions createFromParcel(Parcel in) {
			return new MobileController$Dimensions(in.readInt(), in.readInt(), in.readInt(), in.readInt());
		}

		@Override
		public MobileController$Dimensions[] newArray(int size) {
			return new MobileController$Dimensions[size];
		}
	};
}
