/*
 * Connects the mini-app container's lifecycle to prefetching. On exit it wipes the static prefetch
 * caches and then notifies the prefetch manager, and start and resume are passed straight to the
 * manager. On page enter it looks up the page stored for the app; when the URI fragment matches
 * and a page id is present, it reports page creation to the tracker with the cached spm and page
 * id. The initialize and finalize hooks do nothing.
 */
package com.lorrezo.lriver.prefetch;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.lorrezo.lriver.prefetch.cache.CachePage;
import com.lorrezo.lriver.prefetch.cache.PrefetchCache;
import com.lorrezo.lriver.prefetch.inner.PrefetchManager;

/**
 * 应用级别的扩展
 */
public class AppLoadExtension implements AppExitPoint, AppResumePoint, AppStartPoint, PageEnterPoint{
    @Override
    public void onAppExit(App app) {
       // Runs before the manager is told, so no stored response, API version or page entry carries
       // over into the next launch.
       PrefetchCache.clearAllCache();
       PrefetchManager.getInstance().onAppExit(app);
    }

    @Override
    public void onAppResume(App app) {
        PrefetchManager.getInstance().onAppResume(app);
    }


    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onAppStart(App app) {
        PrefetchManager.getInstance().onStartApp(app);
    }


    @Override
    public void onPageEnter(Page page) {
        String pageURI = page.getPageURI();
        App app = page.getApp();
        if(app != null){
            // Matches only on the URI fragment, e.g. "index.html#pages/home" against a cached page
            // "pages/home".
            CachePage pageCache = PrefetchCache.getPageCacheWithUrl(app.getAppId(), pageURI);
            // A cached page without a page id is skipped, so nothing is reported to the tracker.
            if(pageCache != null && !TextUtils.isEmpty(pageCache.pageId)){
                LTracker.onPageCreated(page, pageCache.spm,pageCache.pageId);
            }
        }
    }
}
