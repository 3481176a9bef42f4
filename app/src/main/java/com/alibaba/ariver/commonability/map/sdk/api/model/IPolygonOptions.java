package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IPolygonOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    IPolygonOptions<T> add(ILatLng latLng);
    IPolygonOptions<T> fillColor(int color);
    IPolygonOptions<T> strokeColor(int color);
    IPolygonOptions<T> strokeWidth(float width);
}
