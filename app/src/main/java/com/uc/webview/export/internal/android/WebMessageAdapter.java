/*
 * Presents an export-side WebMessage as a platform WebMessage, for API level 23 and up as marked.
 */
package com.uc.webview.export.internal.android;

import android.annotation.TargetApi;
import android.webkit.WebMessage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @see android.webkit.WebMessage
 */
@TargetApi(23)
public final class WebMessageAdapter extends WebMessage {
    private static transient IpChange $ipChange;
    private com.uc.webview.export.WebMessage message;

    public WebMessageAdapter(com.uc.webview.export.WebMessage message) {
        // The data is copied into the platform superclass when the adapter is built, but getData
        // below reads the wrapped message on every call, so the two can differ if the wrapped
        // message's data changes.
        super(message.getData());
        this.message = message;
    }

    @Override
    public final String getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158225")) {
            return (String) change.ipc$dispatch("158225", new Object[]{this});
        }
        return message.getData();
    }
}
