/*
 * Two whitelist checks for the JS API cache. Each returns false on an empty argument or on any
 * thrown exception. isJsApiCacheInWhiteList reads comma-separated entries and compares the trimmed
 * text before the first colon with appId, so "a1:1.0, b2:2.0" matches "b2".
 * isJsApiCacheAppIdInWhiteList compares each trimmed comma-separated entry as a whole, so "a1, b2"
 * matches "b2". In both checks appId itself is not trimmed, so " b2" matches nothing.
 */
package com.alibaba.ariver.v8worker;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * for jsapi cache
 */
public class JSApiCacheUtils {

    private static transient IpChange $ipChange;
    private static final String TAG = "AriverEngine:JSApiCacheUtils";

    JSApiCacheUtils() {
    }

    static boolean isJsApiCacheInWhiteList(String appId, String versionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "238307")) {
            return ((Boolean) ipChange.ipc$dispatch("238307", new Object[]{appId, versionId})).booleanValue();
        } else if (TextUtils.isEmpty(versionId) || TextUtils.isEmpty(appId)) {
            return false;
        } else {
            try {
                String[] listArr = versionId.split(",");
                for (String str : listArr) {
                    String[] subStr = str.split(":");
                    // split always returns a non-empty array here, so the test reduces to whether
                    // the prefix before the colon equals appId.
                    if (!(subStr == null || subStr.length <= 0 || !appId.equals(subStr[0].trim()))) {
                        return true;
                    }
                }
                return false;
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
                return false;
            }
        }
    }

    static boolean isJsApiCacheAppIdInWhiteList(String appId, String whiteList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "238301")) {
            return ((Boolean) ipChange.ipc$dispatch("238301", new Object[]{appId, whiteList})).booleanValue();
        } else if (TextUtils.isEmpty(whiteList) || TextUtils.isEmpty(appId)) {
            return false;
        } else {
            try {
                String[] listArr = whiteList.split(",");
                for (String str : listArr) {
                    if (appId.equals(str.trim())) {
                        return true;
                    }
                }
                return false;
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
                return false;
            }
        }
    }
}
