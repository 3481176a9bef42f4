/*
 * Runs the checkout page. The launching intent supplies the buy parameters, and the order-build
 * response comes from one of four sources: a smart-cache entry, an in-flight smart request, a
 * prepared mtop request held by CheckoutRouter, or a normal presenter build. renderPage is the
 * only path from a response to the screen: it parses the response into one shared
 * CheckoutDMContext and hands the render data to MageXEngineV2. Later user actions reach the
 * onEvent overloads, where writeback events copy values into components of that context and then
 * start an adjust request through refresh, whose response goes back through renderPage. renderPage
 * creates the context on first use, so refresh, submit and the writeback handlers need a build to
 * have rendered first. Each method first checks $ipChange and, when it supports the method's id,
 * forwards the call and skips its own body; AppMethodBeat.i/o bracket each body with the same id
 * on every return path.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.CheckoutDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.NetworkRequest;
import me.ele.android.wm_framework.utils.TrackHelper;
import me.ele.android.wmskeleton.Skeleton;
import me.ele.base.ActivityStack;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.JsonConverter;
import me.ele.base.Logger2;
import me.ele.base.ServiceLocator;
import me.ele.base.error.ApiError;
import me.ele.base.ui.ContentView;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.callback.BizCallback;
import me.ele.booking.ui.CheckoutDialogs;
import me.ele.booking.ui.checkout.dynamic.CheckoutHelper;
import me.ele.booking.ui.checkout.dynamic.CheckoutDataManager;
import me.ele.booking.ui.checkout.dynamic.CheckoutManager;
import me.ele.booking.ui.checkout.dynamic.DynamicConstants;
import me.ele.booking.ui.checkout.dynamic.controler.CheckoutOverViewContainer;
import me.ele.booking.ui.checkout.dynamic.controler.ControllerManager;
import me.ele.booking.ui.checkout.dynamic.entertao.event.TabSwitchEventHandler3;
import me.ele.booking.ui.checkout.dynamic.entertao.interfaces.ICheckOut;
import me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopTradeOrderBuildResponse;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutPresenter3;
import me.ele.booking.ui.checkout.dynamic.entertao.ultron.UltronUtil;
import me.ele.booking.ui.checkout.dynamic.event.CloseRecommendEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.helper.InvoiceHelper;
import me.ele.booking.ui.checkout.dynamic.model.api.BuySchemaParam;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.OnRenewSVIPEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.ElemeBlackLoadingDialog;
import me.ele.booking.ui.checkout.dynamic.ut.ClientSmart;
import me.ele.booking.ui.checkout.dynamic.util.ComponentFinder;
import me.ele.booking.ui.checkout.dynamic.util.ErrorViewHelper;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutTracker;
import me.ele.booking.ui.checkout.dynamic.util.RequestUtil;
import me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity;
import me.ele.booking.ui.redpackage.WMUltronBaseActivity;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.magex2.adapter.ultron.RenderDataBuilder;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.error.RenderError;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.model.RenderData;
import me.ele.component.magex2.view.container.ContainerConfig;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.api.event.MistEvent;
import me.ele.component.mist.model.MistTemplate;
import me.ele.component.mist.storage.TemplateStorage;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.performance.core.AppMethodBeat;
import me.ele.service.account.AccountService;
import me.ele.service.booking.event.HongbaoEvent;
import me.ele.service.booking.event.InvoiceEvent;
import me.ele.service.booking.model.Invoice;
import me.ele.service.cart.LocalCartService;
import me.ele.service.cart.ServerCartService;
import me.ele.service.web.WebNotification;
import me.ele.wm.helper.WMTrackUtils;
import me.ele.wm.mtop.MtopCenter;
import me.ele.wm.utils.WmLogger;
import me.ele.wm.utils.MtopUtils;
import me.ele.wm.utils.SlsUtils;

public class CheckoutActivity3 extends ContentLoadingActivity implements ICheckOut {

    /**
     * Patch dispatcher read at the top of every method. When AndroidInstantRuntime.support accepts
     * it for that method's id string, the arguments are forwarded through ipc$dispatch and the
     * method's own body does not run. The instance methods pass this as the first element and the
     * static flag accessors pass only their arguments.
     */
    private static transient IpChange $ipChange;
    /**
     * Tracking keys. ADJUST_KEY tags the success and failure logs of refresh requests and
     * BUILD_KEY tags those of the initial build, so SLS and CheckoutTracker can tell the two
     * request kinds apart.
     */
    public static final String ADJUST_KEY = "adjust";
    public static final String BUILD_KEY = "build";
    public static final String CREATE_KEY = "create";
    private static final String EVENT_ID = "WMCART";
    /**
     * Intent extra names. initSchemaParam reads the same literal strings directly rather than
     * through these constants, so renaming a constant alone does not change which extras are read.
     */
    public static final String KEY_EXTRA_BUYPARAM = "buyParam";
    public static final String KEY_EXTRA_CARTTEANSMIT = "cartTransmit";
    public static final String KEY_EXTRA_INFO = "extraInfo";
    public static final int REQUEST_CODE_CHECKOUT_AFTER_LOGIN = 202;
    public static final String TAG = "CheckoutActivity3";
    /**
     * Wall-clock start of the latest create request, in milliseconds, written by submit. Because
     * it is static and public, every instance shares it and each submit overwrites it.
     */
    public static long mCreateBeginTime;
    /**
     * Store id taken from extraInfo in initSkeleton. It is static, so a second checkout page
     * overwrites the value of the first. The smart-cache clearing calls and the build tracking
     * read it afterwards.
     */
    public static String mTanneiStoreId;
    /**
     * Process-wide flags that are not reset per instance. mAutoCreate2 is consumed once by a
     * successful adjust render, which then broadcasts manualMakeOrder.
     */
    private static boolean mAutoCreate;
    private static boolean mAutoCreate2;
    protected String buyParam;
    protected String cartTransmit;
    protected String extraInfo;
    private long mAdjustBeginTime;
    private LinearLayout mBodyContainer;
    private long mBuildBeginTime;
    private ElemeBlackLoadingDialog mCheckoutLoadingDialog;
    private CheckoutDMContext mDMContext;
    private View mErrorViewContainer;
    /**
     * Event handlers for the MageX engine. registerEventHandler fills the list lazily, and
     * onDestroy walks it to tear each handler down.
     */
    protected ArrayList<EventHandler> mEventHandlerList;
    private LinearLayout mFooterContainer;
    private LinearLayout mHeaderContainer;
    private MageXEngineV2 mMagexEngine;
    private ParseResponseHelper mParseResponseHelper;
    private Skeleton.Builder mSkeletonBuilder;
    private TemplateStorage mTemplateStorage;
    /**
     * Tying data stored by the OnRenewSVIPEvent handler and read later when a renewSVip web
     * notification arrives. It is null until that event has been received.
     */
    private JSONObject mTyingMap;
    private String restaurantId;
    protected String supportPreRequest;
    protected String uniqueId;
    protected LocalCartService localCartService;
    protected AccountService userService;
    protected ServerCartService serverCartService;
    protected OrderCache orderCache;
    protected CheckoutPresenter3 mCheckoutPresenter;
    public CheckoutOverViewContainer mCheckoutOverViewContainer;
    /**
     * Key under which renderPage saves the rendered templates and onCreate reads them back through
     * MyReadListener.
     */
    private String KEY_TEMPLATE_STORAGE;

    static {
        // Runs once, when the class loads. Creating a new instance does not reset either flag, so
        // a value set during one checkout stays in place for the next until a setter clears it.
        AppMethodBeat.i(28725);
        ReportUtil.addClassCallTime(575725909);
        ReportUtil.addClassCallTime(1136147107);
        mAutoCreate = false;
        mAutoCreate2 = false;
        AppMethodBeat.o(28725);
    }

    /**
     * The services, the order cache and the presenter are obtained at construction, before
     * onCreate, so every later callback can use them without null checks on these fields. The
     * presenter and the overview container belong to this instance alone.
     */
    public CheckoutActivity3() {
        AppMethodBeat.i(28677);
        this.localCartService = BaseApplication.getInstance(LocalCartService.class);
        this.userService = ServiceLocator.getAccountService();
        this.serverCartService = BaseApplication.getInstance(ServerCartService.class);
        this.orderCache = OrderCache.getInstance();
        this.mCheckoutPresenter = new CheckoutPresenter3();
        this.mCheckoutOverViewContainer = new CheckoutOverViewContainer();
        this.KEY_TEMPLATE_STORAGE = "checkout_activity_3";
        AppMethodBeat.o(28677);
    }

    /**
     * Order matters. initSchemaParam fills restaurantId, extraInfo and the presenter's params.
     * initSkeleton derives uniqueId and the store id that build reads. initCheckout creates the
     * engine that renderPage uses. Only then does build start loading. Reading the template
     * storage afterwards lets cached Mist templates reach MistManager asynchronously.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(28678);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20171")) {
            change.ipc$dispatch("20171", new Object[]{this, bundle});
            AppMethodBeat.o(28678);
            return;
        }
        super.onCreate(bundle);
        WmLogger.log(TAG, "onCreate begin");
        initSchemaParam();
        CheckoutHelper.getInstance().setRestaurantId(this.restaurantId);
        CloseRecommendEventHandler.setClosed(false);
        this.mTemplateStorage = new TemplateStorage();
        this.mCheckoutLoadingDialog = new ElemeBlackLoadingDialog(this);
        StatusBarUtils.setTranslucent(getWindow());
        setContentView(R.layout.bk_activity_checkout2);
        initSkeleton(getContentLoadingLayout().findViewById(R.id.ele_loading_view));
        initCheckout();
        build();
        this.mTemplateStorage.read(this.KEY_TEMPLATE_STORAGE, new MyReadListener());
        setCartTransmitToUT();
        Trace.endSection();
        AppMethodBeat.o(28678);
    }

    /**
     * Only a non-empty cartTransmit is tracked. It is set as a global UT property, so it is
     * attached to later UT events until removeCartTransmitFromUT clears it in onDestroy.
     */
    private void setCartTransmitToUT() {
        AppMethodBeat.i(28679);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20367")) {
            change.ipc$dispatch("20367", new Object[]{this});
            AppMethodBeat.o(28679);
            return;
        }
        if (!TextUtils.isEmpty(this.cartTransmit)) {
            TrackHelper.trackEvent("WMCART", true, "-1", "xaas_cart", "booking", "");
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("cartTransmit", this.cartTransmit);
        }
        AppMethodBeat.o(28679);
    }

    /**
     * Clears the global property under the same condition that set it, so a page that never set
     * cartTransmit leaves a value set by another page untouched.
     */
    private void removeCartTransmitFromUT() {
        AppMethodBeat.i(28680);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20325")) {
            change.ipc$dispatch("20325", new Object[]{this});
            AppMethodBeat.o(28680);
            return;
        }
        if (!TextUtils.isEmpty(this.cartTransmit)) {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("cartTransmit", "");
        }
        AppMethodBeat.o(28680);
    }

    /**
     * The new intent is not read again. Buy parameters, extraInfo and restaurantId keep the values
     * from the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(28681);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20296")) {
            change.ipc$dispatch("20296", new Object[]{this, intent});
            AppMethodBeat.o(28681);
            return;
        }
        super.onNewIntent(intent);
        AppMethodBeat.o(28681);
    }

    @NonNull
    @Override
    protected ContentView onCreateContent() {
        AppMethodBeat.i(28682);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20175")) {
            ContentView contentView = (ContentView) change.ipc$dispatch("20175", new Object[]{this});
            AppMethodBeat.o(28682);
            return contentView;
        }
        ContentView contentView = new ContentView(this, true);
        AppMethodBeat.o(28682);
        return contentView;
    }

    /**
     * Without a restaurant id the page tracks the event and finishes, and no engine is created.
     * Otherwise the steps must keep their order: initView fills the containers that
     * createContainer hands to the engine, and registerEventHandler needs the engine to exist.
     */
    private void initCheckout() {
        AppMethodBeat.i(28683);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20073")) {
            change.ipc$dispatch("20073", new Object[]{this});
            AppMethodBeat.o(28683);
            return;
        }
        if (StringUtils2.isEmpty(this.restaurantId)) {
            CheckoutEventUtils.trackEvent("checkout", "restaurant_id is null");
            finish();
        } else {
            CheckoutHelper.getInstance().setRestaurantId(this.restaurantId);
            initView();
            this.mMagexEngine = new MageXEngineV2(this, getLifecycle(), createContainer());
            registerEventHandler();
        }
        AppMethodBeat.o(28683);
    }

    // The skeleton is only shown when no smart-loaded data is available for this page.
    private void initSkeleton(View view) {
        AppMethodBeat.i(28684);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20094")) {
            change.ipc$dispatch("20094", new Object[]{this, view});
            AppMethodBeat.o(28684);
            return;
        }
        // uniqueId is the smart-cache key build uses to look up or wait for a preloaded response,
        // and the store id feeds the tracking and the cache-clearing calls later on.
        this.uniqueId = SmartCache2.getIdFromExtraInfo(this.extraInfo);
        mTanneiStoreId = SmartCache2.getStoreIdFromExtraInfo(this.extraInfo);
        // A skeleton builder is created unless smart loading is hit and the id is either cached or
        // still being requested. For example, when hit is true and a request for the id is in
        // flight, the condition is false and no skeleton is built. When hit is false, a skeleton
        // is always created.
        if ((!SmartCache2.hasUniqueId(this.uniqueId) && !SmartCache2.uniqueIsRequesting(this.uniqueId))
                || !SmartCache2.isHitSmartLoad()) {
            // On the pre-request path the skeleton is also seeded with data derived from
            // restaurantId, and the display is reported to SLS. The plain variant uses only the
            // template.
            if (MtopUtils.isEnablePreRequest() && SmartCache2.isFromNormalShop(this.supportPreRequest, this.extraInfo)) {
                this.mSkeletonBuilder = new Skeleton.Builder().target(view).data(WMTrackUtils.getSkeletonData(this.restaurantId))
                        .template("wm_checkout_skeleton", "wm_checkout_skeleton");
                SlsUtils.sls("preRequest", "show");
            } else {
                this.mSkeletonBuilder = new Skeleton.Builder().target(view).template("wm_checkout_skeleton", "wm_checkout_skeleton");
            }
        }
        AppMethodBeat.o(28684);
    }

    private void initSchemaParam() {
        AppMethodBeat.i(28685);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20084")) {
            change.ipc$dispatch("20084", new Object[]{this});
            AppMethodBeat.o(28685);
            return;
        }
        // The extras are copied into fields first and then into a BuySchemaParam. The same param
        // object goes to the presenter and to the shared CheckoutDataManager, so later requests
        // from either side see the same buy parameters.
        BuySchemaParam param = new BuySchemaParam();
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            this.buyParam = extras.getString("buyParam");
            this.extraInfo = extras.getString("extraInfo");
            this.cartTransmit = extras.getString("cartTransmit");
            this.supportPreRequest = extras.getString("supportPreRequest");
        }
        WmLogger.log(TAG, "supportPreRequest=" + this.supportPreRequest);
        param.setExtraInfo(this.extraInfo);
        param.setBuyParam(this.buyParam);
        this.mCheckoutPresenter.init(param);
        CheckoutDataManager.getInstance().setBuySchemaParam(param);
        // The shop id comes from the parsed extraInfo. An empty result makes initCheckout finish
        // the page.
        this.restaurantId = param.getExtraInfoOBJ().getEncryptedShopId();
        AppMethodBeat.o(28685);
    }

    /**
     * Starts the initial load. A single callback object serves whichever source answers: the smart
     * cache, the router's prepared request or the presenter. The retry button of the error view
     * calls this method again.
     */
    private void build() {
        AppMethodBeat.i(28686);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19988")) {
            change.ipc$dispatch("19988", new Object[]{this});
            AppMethodBeat.o(28686);
            return;
        }
        WmLogger.log(TAG, "build begin");
        showLoading(false);
        // Manager state is reset before any source is chosen, so a retry starts from a clean
        // state.
        CheckoutManager.getInstance().resetState();
        CheckoutMtopCallback buildCallback = new CheckoutMtopCallback() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(28653);
                ReportUtil.addClassCallTime(-778181470);
                AppMethodBeat.o(28653);
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                AppMethodBeat.i(28650);
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "20511")) {
                    change1.ipc$dispatch("20511", new Object[]{this, jSONObject});
                    AppMethodBeat.o(28650);
                    return;
                }
                WmLogger.log(CheckoutActivity3.TAG, "onSuccess begin");
                super.onSuccess(jSONObject);
                // Cost is measured from mBuildBeginTime, which is set just before the source is
                // chosen. For example, a begin time of 1000 ms and success at 1350 ms give 350 ms.
                // On the smart-cache path, success is delivered synchronously, so the cost is
                // close to zero.
                long buildCost = System.currentTimeMillis() - CheckoutActivity3.this.mBuildBeginTime;
                CheckoutActivity3.this.hideLoading();
                // The loading view is hidden first, so a finishing page does not leave it up.
                // Rendering into a finishing page is then skipped.
                if (CheckoutActivity3.this.isFinishing()) {
                    WmLogger.log(CheckoutActivity3.TAG, "page is finishing, build render return");
                    AppMethodBeat.o(28650);
                    return;
                }
                // A true return only means the response held data and rendering was dispatched.
                // The callback passed in reports the actual render outcome later, and a render
                // failure turns into this callback's onFailure.
                if (CheckoutActivity3.this.renderPage(jSONObject, new MageXEngineV2.RenderCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        AppMethodBeat.i(28647);
                        ReportUtil.addClassCallTime(-508082001);
                        ReportUtil.addClassCallTime(-968748592);
                        AppMethodBeat.o(28647);
                    }

                    @Override
                    public void onPageUpdateSuccess() {
                        AppMethodBeat.i(28645);
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "20604")) {
                            change2.ipc$dispatch("20604", new Object[]{this});
                            AppMethodBeat.o(28645);
                            return;
                        }
                        CheckoutManager.getInstance().trackRenderSuccess("WM_GWC_ANDROID", CheckoutActivity3.this.restaurantId, "");
                        ErrorViewHelper.hideErrorView(CheckoutActivity3.this.mErrorViewContainer);
                        // Mode 2 is the one the smart-load path sets, so only renders of
                        // smart-cached data are reported as smart render success.
                        if (SmartCache2.getModeType() == 2) {
                            SlsUtils.sls("smartLoad", "renderSmartSuccess");
                        }
                        AppMethodBeat.o(28645);
                    }

                    @Override
                    public void onPageUpdateFail(RenderError renderError) {
                        AppMethodBeat.i(28646);
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "20598")) {
                            change2.ipc$dispatch("20598", new Object[]{this, renderError});
                            AppMethodBeat.o(28646);
                            return;
                        }
                        // Both messages are non-empty and not network errors, so onFailure goes on
                        // to show the error dialog, which closes the page.
                        if (renderError != null) {
                            onFailure(CheckoutException.buildCheckoutException("渲染失败"));
                        } else {
                            onFailure(CheckoutException.buildCheckoutException("哪里出错了"));
                        }
                        if (SmartCache2.getModeType() == 2) {
                            SlsUtils.sls("smartLoad", "renderSmartFail");
                        }
                        AppMethodBeat.o(28646);
                    }
                }, true, null)) {
                    ErrorViewHelper.hideErrorView(CheckoutActivity3.this.mErrorViewContainer);
                }
                // buildSlsExtraInfo is evaluated after rendering, so mDMContext already holds the
                // parsed takeout component, and the masked addresses can be included.
                SlsUtils.slsTrackSuccess(CheckoutActivity3.BUILD_KEY, jSONObject, buildCost, null,
                        !TextUtils.isEmpty(CheckoutActivity3.this.cartTransmit),
                        CheckoutActivity3.this.buildSlsExtraInfo(), SmartCache2.getModeName(),
                        CheckoutActivity3.mTanneiStoreId);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("storeId", CheckoutActivity3.mTanneiStoreId);
                // Mode 1 is set when the router's prepared request was used, mode 2 on the
                // smart-cache paths, and any other value counts as a normal build. AIHit is
                // reported only for smart builds where preloading was requested and the hit check
                // also passes.
                int modeType = SmartCache2.getModeType();
                if (modeType != 1) {
                    if (modeType != 2) {
                        SlsUtils.sls("smartLoad", "buildNormalSuccess");
                    } else {
                        SlsUtils.sls("smartLoad", "buildSmartSuccess", hashMap);
                        if (SmartCache2.mShouldPreload && SmartCache2.isHitSmartLoad()) {
                            SlsUtils.sls("smartLoad", "AIHit");
                        }
                    }
                } else {
                    SlsUtils.sls("smartLoad", "buildPreRenderSuccess");
                }
                SlsUtils.sls("smartLoad", SmartCache2.isHitSmartLoad() ? "isHitSmartLoad" : "isNotHitSmartLoad");
                AppMethodBeat.o(28650);
            }

            @Override
            public void onFailure(CheckoutException checkoutException) {
                AppMethodBeat.i(28651);
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "20494")) {
                    change1.ipc$dispatch("20494", new Object[]{this, checkoutException});
                    AppMethodBeat.o(28651);
                    return;
                }
                // Failure handling always hides loading and logs the failure under BUILD_KEY
                // first, whatever happens next.
                super.onFailure(checkoutException);
                WmLogger.log(CheckoutActivity3.TAG, "onFailure begin");
                CheckoutActivity3.this.hideLoading();
                CheckoutTracker.logFailure(CheckoutActivity3.BUILD_KEY, checkoutException, null,
                        !TextUtils.isEmpty(CheckoutActivity3.this.cartTransmit));
                int modeType = SmartCache2.getModeType();
                if (modeType != 1) {
                    if (modeType != 2) {
                        SlsUtils.sls("smartLoad", "buildNormalFail");
                    } else {
                        SlsUtils.sls("smartLoad", "buildSmartFail");
                    }
                } else {
                    SlsUtils.sls("smartLoad", "buildPreRenderFail");
                }
                // A network failure shows the inline error view, whose retry button rebuilds. No
                // dialog is shown and the page stays open.
                if (checkoutException.isNetError()) {
                    ErrorViewHelper.showErrorView(CheckoutActivity3.this.mErrorViewContainer);
                    AppMethodBeat.o(28651);
                    return;
                }
                String message;
                if (StringUtils2.isNotEmpty(checkoutException.getMessage())) {
                    message = checkoutException.getMessage();
                } else {
                    message = "未知错误";
                }
                // A smart build whose prebuilt data is missing falls back to a normal presenter
                // build. Because this same callback is passed and the mode is set to 0 first, a
                // second failure fails this mode-2 check and goes to the dialog instead of
                // retrying again.
                if (SmartCache2.getModeType() == 2 && message.equals("prebuild's data is null")) {
                    SmartCache2.setModeType(0);
                    CheckoutActivity3.this.mCheckoutPresenter.build(null, this);
                    SlsUtils.sls("smartLoad", "rebuildAfterPreBuildLimit");
                } else {
                    // Any other failure shows a dialog whose only action dismisses it and finishes
                    // the page, so a failed build always ends in either the error view or leaving
                    // checkout.
                    CheckoutDialogs.showErrorDialog(CheckoutActivity3.this, message, new DesignDialog.OnClickListener() {
                        private static transient IpChange $ipChange;

                        static {
                            AppMethodBeat.i(28649);
                            ReportUtil.addClassCallTime(-508082000);
                            ReportUtil.addClassCallTime(1836416697);
                            AppMethodBeat.o(28649);
                        }

                        @Override
                        public void onClick(DesignDialog dialog) {
                            AppMethodBeat.i(28648);
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "19972")) {
                                change2.ipc$dispatch("19972", new Object[]{this, dialog});
                                AppMethodBeat.o(28648);
                                return;
                            }
                            dialog.dismiss();
                            CheckoutActivity3.this.finish();
                            AppMethodBeat.o(28648);
                        }
                    });
                }
                AppMethodBeat.o(28651);
            }

            @Override
            public void onFinish() {
                AppMethodBeat.i(28652);
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "20500")) {
                    change1.ipc$dispatch("20500", new Object[]{this});
                    AppMethodBeat.o(28652);
                    return;
                }
                super.onFinish();
                WmLogger.log(CheckoutActivity3.TAG, "onFinish");
                CheckoutActivity3.this.hideLoading();
                CheckoutOverViewContainer checkoutOverViewContainer = CheckoutActivity3.this.mCheckoutOverViewContainer;
                boolean bottomVisible = CheckoutDataManager.getInstance().getCheckoutNativePage() != null;
                checkoutOverViewContainer.setBottomVisible(bottomVisible);
                AppMethodBeat.o(28652);
            }
        };
        // Set before any source is chosen, so every path measures from the same point.
        this.mBuildBeginTime = System.currentTimeMillis();
        WmLogger.log(TAG, "uniqueId=" + this.uniqueId);
        // Cached response: success is delivered synchronously here, before setModeType(2), so the
        // mode checks inside onSuccess read the mode set earlier, not 2.
        if (SmartCache2.hasUniqueId(this.uniqueId) && SmartCache2.isHitSmartLoad()) {
            buildCallback.onSuccess(SmartCache2.read(this.uniqueId));
            SlsUtils.sls("smartLoad", "FindSmartId");
            SmartCache2.setModeType(2);
            WmLogger.log(TAG, "modeType=" + SmartCache2.getModeType());
            AppMethodBeat.o(28686);
            return;
        }
        // A smart request for this id is still running. The callback is parked with SmartCache2,
        // which delivers the result later. The mode is set to 2 right away, so that delivery sees
        // the smart mode.
        if (SmartCache2.uniqueIsRequesting(this.uniqueId) && SmartCache2.isHitSmartLoad()) {
            SmartCache2.setCallback(buildCallback);
            SlsUtils.sls("smartLoad", "smartIdRequesting");
            SmartCache2.setModeType(2);
            WmLogger.log(TAG, "modeType=" + SmartCache2.getModeType());
            AppMethodBeat.o(28686);
            return;
        }
        // A request prepared by CheckoutRouter is sent through MtopCenter, with the build callback
        // wrapped for the mtop response type. When no such request exists, the presenter issues a
        // normal build.
        if (CheckoutRouter.mMtopBusiness != null) {
            MtopCenter.getInstance().request(CheckoutRouter.mMtopBusiness, MtopTradeOrderBuildResponse.class,
                    CheckoutMtopCallback.buildMtopCallback("build", buildCallback));
            SmartCache2.setModeType(1);
        } else {
            SmartCache2.setModeType(0);
            this.mCheckoutPresenter.build(null, buildCallback);
        }
        WmLogger.log(TAG, "modeType=" + SmartCache2.getModeType());
        AppMethodBeat.o(28686);
    }

    /**
     * Builds the extra SLS fields from the current data context: the takeout component's current
     * and recommended addresses with masked phone numbers, and the exParams of the presenter's
     * build request. Missing pieces are skipped, so an empty map is possible.
     */
    public Map<String, Object> buildSlsExtraInfo() {
        AppMethodBeat.i(28687);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19996")) {
            Map<String, Object> map = (Map) change.ipc$dispatch("19996", new Object[]{this});
            AppMethodBeat.o(28687);
            return map;
        }
        Map<String, Object> hashMap = new HashMap<>();
        if (this.mDMContext != null) {
            IDMComponent component = this.mDMContext.getComponentByName("elemeCheckoutTakeout_elemeCheckoutTakeout");
            if (component != null && component.getFields().containsKey("takeout")) {
                JSONObject jSONObject = component.getFields().getJSONObject("takeout");
                if (jSONObject != null) {
                    String string;
                    if (jSONObject.containsKey("currentAddress")) {
                        JSONObject jSONObject2 = jSONObject.getJSONObject("currentAddress");
                        if (jSONObject2 != null) {
                            string = jSONObject2.getString("phone");
                            if (StringUtils2.isNotEmpty(string)) {
                                // Masks the middle four of any eleven-digit run, for example
                                // 13812345678 becomes 138****5678. The masked value is written
                                // back into the component's own JSON, so it replaces the phone in
                                // the data context as well.
                                jSONObject2.put("phone", string.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                            }
                            // currentAddress is stored as the JSON object, while recommendAddress
                            // below is stored as its JSON text.
                            hashMap.put("currentAddress", jSONObject2);
                        }
                    }
                    if (jSONObject.containsKey("recommendAddress")) {
                        JSONObject jSONObject3 = jSONObject.getJSONObject("recommendAddress");
                        if (jSONObject3 != null) {
                            string = jSONObject3.getString("phone");
                            if (StringUtils2.isNotEmpty(string)) {
                                jSONObject3.put("phone", string.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                            }
                            hashMap.put("recommendAddress", jSONObject3.toJSONString());
                        }
                    }
                }
            }
        }
        MtopBusiness buildMtopBusiness = this.mCheckoutPresenter.getBuildMtopBusiness();
        // exParams are added only when the presenter's build request and its data params both
        // exist.
        if (!(buildMtopBusiness == null || buildMtopBusiness.request == null || buildMtopBusiness.request.dataParams == null)) {
            hashMap.put("requestExParams", buildMtopBusiness.request.dataParams.get("exParams"));
        }
        AppMethodBeat.o(28687);
        return hashMap;
    }

    /**
     * While an unfailed skeleton builder exists, only its container is shown. Otherwise the base
     * loading overlay is used: -1 is an opaque white color int, and 0 is fully transparent, which
     * keeps the rendered page visible during refreshes.
     */
    public void showLoading(boolean transparent) {
        AppMethodBeat.i(28688);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20371")) {
            change.ipc$dispatch("20371", new Object[]{this, transparent});
            AppMethodBeat.o(28688);
            return;
        }
        // Returns without showing anything when the base class provides no loading layout.
        if (getContentLoadingLayout() == null) {
            WmLogger.log(TAG, "getContentLoadingLayout is null, return");
            AppMethodBeat.o(28688);
            return;
        }
        if (this.mSkeletonBuilder != null && !this.mSkeletonBuilder.isFailed()) {
            getContentLoadingLayout().findViewById(R.id.content_loading_container).setVisibility(View.VISIBLE);
        } else {
            showLoading();
            if (!transparent) {
                getContentLoadingLayout().setContentOverlayColor(-1);
            } else {
                getContentLoadingLayout().setContentOverlayColor(0);
            }
        }
        AppMethodBeat.o(28688);
    }

    @Override
    public void hideLoading() {
        AppMethodBeat.i(28689);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20062")) {
            change.ipc$dispatch("20062", new Object[]{this});
            AppMethodBeat.o(28689);
            return;
        }
        // The skeleton is hidden once and dropped, so every later showLoading call, such as those
        // from refresh, falls back to the plain overlay.
        if (this.mSkeletonBuilder != null) {
            this.mSkeletonBuilder.hide();
            this.mSkeletonBuilder = null;
            getContentLoadingLayout().findViewById(R.id.content_loading_container).setVisibility(View.GONE);
        }
        getContentLoadingLayout().hideLoading();
        AppMethodBeat.o(28689);
    }

    /**
     * Sends an adjust request for the current data context and renders the response. The event's
     * callback is notified of success, failure and finish. Loading is shown with a transparent
     * overlay so the current page stays visible.
     */
    public void refresh(final ActionCodeEvent actionCodeEvent) {
        AppMethodBeat.i(28690);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20316")) {
            change.ipc$dispatch("20316", new Object[]{this, actionCodeEvent});
            AppMethodBeat.o(28690);
            return;
        }
        WmLogger.log(TAG, "refresh");
        showLoading(true);
        // Looking up the component needs mDMContext, which exists only after a successful render.
        // A key with no match leaves the component null, and the adjust request is still sent.
        IDMComponent iDMComponent = StringUtils2.isNotEmpty(actionCodeEvent.getComponentKey()) ? this.mDMContext.getComponentByName(actionCodeEvent.getComponentKey()) : null;
        CheckoutMtopCallback adjustCallback = new CheckoutMtopCallback() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(28660);
                ReportUtil.addClassCallTime(-778181469);
                AppMethodBeat.o(28660);
            }

            @Override
            public void onSuccess(final JSONObject jSONObject) {
                AppMethodBeat.i(28657);
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "20460")) {
                    change1.ipc$dispatch("20460", new Object[]{this, jSONObject});
                    AppMethodBeat.o(28657);
                    return;
                }
                super.onSuccess(jSONObject);
                WmLogger.log(CheckoutActivity3.TAG, "adjust onSuccess");
                // Adjust successes are tracked with the component key and elapsed time, but
                // without the cart-transmit flag, extra info, mode or store id.
                SlsUtils.slsTrackSuccess(CheckoutActivity3.ADJUST_KEY, jSONObject, System.currentTimeMillis() - CheckoutActivity3.this.mAdjustBeginTime, actionCodeEvent.getComponentKey(), false, null, "", "");
                if (!CheckoutActivity3.this.renderPage(jSONObject, new MageXEngineV2.RenderCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        AppMethodBeat.i(28656);
                        ReportUtil.addClassCallTime(-508081040);
                        ReportUtil.addClassCallTime(-968748592);
                        AppMethodBeat.o(28656);
                    }

                    @Override
                    public void onPageUpdateSuccess() {
                        AppMethodBeat.i(28654);
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "20436")) {
                            change2.ipc$dispatch("20436", new Object[]{this});
                            AppMethodBeat.o(28654);
                            return;
                        }
                        // When the event carries a result code, the code is added to the response
                        // passed to the event's callback. For the red-packet select code the data
                        // context is added too. A null response is replaced by a new object only
                        // when a code must be added.
                        if (actionCodeEvent.getCallback() != null) {
                            JSONObject result = jSONObject;
                            if (StringUtils2.isNotEmpty(actionCodeEvent.getResultCode())) {
                                if (result == null) {
                                    result = new JSONObject();
                                }
                                result.put("resultCode", (Object) actionCodeEvent.getResultCode());
                                if ("resultCodeRedPacketSelectEvent".equalsIgnoreCase(actionCodeEvent.getResultCode())) {
                                    result.put("DMContext", CheckoutActivity3.this.mDMContext);
                                }
                            }
                            actionCodeEvent.getCallback().onSuccess(result);
                        }
                        ErrorViewHelper.hideErrorView(CheckoutActivity3.this.mErrorViewContainer);
                        CheckoutActivity3.this.hideLoading();
                        // The auto-create flag is cleared before the broadcast, so a successful
                        // render triggers manualMakeOrder once and later refreshes do not.
                        if (CheckoutActivity3.isAutoCreate2()) {
                            CheckoutActivity3.setAutoCreate2(false);
                            CheckoutActivity3.this.manualMakeOrder();
                        }
                        AppMethodBeat.o(28654);
                    }

                    @Override
                    public void onPageUpdateFail(RenderError renderError) {
                        AppMethodBeat.i(28655);
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "20431")) {
                            change2.ipc$dispatch("20431", new Object[]{this, renderError});
                            AppMethodBeat.o(28655);
                            return;
                        }
                        if (renderError != null) {
                            onFailure(CheckoutException.buildCheckoutException("渲染失败"));
                        } else {
                            onFailure(CheckoutException.buildCheckoutException("哪里出错了"));
                        }
                        AppMethodBeat.o(28655);
                    }
                }, false, actionCodeEvent)) {
                    // A response without data is treated as a failure with a fixed message, unlike
                    // the build path, which ignores a false return.
                    onFailure(CheckoutException.buildCheckoutException("哪里出错了"));
                }
                AppMethodBeat.o(28657);
            }

            @Override
            public void onFailure(CheckoutException checkoutException) {
                AppMethodBeat.i(28658);
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "20449")) {
                    change1.ipc$dispatch("20449", new Object[]{this, checkoutException});
                    AppMethodBeat.o(28658);
                    return;
                }
                // Adjust failures neither close the page nor show the error view. They log under
                // ADJUST_KEY, pass the network flag and exception to the event's callback, and
                // toast the message or a default text.
                super.onFailure(checkoutException);
                CheckoutActivity3.this.hideLoading();
                CheckoutTracker.logFailure(CheckoutActivity3.ADJUST_KEY, checkoutException, actionCodeEvent, false);
                if (actionCodeEvent.getCallback() != null) {
                    actionCodeEvent.getCallback().onFailure(checkoutException.isNetError(), checkoutException);
                }
                CheckoutEventUtils.showToast(StringUtils2.isNotEmpty(checkoutException.getMessage()) ? checkoutException.getMessage() : "未知错误");
                AppMethodBeat.o(28658);
            }

            @Override
            public void onFinish() {
                AppMethodBeat.i(28659);
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "20454")) {
                    change1.ipc$dispatch("20454", new Object[]{this});
                    AppMethodBeat.o(28659);
                    return;
                }
                // Recomputes bottom bar visibility, as the build path does, then forwards finish
                // to the event's callback.
                super.onFinish();
                CheckoutOverViewContainer checkoutOverViewContainer = CheckoutActivity3.this.mCheckoutOverViewContainer;
                boolean bottomVisible = CheckoutDataManager.getInstance().getCheckoutNativePage() != null;
                checkoutOverViewContainer.setBottomVisible(bottomVisible);
                if (actionCodeEvent.getCallback() != null) {
                    actionCodeEvent.getCallback().onFinish();
                }
                AppMethodBeat.o(28659);
            }
        };
        this.mAdjustBeginTime = System.currentTimeMillis();
        this.mCheckoutPresenter.adjust(this.mDMContext, iDMComponent, adjustCallback);
        AppMethodBeat.o(28690);
    }

    /**
     * Sends a local broadcast with action manualMakeOrder. Only receivers registered with
     * LocalBroadcastManager in this process get it.
     */
    private void manualMakeOrder() {
        AppMethodBeat.i(28691);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20151")) {
            change.ipc$dispatch("20151", new Object[]{this});
            AppMethodBeat.o(28691);
            return;
        }
        WmLogger.log(TAG, "manualMakeOrder");
        Intent intent = new Intent();
        intent.setAction("manualMakeOrder");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        AppMethodBeat.o(28691);
    }

    /**
     * Records the create start time, then submits the current data context with the named
     * component. Like refresh, it needs mDMContext to have been created by a render.
     */
    @Override
    public void submit(String str, CheckoutMtopCallback checkoutMtopCallback) {
        AppMethodBeat.i(28692);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20382")) {
            change.ipc$dispatch("20382", new Object[]{this, str, checkoutMtopCallback});
            AppMethodBeat.o(28692);
            return;
        }
        WmLogger.log(TAG, "submit");
        IDMComponent componentByName = this.mDMContext.getComponentByName(str);
        mCreateBeginTime = System.currentTimeMillis();
        this.mCheckoutPresenter.submit(this.mDMContext, componentByName, checkoutMtopCallback);
        AppMethodBeat.o(28692);
    }

    /**
     * Turns a response into the page. It returns false without side effects when the response, its
     * data object, or that object's contents are missing. On true, the data context, the managers,
     * the overview container, the engine, the controllers, tracking and template storage have all
     * been updated.
     */
    private boolean renderPage(JSONObject jSONObject, MageXEngineV2.RenderCallback renderCallback, boolean isBuild, ActionCodeEvent actionCodeEvent) {
        AppMethodBeat.i(28693);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20330")) {
            boolean booleanValue = (Boolean) change.ipc$dispatch("20330", new Object[]{this, jSONObject, renderCallback, isBuild, actionCodeEvent});
            AppMethodBeat.o(28693);
            return booleanValue;
        } else if (jSONObject == null || jSONObject.getJSONObject("data") == null || jSONObject.getJSONObject("data").isEmpty()) {
            AppMethodBeat.o(28693);
            return false;
        } else {
            // The context and its parser are created once and reused, so adjust responses are
            // parsed into the same context that build filled, and components keep their identity
            // for later lookups.
            if (this.mDMContext == null) {
                this.mDMContext = new CheckoutDMContext(true, this);
            }
            if (this.mParseResponseHelper == null) {
                this.mParseResponseHelper = new ParseResponseHelper(this.mDMContext);
            }
            this.mParseResponseHelper.parseResponse(jSONObject);
            if (this.mDMContext == null) {
                AppMethodBeat.o(28693);
                return false;
            }
            RenderData build = RenderDataBuilder.build(this.mDMContext, jSONObject);
            // Each render writes the closed-recommend flag and event value into the hidden input
            // component of the freshly parsed context.
            resetHiddenInput(this.mDMContext);
            IDMComponent componentByName = this.mDMContext.getComponentByName("global_global");
            CheckoutManager.getInstance().setGlobalComponent(componentByName);
            CheckoutManager.getInstance().bindDMContext(this.mDMContext, this.serverCartService);
            CheckoutManager.getInstance().setRenderData(build);
            this.mCheckoutOverViewContainer.renderPage(CheckoutDataManager.getInstance().getCheckoutNativePage());
            // With a callback, the engine reports the render outcome through it. The null branch
            // renders without a callback.
            if (renderCallback != null) {
                this.mMagexEngine.render(build, renderCallback);
            } else {
                this.mMagexEngine.render(build);
            }
            ControllerManager.getInstance().bindPage(getActivity(), CheckoutDataManager.getInstance().getCheckoutNativePage(), DynamicConstants.SCENE_CHECKOUT, this.uniqueId);
            // pvInfo is read from global_global, then checkoutNativePage, then pvInfo, and stays
            // null if any level is missing.
            IDMComponent findComponent = ComponentFinder.findComponent(this.mDMContext, "global_global");
            JSONObject pvInfo = null;
            if (!(findComponent == null || findComponent.getFields() == null)) {
                JSONObject jSONObject2 = findComponent.getFields().getJSONObject("checkoutNativePage");
                if (!(jSONObject2 == null || jSONObject2.getJSONObject("pvInfo") == null)) {
                    pvInfo = jSONObject2.getJSONObject("pvInfo");
                }
            }
            ClientSmart.renderPage(ClientSmart.getAvailableCount(this.mDMContext), this.restaurantId, pvInfo, this.userService.isSuperVip());
            // The render data is saved under this page's key. onCreate reads it back, and
            // MyReadListener registers the stored templates with MistManager.
            this.mTemplateStorage.save(this.KEY_TEMPLATE_STORAGE, build, null);
            RequestUtil.report(isBuild, this.mDMContext, actionCodeEvent);
            Map<String, String> hashMap = new HashMap<>();
            String pvInfoString = CheckoutDataManager.getInstance().getCheckoutNativePage().getPvInfoString();
            hashMap.put("pvInfo", pvInfoString);
            // The page properties carry pvInfo both raw and URL-encoded. UTF-8 is supported on
            // every Java platform, so the catch is not reached for that reason.
            try {
                hashMap.put("encodePVInfo", URLEncoder.encode(pvInfoString, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            UTTrackerUtil.updatePageProperties(hashMap);
            AppMethodBeat.o(28693);
            return true;
        }
    }

    /**
     * Binds the three MageX containers, the overview views and the error view. The error view's
     * back button acts like the system back key, and its retry button runs build again.
     */
    private void initView() {
        AppMethodBeat.i(28694);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20102")) {
            change.ipc$dispatch("20102", new Object[]{this});
            AppMethodBeat.o(28694);
            return;
        }
        this.mBodyContainer = (LinearLayout) findViewById(R.id.body_container);
        this.mHeaderContainer = (LinearLayout) findViewById(R.id.header_container);
        this.mFooterContainer = (LinearLayout) findViewById(R.id.footer_container);
        this.mCheckoutOverViewContainer.bindViews(this);
        this.mErrorViewContainer = findViewById(R.id.checkout_error_view_container);
        View.OnClickListener backListener = new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(28662);
                ReportUtil.addClassCallTime(-778181468);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(28662);
            }

            @Override
            public void onClick(View view) {
                AppMethodBeat.i(28661);
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "20534")) {
                    change1.ipc$dispatch("20534", new Object[]{this, view});
                    AppMethodBeat.o(28661);
                    return;
                }
                CheckoutActivity3.this.onBackPressed();
                AppMethodBeat.o(28661);
            }
        };
        View.OnClickListener retryListener = new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(28664);
                ReportUtil.addClassCallTime(-778181467);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(28664);
            }

            @Override
            public void onClick(View view) {
                AppMethodBeat.i(28663);
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "20479")) {
                    change1.ipc$dispatch("20479", new Object[]{this, view});
                    AppMethodBeat.o(28663);
                    return;
                }
                CheckoutActivity3.this.build();
                AppMethodBeat.o(28663);
            }
        };
        ErrorViewHelper.bindErrorView(this.mErrorViewContainer, backListener, retryListener);
        AppMethodBeat.o(28694);
    }

    /**
     * Reads the container fields, so it gives a usable config only after initView has run.
     */
    private ContainerConfig createContainer() {
        AppMethodBeat.i(28695);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20011")) {
            ContainerConfig containerConfig = (ContainerConfig) change.ipc$dispatch("20011", new Object[]{this});
            AppMethodBeat.o(28695);
            return containerConfig;
        }
        ContainerConfig containerConfig2 = new ContainerConfig();
        containerConfig2.bodyContainer = this.mBodyContainer;
        containerConfig2.headerContainer = this.mHeaderContainer;
        containerConfig2.footerContainer = this.mFooterContainer;
        AppMethodBeat.o(28695);
        return containerConfig2;
    }

    /**
     * A list that is already non-empty is kept as it is. Otherwise UltronUtil generates the
     * default handlers. Both cases register the list with the engine.
     */
    private void registerEventHandler() {
        AppMethodBeat.i(28696);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20322")) {
            change.ipc$dispatch("20322", new Object[]{this});
            AppMethodBeat.o(28696);
            return;
        }
        if (this.mEventHandlerList == null || this.mEventHandlerList.isEmpty()) {
            this.mEventHandlerList = UltronUtil.generateEventHandler();
        }
        UltronUtil.registerEventHandler(this.mMagexEngine, this.mEventHandlerList);
        AppMethodBeat.o(28696);
    }

    /**
     * Gives each non-null handler its onDestroy call. The list itself is kept.
     */
    private void unRegisterEventHandler() {
        AppMethodBeat.i(28697);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20386")) {
            change.ipc$dispatch("20386", new Object[]{this});
            AppMethodBeat.o(28697);
            return;
        }
        if (this.mEventHandlerList != null) {
            for (int i = 0; i < this.mEventHandlerList.size(); i++) {
                if (this.mEventHandlerList.get(i) != null) {
                    this.mEventHandlerList.get(i).onDestroy();
                }
            }
        }
        AppMethodBeat.o(28697);
    }

    /**
     * Handles page-level action codes. A null event or empty code is ignored. The codes close the
     * page, go back, refresh, clear the cart and finish, or switch to self-pickup.
     */
    public void onEvent(final ActionCodeEvent actionCodeEvent) {
        AppMethodBeat.i(28698);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20196")) {
            change.ipc$dispatch("20196", new Object[]{this, actionCodeEvent});
            AppMethodBeat.o(28698);
        } else if (actionCodeEvent == null || StringUtils2.isEmpty(actionCodeEvent.getActionCode())) {
            AppMethodBeat.o(28698);
        } else {
            // Proceeds when the event is not limited to the top activity, or when this activity is
            // the top one. For example, a top-only event while another page is on top is dropped.
            if (!(!actionCodeEvent.isJustOnlyTopActivityEffective() || equals(ActivityStack.getInstance().getTopActivity()))) {
                AppMethodBeat.o(28698);
            } else {
                WmLogger.log(TAG, "ActionCodeEvent=" + actionCodeEvent.toString());
                if ("ACTION_CODE_CLOSE_PAGE".equals(actionCodeEvent.getActionCode())) {
                    finish();
                } else if ("ACTION_CODE_CLICK_BACK".equals(actionCodeEvent.getActionCode())) {
                    onBackPressed();
                } else if ("ACTION_CODE_REFRESH_PAGE".equals(actionCodeEvent.getActionCode())) {
                    // A refresh from the takeout component changes delivery details, so that
                    // store's smart-cache entry is cleared after the adjust request is started.
                    refresh(actionCodeEvent);
                    if (!TextUtils.isEmpty(actionCodeEvent.getComponentKey()) && actionCodeEvent.getComponentKey().contains("elemeCheckoutTakeout")) {
                        SmartCache2.clearShop(mTanneiStoreId, "changeDeliveryTime");
                    }
                } else if ("addGoods".equals(actionCodeEvent.getActionCode())) {
                    // Removes the shop's cart with type 0, refreshes it, and closes checkout.
                    this.localCartService.removeCart(CheckoutManager.getInstance().getShopData().getRestaurantId(), 0);
                    this.localCartService.refreshCart(CheckoutManager.getInstance().getShopData().getRestaurantId());
                    finish();
                } else if ("continuePickup".equals(actionCodeEvent.getActionCode())) {
                    // Switches the context to type 1 for the self-take component. Only on success
                    // is the shop's cart removed with type 1 and refreshed. The failure and finish
                    // callbacks do nothing.
                    TabSwitchEventHandler3.switchType(this.mDMContext, 1, "elemeCheckoutSelfTake_elemeCheckoutSelfTake", new ActionCodeEvent.Callback() {
                        private static transient IpChange $ipChange;

                        static {
                            AppMethodBeat.i(28668);
                            ReportUtil.addClassCallTime(-778181466);
                            ReportUtil.addClassCallTime(-946834423);
                            AppMethodBeat.o(28668);
                        }

                        @Override
                        public void onSuccess(JSONObject jSONObject) {
                            AppMethodBeat.i(28665);
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "20421")) {
                                change1.ipc$dispatch("20421", new Object[]{this, jSONObject});
                                AppMethodBeat.o(28665);
                                return;
                            }
                            CheckoutActivity3.this.localCartService.removeCart(CheckoutManager.getInstance().getShopData().getRestaurantId(), 1);
                            CheckoutActivity3.this.localCartService.refreshCart(CheckoutManager.getInstance().getShopData().getRestaurantId());
                            AppMethodBeat.o(28665);
                        }

                        @Override
                        public void onFailure(boolean netError, ApiError apiError) {
                            AppMethodBeat.i(28666);
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "20411")) {
                                change1.ipc$dispatch("20411", new Object[]{this, netError, apiError});
                                AppMethodBeat.o(28666);
                                return;
                            }
                            AppMethodBeat.o(28666);
                        }

                        @Override
                        public void onFinish() {
                            AppMethodBeat.i(28667);
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "20417")) {
                                change1.ipc$dispatch("20417", new Object[]{this});
                                AppMethodBeat.o(28667);
                                return;
                            }
                            AppMethodBeat.o(28667);
                        }
                    });
                }
                AppMethodBeat.o(28698);
            }
        }
    }

    /**
     * Writes values into a component of the current context, then either redraws locally, only
     * acknowledges, or clears smart-cache entries and refreshes. Events that arrive before any
     * render, or null events, are ignored.
     */
    public void onEvent(WritebackActionCodeEvent writebackActionCodeEvent) {
        AppMethodBeat.i(28699);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20210")) {
            change.ipc$dispatch("20210", new Object[]{this, writebackActionCodeEvent});
            AppMethodBeat.o(28699);
            return;
        }
        WmLogger.log(TAG, "WritebackActionCodeEvent");
        if (writebackActionCodeEvent != null && this.mDMContext != null) {
            // This check is narrower than the one for plain action codes. A top-only event is
            // dropped only when another WMUltronBaseActivity is on top, so it still applies when a
            // non-Ultron page covers this one.
            if (writebackActionCodeEvent.isJustOnlyTopActivityEffective() && !equals(ActivityStack.getInstance().getTopActivity())
                    && ActivityStack.getInstance().getTopActivity() instanceof WMUltronBaseActivity) {
                AppMethodBeat.o(28699);
                return;
            }
            // The data is written into the component before the request type is checked, so every
            // branch below sees the updated values.
            writebackActionCodeEvent.writeDataBackToComponent(this.mDMContext);
            // Type 0 needs no server round trip: the engine redraws from the updated context and
            // the callback gets an empty result.
            if (WritebackActionCodeEvent.REQUEST_TYPE_0 == writebackActionCodeEvent.getRequest()) {
                this.mMagexEngine.invalidate();
                if (writebackActionCodeEvent.getCallback() != null) {
                    writebackActionCodeEvent.getCallback().onSuccess(new JSONObject());
                }
                AppMethodBeat.o(28699);
                return;
            } else if (WritebackActionCodeEvent.REQUEST_TYPE_2 == writebackActionCodeEvent.getRequest()) {
                if (writebackActionCodeEvent.getCallback() != null) {
                    writebackActionCodeEvent.getCallback().onSuccess(new JSONObject());
                }
                AppMethodBeat.o(28699);
                return;
            } else {
                // Clears smart-cache entries that the change makes stale. Among the writeback
                // keys, the first match wins: an address change clears all entries, while invoice
                // and payment changes clear only this store. The component-key checks are
                // separate, so one event can trigger both kinds of clearing.
                if (SmartCache2.isEnable()) {
                    if (writebackActionCodeEvent.getWritebackMaps() != null) {
                        if (writebackActionCodeEvent.getWritebackMaps().containsKey("addressSelectBy")) {
                            SmartCache2.clearAll("clickAddressPop");
                        } else if (writebackActionCodeEvent.getWritebackMaps().containsKey("invoiceHeader")) {
                            SmartCache2.clearShop(mTanneiStoreId, "changeInvoice");
                        } else if (writebackActionCodeEvent.getWritebackMaps().containsKey("selectedIds")) {
                            SmartCache2.clearShop(mTanneiStoreId, "changePayMethod");
                        }
                    }
                    if (!TextUtils.isEmpty(writebackActionCodeEvent.getComponentKey())) {
                        if (writebackActionCodeEvent.getComponentKey().contains("elemeCheckoutCoupon")) {
                            SmartCache2.clearShop(mTanneiStoreId, "changeCoupon");
                        } else if (writebackActionCodeEvent.getComponentKey().contains("elemeCheckoutTyingFoods")) {
                            SmartCache2.clearShop(mTanneiStoreId, "changeTyingFoods");
                        } else if (writebackActionCodeEvent.getComponentKey().contains("elemeCheckoutTyingTickets")) {
                            SmartCache2.clearShop(mTanneiStoreId, "changeTyingTickets");
                        } else if (writebackActionCodeEvent.getComponentKey().contains("elemeCheckoutServe")) {
                            SmartCache2.clearShop(mTanneiStoreId, "changeCheckoutServe");
                        }
                    }
                }
                // WritebackActionCodeEvent is passed to refresh as an ActionCodeEvent, so its
                // component key and callback drive the adjust request.
                refresh(writebackActionCodeEvent);
            }
        }
        AppMethodBeat.o(28699);
    }

    /**
     * Uses a writeback event only as a carrier. It records whether the recommended address was
     * closed and sets the event to other on the hidden input component of the given context, with
     * no request or redraw.
     */
    private void resetHiddenInput(CheckoutDMContext checkoutDMContext) {
        AppMethodBeat.i(28700);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20347")) {
            change.ipc$dispatch("20347", new Object[]{this, checkoutDMContext});
            AppMethodBeat.o(28700);
            return;
        }
        WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
        writebackActionCodeEvent.writeback("addressCloseClick", Boolean.valueOf(CloseRecommendEventHandler.getClosed()));
        writebackActionCodeEvent.writeback("event", "other");
        writebackActionCodeEvent.setComponentKey("elemeCheckoutHiddenInputModule_elemeCheckoutHiddenInputModule");
        writebackActionCodeEvent.writeDataBackToComponent(checkoutDMContext);
        AppMethodBeat.o(28700);
    }

    public void onEvent(MistEvent mistEvent) {
        AppMethodBeat.i(28701);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20227")) {
            change.ipc$dispatch("20227", new Object[]{this, mistEvent});
            AppMethodBeat.o(28701);
            return;
        }
        // Only reloadData is handled. The writeback is delivered by a direct call, so it is
        // processed synchronously in this activity rather than through the bus.
        if ("reloadData".equals(mistEvent.getEventName())) {
            WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
            writebackActionCodeEvent.writeback("event", "updateCheckoutShopStatus");
            writebackActionCodeEvent.setComponentKey("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule");
            onEvent(writebackActionCodeEvent);
        }
        AppMethodBeat.o(28701);
    }

    public void onEvent(InvoiceEvent invoiceEvent) {
        AppMethodBeat.i(28702);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20244")) {
            change.ipc$dispatch("20244", new Object[]{this, invoiceEvent});
            AppMethodBeat.o(28702);
            return;
        }
        Invoice invoice = invoiceEvent.getInvoice();
        // An invoice without a pay-to value counts as no invoice, and both the order cache and the
        // notes component receive null.
        if (invoice == null || TextUtils.isEmpty(invoice.getInvoicePayTo())) {
            invoice = null;
        }
        this.orderCache.setInvoice(invoice);
        InvoiceHelper.getInstance().writebackInvoice("elemeCheckoutNotes_elemeCheckoutNotes", invoice);
        AppMethodBeat.o(28702);
    }

    public void onEvent(InvoiceInformationActivity.InvoiceSelectedEvent invoiceSelectedEvent) {
        AppMethodBeat.i(28703);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20258")) {
            change.ipc$dispatch("20258", new Object[]{this, invoiceSelectedEvent});
            AppMethodBeat.o(28703);
            return;
        }
        // The cached invoice is cleared only when the selected header matches it. The notes
        // component is always written with null, whatever the comparison result.
        if (invoiceSelectedEvent.getInvoiceHeader().equals(this.orderCache.getInvoiceHeader())) {
            this.orderCache.setInvoice((Invoice) null);
        }
        InvoiceHelper.getInstance().writebackInvoice("elemeCheckoutNotes_elemeCheckoutNotes", null);
        AppMethodBeat.o(28703);
    }

    /**
     * Dispatches notifications from web pages by type. Some are turned into writeback events
     * posted on EventBus2, so onEvent(WritebackActionCodeEvent) handles them later. The invoice
     * type updates the cache directly. Unknown types are only logged.
     */
    public void onEvent(WebNotification webNotification) {
        Invoice invoice = null;
        AppMethodBeat.i(28704);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20267")) {
            change.ipc$dispatch("20267", new Object[]{this, webNotification});
            AppMethodBeat.o(28704);
        } else if (webNotification == null) {
            AppMethodBeat.o(28704);
        } else {
            Log.i("OnWebNotification", "onEvent: " + webNotification.getType());
            // The page type itself becomes the event value written to the hidden module.
            if ("chihuokaPage".equalsIgnoreCase(webNotification.getType())) {
                WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
                writebackActionCodeEvent.writeback("event", webNotification.getType());
                writebackActionCodeEvent.setComponentKey("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule");
                EventBus2.getInstance().post(writebackActionCodeEvent);
            } else if ("selectHongbaoList".equalsIgnoreCase(webNotification.getType())) {
                if (StringUtils2.isNotEmpty(webNotification.getData())) {
                    writebackHongpon(webNotification.getType(), webNotification.getData());
                }
            } else if ("selectInvoice".equals(webNotification.getType())) {
                if (!TextUtils.isEmpty(webNotification.getData())) {
                    try {
                        invoice = JsonConverter.getInstance().fromJson(webNotification.getData(), Invoice.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        invoice = null;
                    }
                }
                if (invoice == null || TextUtils.isEmpty(invoice.getInvoicePayTo())) {
                    invoice = null;
                }
                this.orderCache.setInvoice(invoice);
                InvoiceHelper.getInstance().writebackInvoice("elemeCheckoutNotes_elemeCheckoutNotes", invoice);
            } else if ("renewSVip".equalsIgnoreCase(webNotification.getType())) {
                Logger2.error("checkout2", "renewSVip h5 back data: " + webNotification.getData());
                WritebackActionCodeEvent writebackActionCodeEvent2 = new WritebackActionCodeEvent();
                writebackActionCodeEvent2.writeback("renewSVip", webNotification.getData());
                if (this.mTyingMap != null) {
                    JSONObject jSONObject = this.mTyingMap.getJSONObject("tying");
                    if (jSONObject != null) {
                        writebackActionCodeEvent2.writeback("quantity", jSONObject.get("quantity"));
                        writebackActionCodeEvent2.writeback("tyingId", jSONObject.get("tyingId"));
                        writebackActionCodeEvent2.writeback("categoryId", jSONObject.get("categoryId"));
                    } else {
                        Logger2.error("checkout2", "When writing back data, tying is empty.");
                    }
                } else {
                    Logger2.error("checkout2", "When writing back data, mTyingMap is empty.");
                }
                writebackActionCodeEvent2.setComponentKey("elemeCheckoutTyingVip_elemeCheckoutTyingVip");
                EventBus2.getInstance().post(writebackActionCodeEvent2);
            }
            AppMethodBeat.o(28704);
        }
    }

    /**
     * A null event is ignored. The hongbao, when present, is serialised to JSON and written back
     * under the default coupon key, because an empty key is passed.
     */
    public void onEvent(HongbaoEvent hongbaoEvent) {
        AppMethodBeat.i(28705);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20283")) {
            change.ipc$dispatch("20283", new Object[]{this, hongbaoEvent});
            AppMethodBeat.o(28705);
        } else if (hongbaoEvent == null) {
            AppMethodBeat.o(28705);
        } else {
            hongbaoEvent.clear();
            if (hongbaoEvent.getHongbao() != null) {
                writebackHongpon("", JsonConverter.getInstance().toJson(hongbaoEvent.getHongbao()));
            }
            AppMethodBeat.o(28705);
        }
    }

    /**
     * Stores the tying map for the later renewSVip notification, then requests the renewal using
     * the URL and request read from the positive button's action info. A missing map, or an
     * exception while reading or requesting, ends in a retry toast.
     */
    public void onEvent(OnRenewSVIPEvent onRenewSVIPEvent) {
        AppMethodBeat.i(28706);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20289")) {
            change.ipc$dispatch("20289", new Object[]{this, onRenewSVIPEvent});
            AppMethodBeat.o(28706);
            return;
        }
        WmLogger.log(TAG, "onEvent OnRenewSVIPEvent");
        this.mTyingMap = onRenewSVIPEvent.getMap();
        if (this.mTyingMap != null) {
            try {
                // Any missing level of tying, commonDialog, positiveBtn or btnActionInfo throws a
                // NullPointerException, which the catch below turns into the toast.
                JSONObject jSONObject = this.mTyingMap.getJSONObject("tying").getJSONObject("commonDialog").getJSONObject("positiveBtn").getJSONObject("btnActionInfo");
                String string = jSONObject.getString("url");
                String string2 = jSONObject.getString("request");
                // The dialog is dismissed in the callback's onFinish.
                this.mCheckoutLoadingDialog.show("加载中");
                this.mCheckoutPresenter.renewVIP(string, string2, this.restaurantId, new BizCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        AppMethodBeat.i(28672);
                        ReportUtil.addClassCallTime(-778181465);
                        AppMethodBeat.o(28672);
                    }

                    @Override
                    public void onSuccess(NetworkRequest networkRequest, int i, Object obj) {
                        AppMethodBeat.i(28671);
                        // Bridges the generic callback signature to the JSONObject overload by
                        // casting the result.
                        onSuccess(networkRequest, i, (JSONObject) obj);
                        AppMethodBeat.o(28671);
                    }

                    public void onSuccess(NetworkRequest networkRequest, int i, JSONObject jSONObject) {
                        AppMethodBeat.i(28669);
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "20561")) {
                            change1.ipc$dispatch("20561", new Object[]{this, networkRequest, i, jSONObject});
                            AppMethodBeat.o(28669);
                            return;
                        }
                        super.onSuccess(networkRequest, i, jSONObject);
                        // A response without responseHeader is logged and nothing else happens, so
                        // no link is opened and no toast appears.
                        JSONObject jSONObject2 = jSONObject.getJSONObject("responseHeader");
                        if (jSONObject2 == null) {
                            Logger2.error("checkout2", "OnRenewSVIPEvent.onSuccess, the request response is missing the responseHeader field.");
                            AppMethodBeat.o(28669);
                            return;
                        }
                        WmLogger.log(CheckoutActivity3.TAG, "code=" + jSONObject2.getString("code") + " message=" + jSONObject2.getString("message"));
                        // Code "0" means success: the returned link is opened with an ACTION_VIEW
                        // intent, and a failure to start it is only logged.
                        if (TextUtils.equals("0", jSONObject2.getString("code"))) {
                            String string = jSONObject.getString("link");
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(string));
                                CheckoutActivity3.this.startActivity(intent);
                            } catch (Exception e) {
                                Logger2.error("checkout2", "OnRenewSVIPEvent.onSuccess, failed to start Alipay: " + string);
                                e.printStackTrace();
                            }
                            if (!(TextUtils.isEmpty(string) || !string.startsWith("alipays://") || CheckoutActivity3.this.isAlipayInstalled())) {
                                NaiveToast.makeText(CheckoutActivity3.this.getContext(), "开通失败，请先安装支付宝app", 2500).show();
                                SlsUtils.sls("OnRenewSVIPEvent", "开通失败，请先安装支付宝app");
                            }
                        } else {
                            // Any other code shows the server's message and refreshes the hidden
                            // module so the page reflects the unchanged membership state.
                            NaiveToast.makeText(CheckoutActivity3.this, jSONObject2.getString("message"), 2500).show();
                            CheckoutActivity3.this.refresh(new ActionCodeEvent("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule"));
                        }
                        // Every response that has a header is reported, with its message as the
                        // SLS event name and its code as a field.
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("code", jSONObject2.getString("code"));
                        SlsUtils.sls("OnRenewSVIPEvent", jSONObject2.getString("message"), hashMap);
                        AppMethodBeat.o(28669);
                    }

                    @Override
                    public void onFinish(NetworkRequest networkRequest) {
                        AppMethodBeat.i(28670);
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "20551")) {
                            change1.ipc$dispatch("20551", new Object[]{this, networkRequest});
                            AppMethodBeat.o(28670);
                            return;
                        }
                        super.onFinish(networkRequest);
                        CheckoutActivity3.this.mCheckoutLoadingDialog.dismiss();
                        AppMethodBeat.o(28670);
                    }
                });
            } catch (Exception e) {
                Logger2.error("checkout2", "OnRenewSVIPEvent, Exception when making the request.", e);
                e.printStackTrace();
                NaiveToast.makeText(this, "开通失败，请重试", 2500).show();
            }
        } else {
            NaiveToast.makeText(this, "开通失败，请重试", 2500).show();
            Logger2.error("checkout2", "OnRenewSVIPEvent, mTyingMap is empty.");
        }
        AppMethodBeat.o(28706);
    }

    /**
     * getPackageInfo throws when the package is not installed, which yields false. Any other
     * exception also yields false.
     */
    private boolean isAlipayInstalled() {
        AppMethodBeat.i(28707);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20113")) {
            boolean booleanValue = (Boolean) change.ipc$dispatch("20113", new Object[]{this});
            AppMethodBeat.o(28707);
            return booleanValue;
        }
        try {
            getApplication().getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(28707);
            return false;
        }
        AppMethodBeat.o(28707);
        return true;
    }

    /**
     * An empty key falls back to selectHongbaoList. The value goes to the coupon component through
     * EventBus2, so it is applied by onEvent(WritebackActionCodeEvent) and triggers a refresh
     * there.
     */
    private void writebackHongpon(String str, String str2) {
        AppMethodBeat.i(28708);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20389")) {
            change.ipc$dispatch("20389", new Object[]{this, str, str2});
            AppMethodBeat.o(28708);
            return;
        }
        WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
        if (StringUtils2.isEmpty(str)) {
            str = "selectHongbaoList";
        }
        writebackActionCodeEvent.writeback(str, str2);
        writebackActionCodeEvent.setComponentKey("elemeCheckoutCoupon_elemeCheckoutCoupon");
        EventBus2.getInstance().post(writebackActionCodeEvent);
        AppMethodBeat.o(28708);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(28709);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20303")) {
            change.ipc$dispatch("20303", new Object[]{this});
            AppMethodBeat.o(28709);
            return;
        }
        super.onPause();
        // ClientSmart is paused and resumed with the restaurant id of this page alongside the
        // activity lifecycle.
        ClientSmart.onPause(this, this.restaurantId);
        AppMethodBeat.o(28709);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(28710);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20310")) {
            change.ipc$dispatch("20310", new Object[]{this});
            AppMethodBeat.o(28710);
            return;
        }
        super.onResume();
        ClientSmart.onResume(this, this.restaurantId);
        AppMethodBeat.o(28710);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(28711);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20181")) {
            change.ipc$dispatch("20181", new Object[]{this});
            AppMethodBeat.o(28711);
            return;
        }
        // Handlers are torn down and the UT property removed before super.onDestroy.
        WmLogger.log(TAG, "onDestroy");
        unRegisterEventHandler();
        removeCartTransmitFromUT();
        super.onDestroy();
        AppMethodBeat.o(28711);
    }

    // Captures the window, marks every non-near-white pixel and saves the result as a JPEG for inspection.
    private void startScreenShot() {
        AppMethodBeat.i(28712);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20377")) {
            change.ipc$dispatch("20377", new Object[]{this});
            AppMethodBeat.o(28712);
            return;
        }
        WmLogger.log(TAG, "startScreenShot");
        long currentTimeMillis = System.currentTimeMillis();
        View decorView = getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = decorView.getDrawingCache();
        WmLogger.log(TAG, "origin bitmap getWidth=" + drawingCache.getWidth() + " height=" + drawingCache.getHeight() + " getByteCount=" + drawingCache.getByteCount());
        // Scales the window image to a fixed 250 by 500 pixels, so the pixel array always holds
        // 125000 entries.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(drawingCache, 250, 500, false);
        WmLogger.log(TAG, "new bitmap getWidth=" + createScaledBitmap.getWidth() + " height=" + createScaledBitmap.getHeight() + " getByteCount=" + createScaledBitmap.getByteCount());
        int width = createScaledBitmap.getWidth();
        int height = createScaledBitmap.getHeight();
        int[] pixels = new int[(width * height)];
        createScaledBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int coloredCount = 0;
        for (int index = 0; index < pixels.length; index++) {
            int pixel = pixels[index];
            // A pixel counts as near-white when its red, green and blue channels, taken with the
            // 0xFF0000, 0xFF00 and 0xFF masks, are each at least 240. For example, 0xF5F5F5 is
            // skipped, while 0xF5F5E0 is counted.
            if (((16711680 & pixel) >> 16) >= 240 && ((65280 & pixel) >> 8) >= 240 && (pixel & 255) >= 240) {
                continue;
            } else {
                coloredCount++;
                // Converts the flat index into coordinates using the fixed width of 250. For
                // example, index 501 becomes x 1, y 2. The pixel is set to 0.
                createScaledBitmap.setPixel(index % 250, index / 250, 0);
            }
        }
        // Percentage of counted pixels. For example, 25000 of 125000 gives 20%.
        WmLogger.log(TAG, "has color " + ((((float) coloredCount) / ((float) pixels.length)) * 100.0f) + "%");
        WmLogger.log(TAG, "hasColorCount=" + coloredCount + " total=" + pixels.length);
        WmLogger.log(TAG, "cost time=" + (System.currentTimeMillis() - currentTimeMillis) + " ms");
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String str = "black-" + System.currentTimeMillis();
        WmLogger.log(TAG, "save file dir=" + absolutePath);
        WmLogger.log(TAG, "save file fileName=" + str);
        try {
            // The file goes into folder 1 under external storage, named black plus the current
            // milliseconds. Any failure, such as a missing folder, is caught and logged.
            File file = new File(absolutePath + "/1/" + str + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            WmLogger.log(TAG, "e=" + e.toString());
        }
        AppMethodBeat.o(28712);
    }

    /**
     * Null until the first successful renderPage.
     */
    @Override
    public DMContext getDMContext() {
        AppMethodBeat.i(28713);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20022")) {
            DMContext dMContext = (DMContext) change.ipc$dispatch("20022", new Object[]{this});
            AppMethodBeat.o(28713);
            return dMContext;
        }
        CheckoutDMContext checkoutDMContext = this.mDMContext;
        AppMethodBeat.o(28713);
        return checkoutDMContext;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        AppMethodBeat.i(28714);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20158")) {
            change.ipc$dispatch("20158", new Object[]{this, configuration});
            AppMethodBeat.o(28714);
            return;
        }
        super.onConfigurationChanged(configuration);
        // The engine exists only when initCheckout found a restaurant id, so the redraw is skipped
        // otherwise.
        if (this.mMagexEngine != null) {
            this.mMagexEngine.invalidate();
        }
        AppMethodBeat.o(28714);
    }

    @Override
    public String getPageName() {
        AppMethodBeat.i(28715);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20035")) {
            String str = (String) change.ipc$dispatch("20035", new Object[]{this});
            AppMethodBeat.o(28715);
            return str;
        }
        AppMethodBeat.o(28715);
        return "Page_Check";
    }

    @Override
    public String getSpmb() {
        AppMethodBeat.i(28716);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20053")) {
            String str = (String) change.ipc$dispatch("20053", new Object[]{this});
            AppMethodBeat.o(28716);
            return str;
        }
        AppMethodBeat.o(28716);
        return "11834809";
    }

    /**
     * Static setter. The value applies to every later checkout instance until it is set again.
     */
    public static void setAutoCreate(boolean autoCreate) {
        AppMethodBeat.i(28717);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20355")) {
            change.ipc$dispatch("20355", new Object[]{autoCreate});
            AppMethodBeat.o(28717);
            return;
        }
        mAutoCreate = autoCreate;
        AppMethodBeat.o(28717);
    }

    public static boolean isAutoCreate() {
        AppMethodBeat.i(28718);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20128")) {
            boolean booleanValue = (Boolean) change.ipc$dispatch("20128", new Object[0]);
            AppMethodBeat.o(28718);
            return booleanValue;
        }
        boolean autoCreate = mAutoCreate;
        AppMethodBeat.o(28718);
        return autoCreate;
    }

    /**
     * Logged on each set. refresh's render success clears it after reading it as true.
     */
    public static void setAutoCreate2(boolean autoCreate2) {
        AppMethodBeat.i(28719);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20361")) {
            change.ipc$dispatch("20361", new Object[]{autoCreate2});
            AppMethodBeat.o(28719);
            return;
        }
        WmLogger.log(TAG, "setAutoCreate2 " + autoCreate2);
        mAutoCreate2 = autoCreate2;
        AppMethodBeat.o(28719);
    }

    public static boolean isAutoCreate2() {
        AppMethodBeat.i(28720);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20141")) {
            boolean booleanValue = (Boolean) change.ipc$dispatch("20141", new Object[0]);
            AppMethodBeat.o(28720);
            return booleanValue;
        }
        WmLogger.log(TAG, "isAutoCreate2 " + mAutoCreate2);
        boolean autoCreate2 = mAutoCreate2;
        AppMethodBeat.o(28720);
        return autoCreate2;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Static, so the listener holds no reference to the activity. Only the success callback acts:
     * it registers a non-empty template list with MistManager. Failure and completion are ignored.
     */
    public static class MyReadListener implements TemplateStorage.ReadListener {
        private static transient IpChange $ipChange;

        static {
            AppMethodBeat.i(28676);
            ReportUtil.addClassCallTime(1600533381);
            ReportUtil.addClassCallTime(446071599);
            AppMethodBeat.o(28676);
        }

        /**
         * Private, yet still reachable from the enclosing activity, which creates the only
         * instance in onCreate.
         */
        private MyReadListener() {
        }

        @Override
        public void onReadSucceed(String key, List<MistTemplate> list) {
            AppMethodBeat.i(28673);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19964")) {
                change.ipc$dispatch("19964", new Object[]{this, key, list});
                AppMethodBeat.o(28673);
                return;
            }
            if (list != null && !list.isEmpty()) {
                MistManager.getInstance().addTemplates(list);
            }
            AppMethodBeat.o(28673);
        }

        @Override
        public void onReadFailed(String key, Exception e) {
            AppMethodBeat.i(28674);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19962")) {
                change.ipc$dispatch("19962", new Object[]{this, key, e});
                AppMethodBeat.o(28674);
                return;
            }
            AppMethodBeat.o(28674);
        }

        @Override
        public void onReadComplete(String key, List<MistTemplate> list) {
            AppMethodBeat.i(28675);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19959")) {
                change.ipc$dispatch("19959", new Object[]{this, key, list});
                AppMethodBeat.o(28675);
                return;
            }
            AppMethodBeat.o(28675);
        }
    }
}
