/*
 * Callback that ignores the value it receives and reports a "switch" result, with no exception,
 * for the map given at construction.
 */
package com.uc.webview.export.internal.update;

import android.webkit.ValueCallback;

import java.util.Map;

final class SwitchCallback implements ValueCallback {
    final Map args;

    SwitchCallback(Map map) {
        this.args = map;
    }

    @Override
    public final void onReceiveValue(Object o) {
        UpdateUtils.notifyResult(this.args, "switch", null);
    }
}
