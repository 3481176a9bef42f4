/*
 * Hooks the often-buy page into the page framework's lifecycle callbacks: it records timestamps as
 * the page context is created, data is assembled and the page renders, adds filter and sort values
 * to each outgoing request, and builds the error views shown when loading fails.
 * onCreatePageContext must run first, since most later callbacks dereference the stored
 * pageContext. A start time handed in through setPendingTime is reported once, as render and
 * interactive durations by the next render success, or as a failed render by the next page error.
 * On render success the access time is saved from the server Date header, falling back to the
 * local clock.
 */
package me.ele.homepage.oftenbuy;

import android.graphics.Color;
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
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.error.DialogException;
import me.ele.android.lmagex.error.LocationException;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.error.UnloginException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.OftenBuyUtils;
import me.ele.homepage.vm.OftenBuyApi;
import me.ele.router.RouteRequest;

public class OftenBuyLifecycle extends BasePageCallback {
    private static final String TAG = "OftenBuyLifecycle";
    private PageContext2 pageContext;
    private long createTime;
    private long assembleTime;
    private long renderSuccessTime;
    private OftenBuyRefreshManagerWrapper refreshManager;
    private Listener listener;
    /**
     * Stays true until the first render success or page error, so callers can tell whether any
     * load has finished yet.
     */
    private boolean firstRender = true;
    /**
     * Set by setPendingTime and cleared by the next onPageRenderSuccess or onPageError, so a given
     * start time is reported at most once.
     */
    private boolean pendingTrack = false;
    private long pendingTimeMs = 0;
    /**
     * Guards the timing log in onPageRenderSuccess; compareAndSet lets only the first render
     * success of this instance write it, even if the page renders again.
     */
    private final AtomicBoolean renderLogged = new AtomicBoolean();

    public boolean isFirstRender() {
        return firstRender;
    }

    /**
     * Null until the framework calls provideCustomRefreshManager.
     */
    public OftenBuyRefreshManagerWrapper getRefreshManager() {
        return refreshManager;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPendingTime(long startTimeMs) {
        pendingTrack = true;
        pendingTimeMs = startTimeMs;
    }

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        AppLogger.logDebug("HomePage", TAG, "onCreatePageContext");
        this.pageContext = pageContext;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {
        AppLogger.logDebug("HomePage", TAG, "onPullToRefresh");
        return false;
    }

    @Override
    public void onPrepareRequest(Map<String, Object> requestParams, boolean isPartialUpdate) {
        AppLogger.logDebug("HomePage", TAG, "onPrepareRequest");
        // Partial updates send the list card's extend block as extInfo; a full load sends an empty
        // JSON object instead.
        if (isPartialUpdate) {
            CardModel listCard = null;
            PageContext2 page = pageContext;
            if (page == null || page.getDataSource() == null) {
                return;
            }
            // If several body cards have type list, the loop keeps the last one.
            for (CardModel model : pageContext.getDataSource().getBodyCardList()) {
                if (model != null && TextUtils.equals("list", model.getType())) {
                    listCard = model;
                }
            }
            // With no list card the request is left untouched, so no filter or sort values are
            // added either.
            if (listCard != null && requestParams != null) {
                JSONObject data = (JSONObject) requestParams.get("data");
                JSONObject extInfo = new JSONObject();

                // The extend block is copied into a fresh object, which is serialized to a string
                // before it is put under extInfo.
                if (listCard.getExtendBlock() != null) {
                    extInfo.putAll(listCard.getExtendBlock());
                }
                if (data != null) {
                    data.put("extInfo", extInfo.toString());
                    addFilterParams(data);
                }
            }
        } else {
            JSONObject data = (JSONObject) requestParams.get("data");
            if (data != null) {
                // A JSON object with no fields, written with line breaks; no extend block is sent
                // on a full load.
                data.put("extInfo", "{\n" + "\n" + "}");
                addFilterParams(data);
            }

        }
    }

    /**
     * Writes the selected filter codes and sort order from page storage into the request data,
     * then copies each usable stored external filter entry.
     */
    private void addFilterParams(JSONObject data) {
        if (data == null) {
            return;
        }

        data.put("filterCodes", OftenBuyUtils.getFilterCodes(pageContext).toString()); //填充过滤数据
        data.put("sortType", OftenBuyUtils.getOrderSelection(pageContext));

        Map<String, String> externalMap = OftenBuyUtils.getStorageMap(pageContext, "oftenBuy_page_filter_title_filter_external_map");
        if (externalMap != null && !externalMap.isEmpty()) {
            for (Map.Entry<String, String> entry : externalMap.entrySet()) {
                // Entries with a null key, an empty value or the value "0" are skipped; for
                // example {brand: "3", tag: "0"} adds only brand=3. A stored key equal to
                // filterCodes or sortType overwrites the value set above.
                if (entry != null && entry.getKey() != null && !TextUtils.isEmpty(entry.getValue()) && !"0".equals(entry.getValue())) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }


    @Override
    public PageModel2 parsePageModel(PageStateModel pageState, JSONObject json) {
        AppLogger.logDebug("HomePage", TAG, "parsePageModel");
        return null;
    }

    @Override
    public void onAssemblePageData(PageModel2 pageData) {
        AppLogger.logDebug("HomePage", TAG, "onAssemblePageData, isCache=" + pageData.isCache());
        // Overwritten on every assemble, so the render timing log measures from the most recent
        // assemble.
        assembleTime = System.currentTimeMillis();
        // Without the shop-list filter card the fragment's filter view is cleared; the post runs
        // that view change on the UI handler, and nothing happens if the page owner is not an
        // OftenBuyFragment.
        if (!hasShopListFilter(pageData)) {
            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pageContext.getLifecycleOwner() instanceof OftenBuyFragment) {
                        ((OftenBuyFragment) pageContext.getLifecycleOwner()).clearFilterView();
                    }

                }
            });
        }
        // Written to the page arguments on every assemble: 1 when the page bucket config is type
        // three, 0 otherwise.
        pageContext.getArguments().putInt("oftenBuyShowGuide", JarvisHomePageConfig.getInstance().isPageBucketTypeThree() ? 1 : 0);

        // Only cached data triggers this exposure event, tagged isCache=1 with spm c and d set to
        // page and render.
        if (pageData.isCache()) {
            Map<String, String> params = new HashMap<>();
            params.put("isCache", "1");
            UTTrackerUtil.trackExpo("OftenBuypageRender", params, new UTTrackerUtil.SpmSource() {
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
     * Looks for a body card whose id is often_buy_shoplist_filter; a null page or card list counts
     * as no filter.
     */
    private boolean hasShopListFilter(PageModel2 pageData) {
        if (pageData == null) {
            return false;
        }
        List<CardModel> cardModels = pageData.getBodyCardList();
        if (cardModels != null) {
            for (CardModel model : cardModels) {
                if (model != null && "often_buy_shoplist_filter".equals(model.getId())) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onPageRenderSuccess(PageStateModel pageState) {
        AppLogger.logDebug("HomePage", TAG, "onPageRenderSuccess");
        firstRender = false;
        renderSuccessTime = System.currentTimeMillis();
        // A successful render resets the page context's retry count to zero.
        pageContext.setRetryCount(0);
        if (pendingTrack) {
            pendingTrack = false;
            // The render duration is taken now, while the interactive duration is taken inside the
            // posted runnable, so it also covers the wait until the UI handler runs it; both start
            // from pendingTimeMs.
            OftenBuyPerformance.reportRenderTime(true, LegacyHelper.consume(pendingTimeMs), BaseApplication.isForgroundRunning());
            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    OftenBuyPerformance.reportInteractiveTime(true, LegacyHelper.consume(pendingTimeMs), BaseApplication.isForgroundRunning());
                }
            });
        }
        // Server time from the response Date header is preferred; the local render-success time is
        // saved only when that fails.
        boolean isSetAccessTimeSuccess = syncServerTime(pageState);
        if (!isSetAccessTimeSuccess) {
            OftenBuyApi.getInstance().saveAccessTime(renderSuccessTime);
            AppLogger.logInfo("HomePage", TAG, "setAccessOftenBuyTime from localTime");
        }

        if (renderLogged.compareAndSet(false, true)) {
            long currentTime = renderSuccessTime;
            // Both values are milliseconds up to render success, e.g. created at 1000, assembled
            // at 1300 and rendered at 1500 give create 500 and assemble 200.
            long create = currentTime - createTime;
            long assemble = currentTime - assembleTime;
            AppLogger.logInfo("HomePage", TAG, "onPageRenderSuccess, create: %s, assemble: %s", create, assemble);
        }
    }

    public long getRenderSuccessTime() {
        return renderSuccessTime;
    }

    /**
     * Returns true only after a Date header has been parsed and saved; a null page state or page
     * config, or any throwable from parsing or saving, yields false. Throwables are caught and
     * logged, not rethrown.
     */
    private boolean syncServerTime(PageStateModel pageState) {
        boolean isSetAccessTimeSuccess = false;
        if (pageState != null) {
            ApiResponse response = pageState.getPageConfig();
            if (response != null) {
                Map<String, List<String>> headers = response.header;
                try {
                    long httpDateMills = HomePageUtils.parseDateHeader(headers);
                    OftenBuyApi.getInstance().saveAccessTime(httpDateMills);
                    isSetAccessTimeSuccess = true;
                    AppLogger.logInfo("HomePage", TAG, "setAccessOftenBuyTime from httpDate");
                } catch (Throwable throwable) {
                    AppLogger.logErrorThrowable("HomePage", TAG, throwable, "error occurred on formatGMTToMillis");
                }
            } else {
                AppLogger.logWarn("HomePage", TAG, "response is null");
            }
        }
        return isSetAccessTimeSuccess;
    }

    @Override
    public void onPageError(Throwable throwable) {
        AppLogger.logDebug("HomePage", TAG, "onPageError");
        Map<String, String> msg = new HashMap<>();
        msg.put("throw", throwable.getClass().getName());
        msg.put("message", throwable.getMessage());
        AppLogger.logErrorThrowable("HomePage", TAG, throwable, "onPageError");
        firstRender = false;
        // A pending start time is reported as a failed render; unlike the success path, no
        // interactive time is sent.
        if (pendingTrack) {
            pendingTrack = false;
            OftenBuyPerformance.reportRenderTime(false, LegacyHelper.consume(pendingTimeMs), BaseApplication.isForgroundRunning());
        }
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageContext) {
        AppLogger.logDebug("HomePage", TAG, "onPartialAssemblePageData");
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageData) {
        AppLogger.logDebug("HomePage", TAG, "onPartialRenderSuccess");
    }

    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel pageState) {
        AppLogger.logDebug("HomePage", TAG, "onPartialLoadError");
        Map<String, Object> errorMap = new HashMap<>();
        if (refreshItem != null) {
            errorMap.put("refreshItem.key", refreshItem.getKey());
            errorMap.put("refreshItem.bizId", refreshItem.getBizId());
            errorMap.put("refreshItem.eventName", refreshItem.getEventName());
            errorMap.put("refreshItem.pageId", refreshItem.getLogicPageId());
            errorMap.put("refreshItem.cardName", refreshItem.getCardName());
            errorMap.put("refreshItem.callbackCardName", refreshItem.getCallbackCardName());
            errorMap.put("refreshItem.params", refreshItem.getParams());
        }
        if (pageState != null) {
            errorMap.put("loadType", pageState.getPageType());
            Throwable throwable = pageState.getError();
            if (throwable != null) {
                errorMap.put("throw", throwable.getClass().getName());
                errorMap.put("message", throwable.getMessage());
            }
        }
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext) {
        // Kept in a field so getRefreshManager hands out the same wrapper the framework uses; each
        // call replaces the previous one.
        refreshManager = new OftenBuyRefreshManagerWrapper(pageContext.getContext());
        return refreshManager;
    }

    @Override
    public View provideErrorView(final PageContext2 pageContext, ViewGroup parentView, Throwable throwable) {
        // A full-size background frame holds the error view centered at its own wrapped size.
        FrameLayout backgroudView = new FrameLayout(parentView.getContext());
        backgroudView.setBackgroundColor(Color.parseColor("#f3f6f8"));
        backgroudView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        View errorView = createErrorView(pageContext, parentView, throwable);
        FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        errorParams.gravity = Gravity.CENTER;
        backgroudView.addView(errorView, errorParams);

        return backgroudView;
    }

    /**
     * Chooses the layout by exception type, checked in this order: not logged in, location,
     * network, then everything else. The network and fallback branches wire the positive button to
     * pageContext.onCreate.
     */
    private View createErrorView(final PageContext2 pageContext, ViewGroup parentView, Throwable throwable) {
        EleErrorView errorView = new EleErrorView(parentView.getContext());
        if (throwable instanceof UnloginException) {
            showLoginErrorView(pageContext, errorView);
            return errorView;
        } else if (throwable instanceof LocationException) {
            showLocationErrorView(pageContext, errorView);
            return errorView;
        } else if (throwable instanceof NetworkException) {
            ApiResponse response = ((NetworkException) throwable).getResponse();
            if (response != null) {
                // An HTTP 401 status is shown as the login view rather than as a network error.
                if (TextUtils.equals(response.getStatusCode(), "401")) {
                    showLoginErrorView(pageContext, errorView);
                    return errorView;
                } else if ("FAIL_SYS_TRAFFIC_LIMIT".equals(response.retCode)) {
                    errorView.setErrorType(12);
                    errorView.setOnPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pageContext.onCreate();
                        }
                    });
                    return errorView;
                }
            }
            // Any other network failure, including one with no response, uses error type 1 with
            // the negative button disabled.
            errorView.setErrorType(1);
            errorView.setNegativeButtonEnable(false);
            errorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageContext.onCreate();
                }
            });
            return errorView;
        }
        errorView.setErrorType(0);
        // Only a DialogException has its message shown as the subtitle; other errors leave the
        // subtitle unset here.
        if (throwable instanceof DialogException) {
            errorView.setErrorSubtitle(throwable.getMessage());
        }
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageContext.onCreate();
            }
        });
        return errorView;
    }

    private void showLoginErrorView(final PageContext2 pageContext, EleErrorView errorView) {
        errorView.setErrorType(2);
        errorView.setErrorTitle("登录后查看订单");
        // Clears the subtitle so only the title and the login button text are set.
        errorView.setErrorSubtitle(null);
        errorView.setPositiveButtonText("去登录");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button binds this page context to the StateProvider service.
                LMagexInitializer.getService(StateProvider.class).bindContext(pageContext);
            }
        });
    }

    private void showLocationErrorView(final PageContext2 pageContext, EleErrorView errorView) {
        errorView.setErrorType(8);
        errorView.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here this is the click listener, which serves as the subscription owner; its
                // earlier registrations are removed before it subscribes again.
                pageContext.getDataLoader().removeOwner(this);
                // Captured because inside the MessageListener below, this refers to the
                // MessageListener, not the click listener needed to unsubscribe.
                final View.OnClickListener clickListener = this;
                // reload the page once the address has been changed
                pageContext.getDataLoader().addSubscriber(this, "location", new MessageListener() {
                    @Override
                    public void onMessage(PageContext2 context, Message2 message) {
                        // The subscription removes itself on the first location message, so the
                        // page is recreated once per tap.
                        pageContext.getDataLoader().removeSubscriber(clickListener, "location", this);
                        pageContext.onCreate();
                    }
                });
                // The change-address route opens only after the subscription is in place, so a
                // location message sent on return can be received.
                RouteRequest.newBuilder(pageContext.getContext(), "eleme://change_address")
                        .start();
            }
        });
    }

    interface Listener {
        void onChanged();
    }
}
