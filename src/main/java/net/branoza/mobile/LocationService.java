/*
 * Returns the device's last known position as a "longitude,latitude" string for the Flutter
 * getPosition call, or null when there is none. On API 23+ without fine-location permission it
 * starts the permission request and returns null at once, so the caller has to ask again after the
 * user grants. It never requests a fresh fix; it reads the cached fix of the best enabled
 * provider.
 */
package net.branoza.mobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.List;

public class LocationService {
    private static LocationService sInstance;
    private Context m_Context;
    private static final String TAG = "LocationService";

    private LocationService() {
    }

    public static LocationService getInstance() {
        if (sInstance == null) {
            sInstance = new LocationService();
        }

        return sInstance;
    }

    public String getPosition(Activity activity) {
        Context context = activity.getApplicationContext();
        // The runtime check applies only from API 23; below that the permission is granted at
        // install and the lookup goes ahead directly.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.requestLocation(activity);
            return null;
        } else {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers; preference runs GPS, then network,
            // then passive, and with none enabled the result is null.
            List<String> providers = manager.getProviders(true);
            String locationProvider;
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                locationProvider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                locationProvider = LocationManager.PASSIVE_PROVIDER;
            } else {
                return null;
            }

            @SuppressLint("MissingPermission") Location location = manager.getLastKnownLocation(locationProvider);
            if (location != null) {
                // Longitude comes first: a fix at latitude 39.9 and longitude 116.4 gives
                // "116.4,39.9".
                return location.getLongitude() + "," + location.getLatitude();
            } else {
                // The chosen provider has no cached fix yet.
                return null;
            }
        }
    }
}
