/*
 * Static helpers for location access. They check the fine and coarse location permissions, and
 * check whether the GPS or network provider is switched on. They also open the system location
 * settings or this app's details screen. Both screens are opened with startActivityForResult, so
 * the caller's onActivityResult receives the given requestCode and can check the state again.
 */
package me.ele.component.support;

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
     * Both permissions are passed together to PermissionUtils2.hasAllPermissions.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static boolean isLocationPermissionGranted() {
        return PermissionUtils2.hasAllPermissions(PERMISSIONS);
    }

    /**
     * 检测系统是否开启定位功能
     */
    public static boolean isLocationEnabled(Context context) {
        // A null context returns false, and so does a missing LocationManager, because both
        // provider flags start out false.
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsProvider = false;
            boolean networkProvider = false;
            if (locationManager != null) {
                gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }

            // Either provider is enough: with GPS off and the network provider on, the result is
            // true.
            return gpsProvider || networkProvider;
        } else {
            return false;
        }
    }

    /**
     * 显示定位设置界面
     */
    public static void openLocationSettings(Activity activity, int requestCode) {
        // The user's choice comes back through onActivityResult with requestCode; the intent
        // itself carries no result data.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /**
     * 显示系统中当前应用的设置界面
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        try {
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" scheme URI with this app's own package name makes the details screen
            // open for this app.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            settings.setData(uri);
            settings.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivityForResult(settings, requestCode);
        } catch (ActivityNotFoundException e) {
            LogFacade.logError("Component", "LbsUtil", "ActivityNotFoundException", e);
            Intent settings = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            activity.startActivityForResult(settings, requestCode);
        }
    }

}
