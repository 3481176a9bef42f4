/*
 * Declares the callbacks a page container makes to host code over a page's life. They cover
 * container show, hide and destroy, request preparation and response, parsing the response into a
 * PageModel2, assembling and rendering it, layout of the page and of single cards, and errors.
 * Several hooks have a partial-refresh twin that also gets the PageContext2 or RefreshItem of the
 * refreshed part. Other methods let the host supply views or change behaviour: boolean results for
 * loading, load-more, pull-to-refresh and refresh interception, and String results for sub-request
 * checks and partial-refresh cache keys.
 */
package me.ele.android.lmagex.lifecycle;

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
 * 容器接口监听
 */
public interface PageLifecycleListener {

    /**
     * 页面第一次布局完成
     */
    void onFirstLayoutComplete();

    /**
     * 页面布局完成
     */
    void onLayoutComplete();

    /**
     * 局部刷新：页面第一次布局完成
     */
    void onPartialFirstLayoutComplete(PageContext2 pageHost);

    /**
     * 局部刷新：页面布局完成
     */
    void onPartialLayoutComplete(PageContext2 pageHost);

    /**
     * 整个容器销毁
     */
    void onContainerDestroy();

    /**
     * 容器显示
     */
    void onContainerShow();

    /**
     * 容器隐藏
     */
    void onContainerHidden();

    /**
     * 每次调到请求接口前
     */
    void onPrepareRequest(Map<String, Object> params, boolean isErrorRetry);

    /**
     * 每次调到请求接口后
     */
    void onRequestResponse(ApiResponse response);

    /**
     * 检查是否需要恢复请求
     * @param oldData 旧数据
     * @param newData 新数据
     */
    boolean checkNeedRequestRecovery(PageContext2 pageHost, Object oldData, Object newData);

    /**
     * 解析页面数据，返回 PageModel2
     */
    PageModel2 parsePageModel(PageStateModel resultModel, JSONObject pageData);

    /**
     * 请求数据
     */
    void onLoadPageData(PageStateModel pageStateModel);

    /**
     * 局部刷新：请求数据
     */
    void onPartialLoadPageData(PageStateModel pageStateModel);

    /**
     * 组装页面数据
     */
    void onAssemblePageData(PageModel2 pageModel);

    /**
     * 局部刷新：组装页面数据
     */
    void onPartialAssemblePageData(PageModel2 pageModel);

    /**
     * 所有可延迟请求的Card都请求到数据了
     */
    void onAllDelayLoadCardsLoadComplete(PageContext2 pageHost);

    /**
     * 页面渲染成功
     */
    void onPageRenderSuccess(PageStateModel pageStateModel);

    /**
     * 局部刷新：渲染成功
     */
    void onPartialRenderSuccess(PageContext2 pageHost, PageModel2 pageModel);

    /**
     * Partial-refresh error overload that also receives the host context and the RefreshItem. The
     * overload below receives only the PageStateModel, so an implementation has to handle both
     * forms.
     */
    void onPartialLoadError(PageContext2 pageHost, RefreshItem refreshItem, PageStateModel pageStateModel);

    void onPartialLoadError(PageStateModel pageStateModel);

    /**
     * Page-level failure; it receives only the Throwable, with no context or page state.
     */
    void onPageError(Throwable e);

    /**
     * 局部刷新：请求完成
     */
    void onPartialRequestDidFinish(ApiResponse response);

    /**
     * Card开始布局
     */
    void beginLayoutCard(PageContext2 pageHost, CardModel cardModel);

    /**
     * Card结束布局
     */
    void afterLayoutCard(PageContext2 pageHost, CardModel cardModel);

    /**
     * event 需要埋点
     */
    void onTrack(String event, CardModel card, Map<String, Object> params);

    /**
     * 提供自定义的刷新header
     */
    EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageHost);

    /**
     * 提供自定义错误视图
     */
    View provideErrorView(PageContext2 pageHost, ViewGroup parent, Throwable throwable);
    /**
     * 提供自定义loading视图
     */
    View provideLoadingView(PageContext2 pageHost, ViewGroup parent);
    /**
     * 提供自定义加载更多视图
     */
    View provideLoadMoreView(PageContext2 pageHost, ViewGroup parent);

    /**
     * 显示loading
     */
    boolean showLoading(PageContext2 pageHost, String errorMsg);

    /**
     * 隐藏loading
     */
    boolean hideLoading(PageContext2 pageHost);

    /**
     * 判断是否需要进行上拉加载更多
     */
    boolean triggerLoadMore(PageContext2 pageHost, CardModel cardModel, LoadMoreListener callback);

    /**
     * 判断是否拦截下拉刷新事件
     */
    boolean onPullToRefresh(PageContext2 pageHost);

    /**
     * 判断是否拦截页面刷新
     */
    boolean onInterceptRefreshPage(PageContext2 pageHost, boolean showLoading, boolean useCache);

    /**
     * 检查局部刷新请求
     */
    String onCheckSubRequest(RefreshItem refreshItem);

    /**
     * Paired with onDestroyPageContext for the same PageContext2. The child variants below form a
     * second pair for child contexts.
     */
    void onCreatePageContext(PageContext2 pageHost);

    void onDestroyPageContext(PageContext2 pageHost);

    void onCreateChildContext(PageContext2 pageHost);

    void onDestroyChildContext(PageContext2 pageHost);

    /**
     * Supplies the key used to read a partial refresh's memory cache. Unlike the write-key method
     * below, it receives no PageStateModel.
     */
    String onDecidePartialRefreshMemoryCacheReadKey(PageContext2 pageHost, RefreshItem refreshItem);

    /**
     * Supplies the write key for the same cache and also gets the PageStateModel, so the key can
     * depend on the loaded state. For a stored entry to be found later, it must return a key that
     * the read-key method also produces.
     */
    String onDecidePartialRefreshMemoryCacheWriteKey(PageContext2 pageHost, RefreshItem refreshItem, PageStateModel pageStateModel);
}
