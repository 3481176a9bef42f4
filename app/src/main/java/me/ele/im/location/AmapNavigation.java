/*
 * Opens a route-planning screen in an external map app through a custom-scheme VIEW intent, and
 * maps the travel mode to a numeric route type. isSupported checks that the package named by
 * getTravelMode is installed.
 */
package me.ele.im.location;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class AmapNavigation implements LocationService {

    @Override
    public void startNavigation(Context context, String travelMode, double originLat, double originLongi, String originName
            , double destLat, double destLongi, String destName, String operationName) {
        // Route type sent as t: car gives 0, bus 1 and walk 2; any other mode keeps 3. A null
        // travelMode makes the string switch throw NullPointerException.
        int t = 3;
        switch (travelMode) {
            case "bus":
                t = 1;
                break;
            case "car":
                t = 0;
                break;
            case "walk":
                t = 2;
                break;
        }
        Intent intent = new Intent("android.intent.action.VIEW",
                            android.net.Uri.parse("amapuri://route/plan/?sourceApplication=" + operationName +
                            "&did=&dlat=" + destLat + "&dlon=" + destLongi + "&dname=" + destName + "&dev=0&t=" + t));
        // Pinning the package sends the intent only to that app, and startActivity throws
        // ActivityNotFoundException if the app is absent.
        intent.setPackage("com.autonavi.minimap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isSupported(@NonNull Context context) {
        return LocationUtils.isAppInstalled(context, getTravelMode());
    }

    @Override
    public String getTravelMode() {
        return "com.autonavi.minimap";
    }

    @Override
    public String getRouteDescription() {
        return "高德地图";
    }
}
