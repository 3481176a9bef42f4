/*
 * Declares the operations a map component exposes to script callers: camera moves and queries,
 * marker, line, weather and route updates, coordinate conversion, UI toggles and geometry checks.
 * Every method takes a success and a failure MUSCallback from the weex framework bridge. Methods
 * that need input receive it as a single org.json JSONObject, so each implementation decides which
 * keys to read and which callback to invoke.
 */
package me.ele.muise.map.bridge;

import com.taobao.android.weex_framework.bridge.MUSCallback;

import org.json.JSONObject;

public interface MapApi {
    void moveToLocationApi(JSONObject location, MUSCallback success, MUSCallback failure);

    /**
     * The get*Api queries here and below take no input and return void, so any result can only
     * come back through one of the callbacks.
     */
    void getCenterLocationApi(MUSCallback success, MUSCallback failure);

    void getRotateApi(MUSCallback success, MUSCallback failure);

    void getSkewApi(MUSCallback success, MUSCallback failure);

    void getRegionApi(MUSCallback success, MUSCallback failure);

    void getScaleApi(MUSCallback success, MUSCallback failure);

    void includePointsApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void translatemarkerApi(JSONObject markerObj, MUSCallback success, MUSCallback failure);

    void changeMarkersApi(JSONObject markersObj, MUSCallback success, MUSCallback failure);

    /**
     * The clear methods for lines, weather and route take no parameters, while their update or
     * show counterparts take a JSONObject.
     */
    void clearLinesApi(MUSCallback success, MUSCallback failure);

    void updateLinesApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void updateWeatherApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void clearWeatherApi(MUSCallback success, MUSCallback failure);

    void mapToScreenApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void screenToMapApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void setCenterOffsetApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void setGestureEnableApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void setShowScaleApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void setShowCompassApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void setMapTypeApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void polygonContainsPointApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void calculateDistanceApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void showRouteApi(JSONObject params, MUSCallback success, MUSCallback failure);

    void clearRouteApi(MUSCallback success, MUSCallback failure);
}
