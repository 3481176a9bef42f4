/*
 * Bridges a native map view to a Weex front end. The constructor builds one MapUnicornLayout and
 * getView returns it. Every declared component property and JS-callable method is forwarded to
 * that layout. String properties are parsed here into org.json arrays or objects; if parsing
 * fails, the error is logged and the layout is not called. Boolean and numeric properties pass
 * straight through. The layout holds this object as its FrontEndNotifier, so events it raises come
 * back through notifyFrontEnd into fireEvent. Cleanup reaches the layout only through
 * onActivityDestroy.
 */
package me.ele.muise.map;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.taobao.tao.log.TLog;

import io.unicorn.plugin.platform.WeexPlatformView;

import me.ele.muise.map.event.FrontEndNotifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeexMapPlatformView extends WeexPlatformView implements FrontEndNotifier {

    /**
     * Used as the second argument of every TLog.loge call here. The first argument is always the
     * fixed module string "UnicornMap".
     */
    private final String TAG = "WeexMapPlatformView";
    /**
     * Set once in the constructor and dereferenced without null checks by every other method, so
     * it must stay assigned for the object's whole life.
     */
    private MapUnicornLayout mRootView;

    public WeexMapPlatformView(Context context, int viewId) {
        super(context, viewId);
        // Passing this lets the layout call notifyFrontEnd later. One layout exists per platform
        // view instance.
        mRootView = new MapUnicornLayout(context, this);
    }

    @Override
    public View getView() {
        // Always returns the same layout built in the constructor.
        return mRootView;
    }

    @Override
    protected void onCreated() {
        // Adds nothing beyond the superclass behaviour. The layout is already built by the time
        // this runs.
        super.onCreated();
    }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The superclass handling runs first, then the layout releases its own resources. There is
        // no separate path that destroys the layout.
        mRootView.onDestroy();
    }

    @WXComponentProp(name = "markerData")
    public void setMarkerData(@NonNull String markerDataStr) {
        try {
            // The text must be a JSON array. Object text such as "{}" or malformed text throws
            // JSONException, which is logged, and setMarkerData is skipped.
            JSONArray markerData = new JSONArray(markerDataStr);
            mRootView.setMarkerData(markerData);
        } catch (JSONException e) {
            TLog.loge("UnicornMap", TAG, "markerData params invalid: " + e.getMessage());
        }
    }

    @WXComponentProp(name = "weatherData")
    public void setWeatherData(@NonNull String weatherDataStr) {
        try {
            // The text must be a JSON object. Array text such as "[]" throws and is only logged.
            JSONObject weatherData = new JSONObject(weatherDataStr);
            mRootView.setWeatherData(weatherData);
        } catch (JSONException e) {
            TLog.loge("UnicornMap", TAG, "weatherData params invalid: " + e.getMessage());
        }
    }

    @WXComponentProp(name = "linkLineData")
    public void setLineData(@NonNull String lineDataStr) {
        try {
            // The property name linkLineData maps to this setter. Its text must parse as a JSON
            // object before setLineData is reached.
            JSONObject lineData = new JSONObject(lineDataStr);
            mRootView.setLineData(lineData);
        } catch (JSONException e) {
            TLog.loge("UnicornMap", TAG, "lineData params invalid: " + e.getMessage());
        }
    }

    @WXComponentProp(name = "marker-padding")
    public void setMarkerPadding(@NonNull String markerPaddingStr) {
        try {
            // The padding arrives as JSON array text and is handed over without any check of its
            // length or element types.
            JSONArray markerPadding = new JSONArray(markerPaddingStr);
            mRootView.setMarkerPadding(markerPadding);
        } catch (JSONException e) {
            TLog.loge("UnicornMap", TAG, "marker-padding params invalid: " + e.getMessage());
        }
    }

    @WXComponentProp(name = "scale")
    public void setScale(@NonNull float scale) {
        // The float goes straight to the layout with no parsing or range check here.
        mRootView.setScaleProp(scale);
    }

    @WXComponentProp(name = "include-points")
    public void setIncludePoints(@NonNull String pointsStr) {
        try {
            // Kept separate from the includePoints JS method below. This property path takes an
            // array parsed from text, while the method takes an already-built JSONObject.
            JSONArray points = new JSONArray(pointsStr);
            mRootView.includePointsProp(points);
        } catch (JSONException e) {
            TLog.loge("UnicornMap", TAG, "include-points params invalid: " + e.getMessage());
        }
    }

    @WXComponentProp(name = "include-padding")
    public void setIncludePadding(@NonNull String paddingStr) {
        try {
            // Forwarded independently of include-points, so either property can change without
            // resending the other.
            JSONArray padding = new JSONArray(paddingStr);
            mRootView.includePaddingProp(padding);
        } catch (JSONException e) {
            TLog.loge("UnicornMap", TAG, "include-padding params invalid: " + e.getMessage());
        }
    }

    @WXComponentProp(name = "setting")
    public void setSetting(@NonNull String settingStr) {
        try {
            // Any JSON object text is accepted. Which keys matter is up to setSettingProp.
            JSONObject setting = new JSONObject(settingStr);
            mRootView.setSettingProp(setting);
        } catch (JSONException e) {
            TLog.loge("UnicornMap", TAG, "setting params invalid: " + e.getMessage());
        }
    }

    @WXComponentProp(name = "enable-zoom")
    public void setZoomGesturesEnable(@NonNull boolean param) {
        // This and the following boolean setters pass the value as given. Each gesture or control
        // flag is set on its own.
        mRootView.setZoomGesEnableProp(param);
    }

    @WXComponentProp(name = "enable-scroll")
    public void setScrollGesturesEnable(@NonNull boolean param) {
        mRootView.setScrollGesEnableProp(param);
    }

    @WXComponentProp(name = "enable-rotate")
    public void setRotateGesturesEnable(@NonNull boolean param) {
        mRootView.setRotateGesEnableProp(param);
    }

    @WXComponentProp(name = "show-compass")
    public void setShowCompass(@NonNull boolean param) {
        mRootView.setShowCompassProp(param);
    }

    @WXComponentProp(name = "show-scale")
    public void setShowScale(@NonNull boolean param) {
        mRootView.setShowScaleProp(param);
    }

    @WXComponentProp(name = "show-location")
    public void setShowLocation(@NonNull boolean param) {
        mRootView.setShowLocationProp(param);
    }

    @WXComponentProp(name = "latitude")
    public void setLatitude(@NonNull double param) {
        // Latitude and longitude are separate properties, each forwarded alone as it arrives, so
        // the layout receives one coordinate at a time.
        mRootView.setLatitudeProp(param);
    }

    @WXComponentProp(name = "longitude")
    public void setLongitude(@NonNull double param) {
        mRootView.setLongitudeProp(param);
    }

    @JSMethod
    public void updateComponents(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        // JS methods get params already parsed as a JSONObject, so no JSONException handling is
        // needed here. The layout decides whether to invoke sucCallback or failCallback.
        mRootView.updateComponentsInner(params, sucCallback, failCallback);
    }

    @JSMethod
    public void setCenterOffset(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.setCenterOffsetApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void gestureEnable(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.setGestureEnableApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void showCompass(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.setShowCompassApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void showScale(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.setShowScaleApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void getCenterLocation(@NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        // Query methods like this one take no params. Results come back only through the callbacks
        // the layout invokes.
        mRootView.getCenterLocationApi(sucCallback, failCallback);
    }

    @JSMethod
    public void getScale(@NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.getScaleApi(sucCallback, failCallback);
    }

    @JSMethod
    public void setMapType(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.setMapTypeApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void getRotate(@NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.getRotateApi(sucCallback, failCallback);
    }

    @JSMethod
    public void getSkew(@NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.getSkewApi(sucCallback, failCallback);
    }

    @JSMethod
    public void getRegion(@NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.getRegionApi(sucCallback, failCallback);
    }

    @JSMethod
    public void moveToLocation(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        // Forwarded unchanged. Any validation of params, and reporting through failCallback,
        // happens inside the layout.
        mRootView.moveToLocationApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void includePoints(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        // Takes a JSONObject, unlike the include-points property, which parses array text.
        mRootView.includePointsApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void polygonContainsPoint(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.polygonContainsPointApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void calculateDistance(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.calculateDistanceApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void screenToMap(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.screenToMapApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void mapToScreen(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.mapToScreenApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void getMapProperties(@NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.getMapPropertiesApi(sucCallback, failCallback);
    }

    @JSMethod
    public void showRoute(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        // Route display and clearRoute below are separate calls on the layout. This class keeps no
        // route state of its own.
        mRootView.showRouteApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void clearRoute(@NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.clearRouteApi(sucCallback, failCallback);
    }

    @JSMethod
    public void changeMarkers(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        // Marker changes made through this method go through changeMarkersApi, a different layout
        // entry point from the markerData property.
        mRootView.changeMarkersApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void translatemarker(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        // The method name is used as written, all lower case, matching the layout's
        // translatemarkerApi.
        mRootView.translatemarkerApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void updateLines(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.updateLinesApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void clearLines(@NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.clearLinesApi(sucCallback, failCallback);
    }

    @JSMethod
    public void updateWeather(@NonNull JSONObject params, @NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        // Weather can be set either through the weatherData property or through this method. Each
        // reaches a different layout method.
        mRootView.updateWeatherApi(params, sucCallback, failCallback);
    }

    @JSMethod
    public void clearWeather(@NonNull MUSCallback sucCallback, @NonNull MUSCallback failCallback) {
        mRootView.clearWeatherApi(sucCallback, failCallback);
    }

    @Override
    public void notifyFrontEnd(String eventName, JSONObject param) {
        // Called by the layout through the FrontEndNotifier interface. It re-emits the event under
        // the given name with param as its payload, with no filtering or renaming.
        fireEvent(eventName, param);
    }
}
