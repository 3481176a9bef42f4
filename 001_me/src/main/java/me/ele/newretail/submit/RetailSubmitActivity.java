/*
 * Hosts the new-retail checkout page on top of the shared place-order activity. onCreate reads
 * launch flags and the buy scene from the intent extras and fires the arrival tracking. bizInit
 * then resolves the submit parameters and wires the submit handler, the native manager and a hook
 * registry into the presenter. It starts the order build either from the smart cache or over the
 * network. buildOrderJson turns the shared submitData into the request JSON, and timings gathered
 * in the SubmitPerformanceTracker singleton are committed in onDestroy, while bizDestroy releases
 * the cache state and the lifecycle callback set up in bizInit.
 */
package me.ele.newretail.submit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.processor.custom.Page;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.apm.callback.ElemeCallbacks;
import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.AlscPlaceOrderActivity;
import me.ele.echeckout.placeorder.api.PlaceOrderViews;
import me.ele.echeckout.placeorder.api.hook.HookRegistry;
import me.ele.echeckout.placeorder.api.hook.handler.CustomDataProvider;
import me.ele.echeckout.placeorder.biz.base.OrderType;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.DataRequester;
import me.ele.echeckout.ultronage.base.RequestCallback;
import me.ele.echeckout.ultronage.base.RequestTracker;
import me.ele.echeckout.ultronage.biz.smartcache.SmartCache;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.echeckout.ultronage.entrypoint.UltronRouter;
import me.ele.newretail.common.RetailConfig;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.submit.batch.RetailBatchSubmitActivity;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.submit.params.SchemeParamsBuilder;
import me.ele.newretail.submit.params2.SubmitParams;
import me.ele.newretail.submit.extensions.RetailSubmitFactory;
import me.ele.newretail.submit.extensions.RetailSubmitInterceptor;
import me.ele.newretail.utils.SwitchHelper;
import me.ele.router.RouteRequest;

public class RetailSubmitActivity extends AlscPlaceOrderActivity implements ElemeCallbacks.PageProcessCallback, BaseApplication.ApplicationLifecycleCallbacks,
        RetailSubmitHost {
    /**
     * Checked at the top of every method here: when it reports support for the method's id, the
     * call and its arguments are handed to it through ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "RetailSubmitActivity";

    /**
     * Business code used to look up the smart cache handler in both bizInit and bizDestroy, so
     * both reach the same cache.
     */
    public static final String BIZ_CODE = "newretail";
    /**
     * Intent extra keys read in bizInit; the shop id is kept so bizDestroy can clear the matching
     * smart cache group.
     */
    public static final String SMART_CACHE_UNIQUE_ID = "smartCacheUniqueId";
    public static final String SHOP_ID = "shopId";

    /**
     * Resolved in bizInit from the extras or the scheme URI, and replaced by an empty instance
     * when neither yields one, so bizInit leaves it non-null.
     */
    private SubmitParams submitParams;
    /**
     * Shared order state handed to the submit handler and the native manager and read back by
     * buildOrderJson; being final, all of them work on this one instance.
     */
    private final OrderSubmitParams submitData = new OrderSubmitParams();
    private OrderSubmitHandler submitHelper;

    /**
     * Created in bizInit; it is null before that.
     */
    private RetailSubmitNativeManager nativeManager;

    /**
     * The empty default keeps bizDestroy from clearing a group when no shop id was passed;
     * getStringExtra can still set it to null, which TextUtils.isEmpty also treats as empty.
     */
    private String currentShopId = "";
    private boolean fromScheme = false;
    private int efBuyFlag;
    protected int emallV4Flag;
    private String lightCartCacheFlag;
    /**
     * onCreate overwrites this from customParam.ext.buyScene and puts default back when the value
     * found there is empty.
     */
    private String buyScene = "default";
    private boolean isPopup;
    /**
     * Sent with the pv, arrival and interactive events and passed to the performance tracker.
     */
    private Map<String, String> pageParams = new HashMap<>();//保存跳页面时的一些参数
    /**
     * Launch values from the extras; the two timestamp strings are parsed only in
     * onPageInteractive.
     */
    private int pageRevival;
    private String clickTs;
    private String speedTs;
    private String jumpFrom;


    /**
     * Snapshot of the tracker page properties taken in onPause and replayed in onResume; it is
     * null until the first pause.
     */
    private HashMap<String, String> pageProperties;

    @Override
    public Activity getActivity3() {
        return super.getActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10748")) {
            change.ipc$dispatch("10748", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        try {
            // Opens the page timing window; the other timings stored on the same tracker are
            // committed in onDestroy.
            SubmitPerformanceTracker.getInstance().setStartTime(System.currentTimeMillis());
            // Registered here and removed in onDestroy, so the page-process callbacks below fire
            // only while this activity lives.
            ElemeCallbacks.addPageProcessCallback(this);

            // Static flag shared by all instances: it is true only for the batch subclass, and it
            // makes the CustomDataProvider in bizInit return an empty JSON object instead of
            // calling buildOrderJson.
            CacheManager.identifiedKeysEnabled = this instanceof RetailBatchSubmitActivity;

            try {
                if (getIntent() != null && getIntent().getExtras() != null) {
                    isPopup = getIntent().getExtras().getBoolean("isPopup", false);
                    efBuyFlag = getIntent().getExtras().getInt("is_efbuy", 0);
                    emallV4Flag = getIntent().getExtras().getInt("is_emallv4", 0);

                    // Any non-empty flag is forwarded to the native manager and also marks the
                    // page as light-cart ("1" instead of "0") in pageParams below.
                    lightCartCacheFlag = getIntent().getExtras().getString("nrLightCartCacheFlag");
                    if (!TextUtils.isEmpty(lightCartCacheFlag) && nativeManager != null) {
                        nativeManager.setLightCartCacheFlag(lightCartCacheFlag);
                    }
                    nativeManager.setEmallV4Enabled(emallV4Flag == 1);

                    // buyScene is read from customParam.ext
                    String customParamsString = getIntent().getExtras().getString("customParam");
                    // The extra is parsed as JSON, e.g. {"ext":{"buyScene":"flash"}} sets buyScene
                    // to flash; a missing ext object or key keeps default, while an empty value is
                    // reset to default further down.
                    if (!TextUtils.isEmpty(customParamsString)) {
                        JSONObject customParamsObject = JsonUtils2.parseObject(customParamsString);
                        if (customParamsObject != null && customParamsObject.containsKey("ext")) {
                            JSONObject extObject = JsonUtils2.getJsonObject(customParamsObject, "ext");
                            if (extObject != null && extObject.containsKey("buyScene")) {
                                buyScene = JsonUtils2.getString(extObject, "buyScene");
                                if (!TextUtils.isEmpty(buyScene)) {
                                    if (submitData != null) {
                                        submitData.setBuyScene(buyScene);
                                    }
                                }
                            }
                        }
                    }
                    // Missing extras fall back to 0, to empty strings, and to default for
                    // jumpFrom.
                    pageRevival = getIntent().getExtras().getInt("pagerevival", 0);
                    speedTs = getIntent().getExtras().getString("speedts", "");
                    clickTs = getIntent().getExtras().getString("clickts", "");
                    jumpFrom = getIntent().getExtras().getString("jumpFrom", "default");

                }

                // Covers the case where ext.buyScene existed but was empty or null.
                if (TextUtils.isEmpty(buyScene)) {
                    buyScene = "default";
                }
                pageParams.put("buy_scene", buyScene);
                // pageRevival is stored as text, so 0 becomes "0".
                pageParams.put("pagerevival", pageRevival + "");
                BaseActivity activity = getActivity();
                if (activity != null) {
                    pageParams.put("page_name", activity.getClass().getSimpleName());
                }
                String isLightCart = "0";
                if (!TextUtils.isEmpty(lightCartCacheFlag)) {
                    isLightCart = "1";
                }
                pageParams.put("nrLightCartCacheFlag", isLightCart);
                pageParams.put("jumpFrom", jumpFrom);

                // Both events carry the same pageParams; the pv event name comes from
                // getPvEventName, which subclasses can override.
                Tracking.newCountEvent(getPvEventName()).putStringParams(pageParams).commit();
                Tracking.newCountEvent("buy_arrive").putStringParams(pageParams).commit();

                // The tracker receives this map object, so entries added to pageParams later also
                // appear there.
                SubmitPerformanceTracker.getInstance().setPageParams(pageParams);
            } catch (Exception e) {
                e.printStackTrace();
                SubmitTracker.reportError(TAG, "onCreateError");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10808")) {
            change.ipc$dispatch("10808", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
    }


    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10479")) {
            return (String) change.ipc$dispatch("10479", new Object[]{this});
        }
        if (efBuyFlag == 1) {
            return "27981839";
        }
        if (emallV4Flag == 1) {
            return "qnnewbuy";
        }
        return "13631550";
    }


    public boolean isPopup() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10541")) {
            return (boolean) change.ipc$dispatch("10541", new Object[]{this});
        }
        return isPopup;
    }


    @Override
    protected void bizInit(Intent intent, @NonNull PlaceOrderViews views) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10317")) {
            change.ipc$dispatch("10317", new Object[]{this, intent, views});
            return;
        }

        // The presence of extras decides the source: any extras bundle counts as a native launch,
        // even one without submitParamsBean, and in that case submitParams stays null and falls to
        // the stub below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            submitParams = (SubmitParams) extras.getSerializable("submitParamsBean");
            fromScheme = false;
        } else { // scheme
            // Without extras the parameters are built from the URI through a router request; a
            // null URI leaves submitParams null.
            Uri uri = intent.getData();
            NrLog.remoteInfo("nr_submit", "bizinit from scheme: uri=%s", uri);

            if (uri != null) {
                submitParams = new SchemeParamsBuilder().buildParams(RouteRequest.newBuilder(this.getContext(), uri).toBuilder());
            }
            // Gives the monitor a context when the page is opened straight from a scheme and no
            // context has been set yet.
            if (Global.instance().context() == null) {
                Global.instance().setContext(BaseApplication.get());
            }
            fromScheme = true;
        }

        if (submitParams == null) {
            submitParams = new SubmitParams(); // stub, to make this page could launch in any circumstance
        }

        // Must run before the handler and the native manager are built, since both of them receive
        // submitData.
        submitData.setSubmitParams(submitParams);

        // getDefault and createComponents run on the handler before the hook registry is
        // installed; the returned event handlers are registered on the presenter only after the
        // registry is set.
        submitHelper = new OrderSubmitHandler(getAlscPlaceOrderPresenter(), submitData, this);
        submitHelper.getDefault();

        List<EventHandler2> handlers = submitHelper.createComponents();

        // The interceptor is created first and receives the native manager only afterwards through
        // setNativeManager, because the manager's constructor takes the interceptor.
        final RetailSubmitInterceptor interceptor = RetailSubmitFactory.createInterceptor(this);
        nativeManager = new RetailSubmitNativeManager(this, views, getAlscPlaceOrderPresenter(), submitData, interceptor);
        nativeManager.initViews();

        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                // The background color follows the same isPopup extra that onCreate stores.
                nativeManager.setBgColorEnabled(getIntent().getExtras().getBoolean("isPopup", false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        interceptor.setNativeManager(nativeManager);

        // Hooks are added in this order, and the registry is set on the presenter before the event
        // handlers are registered.
        HookRegistry hookRegistry = HookRegistry.newBuilder()
                .add(new CustomDataProvider() {
                    private static transient IpChange $ipChange;

                    @Override
                    public JSONObject getCustomData(final IDMContext context) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "10260")) {
                            return (JSONObject) change.ipc$dispatch("10260", new Object[]{this, context});
                        }

                        // Batch pages contribute no custom data; every other page sends the full
                        // order JSON from buildOrderJson.
                        return CacheManager.identifiedKeysEnabled ? new JSONObject() : buildOrderJson(context);
                    }
                })
                .add(RetailSubmitFactory.createNativeHook(this, nativeManager))
                .add(RetailSubmitFactory.createSubmitHook(this))
                .add(interceptor)
                .add(RetailSubmitFactory.createRenderHook(this))
                .add(RetailSubmitFactory.createCommonHook())
                .add(RetailSubmitFactory.createNativeEventHook(this, nativeManager))
                .add(RetailSubmitFactory.createTrackHook(this))
                .build();
        getAlscPlaceOrderPresenter().setHookRegistry(hookRegistry);
        getAlscPlaceOrderPresenter().registerEventHandlers(handlers);

        try {
            if (getAlscPlaceOrderPresenter() != null) {
                if (getAlscPlaceOrderPresenter() instanceof AlscUltronBasePresenter) {
                    // Applies only when the presenter is an AlscUltronBasePresenter that has
                    // render options; template sync is turned off and the listed templates are
                    // marked as not synced.
                    MageXEngineV2.RenderOptions renderOptions = ((AlscUltronBasePresenter) getAlscPlaceOrderPresenter()).extConfig;
                    if (renderOptions != null) {
                        renderOptions.setTemplateSyncEnabled(false);
                        Set<String> unsyncMistCustoms = new HashSet<>();
                        unsyncMistCustoms.add("checkoutGeneralAddressFold.mist");
                        unsyncMistCustoms.add("alscPaymentCashier.mist");
                        unsyncMistCustoms.add("checkoutGeneralAddressExpand.mist");
                        unsyncMistCustoms.add("retail_ult_business_type.mist");
                        unsyncMistCustoms.add("retail_eleme_red_package_list.mist");
                        unsyncMistCustoms.add("retail_red_package_navibar.mist");
                        unsyncMistCustoms.add("retail_delivery_redpackage_list.mist");
                        unsyncMistCustoms.add("retail_shop_redpackage_list.mist");
                        unsyncMistCustoms.add("retail_ult_checkoutbodytyings.mist");
                        unsyncMistCustoms.add("retail_ult_icebox.mist");
                        renderOptions.setUnsyncTemplates(unsyncMistCustoms);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 是否启用智能化处理.
        String smartCacheUniqueId = "";
        // A null intent leaves uniqueId and currentShopId empty, which routes the build to the
        // network branch.
        if (intent != null) {
            smartCacheUniqueId = intent.getStringExtra(SMART_CACHE_UNIQUE_ID);
            currentShopId = intent.getStringExtra(SHOP_ID);
        }

        final String uniqueId = smartCacheUniqueId;
        final boolean enablePreRender = RetailConfig.isSubmitOrderSmart();
        // May be null when no handler is registered for the business code; both branches below
        // check for that.
        final SmartCache smartCache = UltronRouter.getBizHandler(BIZ_CODE);

        // start time of the build flow
        final long buildTs = System.currentTimeMillis();

        // use smart cache to request build order data if unique id is not empty

        if (enablePreRender && smartCache != null && !TextUtils.isEmpty(uniqueId) && smartCache.contains(uniqueId)) {

            // The smart path needs pre-render enabled by config, a cache handler, a non-empty id
            // and an entry for that id; failing any one of these falls back to the network build.
            SubmitPerformanceTracker.getInstance().setSmart(true);

            // An id that is still being saved builds with BuildScope.PAGE; a finished entry builds
            // with BuildScope.NONE.
            final boolean SAVING = smartCache.isSaving(uniqueId);

            getAlscPlaceOrderPresenter().getBuilder().build(SAVING ? BuildScope.PAGE : BuildScope.NONE, new DataRequester() {
                private static transient IpChange $ipChange;

                @Override
                public void request(@NonNull final RequestCallback callback) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "9726")) {
                        change.ipc$dispatch("9726", new Object[]{this, callback});
                        return;
                    }

                    // For a finished entry, pre-render is switched off before the read and back on
                    // once read returns; an entry that is still saving leaves the presenter
                    // setting alone.
                    if (!SAVING) {
                        getAlscPlaceOrderPresenter().setEnablePreRender(false);
                    }
                    smartCache.read(uniqueId, new RequestTracker() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onData(JSONObject result) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "10932")) {
                                change.ipc$dispatch("10932", new Object[]{this, result});
                                return;
                            }

                            // The builder gets the data first; any tracking failure after that
                            // only reports bizInitError and cannot undo the success.
                            callback.onSuccess(result);
                            try {
                                Tracking.newTimingEvent("nr_smart_build_render", 1L).putStringParam("isUniqueIdSaving", String.valueOf(SAVING))
                                        .putStringParam("sceneCode", RetailSmartBuilder.getInstance().sceneCode).track();

                                // The time elapsed since buildTs is logged under a key that
                                // depends on the saving state, e.g. a read finishing 120 ms after
                                // bizInit started logs read_saving_time=120 while saving and
                                // read_time=120 otherwise.
                                String timeType = SAVING ? "read_saving_time" : "read_time";
                                Tracking.newBusinessEvent("nr_smart_build_time").putParam(timeType, System.currentTimeMillis() - buildTs)
                                        .putStringParam("isUniqueIdSaving", String.valueOf(SAVING))
                                        .putStringParam("sceneCode", RetailSmartBuilder.getInstance().sceneCode).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                                SubmitTracker.reportError(TAG, "bizInitError");
                            }
                        }

                        @Override
                        public void onException(CheckoutException2 e) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "10929")) {
                                change.ipc$dispatch("10929", new Object[]{this, e});
                                return;
                            }

                            // The error is passed on before the failed render is tracked with
                            // value 0 and the error message.
                            callback.onError(e);

                            try {
                                Tracking.newTimingEvent("nr_smart_build_render", 0L).putStringParam("errMsg", e.getMessage())
                                        .putStringParam("sceneCode", RetailSmartBuilder.getInstance().sceneCode).track();
                            } catch (Exception error) {
                                error.printStackTrace();
                            }
                        }
                    });

                    if (!SAVING) {
                        getAlscPlaceOrderPresenter().setEnablePreRender(true);
                    }
                }
            });

        } else { // directly send network request

            // Start of the network round trip, used for read_build_time in both events below.
            final long netTs = System.currentTimeMillis();
            getAlscPlaceOrderPresenter().getBuilder().build(new CheckoutCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onMtopSuccess(JSONObject response, long networkTime) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "10238")) {
                        change.ipc$dispatch("10238", new Object[]{this, response, networkTime});
                        return;
                    }

                    // Base handling runs first, then the end time and the network time reported by
                    // the SDK are stored for the performance report.
                    super.onMtopSuccess(response, networkTime);

                    SubmitPerformanceTracker.getInstance().setNetEndTime(System.currentTimeMillis());
                    SubmitPerformanceTracker.getInstance().setNetTimeSdk(networkTime);

                    Tracking.newBusinessEvent("nr_smart_build_time").putParam("read_build_time", System.currentTimeMillis() - netTs)
                            .putStringParam("sceneCode", RetailSmartBuilder.getInstance().sceneCode).track();
                    Tracking.newBusinessEvent("request").putParam("read_build_time", System.currentTimeMillis() - netTs).putStringParam("id", "build_perf").track();

                }
            });

            // Counted on every network build; the second count fires only when an id was given but
            // no cache handler holds it, so a cached id skipped because the config is off is not
            // counted as unreadable.
            Tracking.newCountEvent("nr_retail_normal_build").track();
            if (!TextUtils.isEmpty(uniqueId) && (smartCache == null || !smartCache.contains(uniqueId))) {
                Tracking.newCountEvent("nr_smart_build_cache_unreadable").track();
            }
        }

        // Paired with the unregister call in bizDestroy.
        BaseApplication.registerApplicationLifecycleCallbacks(this);
    }


    @Override
    public JSONObject buildOrderJson(IDMContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10341")) {
            return (JSONObject) change.ipc$dispatch("10341", new Object[]{this, context});
        }
        // The component state from the context is applied to submitData before its params are
        // read, so the map reflects the current page.
        submitData.applySubmitComponent(context);
        Map params = submitData.toObjectParams();

        // Elder mode needs both the config and the switch to be on.
        if (me.ele.newretail.utils.RetailConfig.isElderUiEnabled() && SwitchHelper.isEnabled()) {
            params.put("isElderModel", 1);
        }

        if (submitParams != null) {
            params.put("pageUrl", submitParams.getOriginScheme());
        }
        // isSmartEnabled returns false in this class; a subclass override changes this value.
        params.put("isBatchOrder", this.isSmartEnabled());
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("isPopup", false)) {
                params.put("retail_ispopup", "1");
            }
        }

        // Only three tracking keys are copied, and only when present, so absent keys never appear
        // in the request.
        Map allTrackParams = submitData.getAllTrackParams();
        if (allTrackParams != null) {
            if (allTrackParams.containsKey("is_qncs")) {
                params.put("is_qncs", allTrackParams.get("is_qncs"));
            }

        }
        if (allTrackParams != null) {
            if (allTrackParams.containsKey("is_qn_btg_cart")) {
                params.put("is_qn_btg_cart", allTrackParams.get("is_qn_btg_cart"));
            }
        }
        // Reads the extra again rather than emallV4Flag, which gives the same result as long as
        // the intent is unchanged.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().getInt("is_emallv4", 0) == 1) {
            params.put("is_emallv4", "1");
        }

        if (allTrackParams != null) {
            if (allTrackParams.containsKey("new_buy")) {
                params.put("new_buy", allTrackParams.get("new_buy"));
            }
        }
        if (submitData != null) {
            params.put("lightningBuy", submitData.getLightningBuyFlag());
        }
        // buyScene is normally non-empty after onCreate, so nrEfBuyScene is usually sent, with
        // default as its fallback.
        if (!TextUtils.isEmpty(buyScene)) {
            params.put("nrEfBuyScene", buyScene);
        }
        // The same map is stored as the track params and then wrapped in the returned JSONObject.
        submitData.setTrackParams(params);
        return new JSONObject(params);
    }

    @Override
    protected void bizDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10299")) {
            change.ipc$dispatch("10299", new Object[]{this});
            return;
        }
        if (submitHelper != null) {
            submitHelper.removeAllStickyEvents();
        }
        SmartCache smartCache = UltronRouter.getBizHandler(BIZ_CODE);
        // Clears cached builds for the shop this page was opened for; this is skipped when no shop
        // id was passed.
        if (smartCache != null && !TextUtils.isEmpty(currentShopId)) {
            smartCache.clearGroup(currentShopId);
        }

        getAlscUltronPresenter().clearPageTimers();

        // Group-buy keys are dropped from every map, the active index is reset to -1, and the
        // global and page-lifecycle caches are cleared, so the next checkout starts without them.
        CacheManager.getInstance().removeKeyFromAllMaps("isPinTuan");
        CacheManager.getInstance().removeKeyFromAllMaps("pinGroupNo");

        CacheManager.getInstance().setActiveIndex(-1);
        CacheManager.getInstance().removeGlobalCache();
        CacheManager.getInstance().clearLifecycle("page");

        BaseApplication.unregisterApplicationLifecycleCallbacks(this);
    }

    @Override
    public OrderType getPlaceOrderBusinessType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10462")) {
            return (OrderType) change.ipc$dispatch("10462", new Object[]{this});
        }
        return OrderType.NEW_RETAIL;
    }

    @Nullable
    @Override
    protected SkeletonModel getAlscSkeletonModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10361")) {
            return (SkeletonModel) change.ipc$dispatch("10361", new Object[]{this});
        }
        SkeletonModel result = new SkeletonModel("retail_checkout_skeleton");
        result.md5 = "fd4ee3b0e642b10b0e6ef57b74a70dfd";
        result.url = "https://static.example/transformer/templates/kqt2zrj6retail_checkout_skeleton.mist";
        result.version = 1;
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().getInt("is_emallv4", 0) == 1) {
                    result = new SkeletonModel("retail_utl_qn_pop_skeleton");
                    result.md5 = "a7eadecd3d2c1bc93ab11415f2144216";
                    result.url = "https://static.example/transformer/templates/546933a774b1f0f019ad4fafc34939df_retail_utl_qn_pop_skeleton.mist";
                    result.version = 6;
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    public SubmitParams getParamProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10888")) {
            return (SubmitParams) change.ipc$dispatch("10888", new Object[]{this});
        }
        return submitParams;
    }

    @Override
    public OrderSubmitParams getDataProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10898")) {
            return (OrderSubmitParams) change.ipc$dispatch("10898", new Object[]{this});
        }
        return submitData;
    }

    /**
     * Returns null until bizInit creates the manager.
     */
    public RetailSubmitNativeManager getNativeManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10576")) {
            return (RetailSubmitNativeManager) change.ipc$dispatch("10576", new Object[]{this});
        }
        return nativeManager;
    }

    /**
     * Inflates a fresh popup header on each call and swaps it in after the header container is
     * cleared, so repeated calls replace the previous header.
     */
    public void showPopHeader(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10283")) {
            change.ipc$dispatch("10283", new Object[]{this, title});
            return;
        }
        try {
            View v = LayoutInflater.from(this).inflate(R.layout.layout_submit_pop_header, null);

            RelativeLayout popContainer = v.findViewById(R.id.rl_submit_pop_container);

            ImageView close = v.findViewById(R.id.iv_sub_popup_close);

            TextView popTitle = v.findViewById(R.id.tv_submit_pop_title);

            // An empty or null title hides the container with INVISIBLE, which keeps its layout
            // space, but the close button's listener is still set.
            if (TextUtils.isEmpty(title)) {
                popContainer.setVisibility(View.INVISIBLE);
            } else {
                popContainer.setVisibility(View.VISIBLE);
                popTitle.setText(title);
            }

            close.setOnClickListener(new SafeClickListener2() {
                private static transient IpChange $ipChange;

                @Override
                public void onSingleClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "10936")) {
                        change.ipc$dispatch("10936", new Object[]{this, view});
                        return;
                    }
                    // Skips finish when the activity is already finishing or destroyed, e.g. a tap
                    // that arrives after back was pressed.
                    if (!isDestroyed() && !isFinishing()) {
                        finish();
                    }
                }
            });

            popContainer.setOnClickListener(new SafeClickListener2() {
                private static transient IpChange $ipChange;

                @Override
                public void onSingleClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "9678")) {
                        change.ipc$dispatch("9678", new Object[]{this, v});
                        return;
                    }
                    // With the keep-notification config off, the list scrolls to the top and the
                    // broadcast goes out 200 ms later on the UI handler; with the config on, the
                    // broadcast is sent at once without scrolling.
                    if (!RetailConfig.isMistKeepNotificationConfigEnabled()) {
                        if (nativeManager != null) {
                            nativeManager.scrollToPosition3(0);
                        }
                        MainHandler2.uiHandler.postDelayed(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "9696")) {
                                    change.ipc$dispatch("9696", new Object[]{this});
                                    return;
                                }

                                // 发送BroadCast通知
                                sendPopHeaderClickBroadcast();
                            }
                        }, 200L);
                    } else {
                        sendPopHeaderClickBroadcast();
                    }


                }
            });
            mPopupHeaderContainer.removeAllViews();
            addPopupHeader(v);
        } catch (Exception e) {
            e.printStackTrace();
            SubmitTracker.reportError(TAG, "addPopHeaderError");
        }
    }

    /**
     * The local broadcast reaches only receivers in this app process that are registered for this
     * action.
     */
    private void sendPopHeaderClickBroadcast() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10905")) {
            change.ipc$dispatch("10905", new Object[]{this});
            return;
        }
        Intent intent = new Intent("NR_SUBMIT_POP_HEADER_CLICK");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10702")) {
            change.ipc$dispatch("10702", new Object[]{this, activity, bundle});
            return;
        }

    }

    @Override
    public void onApplicationExit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10716")) {
            change.ipc$dispatch("10716", new Object[]{this});
            return;
        }

    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long interval) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10635")) {
            change.ipc$dispatch("10635", new Object[]{this, activity, interval});
            return;
        }

        try {
            Intent intent = new Intent("MIST_QUERY_MED_CARD");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            SubmitTracker.reportError(TAG, "onApplicationBroughtToForeground");
        }
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10618")) {
            change.ipc$dispatch("10618", new Object[]{this, activity});
            return;
        }

    }

    public boolean isFromScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10526")) {
            return (boolean) change.ipc$dispatch("10526", new Object[]{this});
        }
        return fromScheme;
    }


    @Override
    public void onPageInteractive(Page page, long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10826")) {
            change.ipc$dispatch("10826", new Object[]{this, page, duration});
            return;
        }

        try {
            if (RetailSubmitActivity.class.getSimpleName().equalsIgnoreCase(page.getPageName())
                    || RetailSubmitPopActivity.class.getSimpleName().equalsIgnoreCase(page.getPageName())) {
                SubmitPerformanceTracker.getInstance().setApmInteractiveTime(duration);

                // The timing event succeeds (1) when the page became interactive within 3000 ms,
                // e.g. 2800 ms gives 1 and 3500 ms gives 0.
                Tracking.newTimingEvent("buy_arrive_interactive", duration > 3000L ? 0L : 1L)
                        .putStringParams(pageParams)
                        .put("duration", duration)
                        .commit();

                // The quick-order time is speedts minus clickts, e.g. 1500 and 1200 give 300; a
                // non-numeric value throws and is reported as onPageInteractive.
                if (!TextUtils.isEmpty(speedTs) && !TextUtils.isEmpty(clickTs)) {
                    long speed = Long.parseLong(speedTs);
                    long click = Long.parseLong(clickTs);
                    SubmitPerformanceTracker.getInstance().setQuickOrderTime(speed - click);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SubmitTracker.reportError(TAG, "onPageInteractive");
        }
    }

    @Override
    public void onPageVisible(Page page, long visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10848")) {
            change.ipc$dispatch("10848", new Object[]{this, page, visible});
            return;
        }

        // Stored for the performance report committed in onDestroy.
        SubmitPerformanceTracker.getInstance().setApmVisibleTime(visible);
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10792")) {
            change.ipc$dispatch("10792", new Object[]{this});
            return;
        }

        super.onDestroy();

        // Commits the collected timings once, after the base destroy, then stops receiving
        // page-process callbacks.
        SubmitPerformanceTracker.getInstance().commitLeave("retail_submit_performance");

        ElemeCallbacks.removePageProcessCallback(this);
    }

    /**
     * Returns the buy scene, or "default" when none is set.
     */
    public String getBuyScene() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10412")) {
            return (String) change.ipc$dispatch("10412", new Object[]{this});
        }
        // Covers a buyScene left empty, for instance when onCreate failed before restoring the
        // default.
        if (TextUtils.isEmpty(buyScene)) {
            return "default";
        }
        return buyScene;
    }

    /**
     * Restore the pv tracking data cached in onPause
     */
    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10872")) {
            change.ipc$dispatch("10872", new Object[]{this});
            return;
        }
        try {
            // Restores the data only when tracking is on and a non-empty snapshot exists; the spm
            // comes from the snapshot's spm-cnt, and this runs before super.onResume.
            if (isTrackingEnabled() && pageProperties != null && pageProperties.size() > 0) {
                LTracker.updatePvData(this, SpmUtils.getPageSpmBySpmId(pageProperties.get("spm-cnt")), pageProperties);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Cache the pv tracking data before pause
     */
    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10859")) {
            change.ipc$dispatch("10859", new Object[]{this});
            return;
        }
        if (isTrackingEnabled()) {
            // A copy is kept, so later changes made by the tracker to its own map do not alter the
            // snapshot.
            pageProperties = new HashMap<>(LTracker.getPageProperties(this));
        }
        super.onPause();
    }


    private boolean isTrackingEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10560")) {
            return (boolean) change.ipc$dispatch("10560", new Object[]{this});
        }
        // onPause and onResume both check this config, so switching it off stops both saving and
        // restoring.
        return RetailConfig.isSubmitPvutEnabled();
    }

    //获取页面跳转信息
    public Map<String, String> getPageParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10492")) {
            return (Map<String, String>) change.ipc$dispatch("10492", new Object[]{this});
        }
        // Returns the live map rather than a copy, so changes made by callers show up in later
        // tracking events.
        return pageParams;
    }

    @Override
    public boolean isSmartEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10517")) {
            return (boolean) change.ipc$dispatch("10517", new Object[]{this});
        }
        // Returns false in this class; the value feeds isBatchOrder in buildOrderJson.
        return false;
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10443")) {
            return (String) change.ipc$dispatch("10443", new Object[]{this});
        }
        // Fixed page name; the pv and performance event names below are protected so that
        // subclasses can replace them.
        return "Page_NewretailCheckOut";
    }

    @NonNull
    protected String getPvEventName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10430")) {
            return (String) change.ipc$dispatch("10430", new Object[]{this});
        }
        return "nr_checkout_pv";
    }

    @NonNull
    protected String getPerformanceEventName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10392")) {
            return (String) change.ipc$dispatch("10392", new Object[]{this});
        }
        return "retail_submit_performance";
    }
}
