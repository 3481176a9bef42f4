package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IMarkerOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    IMarkerOptions<T> anchor(float u, float v);
    IMarkerOptions<T> draggable(boolean isDraggable);
    IMarkerOptions<T> icon(IBitmapDescriptor iBitmapDescriptor);
    IMarkerOptions<T> position(ILatLng iLatLng);
    IMarkerOptions<T> setFlat(boolean isFlat);
    IMarkerOptions<T> snippet(String snippet);
    IMarkerOptions<T> title(String title);
    IMarkerOptions<T> visible(boolean visible);
    IMarkerOptions<T> zIndex(float zIndex);
}
