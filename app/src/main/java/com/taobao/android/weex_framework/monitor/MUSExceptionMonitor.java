/*
 * Lazily created singleton that takes an error message with its Throwable. getInstance uses
 * double-checked locking on the class, and the volatile field makes a fully built instance visible
 * to other threads. The private constructor leaves getInstance as the only way to obtain it.
 */
package com.taobao.android.weex_framework.monitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MUSExceptionMonitor {
  private static transient /* synthetic */ IpChange $ipChange;
    private volatile static MUSExceptionMonitor sInstance;

    private MUSExceptionMonitor() {
    }

    public static MUSExceptionMonitor getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117331")) {
            return (MUSExceptionMonitor) ipChange.ipc$dispatch("117331", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (MUSExceptionMonitor.class) {
                if (sInstance == null) {
                    sInstance = new MUSExceptionMonitor();
                }
            }
        }
        return sInstance;
    }

    public void record(String str, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117342")) {
            ipChange.ipc$dispatch("117342", new Object[]{this, str, th});
            return;
        }
    }
}
