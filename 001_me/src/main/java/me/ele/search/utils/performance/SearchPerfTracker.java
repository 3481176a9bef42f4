/*
 * Tracks the search page under the prefix search_found, keeping the cold-start flag in a static
 * field shared by all instances.
 */
package me.ele.search.utils.performance;

public class SearchPerfTracker extends BasePerfTracker {

    // 是否为冷启动
    public static boolean coldStart = true;

    @Override
    public boolean isColdStart() {
        return coldStart;
    }

    @Override
    public void setColdStart(boolean coldStart) {
        SearchPerfTracker.coldStart = coldStart;
    }

    @Override
    public String getPageName() {
        return "search_found";
    }
}
