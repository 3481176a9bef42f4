/*
 * Lets an export WebMessage be used where a platform android.webkit.WebMessage is needed, at API
 * level 23. The constructor seeds the platform superclass with the message's data at construction
 * time. getData reads the wrapped message on every call rather than returning the copy held by the
 * superclass.
 */
package com.uc.webview.export.internal.android;

import android.annotation.TargetApi;
import android.webkit.WebMessage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@TargetApi(23)
public final class WebMessageWrapper extends WebMessage {
    private static transient IpChange $ipChange;

    private com.uc.webview.export.WebMessage message;

    static {
        ReportUtil.addClassCallTime(-1093013459);
    }

    public WebMessageWrapper(com.uc.webview.export.WebMessage message) {
        // The message must be non-null, because getData is called on it here before the field is
        // assigned.
        super(message.getData());
        this.message = message;
    }

    @Override
    public final String getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152683")) {
            return (String) change.ipc$dispatch("152683", new Object[]{this});
        }
        return message.getData();
    }

}
