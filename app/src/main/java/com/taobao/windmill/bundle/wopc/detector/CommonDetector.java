package com.taobao.windmill.bundle.wopc.detector;

import android.text.TextUtils;

import com.taobao.windmill.bundle.wopc.BridgeAuthContext;
import com.taobao.wopccore.core.BaseDetector;

/**
 * 普通 WindmillAPI 的处理器，授权 KEY 为 bridge.method
 */

public class CommonDetector implements BaseDetector<BridgeAuthContext> {

    @Override
    public String getLicense(BridgeAuthContext authContext) {
        if (authContext == null || TextUtils.isEmpty(authContext.bridge) || TextUtils.isEmpty(authContext.method)) {
            return null;
        }
        return authContext.bridge + "." + authContext.method;
    }

    @Override
    public void onAfterAuth(BridgeAuthContext authContext) {
        //do nothing
    }
}
