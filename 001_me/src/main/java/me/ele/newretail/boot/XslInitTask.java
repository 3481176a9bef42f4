/*
 * Runs SearchAppInitializer.init with the application object as a startup task by wrapping the
 * call in a Runnable passed to Coordinator.execute. Both execute and the posted Runnable first
 * hand off to $ipChange when it claims their dispatch id.
 */
package me.ele.newretail.boot;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import me.ele.base.BaseApplication;
import me.ele.newretail.shop.bridge.SearchAppInitializer;

public class XslInitTask implements RetailTask {
    private static transient IpChange $ipChange;

    @Override // me.ele.newretail.boot.RetailTask
    public void execute() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9442")) {
            ipChange.ipc$dispatch("9442", new Object[]{this});
            return;
        }
        // The catch covers what Coordinator.execute itself throws; it prints the stack trace
        // rather than rethrowing, so startup carries on.
        try {
            Coordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9460")) {
                        ipChange.ipc$dispatch("9460", new Object[]{this});
                    } else {
                        SearchAppInitializer.init(BaseApplication.get());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
