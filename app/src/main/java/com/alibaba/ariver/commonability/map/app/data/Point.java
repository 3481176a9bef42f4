/*
 * Serializable latitude and longitude pair that also acts as a WKT point and converts to and from
 * RVLatLng. getX and getY feed the WKT helper, and getLatLng binds the point to a map SDK context.
 * toPoints turns an RVLatLng list back into Points, keeping only the two coordinates.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A point on the map as the page sends it: latitude and longitude in degrees. */
public class Point implements Serializable, WKT.WKTPoint {
    public double latitude;
    public double longitude;

    public Point() {
    }

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** In WKT text a point is written "latitude longitude". */
    @Override
    public double getX() {
        return latitude;
    }

    @Override
    public double getY() {
        return longitude;
    }

    /**
     * Builds a new RVLatLng for the given SDK context on every call; the Point itself keeps no
     * context.
     */
    public RVLatLng getLatLng(RVMapSDKContext context) {
        return new RVLatLng(context, latitude, longitude);
    }

    /**
     * Never returns null: a null list gives an empty list, and null entries are dropped. For
     * example, three inputs with one null give two Points in the same order.
     */
    public static List<Point> toPoints(List<RVLatLng> latLngs) {
        List<Point> points = new ArrayList<>();
        if (latLngs == null) return points;
        for (RVLatLng latLng : latLngs) {
            if (latLng != null) points.add(new Point(latLng.getLatitude(), latLng.getLongitude()));
        }
        return points;
    }
}
