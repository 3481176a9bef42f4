/*
 * Declares a pluggable check for whether a jsApi call may be delayed, with a DEFAULT that allows
 * only network-style calls.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public interface RVToolsWeakNetPermissionChecker {

    /**
     * 校验是否有权限延迟网络相关的 jsApi
     */
    boolean hasWeakNetPermission(NativeCallContext nativeCallContext);

    RVToolsWeakNetPermissionChecker DEFAULT = new RVToolsWeakNetPermissionChecker() {
        @Override
        public boolean hasWeakNetPermission(NativeCallContext nativeCallContext) {
            String apiName = nativeCallContext.getName();
            JSONObject params = nativeCallContext.getParams();
            // The default rejects calls with an empty name or no params. It then accepts only
            // httpRequest, request, sendMtop, mtop or rpc, compared ignoring case.
            if (TextUtils.isEmpty(apiName) || params == null) {
                return false;
            }
            boolean isNetwork = "httpRequest".equalsIgnoreCase(apiName) || "request".equalsIgnoreCase(apiName);
            boolean isMtop = "sendMtop".equalsIgnoreCase(apiName) || "mtop".equalsIgnoreCase(apiName);
            boolean isRpc = "rpc".equalsIgnoreCase(apiName);
            return  isNetwork || isMtop || isRpc;
        }
    };
}
