/*
 * Wraps a local map SDK object of type T in a node tagged as AMap3D.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AMap3DSDKNode<T> extends RVMapSDKNode<T> {

    static {
        ReportUtil.addClassCallTime(917794305);
    }

    public AMap3DSDKNode(T sdkLocal) {
        // The SDK kind is fixed here, so callers pass only the local object.
        super(MapSDKContext.MapSDK.AMap3D, sdkLocal);
    }

}
