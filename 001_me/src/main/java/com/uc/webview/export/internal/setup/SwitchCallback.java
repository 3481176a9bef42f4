/*
 * Handles the switch event with a log line only, ignoring the passed value.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.utility.Log;

final class SwitchCallback implements ValueCallback {
    final CoreSetupTask owner;

    SwitchCallback(CoreSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceiveValue(Object value) {
        Log.d(CoreSetupTask.TAG, "switch callback do nothing.");
    }
}
