/*
 * Exposes the user's location and address data to web pages through the LocationApi interface,
 * mostly by reading values straight from the injected AddressService or the last location
 * snapshot. getLocMapImage is the one asynchronous path: it checks the page's coordinates, builds
 * a static map request, runs it on the shared OkHttpClient, decodes the returned image and hands
 * it back as a Base64 string. Results from that request are delivered on the UI thread and are
 * dropped if the activity is no longer alive by then.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.MainHandler2;
import me.ele.component.web.api.LocationApi;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.JSObject2;
import me.ele.component.web.api.model.LocationParams;
import me.ele.jsbridge.ResponseCallback;
import me.ele.location.CoordinateLocation;
import me.ele.location.LocationManager2;
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LocationApiImpl implements LocationApi {
    private final AddressService locationService;
    private final OkHttpClient httpClient;
    /**
     * Not final because setActivity can replace it; the HTTP callbacks read this field when the
     * response arrives, so they check whichever activity is current at that moment.
     */
    private WeakReference<Activity> activity;

    public LocationApiImpl(WeakReference<Activity> activity, AddressService locationService,
                           OkHttpClient httpClient) {
        this.activity = activity;
        this.locationService = locationService;
        this.httpClient = httpClient;
    }

    @Override
    public void setActivity(WeakReference<Activity> activity) {
        this.activity = activity;
    }

    @Override
    public LocationParams getSyncLocation() {
        LogUtil2.log("WindVane", "JSLocationAPIImpl", Log.INFO, "getSyncLocation" + getLat() + ", " + getLng());
        return new LocationParams(this);
    }

    @Override
    public String getAddress() {
        LogUtil2.log("WindVane", "JSLocationAPIImpl", Log.INFO, "getAddress:" + locationService.getCityCode());
        return locationService.getCityCode();
    }

    @Override
    public String getCityId() {
        LogUtil2.log("WindVane", "JSLocationAPIImpl", Log.INFO, "getCityId:" + locationService.getAreaName());
        return locationService.getAreaName();
    }

    @Override
    public String getLocLng() {
        // The legacy pair keeps latitude at index 0 and longitude at index 1, matching getLocLat
        // below; each call fetches the array again.
        return String.valueOf(locationService.getLatLngLegacy()[1]);
    }

    @Override
    public String getLocLat() {
        return String.valueOf(locationService.getLatLngLegacy()[0]);
    }

    @Override
    public String getLng() {
        return String.valueOf(locationService.getLatLng()[1]);
    }

    @Override
    public String getLat() {
        return String.valueOf(locationService.getLatLng()[0]);
    }

    private static final String STATIC_MAP_URL = "http://restapi.amap.com/v3/staticmap";
    private static final String AMAP_KEY = "YOUR_AMAP_KEY";
    private static final String MARKER_STYLE = "large,,:";
    private static final int ZOOM_LEVEL = 15;

    @Override
    public void getLocMapImage(JSObject2 param, final ResponseCallback<String> callback) {
        // If either coordinate key is absent or null, the callback gets null at once and no
        // request is made.
        if (param.isNull("pointLng") || param.isNull("pointLat")) {
            callback.onResult(null);
            return;
        }

        // Defaults lie outside the valid range so that a bad value is rejected below
        double lng = param.getDouble("pointLng", 181.0);
        double lat = param.getDouble("pointLat", 91.0);

        if (lng > 180 || lng < -180 || lat > 90 || lat < -90) {
            callback.onResult(null);
            return;
        }

        int width = param.getInt("width", 800);
        int height = param.getInt("height", 400);

        // For example, lng 116.4 and lat 39.9 give "116.4,39.9", which is used both as the map
        // centre and, after the marker style prefix, as the single marker; the default size
        // becomes "800*400".
        String marker = lng + "," + lat;

        HttpUrl url = HttpUrl.parse(STATIC_MAP_URL);
        if (url == null) return;
        HttpUrl httpUrl = url.newBuilder()
                .addQueryParameter("location", marker)
                .addQueryParameter("zoom", String.valueOf(ZOOM_LEVEL))
                .addQueryParameter("size", width + "*" + height)
                .addQueryParameter("markers", MARKER_STYLE + marker)
                .addQueryParameter("key", AMAP_KEY)
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .build();

        // The call runs asynchronously, and OkHttp invokes these callbacks on a background thread,
        // not the thread that called getLocMapImage.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // When the activity is gone, the failure is swallowed and the page's callback is
                // never invoked.
                if (!WebUtils.isActivityAlive(activity)) {
                    return;
                }
                sendResult(null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!WebUtils.isActivityAlive(activity)) {
                    return;
                }
                if (!response.isSuccessful()) {
                    sendResult(null);
                    return;
                }

                ResponseBody body = response.body();
                // bytes() reads the whole response body into memory before decoding.
                byte[] bytes = body != null ? body.bytes() : null;
                if (bytes == null) {
                    sendResult(null);
                    return;
                }

                // decodeByteArray returns null when the bytes are not a decodable image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                sendResult(WebUtils.bitmapToBase64(bitmap));
            }

            private void sendResult(final String result) {
                // Posting to the UI handler makes the page's callback always run on the main
                // thread, whichever path produced the result.
                MainHandler2.UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    private static final String LATITUDE_KEY = "latitude";
    private static final String LONGITUDE_KEY = "longitude";

    @Override
    public Map<String, Double> getUserLocation() {
        LogUtil2.log("WindVane", "JSLocationAPIImpl", Log.INFO, "getUserLocation");
        Map<String, Double> map = new HashMap<>();
        // Uses the last cached fix rather than requesting a new one, so the call returns without
        // waiting.
        CoordinateLocation location = LocationManager2.getLastLocationSnapshot();
        if (location != null) {
            map.put(LATITUDE_KEY, location.getLatitude());
            map.put(LONGITUDE_KEY, location.getLongitude());
        } else {
            // With no snapshot available, both entries hold -180 so the page always receives both
            // keys.
            map.put(LATITUDE_KEY, -180d);
            map.put(LONGITUDE_KEY, -180d);
        }
        return map;
    }

    @Override
    public String getGlobalGeohash() {
        // isDeliverable is evaluated separately for the log line and for the return value, so the
        // two could differ if the state changes between them.
        LogUtil2.log("WindVane", "JSLocationAPIImpl", Log.INFO, "getGlobalGeohash:" + (locationService.isDeliverable() ? locationService.getCityId() : ""));

        return locationService.isDeliverable() ? locationService.getCityId() : "";
    }

    @Override
    public int getLocateStatus() {
        // The level from the address service is passed through unchanged.
        return locationService.getLevel();
    }
}
