/*
 * Runs shared startup setup: unless the instant-runtime hook takes over the call, it first
 * registers the shared address watcher's listener and then the retail route interceptor's
 * lifecycle handling.
 */
package me.ele.newretail.boot;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.common.AddressWatcher;
import me.ele.newretail.common.RetailRouteInterceptor;

public class CommonInitTask implements InitTask {

    private static transient IpChange $ipChange;

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13267")) {
            ipChange.ipc$dispatch("13267", new Object[]{this});
            return;
        }
        AddressWatcher.getInstance().registerAddressListener();
        RetailRouteInterceptor.registerLifecycle();
    }
}
