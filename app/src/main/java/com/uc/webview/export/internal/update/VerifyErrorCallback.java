/*
 * Callback that takes an Object[] whose first element is an integer type code; only when that code
 * is 8 is the second element, also an Integer, stored in SDKFactory.stats under sdk_ecv1.
 */
package com.uc.webview.export.internal.update;

import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.SDKFactory;

//记录类型 8 的错误码
final class VerifyErrorCallback implements ValueCallback<Object[]> {
    static {
        ReportUtil.addClassCallTime(280998209);
        ReportUtil.addClassCallTime(2046855177);
    }

    VerifyErrorCallback() {
    }

    @Override
    public final void onReceiveValue(Object[] objects) {
        // objects[0] must be a non-null Integer; otherwise unboxing throws before any check.
        int n = (Integer)objects[0];
        if (8 == n) {
            SDKFactory.stats.put("sdk_ecv1", (Integer)objects[1]);
        }
    }
}
