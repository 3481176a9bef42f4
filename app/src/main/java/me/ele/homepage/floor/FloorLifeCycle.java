/*
 * Receives page lifecycle callbacks through BasePageCallback for the floor page and logs each one
 * under the business name captured in onCreatePageContext. onCreatePageContext must run first,
 * because it stores the PageContext2 that the render-success and error callbacks use to dispatch
 * EVENT_RENDER_SUCCESS or EVENT_RENDER_FAIL. It also records the creation time used in the render
 * timing log. When FloorConfig allows it, refresh interception hands the work to FloorService2.
 * Partial load errors are flattened into one JSON log record.
 */
package me.ele.homepage.floor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.homepage.repository.FloorService2;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.Log;

public class FloorLifeCycle extends BasePageCallback {

    // 页面初始化成功
    public static final String EVENT_RENDER_SUCCESS = "FLOOR_PAGE_EVENT_RENDER_SUCCESS";

    // 页面初始化失败
    public static final String EVENT_RENDER_FAIL = "FLOOR_PAGE_EVENT_RENDER_FAIL";

    private static final String TAG = "FloorLifeCycle";

    /**
     * Set in onCreatePageContext. onPageRenderSuccess and onPageError dereference it without a
     * check, so they throw if they run before it is set.
     */
    private PageContext2 pageContext;

    private long createTime;

    /**
     * Stays 0 if onAssemblePageData never ran, and then the logged assemble cost equals the raw
     * render timestamp.
     */
    private long assembleTime;

    private long renderTime;

    /**
     * Taken from getBizName and used only as a label in log lines.
     */
    private String pageId;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        this.pageContext = pageContext;
        createTime = System.currentTimeMillis();
        pageId = this.pageContext.getBizName();
        Log.d(TAG, "onCreatePageContext, %s", pageId);
    }


    @Override
    public boolean onInterceptRefreshPage(PageContext2 pageContext2, boolean isRefresh, boolean isAutoLoad) {
        // For isRefresh true this builds "FloorLifeCycle#onInterceptRefreshPage#true". The
        // RuntimeException is never thrown; it only carries this message and a stack trace to the
        // error log and to HomePageTracker.
        String message = String.format("%s#%s#%s", TAG, "onInterceptRefreshPage", isRefresh);
        Log.i(TAG, message);
        RuntimeException exception = new RuntimeException(message);
        Log.e(TAG, exception, message);
        HomePageTracker.reportInvokeError(TAG, "onInterceptRefreshPage", exception);
        boolean isSwitchOn = FloorConfig.getInstance().isRefreshPageAllowed();
        // When allowed, the method marks the page as refreshing both in its arguments
        // ("isRefreshing" = "1") and through FloorService2, asks FloorService2 for page data, and
        // returns true. Otherwise it returns false and leaves the page untouched.
        if (isSwitchOn) {
            pageContext2.getArguments().putString("isRefreshing", "1");
            FloorService2.setRefreshing(pageContext2);
            FloorService2.getInstance().requestPageData3();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {
        Log.d(TAG, "onPullToRefresh, %s", pageId);
        return false;
    }


    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isBackground) {
        Log.d(TAG, "onPrepareRequest, %s", pageId);
    }

    @Override
    public PageModel2 parsePageModel(PageStateModel stateModel, JSONObject pageData) {
        Log.d(TAG, "parsePageModel, %s", pageId);
        // Returning null means this callback supplies no page model of its own.
        return null;
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
        Log.d(TAG, "onAssemblePageData, %s", pageId);
        assembleTime = System.currentTimeMillis();
    }

    /**
     * Makes sure only the first successful render of this instance logs the create and assemble
     * costs. Later renders still dispatch the success event.
     */
    private final AtomicBoolean renderLogged = new AtomicBoolean();

    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
        Log.d(TAG, "onPageRenderSuccess, %s", pageId);
        // The refreshing flag is cleared only for a render of fresh data. A cached render or a
        // null state model leaves it set.
        if (pageStateModel != null && !pageStateModel.isCached()) {
            FloorService2.clearRefreshing(pageContext);
        }
        renderTime = System.currentTimeMillis();
        pageContext.setRetryCount(0);

        Message2 message = Message2.createPage(EVENT_RENDER_SUCCESS, new JSONObject());
        pageContext.getDataLoader().dispatch(message);
        if (renderLogged.compareAndSet(false, true)) {
            // Both costs are in milliseconds. For example, create at 1000, assemble at 1400 and
            // render at 1500 log create: 500 and assemble: 100.
            long createCost = (renderTime - createTime);
            long assembleCost = (renderTime - assembleTime);
            Log.i(TAG, "onPageRenderSuccess, %s, create: %s, assemble: %s", pageId, createCost, assembleCost);
        }
    }

    @Override
    public void onPageError(Throwable t) {
        Log.e(TAG, t, "onPageError, %s", pageId);
        String stackTraceString = android.util.Log.getStackTraceString(t);
        HomePageTracker.logFormat("onPageError", TAG, "%s, %s", pageId, stackTraceString);
        JSONObject params = new JSONObject();
        // The Throwable itself travels in the message payload under "throwable" for whoever
        // handles EVENT_RENDER_FAIL.
        params.put("throwable", t);
        Message2 message = Message2.createPage(EVENT_RENDER_FAIL, params);
        pageContext.getDataLoader().dispatch(message);
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel) {
        Log.d(TAG, "onPartialAssemblePageData, %s", pageId);
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageModel) {
        Log.d(TAG, "onPartialRenderSuccess, %s", pageId);
    }

    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel stateModel) {
        Log.d(TAG, "onPartialLoadError, %s", pageId);

        // Holds only the parts of refreshItem and stateModel that are non-null. If both are null,
        // the logged JSON is {}.
        Map<String, Object> logMap = new HashMap<String, Object>();

        // 事件信息
        if (refreshItem != null) {
            logMap.put("refreshItem.key", refreshItem.getKey());
            logMap.put("refreshItem.bizId", refreshItem.getBizId());
            logMap.put("refreshItem.eventName", refreshItem.getEventName());
            logMap.put("refreshItem.pageId", refreshItem.getLogicPageId());
            logMap.put("refreshItem.cardName", refreshItem.getCardName());
            logMap.put("refreshItem.callbackCardName", refreshItem.getCallbackCardName());
            logMap.put("refreshItem.params", refreshItem.getParams());
        }

        // 异常信息
        if (stateModel != null) {
            logMap.put("loadType", stateModel.getPageType());
            Throwable throwable = stateModel.getError();
            if (throwable != null) {
                // Only the exception class name and its message are kept, not the stack trace.
                logMap.put("throw", throwable.getClass().getName());
                logMap.put("message", throwable.getMessage());
            }
        }

        String logMsg = JSON.toJSONString(logMap);
        Log.e(TAG, logMsg);
        HomePageTracker.logFormat("onPartialLoadError", TAG, "%s, %s", pageId, logMsg);
    }

}
