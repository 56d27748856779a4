package gg.branoza.mobile.itl.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Carries a live object through an Intent: the object stays in this process under its key, and
 * only the key is written to the parcel.
 */
public class MobileVideoSharable implements Parcelable {

	private static final HashMap<String, Object> objects = new HashMap<String, Object>();

	private final String key;

	public MobileVideoSharable(Object obj, String key) {
		this.key = key;
		synchronized (objects) {
			objects.put(key, obj);
		}
	}

	private MobileVideoSharable(String key) {
		this.key = key;
	}

	public Object obj() {
		synchronized (objects) {
			return objects.get(key);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
	}

	public static final Parcelable.Creator<MobileVideoSharable> CREATOR = new Parcelable.Creator<MobileVideoSharable>() {
		@Override
		public MobileVideoSharable createFromParcel(Parcel source) {
			return new MobileVideoSharable(source.readString());
		}

		@Override
		public MobileVideoSharable[] newArray(int size) {
			return new MobileVideoSharable[size];
		}
	};
}
