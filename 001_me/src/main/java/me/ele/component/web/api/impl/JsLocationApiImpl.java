/*
 * Serves location and address data to a JavaScript bridge, mostly as strings read from the
 * injected AddressManager, plus a map read from LocationManager2's location snapshot.
 * getLocMapImage checks page-supplied coordinates and builds a static-map request URL from them.
 * It fetches the image asynchronously on the shared OkHttpClient and passes the decoded bitmap
 * through WebUtils.encodeBitmap. The callback then receives the result on MainHandler.handler. The
 * activity field, replaceable through setActivity, decides whether a finished request delivers
 * anything at all. Every method except the constructor first offers its call to the $ipChange
 * dispatcher.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.MainHandler;
import me.ele.component.web.api.LocationApi;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.JsObject;
import me.ele.component.web.api.model.LocationInfo2;
import me.ele.jsbridge.ResultCallback;
import me.ele.location.LegacyLocation;
import me.ele.location.LocationManager2;
import me.ele.log.LogFacade;
import me.ele.service.address.AddressManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsLocationApiImpl implements LocationApi {
    /**
     * When AndroidInstantRuntime.support accepts this dispatcher for a method's id string, the
     * method hands its receiver and arguments to ipc$dispatch, returns that result and skips its
     * own body.
     */
    private static transient IpChange $ipChange;
    private static final String staticMapUrl = "http://restapi.amap.com/v3/staticmap";
    private static final String apiKey = "YOUR_AMAP_API_KEY";
    private static final int zoomLevel = 15;
    /**
     * Prefixed onto the "lng,lat" string to form the markers parameter, so 116.4,39.9 gives
     * "large,,:116.4,39.9".
     */
    private static final String markerStyle = "large,,:";
    private static final String keyLatitude = "latitude";
    private static final String keyLongitude = "longitude";

    private final AddressManager locationService;
    /**
     * Not final because setActivity replaces it, and the HTTP callbacks read this field when the
     * response arrives, not when the request was made.
     */
    private Activity activity;
    private final OkHttpClient httpClient;

    static {
        // Runs once at class load, reporting two fixed ids to ReportUtil; the anonymous classes
        // below do the same with their own ids.
        ReportUtil.addClassCallTime(-2127102185);
        ReportUtil.addClassCallTime(-567447054);
    }

    public JsLocationApiImpl(Activity activity, AddressManager locationService, OkHttpClient httpClient) {
        this.activity = activity;
        this.locationService = locationService;
        this.httpClient = httpClient;
    }

    @Override
    public void setActivity(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54264")) {
            change.ipc$dispatch("54264", new Object[]{this, activity});
        } else {
            this.activity = activity;
        }
    }

    @Override
    public LocationInfo2 getSyncLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54251")) {
            return (LocationInfo2) change.ipc$dispatch("54251", new Object[]{this});
        }

        LogFacade.logLong("WindVane", "JSLocationAPIImpl", 4, "getSyncLocation" +
                getLat() + ", " + getLng());
        // The returned object is built from this instance rather than from copied values.
        return new LocationInfo2(this);
    }

    @Override
    public String getAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54207")) {
            return (String) change.ipc$dispatch("54207", new Object[]{this});
        }

        LogFacade.logLong("WindVane", "JSLocationAPIImpl", 4, "getAddress:" + locationService
                .getDetailAddress());
        return locationService.getDetailAddress();
    }

    @Override
    public String getCityId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54214")) {
            return (String) change.ipc$dispatch("54214", new Object[]{this});
        }

        LogFacade.logLong("WindVane", "JSLocationAPIImpl", 4, "getCityId:" + locationService
                .getPhone());
        return locationService.getPhone();
    }

    @Override
    public String getLocLng() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54241")) {
            return (String) change.ipc$dispatch("54241", new Object[]{this});
        }

        // Longitude is element 1 of getBounds() and latitude element 0, the same index order that
        // getLng and getLat use on getLatLng().
        return String.valueOf(locationService.getBounds()[1]);
    }

    @Override
    public String getLocLat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54239")) {
            return (String) change.ipc$dispatch("54239", new Object[]{this});
        }

        return String.valueOf(locationService.getBounds()[0]);
    }

    @Override
    public String getLng() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54231")) {
            return (String) change.ipc$dispatch("54231", new Object[]{this});
        }

        return String.valueOf(locationService.getLatLng()[1]);
    }

    @Override
    public String getLat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54225")) {
            return (String) change.ipc$dispatch("54225", new Object[]{this});
        }

        return String.valueOf(locationService.getLatLng()[0]);
    }

    @Override
    public void getLocMapImage(JsObject jsObject, final ResultCallback<String> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54245")) {
            change.ipc$dispatch("54245", new Object[]{this, jsObject, callback});
            return;
        } else {
            // A key that is present but null returns null to the callback before any parsing or
            // network work.
            if (jsObject.isNull("pointLng") || jsObject.isNull("pointLat")) {
                callback.onResult(null);
                return;
            }
            // out-of-range defaults make a missing coordinate fail the range check
            double lng = jsObject.getDouble("pointLng", 181);
            double lat = jsObject.getDouble("pointLat", 91);
            // Anything outside ±180 longitude or ±90 latitude ends with a null result, so a
            // pointLng of 200 never reaches the network.
            if (lng > 180 || lng < -180 || lat > 90 || lat < -90) {
                callback.onResult(null);
                return;
            }
            // The size defaults to 800 by 400 when the page omits width or height, which yields
            // the size parameter "800*400".
            int width = jsObject.getInt("width", 800);
            int height = jsObject.getInt("height", 400);

            // The coordinates are concatenated as doubles, so a longitude of 116 becomes "116.0"
            // in the location and markers parameters.
            final String location = lng + "," + lat;
            HttpUrl baseUrl = HttpUrl.parse(staticMapUrl);
            if (baseUrl == null) {
                return;
            }
            final HttpUrl url = baseUrl
                    .newBuilder()
                    .addQueryParameter("location", location)
                    .addQueryParameter("zoom", String.valueOf(zoomLevel))
                    .addQueryParameter("size", width + "*" + height)
                    .addQueryParameter("markers", markerStyle + location)
                    .addQueryParameter("key", apiKey)
                    .build();

            // enqueue returns at once, and OkHttp later calls onFailure or onResponse on one of
            // its own threads, which is why each result is posted back through postResult.
            httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(259234276);
                    ReportUtil.addClassCallTime(-1346172379);
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "54053")) {
                        change1.ipc$dispatch("54053", new Object[]{this, call, e});
                        return;
                    } else if (!WebUtils.isActivityAlive(activity)) return;

                    postResult(null);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws
                        IOException {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "54062")) {
                        change1.ipc$dispatch("54062", new Object[]{this, call, response});
                        return;
                    } else if (!WebUtils.isActivityAlive(activity)) return;

                    // Any non-successful HTTP status is reported as a null result, without reading
                    // the body.
                    if (!response.isSuccessful()) {
                        postResult(null);
                        return;
                    }

                    ResponseBody body = response.body();
                    // bytes() reads the whole body into memory, and an IOException from that read
                    // is thrown out of onResponse instead of being turned into a null result.
                    byte[] bytes = body != null ? body.bytes() : null;
                    if (bytes == null) {
                        postResult(null);
                        return;
                    }

                    // BitmapFactory turns the downloaded image bytes into a Bitmap, and
                    // WebUtils.encodeBitmap converts that into the string the callback receives.
                    String base64 = WebUtils.encodeBitmap(BitmapFactory.decodeByteArray(bytes, 0,
                            bytes.length));
                    postResult(base64);
                }

                // Every outcome of the request is delivered through this method, so
                // callback.onResult always runs on MainHandler.handler's thread, never on the
                // network thread.
                private void postResult(final String result) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "54072")) {
                        change1.ipc$dispatch("54072", new Object[]{this, result});
                        return;
                    }
                    MainHandler.handler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(16037233);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "54141")) {
                                change2.ipc$dispatch("54141", new Object[]{this});
                                return;
                            }
                            callback.onResult(result);
                        }
                    });
                }
            });
        }
    }

    @Override
    public Map<String, Double> getUserLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54257")) {
            return (Map) change.ipc$dispatch("54257", new Object[]{this});
        }

        LogFacade.logLong("WindVane", "JSLocationAPIImpl", 4, "getUserLocation");
        // A new map is built on each call, so callers may change it without affecting later
        // results.
        Map<String, Double> userLocation = new HashMap<>();
        // The values come from the last location snapshot and not from AddressManager, unlike the
        // other getters.
        LegacyLocation userLoc = LocationManager2.getLocationSnapshot();
        if (userLoc != null) {
            userLocation.put(keyLatitude, userLoc.getLatitude());
            userLocation.put(keyLongitude, userLoc.getLongitude());
        } else {
            // Without a snapshot, both keys are set to -180.0, a latitude outside the valid ±90
            // range, which lets callers tell a missing fix from a real position.
            userLocation.put(keyLatitude, -180.0);
            userLocation.put(keyLongitude, -180.0);
        }
        return userLocation;
    }

    @Override
    public String getGlobalGeohash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54217")) {
            return (String) change.ipc$dispatch("54217", new Object[]{this});
        }

        LogFacade.logLong("WindVane", "JSLocationAPIImpl", 4, "getGlobalGeohash:"
                + (locationService.isValid() ? locationService.getAddressText() : ""));
        // isValid() is called separately for the log line and for the return value, and an invalid
        // address yields an empty string rather than null.
        return locationService.isValid() ? locationService.getAddressText() : "";
    }

    @Override
    public int getLocateStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54247")) {
            return (Integer) change.ipc$dispatch("54247", new Object[]{this});
        }

        // The AddressManager's source type is passed through unchanged as the status code.
        return locationService.getSourceType();
    }
}
