/*
 * Converts between longitude/latitude and the map's integer geo coordinates. Each call looks up
 * the SDK factory registered for the given context, takes its shared projection and hands the work
 * to it.
 */
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * MapProjection
 */
public class RVMapProjection {

    /**
     * Returns null when no factory is registered for the context, and both callers turn that into
     * a false result.
     */
    private static IMapProjection getMapProjection(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        return factory != null ? factory.staticMapProjection() : null;
    }

    /**
     * Fills out with the geo point. With no projection it returns false and leaves out untouched;
     * otherwise it returns whatever the projection reports.
     */
    public static boolean lonLat2Geo(final MapSDKContext context,final double lng, final double lat, final Point out) {
        IMapProjection projection = getMapProjection(context);
        return projection != null && projection.lonLat2Geo(lng, lat, out);
    }

    /**
     * Works the same way in reverse: it fills out with the longitude/latitude for x and y.
     */
    public static boolean geo2LonLat(MapSDKContext context,final int x, final int y, RVDPoint out) {
        IMapProjection projection = getMapProjection(context);
        return projection != null && projection.geo2LonLat(x, y, out);
    }
}
