/*
 * A ValueCallback that ignores its value, clears SDKFactory.sdkFlag and then calls
 * SDKFactory.onSdkFlagReset.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.internal.SDKFactory;

public final class SdkFlagResetCallback implements ValueCallback {
    private static transient IpChange $ipChange;

    @Override
    public final void onReceiveValue(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158744")) {
            change.ipc$dispatch("158744", new Object[]{this, obj});
            return;
        }
        // sdkFlagEverSet is not touched, so a flag set earlier stays recorded there.
        SDKFactory.sdkFlag = false;
        SDKFactory.onSdkFlagReset();
    }

    SdkFlagResetCallback() {
    }
}
