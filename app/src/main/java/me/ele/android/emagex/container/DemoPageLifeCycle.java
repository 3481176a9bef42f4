package me.ele.android.emagex.container;

import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.lifecycle2.PageLifecycleAdapter;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.utils.LMagexLogger;

/**
 * Page lifecycle that only logs each callback together with the scene name and page id.
 */
public class DemoPageLifeCycle extends PageLifecycleAdapter {

    private static final String TAG = "DemoLMagexLifeCycle";

    private PageContext2 pageContext;

    private String sceneName;

    private String pageId;

    /**
     * Scene name and page id are read once here, so every later log line carries these values even
     * if the context changes. A null pageContext throws at this point.
     */
    public DemoPageLifeCycle(PageContext2 pageContext) {
        this.pageContext = pageContext;
        this.sceneName = pageContext.getPageName();
        this.pageId = pageContext.getPageId2();
    }

    @Override
    public void onContainerHidden() {
        logLifecycle("onContainerHidden");
    }

    @Override
    public void onContainerShow() {
        logLifecycle("onContainerShow");
    }

    @Override
    public void onContainerDestroy() {
        logLifecycle("onContainerDestroy");
    }

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        logLifecycle("onCreatePageContext");
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        logLifecycle("onDestroyPageContext");
    }

    @Override
    public void onCreateChildContext(PageContext2 pageContext) {
        logLifecycle("onCreateChildContext");
    }

    @Override
    public void onDestroyChildContext(PageContext2 pageContext) {
        logLifecycle("onDestroyChildContext");
    }

    /**
     * Only logs. The result is always false.
     */
    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {
        logLifecycle("onPullToRefresh");
        return false;
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean pullRefresh) {
        logLifecycle("onPrepareRequest");
    }

    @Override
    public void onPartialRequestDidFinish(MagexResponse response) {
        logLifecycle("onPartialRequestDidFinish");
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
        // The begin and end must stay paired on this thread. Adding a return or a throwing call
        // between them would leave the trace section open.
        Trace.beginSection("Lifecycle#onAssemblePageData");
        logLifecycle("onAssemblePageData");
        Trace.endSection();
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel) {
        // Same pairing rule as onAssemblePageData.
        Trace.beginSection("Lifecycle#onPartialAssemblePageData");
        logLifecycle("onPartialAssemblePageData");
        Trace.endSection();
    }

    @Override
    public void onPartialLoadPageData(PageStateModel loadTask) {
        logLifecycle("onPartialLoadPageData");
    }

    @Override
    public void onPartialLoadError(PageStateModel loadTask) {
        logLifecycle("onPartialLoadError");
    }

    @Override
    public void onLoadPageData(PageStateModel loadTask) {
        logLifecycle("onLoadPageData");
    }

    @Override
    public void onPageRenderSuccess(PageStateModel loadTask) {
        logLifecycle("onPageRenderSuccess");
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageModel) {
        logLifecycle("onPartialRenderSuccess");
    }

    @Override
    public void onPageError(Throwable t) {
        logLifecycle("onPageError");
    }

    @Override
    public void onLayoutComplete() {
        logLifecycle("onLayoutComplete");

    }

    @Override
    public void onFirstLayoutComplete() {
        logLifecycle("onFirstLayoutComplete");
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageContext) {
        logLifecycle("onPartialLayoutComplete");
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageContext) {
        logLifecycle("onPartialFirstLayoutComplete");
    }

    @Override
    public void onTrack(String eventName, CardModel card, Map<String, Object> map) {
        logLifecycle("onTrack");
    }

    @Override
    public void onRequestResponse(MagexResponse response) {
        logLifecycle("onRequestResponse");
    }

    /**
     * Only logs. Every provide* method here returns null, so this class never supplies its own
     * refresh manager or views.
     */
    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext) {
        logLifecycle("provideCustomRefreshManager");
        return null;
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageContext, ViewGroup viewGroup) {
        logLifecycle("provideLoadMoreView");
        return null;
    }

    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup root, Throwable t) {
        logLifecycle("provideErrorView");
        return null;
    }

    @Override
    public View provideLoadingView(PageContext2 pageContext, ViewGroup root) {
        logLifecycle("provideLoadingView");
        return null;
    }

    /**
     * Only logs. Both loading hooks always return false.
     */
    @Override
    public boolean showLoading(PageContext2 pageContext, String message) {
        logLifecycle("showLoading");
        return false;
    }

    @Override
    public boolean hideLoading(PageContext2 pageContext) {
        logLifecycle("hideLoading");
        return false;
    }

    /**
     * Example output: "onContainerShow sceneName:home  pageId:42". Null fields print as "null".
     * There are two spaces before pageId.
     */
    private void logLifecycle(String function) {
        LMagexLogger.debug(TAG, String.format("%s sceneName:%s  pageId:%s", function, sceneName, pageId));
    }

    private void logError(String function, Throwable t) {
        LMagexLogger.errorWithThrowable(TAG, function, t);
    }

    /**
     * This is the only override that does not log. It always returns null.
     */
    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        return null;
    }
}
