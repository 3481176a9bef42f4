/*
 * Wraps a local map SDK object of type T in a node tagged as AMap2D.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AMap2DSDKNode<T> extends RVMapSDKNode<T> {

    static {
        // Runs once at class load, passing a fixed identifier to ReportUtil.
        ReportUtil.addClassCallTime(-1059184351);
    }

    public AMap2DSDKNode(T sdkLocal) {
        super(MapSDKContext.MapSDK.AMap2D, sdkLocal);
    }

}
