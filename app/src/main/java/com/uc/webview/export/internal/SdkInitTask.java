/*
 * Runnable that keeps the Context given at construction and, when run, passes it to
 * SDKFactory.access$6800, unless the static $ipChange hook supports key 158221 and takes the call
 * instead.
 */
package com.uc.webview.export.internal;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class SdkInitTask implements Runnable {
    private static transient IpChange $ipChange;
    final Context context;

    SdkInitTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158221")) {
            change.ipc$dispatch("158221", new Object[]{this});
            return;
        }
        SDKFactory.access$6800(this.context);
    }
}
