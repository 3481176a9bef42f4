/*
 * Gives each PageLifecycleCallback method a body that does nothing, so a subclass can stand in for
 * that callback while overriding only the hooks it uses. Void hooks are empty, the boolean hooks
 * hideLoading, onPullToRefresh and showLoading return false, and onCheckSubRequest and the four
 * provide methods return null. The class holds no fields, so its defaults never depend on call
 * order.
 */
package me.ele.android.lmagex.lifecycle2;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.RefreshItem;

/**
 * Page lifecycle callback adapter to hide empty callback methods.
 *
 */
public abstract class PageLifecycleAdapter implements PageLifecycleCallback {
    @Override
    public boolean hideLoading(PageContext2 pageContext) {
        return false;
    }

    @Override
    public void onAssemblePageData(PageModel2 result) {

    }

    /**
     * The default sub-request check yields null for any refresh item, including a null one, since
     * the argument is never read.
     */
    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        return null;
    }

    @Override
    public void onContainerDestroy() {

    }

    @Override
    public void onContainerHidden() {

    }

    @Override
    public void onContainerShow() {

    }

    @Override
    public void onCreateChildContext(PageContext2 pageContext) {

    }

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {

    }

    @Override
    public void onDestroyChildContext(PageContext2 pageContext) {

    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {

    }

    @Override
    public void onFirstLayoutComplete() {

    }

    @Override
    public void onLayoutComplete() {

    }

    /**
     * Full-page and partial variants of load, assemble, layout and render are separate hooks;
     * overriding one does not cover its partial counterpart.
     */
    @Override
    public void onLoadPageData(PageStateModel task) {
    }

    @Override
    public void onPageError(Throwable t) {

    }

    @Override
    public void onPageRenderSuccess(PageStateModel loadTask) {

    }

    @Override
    public void onPartialAssemblePageData(PageModel2 result) {
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageContext) {

    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageContext1) {

    }


    /**
     * Two onPartialLoadError overloads exist and Java picks one by argument types, so a subclass
     * must override the exact signature the caller uses.
     */
    @Override
    public void onPartialLoadError(PageStateModel loadTask) {

    }

    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem item, PageStateModel loadTask) {

    }

    @Override
    public void onPartialLoadPageData(PageStateModel task) {

    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 result) {

    }

    @Override
    public void onPartialRequestDidFinish(MagexResponse response) {

    }

    /**
     * The params map is neither read nor changed here; a subclass that adds request parameters
     * must do so in its override.
     */
    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isRefresh) {

    }

    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {
        return false;
    }

    @Override
    public void onRequestResponse(MagexResponse response) {

    }

    @Override
    public void onTrack(String type, CardModel card, Map<String, Object> param) {

    }

    /**
     * Each provide method from here down returns null, so a subclass supplies a refresh manager,
     * error, load-more or loading view only by overriding that method.
     */
    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext) {

        return null;
    }

    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup parent, Throwable t) {

        return null;
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageContext, ViewGroup parent) {
        return null;
    }

    @Override
    public View provideLoadingView(PageContext2 pageContext, ViewGroup parent) {

        return null;
    }

    @Override
    public boolean showLoading(PageContext2 pageContext, String text) {
        return false;
    }
}
