/*
 * Converts between longitude/latitude and the map engine's integer ground coordinates through
 * static helpers on the AMap core MapProjection. Each conversion lets the SDK fill a temporary
 * point of its own type, then copies x and y into the caller's output object. The instance handed
 * to the constructor is kept for the node contract, but neither method consults it.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.mapcore;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

/**
 * MapProjection 实现类
 *
 */
public class MapProjectionImpl extends
        AMap3DSDKNode<com.autonavi.amap.mapcore.MapProjection> implements
        IMapProjection<com.autonavi.amap.mapcore.MapProjection> {

    /**
     * Constructor
     *
     * @param mapProjection com.autonavi.amap.mapcore.MapProjection
     */
    public MapProjectionImpl(com.autonavi.amap.mapcore.MapProjection mapProjection) {
        super(mapProjection);
    }

    /**
     * @see IMapProjection#lonLat2Geo(double, double, Point)
     */
    @Override
    public boolean lonLat2Geo(double lon, double lat, Point mapGroundPoint) {
        // The SDK writes only into its own IPoint, so a temporary is filled first and then copied;
        // mapGroundPoint must be non-null or the copy throws.
        IPoint mapMGroundPoint = new IPoint();
        com.autonavi.amap.mapcore.MapProjection.lonlat2Geo(lon, lat,
                mapMGroundPoint);
        mapGroundPoint.x = mapMGroundPoint.x;
        mapGroundPoint.y = mapMGroundPoint.y;
        // True is returned unconditionally; no failure is ever reported through the result.
        return true;
    }

    /**
     * @see IMapProjection#geo2LonLat(int, int, RVDPoint)
     */
    @Override
    public boolean geo2LonLat(int x, int y, RVDPoint lonlat) {
        // Same temporary-and-copy pattern as lonLat2Geo, using the SDK's double-precision DPoint;
        // lonlat must be non-null.
        DPoint geoPoint = new DPoint();
        com.autonavi.amap.mapcore.MapProjection.geo2LonLat(x, y, geoPoint);
        lonlat.x = geoPoint.x;
        lonlat.y = geoPoint.y;
        return true;
    }
}
