/*
 * Implements the task interface with an execute that hands off to a runtime-supplied replacement
 * when one exists and otherwise does nothing.
 */
package me.ele.homepage.task.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.task.HomeTask;

public class InitElemeTask implements HomeTask {
    private static transient IpChange $ipChange;
    private final static String TAG = "InitElemeTask";

    @Override
    public void execute(PageContext2 lmageXPage, PageEntity entity, boolean isCache) {
        IpChange ipChange = $ipChange;
        // If the runtime supports id 43611, every argument, with isCache boxed, is passed to the
        // dispatch and the method returns.
        if (AndroidInstantRuntime.support(ipChange, "43611")) {
            ipChange.ipc$dispatch("43611", new Object[]{this, lmageXPage, entity, Boolean.valueOf(isCache)});
            return;
        }
    }
}
