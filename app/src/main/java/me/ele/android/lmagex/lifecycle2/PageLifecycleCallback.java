/*
 * Declares the callbacks a page container raises over a page's life. These cover container show,
 * hide and destroy, creation and destruction of page and child contexts, request preparation and
 * responses, and data assembly. They also cover load, render and layout outcomes, tracking events,
 * and hooks through which the implementer supplies views, a refresh manager and a key string.
 * LifecycleWrapper implements it to log and guard each call to another implementation.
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

public interface PageLifecycleCallback {

    void onContainerHidden();

    void onContainerShow();

    void onContainerDestroy();

    void onCreatePageContext(PageContext2 pageContext2);

    void onDestroyPageContext(PageContext2 pageContext2);

    void onCreateChildContext(PageContext2 pageContext2);

    void onDestroyChildContext(PageContext2 pageContext2);

    /**
     * LifecycleWrapper returns false here when it has no delegate or the delegate threw.
     */
    boolean onPullToRefresh(PageContext2 pageContext2);

    /**
     * 请求发起之前
     * @param params 要发送的请求参数
     */
    void onPrepareRequest(Map<String, Object> params, boolean isFirst);

    void onPartialRequestDidFinish(MagexResponse response);

    /**
     * 拿到数据，准备开始组装（assemble）
     */
    void onAssemblePageData(PageModel2 model);

    void onPartialAssemblePageData(PageModel2 model);

    void onPartialLoadPageData(PageStateModel loadTask);

    void onPartialLoadError(PageStateModel loadTask);

    /**
     * LifecycleWrapper's version of this method calls the one-argument form first, so an
     * implementation wrapped by it receives both calls for one error.
     */
    void onPartialLoadError(PageContext2 pageContext2, RefreshItem refreshItem, PageStateModel loadTask);

    void onLoadPageData(PageStateModel loadTask);

    void onPageRenderSuccess(PageStateModel loadTask);

    void onPartialRenderSuccess(PageContext2 pageContext2, PageModel2 pageModel2);

    void onPageError(Throwable throwable);

    void onLayoutComplete();

    void onFirstLayoutComplete();

    void onPartialLayoutComplete(PageContext2 pageContext2);

    void onPartialFirstLayoutComplete(PageContext2 pageContext2);

    void onTrack(String eventName, CardModel card, Map<String, Object> params);

    void onRequestResponse(MagexResponse response);

    /**
     * LifecycleWrapper returns null from this and the three view providers when it has no delegate
     * or the delegate threw.
     */
    EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext2);

    View provideLoadMoreView(PageContext2 pageContext2, ViewGroup parent);

    View provideErrorView(PageContext2 pageContext2, ViewGroup parent, Throwable throwable);

    View provideLoadingView(PageContext2 pageContext2, ViewGroup parent);

    boolean showLoading(PageContext2 pageContext2, String action);

    boolean hideLoading(PageContext2 pageContext2);

    /**
     * LifecycleWrapper logs the returned key together with the refresh item's text.
     */
    String onCheckSubRequest(RefreshItem refreshItem);

}
