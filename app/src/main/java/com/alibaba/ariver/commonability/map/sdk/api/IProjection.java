package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Point;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IProjection<T> extends IMapSDKNode<T>, MapSDKContext {
    ILatLng fromScreenLocation(Point point);
    IVisibleRegion getVisibleRegion();
    Point toScreenLocation(ILatLng latLng);
}
