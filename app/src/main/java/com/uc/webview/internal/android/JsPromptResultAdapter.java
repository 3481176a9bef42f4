/*
 * Wraps a platform JsPromptResult so the exported client can end a JavaScript prompt dialog.
 * cancel and both confirm forms go directly to the wrapped platform object, and confirm(String)
 * passes the text to send back to the page.
 */
package com.uc.webview.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.JsPromptResult;

public final class JsPromptResultAdapter implements JsPromptResult {
    private static transient IpChange $ipChange;
    private android.webkit.JsPromptResult delegate;

    /**
     * Package-private, so ChromeClientAdapter.onJsPrompt is the expected creator; the delegate is
     * stored as given.
     */
    JsPromptResultAdapter(android.webkit.JsPromptResult jsPromptResult) {
        this.delegate = jsPromptResult;
    }

    @Override
    public final void cancel() {

        IpChange $ipChange = JsPromptResultAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236103")) {
            this.delegate.cancel();
        } else {

            $ipChange.ipc$dispatch("236103", new Object[]{this});

        }
    }

    @Override
    public final void confirm() {

        IpChange $ipChange = JsPromptResultAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236115")) {
            this.delegate.confirm();
        } else {

            $ipChange.ipc$dispatch("236115", new Object[]{this});

        }
    }

    @Override
    public final void confirm(String s) {

        IpChange $ipChange = JsPromptResultAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236117")) {
            // Sends s back as the prompt's answer, while confirm() with no argument passes no
            // text.
            this.delegate.confirm(s);
        } else {

            $ipChange.ipc$dispatch("236117", new Object[]{this, s});

        }
    }
}
