/*
 * Wraps an object of type T in an RVMapSDKNode, with its SDK kind fixed to
 * MapSDKContext.MapSDK.WebMap.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class WebMapSDKNode<T> extends RVMapSDKNode<T> {

    public WebMapSDKNode(T sdkNode) {
        super(MapSDKContext.MapSDK.WebMap, sdkNode);
    }
}
