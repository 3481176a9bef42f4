package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import java.util.List;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IPolyline<T> extends IMapSDKNode<T>, MapSDKContext {
    List<ILatLng> getPoints();
    boolean isVisible();
    void remove();
    void setCustomTexture(IBitmapDescriptor descriptor);
    void setPoints(List<ILatLng> points);
    void setVisible(boolean visible);
}
