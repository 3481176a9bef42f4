/*
 * Registers itself with the timeline refresh manager singleton when a page event arrives, and
 * refreshes the home page fragment when that manager calls back. The page context is held only
 * weakly, so handle must run before onRefresh, and a collected context or a missing fragment makes
 * the refresh do nothing.
 */
package me.ele.homepage.task;

import java.lang.ref.WeakReference;

import me.ele.android.lmagex.PageContext2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.scenev2.TimelineRefreshManager;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.state.handler.EventHandler;

public class TimelineRefreshTask implements EventHandler, TimelineRefreshManager.RefreshCallback {
    private static final String TAG = "TimelineRefreshTask";
    private WeakReference<PageContext2> fragmentRef;

    @Override
    public void handle(PageContext2 pageContext, PageEntity pageEntity, boolean cache) {
        // Each handle call replaces the stored context, so a callback always targets the most
        // recently handled page.
        fragmentRef = new WeakReference<>(pageContext);

        TimelineRefreshManager.getInstance().register4(pageEntity, this);
    }

    @Override
    public void onRefresh() {
        // The fragment is looked up again on every callback rather than being cached.
        HomePageFragment homePageFragmentV2 = HomePageMagexHelper.getHomePageFragment(fragmentRef.get());
        if (null != homePageFragmentV2) {
            homePageFragmentV2.onRefresh2(TAG, "refreshHomePage", "homesceneRefresh");
        }
    }
}
