package me.ele.paganini.core.collect.c.a;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

/**
 * This holds a strong reference to the collector, which stays reachable at least as long as this
 * Runnable does.
 */
class AppListCollector$1 implements Runnable {
    final AppListCollector collector;

    static {
        ReportUtil.addClassCallTime(-1205664408);
        ReportUtil.addClassCallTime(-1390502639);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", AppListCollector$1.class);
    }

    AppListCollector$1(AppListCollector collector) {
        this.collector = collector;
    }

    @Override
    public native void run();
}
