/*
 * Describes how the user's own location is drawn: its icon, its mode, and the fill and stroke of
 * its radius. The finished style goes to IAMap.setMyLocationStyle.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IMyLocationStyle<T> extends IMapSDKNode<T>, MapSDKContext {
    /**
     * Modes are methods, so each SDK returns its own int, which myLocationType then takes.
     */
    int LOCATION_TYPE_FOLLOW();
    int LOCATION_TYPE_FOLLOW_NO_CENTER();
    int LOCATION_TYPE_LOCATE();
    int LOCATION_TYPE_LOCATION_ROTATE();
    int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER();
    int LOCATION_TYPE_MAP_ROTATE();
    int LOCATION_TYPE_MAP_ROTATE_NO_CENTER();
    int LOCATION_TYPE_SHOW();
    void myLocationIcon(IBitmapDescriptor iBitmapDescriptor);
    void myLocationType(int type);
    void radiusFillColor(int color);
    void strokeColor(int color);
    void strokeWidth(float width);
}
