/*
 * Lets an externally supplied ApmCollector take part in the chain. Preparation takes the collector
 * registered in CollectorHolder, and both the action and the executor choice are delegated to it.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;

import com.taobao.monitor.terminator.ApmCollector;
import com.taobao.monitor.terminator.CollectorHolder;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 实现扩展性  用户可以自己开发采集器，并且支持异步
 */
public class ExtendCollector extends AbsCollectorChain {
    private final static String TAG = "ExtendCollector";
    private ApmCollector collector;

    public ExtendCollector() {
        super("ExtendCollector");
    }

    @Override
    protected void onPrepare(Activity activity) {
        collector = CollectorHolder.getExtendCollector();
        if (collector != null) {
            collector.onPrepare(activity);
        }
        // Clearing the holder makes a registration apply to one preparation only, and later runs
        // see null until another collector is set.
        CollectorHolder.setExtendCollector(null);
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        if (collector != null) {
            return collector.onAction(activity);
        }
        return null;
    }

    @Override
    protected Executor threadOn() {
        // With no collector, the link runs inline and returns a null map.
        if (collector != null) {
            return collector.threadOn();
        }
        return null;
    }

}
