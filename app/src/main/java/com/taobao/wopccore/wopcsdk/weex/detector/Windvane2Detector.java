/*
 * Authorises WindVane call2 requests, whose first argument is itself the API name string used as
 * the license. No changes are made after authorisation.
 */
package com.taobao.wopccore.wopcsdk.weex.detector;

import android.text.TextUtils;

import com.taobao.wopccore.common.ApiType;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.wopcsdk.weex.ModuleAuthContext;

public class Windvane2Detector implements BaseDetector<ModuleAuthContext> {

    @Override
    public String getLicense(ModuleAuthContext context) {
        String api = null;
        if (context == null || context.jsonArray == null) {
            return api;
        }
        String value = context.jsonArray.getString(0);
        // An empty or missing name returns null and leaves apiType as the factory set it.
        if (!TextUtils.isEmpty(value)) {
            context.apiType = ApiType.JSBRIDGE;
            api = value;
        }
        return api;
    }

    @Override
    public void onAfterAuth(ModuleAuthContext context) {
    }
}
