/*
 * Handles a failed update setup. It casts the received value to a SetupTask and logs that task's
 * exception with the stored URL under the "UpdateUtils" tag. It then reports the stored parameter
 * map to LogRecorder with status "failed" and the same exception.
 */
package com.uc.webview.export.internal.update;

import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.setup.SetupTask;
import com.uc.webview.export.internal.utility.Log;

import java.util.Map;

//更新失败回调
final class UpdateFailureCallback implements ValueCallback {
    static {
        ReportUtil.addClassCallTime(280998208);
        ReportUtil.addClassCallTime(2046855177);
    }

    UpdateFailureCallback(String string2, Map map) {
        this.url = string2;
        this.params = map;
    }
    final String url;
    final Map params;
    @Override
    public final void onReceiveValue(Object o) {
        // A value that is not a SetupTask throws ClassCastException here. A null value throws
        // NullPointerException on the next line, before anything is logged or reported.
        SetupTask setuptask = (SetupTask) o;
        Log.d("UpdateUtils", "doUpdateUCCore setuptask exception url:" + this.url, setuptask.getException());
        LogRecorder.access$6500((Map)params, "failed", setuptask.getException());
    }
}
