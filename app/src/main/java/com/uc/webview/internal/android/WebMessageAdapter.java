/*
 * Presents an exported WebMessage as a platform android.webkit.WebMessage, available from API 23.
 */
package com.uc.webview.internal.android;

import android.annotation.TargetApi;
import android.webkit.WebMessage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@TargetApi(23)
public final class WebMessageAdapter extends WebMessage {
    private static transient IpChange $ipChange;

    private com.uc.webview.export.WebMessage message;

    public WebMessageAdapter(com.uc.webview.export.WebMessage message2) {
        // The superclass receives the data once here, but getData reads the wrapped message on
        // every call; a null message2 throws at this line.
        super(message2.getData());
        this.message = message2;
    }

    @Override
    public final String getData() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "236021")) {
            return (String) $ipChange2.ipc$dispatch("236021", new Object[]{this});
        }
        return this.message.getData();
    }
}
