package me.ele.booking.ui.map;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Receives the planned routes: each route is its points and its length.
 */
public interface RouteResultCallback {
    void onRoutesLoaded(Pair<List<LatLng>, Float> walkRoute, Pair<List<LatLng>, Float> carRoute);

    void onWalkRouteLoaded(Pair<List<LatLng>, Float> walkRoute);

    void onCarRouteLoaded(Pair<List<LatLng>, Float> carRoute);

    void onRouteError();
}
