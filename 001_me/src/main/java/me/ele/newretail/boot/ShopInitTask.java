/*
 * Wraps the shop bridge setup, XslInitializer.init with the application from
 * BaseApplication.get(), in a Runnable and hands it to Coordinator.execute instead of calling it
 * directly. RetailInitHelper runs this task last.
 */
package me.ele.newretail.boot;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import me.ele.base.BaseApplication;
import me.ele.newretail.shop.bridge.XslInitializer;

public class ShopInitTask implements InitTask {

    private static transient IpChange $ipChange;

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13270")) {
            ipChange.ipc$dispatch("13270", new Object[]{this});
            return;
        }
        // Exceptions that escape Coordinator.execute are printed and not rethrown, so a failure
        // here does not propagate out of RetailInitHelper's loop.
        try {
            Coordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13279")) {
                        ipChange.ipc$dispatch("13279", new Object[]{this});
                        return;
                    }
                    // The application instance, not an Activity, is what the initializer receives.
                    XslInitializer.init(BaseApplication.get());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
