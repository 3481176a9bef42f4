/*
 * Authorizes JS bridge calls: three tooling and tracking APIs pass from any page, pages flagged by
 * JaeUrlChecker may call only the "wopc" API, and every other page may call anything.
 */
package com.taobao.wopccore.wopcsdk.h5;

import android.taobao.windvane.jsbridge.WVJSAPIAuthCheck;
import android.text.TextUtils;

import com.taobao.wopccore.common.JaeUrlChecker;

public class JaeJsPreprocessor implements WVJSAPIAuthCheck {
    @Override
    public boolean apiAuthCheck(String url, String apiName, String method, String arguments) {

        if ("WVDevelopTool".equals(apiName) || "wopcMonitor".equals(apiName)
                || TextUtils.equals("WVTBUserTrack", apiName)) {
            return true;
        }

        if (JaeUrlChecker.isJaeUrl(url))  {
            if (TextUtils.equals("wopc", apiName)) {
                return true;
            }

            return false;
        }

        return true;
    }
}
