/*
 * Logs that a whitelisted page went idle: run takes the "<sceneId>|<name>" value, splits it on the
 * escaped pipe, and writes the name with the current time in milliseconds to the error log under
 * the manager's tag.
 */
package com.taobao.android.hresource;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;

public class IdlePageLogger implements PageRunnable {

    private static transient IpChange $ipChange;

    final HResourceManager manager;

    IdlePageLogger(HResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run(String activity) {
        if (AndroidInstantRuntime.support($ipChange, "153426")) {
            $ipChange.ipc$dispatch("153426", new Object[]{this, activity});
            return;
        }

        // For "18|首页", pair[1] is the page name; a value without a pipe would make pair[1] throw.
        String[] pair = activity.split(HResourceEnv.SPLIT_PATTERN);
        String name = pair[1];
        LogUtil2.e(HResourceManager.TAG, "activity '" + name + "' idle at: " + System.currentTimeMillis());
    }
}
