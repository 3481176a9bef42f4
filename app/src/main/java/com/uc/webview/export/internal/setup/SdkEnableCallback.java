/*
 * Marks the SDK enabled in SDKFactory on any received value, whose content is ignored.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.SDKFactory;

public final class SdkEnableCallback implements ValueCallback {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(394106311);
        ReportUtil.addClassCallTime(2046855177);
    }

    SdkEnableCallback() {
    }

    @Override
    public final void onReceiveValue(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152990")) {
            change.ipc$dispatch("152990", new Object[]{this, obj});
            return;
        }
        SDKFactory.enabled = true;
        // Neither callback clears hasBeenEnabled, and SdkDisableCallback resets only enabled.
        // After an enable and then a disable, enabled is false and hasBeenEnabled stays true.
        SDKFactory.hasBeenEnabled = true;
    }
}
