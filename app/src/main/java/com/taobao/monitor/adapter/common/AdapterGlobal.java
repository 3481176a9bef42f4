/*
 * Gives adapter code a lazily created singleton whose handler() returns the Handler obtained from
 * Global.instance().handler(). That Handler is captured once, when Holder first creates the
 * instance.
 */
package com.taobao.monitor.adapter.common;

import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.Global;

public class AdapterGlobal {
    private static transient IpChange $ipChange;

    /**
     * The Handler is read only when the singleton is constructed, so later calls return this same
     * object.
     */
    private final Handler handler = Global.instance().handler();

    private AdapterGlobal() {
    }

    public static AdapterGlobal instance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134698")) {
            return (AdapterGlobal) ipChange.ipc$dispatch("134698", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public Handler handler() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "134692") ? (Handler) ipChange.ipc$dispatch("134692", new Object[]{this}) : handler;
    }

    /**
     * Class initialization of Holder creates the instance on the first instance() call, and it
     * happens only once.
     */
    private static class Holder {
        static final AdapterGlobal INSTANCE = new AdapterGlobal();
    }

}
