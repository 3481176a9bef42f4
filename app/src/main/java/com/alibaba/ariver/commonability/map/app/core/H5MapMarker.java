/*
 * Map marker record holding the SDK Marker it wraps, its id and an untyped screen location as
 * public fields. It adds queries for visibility, clustering and collision, and setters that return
 * Object.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

import com.amap.api.maps.model.Marker;

public class H5MapMarker {

    public Marker marker;

    public Object setRotateAngle(float p0) { return null; }

    public boolean isWatchCameraForCollision() { return false; }

    public Object setClusteredRoot(Object p0) { return null; }

    public Object setCollision(boolean p0) { return null; }

    public Object onClusterStateChanged() { return null; }

    public boolean canCollision() { return false; }

    public boolean isVisible() { return false; }

    public boolean isClustered() { return false; }

    /**
     * Typed as Object, so callers must cast it to whatever they stored.
     */
    public Object screenLocation;

    public RVLatLng getPosition() { return null; }

    public String id;
}
