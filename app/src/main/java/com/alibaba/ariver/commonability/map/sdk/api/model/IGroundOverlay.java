package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IGroundOverlay<T> extends IMapSDKNode<T>, MapSDKContext {
    boolean isVisible();
    void remove();
    void setImage(IBitmapDescriptor bitmapDescriptor);
    void setVisible(boolean visibility);
}
