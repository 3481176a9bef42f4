/*
 * Starts directions in an external map app. The destination is converted with
 * LocationUtils.decryptFromGcj and sent in a VIEW intent whose URI labels those coordinates
 * bd09ll. getTravelMode returns a package name, not a mode, and isSupported passes it to
 * LocationUtils.isAppInstalled.
 */
package me.ele.im.location;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;

public class BaiduNavigation implements LocationService {

    @Override
    public void startNavigation(Context context, String travelMode, double originLat, double originLongi, String originName
       , double destLat, double destLongi, String destName, String operationName) {
        LocationUtils.decryptFromGcj(originLat, originLongi);
        LatLng dLatLng = LocationUtils.decryptFromGcj(destLat, destLongi);

        // Any mode other than car, bus or walk, including an unknown string, falls back to riding.
        // A null mode throws NullPointerException in the switch.
        String driverModel = "riding";
        switch (travelMode) {
            case "car":
                driverModel = "driving";
                break;
            case "bus":
                driverModel = "transit";
                break;
            case "walk":
                driverModel = "walking";
                break;
        }
        Intent intent = new Intent("android.intent.action.VIEW",
                            android.net.Uri.parse("baidumap://map/direction?destination="
                            + dLatLng.latitude
                            + "," + dLatLng.longitude
                            + "&coord_type=bd09ll&mode=" + driverModel + "&src=AMAP"));
        // No package is set, so any installed app that handles this scheme may receive the intent.
        // NEW_TASK lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    public boolean isSupported(@NonNull Context context) {
        return LocationUtils.isAppInstalled(context, getTravelMode());
    }

    @Override
    public String getTravelMode() {
        return "com.baidu.BaiduMap";
    }

    @Override
    public String getRouteDescription() {
        return "百度地图";
    }
}
