/*
 * Runnable that captures a Context at construction and, when run, passes it to a static SDKFactory
 * helper, so context setup can be queued and done later on whichever thread runs it.
 */
package com.uc.webview.export.internal;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ContextInitTask implements Runnable {
    private static transient IpChange $ipChange;
    /**
     * Final, so the helper always receives the context given at construction.
     */
    final Context context;

    static {
        ReportUtil.addClassCallTime(710865858);
        ReportUtil.addClassCallTime(-1390502639);
    }

    ContextInitTask(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152132")) {
            change.ipc$dispatch("152132", new Object[]{this});
            return;
        }
        SDKFactory.access$6400(this.context);
    }
}
