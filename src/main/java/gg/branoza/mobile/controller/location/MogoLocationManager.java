package gg.branoza.mobile.controller.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import gg.branoza.mobile.util.L;

/**
 * The device's location for an ad request: the last fix any provider knows, kept current by
 * updates until stop().
 */
public class MogoLocationManager implements LocationListener {

	private final LocationManager locationManager;
	private final LocationData locationData = new LocationData();

	public MogoLocationManager(Activity activity) {
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (locationData.location == null || last.getTime() > locationData.location.getTime())) {
					locationData.location = last;
				}
				locationManager.requestLocationUpdates(provider, 60000L, 100f, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			L.w("AdsMOGO SDK", "no location permission: " + e);
		}
	}

	public LocationData getLocationData() {
		return locationData;
	}

	public void stop() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		locationData.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
