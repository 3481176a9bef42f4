/*
 * Relays setup results from a LogRecorder. The recorder's "setup" callback is read once at
 * construction, and each received PushManager is passed to it; if no callback was registered and
 * some UCM is loaded, the PushManager is stopped instead.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.SetupUtils;

final class DecompressSetupCallback implements ValueCallback {
    final ValueCallback<PushManager> callback;
    final LogRecorder task;

    static {
        ReportUtil.addClassCallTime(1121091761);
        ReportUtil.addClassCallTime(2046855177);
    }

    DecompressSetupCallback(LogRecorder logRecorder) {
        this.task = logRecorder;
        // Read once here, so a callback registered on the recorder later is not seen by this
        // object.
        this.callback = logRecorder.getCallback("setup");
    }

    @Override
    public final void onReceiveValue(Object obj) {
        PushManager pushManager = (PushManager) obj;
        Log.d("DecompressSetupTask", "setup callback.");
        if (this.callback != null) {
            this.callback.onReceiveValue(pushManager);
        } else if (!SetupUtils.isEmpty(UCSetupTask.getTotalLoadedUCM())) {
            pushManager.stop();
        }
    }
}
