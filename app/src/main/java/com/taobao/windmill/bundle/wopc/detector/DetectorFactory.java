/*
 * Picks a detector for a bridge call by API name and writes the matching ApiType into the given
 * context. "network" maps to HTTP with NetworkDetector, "sendMtop" maps to MTOP with MtopDetector,
 * and any other name maps to WINDMILL_API with CommonDetector.
 */
package com.taobao.windmill.bundle.wopc.detector;

import com.taobao.windmill.bundle.wopc.BridgeAuthContext;
import com.taobao.wopccore.common.ApiType;
import com.taobao.wopccore.core.BaseAuthContext;
import com.taobao.wopccore.core.BaseDetector;

/**
 * 检测器工厂
 *
 */
public class DetectorFactory {

    public static BaseDetector getDetector(String apiName, BaseAuthContext baseDetectContext){
        BaseDetector<BridgeAuthContext> detector;
        // equals is called on the literal, so a null apiName matches neither string and lands in
        // the common branch.
        if ("network".equals(apiName)) {
            baseDetectContext.apiType = ApiType.HTTP;
            detector = new NetworkDetector();
        } else if ("sendMtop".equals(apiName)) {
            baseDetectContext.apiType = ApiType.MTOP;
            detector = new MtopDetector();
        } else {
            baseDetectContext.apiType = ApiType.WINDMILL_API;
            detector = new CommonDetector();
        }
        return detector;
    }
}
