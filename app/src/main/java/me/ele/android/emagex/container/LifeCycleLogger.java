/*
 * Page callback that writes one info log line for each page lifecycle, request, layout and
 * view-provider event, tagged with the scene name and page id. Both values are read from the page
 * context once, in the constructor, so every line carries them even when a callback receives a
 * different context, such as a child context. Each override only logs and returns false or null;
 * onCheckSubRequest returns null without logging. The two assemble-data events also write and
 * flush a TraceUtil2 entry.
 */
package me.ele.android.emagex.container;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class LifeCycleLogger extends BasePageCallback {
    private static final String LIFECYCLE_TAG = "DemoLMagexLifeCycle";
    private PageContext2 pageContext;
    private String sceneName;
    /**
     * Holds the context's source URL, which is printed as the page id in every log line.
     */
    private String pageId;

    /**
     * Captures bizName and sourceUrl at construction; later changes to the context do not show up
     * in the logs.
     */
    public LifeCycleLogger(PageContext2 pageContext) {
        this.pageContext = pageContext;
        this.sceneName = pageContext.getBizName();
        this.pageId = pageContext.getSourceUrl();
    }

    @Override
    public void onContainerHidden() {
        logEvent("onContainerHidden");
    }

    @Override
    public void onContainerShow() {
        logEvent("onContainerShow");
    }

    @Override
    public void onContainerDestroy() {
        logEvent("onContainerDestroy");
    }

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        logEvent("onCreatePageContext");
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        logEvent("onDestroyPageContext");
    }

    @Override
    public void onCreateChildContext(PageContext2 pageContext) {
        // The child context argument is ignored; the line is logged with this logger's own scene
        // name and page id.
        logEvent("onCreateChildContext");
    }

    @Override
    public void onDestroyChildContext(PageContext2 pageContext) {
        logEvent("onDestroyChildContext");
    }


    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {
        logEvent("onPullToRefresh");
        // Logs and returns false; it starts no refresh of its own.
        return false;
    }

    @Override
    public String onCheckSubRequest(RefreshItem item) {
        // The only override that does not log; it returns null for every refresh item.
        return null;
    }


    @Override
    public void onPrepareRequest(Map<String, Object> requestData, boolean isPartialRefresh) {
        logEvent("onPrepareRequest");
    }

    @Override
    public void onPartialRequestDidFinish(ApiResponse response) {

        logEvent("onPartialRequestDidFinish");

    }


    @Override
    public void onAssemblePageData(PageModel2 pageModel2) {
        // The trace entry is written before the log line and flushed right after, so it is emitted
        // once per assemble event.
        TraceUtil2.log("Lifecycle#onAssemblePageData");
        logEvent("onAssemblePageData");
        TraceUtil2.flush();
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel2) {
        TraceUtil2.log("Lifecycle#onPartialAssemblePageData");
        logEvent("onPartialAssemblePageData");
        TraceUtil2.flush();
    }

    @Override
    public void onPartialLoadPageData(PageStateModel pageStateModel) {
        logEvent("onPartialLoadPageData");
    }


    @Override
    public void onPartialLoadError(PageStateModel pageStateModel) {
        logEvent("onPartialLoadError");
    }

    @Override
    public void onLoadPageData(PageStateModel pageStateModel) {
        logEvent("onLoadPageData");
    }

    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
        logEvent("onPageRenderSuccess");
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageModel) {
        logEvent("onPartialRenderSuccess");
    }

    @Override
    public void onPageError(Throwable e) {
        logEvent("onPageError");
    }

    @Override
    public void onLayoutComplete() {
        logEvent("onLayoutComplete");
    }

    @Override
    public void onFirstLayoutComplete() {
        logEvent("onFirstLayoutComplete");
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageContext) {
        logEvent("onPartialLayoutComplete");
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageContext) {
        logEvent("onPartialFirstLayoutComplete");
    }


    @Override
    public void onTrack(String eventType, CardModel cardModel, Map<String, Object> params) {
        logEvent("onTrack");
    }

    @Override
    public void onRequestResponse(ApiResponse apiResponse) {
        logEvent("onRequestResponse");
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext) {
        logEvent("provideCustomRefreshManager");
        // Returns null, so this callback supplies no custom refresh manager; the three view
        // providers below also return null.
        return null;
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageContext, ViewGroup parent) {
        logEvent("provideLoadMoreView");
        return null;
    }

    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup parent, Throwable e) {
        logEvent("provideErrorView");
        return null;
    }

    @Override
    public View provideLoadingView(PageContext2 pageContext, ViewGroup parent) {
        logEvent("provideLoadingView");
        return null;
    }

    @Override
    public boolean showLoading(PageContext2 pageContext, String msg) {
        // Logs and returns false for both showLoading and hideLoading, drawing no loading UI of
        // its own.
        logEvent("showLoading");
        return false;
    }

    @Override
    public boolean hideLoading(PageContext2 pageContext) {
        logEvent("hideLoading");
        return false;
    }

    private void logEvent(String eventName) {
        MagexLogger.logInfo(LIFECYCLE_TAG, String.format("%s sceneName:%s  pageId:%s",
                eventName, sceneName, pageId));
    }

    private void logError(String info, Throwable e) {
        MagexLogger.logDebugThrowable(LIFECYCLE_TAG, info, e);
    }

}
