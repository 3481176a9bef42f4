/*
 * Reports whether the app may and can get a location fix, and opens system settings screens where
 * the user can change either. The permission check and the provider check are independent, so a
 * caller needs both to know a fix is possible. Both settings launchers use startActivityForResult,
 * so the caller's onActivityResult receives the given requestCode when the user comes back.
 */
package me.ele.component.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import me.ele.base.utils.PermissionUtils2;
import me.ele.log.LogFacade;

public class LocationUtils {

    /**
     * Fine and coarse location are passed as one set; how the two are combined is decided by
     * PermissionUtils2.hasPermissions.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static boolean hasLocationPermission() {
        return PermissionUtils2.hasPermissions(LOCATION_PERMISSIONS);
    }

    public static boolean isLocationServiceEnabled(Context context) {
        if (context != null) {
            // A null context or a null LocationManager both end in false rather than throwing.
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = false;
            boolean networkLocationEnabled = false;
            if (locationManager != null) {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                networkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }

            // One provider is enough: GPS off with network location on still returns true.
            if (gpsEnabled || networkLocationEnabled) {
                return true;
            }
        }
        return false;
    }

    public static void openLocationSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a URI of the form package:<this app's package name>, which tells the details
            // screen which app to show.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the details screen, the error is logged and the general
            // application list opens instead, with the same requestCode.
            LogFacade.logError("Component", "LbsUtil", "ActivityNotFoundException", e);
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), requestCode);
        }
    }

}
