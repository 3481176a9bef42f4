package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IAMapUtils<T> extends IMapSDKNode<T>, MapSDKContext {
    float calculateLineDistance(ILatLng start, ILatLng end);
}
