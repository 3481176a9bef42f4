/*
 * Generic wrapper that pairs an SDK-specific object with the map SDK context it belongs to;
 * subclasses keep the wrapped object in mSDKNode and hand it out through getSDKNode.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVMapSDKNode<T> extends RVMapSDKContext implements IMapSDKNode<T> {
    private static transient IpChange $ipChange;
    /**
     * The wrapped SDK object. It stays null if a constructor without a node is used, until a
     * subclass assigns it.
     */
    protected T mSDKNode;

    public RVMapSDKNode() {
    }

    public RVMapSDKNode(MapSDKContext.MapSDK mapSDK) {
        super(mapSDK);
    }

    public RVMapSDKNode(MapSDKContext.MapSDK mapSDK, T node) {
        super(mapSDK);
        this.mSDKNode = node;
    }

    public RVMapSDKNode(MapSDKContext context) {
        super(context);
    }

    public RVMapSDKNode(MapSDKContext context, T node) {
        super(context);
        this.mSDKNode = node;
    }

    /**
     * When the wrapped node is itself a MapSDKContext, its map SDK is copied into mMapSDK, so the
     * wrapper reports the same SDK as the object it wraps. Otherwise the SDK is left as
     * RVMapSDKContext's default constructor sets it.
     */
    public RVMapSDKNode(T node) {
        this.mSDKNode = node;
        T sdkNode = this.mSDKNode;
        if (sdkNode instanceof MapSDKContext) {
            MapSDKContext mapSDKContext = (MapSDKContext) sdkNode;
            this.mMapSDK = mapSDKContext.getMapSDK();
        }
    }

    @Override // com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode
    public T getSDKNode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253420")) {
            return (T) ipChange.ipc$dispatch("253420", new Object[]{this});
        }
        return this.mSDKNode;
    }
}
