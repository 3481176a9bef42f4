/*
 * Stateless location helpers that can be called in any order. One asks whether both fine and
 * coarse location permissions are granted, and one checks whether GPS or network location is
 * switched on. Two open system settings screens through startActivityForResult, passing the
 * resultCode argument as the request code the caller's onActivityResult will see.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.PermissionUtils2;
import me.ele.log.LogUtil2;

public class LocationUtils2 {

    private transient static IpChange $ipChange;

    private static final String[] locationPermissions = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    public static boolean hasLocationPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57517")) {
            return ((Boolean) ipChange.ipc$dispatch("57517", new Object[0])).booleanValue();
        }
        return PermissionUtils2.areAllGranted(locationPermissions);
    }

    public static boolean isLocationEnabled(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57508")) {
            return ((Boolean) ipChange.ipc$dispatch("57508", new Object[]{context})).booleanValue();
        }
        // A null context, a missing LocationManager or both providers switched off all give false.
        // Either provider alone, GPS or network, is enough for true.
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            if (locationManager != null) {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
            if (gps_enabled || network_enabled) {
                return true;
            }
        }
        return false;
    }

    public static void openLocationSettings(Activity context, int resultCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57521")) {
            ipChange.ipc$dispatch("57521", new Object[]{context, resultCode});
            return;
        }
        // The resultCode argument becomes the request code. The activity is dereferenced without a
        // check, so it must be non-null here, unlike in openAppSettings.
        context.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), resultCode);
    }

    public static void openAppSettings(Activity context, int resultCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57528")) {
            ipChange.ipc$dispatch("57528", new Object[]{context, resultCode});
            return;
        }
        // A null activity turns the call into a no-op with no request started.
        if (context == null) {
            return;
        }
        try {
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI carrying this app's own package name points the details screen at
            // this app rather than at a general list.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            localIntent.setData(uri);
            localIntent.addCategory("android.intent.category.DEFAULT");
            context.startActivityForResult(localIntent, resultCode);
        } catch (ActivityNotFoundException e) {
            LogUtil2.logError2("Component", "LbsUtil", "ActivityNotFoundException", e);
            context.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), resultCode);
        }
    }
}
