/*
 * Handles the setup event by logging, reporting a stat and stopping the setup passed in; the value
 * must be a UcSetup, or the cast throws.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.internal.utility.Log;

final class SetupCallback implements ValueCallback {
    final CoreSetupTask owner;

    SetupCallback(CoreSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceiveValue(Object value) {
        UcSetup setup = (UcSetup) value;
        Log.d(CoreSetupTask.TAG, "setup callback.");
        IWaStat.WaStat.stat("csc_ddstp");
        setup.stop();
    }
}
