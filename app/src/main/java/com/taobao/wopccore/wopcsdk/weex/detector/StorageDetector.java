/*
 * Scopes storage keys per app. After authorisation the first argument is replaced by itself with
 * the app key appended, so key "token" under app key "123" becomes "token123". The license comes
 * from CommonDetector.
 */
package com.taobao.wopccore.wopcsdk.weex.detector;

import android.text.TextUtils;

import com.taobao.wopccore.wopcsdk.weex.ModuleAuthContext;

public class StorageDetector extends CommonDetector {

    @Override
    public void onAfterAuth(ModuleAuthContext context) {
        if (context == null
                || TextUtils.isEmpty(context.module)
                || TextUtils.isEmpty(context.method) || context.jsonArray == null) {
            return;
        }
        String key = context.jsonArray.getString(0) + context.getAppKey();
        context.jsonArray.remove(0);
        context.jsonArray.add(0, key);
    }
}
