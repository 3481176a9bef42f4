/*
 * Supplies the license for an MTOP bridge call, which is the "api" value from the request params.
 * It also writes app-key fields into those same params so the outgoing request carries them.
 */
package com.taobao.windmill.bundle.wopc.detector;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.wopc.BridgeAuthContext;
import com.taobao.wopccore.core.BaseDetector;

/**
 * Mtop请求检测器
 *
 */
public class MtopDetector implements BaseDetector<BridgeAuthContext> {
    private static final String TAG = "[MtopDetector]";

    /**
     * Besides returning the license, this changes params by adding appKey. With a null context or
     * null params nothing is changed and null is returned.
     */
    @Override
    public String getLicense(BridgeAuthContext context) {
        String api = null;

        if (context != null && context.params != null) {
            JSONObject params = context.params;
            api = params.getString("api");
            params.put("appKey", context.getAppKey());
            LogUtils.d(TAG, "mtop request api:" + api);
        }

        return api;
    }

    @Override
    public void onAfterAuth(BridgeAuthContext context) {
        if (context != null && context.params != null) {
            JSONObject params = context.params;
            // 需要用户授权时，将appKey以openAppKey放到params中
            if (context.needAuth) {
                String api = params.getString("api");
                // The api name is read here only so that a failure in put can be logged against
                // it.
                try {
                    params.put("openAppKey", context.getAppKey());
                } catch (Exception e) {
                    LogUtils.e(TAG, "mtop request api:" + api, e);
                }
            }
        }
    }
}
