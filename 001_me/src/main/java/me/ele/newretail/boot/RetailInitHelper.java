/*
 * Runs the retail start-up tasks. getRetailData builds a fresh task list and runs each task in
 * list order on the calling thread, holding the class lock so that two callers cannot interleave.
 * The order is JS plugins, then common listeners, then shop setup.
 */
package me.ele.newretail.boot;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 新零售初始化帮助类
 */
public class RetailInitHelper {

    private static transient IpChange $ipChange;
    /**
     * Rebuilt on every getRetailData call, so repeated calls register everything again; it is only
     * written and read under the class lock.
     */
    private static List<InitTask> tasks;

    public static void getRetailData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13278")) {
            ipChange.ipc$dispatch("13278", new Object[0]);
            return;
        }
        // The lock covers both building and running, so a concurrent call cannot replace the list
        // while it is being iterated.
        synchronized (RetailInitHelper.class) {
            initTasks();
            for (InitTask task : tasks) {
                task.run();
            }
        }
    }

    private static void initTasks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13283")) {
            ipChange.ipc$dispatch("13283", new Object[0]);
            return;
        }
        tasks = new ArrayList<>();
        tasks.add(new JsPluginInitTask());
        tasks.add(new CommonInitTask());
        tasks.add(new ShopInitTask());
    }

}
