/*
 * Supplies a default for each PageLifecycleListener method shown, so subclasses override only the
 * hooks they need. Void hooks do nothing, boolean hooks return false, and hooks that return a
 * string, view, model or refresh manager return null. The class has no fields, so no default
 * depends on call order or on earlier calls. It is abstract, so it must be subclassed, though it
 * declares no abstract method.
 */
package me.ele.android.lmagex.lifecycle;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.mist.refresh.LoadMoreListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.ApiResponse;

public abstract class PageCallbackAdapter implements PageLifecycleListener {
    @Override
    public void beginLayoutCard(PageContext2 host, CardModel card) {

    }

    @Override
    public void afterLayoutCard(PageContext2 host, CardModel card) {

    }

    @Override
    public boolean checkNeedRequestRecovery(PageContext2 pageHost, Object data, Object extras) {
        // Returns false whatever data and extras hold, and reads neither.
        return false;
    }

    @Override
    public boolean showLoading(PageContext2 pageHost, String loadingUrl) {
        // Ignores the loading URL and shows nothing.
        return false;
    }

    @Override
    public boolean hideLoading(PageContext2 pageHost) {
        // Hides nothing and returns false for any host.
        return false;
    }

    @Override
    public void onAllDelayLoadCardsLoadComplete(PageContext2 pageHost) {

    }

    @Override
    public void onAssemblePageData(PageModel2 model) {

    }

    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        // Returns null for any refresh item, so a caller must cope with a null string unless a
        // subclass supplies one.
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
    public void onCreateChildContext(PageContext2 pageHost) {

    }

    @Override
    public void onCreatePageContext(PageContext2 pageHost) {

    }

    @Override
    public String onDecidePartialRefreshMemoryCacheReadKey(PageContext2 pageHost, RefreshItem refreshItem) {
        // Both partial-refresh cache-key hooks return null; a subclass wanting its own keys should
        // override the read and the write hook together.
        return null;
    }

    @Override
    public String onDecidePartialRefreshMemoryCacheWriteKey(PageContext2 pageHost, RefreshItem refreshItem, PageStateModel pageStateModel) {
        return null;
    }

    @Override
    public void onDestroyChildContext(PageContext2 pageHost) {

    }

    @Override
    public void onDestroyPageContext(PageContext2 pageHost) {

    }

    @Override
    public void onFirstLayoutComplete() {

    }

    @Override
    public boolean onInterceptRefreshPage(PageContext2 pageHost, boolean resetCache, boolean refreshContext) {
        // Returns false whatever resetCache and refreshContext are.
        return false;
    }

    @Override
    public void onLayoutComplete() {

    }

    @Override
    public void onLoadPageData(PageStateModel loadItem) {

    }

    @Override
    public void onPageError(Throwable error) {

    }

    @Override
    public void onPageRenderSuccess(PageStateModel loadItem) {

    }

    @Override
    public void onPartialAssemblePageData(PageModel2 model) {

    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageHost) {

    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageHost) {

    }

    /**
     * This overload and the three-argument one below are separate methods; overriding one does not
     * receive calls made to the other.
     */
    @Override
    public void onPartialLoadError(PageStateModel loadItem) {

    }

    @Override
    public void onPartialLoadError(PageContext2 pageHost, RefreshItem refreshItem, PageStateModel loadItem) {

    }

    @Override
    public void onPartialLoadPageData(PageStateModel loadItem) {

    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageHost, PageModel2 model) {

    }

    @Override
    public void onPartialRequestDidFinish(ApiResponse response) {

    }

    /**
     * The request parameter map is left untouched here.
     */
    @Override
    public void onPrepareRequest(Map<String, Object> requestParas, boolean isPartialRefreshPage) {

    }

    @Override
    public boolean onPullToRefresh(PageContext2 host) {
        // Returns false for any host without starting a refresh.
        return false;
    }

    @Override
    public void onRequestResponse(ApiResponse response) {

    }

    @Override
    public void onTrack(String biz, CardModel cardModel, Map<String, Object> map) {

    }

    @Override
    public PageModel2 parsePageModel(PageStateModel loadItem, JSONObject data) {
        // Returns null for any load item and data, so by default no page model is built and a
        // caller gets null rather than an exception.
        return null;
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 host) {
        // Returns null, so no custom refresh manager is supplied.
        return null;
    }

    @Override
    public View provideErrorView(PageContext2 pageHost, ViewGroup parent, Throwable throwable) {
        // Each view provider here returns null and creates no view, ignoring the parent and, for
        // this one, the throwable.
        return null;
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageHost, ViewGroup parent) {
        return null;
    }

    @Override
    public View provideLoadingView(PageContext2 pageHost, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean triggerLoadMore(PageContext2 pageHost, CardModel cardModel, LoadMoreListener callback) {
        // Returns false and never invokes the callback, so a listener passed in gets no
        // notification from this default.
        return false;
    }

}
