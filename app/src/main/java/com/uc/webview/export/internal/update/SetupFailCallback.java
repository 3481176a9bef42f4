/*
 * Callback for a failed update setup: it logs the task's exception with the stored URL, then
 * passes it to UpdateUtils.notifyResult as a "failed" result for the stored map.
 */
package com.uc.webview.export.internal.update;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.setup.SetupTask;
import com.uc.webview.export.internal.utility.Log;

import java.util.Map;

final class SetupFailCallback implements ValueCallback {
    final String url;
    final Map params;

    SetupFailCallback(String url, Map map) {
        this.url = url;
        this.params = map;
    }

    @Override
    public final void onReceiveValue(Object o) {
        // The received value must be a SetupTask, or this cast throws ClassCastException.
        SetupTask task = (SetupTask) o;
        Log.d("UpdateUtils", "doUpdateUCCore setuptask exception url:" + this.url, task.getException());
        UpdateUtils.notifyResult(this.params, "failed", task.getException());
    }
}
