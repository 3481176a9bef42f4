/*
 * Picks the detector for a bridge and tags the auth context with the matching API type. "network"
 * maps to HTTP, "WopcMtopPlugin" or "sendMtop" to MTOP, and any other bridge to the generic
 * Windmill API detector.
 */
package com.taobao.windmill.bundle.container.wopc.detector;

import com.taobao.wopccore.common.ApiType;
import com.taobao.wopccore.core.BaseAuthContext;
import com.taobao.wopccore.core.BaseDetector;

/**
 * 检查器工厂类
 */

public class DetectorFactory {

    /**
     * Sets authContext.apiType as a side effect, so authContext must not be null.
     */
    public static BaseDetector getDetector(String bridge, String method, BaseAuthContext authContext) {
        BaseDetector detector;
        if ("network".equals(bridge)) {
            authContext.apiType = ApiType.HTTP;
            detector = new NetworkDetector();
        } else if ("WopcMtopPlugin".equals(bridge) || "sendMtop".equals(bridge)) {
            authContext.apiType = ApiType.MTOP;
            detector = new MtopDetector();
        } else {
            authContext.apiType = ApiType.WINDMILL_API;
            detector = new CommonDetector();
        }
        return detector;
    }
}
