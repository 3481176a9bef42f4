/*
 * Drives a shopping-cart page on top of AlscUltronPresenter. It builds the cart query and update
 * requests, feeds the server's JSON into the page model, and tracks paging with totalReqAllCount,
 * reqValidCount and isEndPage. Full loads go through requestPage and loadPage into the inherited
 * build(), while partial loads go through adjust() on the hiddenCollectBlock component; both
 * finish in a CheckoutCallback from buildCallback that updates flags, the cache and the view.
 * Deletes are posted directly with MtopBusiness and rebuild the page on success. Channels,
 * bizParams, latestAddCartVO and extraAttributes are static, so every instance shares them and
 * buildQueryParamsJson reads them for each request.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.alsccarts.CartCache;
import me.ele.alsccarts.CartConfigs;
import me.ele.alsccarts.CartMonitor;
import me.ele.alsccarts.CartRequestCallback;
import me.ele.alsccarts.DeleteBagRequest;
import me.ele.alsccarts.EditDeleteHelper;
import me.ele.alsccarts.MtopCartNormalResponse;
import me.ele.alsccarts.QueryBagRequest;
import me.ele.alsccarts.UpdateBagRequest;
import me.ele.alsccarts.exchange.ExchangeController;
import me.ele.alsccarts.exchange.ShopExchangeHandler;
import me.ele.alsccarts.v2.events.AddSubEventHandler;
import me.ele.alsccarts.v2.events.CartPageLoadEventHandler;
import me.ele.alsccarts.v2.events.CheckEventHandler;
import me.ele.alsccarts.v2.events.DeleteEventHandler;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.Logger2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.magex2.context.ComponentContext;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.PageModel2;
import me.ele.component.magex2.model.TemplateInfo;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.echeckout.placeorder.biz.utils.Constants;
import me.ele.echeckout.ultronage.a.MtopDomain;
import me.ele.echeckout.ultronage.a.MtopRequest2;
import me.ele.echeckout.ultronage.a.RequestConfig;
import me.ele.echeckout.ultronage.base.BuildMode;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.PageRenderedEvent;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronPresenter;
import me.ele.echeckout.ultronage.entrypoint.CheckoutEntryPoint;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util.ThreadUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.address.AddressService;
import me.ele.service.cart.controller.CartController;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class AlscCartController extends AlscUltronPresenter<CheckoutEntryPoint> implements CartsPageView {
    /**
     * Request type codes passed through runScript, buildCallback and trackPageLoad. They share the
     * 0-4 range with the ADJUST_ and other REQUEST_ values, so one number can carry two names: for
     * example, 2 is both REQUEST_REFRESH and REQUEST_SELECT.
     */
    public static final int REQUEST_FIRST_PAGE = 0;
    public static final int REQUEST_LOAD_MORE = 1;
    public static final int REQUEST_REFRESH = 2;
    public static final int ADJUST_ADD = 0;
    public static final int ADJUST_SUB = 1;
    public static final int REQUEST_SELECT = 2;
    public static final int REQUEST_AFTER_ADD = 3;
    public static final int REQUEST_CHECKOUT = 4;
    /**
     * Action names compared in setPageName's success branch and passed on to notifyCartQuantity.
     */
    public static final String ACTION_ADDSUB = "addsub";
    public static final String ACTION_DELETE = "delete";
    private static final String TRACE_PREFIX = "c";

    /**
     * Static, so it is shared across instances. setLoadingText sets it, the query sends it as the
     * latestAddCartVO attribute when it is non-empty, and a REQUEST_AFTER_ADD callback empties it
     * on both success and failure.
     */
    private static String latestAddCartVO;
    /**
     * Merged last into the query attributes by buildQueryParamsJson, so its keys override the
     * built-in ones. runScript sets it, and the clearAndNotify helpers null it once the result
     * arrives.
     */
    private static JSONObject extraAttributes;
    /**
     * When this is set and supports a method's id, that method forwards its arguments to it and
     * skips its own body; every method in the class begins with this check.
     */
    private static transient IpChange $ipChange;
    private CartsListView pageView;
    private CartsView cartContext;
    /**
     * Component name and offset taken from pageView.getErrorInfo() on a refreshing runScript.
     * onOwnerRendererPage consumes it together with scrollPending and then clears both.
     */
    private Pair<String, Integer> scrollTarget;
    private boolean scrollPending;

    /**
     * Created once and reused on every render by appendLoadMoreComponent, so showLoadMoreError can
     * reach the footer's current MIST item.
     */
    private CellModel loadMoreComponent;

    /**
     * Filled from the launch intent and given defaults in initParams. Because these fields are
     * static, the last controller to initialise sets them for all instances.
     */
    private static String subChannel;
    private static String subSubChannel;
    private static String bizParams;

    /**
     * True until a successful response is handled. It makes buildQueryParamsJson send
     * cleanCheckedRecord=true, and it decides whether the response is saved to CartCache.
     */
    private boolean isFirstRequest = true;
    /**
     * True until the first response or failure is handled. While it is true,
     * onBeforeUpdatePageModel adds no footer, failures show the error page, and isAttached returns
     * true.
     */
    private boolean isInitialRender = true;
    /**
     * Copied from the response's isEndPage and set to true when the response lacks that key. It
     * stops onPageHide from loading more and selects the end-of-list footer.
     */
    private boolean isEndPage = false;
    /**
     * Set while a hiddenCollectBlock adjust is in flight (checkout, load more or onPageHide).
     * While set, getBuildRequest attaches the block's params and getAdjustRequest sends a query
     * instead of an update; buildCallback clears it when the result arrives.
     */
    private boolean hasPendingParams = false;
    /**
     * Threshold on the valid item count: a value at or below it, when not on the end page,
     * triggers shortage tracking and the tap-to-load footer. loadConfig overwrites it from the
     * MinLoadMoreCount config.
     */
    private int minLoadMoreCount = 9;
    /**
     * Running sum of reqAllCount over responses. Non-first queries send it as
     * cartQueryFirstPageSize, and refresh and setCartsVisible reset it to 0.
     */
    private int totalReqAllCount;
    /**
     * Sum of reqValidCount since the last loadPage, which zeros it. Adjust-based loads do not zero
     * it, so load-more responses keep adding to it.
     */
    private int reqValidCount;
    private String skeletonConfig;
    private ExchangeController promotionManager;
    private Intent launchIntent;

    /**
     * Copies the three extras from the launch intent into the static fields and gives defaults to
     * empty channels, while bizParams stays as read. Without an intent, the statics keep whatever
     * an earlier instance set.
     */
    private void initParams() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3830")) {
            $ipChange.ipc$dispatch("3830", new Object[]{this});
            return;
        }
        if (launchIntent != null) {
            subChannel = launchIntent.getStringExtra("subChannel");
            subSubChannel = launchIntent.getStringExtra("subSubChannel");
            bizParams = launchIntent.getStringExtra("bizParams");
        }
        // TextUtils.isEmpty covers both a missing extra (null) and an empty one.
        if (TextUtils.isEmpty(subChannel)) {
            subChannel = "android.default";
        }
        if (TextUtils.isEmpty(subSubChannel)) {
            subSubChannel = "android.default.default";
        }
    }

    /**
     * Runs the parent setup, then initParams and loadConfig, then registers the event handlers.
     * The handlers capture pageView and cartContext, which the constructor has already stored, so
     * init must follow construction.
     */
    @Override
    public void init() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3719")) {
            $ipChange.ipc$dispatch("3719", new Object[]{this});
            return;
        }
        super.init();
        initParams();
        loadConfig();
        registerEventHandlers(new ArrayList<EventHandler>() {
            {
                add(new CheckEventHandler(AlscCartController.this, pageView));
                add(new DeleteEventHandler(AlscCartController.this, pageView));
                add(new AddSubEventHandler(AlscCartController.this, pageView));
                add(new CartPageLoadEventHandler(AlscCartController.this, pageView));
                // Assigned inside the list initialiser so that destroy can later dismiss its
                // dialog; cartContext must not be null here.
                promotionManager = new ExchangeController(cartContext, cartContext.isCartTab());
                add(new ShopExchangeHandler(promotionManager));
            }
        });
    }

    /**
     * After each render, scrolls only if runScript asked for a refresh and a target was found. It
     * then clears both fields so the scroll does not repeat on the next render.
     */
    @Override
    protected void onOwnerRendererPage(@NonNull PageRenderedEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3801")) {
            $ipChange.ipc$dispatch("3801", new Object[]{this, event});
            return;
        }
        super.onOwnerRendererPage(event);
        if (scrollTarget != null && scrollPending) {
            Logger2.error("me.ele.hd", "--scrollToComponent--->" + scrollTarget.first + "--offset-->" + scrollTarget.second);
            scrollToComponent(scrollTarget.first, scrollTarget.second);
        }
        scrollPending = false;
        scrollTarget = null;
        pageView.onLoadMore();
    }

    /**
     * Reads clearContextBeforeFirstRender from the wmCheckoutConfig namespace in OrangeConfig. A
     * value of "1" gives true and any other present value gives false; a missing namespace or key
     * defaults to true.
     */
    private boolean shouldClearContextBeforeRender() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3728")) {
            return (boolean) $ipChange.ipc$dispatch("3728", new Object[]{this});
        }

        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("wmCheckoutConfig");
        if (configs != null && configs.containsKey("clearContextBeforeFirstRender")) {
            return "1".equals(configs.get("clearContextBeforeFirstRender"));
        }
        return true;
    }

    /**
     * 构建CheckoutCallback
     *
     * @param requestType 请求类型，目前取值范围为【REQUEST_FIRST_PAGE、REQUEST_LOAD_MORE、default】若要更改判断请勿修改数值大小,也可新增类型
     */
    private CheckoutCallback buildCallback(final int requestType, final ValueCallback<Boolean> callback) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3583")) {
            return (CheckoutCallback) $ipChange.ipc$dispatch("3583", new Object[]{this, requestType, callback});
        }
        // Each callback captures requestType and an optional caller callback. Success updates
        // paging state and the cache, a finished render reports true, and failure reports false
        // and picks the error UI by request type.
        return new CheckoutCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onMtopSuccess(JSONObject response, long costTime) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3515")) {
                    $ipChange.ipc$dispatch("3515", new Object[]{this, response, costTime});
                    return;
                }
                super.onMtopSuccess(response, costTime);
                // The added-item marker is sent only once: after a REQUEST_AFTER_ADD round trip it
                // is emptied, so later queries omit latestAddCartVO.
                if (requestType == REQUEST_AFTER_ADD) {
                    latestAddCartVO = "";
                }
                // A null body skips all bookkeeping, so isInitialRender and hasPendingParams keep
                // their values.
                if (response != null) {
                    // Counters are updated before trackPageLoad, so the tracked totalReqAllCount
                    // already includes this response.
                    handleCartResponse(requestType, response);
                    // After this point, renders get the load-more footer and failures no longer
                    // show the full error page.
                    isInitialRender = false;
                    hasPendingParams = false;
                    if (requestType == REQUEST_FIRST_PAGE) {
                        pageView.onError();
                    }
                    // Only the first successful response after isFirstRequest was set is cached.
                    // The flag then drops, so later queries send cleanCheckedRecord=false with the
                    // running page size.
                    if (isFirstRequest) {
                        isFirstRequest = false;
                        CartCache.getInstance().saveCart(response);
                        pageView.onDetach();
                    }
                    final String traceId = response.getString("x-eagleeye-id");

                    trackPageLoad(requestType, costTime, response, true, isEndPage, traceId);

                    // Refresh, after-add and checkout responses store their trace id in page data
                    // as affectSettlePriceTrace; first-page and load-more responses do not.
                    if (!(requestType == REQUEST_FIRST_PAGE || requestType == REQUEST_LOAD_MORE)) {
                        setPageData(new HashMap<String, Object>() {
                            {
                                put("affectSettlePriceTrace", traceId);
                            }
                        });
                    }
                    // Load-more and checkout keep the data-model context, while other types reset
                    // it when the config allows.
                    if (shouldClearContextBeforeRender()) {
                        if (requestType != REQUEST_LOAD_MORE && requestType != REQUEST_CHECKOUT && mDMContext != null) {
                            mDMContext.reset();
                        }
                    }
                }
            }

            @Override
            public void onRendererSuccess() {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3525")) {
                    $ipChange.ipc$dispatch("3525", new Object[]{this});
                    return;
                }
                super.onRendererSuccess();
                pageView.hideLoading();
                pageView.onRecycle();
                pageView.getEngine().onPageUpdateSuccess();

                // The caller's callback gets true only after rendering finishes, so it sees the
                // new page.
                if (callback != null) {
                    callback.onReceiveValue(true);
                }
                // Runs after every successful render and sets pageView's refreshing state from the
                // often-buy banner.
                updateOftenBuyState();
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 exception) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3508")) {
                    $ipChange.ipc$dispatch("3508", new Object[]{this, exception});
                    return;
                }
                super.onFailure(exception);
                if (requestType == REQUEST_AFTER_ADD) {
                    latestAddCartVO = "";
                }
                // Cleared on failure too, so a later onPageHide can start another load.
                hasPendingParams = false;
                pageView.getEngine().onPageUpdateFail(null);

                if (callback != null) {
                    callback.onReceiveValue(false);
                }

                // A load-more failure only changes the footer. Other failures show the error page
                // on the first render and only hide loading after that.
                if (requestType != REQUEST_LOAD_MORE) {
                    if (isInitialRender) {
                        pageView.onError();
                    } else {
                        pageView.hideLoading();
                    }
                } else {
                    showLoadMoreError();
                }
                isInitialRender = false;
                // Failures are tracked with zero cost and no counts, using the trace id carried by
                // the exception.
                trackPageLoad(requestType, 0L, null, false, isEndPage, exception.getXEagleeyeId());
            }
        };
    }

    /**
     * Reads the skeleton JSON and the load-more threshold from CartConfigs. A non-numeric
     * MinLoadMoreCount is caught and leaves the current value, which starts at 9.
     */
    private void loadConfig() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3723")) {
            $ipChange.ipc$dispatch("3723", new Object[]{this});
            return;
        }

        skeletonConfig = CartConfigs.getConfigOrDefault("cart_skeleton_config", "");
        try {
            minLoadMoreCount = Integer.parseInt(CartConfigs.getConfigOrDefault("MinLoadMoreCount", "9"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the views and the intent. init must run afterwards so that initParams can read
     * launchIntent and the handlers receive the stored views.
     */
    public AlscCartController(@NonNull CheckoutEntryPoint checkoutEntryPoint, @NonNull CartsListView pageView, @NonNull CartsView cartContext, @NonNull Activity activity, @NonNull Lifecycle lifecycle, @NonNull ComponentContext componentContext,
                              @Nullable Intent launchIntent) {
        super(checkoutEntryPoint, activity, lifecycle, componentContext, launchIntent);
        this.pageView = pageView;
        this.cartContext = cartContext;
        this.launchIntent = launchIntent;
    }

    @NonNull
    @Override
    public MtopDomain getMtopDomain() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3693")) {
            return (MtopDomain) $ipChange.ipc$dispatch("3693", new Object[]{this});
        }
        return Constants.PLACE_ORDER_MTOP_DOMAIN;
    }

    @Nullable
    @Override
    protected IMTOPDataObject getBuildRequest() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3588")) {
            return (IMTOPDataObject) $ipChange.ipc$dispatch("3588", new Object[]{this});
        }

        // Full builds get a query sized by totalReqAllCount, plus the hiddenCollectBlock params
        // while an adjust is pending.
        QueryBagRequest queryBagRequest = buildQueryRequest(isFirstRequest, totalReqAllCount);
        if (hasPendingParams) {
            queryBagRequest.setParams(getHiddenCollectParams());
        }
        return queryBagRequest;
    }

    /**
     * build query request.
     *
     * @param isFirstRequest if isFistRequest, clean checked record
     * @param cartQueryPageSize cart query page size
     */
    public static QueryBagRequest buildQueryRequest(boolean isFirstRequest, int cartQueryPageSize) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3576")) {
            return (QueryBagRequest) $ipChange.ipc$dispatch("3576", new Object[]{isFirstRequest, cartQueryPageSize});
        }

        // Static, so it can be used without a controller, but it still reads the static channel
        // fields. It always builds a non-paged 5.0 query from eleme_main, and the page size
        // reaches the server only inside exParams.
        QueryBagRequest queryBagRequest = new QueryBagRequest();
        queryBagRequest.setCartFrom("eleme_main");
        queryBagRequest.setIsPage(false);
        queryBagRequest.setExParams(buildQueryParamsJson(isFirstRequest, cartQueryPageSize));
        queryBagRequest.setVERSION("5.0");
        queryBagRequest.setNetType(0);
        queryBagRequest.setNEED_ECODE(true);
        // gzip
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gzip", true);
        queryBagRequest.setFeature(jsonObject.toJSONString());
        return queryBagRequest;
    }

    private String getHiddenCollectParams() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3589")) {
            return (String) $ipChange.ipc$dispatch("3589", new Object[]{this});
        }

        // Returns an empty string when there is no data-model context or no hiddenCollectBlock
        // component; otherwise it returns the engine's data for that component.
        String params = "";
        if (mDMContext != null) {
            IDMComponent component = mDMContext.getComponentByName("hiddenCollectBlock_hiddenCollectBlock");
            if (component != null) {
                params = mDMContext.getEngine().asyncRequestData(mDMContext, component);
            }
        }
        return params;
    }

    /**
     * add/sub请求参数
     */
    @NonNull
    @Override
    protected RequestConfig getAdjustRequestConfig() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3586")) {
            return (RequestConfig) $ipChange.ipc$dispatch("3586", new Object[]{this});
        }

        return new RequestConfig("mtop.alsc.trade.update.bag", "4.0");
    }

    @Nullable
    @Override
    protected MtopRequest2 getAdjustRequest() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3585")) {
            return (MtopRequest2) $ipChange.ipc$dispatch("3585", new Object[]{this});
        }

        // While a hiddenCollectBlock adjust is pending, the adjust sends the full query from
        // getBuildRequest with the block params. Otherwise it sends an update request carrying the
        // same exParams.
        if (hasPendingParams) {
            return (QueryBagRequest) getBuildRequest();
        }
        UpdateBagRequest updateBagRequest = new UpdateBagRequest();
        updateBagRequest.setExParams(buildQueryParamsJson(isFirstRequest, totalReqAllCount));
        updateBagRequest.setCartFrom("eleme_main");
        updateBagRequest.setNEED_ECODE(true);
        return updateBagRequest;
    }

    /**
     * Starts a first-page load with no caller callback, then calls pageView.onRetry().
     */
    @Override
    public void build() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3569")) {
            $ipChange.ipc$dispatch("3569", new Object[]{this});
            return;
        }
        requestPage(REQUEST_FIRST_PAGE, null);
        pageView.onRetry();
    }

    /**
     * Common path for full page loads, used by build, runScript, setHasNewData and
     * requestRefreshWithCallback.
     */
    private void requestPage(int requestType, ValueCallback<Boolean> callback) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3761")) {
            $ipChange.ipc$dispatch("3761", new Object[]{this, requestType, callback});
            return;
        }

        loadPage(requestType, false, callback);
    }

    private void loadPage(int requestType, boolean isFirstRequest, ValueCallback<Boolean> callback) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3766")) {
            $ipChange.ipc$dispatch("3766", new Object[]{this, requestType, isFirstRequest, callback});
            return;
        }

        // Resets the data-model context and the valid-count sum before building, so reqValidCount
        // covers only responses since this load.
        if (mDMContext != null) {
            mDMContext.reset();
        }
        reqValidCount = 0;
        // The body of this build comes from getBuildRequest, and its outcome goes to a callback
        // from buildCallback.
        build(BuildMode.NONE, null, buildCallback(requestType, callback));
    }

    @Override
    public void runScript(int requestType, boolean refresh, JSONObject jsonObject, ValueCallback<Boolean>
            callback) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3773")) {
            $ipChange.ipc$dispatch("3773", new Object[]{this, requestType, refresh, jsonObject, callback});
            return;
        }

        // Set before any request is built, so buildQueryParamsJson merges it into this request;
        // the clearAndNotify helpers null it once the result arrives.
        extraAttributes = jsonObject;
        // refresh also serves as the scroll flag that onOwnerRendererPage reads.
        scrollPending = refresh;
        //  requestType 取值范围 【REQUEST_FIRST_PAGE、REQUEST_LOAD_MORE、2、3、4】,若新增场景请确认此处逻辑
        switch (requestType) {
            case REQUEST_FIRST_PAGE:
                // A first-page request sets isFirstRequest so the query sends
                // cleanCheckedRecord=true, then shares the refresh path. Example: runScript(0,
                // true, attrs, cb) sets the flag, captures the scroll target and reloads the page.
                isFirstRequest = true;
                // falls through
            case REQUEST_REFRESH:
            case REQUEST_AFTER_ADD:
                if (refresh) {
                    scrollTarget = pageView.getErrorInfo();
                }
                // The wrappers call callback without a null check, so runScript needs a non-null
                // callback whenever it sends a request.
                requestPage(requestType, result -> clearAndNotify(callback, result));
                break;
            // Checkout runs an auto-submitting adjust of hiddenCollectBlock. hasPendingParams
            // makes that adjust send the query request with the block params.
            case REQUEST_CHECKOUT:
                hasPendingParams = true;
                adjustHiddenCollectBlockWith(true, REQUEST_CHECKOUT, result -> clearAndNotifyAdjust(callback, result));
                break;
            default:
                break;
        }

        // REQUEST_LOAD_MORE has no case in the switch and is handled here, by an adjust of
        // hiddenCollectBlock without auto-submit.
        if (requestType == REQUEST_LOAD_MORE) {
            hasPendingParams = true;
            adjustHiddenCollectBlockWith(false, REQUEST_CHECKOUT, result -> clearAndNotifyLoadMore(callback, result));
        }
    }

    /**
     * The three clearAndNotify helpers do the same thing: they drop the one-shot extraAttributes
     * so later requests do not resend them, then pass the result on.
     */
    private static void clearAndNotify(final ValueCallback callback, Boolean result) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3736")) {
            $ipChange.ipc$dispatch("3736", new Object[]{callback, result});
            return;
        }

        extraAttributes = null;
        callback.onReceiveValue(result);
    }

    private static void clearAndNotifyLoadMore(ValueCallback callback, Boolean result) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3739")) {
            $ipChange.ipc$dispatch("3739", new Object[]{callback, result});
            return;
        }

        extraAttributes = null;
        callback.onReceiveValue(result);
    }

    private static void clearAndNotifyAdjust(final ValueCallback callback, Boolean result) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3746")) {
            $ipChange.ipc$dispatch("3746", new Object[]{callback, result});
            return;
        }

        extraAttributes = null;
        callback.onReceiveValue(result);
    }

    @Override
    protected void handleBuildError(@NonNull BuildMode buildMode, @NonNull CheckoutException2 e) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3712")) {
            $ipChange.ipc$dispatch("3712", new Object[]{this, buildMode, e});
            return;
        }

        // Network errors show error view 102, and any other error that is not a locked API shows
        // 0. A locked API shows view 12 while isAttached (isInitialRender) is true, and a
        // 1.5-second toast with the readable message afterwards.
        if (e.isNetError()) {
            view.showErrorView(102);
        } else if (e.isApiLocked()) {
            if (isAttached()) {
                view.showErrorView(12);
            } else {
                NaiveToast.makeText(BaseApplication.get(), e.readableMessage(), 1500).show();
            }
        } else {
            view.showErrorView(0);
        }
    }

    private void handleCartResponse(int requestType, JSONObject root) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3818")) {
            $ipChange.ipc$dispatch("3818", new Object[]{this, requestType, root});
            return;
        }

        if (root != null) {
            final JSONObject data = CartConfigs.extractFields(root.getJSONObject("data"));
            final JSONObject exceptionInfo = data.getJSONObject("cartsExceptionInfo");
            // A failed cartsExceptionInfo only sets its bizErrorMessage as the page title; the
            // rest of the response is still processed.
            if (exceptionInfo != null) {
                if (!exceptionInfo.getBoolean("success")) {
                    pageView.setPageTitle(exceptionInfo.getString("bizErrorMessage"));
                }
            }

            // A response without isEndPage counts as the last page, which stops onPageHide from
            // requesting more.
            if (!data.containsKey("isEndPage")) {
                // 兼容逻辑
                isEndPage = true;
            } else {
                isEndPage = data.getBooleanValue("isEndPage");
            }
            // Example: with minLoadMoreCount 9, a response with reqAllCount 20 and reqValidCount 6
            // gives totals of 20 and 6. With isEndPage false, 6 <= 9 triggers shortage tracking,
            // and the next footer shows the tap-to-load tip.
            totalReqAllCount += data.getIntValue("reqAllCount");
            reqValidCount += data.getIntValue("reqValidCount");
            String traceId = root.getString("x-eagleeye-id");
            if (reqValidCount <= minLoadMoreCount && !isEndPage) {
                GlobalCartsTracker.trackNoEnoughValidItem(isFirstRequest, minLoadMoreCount, totalReqAllCount, reqValidCount, traceId);
            }
            // A first-page load removes the previous often-buy entries from page data so they are
            // not carried over.
            if (requestType == REQUEST_FIRST_PAGE && getPageData() != null) {
                getPageData().remove("oftenBuy_cartNum_cache");
                getPageData().remove("oftenBuy_oftenBuy_expandStatus");
                getPageData().remove("oftenBuy_addItemList");
            }
        }
    }

    /**
     * Full reload treated as a first request: the query sends cleanCheckedRecord=true and no
     * cartQueryFirstPageSize.
     */
    @Override
    public void refresh() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3840")) {
            $ipChange.ipc$dispatch("3840", new Object[]{this});
            return;
        }

        isFirstRequest = true;
        totalReqAllCount = 0;
        build();
    }

    @Override
    public void setCartsVisible(boolean visible) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3866")) {
            $ipChange.ipc$dispatch("3866", new Object[]{this, visible});
            return;
        }

        // When visible, it reloads with checked records kept (isFirstRequest false, and the page
        // size 0 is sent as cartQueryFirstPageSize "0"). When hidden, it goes through refresh,
        // which resets to a first request.
        if (visible) {
            isFirstRequest = false;
            totalReqAllCount = 0;
            build();
        } else {
            refresh();
        }
    }

    @Override
    public void onPageShow() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3850")) {
            $ipChange.ipc$dispatch("3850", new Object[]{this});
            return;
        }

        // Passes true, so pageView.onCreate2() runs before the reload.
        setHasNewData(true);
    }

    @Override
    public void setHasNewData(boolean isSilent) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3856")) {
            $ipChange.ipc$dispatch("3856", new Object[]{this, isSilent});
            return;
        }

        if (isSilent) {
            pageView.onCreate2();
        }
        // Reloads as REQUEST_AFTER_ADD with no callback, so the query carries latestAddCartVO if
        // it is set, and the callback empties it afterwards.
        requestPage(REQUEST_AFTER_ADD, null);
    }

    public void requestRefreshWithCallback(final ValueCallback<Boolean> onResult) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3580")) {
            $ipChange.ipc$dispatch("3580", new Object[]{this, onResult});
            return;
        }
        // Used after a delete: onResult gets true once the new page renders, or false on failure.
        requestPage(REQUEST_REFRESH, onResult);
    }

    private void adjustHiddenCollectBlock(boolean autoSubmit, final int requestType) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3560")) {
            $ipChange.ipc$dispatch("3560", new Object[]{this, autoSubmit, requestType});
            return;
        }

        // Variant without a caller callback, used by onPageHide.
        adjust(autoSubmit, "hiddenCollectBlock_hiddenCollectBlock", buildCallback(requestType, null));
    }

    private void adjustHiddenCollectBlockWith(boolean autoSubmit, final int requestType, ValueCallback<Boolean> onResult) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3565")) {
            $ipChange.ipc$dispatch("3565", new Object[]{this, autoSubmit, requestType, onResult});
            return;
        }

        adjust(autoSubmit, "hiddenCollectBlock_hiddenCollectBlock", buildCallback(requestType, onResult));
    }

    @Override
    public void onPageHide() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3781")) {
            $ipChange.ipc$dispatch("3781", new Object[]{this});
            return;
        }

        // Loads more only if pages remain and no hiddenCollectBlock adjust is pending. The flag is
        // set before calling adjust so repeated calls do not stack requests, and buildCallback
        // clears it.
        if (isEndPage) {
            return;
        }
        if (hasPendingParams) {
            return;
        }
        hasPendingParams = true;
        adjustHiddenCollectBlock(false, REQUEST_LOAD_MORE);
    }

    @Override
    public void setPageName(final String action) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3812")) {
            $ipChange.ipc$dispatch("3812", new Object[]{this, action});
            return;
        }
        // This adjust uses its own callback rather than buildCallback, so paging counters, flags
        // and trackPageLoad are untouched. action only decides the quantity notification and the
        // tracked event name.
        adjust("hiddenCollectBlock_hiddenCollectBlock", new CheckoutCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onMtopSuccess(JSONObject response, long costTime) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3999")) {
                    $ipChange.ipc$dispatch("3999", new Object[]{this, response, costTime});
                    return;
                }
                super.onMtopSuccess(response, costTime);
                if (response != null) {
                    try {
                        JSONObject data = CartConfigs.extractFields(response.getJSONObject("data"));
                        JSONObject exceptionInfo = data.getJSONObject("cartsExceptionInfo");
                        // A failed exception info shows bizErrorMessage and hides loading; a
                        // successful one with toastText shows that text as the title.
                        if (exceptionInfo != null) {
                            if (!exceptionInfo.getBoolean("success")) {
                                pageView.setPageTitle(exceptionInfo.getString("bizErrorMessage"));
                                pageView.hideLoading();
                            } else if (exceptionInfo != null && exceptionInfo.getString("toastText") != null) {
                                pageView.setPageTitle(exceptionInfo.getString("toastText"));
                            }
                        }
                        // Only addsub notifies the cart quantity here; deletes notify from
                        // updateComponent2.
                        if (ACTION_ADDSUB.equals(action)) {
                            notifyCartQuantity(action);
                        }
                        String traceId = response.getString("x-eagleeye-id");
                        // Any action other than "check" is tracked as "update".
                        GlobalCartsTracker.trackUpdateEvent(cartContext.isCartTab(), (!"check".equals(action)) ? "update" : "check", costTime, true, traceId);
                        setPageData(new HashMap<String, Object>() {
                            {
                                put("affectSettlePriceTrace", traceId);
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while reading the response shows a generic error text
                        // instead of propagating.
                        pageView.setPageTitle("系统开小差啦，稍后再试吧");
                    }
                }
            }

            @Override
            public void onRendererSuccess() {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "4014")) {
                    $ipChange.ipc$dispatch("4014", new Object[]{this});
                    return;
                }
                super.onRendererSuccess();
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 exception) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3987")) {
                    $ipChange.ipc$dispatch("3987", new Object[]{this, exception});
                    return;
                }
                super.onFailure(exception);
                pageView.hideLoading();
                // Failures with a MAIN_CART_ retCode prefix or the exact D-CART-02-99-009 code
                // reload the page through onPageShow; other failures only hide loading and get
                // tracked.
                if (exception.getMtopResponse() != null &&
                        exception.getMtopResponse().getRetCode().startsWith("MAIN_CART_")) {
                    onPageShow();
                } else if (exception.getMtopResponse() != null &&
                        "D-CART-02-99-009".equals(exception.getMtopResponse().getRetCode())) {
                    onPageShow();
                }
                GlobalCartsTracker.trackUpdateEvent(cartContext.isCartTab(), (!"check".equals(action)) ? "update" : "check", 0, false, exception.getXEagleeyeId());
            }
        });
    }

    private void notifyCartQuantity(String event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3787")) {
            $ipChange.ipc$dispatch("3787", new Object[]{this, event});
            return;
        }

        // Looks up the shared CartController service and calls removeItem(1) whatever the event;
        // the event is only logged.
        final CartController controller = BaseApplication.getInstance(CartController.class);
        CartMonitor.logDebug("notifyReqCartQuantity" + event);
        controller.removeItem(1);
    }

    @Override
    public void updateComponent2(final String deleteType, JSONArray cartIds, final String description) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3579")) {
            $ipChange.ipc$dispatch("3579", new Object[]{this, deleteType, cartIds, description});
            return;
        }

        // Deletes bypass the presenter: a DeleteBagRequest is posted directly through
        // MtopBusiness, and on success the page is rebuilt through requestRefreshWithCallback.
        pageView.onCreate2();
        final long startTime = System.currentTimeMillis();
        final DeleteBagRequest request = new DeleteBagRequest();
        request.setCartFrom("eleme_main");
        request.setNEED_ECODE(true);
        // exParams for a delete hold only the base params plus the delete fields, with no
        // attributes block unlike queries.
        JSONObject ex_params = buildBaseParams();
        fillDeleteParams(ex_params, deleteType, cartIds);
        request.setExParams(ex_params.toJSONString());
        // Each environment gets its own custom domain, and the request is posted with the raw JSON
        // body kept.
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent()).setCustomDomain(
                "cart-api.example",
                "pre-cart-api.example",
                "test-cart-api.example");
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        CartRequestCallback cartRequestCallback = new CartRequestCallback("ALSCCartViewController",
                "carts2_delete") {
            private static transient IpChange $ipChange;

            @Override
            public void logSuccess(JSONObject result) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3964")) {
                    $ipChange.ipc$dispatch("3964", new Object[]{this, result});
                    return;
                }
                super.logSuccess(result);
                // Cost is measured from just before the request was built until this success log.
                long costTime = System.currentTimeMillis() - startTime;
                String traceId = "";
                try {
                    if (result != null) {
                        traceId = JsonUtils2.getString(result, "x-eagleeye-id");
                        pageView.onRefresh();
                        // description becomes the page title only if the refresh succeeds and the
                        // description is non-empty.
                        requestRefreshWithCallback(result1 -> showMessage(description, result1));
                    }
                    Logger2.error("me.ele.hd", "---delete cart--->" + deleteType);
                    // When the refreshCartsQuantity experiment is on, every delete notifies the
                    // quantity; otherwise a "global" delete only logs and other delete types
                    // notify.
                    if (AbTestHelper.isTargetValueNew("refreshCartsQuantity", "enable", "1", "1")) {
                        notifyCartQuantity(ACTION_DELETE);
                    } else {
                        if ("global".equals(deleteType)) {
                            CartMonitor.logDebug("notifyReqCartQuantityGlobalClear");
                        } else {
                            notifyCartQuantity(ACTION_DELETE);
                        }
                    }
                } catch (Exception e) {
                    CartMonitor.logError("deleteQuery", e);
                    pageView.setPageTitle("系统开小差啦，稍后再试吧");
                }
                GlobalCartsTracker.trackDeleteEvent(cartContext.isCartTab(), deleteType, costTime, true, traceId);
            }

            private void showMessage(String description, Boolean ret) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3948")) {
                    $ipChange.ipc$dispatch("3948", new Object[]{this, description, ret});
                    return;
                }

                if (ret && !TextUtils.isEmpty(description)) {
                    pageView.setPageTitle(description);
                }
            }

            @Override
            public void logFailure(int refreshType, MtopResponse mtopResponse) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3958")) {
                    $ipChange.ipc$dispatch("3958", new Object[]{this, refreshType, mtopResponse});
                    return;
                }

                // On failure the page reloads through onPageShow, and the title shows the server's
                // retMsg, or a generic text when there is no response.
                super.logFailure(refreshType, mtopResponse);
                pageView.onRefresh();
                onPageShow();
                pageView.hideLoading();
                pageView.setPageTitle(getErrorMessage(mtopResponse));
                String traceId = CheckoutException2.getXEeagleeyeId(mtopResponse);
                GlobalCartsTracker.trackDeleteEvent(cartContext.isCartTab(), deleteType, 0, false, traceId);
            }
        };
        MtopManager.asyncRequest(mtopBusiness, MtopCartNormalResponse.class, CartRequestCallback.createCallback(cartRequestCallback));
    }

    @Override
    protected void onBeforeUpdatePageModel(PageModel2 oldPageModel, PageModel2 newPageModel) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3792")) {
            $ipChange.ipc$dispatch("3792", new Object[]{this, oldPageModel, newPageModel});
            return;
        }

        super.onBeforeUpdatePageModel(oldPageModel, newPageModel);
        // The first render gets no footer. Later page models get the load-more footer and global
        // flags for the templates.
        if (!isInitialRender) {
            appendLoadMoreComponent(newPageModel);
            mMagexEngine.putGlobalData(new HashMap<String, Object>() {
                {
                    // x_cache_alsccart 0 marks live data; renderPageWithCache sets it to 1.
                    put("x_cache_alsccart", 0);
                    put("x_cart_is_tab", cartContext.isCartTab() ? 1 : 0);
                    put("x_status_edit", pageView.canLoadMore() ? 1 : 0);
                }
            });
            // When pageView.canLoadMore() is true, EditDeleteHelper updates the submit state; the
            // same value is published as x_status_edit.
            if (pageView.canLoadMore()) {
                EditDeleteHelper.updateSubmitState(newPageModel, mDMContext, pageView.canLoadMore());
            }
        }
    }

    @Override
    public void reset() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3759")) {
            $ipChange.ipc$dispatch("3759", new Object[]{this});
            return;
        }

        // Asks CartCache for saved cart JSON asynchronously; handleCachedData then either renders
        // it or shows loading.
        CartCache.getInstance().getCartDataAsync(result -> handleCachedData(result));

    }

    private void handleCachedData(JSONObject result) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3734")) {
            $ipChange.ipc$dispatch("3734", new Object[]{this, result});
            return;
        }

        // Hits and misses are tracked as HasCache and NoCache. A hit renders on the main thread
        // through ThreadUtils2, while a null or empty object shows loading.
        GlobalCartsTracker.trackCacheEvent(cartContext.isCartTab(), result != null && !result.isEmpty() ? "HasCache" : "NoCache");
        if (result != null && !result.isEmpty()) {
            ThreadUtils2.runOnMainThread(() -> renderCachedPage(result));
        } else {
            pageView.showLoading();
        }
    }

    private void renderCachedPage(JSONObject result) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3757")) {
            $ipChange.ipc$dispatch("3757", new Object[]{this, result});
            return;
        }

        // The cache is rendered only while no live response has been handled, so a late cache read
        // does not replace fresh data.
        if (isInitialRender) {
            renderPageWithCache(result, isEmpty -> updateLoadingState(isEmpty));
        }
    }

    private void updateLoadingState(Boolean isEmpty) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3751")) {
            $ipChange.ipc$dispatch("3751", new Object[]{this, isEmpty});
            return;
        }

        // isEmpty comes from the render. An empty render shows pageView.onEmpty() unless
        // isLoading() is true, in which case loading is shown instead.
        if (isEmpty && !isLoading()) {
            pageView.onEmpty();
        } else {
            pageView.showLoading();
        }
    }

    private void renderPageWithCache(JSONObject result, ValueCallback<Boolean> callback) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3875")) {
            $ipChange.ipc$dispatch("3875", new Object[]{this, result, callback});
            return;
        }

        // Marks the render as cached with x_cache_alsccart 1 and sets x_expand_alsccarts to 0
        // before rendering the cached JSON.
        mMagexEngine.putGlobalData(new HashMap<String, Object>() {
            {
                put("x_cache_alsccart", 1);
                put("x_expand_alsccarts", 0);
            }
        });
        rendererPage(result, false, callback);
    }

    @Override
    public boolean isLoading() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3731")) {
            return (boolean) $ipChange.ipc$dispatch("3731", new Object[]{this});
        }
        // Returns the showEmptyPage field of the lemptyBundle component. A missing context,
        // component, fields or value ends in the catch and returns false.
        try {
            return mDMContext.getComponentByName("lemptyBundle_lemptyBundle").getFields().getBoolean("showEmptyPage");
        } catch (Exception e) {
            return false;
        }
    }

    private static String buildQueryParamsJson(boolean isFirstRequest, int cartQueryPageSize) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3573")) {
            return (String) $ipChange.ipc$dispatch("3573", new Object[]{isFirstRequest, cartQueryPageSize});
        }

        // Builds the exParams JSON used by queries and updates. baseParam carries the channels and
        // two coordinate pairs; attributes carries routing flags and cleanCheckedRecord;
        // storeParamList is empty, and bizParams is added when present.
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        JSONObject params = new JSONObject();
        JSONObject baseParam = new JSONObject();
        // Buyer coordinates come from decoding the city code as a geohash and GPS coordinates from
        // the legacy lat/lng. Both arrays are read at indices 0 and 1.
        double[] buyerLatLng = GeoHashUtil.decode(addressService.getCityCode());
        double[] gpsLatLng = addressService.getLegacyLatLng();
        baseParam.put("comeFrom", "android");
        baseParam.put("subChannel", subChannel);
        baseParam.put("subSubChannel", subSubChannel);
        baseParam.put("buyerLat", buyerLatLng[0]);
        baseParam.put("buyerLng", buyerLatLng[1]);
        baseParam.put("gpsLatitude", gpsLatLng[0]);
        baseParam.put("gpsLongitude", gpsLatLng[1]);

        JSONObject attrs = new JSONObject();
        attrs.put("isRouteToUltronageV2", "true");
        attrs.put("removeClientPolling", "true");
        attrs.put("poiName", addressService.getCityName());
        // Example: isFirstRequest false with cartQueryPageSize 20 sends cleanCheckedRecord "false"
        // and cartQueryFirstPageSize "20", while a first request sends only cleanCheckedRecord
        // "true".
        if (isFirstRequest) {
            attrs.put("cleanCheckedRecord", "true");
        } else {
            attrs.put("cleanCheckedRecord", "false");
            attrs.put("cartQueryFirstPageSize", "" + cartQueryPageSize);
        }
        attrs.put("isRouteToPageQuery", "true");
        attrs.put("isRouteToUEV2", "true");
        if (!TextUtils.isEmpty(latestAddCartVO)) {
            attrs.put("latestAddCartVO", latestAddCartVO);
        }
        // Merged last, so caller attributes replace built-in ones with the same name.
        if (extraAttributes != null) {
            attrs.putAll(extraAttributes);
        }
        params.put("attributes", attrs);
        params.put("storeParamList", new JSONObject());
        params.put("baseParam", baseParam);
        if (!TextUtils.isEmpty(bizParams)) {
            params.put("bizParams", bizParams);
        }
        return params.toJSONString();
    }

    void appendLoadMoreComponent(PageModel2 pageModel) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3567")) {
            $ipChange.ipc$dispatch("3567", new Object[]{this, pageModel});
            return;
        }

        // No footer is added while isLoading() is true.
        if (isLoading()) {
            return;
        }
        ComponentModel componentModel = new ComponentModel();
        // The cell is reused across renders but wrapped in a new ComponentModel each time.
        if (loadMoreComponent == null) {
            loadMoreComponent = new CellModel();
        }
        CellModel cellModel = loadMoreComponent;
        TemplateInfo tm = new TemplateInfo();
        tm.name = "alsc_load_more_tips";
        tm.md5 = "";
        tm.url = "";
        tm.version = "";
        JSONObject styles = new JSONObject();
        // The footer has three states: end page shows the end tip; valid items at or below
        // minLoadMoreCount show the tap-to-load tip flagged as error; otherwise it shows loading.
        // Example: reqValidCount 12 with minLoadMoreCount 9, not on the end page, gives the
        // loading state.
        if (isEndPage) {
            styles.put("error", false);
            styles.put("end", true);
            styles.put("loading", false);
            styles.put("tips", "没有更多了");
        } else if (reqValidCount <= minLoadMoreCount) {
            styles.put("error", true);
            styles.put("end", false);
            styles.put("loading", false);
            styles.put("tips", "点击加载更多");
        } else {
            styles.put("error", false);
            styles.put("end", false);
            styles.put("loading", true);
            styles.put("tips", "加载中");
        }
        cellModel.styles = styles;
        tm.type = TemplateInfo.TemplateType.MIST;
        cellModel.template = tm;
        componentModel.addCell(cellModel);
        // The footer is added to both the headers and the templates of the new model.
        pageModel.headers.add(componentModel);
        pageModel.templates.add(tm);
    }

    @Override
    public SkeletonModel getSkeleton() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3587")) {
            return (SkeletonModel) $ipChange.ipc$dispatch("3587", new Object[]{this});
        }

        SkeletonModel skeletonModel = new SkeletonModel("alscCart_skeleton_loading");
        try {
            // An empty config keeps the default skeleton name with no md5, url or version.
            // isDowngrade true, or JSON that fails to parse, returns null for no skeleton.
            if (!TextUtils.isEmpty(skeletonConfig)) {
                JSONObject skeletonJsonObject = JSONObject.parseObject(skeletonConfig);
                boolean isDowngrade = skeletonJsonObject.getBooleanValue("isDowngrade");
                if (isDowngrade) {
                    return null;
                }
                skeletonModel.md5 = skeletonJsonObject.getString("md5");
                skeletonModel.url = skeletonJsonObject.getString("url");
                skeletonModel.version = skeletonJsonObject.getInteger("version");
            }
        } catch (Exception e) {
            return null;
        }
        if (skeletonModel.data == null) {
            skeletonModel.data = new JSONObject();
        }
        // The skeleton data carries x_cart_is_tab, like the page's global data.
        skeletonModel.data.put("x_cart_is_tab", cartContext.isCartTab() ? 1 : 0);
        return skeletonModel;
    }

    private String getErrorMessage(final MtopResponse mtopResponse) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3684")) {
            return (String) $ipChange.ipc$dispatch("3684", new Object[]{this, mtopResponse});
        }

        // Returns the server's retMsg when a response exists, and a generic error text otherwise.
        if (mtopResponse != null) {
            return mtopResponse.getRetMsg();
        }
        return "系统开小差啦，稍后再试吧";
    }

    void showLoadMoreError() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3921")) {
            $ipChange.ipc$dispatch("3921", new Object[]{this});
            return;
        }

        // Updates the live MIST item's state in place instead of re-rendering; nothing changes
        // when the footer has no MIST item.
        MistItem mistItem = loadMoreComponent.getMistItem();
        if (mistItem != null) {
            Map<String, Object> stateMap = new HashMap<>();
            stateMap.put("error", true);
            stateMap.put("loading", false);
            stateMap.put("tips", "加载失败,请重新再试");
            mistItem.getController().updateState(stateMap);
        }
    }

    private JSONObject buildBaseParams() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3571")) {
            return (JSONObject) $ipChange.ipc$dispatch("3571", new Object[]{this});
        }

        // Same baseParam as buildQueryParamsJson, but returned as a mutable object without
        // attributes so fillDeleteParams can add to it.
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        final JSONObject params = new JSONObject();
        JSONObject baseParam = new JSONObject();
        double[] buyerLatLng = GeoHashUtil.decode(addressService.getCityCode());
        double[] gpsLatLng = addressService.getLegacyLatLng();
        baseParam.put("comeFrom", "android");
        baseParam.put("subChannel", subChannel);
        baseParam.put("subSubChannel", subSubChannel);
        baseParam.put("buyerLat", buyerLatLng[0]);
        baseParam.put("buyerLng", buyerLatLng[1]);
        baseParam.put("gpsLatitude", gpsLatLng[0]);
        baseParam.put("gpsLongitude", gpsLatLng[1]);
        params.put("storeParamList", new JSONObject());
        params.put("baseParam", baseParam);
        return params;
    }

    private void fillDeleteParams(final JSONObject params, final String deleteType, JSONArray cartIds) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3570")) {
            $ipChange.ipc$dispatch("3570", new Object[]{this, params, deleteType, cartIds});
            return;
        }

        // Adds the delete fields to the given object in place; source and deleteOptionType are
        // fixed values.
        params.put("deleteType", deleteType);
        params.put("cartIds", cartIds);
        params.put("source", "WIRELESS");
        params.put("deleteOptionType", "UserDeleted");
    }

    @Override
    public PageModel2 getPageModel() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3696")) {
            return (PageModel2) $ipChange.ipc$dispatch("3696", new Object[]{this});
        }

        return mPageModel;
    }

    @Override
    public boolean isAttached() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3726")) {
            return (boolean) $ipChange.ipc$dispatch("3726", new Object[]{this});
        }

        // Returns isInitialRender, so this stays true until the first response or failure is
        // handled.
        return isInitialRender;
    }

    @Override
    protected boolean usePreloadBuildRequest() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3924")) {
            return (boolean) $ipChange.ipc$dispatch("3924", new Object[]{this});
        }

        // Only a CartsActivity host uses the preloaded build request.
        return activity instanceof CartsActivity ? true : false;
    }

    public String getLatestAddCartVO() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3689")) {
            return (String) $ipChange.ipc$dispatch("3689", new Object[]{this});
        }

        return latestAddCartVO;
    }

    @Override
    public void setLoadingText(String addCartVO) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3882")) {
            $ipChange.ipc$dispatch("3882", new Object[]{this, addCartVO});
            return;
        }

        // Stores the value in the static latestAddCartVO. The next query sends it until a
        // REQUEST_AFTER_ADD callback empties it.
        latestAddCartVO = addCartVO;
    }

    public JSONObject getExtraAttributes() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3706")) {
            return (JSONObject) $ipChange.ipc$dispatch("3706", new Object[]{this});
        }

        return extraAttributes;
    }

    public void setExtraAttributes(JSONObject mExtraAttributes) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3889")) {
            $ipChange.ipc$dispatch("3889", new Object[]{this, mExtraAttributes});
            return;
        }

        // Static, so it affects requests from every instance until a clearAndNotify helper nulls
        // it.
        extraAttributes = mExtraAttributes;
    }

    @Override
    public void destroy() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3716")) {
            $ipChange.ipc$dispatch("3716", new Object[]{this});
            return;
        }

        // Only dismisses the exchange dialog created in init.
        if (promotionManager != null) {
            promotionManager.dismissDialog();
        }
    }

    private void trackPageLoad(int requestType, long costTime, JSONObject root,
                               boolean success, boolean isEndPage, String traceId) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3899")) {
            $ipChange.ipc$dispatch("3899", new Object[]{this, requestType, costTime, root, success, isEndPage, traceId});
            return;
        }

        // Maps the type to a tracking label; REQUEST_CHECKOUT and unknown values get an empty
        // label.
        String requestTypeStr;
        switch (requestType) {
            case REQUEST_LOAD_MORE:
                requestTypeStr = "LoadMore";
                break;
            case REQUEST_FIRST_PAGE:
                requestTypeStr = "FirstPage";
                break;
            case REQUEST_REFRESH:
            case REQUEST_AFTER_ADD:
                requestTypeStr = "RefreshToCurrent";
                break;
            default:
                requestTypeStr = "";
                break;
        }
        // Counts come from this response alone, and the running totalReqAllCount field is passed
        // alongside them; the local reqValidCount hides the field of the same name.
        int totalCount = 0;
        int reqValidCount = 0;
        int reqAllCount = 0;
        if (root != null) {
            final JSONObject data = CartConfigs.extractFields(root.getJSONObject("data"));
            totalCount = data.getIntValue("totalCount");
            reqValidCount = data.getIntValue("reqValidCount");
            reqAllCount = data.getIntValue("reqAllCount");
        }
        GlobalCartsTracker.trackQueryEvent(cartContext.isCartTab(), requestTypeStr, costTime, success, isEndPage,
                reqAllCount, reqValidCount, this.totalReqAllCount, totalCount, traceId);
    }

    private void updateOftenBuyState() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3894")) {
            $ipChange.ipc$dispatch("3894", new Object[]{this});
            return;
        }
        boolean isRefreshing = false;
        // On later renders, an often-buy banner whose hasOftenBuyData is false sets refreshing to
        // true. On the first render, or when the banner is absent, refreshing is false.
        if (!isInitialRender) {
            IDMComponent oftenBuyBanner = getDMContext().getComponentByName("oftenBuyTitleBanner_oftenBuyBannerTitle");
            if (oftenBuyBanner != null) {
                final JSONObject fields = oftenBuyBanner.getFields();
                if (fields != null && !fields.getBooleanValue("hasOftenBuyData")) {
                    isRefreshing = true;
                }
            }
        }
        pageView.setRefreshing(isRefreshing);
    }

    @Override
    public void generalUpdate(String componentKey, JSONObject value) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "3582")) {
            $ipChange.ipc$dispatch("3582", new Object[]{this, componentKey, value});
            return;
        }

        // Picks out androidExpandInvalidCart to toggle pageView.setLoadEnabled, then hands every
        // update, this one included, to the parent.
        if (value != null && value.containsKey("androidExpandInvalidCart")) {
            boolean androidExpandInvalidCart = value.getBooleanValue("androidExpandInvalidCart");
            pageView.setLoadEnabled(androidExpandInvalidCart);
        }
        super.generalUpdate(componentKey, value);
    }
}
