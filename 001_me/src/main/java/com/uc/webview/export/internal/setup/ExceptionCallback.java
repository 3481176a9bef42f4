/*
 * Handles a setup's exception event by reporting a stat and deleting the decompressed core files;
 * any error while deleting is printed and swallowed, so the callback itself does not throw.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.SdCoreUtil;

final class ExceptionCallback implements ValueCallback {
    final CoreSetupTask owner;

    ExceptionCallback(CoreSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceiveValue(Object value) {
        UcSetup setup = (UcSetup) value;
        Log.d(CoreSetupTask.TAG, "exception " + setup);
        IWaStat.WaStat.stat("csc_ddep");
        try {
            SdCoreUtil.clearDecFiles(owner.getContext().getApplicationContext());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
