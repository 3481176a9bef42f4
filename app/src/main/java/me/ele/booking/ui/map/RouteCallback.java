/*
 * Receives route search outcomes; each Pair holds the points from user to shop and the summed step
 * duration.
 */
package me.ele.booking.ui.map;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface RouteCallback {

    void onWalkRouteFound(Pair<List<LatLng>, Float> data);

    void onRoutesFound(Pair<List<LatLng>, Float> walkData, Pair<List<LatLng>, Float> driveData);

    void onDriveRouteFound(Pair<List<LatLng>, Float> data);

    void onRouteFailed();
}
