/*
 * Connects timeline refresh events to the home page. execute remembers the page weakly and
 * registers this task, with the entity, on the TimelineRefreshManager singleton. A later onRefresh
 * callback looks up the home fragment for the remembered page and asks it to scroll to top and
 * refresh. Holding the page through a WeakReference keeps this long-lived task from keeping a
 * closed page reachable.
 */
package me.ele.homepage.task.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.android.lmagex.PageContext2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexUtils;
import me.ele.homepage.emagex.card.scenev2.TimelineRefreshManager;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.task.HomeTask;

public class TimelineRefreshTask implements HomeTask, TimelineRefreshManager.OnTimelineRefreshListener {
    private static transient IpChange $ipChange;
    private static final String TAG = "TimelineRefreshTask";

    private WeakReference<PageContext2> pageRef;

    @Override
    public void execute(PageContext2 lmageXPage, PageEntity entity, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43601")) {
            ipChange.ipc$dispatch("43601", new Object[]{this, lmageXPage, entity, Boolean.valueOf(isCache)});
            return;
        }
        // Replaced on every execute, so onRefresh acts on the page from the most recent load.
        pageRef = new WeakReference<>(lmageXPage);
        // Runs for cached and fresh data alike, because isCache is never checked here.
        TimelineRefreshManager.getInstance().register(entity, this);
    }

    @Override
    public void onRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43607")) {
            ipChange.ipc$dispatch("43607", new Object[]{this});
            return;
        }
        HomePageFragment homePageFragment = HomePageMagexUtils.getFragment(pageRef.get());
        // If no fragment is found for the page, the refresh request is dropped.
        if (homePageFragment != null) {
            homePageFragment.scrollToTopAndRefreshing(TAG, "refreshHomePage", "homesceneRefresh");
        }
    }
}
