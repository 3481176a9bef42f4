/*
 * Wraps a platform JsResult so the exported client can confirm or cancel alert, confirm and
 * before-unload dialogs; both methods forward to the stored platform object.
 */
package com.uc.webview.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.JsResult;

public final class JsResultAdapter implements JsResult {
    private static transient IpChange $ipChange;
    private android.webkit.JsResult delegate;

    /**
     * Package-private; ChromeClientAdapter creates a new one for each dialog callback.
     */
    JsResultAdapter(android.webkit.JsResult jsResult) {
        this.delegate = jsResult;
    }

    @Override
    public final void cancel() {

        IpChange $ipChange = JsResultAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236047")) {
            this.delegate.cancel();
        } else {

            $ipChange.ipc$dispatch("236047", new Object[]{this});

        }
    }

    @Override
    public final void confirm() {

        IpChange $ipChange = JsResultAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236051")) {
            this.delegate.confirm();
        } else {

            $ipChange.ipc$dispatch("236051", new Object[]{this});

        }
    }
}
