/*
 * Base class that lets a task poll a shared CancelFlag; several tasks may hold the same flag and
 * all stop when it is cancelled.
 */
package com.taobao.android.weex_framework.pool.thread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ICancellable {
  private static transient /* synthetic */ IpChange $ipChange;
    protected CancelFlag flag;

    /**
     * Package-private, so only classes in this package attach the flag, and it can be replaced at
     * any time.
     */
    void setFlag(CancelFlag flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117894")) {
            ipChange.ipc$dispatch("117894", new Object[]{this, flag});
            return;
        }
        this.flag = flag;
    }

    protected boolean isCancelled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117881")) {
            return ((Boolean) ipChange.ipc$dispatch("117881", new Object[]{this})).booleanValue();
        } else if (flag != null && flag.isCancelled()) {
            return true;
        } else {
            return false;
        }
    }
}
