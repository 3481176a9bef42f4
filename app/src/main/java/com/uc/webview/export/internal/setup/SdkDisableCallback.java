/*
 * Marks the SDK disabled in SDKFactory when it receives a value, whose content is ignored.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.SDKFactory;

public final class SdkDisableCallback implements ValueCallback {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(394106310);
        ReportUtil.addClassCallTime(2046855177);
    }

    SdkDisableCallback() {
    }

    @Override
    public final void onReceiveValue(Object obj) {
        IpChange change = $ipChange;
        // When the patch object supports this id, the call goes there and SDKFactory is left
        // untouched.
        if (AndroidInstantRuntime.support(change, "153039")) {
            change.ipc$dispatch("153039", new Object[]{this, obj});
            return;
        }
        // The flag is cleared before onDisabled runs, so code reached from onDisabled that reads
        // enabled already sees false.
        SDKFactory.enabled = false;
        SDKFactory.onDisabled();
    }
}
