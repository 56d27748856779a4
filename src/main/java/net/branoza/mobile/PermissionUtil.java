/*
 * Checks for and requests fine and coarse location permission under request code 1, which
 * MainActivity.onRequestPermissionsResult recognizes and consumes. requestPermissions only shows
 * the dialog; the grant arrives later through that callback.
 */
package net.branoza.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    public static final int REQUEST_LOCATION = 1;

    /**
     * Returns true at once when fine location is granted on API 23+. Otherwise it requests
     * permission, checks the granted state again without a version test, and if still denied
     * requests a second time and returns false.
     */
    public static boolean hasLocation(Activity activity) {
        Context context = activity.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // permission has been granted.
            return true;
        }

        requestLocation(activity);

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // permission has been granted.
            return true;
        }

        requestLocation(activity);
        return false;
    }

    /**
     * Fine and coarse location are requested together under REQUEST_LOCATION.
     */
    public static void requestLocation(Activity activity) {
        // The result will be received in onRequestPermissionsResult().
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION);
    }
}
