/*
 * A ValueCallback that ignores its value and sets SDKFactory.sdkFlag, the counterpart of
 * SdkFlagResetCallback.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.internal.SDKFactory;

public final class SdkFlagSetCallback implements ValueCallback {
    private static transient IpChange $ipChange;

    @Override
    public final void onReceiveValue(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158830")) {
            change.ipc$dispatch("158830", new Object[]{this, obj});
            return;
        }
        SDKFactory.sdkFlag = true;
        // Set alongside sdkFlag and cleared by neither callback, so it stays true after a later
        // reset.
        SDKFactory.sdkFlagEverSet = true;
    }

    SdkFlagSetCallback() {
    }
}
