/*
 * Keeps one render id for each prerun-worker app in a shared concurrent map. The map is filled
 * when the app starts and cleared when it is destroyed, and the id is handed both to the worker
 * start parameters and to page-level lookups.
 */
package com.alibaba.triver.prerun;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.resource.api.prerun.AppxPrerunChecker;

import java.util.concurrent.ConcurrentHashMap;

public class PreRunSession {
    /**
     * Keyed by App instance; an entry exists only between onAppCreate and onAppDestroy, and only
     * for apps the checker marks as prerun workers.
     */
    final static ConcurrentHashMap<App, String> _viewIdMap = new ConcurrentHashMap<>();

    static void onAppCreate(App app) {
        if (app == null) {
            return;
        }
        // The containsKey check keeps the first id when start fires twice for the same app, and a
        // render id is taken only for prerun apps.
        if (!_viewIdMap.containsKey(app) && AppxPrerunChecker.isPrerunWorkerApp(app.getAppId(), app.getStartParams())) {
            _viewIdMap.put(app, BaseRenderImpl.getNextRenderId());
        }
    }

    static void onAppDestroy(App app) {
        if (app == null) {
            return;
        }
        if (_viewIdMap.containsKey(app)) {
            _viewIdMap.remove(app);
        }
    }

    public static String getFirstPageViewId(App app) {
        if (app == null) {
            return null;
        }
        return _viewIdMap.get(app);
    }


    /**
     * Returns the prerun view id only for the app's first page (and, with a tab bar,
     * only while the created tab is the current one); otherwise null.
     */
    public static String getPreRunPageId(Page page) {
        if (page == null || page.getApp() == null) {
            return null;
        }
        if (!_viewIdMap.containsKey(page.getApp())) {
            return null;
        }
        if (!page.getApp().isFirstPage()) {
            return null;
        }
        AppContext appContext = page.getApp().getAppContext();
        if (appContext != null && appContext.getTabBar() != null) {
            // With a tab bar, only the tab that was created gets the id; for example, create index
            // 0 with current index 2 returns null, so another tab's page does not reuse the prerun
            // id.
            if (appContext.getTabBar().getCreateIndex() == appContext.getTabBar().getCurrentIndex()) {
                return getFirstPageViewId(page.getApp());
            }
            return null;
        } else {
            return getFirstPageViewId(page.getApp());
        }
    }
}
