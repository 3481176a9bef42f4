/*
 * Picks the detector that reads the permission key for one Weex module call, and as a side effect
 * records on the context which kind of API the call is. Matching uses exact, case-sensitive module
 * and method names, so a null name never equals a literal and falls through to the default.
 */
package com.taobao.wopccore.wopcsdk.weex.detector;

import com.taobao.wopccore.common.ApiType;
import com.taobao.wopccore.core.BaseAuthContext;
import com.taobao.wopccore.core.BaseDetector;

public class DetectorFactory {

    /**
     * The context must be non-null, because every branch writes its apiType.
     */
    public static BaseDetector getDetector(String module, String method, BaseAuthContext context) {
        BaseDetector detector;
        if ("WopcMtopPlugin".equals(module) && ("request".equals(method) || "send".equals(method))) {
            context.apiType = ApiType.MTOP;
            detector = new MtopDetector();
        } else if ("stream".equals(module) && "fetch".equals(method)) {
            context.apiType = ApiType.HTTP;
            detector = new StreamDetector();
        } else if ("component".equals(module)) {
            context.apiType = ApiType.WEEX_C;
            detector = new ComponentDetector();
        } else if ("navigator".equals(module) && "push".equals(method)) {
            context.apiType = ApiType.WEEX_M;
            detector = new NavDetector();
        } else if ("storage".equals(module)) {
            context.apiType = ApiType.WEEX_M;
            detector = new StorageDetector();
        } else if ("windvane".equals(module) && "call2".equals(method)) {
            context.apiType = ApiType.JSBRIDGE;
            detector = new Windvane2Detector();
        } else if ("windvane".equals(module) && "call".equals(method)) {
            context.apiType = ApiType.JSBRIDGE;
            detector = new WindvaneDetector();
        } else {
            context.apiType = ApiType.WEEX_M;
            detector = new CommonDetector();
        }
        return detector;
    }
}
