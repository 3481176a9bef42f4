package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import java.util.List;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IPolygon<T> extends IMapSDKNode<T>, MapSDKContext {
    boolean isVisible();
    void remove();
    void setFillColor(int color);
    void setPoints(List<ILatLng> points);
    void setStrokeColor(int color);
    void setStrokeWidth(float width);
    void setVisible(boolean visible);
    void setZIndex(float zIndex);
}
