/*
 * Wraps an object of type T in an RVMapSDKNode, with its SDK kind fixed to
 * MapSDKContext.MapSDK.Google.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.google;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class GoogleMapSDKNode<T> extends RVMapSDKNode<T> {

    public GoogleMapSDKNode(T sdkNode) {
        super(MapSDKContext.MapSDK.Google, sdkNode);
    }
}
