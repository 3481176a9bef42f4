/*
 * Drives a shopping-cart page on top of AlscUltronBasePresenter. It builds the cart query, hands
 * the returned JSON to the base build, adjust and render pipeline, and serves the view through
 * CartViewDelegate. The event handlers registered in init cover select, delete, add/sub, page load
 * and shop exchange. Paging state (isFirstPage, requestedCount, validCount, isEndPage,
 * isLoadingMore) is written by handleResponse and the render callbacks. It is read back by
 * buildQueryParams, getBuildRequest and appendLoadMoreTips, so each response shapes the next
 * request and the load-more footer. Launch channels, bizParams, latestAddCartVO and extraParams
 * are static, so every instance shares them. A cached cart can be drawn first; the network result
 * then replaces it, and deletes use a separate request followed by a refresh.
 */
package me.ele.alsccarts.v2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.alsccarts.CartConfigUtil;
import me.ele.alsccarts.CartDataCache;
import me.ele.alsccarts.CartMonitor;
import me.ele.alsccarts.CartQueryRequest;
import me.ele.alsccarts.CartRequestCallback;
import me.ele.alsccarts.CartSelectHelper;
import me.ele.alsccarts.DeleteBagRequest;
import me.ele.alsccarts.MtopCartNormalResponse;
import me.ele.alsccarts.UpdateBagRequest;
import me.ele.alsccarts.exchange.ExchangeController;
import me.ele.alsccarts.exchange.ShopExchangeEventHandler;
import me.ele.alsccarts.v2.cartops.AddSubHandler;
import me.ele.alsccarts.v2.cartops.CartSelectEventHandler;
import me.ele.alsccarts.v2.cartops.CartsPageLoadEventHandler;
import me.ele.alsccarts.v2.cartops.DeleteCartHandler;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ComponentTemplate;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.json.MainThreadUtils;
import me.ele.echeckout.placeorder.biz.utils.Constants;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.ContextHolder;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.echeckout.ultronage.entrypoint.UltronView;
import me.ele.echeckout.ultronage.mtop.MtopDomain;
import me.ele.echeckout.ultronage.mtop.MtopRequest2;
import me.ele.echeckout.ultronage.mtop.RequestConfig;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.address.AddressService;
import me.ele.service.cart.control.CartController;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Fields such as mDMContext, mMagexEngine, mPageModel, mRenderPageData, view and activity are not
 * declared here and come from the base presenter, which runs the request and render cycle that the
 * overrides below hook into.
 */
public class CartPresenter
        extends AlscUltronBasePresenter<UltronView>
        implements CartViewDelegate {

    /**
     * Each method below first asks AndroidInstantRuntime whether this hook supports the method's
     * key. If it does, the arguments are forwarded to the hook, its result is returned, and the
     * local body is skipped; otherwise the body runs as written.
     */
    private static transient IpChange $ipChange;

    /**
     * Request types captured by createRenderCallback. TYPE_FIRST_PAGE additionally triggers
     * page-shown, interactive tracking and removal of the oftenBuy page-data keys. TYPE_LOAD_MORE
     * keeps the data context and reports failures on the footer. TYPE_REFRESH is tracked as
     * RefreshToCurrent.
     */
    public static final int TYPE_FIRST_PAGE = 0;
    public static final int TYPE_LOAD_MORE = 1;
    public static final int TYPE_REFRESH = 2;

    /**
     * Codes received by executeJsCallback. The first three share the values 0, 1 and 2 with the
     * request types above, so a reset code can be passed straight on as a request type. TYPE_CLEAR
     * and TYPE_EXPAND serve in both roles.
     */
    public static final int TYPE_FIRST_PAGE_RESET = 0;
    public static final int TYPE_LOAD_MORE_RESET = 1;
    public static final int TYPE_REFRESH_RESET = 2;
    public static final int TYPE_CLEAR = 3;
    public static final int TYPE_EXPAND = 4;
    /**
     * Action strings compared against adjust and delete actions; only ADD_SUB_ACTION makes the
     * adjust callback push a cart-quantity update.
     */
    public static final String ADD_SUB_ACTION = "addsub";
    public static final String DELETE_ACTION = "delete";
    private static final String TAG = "c";
    /**
     * Static, so the value is shared by every presenter and outlives this one. readLaunchParams
     * fills it and falls back to a default when it is empty.
     */
    private static String subChannel;
    private static String subSubChannel;
    /**
     * Copied into the top-level query params only when non-empty; delete requests never carry it.
     */
    private static String bizParams;
    /**
     * Set through setErrorMessage and sent as the latestAddCartVO attribute while non-empty. Any
     * TYPE_CLEAR load, successful or failed, resets it to an empty string.
     */
    private static String latestAddCartVO;
    /**
     * Merged last into the request attributes, so its keys override the built-in ones. The finish*
     * callbacks reset it to null, which limits a JS-supplied value to one load.
     */
    private static JSONObject extraParams;
    /**
     * True asks the server to clean the checked record. It turns false after the first successful
     * response, which is also the moment that response is cached.
     */
    private boolean isFirstPage = true;
    /**
     * True until the first response of either outcome is handled. While true, no load-more footer
     * is appended, cache rendering is allowed, and a failure calls onPageShown instead of
     * hideLoading.
     */
    private boolean isFirstLoad = true;
    /**
     * Taken from the response's isEndPage field; a response without that key counts as the end.
     * Once true, clearItems refuses further load-more.
     */
    private boolean isEndPage = false;
    /**
     * Guards against overlapping load-more. While set, the build request carries hidden-collect
     * params and getAdjustRequest sends a query instead of an update. Both render callback paths
     * clear it.
     */
    private boolean isLoadingMore = false;
    // 最小继续加载阈值 items
    private int minLoadMoreCount = 9;
    /**
     * Set per JS call. A reset load records scrollTarget only when this is set, and
     * onOwnerRendererPage consumes both once and then clears them.
     */
    private boolean scrollPending;
    private Pair<String, Integer> scrollTarget;
    private boolean needRefresh = true;
    private boolean hasRendered = false;
    private boolean hasRequestFinished = false;
    private boolean hasCache;
    /**
     * Sum of reqAllCount across responses. Non-first queries send it as cartQueryFirstPageSize,
     * and showEmptyState and setEditMode reset it to 0.
     */
    private int requestedCount;
    /**
     * Sum of reqValidCount. buildPage resets it to 0, but adjusts such as load more keep adding to
     * it. Example: a first page with reqValidCount 6 and the default threshold 9 leaves 6 <= 9, so
     * low-count tracking fires and the footer offers a manual load.
     */
    private int validCount;

    private String skeletonConfig;
    private String eagleeyeTraceId;
    /**
     * Snapshots of structure.extendBlock_1 taken by extractExtendBlocks. generalUpdate writes one
     * of them back into mRenderPageData to show or hide the entries after the invalid banner.
     */
    private JSONArray fullExtendBlock;
    private JSONArray trimmedExtendBlock;
    /**
     * A single cell reused by every render, so updateLoadMoreError can reach the MIST item of the
     * footer that is currently shown.
     */
    private CellModel loadMoreCell;
    private ExchangeController exchangeController;

    private CartPageCallback pageCallback;
    private CartLoadingView pageView;
    private Intent launchIntent;
    private long lastRequestTime;

    /**
     * Only read when page-interactive tracking is sent.
     */
    private boolean hasOnPageInteractive;

    /**
     * The intent goes to the base and is also kept for readLaunchParams, which runs in init rather
     * than here.
     */
    public CartPresenter(@NonNull UltronView ultronView,
                         @NonNull CartLoadingView pageView,
                         @NonNull CartPageCallback pageCallback,
                         @NonNull Activity activity,
                         @NonNull Lifecycle lifecycle,
                         @NonNull LayoutTypeProvider magexContainer,
                         @Nullable Intent intent) {

        super(ultronView, activity, lifecycle, magexContainer, intent);
        this.pageView = pageView;
        this.pageCallback = pageCallback;
        this.launchIntent = intent;
    }

    /**
     * Writes the static channel fields. Without an intent, values left by an earlier presenter are
     * kept, and only empty values get the android.default defaults.
     */
    private void readLaunchParams() {
        if (AndroidInstantRuntime.support($ipChange, "26965")) {
            $ipChange.ipc$dispatch("26965", new Object[]{this});
            return;
        }
        if (launchIntent != null) {
            subChannel = this.launchIntent.getStringExtra("subChannel");
            subSubChannel = this.launchIntent.getStringExtra("subSubChannel");
            bizParams = this.launchIntent.getStringExtra("bizParams");
        }

        if (TextUtils.isEmpty(subChannel)) {
            subChannel = "android.default";
        }

        if (TextUtils.isEmpty(subSubChannel)) {
            subSubChannel = "android.default.default";
        }
    }

    /**
     * Order matters: the base init runs first, launch params are read before any query is built,
     * config is read before the first footer decision, and then handlers are registered.
     */
    @Override
    public void init() {
        if (AndroidInstantRuntime.support($ipChange, "26801")) {
            $ipChange.ipc$dispatch("26801", new Object[]{this});
            return;
        }
        super.init();
        readLaunchParams();
        loadSkeletonConfig();
        registerEventHandlers(new ArrayList<EventHandler2>() {
            {
                add(new CartSelectEventHandler(CartPresenter.this, pageView));
                add(new DeleteCartHandler(CartPresenter.this, pageView));
                add(new AddSubHandler(CartPresenter.this, pageView));
                add(new CartsPageLoadEventHandler(CartPresenter.this, pageView));
                // Created inside the list initializer because ShopExchangeEventHandler needs it.
                // From here on onPageDisplayed can dismiss its dialog.
                exchangeController = new ExchangeController(pageCallback, pageCallback.isCartEnabled());
                add(new ShopExchangeEventHandler(exchangeController));
            }
        });
    }

    /**
     * Runs after the base has rendered. It restores a scroll position captured before a reset
     * load, then clears the pending state so a later render never reuses a stale target.
     */
    @Override
    protected void onOwnerRendererPage(@NonNull final ContextHolder contextHolder) {
        if (AndroidInstantRuntime.support($ipChange,"26932")) {
            $ipChange.ipc$dispatch("26932", new Object[]{this, contextHolder});
            return;
        }
        super.onOwnerRendererPage(contextHolder);
        if (scrollTarget != null && scrollPending) {
            LogUtil2.error("me.ele.hd", "--scrollToComponent--->" + scrollTarget.first + "--offset-->" + scrollTarget.second);
            scrollToComponent(scrollTarget.first, scrollTarget.second);
        }
        scrollPending = false;
        scrollTarget = null;
        pageView.onLoadFinished();
    }

    /**
     * Defaults to true. The wmCheckoutConfig entry clearContextBeforeFirstRender keeps it on only
     * when it is exactly "1"; for example, "0" or "true" both turn it off.
     */
    private boolean shouldClearContextBeforeRender() {
        if (AndroidInstantRuntime.support($ipChange,"26812")) {
            return (boolean) $ipChange.ipc$dispatch("26812", new Object[]{this});
        }
        boolean result = true;
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("wmCheckoutConfig");
        if (configs != null && configs.containsKey("clearContextBeforeFirstRender")) {
            result = "1".equals(configs.get("clearContextBeforeFirstRender"));
        }
        return result;
    }

    /**
     * Builds the callback used by full builds and hidden-block adjusts. The captured type decides
     * the side effects, and callback may be null.
     */
    private CheckoutCallback createRenderCallback(final int type, final ValueCallback<Boolean> callback) {
        if (AndroidInstantRuntime.support($ipChange,"26727")) {
            return (CheckoutCallback) $ipChange.ipc$dispatch("26727", new Object[]{this, type, callback});
        }
        return new CheckoutCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onMtopSuccess(JSONObject mtopResult, long costTime) {
                if (AndroidInstantRuntime.support($ipChange,"27112")) {
                    $ipChange.ipc$dispatch("27112", new Object[]{this, mtopResult, costTime});
                    return;
                }
                super.onMtopSuccess(mtopResult, costTime);
                // Marked before the null check, so an empty result still counts as a finished
                // request.
                hasRequestFinished = true;
                if (type == TYPE_CLEAR) {
                    latestAddCartVO = "";
                }

                // handleResponse runs first because the flags and tracking below read the
                // isEndPage and counters it updates.
                if (mtopResult != null) {
                    handleResponse(type, mtopResult);
                    isFirstLoad = false;
                    isLoadingMore = false;
                    if (type == TYPE_FIRST_PAGE) {
                        pageView.onPageShown();
                    }
                    // Only the first successful response is cached for refreshItems. After it,
                    // queries send cleanCheckedRecord=false.
                    if (isFirstPage) {
                        isFirstPage = false;
                        CartDataCache.getInstance().saveCart(mtopResult);
                        pageView.onDestroyView2();
                    }
                    String eagleeyeId = mtopResult.getString("x-eagleeye-id");
                    trackLoadResult(type, costTime, mtopResult,
                            true, isEndPage, eagleeyeId);
                    // The trace id of this response is stored in page data under
                    // affectSettlePriceTrace.
                    if (type != TYPE_FIRST_PAGE || type != TYPE_LOAD_MORE) {
                        setPageData(new HashMap<String, Object>() {
                            {
                                put("affectSettlePriceTrace", eagleeyeId);
                            }
                        });
                    }

                    // Full loads reset the context after the response is handled. Load-more and
                    // expand skip the reset so the context keeps its current components, and the
                    // Orange switch above can turn the reset off entirely.
                    if (shouldClearContextBeforeRender() && type != TYPE_LOAD_MORE
                            && type != TYPE_EXPAND && mDMContext != null) {
                        // 清空上下文
                        mDMContext.reset();
                    }
                }
            }

            // The optional callback receives true here. For JS-triggered loads that call reaches a
            // finish* method, which also clears extraParams.
            @Override
            public void onRendererSuccess() {
                if (AndroidInstantRuntime.support($ipChange,"27119")) {
                    $ipChange.ipc$dispatch("27119", new Object[]{this});
                    return;
                }
                super.onRendererSuccess();
                pageView.hideLoading();
                pageView.onRefresh();
                pageView.getEngineCallback().onPageUpdateSuccess();

                if (callback != null) {
                    callback.onReceiveValue(true);
                }
                hasRendered = true;
                // Page-interactive tracking is sent only for first-page loads, with the trace id
                // saved by handleResponse.
                if (type == TYPE_FIRST_PAGE) {
                    CartTracker.trackPageInteractive(hasOnPageInteractive, eagleeyeTraceId);
                }
                LogUtil2.error("me.ele.hd", "--hasRenderSuccess-->" + System.currentTimeMillis());
                CartMonitor.logDebug("--hasRenderSuccess-->" + System.currentTimeMillis() + "-hasOnPageInteractive->" + hasOnPageInteractive);
                // Called after rendering because it reads component fields from the freshly filled
                // context.
                updateOftenBuyState();
            }

            // Both flags are set on failure too, so the page counts as loaded and the optional
            // callback receives false.
            @Override
            public void onFailure(@NonNull CheckoutException2 error) {
                if (AndroidInstantRuntime.support($ipChange,"27103")) {
                    $ipChange.ipc$dispatch("27103", new Object[]{this, error});
                    return;
                }
                super.onFailure(error);
                hasRequestFinished = true;
                hasRendered = true;
                if (type == TYPE_FIRST_PAGE) {
                    CartTracker.trackPageInteractive(hasOnPageInteractive, eagleeyeTraceId);
                }
                if (type == TYPE_CLEAR) {
                    latestAddCartVO = "";
                }
                isLoadingMore = false;
                pageView.getEngineCallback().onPageUpdateFail(null);
                if (callback != null) {
                    callback.onReceiveValue(false);
                }

                // A load-more failure marks the footer item as failed. Other types close either
                // the first-load state or the loading indicator.
                if (type != TYPE_LOAD_MORE) {
                    if (isFirstLoad) {
                        pageView.onPageShown();
                    } else {
                        pageView.hideLoading();
                    }
                } else {
                    updateLoadMoreError();
                }
                isFirstLoad = false;
                trackLoadResult(type, 0, null,
                        false, isEndPage, error.getXEagleeyeId());
            }
        };
    }

    /**
     * skeletonConfig is parsed later in getSkeletonView. A non-numeric MinLoadMoreCount is printed
     * and ignored, leaving the previous threshold.
     */
    private void loadSkeletonConfig() {
        if (AndroidInstantRuntime.support($ipChange,"26803")) {
            $ipChange.ipc$dispatch("26803", new Object[]{this});
            return;
        }
        skeletonConfig = CartConfigUtil.getConfig3("cart_skeleton_config", "");
        try {
            minLoadMoreCount = Integer.parseInt(CartConfigUtil.getConfig3("MinLoadMoreCount", "9"));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MtopDomain getMtopDomain() {
        if (AndroidInstantRuntime.support($ipChange,"26774")) {
            return (MtopDomain) $ipChange.ipc$dispatch("26774", new Object[]{this});
        }
        return Constants.PLACE_ORDER_MTOP_DOMAIN;
    }

    @Nullable
    @Override
    protected IMTOPDataObject getBuildRequest() {
        if (AndroidInstantRuntime.support($ipChange,"26753")) {
            return (IMTOPDataObject) $ipChange.ipc$dispatch("26753", new Object[]{this});
        }
        CartQueryRequest queryRequest = createQueryRequest(
                isFirstPage, requestedCount);
        if (isLoadingMore) {
            queryRequest.setParams(getHiddenCollectParams());
        }
        return queryRequest;
    }

    /**
     * Static so a query can be built without a presenter. Its params come from the static launch
     * fields, which stay null until some readLaunchParams call has run.
     */
    public static CartQueryRequest createQueryRequest(boolean isFirstPage, int requestedCount) {
        if (AndroidInstantRuntime.support($ipChange,"26694")) {
            return (CartQueryRequest) $ipChange.ipc$dispatch("26694", new Object[]{isFirstPage, requestedCount});
        }
        CartQueryRequest queryRequest = new CartQueryRequest();
        queryRequest.setCartFrom("eleme_main");
        queryRequest.setIsPage(false);
        queryRequest.setExParams(buildQueryParams(isFirstPage, requestedCount));
        queryRequest.setVERSION("5.0");
        queryRequest.setNetType(0);
        queryRequest.setNEED_ECODE(true);
        JSONObject feature = new JSONObject();
        feature.put("gzip", true);
        queryRequest.setFeature(feature.toJSONString());
        return queryRequest;
    }

    /**
     * Returns an empty string when there is no context or no hiddenCollectBlock component;
     * otherwise it returns the engine's request data for that component.
     */
    private String getHiddenCollectParams() {
        if (AndroidInstantRuntime.support($ipChange,"26760")) {
            return (String) $ipChange.ipc$dispatch("26760", new Object[]{this});
        }
        if (mDMContext != null) {
            IDMComponent hideCollectComponent = mDMContext.getComponentByName("hiddenCollectBlock_hiddenCollectBlock");
            if (hideCollectComponent != null) {
                return mDMContext.getEngine().asyncRequestData(mDMContext, hideCollectComponent);
            }
        }
        return "";
    }

    @NonNull
    @Override
    protected RequestConfig getAdjustRequestConfig() {
        if (AndroidInstantRuntime.support($ipChange,"26740")) {
            return (RequestConfig) $ipChange.ipc$dispatch("26740", new Object[]{this});
        }
        return new RequestConfig("mtop.alsc.trade.update.bag", "4.0");
    }

    @Nullable
    @Override
    protected MtopRequest2 getAdjustRequest() {
        if (AndroidInstantRuntime.support($ipChange,"26736")) {
            return (MtopRequest2) $ipChange.ipc$dispatch("26736", new Object[]{this});
        }
        if (isLoadingMore) {
            return (CartQueryRequest) getBuildRequest();
        }
        UpdateBagRequest updateBagRequest = new UpdateBagRequest();
        updateBagRequest.setExParams(buildQueryParams(isFirstPage, requestedCount));
        updateBagRequest.setCartFrom("eleme_main");
        updateBagRequest.setNEED_ECODE(true);
        return updateBagRequest;
    }

    /**
     * The first page uses a null callback; onStartLoad is told after the request has been started.
     */
    @Override
    public void build() {
        if (AndroidInstantRuntime.support($ipChange,"26680")) {
            $ipChange.ipc$dispatch("26680", new Object[]{this});
            return;
        }
        loadPage(TYPE_FIRST_PAGE, null);
        pageView.onStartLoad();
    }

    private void loadPage(int type, ValueCallback<Boolean> callback) {
        if (AndroidInstantRuntime.support($ipChange,"26874")) {
            $ipChange.ipc$dispatch("26874", new Object[]{this, type, callback});
            return;
        }
        buildPage(type, false, callback);
    }

    /**
     * Resets the context and validCount so a full load counts valid items from zero. It then
     * starts the base build with a callback for this type.
     */
    private void buildPage(int type, boolean build, ValueCallback<Boolean> callback) {
        if (AndroidInstantRuntime.support($ipChange,"26889")) {
            $ipChange.ipc$dispatch("26889", new Object[]{this, type, build, callback});
            return;
        }
        if (mDMContext != null) {
            mDMContext.reset();
        }
        validCount = 0;
        build(BuildScope.NONE, null, createRenderCallback(type, callback));
        needRefresh = false;
    }

    /**
     * extraParams and scrollPending are stored before loading so buildQueryParams and
     * onOwnerRendererPage see them. Example: type 0 sets isFirstPage, falls through, and loads as
     * TYPE_FIRST_PAGE. Type 1 collapses the hidden block under TYPE_EXPAND. Unknown types do
     * nothing and never call the callback.
     */
    @Override
    public void executeJsCallback(int type, boolean scrollPending,
                                  JSONObject extraParams, ValueCallback<Boolean> callback) {
        if (AndroidInstantRuntime.support($ipChange,"26903")) {
            $ipChange.ipc$dispatch("26903", new Object[]{this, type, scrollPending, extraParams, callback});
            return;
        }
        CartPresenter.extraParams = extraParams;
        this.scrollPending = scrollPending;
        switch (type) {
            case TYPE_FIRST_PAGE_RESET:
                isFirstPage = true;
                // fall through
            case TYPE_REFRESH_RESET:
            case TYPE_CLEAR:
                if (scrollPending) {
                    scrollTarget = pageView.getScrollPosition();
                }
                loadPage(type, (ValueCallback<Boolean>) result -> finishLoad(callback, result));
                break;
            case TYPE_LOAD_MORE_RESET:
                isLoadingMore = true;
                // TYPE_EXPAND is used as the render type so the data context is not reset while
                // the next page is merged.
                adjustHiddenBlock(false, TYPE_EXPAND, (ValueCallback<Boolean>) result -> finishLoadMore(callback, result));
                break;
            case TYPE_EXPAND:
                isLoadingMore = true;
                adjustHiddenBlock(true, TYPE_EXPAND, (ValueCallback<Boolean>) result -> finishExpand(callback, result));
                break;
            default:
                break;
        }
    }

    /**
     * Clears the static extraParams so it applies to one load only, then forwards the result. The
     * callback is called without a null check, so it must be non-null; the two methods below
     * behave the same way.
     */
    private static void finishLoad(ValueCallback<Boolean> callback, Boolean result) {
        if (AndroidInstantRuntime.support($ipChange,"26833")) {
            $ipChange.ipc$dispatch("26833", new Object[]{callback, result});
            return;
        }
        extraParams = null;
        callback.onReceiveValue(result);
    }

    private static void finishLoadMore(ValueCallback<Boolean> callback, Boolean result) {
        if (AndroidInstantRuntime.support($ipChange,"26837")) {
            $ipChange.ipc$dispatch("26837", new Object[]{callback, result});
            return;
        }
        extraParams = null;
        callback.onReceiveValue(result);
    }

    private static void finishExpand(ValueCallback<Boolean> callback, Boolean result) {
        if (AndroidInstantRuntime.support($ipChange,"26845")) {
            $ipChange.ipc$dispatch("26845", new Object[]{callback, result});
            return;
        }
        extraParams = null;
        callback.onReceiveValue(result);
    }

    /**
     * Applies one response to paging state. It shows a business error as the title, updates
     * isEndPage and the cumulative counters, optionally trims invalid items, and on first-page
     * loads drops the oftenBuy page-data keys left from earlier renders.
     */
    private void handleResponse(int type, JSONObject mtopResult) {
        if (AndroidInstantRuntime.support($ipChange,"26953")) {
            $ipChange.ipc$dispatch("26953", new Object[]{this, type, mtopResult});
            return;
        }
        if (mtopResult != null) {
            JSONObject data = CartConfigUtil.findMappingData(mtopResult.getJSONObject("data"));
            JSONObject cartsExceptionInfo = data.getJSONObject("cartsExceptionInfo");
            if (cartsExceptionInfo != null && !cartsExceptionInfo.getBoolean("success")) {
                pageView.setTitle(cartsExceptionInfo.getString("bizErrorMessage"));
            }
            if (!data.containsKey("isEndPage")) {
                isEndPage = true;
            } else {
                isEndPage = data.getBooleanValue("isEndPage");
            }
            // Counters accumulate across pages. Example: a first page with reqAllCount 20 and a
            // load-more with 15 give requestedCount 35.
            requestedCount += data.getIntValue("reqAllCount");
            validCount += data.getIntValue("reqValidCount");
            eagleeyeTraceId = mtopResult.getString("x-eagleeye-id");
            // The threshold is inclusive. Example: validCount 9 with threshold 9 and no end yet
            // gets tracked.
            if (validCount <= minLoadMoreCount && !isEndPage) {
                CartTracker.trackLowValidCount(isFirstPage, minLoadMoreCount, requestedCount, validCount, eagleeyeTraceId);
            }
            if (isClipInvalidDataEnabled()) {
                extractExtendBlocks(mtopResult);
            } else {
                LogUtil2.error("me.ele.hd", "without clip invalid data logic");
            }
            if (type == TYPE_FIRST_PAGE && getPageData() != null) {
                getPageData().remove("oftenBuy_cartNum_cache");
                getPageData().remove("oftenBuy_oftenBuy_expandStatus");
                getPageData().remove("oftenBuy_addItemList");
            }
        }
    }

    /**
     * Trims the response in place, so what gets rendered is the shortened list while
     * fullExtendBlock keeps the copy taken before the trim. Example: 12 entries with the banner at
     * 3 gives 3 < 9, so subList(5, 9) is removed and 8 entries remain.
     */
    private void extractExtendBlocks(JSONObject mtopResult) {
        if (AndroidInstantRuntime.support($ipChange,"26691")) {
            $ipChange.ipc$dispatch("26691", new Object[]{this, mtopResult});
            return;
        }
        final JSONArray extendBlock = mtopResult.getJSONObject("data").getJSONObject("hierarchy")
                .getJSONObject("structure").getJSONArray("extendBlock_1");
        fullExtendBlock = (JSONArray) extendBlock.clone();
        final int invalidBannerIndex = fullExtendBlock.indexOf("linvalidBanner_linvalidBanner");
        if ((invalidBannerIndex != -1) && (invalidBannerIndex < fullExtendBlock.size() - 3)) {
            extendBlock.removeAll(extendBlock.subList(invalidBannerIndex + 2, fullExtendBlock.size() - 3));
            // Updated only when a banner is found; otherwise trimmedExtendBlock keeps the value
            // from the previous response.
            trimmedExtendBlock = (JSONArray) extendBlock.clone();
        }
    }

    /**
     * Full reset of paging, then a first-page build, so cleanCheckedRecord is true again.
     */
    @Override
    public void showEmptyState() {
        if (AndroidInstantRuntime.support($ipChange,"26971")) {
            $ipChange.ipc$dispatch("26971", new Object[]{this});
            return;
        }
        isFirstPage = true;
        requestedCount = 0;
        build();
    }

    /**
     * Entering edit mode rebuilds from count zero but with isFirstPage false, which keeps the
     * checked record. Leaving edit mode does the same full reset as showEmptyState.
     */
    @Override
    public void setEditMode(boolean isEditMode) {
        if (AndroidInstantRuntime.support($ipChange,"26984")) {
            $ipChange.ipc$dispatch("26984", new Object[]{this, isEditMode});
            return;
        }
        if (isEditMode) {
            isFirstPage = false;
            requestedCount = 0;
            build();
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onResumePage() {
        if (AndroidInstantRuntime.support($ipChange,"26976")) {
            $ipChange.ipc$dispatch("26976", new Object[]{this});
            return;
        }
        setLoading(true);
    }

    /**
     * With clean, the page view is torn down before reloading. TYPE_CLEAR also drops
     * latestAddCartVO once the load finishes.
     */
    @Override
    public void setLoading(boolean clean) {
        if (AndroidInstantRuntime.support($ipChange,"26980")) {
            $ipChange.ipc$dispatch("26980", new Object[]{this, clean});
            return;
        }
        if (clean) {
            pageView.onPageDestroy();
        }
        loadPage(TYPE_CLEAR, null);
    }

    /**
     * The delete flow uses this to re-read the cart and learn through the callback whether the
     * render succeeded.
     */
    public void refreshWithCallback(ValueCallback<Boolean> callback) {
        if (AndroidInstantRuntime.support($ipChange,"26712")) {
            $ipChange.ipc$dispatch("26712", new Object[]{this, callback});
            return;
        }
        loadPage(TYPE_REFRESH, callback);
    }

    /**
     * Adjusts the hiddenCollectBlock component through the base adjust, passing isExpand on. The
     * render callback has no result listener; the overload below takes one.
     */
    private void adjustHiddenBlock(boolean isExpand, int type) {
        if (AndroidInstantRuntime.support($ipChange,"26670")) {
            $ipChange.ipc$dispatch("26670", new Object[]{this, isExpand, type});
            return;
        }
        adjust(isExpand, "hiddenCollectBlock_hiddenCollectBlock", createRenderCallback(type, null));
    }

    private void adjustHiddenBlock(boolean isExpand, int type, ValueCallback<Boolean> callback) {
        if (AndroidInstantRuntime.support($ipChange,"26673")) {
            $ipChange.ipc$dispatch("26673", new Object[]{this, isExpand, type, callback});
            return;
        }
        adjust(isExpand, "hiddenCollectBlock_hiddenCollectBlock", createRenderCallback(type, callback));
    }

    /**
     * Starts the next page unless the list has ended or a load is already running. isLoadingMore
     * stays set until the render callback clears it.
     */
    @Override
    public void clearItems() {
        if (AndroidInstantRuntime.support($ipChange,"26913")) {
            $ipChange.ipc$dispatch("26913", new Object[]{this});
            return;
        }
        if (isEndPage) {
            return;
        }
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        adjustHiddenBlock(false, TYPE_LOAD_MORE);
    }

    /**
     * The action and callback passed in are replaced by an adjust callback labelled "adjust", so
     * its tracking always reports "update".
     */
    @Override
    protected void adjustImpl(@NonNull String action, @NonNull CheckoutCallback callback) {
        if (AndroidInstantRuntime.support($ipChange,"26675")) {
            $ipChange.ipc$dispatch("26675", new Object[]{this, action, callback});
            return;
        }
        super.adjustImpl(action, createAdjustCallback("adjust"));
    }

    /**
     * The action decides two things: add/sub triggers a quantity update, and tracking reports
     * "check" only for the check action and "update" for all others.
     */
    private CheckoutCallback createAdjustCallback(final String action) {
        if (AndroidInstantRuntime.support($ipChange,"26723")) {
            return (CheckoutCallback) $ipChange.ipc$dispatch("26723", new Object[]{this, action});
        }
        return new CheckoutCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onMtopSuccess(JSONObject mtopResult, long costTime) {
                if (AndroidInstantRuntime.support($ipChange,"27062")) {
                    $ipChange.ipc$dispatch("27062", new Object[]{this, mtopResult, costTime});
                    return;
                }
                super.onMtopSuccess(mtopResult, costTime);
                if (mtopResult != null) {
                    // Any exception while reading the response leaves the page with the generic
                    // error title.
                    try {
                        JSONObject data = mtopResult.getJSONObject("data");
                        JSONObject mapData = CartConfigUtil.findMappingData(data);
                        JSONObject cartsExceptionInfo = mapData.getJSONObject("cartsExceptionInfo");
                        // A failed business result shows its message and closes loading. Otherwise
                        // an optional toastText is shown through the same title call.
                        if (cartsExceptionInfo != null && !cartsExceptionInfo.getBoolean("success")) {
                            pageView.setTitle(cartsExceptionInfo.getString("bizErrorMessage"));
                            pageView.hideLoading();
                        } else {
                            if (cartsExceptionInfo != null && cartsExceptionInfo.getString("toastText") != null) {
                                pageView.setTitle(cartsExceptionInfo.getString("toastText"));
                            }
                        }
                        if (ADD_SUB_ACTION.equals(action)) {
                            notifyCartQuantity(action);
                        }
                        final String eagleeyeId = mtopResult.getString("x-eagleeye-id");
                        final boolean isAddSub = !"check".equals(action);
                        CartTracker.trackAdjust(pageCallback.isCartEnabled(),
                                isAddSub ? "update" : "check",
                                costTime, true, eagleeyeId);
                        setPageData(new HashMap<String, Object>() {
                            {
                                put("affectSettlePriceTrace", eagleeyeId);
                            }
                        });
                    } catch (Exception e) {
                        pageView.setTitle("系统开小差啦，稍后再试吧");
                    }
                }
            }

            @Override
            public void onRendererSuccess() {
                if (AndroidInstantRuntime.support($ipChange,"27086")) {
                    $ipChange.ipc$dispatch("27086", new Object[]{this});
                    return;
                }
                super.onRendererSuccess();
            }

            // Ret codes starting with MAIN_CART_, or equal to D-CART-02-99-009, trigger a clean
            // TYPE_CLEAR reload through onResumePage. Failure tracking is sent in every case.
            @Override
            public void onFailure(@NonNull CheckoutException2 error) {
                if (AndroidInstantRuntime.support($ipChange,"27052")) {
                    $ipChange.ipc$dispatch("27052", new Object[]{this, error});
                    return;
                }
                super.onFailure(error);
                pageView.hideLoading();
                if (error.getMtopResponse() != null
                        && error.getMtopResponse().getRetCode().startsWith("MAIN_CART_")) {
                    onResumePage();
                } else if (error.getMtopResponse() != null
                        && "D-CART-02-99-009".equals(error.getMtopResponse().getRetCode())) {
                    onResumePage();
                }
                final boolean isAddSub = !"check".equals(action);
                CartTracker.trackAdjust(pageCallback.isCartEnabled(),
                        isAddSub ? "update" : "check",
                        0, false, error.getXEagleeyeId());
            }
        };
    }

    @Override
    public void setPageUrl(String action) {
        if (AndroidInstantRuntime.support($ipChange,"26937")) {
            $ipChange.ipc$dispatch("26937", new Object[]{this, action});
            return;
        }
        adjust("hiddenCollectBlock_hiddenCollectBlock", createAdjustCallback(action));
    }

    /**
     * updateAction must be non-null because equals is called on it. An add/sub that does not keep
     * other data, with the AB switch on, uses the adjust variant taking false; everything else
     * uses the plain adjust.
     */
    public void adjustForAction(boolean keepOtherData,
                                String updateAction) {
        if (AndroidInstantRuntime.support($ipChange,"26943")) {
            $ipChange.ipc$dispatch("26943", new Object[]{this, keepOtherData, updateAction});
            return;
        }
        if (updateAction.equals(ADD_SUB_ACTION)
                && !keepOtherData
                && AbTestHelper.isTargetValueNew("globalCartsAddSubUpdate", "enable", "1", "1")) {
            adjust(false, "hiddenCollectBlock_hiddenCollectBlock", createAdjustCallback(updateAction));
        } else {
            adjust("hiddenCollectBlock_hiddenCollectBlock", createAdjustCallback(updateAction));
        }
    }

    /**
     * Network errors show error view 102. A locked API shows error view 12 while hasItems is true
     * and a toast otherwise. Every other error shows error view 0.
     */
    @Override
    protected void handleBuildError(@NonNull BuildScope buildScope, @NonNull CheckoutException2 e) {
        if (AndroidInstantRuntime.support($ipChange,"26791")) {
            $ipChange.ipc$dispatch("26791", new Object[]{this, buildScope, e});
            return;
        }
        if (e.isNetError()) {
            view.showErrorView(102);
        } else if (e.isApiLocked()) {
            if (hasItems()) {
                view.showErrorView(12);
            } else {
                NaiveToast.makeText(BaseApplication.get(),
                        e.readableMessage(), 1500).cancel();
            }
        } else {
            view.showErrorView(0);
        }
    }

    /**
     * Always sets the app-wide CartController count to 1; the action is only logged.
     */
    private void notifyCartQuantity(String action) {
        if (AndroidInstantRuntime.support($ipChange,"26916")) {
            $ipChange.ipc$dispatch("26916", new Object[]{this, action});
            return;
        }
        CartController controller = BaseApplication.getInstance(CartController.class);
        CartMonitor.logDebug("notifyReqCartQuantity" + action);
        controller.setCount(1);
    }

    /**
     * Sends the delete directly through MtopBusiness as a POST with original JSON, outside the
     * base adjust path. Cost time is measured from before the request is built. On success the
     * cart is refreshed, and toastMessage is shown only if that refresh renders.
     */
    @Override
    public void updateItemsWithTip(boolean needDisplay, final String deleteType,
                                   JSONArray cartIds, final String toastMessage) {
        if (AndroidInstantRuntime.support($ipChange,"26698")) {
            $ipChange.ipc$dispatch("26698", new Object[]{this, needDisplay, deleteType, cartIds, toastMessage});
            return;
        }
        if (needDisplay) {
            pageView.onPageDestroy();
        }
        final long startTime = System.currentTimeMillis();

        DeleteBagRequest mtopRequest = new DeleteBagRequest();
        mtopRequest.setCartFrom("eleme_main");
        mtopRequest.setNEED_ECODE(true);
        JSONObject queryParams = buildBaseParams();
        fillDeleteParams(queryParams, deleteType, cartIds);
        mtopRequest.setExParams(queryParams.toJSONString());
        // The custom domain call supplies separate hosts for three environments.
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest, AppUtils2.getUserAgent())
                .setCustomDomain("cart-api.example", "cart-api-staging.example", "cart-api-qa.example");
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);

        final CartRequestCallback listener = new CartRequestCallback("ALSCCartViewController", "carts2_delete") {
            private static transient IpChange $ipChange;

            @Override
            public void onResult(JSONObject result) {
                if (AndroidInstantRuntime.support($ipChange,"26643")) {
                    $ipChange.ipc$dispatch("26643", new Object[]{this, result});
                    return;
                }
                super.onResult(result);
                long costTime = System.currentTimeMillis() - startTime;
                String eagleeyId = "";
                try {
                    // A null result skips the refresh but still reaches the quantity and tracking
                    // steps below.
                    if (result != null) {
                        eagleeyId = JsonUtils2.getString(result, "x-eagleeye-id");
                        pageView.onRetry();
                        // 再请求一次拿购物车数据
                        CartPresenter.this.refreshWithCallback(callback -> onDeleteResult(toastMessage, callback));
                    }
                    LogUtil2.error("me.ele.hd", "---delete cart--->" + deleteType);
                    // With refreshCartsQuantity on, every delete updates the quantity. With it
                    // off, a global delete only logs.
                    if (AbTestHelper.isTargetValueNew("refreshCartsQuantity", "enable", "1", "1")) {
                        notifyCartQuantity(DELETE_ACTION);
                    } else {
                        if ("global".equals(deleteType)) {
                            CartMonitor.logDebug("notifyReqCartQuantityGlobalClear");
                        } else {
                            notifyCartQuantity(DELETE_ACTION);
                        }
                    }
                } catch (Exception e) {
                    CartMonitor.logError("deleteQuery", e);
                    pageView.setTitle("系统开小差啦，稍后再试吧");
                }
                // Success is tracked even if an exception was caught above.
                CartTracker.trackDelete(pageCallback.isCartEnabled(),
                        deleteType, costTime, true, eagleeyId);
            }

            private void onDeleteResult(String toastMessage, Boolean aBoolean) {
                if (AndroidInstantRuntime.support($ipChange,"26634")) {
                    $ipChange.ipc$dispatch("26634", new Object[]{this, toastMessage, aBoolean});
                    return;
                }
                // The toast is shown only when the refresh rendered and toastMessage is non-empty.
                if (aBoolean && !TextUtils.isEmpty(toastMessage)) {
                    pageView.setTitle(toastMessage);
                }
            }

            // A failed delete reloads the cart cleanly and shows the server's ret message, or the
            // generic error when there is no response.
            @Override
            public void onFail(int i, MtopResponse mtopResponse) {
                if (AndroidInstantRuntime.support($ipChange,"26639")) {
                    $ipChange.ipc$dispatch("26639", new Object[]{this, i, mtopResponse});
                    return;
                }
                super.onFail(i, mtopResponse);
                pageView.onRetry();
                onResumePage();
                pageView.hideLoading();
                pageView.setTitle(getErrorMessage(mtopResponse));
                String eagleeyId = CheckoutException2.getXEeagleeyeId(mtopResponse);
                CartTracker.trackDelete(pageCallback.isCartEnabled(),
                        deleteType, 0, false, eagleeyId);
            }
        };
        MtopManager.asyncRequest(mtopBusiness, MtopCartNormalResponse.class, CartRequestCallback.createCallback(listener));
    }

    /**
     * Always tears down the page view first; tips is passed on as the deleteType.
     */
    @Override
    public void updateItems(String tips, JSONArray cartIds, String toastMessage) {
        if (AndroidInstantRuntime.support($ipChange,"26707")) {
            $ipChange.ipc$dispatch("26707", new Object[]{this, tips, cartIds, toastMessage});
            return;
        }
        updateItemsWithTip(true, tips, cartIds, toastMessage);
    }

    /**
     * Skipped while isFirstLoad is true, so the first render gets no footer or global flags. Later
     * renders mark the data as non-cache, append the footer, and refresh the submit area when
     * pageView reports loading more.
     */
    @Override
    protected void onBeforeUpdatePageModel(ModelContainer oldModelContainer, ModelContainer newModelContainer) {
        if (AndroidInstantRuntime.support($ipChange,"26922")) {
            $ipChange.ipc$dispatch("26922", new Object[]{this, oldModelContainer, newModelContainer});
            return;
        }
        super.onBeforeUpdatePageModel(oldModelContainer, newModelContainer);
        if (!isFirstLoad) {
            appendLoadMoreTips(newModelContainer);
            mMagexEngine.updateGlobalData(new HashMap<String, Object>() {
                {
                    put("x_cache_alsccart", 0);
                    put("x_cart_is_tab", pageCallback.isCartEnabled() ? 1 : 0);
                    put("x_status_edit", pageView.isLoadingMore() ? 1 : 0);
                }
            });
            if (pageView.isLoadingMore()) {
                CartSelectHelper.refreshSubmit(newModelContainer, mDMContext, pageView.isLoadingMore());
            }
        }
    }

    @Override
    public void refreshItems() {
        if (AndroidInstantRuntime.support($ipChange,"26871")) {
            $ipChange.ipc$dispatch("26871", new Object[]{this});
            return;
        }
        // The cache is read asynchronously, and onCacheLoaded receives the stored cart JSON.
        CartDataCache.getInstance().getCart(object -> onCacheLoaded(object));
    }

    /**
     * The view work is posted with MainThreadUtils.runOnMainThread. Whether or not a cache exists
     * is tracked before either branch runs.
     */
    private void onCacheLoaded(JSONObject cartData) {
        if (AndroidInstantRuntime.support($ipChange,"26826")) {
            $ipChange.ipc$dispatch("26826", new Object[]{this, cartData});
            return;
        }
        CartTracker.trackCacheState(pageCallback.isCartEnabled(),
                cartData != null && !cartData.isEmpty() ? "HasCache" : "NoCache");
        if (cartData != null && !cartData.isEmpty()) {
            hasCache = true;
            MainThreadUtils.runOnMainThread(() -> renderCache(cartData));
        } else {
            MainThreadUtils.runOnMainThread(() -> showLoadingState());
        }
    }

    /**
     * Only draws the cache while isFirstLoad is true, so a cache arriving after a network response
     * never overwrites it.
     */
    private void renderCache(JSONObject cartData) {
        if (AndroidInstantRuntime.support($ipChange,"26858")) {
            $ipChange.ipc$dispatch("26858", new Object[]{this, cartData});
            return;
        }
        if (isFirstLoad) {
            renderCachedPage(cartData,
                    (callbackValue -> handleCacheResult(callbackValue)));
        }
    }

    /**
     * Scrolls to the top when the cache rendered and the empty page is not showing; otherwise it
     * falls back to the loading indicator.
     */
    private void handleCacheResult(Boolean renderRes) {
        if (AndroidInstantRuntime.support($ipChange,"26854")) {
            $ipChange.ipc$dispatch("26854", new Object[]{this, renderRes});
            return;
        }
        if (renderRes && !isPageReady()) {
            pageView.onScrollTop();
        } else {
            pageView.showLoading();
        }
    }

    private void showLoadingState() {
        if (AndroidInstantRuntime.support($ipChange,"26865")) {
            $ipChange.ipc$dispatch("26865", new Object[]{this});
            return;
        }
        pageView.showLoading();
        hasCache = false;
    }

    /**
     * The global flags mark this render as cached and collapsed. hasRendered is set at once,
     * without waiting for the callback.
     */
    private void renderCachedPage(JSONObject cartData, ValueCallback<Boolean> callback) {
        if (AndroidInstantRuntime.support($ipChange,"26988")) {
            $ipChange.ipc$dispatch("26988", new Object[]{this, cartData, callback});
            return;
        }
        mMagexEngine.updateGlobalData(new HashMap<String, Object>() {
            {
                put("x_cache_alsccart", 1);
                this.put("x_expand_alsccarts", 0);
            }
        });
        rendererPage(cartData, false, callback);
        hasRendered = true;
    }

    /**
     * Despite the name, true means the empty-page component reports showEmptyPage. Any exception,
     * such as a missing context, component or field, yields false.
     */
    @Override
    public boolean isPageReady() {
        if (AndroidInstantRuntime.support($ipChange,"26816")) {
            return (boolean) $ipChange.ipc$dispatch("26816", new Object[]{this});
        }
        final String COMPONENT_NAME = "lemptyBundle_lemptyBundle";
        try {
            IDMComponent component = mDMContext.getComponentByName(COMPONENT_NAME);
            return component.getFields().getBoolean("showEmptyPage");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Latitude and longitude come from decoding the city id geohash, and GPS comes from the
     * address service. Example: a non-first page with requestedCount 35 sends cleanCheckedRecord
     * "false" and cartQueryFirstPageSize "35". extraParams is merged last and can override any
     * attribute.
     */
    private static String buildQueryParams(boolean isFirstPage, int requestedCount) {
        if (AndroidInstantRuntime.support($ipChange,"26686")) {
            return (String) $ipChange.ipc$dispatch("26686", new Object[]{isFirstPage, requestedCount});
        }
        AddressService addressService = BaseApplication.getInstance(AddressService.class);

        JSONObject params = new JSONObject();
        JSONObject baseParam = new JSONObject();
        double[] decodeGeoHash = LocationUtils2.decodeGeoHash(addressService.getCityId());
        double[] gps84 = addressService.getLatLngLegacy();
        baseParam.put("comeFrom", "android");
        baseParam.put("subChannel", subChannel);
        baseParam.put("subSubChannel", subSubChannel);
        baseParam.put("buyerLat", decodeGeoHash[0]);
        baseParam.put("buyerLng", decodeGeoHash[1]);
        baseParam.put("gpsLatitude", gps84[0]);
        baseParam.put("gpsLongitude", gps84[1]);
        JSONObject attributes = new JSONObject();
        attributes.put("isRouteToUltronageV2", "true");
        attributes.put("removeClientPolling", "true");
        String poiId = addressService.getAddressId();
        // The poiName attribute is filled with the address id.
        attributes.put("poiName", poiId);
        if (isFirstPage) {
            attributes.put("cleanCheckedRecord", "true");
        } else {
            attributes.put("cleanCheckedRecord", "false");
            attributes.put("cartQueryFirstPageSize", "" + requestedCount);
        }
        attributes.put("isRouteToPageQuery", "true");
        attributes.put("isRouteToUEV2", "true");
        if (!TextUtils.isEmpty(latestAddCartVO)) {
            attributes.put("latestAddCartVO", latestAddCartVO);
        }
        if (extraParams != null) {
            attributes.putAll(extraParams);
        }

        params.put("attributes", attributes);
        params.put("storeParamList", new JSONObject());
        params.put("baseParam", baseParam);

        if (!TextUtils.isEmpty(bizParams)) {
            params.put("bizParams", bizParams);
        }

        return params.toJSONString();
    }

    /**
     * Skipped when the empty page is shown. Otherwise it picks one footer state and appends a
     * single MIST component and template to the new container.
     */
    void appendLoadMoreTips(ModelContainer newContainer) {
        if (AndroidInstantRuntime.support($ipChange,"26678")) {
            $ipChange.ipc$dispatch("26678", new Object[]{this, newContainer});
            return;
        }
        boolean isReady = isPageReady();
        if (isReady) {
            return;
        }
        ComponentModel component = new ComponentModel();
        // Created once and reused, so updateLoadMoreError works on the footer that is shown.
        if (loadMoreCell == null) {
            loadMoreCell = new CellModel();
        }
        CellModel loadMoreCell = this.loadMoreCell;
        ComponentTemplate template = new ComponentTemplate();
        template.name = "alsc_load_more_tips";
        template.md5 = "";
        template.url = "";
        template.version = "";
        JSONObject data = new JSONObject();
        // End beats threshold. Example: with threshold 9, validCount 5 and no end, the footer asks
        // for a tap; validCount 12 shows the loading state.
        if (isEndPage) {
            data.put("error", false);
            data.put("end", true);
            data.put("loading", false);
            data.put("tips", "没有更多了");
        } else if (validCount <= minLoadMoreCount) {
            data.put("error", true);
            data.put("end", false);
            data.put("loading", false);
            data.put("tips", "点击加载更多");
        } else {
            data.put("error", false);
            data.put("end", false);
            data.put("loading", true);
            data.put("tips", "加载中");
        }
        loadMoreCell.eventData = data;
        template.type = ComponentTemplate.TemplateType.MIST;
        loadMoreCell.template = template;
        component.addCell(loadMoreCell);
        newContainer.bodyComponents.add(component);
        newContainer.templates.add(template);
    }

    /**
     * Without remote config, a model with only the default name is returned. isDowngrade, or
     * config that cannot be parsed, returns null.
     */
    @Override
    public SkeletonModel getSkeletonView() {
        if (AndroidInstantRuntime.support($ipChange,"26745")) {
            return (SkeletonModel) $ipChange.ipc$dispatch("26745", new Object[]{this});
        }
        SkeletonModel model = new SkeletonModel("alscCart_skeleton_loading");
        try {
            if (!TextUtils.isEmpty(skeletonConfig)) {
                JSONObject config = JSONObject.parseObject(skeletonConfig);
                if (config.getBooleanValue("isDowngrade")) {
                    return null;
                }
                model.md5 = config.getString("md5");
                model.url = config.getString("url");
                model.version = config.getInteger("version");
            }
        } catch (Exception e) {
            return null;
        }
        if (model.data == null) {
            model.data = new JSONObject();
        }
        model.data.put("x_cart_is_tab", pageCallback.isCartEnabled() ? 1 : 0);

        return model;
    }

    private String getErrorMessage(MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange,"26763")) {
            return (String) $ipChange.ipc$dispatch("26763", new Object[]{this, mtopResponse});
        }
        if (mtopResponse != null) {
            return mtopResponse.getRetMsg();
        } else {
            return "系统开小差啦，稍后再试吧";
        }
    }

    /**
     * Updates the mounted footer's state in place instead of re-rendering; it does nothing when
     * the item is not mounted.
     */
    void updateLoadMoreError() {
        if (AndroidInstantRuntime.support($ipChange,"27011")) {
            $ipChange.ipc$dispatch("27011", new Object[]{this});
            return;
        }
        MistItem mistItem = loadMoreCell.getMistItem();
        if (mistItem != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("error", true);
            data.put("loading", false);
            data.put("tips", "加载失败,请重新再试");
            mistItem.getController().updateState(data);
        }
    }

    /**
     * Same baseParam as buildQueryParams, without attributes or bizParams; the delete request uses
     * it.
     */
    private JSONObject buildBaseParams() {
        if (AndroidInstantRuntime.support($ipChange,"26683")) {
            return (JSONObject) $ipChange.ipc$dispatch("26683", new Object[]{this});
        }
        AddressService addressService = BaseApplication.getInstance(AddressService.class);

        JSONObject queryParam = new JSONObject();
        JSONObject baseParam = new JSONObject();
        double[] decodeGeoHash = LocationUtils2.decodeGeoHash(addressService.getCityId());
        double[] gps84 = addressService.getLatLngLegacy();
        baseParam.put("comeFrom", "android");
        baseParam.put("subChannel", subChannel);
        baseParam.put("subSubChannel", subSubChannel);
        baseParam.put("buyerLat", decodeGeoHash[0]);
        baseParam.put("buyerLng", decodeGeoHash[1]);
        baseParam.put("gpsLatitude", gps84[0]);
        baseParam.put("gpsLongitude", gps84[1]);

        queryParam.put("storeParamList", new JSONObject());
        queryParam.put("baseParam", baseParam);
        return queryParam;
    }

    private void fillDeleteParams(JSONObject queryParam, String deleteType, JSONArray cartIds) {
        if (AndroidInstantRuntime.support($ipChange,"26681")) {
            $ipChange.ipc$dispatch("26681", new Object[]{this, queryParam, deleteType, cartIds});
            return;
        }
        queryParam.put("deleteType", deleteType);
        queryParam.put("cartIds", cartIds);
        queryParam.put("source", "WIRELESS");
        queryParam.put("deleteOptionType", "UserDeleted");
    }

    @Override
    public ModelContainer getPageModel() {
        if (AndroidInstantRuntime.support($ipChange,"26781")) {
            return (ModelContainer) $ipChange.ipc$dispatch("26781", new Object[]{this});
        }
        return mPageModel;
    }

    /**
     * Returns isFirstLoad, so it is true only until the first response is handled.
     */
    @Override
    public boolean hasItems() {
        if (AndroidInstantRuntime.support($ipChange,"26810")) {
            return (boolean) $ipChange.ipc$dispatch("26810", new Object[]{this});
        }
        return isFirstLoad;
    }

    @Override
    protected boolean usePreloadBuildRequest() {
        if (AndroidInstantRuntime.support($ipChange,"27019")) {
            return (boolean) $ipChange.ipc$dispatch("27019", new Object[]{this});
        }
        // The preloaded build request is used only when the host is CartsActivity.
        if (activity instanceof CartsActivity) {
            return true;
        }
        return false;
    }

    public String getLatestAddCartVO() {
        if (AndroidInstantRuntime.support($ipChange,"26767")) {
            return (String) $ipChange.ipc$dispatch("26767", new Object[]{this});
        }
        return latestAddCartVO;
    }

    /**
     * Despite its name, this stores the value into the static latestAddCartVO, which the following
     * queries carry until a TYPE_CLEAR load finishes.
     */
    @Override
    public void setErrorMessage(String latestAddCartVO) {
        if (AndroidInstantRuntime.support($ipChange,"26992")) {
            $ipChange.ipc$dispatch("26992", new Object[]{this, latestAddCartVO});
            return;
        }
        CartPresenter.latestAddCartVO = latestAddCartVO;
    }

    public JSONObject getExtraParams() {
        if (AndroidInstantRuntime.support($ipChange,"26785")) {
            return (JSONObject) $ipChange.ipc$dispatch("26785", new Object[]{this});
        }
        return extraParams;
    }

    public void setExtraParams(JSONObject extraParams) {
        if (AndroidInstantRuntime.support($ipChange,"26994")) {
            $ipChange.ipc$dispatch("26994", new Object[]{this, extraParams});
            return;
        }
        CartPresenter.extraParams = extraParams;
    }

    @Override
    public void onPageDisplayed() {
        if (AndroidInstantRuntime.support($ipChange,"26799")) {
            $ipChange.ipc$dispatch("26799", new Object[]{this});
            return;
        }
        if (exchangeController != null) {
            exchangeController.dismissDialog();
        }
    }

    /**
     * TYPE_EXPAND falls to the default branch and is tracked with an empty label. On failure
     * jsonObject is null, so all three response counts are 0 while the cumulative requestedCount
     * is still sent.
     */
    private void trackLoadResult(int type, long duration, JSONObject jsonObject,
                                 boolean breakFlag, boolean isEnd, String eagleeyId) {
        if (AndroidInstantRuntime.support($ipChange,"26999")) {
            $ipChange.ipc$dispatch("26999", new Object[]{this, type, duration, jsonObject, breakFlag, isEnd, eagleeyId});
            return;
        }
        String typeStr = "";
        switch (type) {
            case TYPE_FIRST_PAGE:
                typeStr = "FirstPage";
                break;
            case TYPE_LOAD_MORE:
                typeStr = "LoadMore";
                break;
            case TYPE_REFRESH:
            case TYPE_CLEAR:
                typeStr = "RefreshToCurrent";
                break;
            default:
                break;
        }
        int reqAllCount = 0;
        int reqValidCount = 0;
        int totalCount = 0;
        if (jsonObject != null) {
            jsonObject = CartConfigUtil.findMappingData(jsonObject.getJSONObject("data"));
            reqAllCount = jsonObject.getIntValue("reqAllCount");
            reqValidCount = jsonObject.getIntValue("reqValidCount");
            totalCount = jsonObject.getIntValue("totalCount");
        }

        CartTracker.trackLoad(pageCallback.isCartEnabled(),
                typeStr, duration, breakFlag,
                isEnd, reqAllCount, reqValidCount,
                requestedCount, totalCount, eagleeyId);
    }

    /**
     * 组件至少渲染后,判断是否有常购
     */
    private void updateOftenBuyState() {
        if (AndroidInstantRuntime.support($ipChange,"26997")) {
            $ipChange.ipc$dispatch("26997", new Object[]{this});
            return;
        }
        // Stays false during the first load. Otherwise the view receives the negation of the
        // banner's hasOftenBuyData field.
        boolean hasOftenBuy = false;
        if (!isFirstLoad) {
            IDMComponent component = getDMContext().getComponentByName("oftenBuyTitleBanner_oftenBuyBannerTitle");
            if (component != null) {
                final JSONObject fields = component.getFields();
                if (fields != null) {
                    hasOftenBuy = !fields.getBooleanValue("hasOftenBuyData");
                }
            }
        }
        pageView.setRefreshing(hasOftenBuy);
    }

    private boolean isClipInvalidDataEnabled() {
        if (AndroidInstantRuntime.support($ipChange,"26717")) {
            return (boolean) $ipChange.ipc$dispatch("26717", new Object[]{this});
        }
        // Off unless the alscCarts_config value is exactly "1".
        return "1".equals((EConfig.instance()).getConfig("alscCarts_config",
                "enableClipInvalidData", "0"));
    }

    /**
     * A null action is ignored. androidExpandInvalidCart only toggles the view flag. An expand key
     * with clipping on swaps extendBlock_1 between the full and trimmed copies and re-renders from
     * the stored data; otherwise the base handles the update.
     */
    @Override
    public void generalUpdate(String type, JSONObject action) {
        if (AndroidInstantRuntime.support($ipChange,"26720")) {
            $ipChange.ipc$dispatch("26720", new Object[]{this, type, action});
            return;
        }
        if (action != null) {
            if (action.containsKey("androidExpandInvalidCart")) {
                final boolean isExpand = action.getBooleanValue("androidExpandInvalidCart");
                pageView.setLoadingMore(isExpand);
            }
            if (isClipInvalidDataEnabled() && action.containsKey("expand")) {
                final boolean isExpand = action.getBooleanValue("expand");
                LogUtil2.error("me.ele.hd", "--generalUpdate with clip invalid data->");
                if (isExpand) {
                    mRenderPageData.getJSONObject("data").getJSONObject("hierarchy")
                            .getJSONObject("structure").put("extendBlock_1", fullExtendBlock);
                } else {
                    mRenderPageData.getJSONObject("data").getJSONObject("hierarchy")
                            .getJSONObject("structure").put("extendBlock_1", trimmedExtendBlock);
                }
                // The extend-block component map is cleared so the re-render builds components for
                // the swapped list.
                mDMContext.getExtendBlockComponentMap().clear();
                rendererPage(mRenderPageData, false, new ValueCallback<Boolean>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onReceiveValue(Boolean value) {
                        onRendered(value);
                    }

                    public void onRendered(Boolean isAdjustSuccess) {
                        if (AndroidInstantRuntime.support($ipChange,"27144")) {
                            $ipChange.ipc$dispatch("27144", new Object[]{this, isAdjustSuccess});
                        }
                    }
                });
            } else {
                super.generalUpdate(type, action);
            }
        }
    }
}
