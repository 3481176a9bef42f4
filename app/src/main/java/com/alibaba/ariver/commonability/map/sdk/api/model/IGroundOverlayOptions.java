package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IGroundOverlayOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    IGroundOverlayOptions<T> anchor(float v, float v1);
    IGroundOverlayOptions<T> bearing(float v);
    IGroundOverlayOptions<T> image(IBitmapDescriptor bitmapDescriptor);
    IGroundOverlayOptions<T> positionFromBounds(ILatLngBounds latLngBounds);
    IGroundOverlayOptions<T> transparency(float transparency);
    IGroundOverlayOptions<T> visible(boolean visibility);
    IGroundOverlayOptions<T> zIndex(float v);
}
