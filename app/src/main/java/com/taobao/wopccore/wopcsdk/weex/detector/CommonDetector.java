package com.taobao.wopccore.wopcsdk.weex.detector;

import android.text.TextUtils;

import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.wopcsdk.weex.ModuleAuthContext;

/**
 * Detector for a Weex module call that needs nothing special: the license is module.method and the
 * call is left as it is.
 */
public class CommonDetector implements BaseDetector<ModuleAuthContext> {

    @Override
    public String getLicense(ModuleAuthContext context) {
        if (context == null || TextUtils.isEmpty(context.module) || TextUtils.isEmpty(context.method)) {
            return null;
        }
        return context.module + "." + context.method;
    }

    @Override
    public void onAfterAuth(ModuleAuthContext context) {
    }
}
