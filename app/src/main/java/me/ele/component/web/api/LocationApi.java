/*
 * Location data for web pages. Synchronous getters return coordinates as strings, a geohash, city
 * ID, address, numeric locate status, a LocationParams snapshot and a map of doubles.
 * getLocMapImage is the one asynchronous call and reports a String.
 */
package me.ele.component.web.api;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.component.web.api.model.JSObject2;
import me.ele.component.web.api.model.LocationParams;
import me.ele.jsbridge.ResponseCallback;

public interface LocationApi {

    void setActivity(WeakReference<Activity> weakReference);

    String getLat();

    String getLng();

    String getLocLat();

    String getLocLng();

    String getGlobalGeohash();

    String getCityId();

    String getAddress();

    int getLocateStatus();

    LocationParams getSyncLocation();

    Map<String, Double> getUserLocation();

    void getLocMapImage(JSObject2 options, ResponseCallback<String> callback);
}
