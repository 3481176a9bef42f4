/*
 * Handles the success event by logging the finished setup and reporting a stat; it takes no
 * further action.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.internal.utility.Log;

final class SuccessCallback implements ValueCallback {
    final CoreSetupTask owner;

    SuccessCallback(CoreSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceiveValue(Object value) {
        UcSetup setup = (UcSetup) value;
        Log.d(CoreSetupTask.TAG, "success " + setup);
        IWaStat.WaStat.stat("csc_ddsp");
    }
}
