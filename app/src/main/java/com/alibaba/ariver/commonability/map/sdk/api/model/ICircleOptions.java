package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface ICircleOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    ICircleOptions<T> center(ILatLng center);
    ICircleOptions fillColor(int color);
    ICircleOptions<T> radius(double radius);
    ICircleOptions strokeColor(int color);
    ICircleOptions<T> strokeWidth(float width);
}
