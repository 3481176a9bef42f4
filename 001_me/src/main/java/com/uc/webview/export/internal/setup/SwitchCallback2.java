/*
 * Forwards each PushManager it receives to the "switch" callback that the LoadTask held when this
 * object was built; with no such callback the value is dropped.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.utility.Log;

final class SwitchCallback2 implements ValueCallback {
    final ValueCallback callback;
    final LoadTask owner;

    static {
        ReportUtil.addClassCallTime(394106320);
        ReportUtil.addClassCallTime(2046855177);
    }

    SwitchCallback2(LoadTask loadTask) {
        this.owner = loadTask;
        this.callback = loadTask.getCallback("switch");
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // A value that is not a PushManager throws ClassCastException before anything is logged.
        PushManager pushManager = (PushManager) obj;
        Log.d(LoadTask.TAG, "switch callback.");
        if (this.callback != null) {
            this.callback.onReceiveValue(pushManager);
        }
    }
}
