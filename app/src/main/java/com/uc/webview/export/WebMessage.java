/*
 * Holds one message: a string payload plus an optional array of WebMessagePort. Both are fixed at
 * construction, since there are no setters. The getters return the stored references and defer to
 * ipc$dispatch when AndroidInstantRuntime supports their key.
 */
package com.uc.webview.export;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;

@Api
public class WebMessage {
    private static transient IpChange $ipChange;
    private String data;
    private WebMessagePort[] ports;

    static {
        ReportUtil.addClassCallTime(1837229157);
    }

    /**
     * This constructor leaves ports null, so getPorts returns null rather than an empty array.
     */
    public WebMessage(String data) {
        this.data = data;
    }

    public WebMessage(String data, WebMessagePort[] ports) {
        this.data = data;
        this.ports = ports;
    }

    public String getData() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151844")) {
            return (String)((IpChange)this.$ipChange).ipc$dispatch("151844", new Object[]{this});
        }
        return this.data;
    }

    public WebMessagePort[] getPorts() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151858")) {
            return (WebMessagePort[])((IpChange)this.$ipChange).ipc$dispatch("151858", new Object[]{this});
        }
        // This is the same array the constructor received, so changes made to it through either
        // reference are visible through both.
        return this.ports;
    }
}
