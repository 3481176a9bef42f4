package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import java.util.List;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IPolylineOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    IPolylineOptions<T> add(ILatLng latLng);
    IPolylineOptions<T> addAll(List<ILatLng> points);
    IPolylineOptions<T> color(int color);
    IPolylineOptions<T> colorValues(List<Integer> colorValues);
    IPolylineOptions<T> setCustomTexture(IBitmapDescriptor customTexture);
    IPolylineOptions<T> setDottedLine(boolean isDottedLine);
    IPolylineOptions<T> width(float width);
    IPolylineOptions<T> zIndex(float zIndex);
}
