/*
 * Lets a caller settle an SSL error by passing proceed or cancel on to the platform
 * android.webkit.SslErrorHandler held in mHandler. If AndroidInstantRuntime supports a method's
 * key, ipc$dispatch runs instead and the platform handler is not touched.
 */
package com.uc.webview.export;

import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;

@Api
public class SslErrorHandler extends Handler {
    private static transient IpChange $ipChange;
    /**
     * Starts as null, so it must be assigned before proceed or cancel reaches the platform call.
     */
    public android.webkit.SslErrorHandler mHandler = null;

    static {
        ReportUtil.addClassCallTime(1718159676);
    }

    public void proceed() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151868")) {
            ((IpChange)this.$ipChange).ipc$dispatch("151868", new Object[]{this});
            return;
        }
        this.mHandler.proceed();
    }

    public void cancel() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151854")) {
            ((IpChange)this.$ipChange).ipc$dispatch("151854", new Object[]{this});
            return;
        }
        this.mHandler.cancel();
    }
}
