/*
 * Stops a received PushManager once any UCM has been loaded, and leaves it running while
 * UCSetupTask reports no loaded UCM.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.SetupUtils;

final class UCMStopCallback implements ValueCallback {
    final LoadTask owner;

    static {
        ReportUtil.addClassCallTime(394106314);
        ReportUtil.addClassCallTime(2046855177);
    }

    UCMStopCallback(LoadTask loadTask) {
        this.owner = loadTask;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // The cast fails with ClassCastException for any other value type, before the log line.
        PushManager pushManager = (PushManager) obj;
        Log.d(LoadTask.TAG, "setup callback.");
        if (!SetupUtils.isEmpty(UCSetupTask.getTotalLoadedUCM())) {
            pushManager.stop();
        }
    }
}
