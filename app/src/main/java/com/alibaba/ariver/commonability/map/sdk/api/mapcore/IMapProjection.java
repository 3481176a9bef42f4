package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import android.graphics.Point;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IMapProjection<T> extends IMapSDKNode<T>, MapSDKContext {
    boolean geo2LonLat(int x, int y, RVDPoint lonlat);
    boolean lonLat2Geo(double lon, double lat, Point mapGroundPoint);
}
