/*
 * Counts home data loads and measures each one against HomeDataLoader.getLastLoadTime(). The first
 * call fills firstLoadTime, and every later call overwrites secondLoadTime. When a refresh
 * strategy is given, both times go to LaunchMonitor and to the log.
 */
package me.ele.homepage.utils;

import me.ele.base.launch2.LaunchMonitor;
import me.ele.homepage.log.HomeMonitor;
import me.ele.shopping.loader.HomeDataLoader;
import me.ele.shopping.loader.internal.SpeedStrategyManager;

/**
 * @see me.ele.shopping.loader.HomeDataLoader
 */
public class LoadTimeStat {

    private int loadCount;
    private long firstLoadTime;//第一次拉取到数据的耗时
    private long secondLoadTime;//第二次拉取到数据的耗时

    public void recordLoad(SpeedStrategyManager.RefreshStrategy refreshStrategy) {
        // The count is never reset, so a third or later load replaces secondLoadTime rather than
        // adding a new slot.
        loadCount++;
        if (loadCount == 1) {
            firstLoadTime = System.currentTimeMillis() - HomeDataLoader.getLastLoadTime();
        } else {
            secondLoadTime = System.currentTimeMillis() - HomeDataLoader.getLastLoadTime();
        }
        if (null != refreshStrategy) {
            LaunchMonitor.commitCacheRefresh(refreshStrategy.refreshInterval, refreshStrategy.realtime,
                    loadCount > 1, firstLoadTime, secondLoadTime);
            // The logged duration is second minus first; with times of 300 and 1200 ms it is 900,
            // but after only one load secondLoadTime is still 0, giving -300.
            HomeMonitor.logInfo("HomePageFragment", "stat1 loadtime: " + refreshStrategy.refreshInterval
                    + "   isHitCache: " + refreshStrategy.realtime
                    + "  secondRefresh: " + (loadCount > 1)
                    + "   duration: " + (secondLoadTime - firstLoadTime)
                    + "   mFirstLoadTime: " + firstLoadTime
                    + "   mSecondLoadTime: " + secondLoadTime);
        }
    }

}
