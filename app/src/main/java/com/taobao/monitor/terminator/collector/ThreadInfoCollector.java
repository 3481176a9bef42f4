/*
 * Dumps all threads as a string through ThreadHelper on the shared Global executor. Unlike the
 * other links, it stays off unless the switcher turns it on.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ThreadInfoCollector extends AbsCollectorChain {
    private final static String TAG = "ThreadInfoCollector";

    public ThreadInfoCollector() {
        super("ThreadInfoCollector");
    }

    @Override
    protected void onPrepare(Activity activity) {
        // Adds nothing beyond the base class, whose onPrepare is empty.
        super.onPrepare(activity);
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("ThreadInfoCollector", ThreadHelper.getThreads2String());
        return map;
    }

    @Override
    protected Executor threadOn() {
        return Global.instance().executor();
    }

    @Override
    protected boolean condition() {
        // Defaults to false, so the link is skipped in both preparation and collection unless the
        // "ThreadInfoCollector" switcher value is true.
        return Switcher.value("ThreadInfoCollector", false);
    }

}
