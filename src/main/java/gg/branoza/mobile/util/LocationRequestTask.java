package gg.branoza.mobile.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;

/**
 * Asks the enabled location providers for one fix and puts it into the config centre
 * ("latitude,longitude").
 */
class LocationRequestTask implements Runnable, LocationListener {

	private final LocationManager locationManager;

	private final MobileConfigCenter configCenter;

	LocationRequestTask(LocationManager locationManager, MobileConfigCenter configCenter) {
		this.locationManager = locationManager;
		this.configCenter = configCenter;
	}

	@Override
	public void run() {
		try {
			for (String provider : locationManager.getProviders(true)) {
				locationManager.requestLocationUpdates(provider, 0, 0, this);
			}
			MobileUtil.locationRequested = true;
		} catch (SecurityException e) {
			L.e(MobileUtil.ADMOGO, "no location permission");
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		configCenter.setMogoLocation(location);
		configCenter.setLatitudeAndlongitude(location.getLatitude() + "," + location.getLongitude());
		locationManager.removeUpdates(this);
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
