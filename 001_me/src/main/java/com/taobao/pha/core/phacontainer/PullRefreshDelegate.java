/*
 * Decides whether pull-to-refresh applies to the page held by a fragment, and passes refresh
 * commands from callers to that fragment's refresh layout. The soft and old (hard) modes are read
 * from the fragment's PageModel on every call, so nothing is cached here. Page types in a fixed
 * blocklist get neither mode. Each public command first checks that the fragment supplies a layout
 * and that soft refresh is enabled, and returns false without touching the layout otherwise.
 */
package com.taobao.pha.core.phacontainer;

import androidx.annotation.NonNull;

import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.ui.view.IPageView;

import java.util.HashSet;
import java.util.Set;

public class PullRefreshDelegate {
    IPageFragment mPullRefreshFragment;
    /**
     * Page types for which both refresh modes are off, whatever the model's flags say.
     */
    private static final Set<String> sUnSupportPullRefreshPageTypes = new HashSet<String>();
    static {
        sUnSupportPullRefreshPageTypes.add("live_video");
        sUnSupportPullRefreshPageTypes.add("short_video");
    }

    PullRefreshDelegate(@NonNull IPageFragment pullRefreshFragment) {
        this.mPullRefreshFragment = pullRefreshFragment;
    }

    private static boolean shouldEnablePullRefresh(@NonNull PageModel pageModel) {

        return !sUnSupportPullRefreshPageTypes.contains(pageModel._type);
    }

    boolean enableSoftRefresh() {
        PageModel pageModel = getPageModel();
        if (null != pageModel) {
            return shouldEnablePullRefresh(pageModel) && pageModel.isEnableSoftPullRefresh();
        } else {
            return false;
        }
    }

    boolean enableRefreshOld() {
        PageModel pageModel = getPageModel();
        if (null != pageModel) {
            return shouldEnablePullRefresh(pageModel) && pageModel.isEnableHardPullRefresh();
        } else {
            return false;
        }
    }

    /**
     * Reports the old style only when hard refresh is on and soft is off. With no page model it
     * returns true, unlike the enable checks, which return false. The blocklist is not consulted
     * here.
     */
    boolean isRefreshOld() {
        PageModel pageModel = getPageModel();
        if (null != pageModel) {
            return !pageModel.isEnableSoftPullRefresh() && pageModel.isEnableHardPullRefresh();
        } else {
            return true;
        }
    }

    boolean enablePullRefresh() {
        return enableSoftRefresh() || enableRefreshOld();
    }

    private PageModel getPageModel() {
        return mPullRefreshFragment.getPageModel();
    }

    private IPullRefreshLayout getPullRefreshLayout() {
        // A fragment that does not implement IPullRefreshHandler has no layout, so every public
        // command returns false for it.
        if (mPullRefreshFragment instanceof IPullRefreshHandler) {
            return ((IPullRefreshHandler)mPullRefreshFragment).getPullRefreshLayout();
        } else {
            return null;
        }
    }

    private IPageView getPageView() {
        return mPullRefreshFragment.getPageView();
    }

    public boolean setColorScheme(String colorScheme) {
        IPullRefreshLayout pullRefreshLayout = getPullRefreshLayout();
        if(!checkRefreshApiAvailable(pullRefreshLayout)) {
            return false;
        }

        // Any other value, including null, falls back to NORMAL; equals is called on the literal
        // so a null argument does not throw.
        if ("light".equals(colorScheme)) {
            pullRefreshLayout.setColorScheme(IPullRefreshLayout.ColorScheme.LIGHT);
        } else if ("dark".equals(colorScheme)) {
            pullRefreshLayout.setColorScheme(IPullRefreshLayout.ColorScheme.DARK);
        } else {
            pullRefreshLayout.setColorScheme(IPullRefreshLayout.ColorScheme.NORMAL);
        }
        return true;
    }

    public boolean setBackgroundColor(int colorInt) {
        IPullRefreshLayout pullRefreshLayout = getPullRefreshLayout();
        if(!checkRefreshApiAvailable(pullRefreshLayout)) {
            return false;
        }
        pullRefreshLayout.setBackgroundColor(colorInt);
        return true;
    }

    public boolean startPullRefresh() {
        IPullRefreshLayout pullRefreshLayout = getPullRefreshLayout();
        if(!checkRefreshApiAvailable(pullRefreshLayout)) {
            return false;
        }
        pullRefreshLayout.setAutoRefreshing(true);
        return true;
    }

    public boolean stopPullRefresh() {
        IPullRefreshLayout pullRefreshLayout = getPullRefreshLayout();
        if(!checkRefreshApiAvailable(pullRefreshLayout)) {
            return false;
        }
        pullRefreshLayout.setRefreshing(false);
        return true;
    }

    private boolean checkRefreshApiAvailable(IPullRefreshLayout pullRefreshLayout) {
        // Only soft refresh qualifies, so a page with just hard refresh enabled gets false from
        // every command. A short_video page also fails here even when its soft flag is on.
        return null != pullRefreshLayout && enableSoftRefresh();
    }
}
