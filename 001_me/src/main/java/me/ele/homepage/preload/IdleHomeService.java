/*
 * Schedules a purge of tracked shop records on the preload handler, unless two config flags are
 * both on. checkIdleLoad reads the flags and, when allowed, calls scheduleLoad with a threshold of
 * 1. scheduleLoad posts a delayed Runnable that passes the threshold to
 * ShopRecordTracker.purgeOlderThan.
 */
package me.ele.homepage.preload;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

import me.ele.homepage.rerank.ShopRecordTracker;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageApmConfig2;
import me.ele.homepage.utils.scheduler.HomePageExecutors;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.cart.controller.HomepageBizHolder;

@ModuleRegistration(moduleClass = HomepageBizHolder.class)
@Singleton
public class IdleHomeService implements HomepageBizHolder {

    private static transient IpChange $ipChange;
    static public final String SERVICE_NAME = "IdleHomeService";

    @Override
    public void checkIdleLoad() {
        IpChange $ipChange = IdleHomeService.$ipChange;
        // If a replacement is registered for this key, the call goes to ipc$dispatch with this as
        // the first argument, and the body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "44664")) {
            $ipChange.ipc$dispatch("44664", new Object[]{this});
            return;
        }
        boolean soonPreload = HomePageApmConfig2.getInstance().isSoonPreload();
        boolean isOff = HomePageApmConfig.getInstance().isOfflineInvalidCodeV1();
        // The purge is skipped only when both flags are true; soonPreload true with isOff false
        // still schedules it.
        boolean b = soonPreload && isOff;
        if (!b) {
            scheduleLoad(1);
        }
    }

    public void scheduleLoad(int threshold) {
        IpChange $ipChange = IdleHomeService.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44666")) {
            $ipChange.ipc$dispatch("44666", new Object[]{this, threshold});
            return;
        }
        // The Runnable captures threshold and runs on the preload handler after 5 * 1000 = 5000
        // ms, so this method returns without waiting.
        HomePageExecutors.getPreloadHandler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "44676")) {
                    change.ipc$dispatch("44676", new Object[]{this});
                    return;
                }
                ShopRecordTracker.getInstance().purgeOlderThan(threshold);
            }
        }, 5 * 1000);
    }
}
