/*
 * Receives component property values through one setter per property. List-shaped values such as
 * markers, points and paddings arrive as JSONArray, structured ones as JSONObject, and scale,
 * coordinates and on/off switches as primitives.
 */
package me.ele.muise.map.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

public interface MapPropSetter {
    void setMarkerData(JSONArray data);

    void setWeatherData(JSONObject data);

    void setLineData(JSONObject data);

    void setMarkerPadding(JSONArray padding);

    void setScaleProp(float scale);

    /**
     * Longitude and latitude come through separate setters, so an implementation gets one
     * coordinate per call.
     */
    void setLongitudeProp(double longitude);

    void setLatitudeProp(double latitude);

    void includePointsProp(JSONArray points);

    void includePaddingProp(JSONArray padding);

    void setSettingProp(JSONObject setting);

    void setShowCompassProp(boolean showCompass);

    void setShowScaleProp(boolean showScaleControl);

    void setZoomGesEnableProp(boolean zoomEnabled);

    void setScrollGesEnableProp(boolean scrollEnabled);

    void setRotateGesEnableProp(boolean rotateEnabled);

    void setShowLocationProp(boolean showLocationButton);
}
