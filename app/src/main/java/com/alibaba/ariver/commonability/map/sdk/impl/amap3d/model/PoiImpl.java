/*
 * Read-only wrapper that exposes an AMap point of interest through the IPoi interface. It forwards
 * the name, id, coordinate and describeContents to the wrapped Poi. It returns null or 0 when no
 * Poi is held.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;

public class PoiImpl extends AMap3DSDKNode<com.amap.api.maps.model.Poi> implements IPoi<com.amap.api.maps.model.Poi> {
    public PoiImpl(com.amap.api.maps.model.Poi poi) {
        super(poi);
    }

    @Override
    public String getName() {
        if (mSDKNode != null) {
            return mSDKNode.getName();
        }
        return null;
    }

    @Override
    public ILatLng getCoordinate() {
        if (mSDKNode != null) {
            LatLng latLng = mSDKNode.getCoordinate();
            if (latLng != null) {
                // The coordinate is rewrapped in a new LatLngImpl on each call. Null is returned
                // when the SDK gives none.
                return new LatLngImpl(latLng);
            }
        }
        return null;
    }

    @Override
    public String getPoiId() {
        if (mSDKNode != null) {
            return mSDKNode.getPoiId();
        }
        return null;
    }

    @Override
    public int describeContents() {
        if (mSDKNode != null) {
            // Forwards the Parcelable content flags of the wrapped Poi, falling back to 0 when
            // absent.
            return mSDKNode.describeContents();
        }
        return 0;
    }
}
