/*
 * Declares the hooks a page container calls on its business side, covering container and
 * PageContext2 lifecycle, loading, error and load-more views, refresh control, request and
 * response handling, partial (sharded) refresh, layout completion and tracking. There are no
 * default methods, so an implementer must supply every method. Several hooks come in full-page and
 * partial pairs that take the same argument types, for example onAssemblePageData and
 * onPartialAssemblePageData. Hooks that return a View, String, PageModel2 or RefreshManager let
 * the implementer supply objects to the container. Hooks returning boolean let it report a yes or
 * no answer to the caller.
 */
package me.ele.android.lmagex.callback3;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.mist.refresh.LoadMoreListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;

/**
 * 页面维度的外部业务回调接口
 */
public interface PageCallback {

    /**
     * The three container hooks take no arguments, unlike the PageContext2 lifecycle hooks below
     * them, so they cannot tell which page context is involved.
     */
    void onContainerShow();

    void onContainerHidden();

    void onContainerDestroy();


    /**
     * 当创建PageContext实例的时候调用
     *
     * @param context
     */
    void onCreatePageContext(PageContext2 context);


    /**
     * 当子页面的PageContext的实例创建的时候调用
     *
     * @param context
     */
    void onCreateChildContext(PageContext2 context);


    /**
     * 当子页面的PageContext的打算销毁的时候调用
     *
     * @param context
     */

    void onDestroyChildContext(PageContext2 context);

    /**
     * 当主页面的PageContext打算销毁的时候调用
     *
     * @param context
     */
    void onDestroyPageContext(PageContext2 context);


    /**
     * Receives one RefreshItem and returns a String, with no page context argument.
     */
    public String onCheckSubRequest(RefreshItem reqModel);

    /**
     * 展示loading view
     */
    public boolean showLoading(PageContext2 pageContext, String top);

    /**
     * 隐藏loading
     */
    public boolean hideLoading(PageContext2 pageContext);

    /**
     * 提供loadingView
     */
    public View provideLoadingView(PageContext2 pageContext, ViewGroup parent);

    /**
     * 提供error view
     */
    public View provideErrorView(final PageContext2 pageContext, final ViewGroup parent, final Throwable ex);

    /**
     * 提供LoadMore View
     */
    public View provideLoadMoreView(PageContext2 pageContent, ViewGroup parent);

    /**
     * Receives the card that asks for more data and the LoadMoreListener to use for that load.
     */
    public boolean triggerLoadMore(PageContext2 pageContext, CardModel baseCardModel, LoadMoreListener listener);


    /**
     * 提供自定义的RefreshManager
     */
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext);

    /**
     * Receives two flags, whether the refresh comes from the error view and whether old data is to
     * be cleared, and returns a boolean.
     */
    public boolean onInterceptRefreshPage(PageContext2 pageContext, boolean fromErrorView, boolean clearOldData);


    /**
     * Overload that carries the page context; the one-argument onRequestResponse below is a
     * separate method, and a call with only an ApiResponse resolves to that one.
     */
    void onRequestResponse(PageContext2 context, ApiResponse response);

    /**
     * request and template are typed as Object, so an implementation has to check and cast them
     * itself.
     */
    boolean checkNeedRequestRecovery(PageContext2 context, Object request, Object template);

    public void onRequestResponse(ApiResponse apiResponse);

    /*埋点派发*/
    void onTrack(String eventName, CardModel cardModel, Map<String, Object> params);

    /**
     * Builds a PageModel2 from a fastjson JSONObject result and the current PageStateModel.
     */
    public PageModel2 parsePageModel(PageStateModel stateModel, JSONObject pageResult);


    /**
     * 分片刷新时获取内存的key的钩子
     */
    public String onDecidePartialRefreshMemoryCacheReadKey(PageContext2 pageContext, RefreshItem item);


    /**
     * 分片刷新时保存内存的key的钩子
     */
    public String onDecidePartialRefreshMemoryCacheWriteKey(PageContext2 pageContext, RefreshItem item, PageStateModel stateModel);

    /**
     * Of the four data hooks, the Assemble pair receives the PageModel2 and the Load pair the
     * PageStateModel; each has a Partial twin.
     */
    public void onAssemblePageData(PageModel2 pageModel);

    public void onLoadPageData(PageStateModel stateModel);

    public void onPartialAssemblePageData(PageModel2 pageModel);

    public void onPartialLoadPageData(PageStateModel stateModel);

    /**
     * isPartial tells a partial refresh request apart from a full page request;
     * onPreparePageParams below also receives the page Bundle.
     */
    public void onPrepareRequest(Map<String, Object> data, boolean isPartial);


    public void onPreparePageParams(Bundle pageBundle, Map<String, Object> data, boolean isPartial);


    /**
     * 渲染成功后的回调
     * @param stateModel
     */
    public void onPageRenderSuccess(PageStateModel stateModel);

    /**
     * Takes only the Throwable, with no page context, unlike provideErrorView.
     */
    public void onPageError(Throwable ex);

    /**
     * Overloaded by the three-argument onPartialLoadError further down, which adds the page
     * context and the RefreshItem that failed.
     */
    public void onPartialLoadError(PageStateModel stateModel);


    /**
     * Receives a cached response, as opposed to the network results passed to onRequestResponse.
     */
    public void onCacheResponse(PageContext2 pageContext2, ApiResponse response);

    /**
     * 子请求结束后的回调
     */
    public void onPartialRequestDidFinish(ApiResponse response);

    /**
     * 分片刷新第一次布局渲染结束
     */
    public void onPartialFirstLayoutComplete(PageContext2 pageContext);

    /**
     * 主页面第一次布局渲染结束
     */
    public void onFirstLayoutComplete();

    /**
     * 分片刷新布局渲染结束
     */
    public void onPartialLayoutComplete(PageContext2 pageContext);

    /**
     * 主页面布局渲染结束
     */
    public void onLayoutComplete();

    /**
     * 分片刷新接口调用失败
     */
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel ex);

    /**
     * Receives the PageModel2, whereas onPageRenderSuccess receives a PageStateModel.
     */
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageModel);


    /**
     * Paired with afterLayoutCard, which receives the same context and card.
     */
    public void beginLayoutCard(PageContext2 pageContext, CardModel cardModel);


    public void afterLayoutCard(final PageContext2 pageContext, CardModel cardModel);

    /**
     * the callback for all lazy-load cards have finished
     * */
    public void onAllDelayLoadCardsLoadComplete(PageContext2 context2);

    /**
     * Returns a boolean, as onInterceptRefreshPage does.
     */
    public boolean onPullToRefresh(PageContext2 pageContext);

}
