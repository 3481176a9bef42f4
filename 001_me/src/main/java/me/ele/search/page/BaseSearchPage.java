/*
 * Ties a search page to the monitoring library's page lifecycle and feeds its timings into
 * first-screen reporting. createPage2 builds an IPage from a view, fires onPageCreate and
 * registers two callbacks in the global ElemeCallbacks lists. The notify methods forward appear
 * and disappear events, and destroyPage removes the callbacks and fires onPageDestroy. Every
 * forwarding method returns early while page is null, so nothing reaches the monitor before
 * createPage2 succeeds or after destroyPage clears page. Only a page created under the name
 * PAGE_NAME reports first-screen times to SearchFirstScreenMonitor.
 */
package me.ele.search.page;

import android.app.Activity;
import android.view.View;

import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.PageFactoryProxy;

import java.util.HashMap;
import java.util.Map;

import me.ele.apm.callback.ElemeCallbacks;
import me.ele.base.log.LogUtil2;
import me.ele.search.SearchViewProvider;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.xsearch.SearchPageController;

public abstract class BaseSearchPage {

    public static final String PAGE_NAME = "XSearchLayout";
    private static final String TAG = "BaseSearchPage";

    protected final Activity activity;
    protected final SearchViewProvider searchViewProvider;
    protected final SearchPageController searchContext;
    protected IPage page;
    private String pageName;
    private ElemeCallbacks.PageProcessCallback processCallback;
    private ElemeCallbacks.PageInteractiveCallback interactiveCallback;

    public BaseSearchPage(Activity context, SearchPageController searchContext) {
        this.activity = context;
        this.searchContext = searchContext;
        this.searchViewProvider = searchContext.getSearchViewProvider();
    }

    public String getQueryText() {
        return searchViewProvider.getQueryText(false);
    }

    /**
     * Any exception in this sequence is caught and printed, so page may be set while one or both
     * callbacks stay unregistered. Callers run destroyPage first, because reassigning
     * processCallback and interactiveCallback would otherwise lose the only references needed to
     * remove the old ones.
     */
    protected void createPage2(View pageContext, String pageName) {
        try {
            LogUtil2.d(TAG, "createPage: " + pageName);
            this.pageName = pageName;
            this.page = PageFactoryProxy.getInstance().createPage(pageContext, true);
            Map<String, Object> args = new HashMap<>();
            args.put("pageContext", pageContext);
            page.getPageLifecycleCallback().onPageCreate(pageName, "", args);
            processCallback = new ElemeCallbacks.PageProcessCallback() {
                @Override
                public void onPageVisible(Page page, long endTime) {
                }

                @Override
                public void onPageInteractive(Page page, long endTime) {
                    // The process callback list is global and fires for every monitored page, so
                    // this identity check keeps only events for this instance's page.
                    if (BaseSearchPage.this.page == page) {
                        LogUtil2.d(TAG, "onPageInteractive " + pageName + " : " + endTime);
                        // pageName here is the createPage2 argument captured by the anonymous
                        // class, not the field, so the check uses the name given at creation.
                        if (PAGE_NAME.equals(pageName)) {
                            SearchFirstScreenMonitor.pureApmTime = endTime;
                            SearchFirstScreenMonitor.reportFirstScreen(BaseSearchPage.this.activity);
                        }
                    }
                }
            };
            interactiveCallback = (callbackPageName, endTime) -> reportInteractiveTime(pageName, callbackPageName, endTime);
            ElemeCallbacks.addPageProcessCallback(processCallback);
            ElemeCallbacks.addPageInteractiveCallback(interactiveCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void reportInteractiveTime(String pageName, String pageName2, long endTime) {
        // A render end is marked only when the callback carries no page name and this page was
        // created as PAGE_NAME; for example "XSearchLayout" with a null callback name marks
        // endTime, while any non-null callback name does nothing.
        if (pageName2 == null && PAGE_NAME.equals(pageName)) {
            SearchFirstScreenMonitor.markRenderEnd(endTime);
        }
    }

    public void notifyPageAppear() {
        if (page == null) {
            return;
        }
        // Appear is forwarded only while the controller reports this page as current; disappear
        // below has no such check.
        if (searchContext.getCurrentPage() != this) {
            return;
        }
        try {
            LogUtil2.d(TAG, "onPageAppear: " + pageName);
            page.getPageLifecycleCallback().onPageAppear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyPageDisappear(boolean isPop) {
        if (page == null) {
            return;
        }
        try {
            LogUtil2.d(TAG, "onPageDisappear: " + pageName);
            page.getPageLifecycleCallback().onPageDisappear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyPage() {
        if (page == null) {
            return;
        }
        try {
            // Both callbacks are checked for null because createPage2 may have thrown before
            // assigning them.
            if (interactiveCallback != null) {
                ElemeCallbacks.removePageInteractiveCallback(interactiveCallback);
            }
            if (processCallback != null) {
                ElemeCallbacks.removePageProcessCallback(processCallback);
            }
            LogUtil2.d(TAG, "onPageDestroy: " + pageName);
            page.getPageLifecycleCallback().onPageDestroy();
            // Clearing page makes later notify and destroy calls return early, so a second
            // destroyPage does nothing.
            page = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
