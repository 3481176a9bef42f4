/*
 * Listens to the page container's lifecycle for the often-buy page. It stamps the create, assemble
 * and render times and logs them once. Once markPendingReport has armed a report, it sends render
 * and interactive durations. It saves the last access time from the response Date header, or from
 * the local clock if that fails. Before each template request it writes extInfo, filter codes,
 * sort type and stored external filter values into the request's data object. It also supplies the
 * refresh manager and error views whose buttons log in, change address or release the page
 * context. The pageContext stored by onCreatePageContext is read by the later callbacks, so that
 * callback is expected to run first.
 */
package me.ele.homepage.oftenbuy;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.adapter.login.LoginService;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.exception.LocationException;
import me.ele.android.lmagex.error.LoginRequiredException;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.error.CodedException;
import me.ele.android.lmagex.lifecycle.PageCallbackAdapter;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.MainHandler2;
import me.ele.base.AppLogger;
import me.ele.component.errorview.EleErrorView;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.OftenBuyUtils;
import me.ele.homepage.vm.OftenBuyGuideManager;
import me.ele.router.Request2;

/**
 * 常点页生命周期监听
 * <p>
 */
public class OftenBuyPageLifecycle extends PageCallbackAdapter {

    /**
     * 日志 tag
     */
    private static final String LOG_TAG = "OftenBuyLifecycle";

    /**
     * Set only by provideCustomRefreshManager, so it stays null until the container asks for a
     * refresh manager.
     */
    private OftenBuyRefreshManagerWrapper refreshManager;

    /**
     * Captured in onCreatePageContext and then read by request preparation, assembly, rendering
     * and the filter-view clearing task.
     */
    private PageContext2 pageContext;

    /**
     * 当前页面是否正在加载
     */
    private boolean loading = true;

    /**
     * 是否需要上报性能数据
     */
    private boolean pendingReport = false;

    /**
     * 交互时间辅助统计
     */
    private long interactiveStart = 0;

    /**
     * Wall-clock stamps set in onCreatePageContext, onAssemblePageData and onPageRenderSuccess;
     * the first render log subtracts the other two from renderTime.
     */
    private long createTime;
    private long assembleTime;
    private long renderTime;

    /**
     * Makes sure only the first successful render writes the timing log, even when the page
     * renders again after a refresh.
     */
    private final AtomicBoolean loggedRender = new AtomicBoolean(); // log just once

    private OftenBuyCallback callback;


    /**
     * True from construction until the first render success or page error; nothing in this class
     * sets it back to true.
     */
    public boolean isLoading() {
        return loading;
    }

    public OftenBuyRefreshManagerWrapper getRefreshManager() {
        return refreshManager;
    }

    public void setCallback(OftenBuyCallback callback) {
        this.callback = callback;
    }

    /**
     * 记录交互起始时间，页面渲染结束后上报性能数据
     */
    public void markPendingReport(long interactiveStart) {
        // The next onPageRenderSuccess or onPageError reads and clears this flag, so each call
        // here produces at most one report.
        pendingReport = true;
        this.interactiveStart = interactiveStart;
    }

    /**
     * 创建
     */
    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        AppLogger.logDebug("HomePage", LOG_TAG, "onCreatePageContext");
        this.pageContext = pageContext;
        createTime = System.currentTimeMillis();
    }

    /**
     * 下拉刷新
     */
    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {
        AppLogger.logDebug("HomePage", LOG_TAG, "onPullToRefresh");
        return false;
    }

    /**
     * 执行页面的模板请求前方法
     */
    @Override
    public void onPrepareRequest(Map<String, Object> request, boolean assemble) {
        AppLogger.logDebug("HomePage", LOG_TAG, "onPrepareRequest");
        // For an assemble request, extInfo comes from the list card's extend block; otherwise an
        // empty JSON object text is sent as extInfo.
        if (assemble) {
            CardModel listCardModel = null;
            if (pageContext == null || pageContext.getLoader() == null) {
                return;
            }
            // The loop does not stop at the first match, so when several body cards have type list
            // the last one is used.
            List<CardModel> cardModelList = pageContext.getLoader().getBodyCardList();
            for (CardModel cardModel : cardModelList) {
                if (cardModel != null && TextUtils.equals("list", cardModel.getType())) {
                    listCardModel = cardModel;
                }
            }

            if (listCardModel != null && request != null) {
                // The data entry is cast to a fastjson JSONObject and changed in place, so the
                // edits go into the outgoing request map.
                JSONObject jsonObject = (JSONObject) request.get("data");
                // The extend block is copied into a fresh object before serializing, so a list
                // card without one still yields "{}".
                JSONObject extendBlock = new JSONObject();
                if (listCardModel.getExtendBlock() != null) {
                    extendBlock.putAll(listCardModel.getExtendBlock());
                }
                if (jsonObject != null) {
                    //设置list卡片的extendBlock参数
                    jsonObject.put("extInfo", extendBlock.toString());
                    // Filter parameters are added only on this path; if no list card exists, the
                    // assemble request gets neither extInfo nor filters.
                    addFilterParams(jsonObject);
                }
            }
        } else {
            JSONObject jsonObject = (JSONObject) request.get("data");
            if (jsonObject != null) {
                // The brace-only text with line breaks parses as an empty JSON object, matching
                // the assemble path's empty case.
                jsonObject.put("extInfo", "{\n" +
                        "\n" +
                        "}");
                addFilterParams(jsonObject);
            }
        }
    }

    /**
     * Copies filter state held in pageContext storage into the request: the filter codes as a
     * string, the sort selection, and every external filter entry.
     */
    private void addFilterParams(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        //addFilterCodes
        jsonObject.put("filterCodes", OftenBuyUtils.getFilterCodes(pageContext).toString());
        jsonObject.put("sortType", OftenBuyUtils.getOrderSelection(pageContext));
        Map<String, String> filterExternalParams = OftenBuyUtils.getStorageMap(pageContext, "oftenBuy_page_filter_title_filter_external_map");
        if (filterExternalParams != null && !filterExternalParams.isEmpty()) {
            for (Map.Entry<String, String> entry : filterExternalParams.entrySet()) {
                // Entries with a null key, an empty value or the value "0" are skipped, so {brand:
                // "0", distance: "3"} adds only distance=3.
                if (entry != null && entry.getKey() != null && !TextUtils.isEmpty(entry.getValue()) && !"0".equals(entry.getValue())) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * 网络加载结束、解析出模板数据、在装配模板数据前方法
     */
    @Override
    public PageModel2 parsePageModel(PageStateModel pageStateModel, JSONObject jsonObject) {
        AppLogger.logDebug("HomePage", LOG_TAG, "parsePageModel");
        return null;
    }

    /**
     * 资源下载完成，开始装配模板数据
     */
    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
        AppLogger.logDebug("HomePage", LOG_TAG, "onAssemblePageData, isCache=" + pageModel.isCache());
        // Stamped on every assembly, cached or not, so the render log measures from the latest
        // assembly before the first render.
        assembleTime = System.currentTimeMillis();
        // With no filter card in the new model, the fragment's filter view is cleared; the work is
        // posted to the main handler so the view change runs on that handler's thread.
        if (!hasFilterCard(pageModel)) {
            MainHandler2.MainHandler2.post(new Runnable() {
                @Override
                public void run() {
                    if (pageContext.getLifecycleOwner() instanceof OftenBuyFragment) {
                        ((OftenBuyFragment) pageContext.getLifecycleOwner()).clearFilterView();
                    }
                }
            });
        }
        // Only assemblies served from cache send the render exposure event with isCache=1; network
        // assemblies send nothing here.
        if (pageModel.isCache()) {
            Map<String, String> args = new HashMap<>();
            args.put("isCache", "1");
            UTTrackerUtil.trackExpo("OftenBuypageRender", args, new UTTrackerUtil.SpmProvider() {

                @Override
                public String getSpmc() {
                    return "page";
                }

                @Override
                public String getSpmd() {
                    return "render";
                }
            });
        }
    }

    /**
     * Returns true at the first body card whose id is the shop-list filter id; a null model or
     * null card list gives false.
     */
    private boolean hasFilterCard(PageModel2 pageModel2) {
        if (pageModel2 == null) {
            return false;
        }
        List<CardModel> cardModelList = pageModel2.getBodyCardList();
        if (cardModelList != null) {
            for (CardModel cardModel : cardModelList) {
                if (cardModel != null) {
                    if (TextUtils.equals("often_buy_shoplist_filter", cardModel.getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 页面渲染成功
     */
    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
        AppLogger.logDebug("HomePage", LOG_TAG, "onPageRenderSuccess");
        loading = false;
        renderTime = System.currentTimeMillis();
        pageContext.setStatus(0);
        // The data render time is reported at once, and the interactive time is reported from a
        // posted task, so it is measured after the queued main-thread work. Both use the same
        // interactiveStart, and the foreground state is read again inside the task.
        if (pendingReport) {
            pendingReport = false;
            boolean foreground = BaseApplication.isForgroundRunning();
            OftenBuyPerformance.reportDataRenderTime(true,
                    LwalleUtils.consume(interactiveStart), foreground);
            MainHandler2.MainHandler2.post(new Runnable() {
                @Override
                public void run() {
                    boolean foreground = BaseApplication.isForgroundRunning();
                    OftenBuyPerformance.reportUserInteractiveTime(true,
                            LwalleUtils.consume(interactiveStart), foreground);
                }
            });
        }

        // The server Date header is preferred; the local render time is used when the state model,
        // its config or the header parse fails.
        if (!updateAccessTimeFromResponse(pageStateModel)) {
            OftenBuyGuideManager.getInstance().saveLastAccessTime(renderTime);
            AppLogger.logInfo("HomePage", LOG_TAG, "setAccessOftenBuyTime from localTime");
        }

        if (loggedRender.compareAndSet(false, true)) {
            // log just once
            long totalConsume = renderTime - createTime;
            long renderConsume = renderTime - assembleTime;
            AppLogger.logInfo("HomePage", LOG_TAG, "onPageRenderSuccess, create: %s, assemble: %s", totalConsume, renderConsume);
        }
    }

    public long getRenderTime() {
        return renderTime;
    }

    /**
     * Returns true only after a parsed header time has been saved; any Throwable from parsing or
     * saving is logged and turns into false.
     */
    private boolean updateAccessTimeFromResponse(PageStateModel pageStateModel) {
        if (pageStateModel == null) {
            return false;
        }

        ApiResponse apiResponse = pageStateModel.getPageConfig();
        if (apiResponse == null) {
            AppLogger.logWarn("HomePage", LOG_TAG, "response is null");
            return false;
        }

        Map responseHeaderMapString = apiResponse.getHeaders();
        try {
            long httpDateTime = HomePageUtils.parseDateHeader(responseHeaderMapString);
            OftenBuyGuideManager.getInstance().saveLastAccessTime(httpDateTime);
            AppLogger.logInfo("HomePage", LOG_TAG, "setAccessOftenBuyTime from httpDate");
            return true;
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", LOG_TAG, e, "error occurred on formatGMTToMillis");
        }
        return false;
    }

    /**
     * 页面渲染错误
     */
    @Override
    public void onPageError(Throwable throwable) {
        AppLogger.logDebug("HomePage", LOG_TAG, "onPageError");
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("throw", throwable.getClass().getName());
        parameters.put("message", throwable.getMessage());
        AppLogger.logErrorThrowable("HomePage", LOG_TAG, throwable, "onPageError");
        // Ends loading. A pending report is sent as a failed data render, and this path reports no
        // interactive time.
        loading = false;
        if (pendingReport) {
            pendingReport = false;
            boolean foreground = BaseApplication.isForgroundRunning();
            OftenBuyPerformance.reportDataRenderTime(false, LwalleUtils.consume(interactiveStart), foreground);
        }
    }

    /**
     * 部分模板的数据装配完成
     */
    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel) {
        AppLogger.logDebug("HomePage", LOG_TAG, "onPartialAssemblePageData");
    }

    /**
     * 部分页面渲染成功
     */
    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageModel) {
        AppLogger.logDebug("HomePage", LOG_TAG, "onPartialRenderSuccess");
    }

    /**
     * 部分模板加载失败
     */
    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem item, PageStateModel pageStateModel) {
        AppLogger.logDebug("HomePage", LOG_TAG, "onPartialLoadError");
        // Collects the refresh item and load-state details by key; a null item or null state model
        // just leaves those keys out.
        HashMap<String, Object> parameters = new HashMap<>();
        if (item != null) {
            parameters.put("refreshItem.key", item.getKey());
            parameters.put("refreshItem.bizId", item.getBizId());
            parameters.put("refreshItem.eventName", item.getEventName());
            parameters.put("refreshItem.pageId", item.getLogicPageId());
            parameters.put("refreshItem.cardName", item.getCardName());
            parameters.put("refreshItem.callbackCardName", item.getCallbackCardName());
            parameters.put("refreshItem.params", item.getParams());
        }

        if (pageStateModel != null) {
            parameters.put("loadType", pageStateModel.getTrackingName());
            Throwable error = pageStateModel.getError();
            if (error != null) {
                parameters.put("throw", error.getClass().getName());
                parameters.put("message", error.getMessage());
            }
        }
    }

    interface OftenBuyCallback {
        void onFinish();
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageHost) {
        // A new wrapper is built on each call, and getRefreshManager returns the latest one.
        refreshManager = new OftenBuyRefreshManagerWrapper(pageHost.getContext());
        return refreshManager;
    }

    @Override
    public View provideErrorView(final PageContext2 pageContext, ViewGroup container, Throwable e) {
        // Full-size frame in the page background color, with the error view centered at its own
        // wrapped size.
        FrameLayout errorLayout = new FrameLayout(container.getContext());
        errorLayout.setBackgroundColor(HomePageUtils.DEFAULT_BACKGROUND_COLOR_INT);
        errorLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        View errorView = createErrorView(pageContext, container, e);
        FrameLayout.LayoutParams errorViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup
                        .LayoutParams.WRAP_CONTENT);
        errorViewParams.gravity = Gravity.CENTER;
        errorLayout.addView(errorView, errorViewParams);
        return errorLayout;
    }

    /**
     * Picks the view by exception type. Login-required errors and HTTP 401 responses get the login
     * view, and location errors get the change-address view. Network errors with no response or an
     * unmatched code get type 1 with no negative button, and traffic-limit responses get type 12.
     * Any other error gets type 0, with the message as subtitle for coded exceptions. In all cases
     * except login and location, the positive button releases the page context.
     */
    private View createErrorView(final PageContext2 pageContext, ViewGroup container, Throwable e) {
        EleErrorView errorView = new EleErrorView(container.getContext());
        if (e instanceof LoginRequiredException) {
            setLoginErrorView(pageContext, errorView);
        } else if (e instanceof LocationException) {
            setLocationErrorView(pageContext, errorView);
        } else if (e instanceof NetworkException) {
            ApiResponse response = ((NetworkException) e).getResponse();

            if (response == null) {
                errorView.setErrorType(1);
                errorView.setNegativeButtonEnable(false);
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pageContext.release();
                    }
                });
            } else if (TextUtils.equals(response.getStatusCode(), "401")) {
                setLoginErrorView(pageContext, errorView);
            } else if ("FAIL_SYS_TRAFFIC_LIMIT".equals(response.retCode)) {
                errorView.setErrorType(12);
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pageContext.release();
                    }
                });
            } else {
                errorView.setErrorType(1);
                errorView.setNegativeButtonEnable(false);
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pageContext.release();
                    }
                });
            }
        } else {
            errorView.setErrorType(0);
            if (e instanceof CodedException) {
                errorView.setErrorSubtitle(e.getMessage());
            }
            errorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageContext.release();
                }
            });
        }
        return errorView;
    }

    private void setLoginErrorView(final PageContext2 pageContext, EleErrorView errorView) {
        errorView.setErrorType(2);
        errorView.setErrorTitle("登录后查看订单");
        errorView.setErrorSubtitle(null);
        errorView.setPositiveButtonText("去登录");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is started through the LoginService from LMagexInitializer, with this page
                // context passed in.
                LMagexInitializer.getService(LoginService.class).login(pageContext);
            }
        });
    }

    private void setLocationErrorView(final PageContext2 pageContext, EleErrorView errorView) {
        errorView.setErrorType(8);
        // The negative button starts an address change and waits for a location message. That
        // message removes its own listener and then releases the page.
        errorView.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing earlier registrations first keeps repeated taps from stacking several
                // location listeners.
                pageContext.getDataManager().unregisterAll(this);

                // The click handler is captured as the registration owner, because inside the
                // anonymous listener "this" means the listener itself.
                final View.OnClickListener listener = this;
                pageContext.getDataManager().register(this, "location", new MessageListener() {
                    @Override
                    public void onMessage(PageContext2 pageHost, Message2 message) {
                        pageContext.getDataManager().unregister((Object) listener, "location", this);
                        // Location changed successful, refresh page
                        pageContext.release();
                    }
                });
                Request2.builder(pageContext.getContext(), "eleme://change_address").getOptions();
            }
        });
    }

}
