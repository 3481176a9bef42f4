package com.taobao.wopccore.wopcsdk.h5.detector;

import android.text.TextUtils;

import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.wopcsdk.h5.PluginAuthContext;

/**
 * Detector for a bridge call that needs nothing special: the license is the bridge call itself,
 * e.g. "WVCamera.takePhoto", and the call is left as it is.
 */
public class H5CommonDetector implements BaseDetector<PluginAuthContext> {

    @Override
    public String getLicense(PluginAuthContext context) {
        if (context == null || context.params == null
                || TextUtils.isEmpty(context.params.apiName)
                || TextUtils.isEmpty(context.params.methodName)) {
            return null;
        }
        return context.params.apiName + "." + context.params.methodName;
    }

    @Override
    public void onAfterAuth(PluginAuthContext context) {
    }
}
