/*
 * Read-only wrapper around an SDK point of interest that is passed in by the caller. When no node
 * is wrapped, each getter returns null, or 0 for describeContents.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;

public class RVPoi extends RVMapSDKNode<IPoi> {

    public RVPoi(IPoi poi) {
        super(poi, poi);
    }

    public String getName() {

        String name = null;
        if (mSDKNode != null) {
            name = mSDKNode.getName();
        }
        return name;
    }

    /**
     * Builds a new RVLatLng on each call; returns null when there is no node or the SDK coordinate
     * is null.
     */
    public RVLatLng getCoordinate() {

        RVLatLng rvLatLng = null;
        if (mSDKNode != null) {
            ILatLng latLng = mSDKNode.getCoordinate();
            if (latLng != null) {
                rvLatLng = new RVLatLng(latLng);
            }
        }
        return rvLatLng;
    }

    public String getPoiId() {

        String poiId = null;
        if (mSDKNode != null) {
            poiId = mSDKNode.getPoiId();
        }
        return poiId;
    }

    /**
     * Returns 0 when no SDK node is wrapped.
     */
    public int describeContents() {

        int result = 0;
        if (mSDKNode != null) {
            result = mSDKNode.describeContents();
        }
        return result;
    }
}
