/*
 * Drives the takeout checkout page on top of a shared place-order delegate: it stores the request
 * inputs, installs hooks for network lifecycle, rendering, popups, order placement, actions and
 * risk checks, and answers view requests by writing values into page components and re-requesting
 * the page. The constructor registers event handlers. setRequestData must run before build(),
 * because it installs the hooks and getBuildRequest reads the stored buy params and extra info.
 * build() picks one of three data sources: cached smart-load data, a pending smart-load request,
 * or a normal network build. renderPage then keeps the latest DM context that later writebacks,
 * popups and tracking read. Order placement passes through self-pickup, local and one-step-pay
 * checks before the delegate's continue runnable runs.
 */
package me.ele.newbooking.checkout.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.android.task.Coordinator;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.orange.OrangeConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.LogUtil2;
import me.ele.base.ServiceLocator;
import me.ele.base.network.NetService;
import me.ele.base.support.ReadableException;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.callback.BaseCallback;
import me.ele.booking.ui.TipDialogs;
import me.ele.booking.ui.checkout.dynamic.CheckoutDataManager;
import me.ele.booking.ui.checkout.dynamic.OrderCacheManager;
import me.ele.booking.ui.checkout.dynamic.entertao.SmartCache2;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.event.helper.InvoiceHelper;
import me.ele.booking.ui.checkout.dynamic.event.helper.MakeOrderHelper;
import me.ele.booking.ui.checkout.dynamic.model.api.ExtraInfo;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.makeorder.MakeOrderData;
import me.ele.booking.ui.checkout.dynamic.ut.ClientSmart;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.booking.ui.checkout.dynamic.util.DmContextTracker;
import me.ele.booking.ui.checkout.utils.AliDirectPayDialog;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.echeckout.placeorder.api.PlaceOrderBuildRequest;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.api.hook.HookRegistry;
import me.ele.echeckout.placeorder.api.hook.handler.CustomDataProvider;
import me.ele.echeckout.placeorder.api.hook.handler.EventHandler;
import me.ele.echeckout.placeorder.api.hook.handler.IvrHook;
import me.ele.echeckout.placeorder.api.hook.handler.MakeOrderHook;
import me.ele.echeckout.placeorder.api.hook.handler.OrderAdjustAdapter;
import me.ele.echeckout.placeorder.api.hook.handler.OrderLifecycleHook;
import me.ele.echeckout.placeorder.api.hook.handler.PageReloadHook;
import me.ele.echeckout.placeorder.api.hook.handler.PopupHook;
import me.ele.echeckout.placeorder.api.hook.handler.RenderHook;
import me.ele.echeckout.placeorder.api.result.DmContextHolder;
import me.ele.echeckout.placeorder.api.result.JsonFieldHolder;
import me.ele.echeckout.placeorder.api.result.OrderContext;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.ContextHolder;
import me.ele.echeckout.ultronage.base.DataRequester;
import me.ele.echeckout.ultronage.base.PopupFactory;
import me.ele.echeckout.ultronage.base.RequestCallback;
import me.ele.echeckout.ultronage.base.UltronEvent;
import me.ele.echeckout.ultronage.biz.ultronpopup.PopupDialogFactory;
import me.ele.echeckout.ultronage.biz.ultronpopup.PopupParams;
import me.ele.echeckout.ultronage.biz.ultronpopup.ShowPopupParam;
import me.ele.echeckout.ultronage.biz.ultronpopup.UltronPopupWindowDialog;
import me.ele.echeckout.ultronage.utils.action.UltronAction;
import me.ele.echeckout.ultronage.utils.dialog.DialogModel;
import me.ele.naivetoast.NaiveToast;
import me.ele.newbooking.checkout.bean.MtopTradeOrderBuildRequest;
import me.ele.newbooking.checkout.eventhandler.WMChangeAddressCacheEventHandler;
import me.ele.newbooking.checkout.eventhandler.WMCloseRecommendEventHandler;
import me.ele.newbooking.checkout.eventhandler.WMOnChangeEventHandler;
import me.ele.newbooking.checkout.eventhandler.WMOperateCartEventHandler;
import me.ele.newbooking.checkout.eventhandler.WMPopupCloseAutoSubmitEventHandler;
import me.ele.newbooking.checkout.eventhandler.WMPopupWindowChangeQuantityEventHandler;
import me.ele.newbooking.checkout.eventhandler.WMPopupWindowCloseEventHandler;
import me.ele.newbooking.checkout.eventhandler.WMPopupWindowConfirmEventHandler;
import me.ele.newbooking.checkout.eventhandler.WMPopupWindowSelectEventHandler;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.Invoice;
import me.ele.service.cart.CartCallbackImpl;
import me.ele.service.cart.CartService;
import me.ele.service.cart.ComboCartService;
import me.ele.wm.prerequest.PreRequestData;
import me.ele.wm.utils.AddressUtils;
import me.ele.wm.utils.ShopInfoUtils;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

/**
 * 新点外卖订单流水化结算页的biz实现
 */
public class WMCheckoutPresenter implements IWMCheckoutBiz {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method id, the guard block at the
     * top of that method passes the arguments to ipc$dispatch and returns its result, so the body
     * below it does not run.
     */
    private static transient IpChange $ipChange;

    public static final String ADJUST_KEY = "adjust";
    public static final String BUILD_KEY = "build";

    private static final String TAG = "WMCheckoutPresenter";
    /**
     * The account service is read in renderPage to tell ClientSmart whether the user is a super
     * VIP.
     */
    protected AccountFacade userService = ServiceLocator.getAccountService();

    /**
     * Holds the invoice chosen for the order; updateInvoice and deleteInvoice read and change it.
     */
    protected OrderCache orderCache = OrderCache.getInstance();

    protected AddressService addressService = BaseApplication.getInstance(AddressService.class);
    /**
     * The server cart service is used to clear cart items after an order is created and to apply
     * cart operations during renderPage.
     */
    protected ComboCartService serverCartService = BaseApplication.getInstance(ComboCartService.class);
    /**
     * The local cart service drops the restaurant's food items when the user adds goods or
     * switches between pickup and delivery.
     */
    protected CartService localCartService = BaseApplication.getInstance(CartService.class);


    private final IWMCheckoutView iView;

    /**
     * Every writeback, adjust, popup and build goes through this delegate, and each event handler
     * and popup handler is created around it.
     */
    private final PlaceOrderDelegate mAlscPlaceOrderPresenter;
    /**
     * The values from mBuyParams through mTanneiStoreId are filled in by setRequestData; the build
     * request, cart clearing, pre-request checks and smart-cache clearing read them.
     */
    private String mBuyParams;
    private String mExtraInfo;
    private String mRestaurantId;
    private String mCartTransmit;
    private String mSupportPreRequest;
    /**
     * The page theme read from the hidden module during render; custom data and every popup dialog
     * receive it, so popups opened before the first render get no theme.
     */
    private JSONObject mThemeConfig;
    /**
     * Colour string handed to the skeleton screen; setSkeletonBrandColor replaces an empty value
     * with a grey default.
     */
    private String mSkeletonThemeConfig;
    private String mTanneiStoreId;
    /**
     * Key of this checkout in SmartCache2, taken from the extra info. It starts empty, so build()
     * run before setRequestData looks up the empty key.
     */
    private String mUniqueId = "";

    /**
     * Null until the first renderPage; getDMContext, buildSlsExtraInfo and the pickup/delivery
     * switches read it.
     */
    private IDMContext mDMContext;
    /**
     * True only until the first renderPage, so the render that belongs to the initial build does
     * not clear the shop's smart cache.
     */
    private boolean mIsBuildRender = true;


    /**
     * onBeforeUpdatePageModel sets the brand colours only while this is false.
     */
    private Boolean hasSetBrandColor = false;
    /**
     * This callback is created by a field initializer, so it exists before the constructor body
     * runs registerEventHandler and hands it to WMOnChangeEventHandler. A network success or a
     * render success on that path clears the smart cache for the shop, because the page data has
     * changed and the cached build no longer matches.
     */
    private CheckoutCallback mAlscUltronMtopRendererCallback = new CheckoutCallback() {

        private static transient IpChange $ipChange;

        public void onMtopSuccess(JSONObject response, long networkTimeMs) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29847")) {
                ipChange.ipc$dispatch("29847", new Object[]{this, response, new Long(networkTimeMs)});
                return;
            }
            super.onMtopSuccess(response, networkTimeMs);
            WmLogger.log(TAG, "onMtopSuccess");
            SmartCache2.clearShop(mTanneiStoreId,"unknown");
        }

        public void onRendererSuccess() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29848")) {
                ipChange.ipc$dispatch("29848", new Object[]{this});
                return;
            }
            super.onRendererSuccess();
            WmLogger.log(TAG, "onRendererSuccess");
            SmartCache2.clearShop(mTanneiStoreId,"unknown");
        }

        public void onFailure(@NonNull CheckoutException2 error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29846")) {
                ipChange.ipc$dispatch("29846", new Object[]{this, error});
                return;
            }
            super.onFailure(error);
        }
    };

    /**
     * Filled when the user taps place order; after the order is created, collectCWifiInfo reads
     * its delivery address to report.
     */
    private MakeOrderData mMakeOrderData;

    /**
     * The last request built for the network lifecycle; buildSlsExtraInfo adds its exParams to
     * tracking.
     */
    private MtopTradeOrderBuildRequest mBuildRequest;

    private int mBusinessType = 0;
    /**
     * Time the page was entered, passed in by the caller and sent as the enterTime page property
     * on each render.
     */
    private long mEnterTime;//页面进入时间

    private long mPageStartTime = System.currentTimeMillis();

    /**
     * The delegate is assigned before registerEventHandler because each handler is built around
     * it.
     */
    public WMCheckoutPresenter(IWMCheckoutView iView, PlaceOrderDelegate mAlscPlaceOrderPresenter, long enterTime) {
        this.iView = iView;
        this.mAlscPlaceOrderPresenter = mAlscPlaceOrderPresenter;
        registerEventHandler();
        mEnterTime = enterTime;
    }

    @Override
    public void setRequestData(String buyParams, String extraInfo, String restaurantId, String cartTransmit, String supportPreRequest,String tanneiStoreId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30390")) {
            ipChange.ipc$dispatch("30390", new Object[]{this, buyParams, extraInfo, restaurantId, cartTransmit, supportPreRequest,tanneiStoreId});
            return;
        }
        mBuyParams = buyParams;
        mExtraInfo = extraInfo;
        mRestaurantId = restaurantId;
        mCartTransmit = cartTransmit;
        mSupportPreRequest = supportPreRequest;
        mTanneiStoreId = tanneiStoreId;
        registerExtension();
        // The unique id and business type are both taken from the extra info; the id decides which
        // build path build() takes, and the type goes into the page properties.
        mUniqueId = SmartCache2.getIdFromExtraInfo(extraInfo);
        mBusinessType = SmartCache2.getBusinessFromExtraInfo(extraInfo);
    }

    @Override
    public void setSkeletonBrandColor(String themeConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30402")) {
            ipChange.ipc$dispatch("30402", new Object[]{this, themeConfig});
            return;
        }
        // An empty or null config falls back to three grey values joined by underscores, so the
        // skeleton always has a colour to show.
        if (TextUtils.isEmpty(themeConfig)) {
            mSkeletonThemeConfig = "#F5F5F5_#F5F5F5_#F5F5F5";
        } else {
            mSkeletonThemeConfig = themeConfig;
        }
    }

    /**
     * 构造网络请求生命周期的扩展
     */
    private OrderLifecycleHook buildNetworkHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30024")) {
            return (OrderLifecycleHook) ipChange.ipc$dispatch("30024", new Object[]{this});
        }
        // The returned hook reads and writes presenter state: getBuildRequest saves the request in
        // mBuildRequest, and handleCreateSuccess relies on mMakeOrderData that was set when the
        // user tapped place order.
        return new OrderLifecycleHook() {

            private static transient IpChange $ipChange;

            /**
             * 构造网络请求入参
             */
            @Override
            public PlaceOrderBuildRequest getBuildRequest() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29657")) {
                    return (PlaceOrderBuildRequest) ipChange.ipc$dispatch("29657", new Object[]{this});
                }
                // Builds a fresh request from the current buy params and extra info each time with
                // the "normal" build type, and keeps it so buildSlsExtraInfo can report its
                // exParams later.
                mBuildRequest = createBuildRequest(mBuyParams, mExtraInfo, "normal");
                return mBuildRequest;
            }

            @Override
            public void onAdjust(String sourceComponentKey, IDMComponent sourceComponent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29695")) {
                    ipChange.ipc$dispatch("29695", new Object[]{this, sourceComponentKey, sourceComponent});
                    return;
                }
                super.onAdjust(sourceComponentKey, sourceComponent);
                WmLogger.log(TAG, "onAdjust componentKey=" + sourceComponentKey);
                // If the adjusted component carries a writeback object with a non-empty stepName,
                // the whole object is logged under that step name. Without a stepName nothing
                // extra is logged. getFields is assumed non-null here.
                JSONObject writeBackFields = sourceComponent.getFields().getJSONObject("writeback");
                if (writeBackFields != null) {
                    String stepName = writeBackFields.getString("stepName");
                    if (!TextUtils.isEmpty(stepName)) {
                        SlsUtils.road(stepName, new HashMap(writeBackFields));
                    }
                }

            }

            // Returning true lets the delegate use a build request that was prepared in advance.
            public boolean usePreloadBuildRequest() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29707")) {
                    return (Boolean) ipChange.ipc$dispatch("29707", new Object[]{this});
                }
                return true;
            }

            @Override
            public boolean handleCreateError(@NonNull OrderContext createContext) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29676")) {
                    return (Boolean) ipChange.ipc$dispatch("29676", new Object[]{this, createContext});
                }
                // Three outcomes, checked in order: if the response data holds a non-empty
                // extraBackUrl, that URL is opened and the error counts as handled; otherwise a
                // retCode with a configured dialog is handled by showing it; anything else goes to
                // the default handling. The simulated toPay click is tracked as failed only when a
                // response object exists.
                MtopResponse mtopResponse = createContext.context.getMtopResponse();
                String extraBackStr = "";
                if (mtopResponse != null) {
                    org.json.JSONObject body = mtopResponse.getDataJsonObject();
                    virtualClickPayForSmartLoad("fail");
                    if (body != null && body.has("extraBackUrl")) {
                        try {
                            extraBackStr = body.getString("extraBackUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (StringUtils2.isNotEmpty(extraBackStr)) {
                            SchemeDispatcher.dispatchUrl(iView.getContext(), extraBackStr);
                            return true;
                        }
                    }
                }
                //对于一些特殊错误，根据 retcode 配置的提示内容单独处理
                if (handleSpecialError(createContext.context.getRetCode())) {
                    return true;
                }
                return super.handleCreateError(createContext);
            }


            // Looks up retCode in the Orange group wm_make_order_error_handler. The value must be
            // JSON with a "dialog" object that parses into a DialogModel; it is shown with the
            // brand button colour and tracked. Parse errors or a missing dialog object are caught
            // and give false, so the default error handling still runs. An empty retCode returns
            // false straight away.
            private boolean handleSpecialError(String retCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29689")) {
                    return (Boolean) ipChange.ipc$dispatch("29689", new Object[]{this, retCode});
                }
                if (TextUtils.isEmpty(retCode)) {
                    return false;
                }
                boolean retValue = false;
                Map<String, String> orangeConfigs = OrangeConfig.getInstance().getConfigs("wm_make_order_error_handler");
                if (orangeConfigs != null && orangeConfigs.containsKey(retCode)) {
                    String orangeJson = orangeConfigs.get(retCode);
                    try {
                        JSONObject orangeJsonObject = JSONObject.parseObject(orangeJson);
                        if (orangeJsonObject != null) {
                            DialogModel dialogModel = JSONObject.parseObject(orangeJsonObject.getJSONObject("dialog").toJSONString(), DialogModel.class);
                            mAlscPlaceOrderPresenter.getCommonDialogHelper().showCommonDialog(dialogModel, null, null, iView.getBrandThemeBtnColorDrawable());
                            retValue = true;
                            tackSpecialDialog(retCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return retValue;
            }

            private void tackSpecialDialog(final String retCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29700")) {
                    ipChange.ipc$dispatch("29700", new Object[]{this, retCode});
                    return;
                }
                // The Handler is tied to the calling thread's looper, and the tracking runs 800 ms
                // later. affectUser is "0" when the app is running in the background at that
                // moment and "1" otherwise.
                new Handler().postDelayed(new Runnable() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "29497")) {
                            ipChange.ipc$dispatch("29497", new Object[]{this});
                            return;
                        }
                        APFAnswers.getInstance().trackClickWithBuilder("createBlockDialog",null, new HashMap<String,String>(){{
                            put("retCode", retCode);
                            put("affectUser",BaseApplication.isBackgroundRunning()? "0" : "1");
                        }},
                                "AlscTradeModule",
                                LogLevel2.Error);
                    }
                }, 800);
            }

            @Override
            public void handleCreateSuccess(@NonNull JsonFieldHolder jsonObject) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29683")) {
                    ipChange.ipc$dispatch("29683", new Object[]{this, jsonObject});
                    return;
                }
                // Steps after a create success: clear carts and the order cache, report the
                // delivery address unless address collection is turned off, log the returned URLs,
                // pass unSuccessUrl to the view, and track the simulated toPay click as a success.
                // If the response has no data, an empty unSuccessUrl is passed on.
                super.handleCreateSuccess(jsonObject);
                WmLogger.log(TAG, "handleCreateSuccess");
                makeOrderSucceed();
                String unSuccessUrl = "";
                if (!AddressUtils.isCollectDisabled()) {
                    // An empty map is passed in; collectCWifiInfo adds the address source to it
                    // before reporting.
                    collectCWifiInfo(jsonObject, new HashMap<>());
                }
                if (jsonObject.json != null && jsonObject.json.getJSONObject("data") != null) {
                    JSONObject data = jsonObject.json.getJSONObject("data");
                    String traceId = jsonObject.json.getString("x-eagleeye-id");
                    String nextUrl = data.getString("nextUrl");
                    String backUrl = data.getString("backUrl");
                    unSuccessUrl = data.getString("unSuccessUrl");
                    HashMap map = new HashMap();
                    map.put("traceId", traceId);
                    map.put("nextUrl", nextUrl);
                    map.put("backUrl", backUrl);
                    map.put("unSuccessUrl", unSuccessUrl);
                    SlsUtils.road("createSuccess", map);
                }
                iView.onMakeOrderSucceed(unSuccessUrl);
                virtualClickPayForSmartLoad("success");

            }

            @Override
            public void handleAdjustSuccess(@NonNull JsonFieldHolder jsonObject) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29664")) {
                    ipChange.ipc$dispatch("29664", new Object[]{this, jsonObject});
                    return;
                }
                super.handleAdjustSuccess(jsonObject);
                WmLogger.log(TAG, "handleAdjustSuccess");
                if (jsonObject.json != null) {
                    String traceId = jsonObject.json.getString("x-eagleeye-id");
                    HashMap map = new HashMap();
                    map.put("traceId", traceId);
                    SlsUtils.road("adjustSuccess", map);
                }
            }

            @Override
            public void handleBuildSuccess(@NonNull JsonFieldHolder jsonObject) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29670")) {
                    ipChange.ipc$dispatch("29670", new Object[]{this, jsonObject});
                    return;
                }
                super.handleBuildSuccess(jsonObject);
                WmLogger.log(TAG, "handleBuildSuccess");
                // Takes the bizParams of the submit button's click tracking from a deeply nested
                // path. Any missing level throws inside the try, so only a log line is written and
                // the saved params stay as they were. virtualClickPayForSmartLoad later copies
                // these saved params.
                try {
                    JSONObject trackMap = jsonObject.json.getJSONObject("data").getJSONObject("data")
                            .getJSONObject("elemeCheckoutOrderSubmit_eleme_checkout_order_submit").getJSONObject("fields")
                            .getJSONObject("userTrackMap").getJSONObject("Page_Check_Button_topay");
                    JSONObject bizParams = trackMap.getJSONObject("bizParams");
                    ShopInfoUtils.saveBizParams(bizParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    WmLogger.log(TAG, "getBizParams fail");
                }
            }
        };
    }

    //模拟点击去支付的埋点
    private void virtualClickPayForSmartLoad(String status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30479")) {
            ipChange.ipc$dispatch("30479", new Object[]{this, status});
            return;
        }
        HashMap bizMap = new HashMap(ShopInfoUtils.getBizParams());
        bizMap.put("createResult", status);
        UTTrackerUtil.trackClick("smart_click_toPay", bizMap, new UTTrackerUtil.SpmSource() {

            private static transient IpChange $ipChange;

            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29528")) {
                    return (String) ipChange.ipc$dispatch("29528", new Object[]{this});
                }
                return "smart";
            }

            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29532")) {
                    return (String) ipChange.ipc$dispatch("29532", new Object[]{this});
                }
                return "1";
            }
        });
    }

    /**
     * Runs only when the order data has a delivery address and address id, and does the work on a
     * Coordinator background task. The address is reported with the order id taken from the
     * response URL; if reading the order id throws, the id stays empty and the report is still
     * sent.
     */
    private void collectCWifiInfo(JsonFieldHolder jsonObject, HashMap extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30072")) {
            ipChange.ipc$dispatch("30072", new Object[]{this, jsonObject, extra});
            return;
        }
        WmLogger.log(TAG, "collectCWifiInfo");
        if (mMakeOrderData != null && mMakeOrderData.getDeliverAddress() != null &&
                mMakeOrderData.getDeliverAddressId() != null) {
            Coordinator.execute(() -> {

                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "30186")) {
                    ipChange2.ipc$dispatch("30186", new Object[]{this, jsonObject, extra});
                    return;
                }
                String orderId = "";
                if (jsonObject != null) {
                    try {
                        orderId = getAlscOrderId(jsonObject);
                        WmLogger.log(TAG, "getDeliverAddressFrom=" + mMakeOrderData.getDeliverAddressFrom());
                        extra.put("addressFrom", mMakeOrderData.getDeliverAddressFrom());
                        WmLogger.log(TAG, "extra=" + extra.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addressService.reportAddress(String.valueOf(mMakeOrderData.getDeliverAddressId()), mMakeOrderData.getDeliverAddressName(), orderId, extra);
                }
            });
        }
    }

    /**
     * Prefers backUrl and falls back to unSuccessUrl, then reads the orderId query parameter
     * through a RouteRequest. If data has neither key, an empty URL is parsed. Without data, the
     * result is an empty string.
     */
    private String getAlscOrderId(JsonFieldHolder jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30112")) {
            return (String) ipChange.ipc$dispatch("30112", new Object[]{this, jsonObject});
        }
        WmLogger.log(TAG, "saveNextScheme");
        String urlOrder = "";
        if (jsonObject != null && jsonObject.json != null && jsonObject.json.containsKey("data")) {
            JSONObject data = jsonObject.json.getJSONObject("data");
            if (data.containsKey("backUrl")) {
                urlOrder = data.getString("backUrl");
            } else if (data.containsKey("unSuccessUrl")) {
                urlOrder = data.getString("unSuccessUrl");
            }
            return RouteRequest.newBuilder(iView.getContext(), urlOrder).build().getString("orderId");
        } else {
            return "";
        }
    }

    /**
     * Reads the Orange group wmCheckoutConfig. Only the exact value "1" for clearCartsAfterCreate
     * turns on cart clearing; a missing group, a missing key or any other value gives false.
     */
    private boolean isNeedClearCartsAfterCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30152")) {
            return (Boolean) ipChange.ipc$dispatch("30152", new Object[]{this});
        }
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("wmCheckoutConfig");
        if (configs != null && configs.containsKey("clearCartsAfterCreate")) {
            return "1".equals(configs.get("clearCartsAfterCreate"));
        }
        return false;
    }

    private void makeOrderSucceed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30233")) {
            ipChange.ipc$dispatch("30233", new Object[]{this});
            return;
        }
        // The server cart is cleared only when the switch is on and the extra info parses into an
        // ExtraInfo; parse or clear failures are swallowed. The order cache is cleared in every
        // case.
        if (isNeedClearCartsAfterCreate() && !TextUtils.isEmpty(mExtraInfo)) {
            try {
                ExtraInfo extraInfo = JSON.parseObject(mExtraInfo, ExtraInfo.class);
                if (extraInfo != null) {
                    serverCartService.clearCartItem(extraInfo.getEncryptedShopId(), extraInfo.getCartId(), extraInfo.getCartSig(), new CartCallbackImpl());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OrderCacheManager.getInstance().clearCache();
    }

    private IvrHook buildRiskControl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30050")) {
            return (IvrHook) ipChange.ipc$dispatch("30050", new Object[]{this});
        }
        // Risk control runs under the fixed scene name. A passed check writes the validation token
        // into the hidden module; writeback does not trigger an adjust, so the token goes out with
        // the next request.
        return new IvrHook() {

            private static transient IpChange $ipChange;

            @Override
            public String getIvrScene() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29623")) {
                    return (String) ipChange.ipc$dispatch("29623", new Object[]{this});
                }
                return "eleme_create_order";
            }

            @Override
            public void onIvrSuccess(@NonNull String validationToken) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29630")) {
                    ipChange.ipc$dispatch("29630", new Object[]{this, validationToken});
                    return;
                }
                Map<String, Object> riskMap = new HashMap<>();
                riskMap.put("validationToken", validationToken);
                writeback("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule", riskMap);
            }
        };
    }

    /**
     * 构造下单扩展，处理点击下单的数据组装和校验
     */
    private MakeOrderHook buildMakeOrderHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30017")) {
            return (MakeOrderHook) ipChange.ipc$dispatch("30017", new Object[]{this});
        }
        return new MakeOrderHook() {

            private static transient IpChange $ipChange;

            /**
             * 下单事件检测拦截
             *
             * @param makeOrderContext 下单事件参数
             * @param continueRunnable     继续下单事件
             */
            @Override
            public void onInterceptMakeOrder(@NonNull DmContextHolder makeOrderContext, @NonNull Runnable continueRunnable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29494")) {
                    ipChange.ipc$dispatch("29494", new Object[]{this, makeOrderContext, continueRunnable});
                    return;
                }
                // The collected data is kept in a field so that the create-success path can report
                // its address later. makeOrderCheck decides whether continueRunnable ever runs.
                mMakeOrderData = collectMakeOrderData(makeOrderContext.dmContext);
                makeOrderCheck(mMakeOrderData, continueRunnable);
            }

            @Override
            public boolean needAutoValid() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29490")) {
                    return (Boolean) ipChange.ipc$dispatch("29490", new Object[]{this});
                }
                // Returning true asks the delegate to run its own validation automatically.
                return true;
            }

            @Override
            public void handlePayFinish(Activity activity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29488")) {
                    ipChange.ipc$dispatch("29488", new Object[]{this, activity});
                    return;
                }
                super.handlePayFinish(activity);
            }
        };
    }

    /**
     * Check order: data must be available, the pickup agreement must be accepted, the local check
     * must pass, and then either the one-step pay dialog or an immediate continue. If any step
     * fails, nothing runs and the order is not placed; unavailable data is dropped without a
     * message. The view's context is cast to Activity, so it must be one.
     */
    private void makeOrderCheck(MakeOrderData makeOrderData, Runnable continueRunnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30219")) {
            ipChange.ipc$dispatch("30219", new Object[]{this, makeOrderData, continueRunnable});
            return;
        }
        if (makeOrderData != null && makeOrderData.isAvailable()) {
            ClientSmart.makeOrder(makeOrderData);
            if (selfTakeCheck(makeOrderData, continueRunnable)) {
                Activity checkoutActivity = (Activity) iView.getContext();
                boolean bLocalCheckPass = localCheck(checkoutActivity, makeOrderData);
                WmLogger.log(TAG, "bLocalCheckPass=" + bLocalCheckPass);
                if (bLocalCheckPass) {
                    if (makeOrderData.isAliDirectPay2()) {
                        aliDirectPay(checkoutActivity, makeOrderData, continueRunnable);
                    } else {
                        continueRunnable.run();
                    }
                }
            }
        }
    }

    /**
     * Returns false and shows a dialog when a pickup order lacks agreement. On "agree" it writes
     * isChecked=1 to the agreement component, reloads that component into the order data and runs
     * makeOrderCheck again, which now passes this step. "Disagree" has no listener, so the order
     * stays blocked.
     */
    private boolean selfTakeCheck(MakeOrderData makeOrderData, Runnable continueRunnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30360")) {
            return (Boolean) ipChange.ipc$dispatch("30360", new Object[]{this, makeOrderData, continueRunnable});
        }
        // 自提订单需先同意到店自取协议
        if (makeOrderData.isSelfTakeOrder() && !makeOrderData.isAgreeProtocol()) {
            WmLogger.log(TAG, "check 到店自取协议");
            TipDialogs.showWarningWithButtons(iView.getContext(), "需你同意并接受《到店自取协议》才可支付订单", "不同意", "同意并支付订单", new DesignDialog.DialogClickListener() {

                private static transient IpChange $ipChange;

                public void onClick(DesignDialog dialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29918")) {
                        ipChange.ipc$dispatch("29918", new Object[]{this, dialog});
                        return;
                    }
                    DialogDisplayer.dismissDialog(dialog);
                    Map updateMap = new HashMap();
                    updateMap.put("isChecked", 1);
                    JSONObject map = new JSONObject();
                    map.put("writebackParams", updateMap);
                    mAlscPlaceOrderPresenter.getWritebacker().generalUpdate("elemeCheckoutPickupAgreement_elemeCheckoutPickupAgreement", map);
                    makeOrderData.updateSelfTakeAgreement(mAlscPlaceOrderPresenter.getWritebacker().queryComponent("elemeCheckoutPickupAgreement_elemeCheckoutPickupAgreement"));
                    makeOrderCheck(makeOrderData, continueRunnable);
                }
            }, null, this.iView.getBrandThemeBtnColorDrawable());
            MakeOrderHelper.trackMakeOrderIntercept("noPickupLicenceAlert");
            return false;
        } else {
            return true;
        }
    }

    private boolean localCheck(Activity checkoutActivity, MakeOrderData makeOrderData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30203")) {
            return (Boolean) ipChange.ipc$dispatch("30203", new Object[]{this, checkoutActivity, makeOrderData});
        }
        // The return value of MakeOrderHelper.localCheck decides whether ordering continues. The
        // callback reacts only to a forceSelectTableWare2 action: it opens the tableware popup
        // with autoCreate=true on the full notes component when that component has fields, and on
        // the lazy notes component otherwise.
        return MakeOrderHelper.localCheck(checkoutActivity, makeOrderData, new ActionCodeEvent.Callback() {

            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(JSONObject jsonObject) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29911")) {
                    ipChange.ipc$dispatch("29911", new Object[]{this, jsonObject});
                    return;
                }
                if (jsonObject != null) {
                    WmLogger.log(TAG, "jsonObject=" + jsonObject.toString());
                    if (jsonObject.containsKey("action") && "forceSelectTableWare2".equalsIgnoreCase(jsonObject.getString("action"))) {
                        WmLogger.log(TAG, "forceSelectTableWare2");
                        JSONObject fields = mAlscPlaceOrderPresenter.getWritebacker().queryComponentFields("elemeCheckoutNotes_elemeCheckoutNotes");
                        JSONObject extraData = new JSONObject();
                        extraData.put("autoCreate", true);
                        if (fields != null && !fields.isEmpty()) {
                            mAlscPlaceOrderPresenter.getPopupPresenter().showPopup(mAlscPlaceOrderPresenter.getDMContext().getComponentByName(
                                    "elemeCheckoutNotes_elemeCheckoutNotes"), new ShowPopupParam("clickDinnerware", null, extraData));
                        } else {
                            mAlscPlaceOrderPresenter.getPopupPresenter().showPopup(mAlscPlaceOrderPresenter.getDMContext().getComponentByName(
                                    "elemeCheckoutLazyNotes_elemeCheckoutLazyNotes"), new ShowPopupParam("clickDinnerware", null, extraData));
                        }
                    }
                }
            }

            @Override
            public void onFailure(boolean isNetError, ReadableException cause) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29906")) {
                    ipChange.ipc$dispatch("29906", new Object[]{this, new Boolean(isNetError), cause});
                    return;
                }
            }

            @Override
            public void onFinish() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29909")) {
                    ipChange.ipc$dispatch("29909", new Object[]{this});
                    return;
                }
                WmLogger.log(TAG, "onFinish");
            }
        }, iView.getBrandThemeBtnColorDrawable());
    }

    private void aliDirectPay(Activity checkoutActivity, MakeOrderData makeOrderData, Runnable continueRunnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29989")) {
            ipChange.ipc$dispatch("29989", new Object[]{this, checkoutActivity, makeOrderData, continueRunnable});
            return;
        }
        // biz_type is the business type plus one, so business type 0 is reported as "1".
        Map<String, String> utParams = new HashMap(3);
        utParams.put("restaurant_id", makeOrderData.getCheckoutCommentModel().getRestaurantId());
        utParams.put("biz_type", String.valueOf(makeOrderData.getCheckoutCommentModel().getBusinessType() + 1));

        UTTrackerUtil.trackClick("Button-freesecretpay", utParams, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29923")) {
                    return (String) ipChange.ipc$dispatch("29923", new Object[]{this});
                }
                return "freesecretpay";
            }

            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29925")) {
                    return (String) ipChange.ipc$dispatch("29925", new Object[]{this});
                }
                return "1";
            }
        });
        // Only the first one-step payment shows the confirm dialog: the positive button continues
        // the order, and the negative button just closes the dialog, leaving the order unplaced.
        // Later one-step payments continue at once.
        if (makeOrderData.isFirstAliDirectPay2()) {
            AliDirectPayDialog.showDirectPayDialog(checkoutActivity, new MaterialDialog.ButtonCallback() {

                private static transient IpChange $ipChange;

                @Override
                public void onPositive(MaterialDialog dialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29843")) {
                        ipChange.ipc$dispatch("29843", new Object[]{this, dialog});
                        return;
                    }
                    DialogDisplayer.dismissDialog(dialog);
                    continueRunnable.run();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29840")) {
                        ipChange.ipc$dispatch("29840", new Object[]{this, dialog});
                        return;
                    }
                    DialogDisplayer.dismissDialog(dialog);
                }
            }, null);
            MakeOrderHelper.trackMakeOrderIntercept("oneStepAlipayAlert");
            return;
        }
        continueRunnable.run();
    }

    private PageReloadHook buildReloadHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30039")) {
            return (PageReloadHook) ipChange.ipc$dispatch("30039", new Object[]{this});
        }
        return new PageReloadHook() {
            private static transient IpChange $ipChange;

            @Override
            public void reloadPage(JSONObject callbackContext) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29545")) {
                    ipChange.ipc$dispatch("29545", new Object[]{this, callbackContext});
                    return;
                }
                WmLogger.log(TAG, "buildReloadHandler");
                // The reload context is written into the hidden module and the page is then
                // re-requested for that module.
                writebackAndAdjust("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule", callbackContext);
            }
        };
    }

    private CustomDataProvider buildCustomData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30010")) {
            return (CustomDataProvider) ipChange.ipc$dispatch("30010", new Object[]{this});
        }
        return new CustomDataProvider() {
            private static transient IpChange $ipChange;

            @Override
            public JSONObject getCustomData(IDMContext dmContext) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30670")) {
                    return (JSONObject) ipChange.ipc$dispatch("30670", new Object[]{this, dmContext});
                }
                // Hands the current theme config to the framework as custom data; it is null until
                // a render has read the hidden module.
                return mThemeConfig;
            }
        };
    }

    /**
     * 构造渲染的扩展
     */
    private RenderHook buildRenderHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30043")) {
            return (RenderHook) ipChange.ipc$dispatch("30043", new Object[]{this});
        }
        return new RenderHook() {

            private static transient IpChange $ipChange;

            @Override
            public void onBeforeUpdatePageModel(ModelContainer oldPageModel, ModelContainer newPageModel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29850")) {
                    ipChange.ipc$dispatch("29850", new Object[]{this, oldPageModel, newPageModel});
                    return;
                }
                // Searches the body components from the last one back for the hidden module and
                // stops at the first match. Both colours default to "#FF6200". When themeConfigV2
                // exists, both are read from it and an empty background colour falls back to the
                // theme colour; for example, themeColor "#123456" with no background colour gives
                // "#123456" for both. In float style, float_checkout=true is added, and an empty
                // config is created if needed.
                super.onBeforeUpdatePageModel(oldPageModel, newPageModel);
                if (!hasSetBrandColor) {
                    List bodyComponents = newPageModel.bodyComponents;
                    for (int i = bodyComponents.size() - 1; i >= 0; i--) {
                        String groupId = ((ComponentModel) bodyComponents.get(i)).groupId;
                        if ("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule".equals(groupId)) {
                            JSONObject componentModel = ((ComponentModel) bodyComponents.get(i)).templateData;
                            if (componentModel != null) {
                                mThemeConfig = componentModel.getJSONObject("themeConfigV2");
                                String checkoutBackgroundColor = "#FF6200";
                                String themeColor = "#FF6200";
                                if (mThemeConfig != null) {
                                    checkoutBackgroundColor = mThemeConfig.getString("checkoutBackgroundColor");
                                    themeColor = mThemeConfig.getString("themeColor");
                                    if (TextUtils.isEmpty(checkoutBackgroundColor)) {
                                        checkoutBackgroundColor = themeColor;
                                    }
                                }
                                if (iView.isFloatStyle()) {
                                    if (mThemeConfig == null) {
                                        mThemeConfig = new JSONObject();
                                    }
                                    mThemeConfig.put("float_checkout", true);
                                }
                                iView.updateBrandBackground(checkoutBackgroundColor);
                                iView.setBrandThemeColor(themeColor);
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onOwnerRendererPage(@NonNull ContextHolder contextHolder) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29851")) {
                    ipChange.ipc$dispatch("29851", new Object[]{this, contextHolder});
                    return;
                }
                // Every owner render goes through renderPage, which stores the new DM context.
                renderPage(contextHolder.context);
            }

            @Override
            public void onPageGeneralUpdated(String generalComponentKey, JSONObject generalResult) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29852")) {
                    ipChange.ipc$dispatch("29852", new Object[]{this, generalComponentKey, generalResult});
                    return;
                }
                super.onPageGeneralUpdated(generalComponentKey, generalResult);
                WmLogger.log(TAG, "onPageGeneralUpdated componentKey=" + generalComponentKey);
                // Any general update clears this checkout's single smart-cache entry. The
                // shop-wide cache is also cleared unless the update came from the lazy-serve or
                // pickup-agreement component.
                SmartCache2.clearSingle(mUniqueId,"onPageGeneralUpdated");
                if (!"elemeCheckoutLazyServe_elemeCheckoutLazyServe".equals(generalComponentKey)
                        && !"elemeCheckoutPickupAgreement_elemeCheckoutPickupAgreement".equals(generalComponentKey)){
                    SmartCache2.clearShop(mTanneiStoreId,"onPageGeneralUpdated");
                }

            }
        };
    }

    private PopupHook buildPopupHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30031")) {
            return (PopupHook) ipChange.ipc$dispatch("30031", new Object[]{this});
        }
        return new PopupHook() {
            private static transient IpChange $ipChange;

            @Override
            @NonNull
            public PopupFactory getPopupGenerator() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29880")) {
                    return (PopupFactory) ipChange.ipc$dispatch("29880", new Object[]{this});
                }
                // Each popup factory gets its own list of the five popup event handlers, all built
                // around the same delegate.
                return new WMUltronPopupGenerator(new ArrayList<AlscTradeEventHandler>() {
                    {
                        add(new WMPopupWindowConfirmEventHandler(mAlscPlaceOrderPresenter));
                        add(new WMPopupWindowChangeQuantityEventHandler(mAlscPlaceOrderPresenter));
                        add(new WMPopupWindowSelectEventHandler(mAlscPlaceOrderPresenter));
                        add(new WMPopupWindowCloseEventHandler(mAlscPlaceOrderPresenter));
                        add(new WMPopupCloseAutoSubmitEventHandler(mAlscPlaceOrderPresenter));
                    }
                });
            }

            @Override
            public boolean onInterceptOpenPopup(EventHost eventHost, View view, String moduleName, BaseModel2 baseModel, JSONObject fields) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29883")) {
                    return (Boolean) ipChange.ipc$dispatch("29883", new Object[]{this, eventHost, view, moduleName, baseModel, fields});
                }
                // When the popup's placeholder is addStapleFood, the foods component's record() is
                // called before the default popup handling continues.
                String componentKey = fields.getString("magexPlaceholder");
                if ("addStapleFood".equals(componentKey)) {
                    mAlscPlaceOrderPresenter.getDMContext().getComponentByName("elemeCheckoutFoods_elemeCheckoutFoods").record();
                }
                return super.onInterceptOpenPopup(eventHost, view, moduleName, baseModel, fields);
            }
        };
    }

    /**
     * 处理动作
     */
    private OrderAdjustAdapter buildAuActionHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30008")) {
            return (OrderAdjustAdapter) ipChange.ipc$dispatch("30008", new Object[]{this});
        }
        return new OrderAdjustAdapter() {

            private static transient IpChange $ipChange;

            /**
             * @return true if the action is handled
             */
            @Override
            public boolean processAction(@NonNull UltronAction action) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29474")) {
                    return (Boolean) ipChange.ipc$dispatch("29474", new Object[]{this, action});
                }
                // With the A/B switch switchActionHandler set to enable, actions are handled
                // locally and the result says whether the code was known. Otherwise the action is
                // posted on the event bus as an ActionCodeEvent and always reported as handled.
                if (AbTestHelper.isTargetValueSimple("switchActionHandler", "enable")) {
                    return handleAction(action);
                } else {
                    ActionCodeEvent event = new ActionCodeEvent(action.getActionCode());
                    event.setData(action.getActionInfo());
                    EventBusWrapper.getDefault().post(event);
                    return true;
                }
            }
        };

    }


    /**
     * 处理动作
     *
     * @return true if the action is handled
     */
    private boolean handleAction(UltronAction action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30142")) {
            return (Boolean) ipChange.ipc$dispatch("30142", new Object[]{this, action});
        }
        // Scroll codes move the page; the _REFRESH variants also write the button action and
        // re-request the hidden module. CONTINUE_SUBMIT writes the button action and then
        // broadcasts a manual make-order. Unknown codes return false so other handlers can take
        // them.
        switch (action.getActionCode()) {
            case "ACTION_CODE_SCROLL_TOP":
                iView.scrollTop();
                return true;
            case "ACTION_CODE_SCROLL_BOTTOM":
                iView.scrollBottom();
                return true;
            case "ACTION_CODE_SCROLL_TOP_REFRESH":
                iView.scrollTop();
                adjustBtnInfo(action.getActionInfo());
                return true;
            case "ACTION_CODE_SCROLL_BOTTOM_REFRESH":
                iView.scrollBottom();
                adjustBtnInfo(action.getActionInfo());
                return true;
            case "ACTION_CODE_CONTINUE_SUBMIT":
                writebackBtnActionInfo(action.getActionInfo());
                manualMakeOrder(iView.getContext());
                return true;
            case "addGoods":
                addGoods();
                return true;
            case "continuePickup":
                continuePickup();
                return true;
            case "continueWaimai":
                continueWaimai();
                return true;
            case "ACTION_CODE_POST_NOTIFICATION":
                return sendNotificationByAction(action);
            // The page is finished even if no notification was sent, and the result reports
            // whether one was sent.
            case "ACTION_CODE_CLOSE_AND_POST_NOTIFICATION":
                boolean isSuccess = sendNotificationByAction(action);
                iView.finish();
                return isSuccess;
            case "ACTION_CODE_CLOSE_AND_REFRESH_WMSHOP":
                //刷新商店
                Intent intent = new Intent("kWMSDShopDetailTryReloadWhenAppearNotification");
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("shopId", mRestaurantId);
                paramsMap.put("refreshCart", true);
                intent.putExtra("params", new TemplateObject(paramsMap));
                LocalBroadcastManager.getInstance(iView.getContext()).sendBroadcast(intent);
                iView.finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * 通过action的解析来post消息
     */
    private boolean sendNotificationByAction(UltronAction action) {
        // Needs actionInfo.notification with a non-empty name. The name becomes the broadcast
        // action, and the optional params object is copied into a HashMap extra. A missing part
        // returns false and nothing is sent.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30371")) {
            return (Boolean) ipChange.ipc$dispatch("30371", new Object[]{this, action});
        }
        JSONObject actionInfo = action.getActionInfo();
        if (actionInfo != null) {
            JSONObject notification = actionInfo.getJSONObject("notification");
            if (notification != null) {
                String name = notification.getString("name");
                JSONObject params = notification.getJSONObject("params");
                if (!TextUtils.isEmpty(name)) {
                    Intent intent = new Intent(name);
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    if (params != null) {
                        paramsMap.putAll(params);
                    }
                    intent.putExtra("params", paramsMap);
                    LocalBroadcastManager.getInstance(iView.getContext()).sendBroadcast(intent);
                    return true;
                }
            }
        }
        return false;
    }

    private void registerExtension() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30285")) {
            ipChange.ipc$dispatch("30285", new Object[]{this});
            return;
        }
        // Each hook is built fresh and refers to this presenter's fields, so the hooks see values
        // set later, such as mThemeConfig. The registry is installed on the delegate when
        // setRequestData is called.
        HookRegistry.Builder builder = HookRegistry.newBuilder();
        builder.withLifecycleHook(buildNetworkHandler())
                .withEventHandler(new EventHandler() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onHandleEvent(@NonNull UltronEvent event) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "30702")) {
                            ipChange.ipc$dispatch("30702", new Object[]{this, event});
                            return;
                        }
                        super.onHandleEvent(event);
                        WmLogger.log(TAG, "onHandleEvent " + event.eventName);

                        // Every framework event is logged, and its data map is copied into the
                        // trace.
                        SlsUtils.trace(event.eventName, "", new HashMap(event.data));
                    }
                })
                .withCustomDataProvider(buildCustomData())
                .withReloadHook(buildReloadHandler())
                .withRenderHook(buildRenderHandler())
                .withPopupHook(buildPopupHandler())
                .withMakeOrderHook(buildMakeOrderHandler())
                .withAdjustAdapter(buildAuActionHandler())
                .withIvrHook(buildRiskControl());
        mAlscPlaceOrderPresenter.setHookRegistry(builder.build());
    }

    private void registerEventHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30279")) {
            ipChange.ipc$dispatch("30279", new Object[]{this});
            return;
        }
        // Runs once from the constructor. WMOnChangeEventHandler also gets the callback that
        // clears the shop smart cache.
        mAlscPlaceOrderPresenter.registerEventHandlers(new ArrayList<EventHandler2>() {
            {
                add(new WMOperateCartEventHandler(mAlscPlaceOrderPresenter));
                add(new WMChangeAddressCacheEventHandler(mAlscPlaceOrderPresenter));
                add(new WMCloseRecommendEventHandler(mAlscPlaceOrderPresenter));
                add(new WMOnChangeEventHandler(mAlscPlaceOrderPresenter, mAlscUltronMtopRendererCallback));
            }
        });
    }

    @Override
    public IDMContext getDMContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30120")) {
            return (IDMContext) ipChange.ipc$dispatch("30120", new Object[]{this});
        }
        return mDMContext;
    }

    @Override
    public void build() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30000")) {
            ipChange.ipc$dispatch("30000", new Object[]{this});
            return;
        }
        WmLogger.log(TAG, "build begin");
        // The shared checkout data is reset before every build, so values from a previous page do
        // not carry over.
        CheckoutDataManager.getInstance().reset();
        final long buildBeginTime = System.currentTimeMillis();
        WmLogger.log(TAG, "mUniqueId="+mUniqueId);
        // Case 1: smart-load data is already cached for this id. The build uses BuildScope.NONE
        // and a requester that answers at once with the cached JSON, traces which smart-load
        // switch type produced it, and reports build success with the time since buildBeginTime.
        if (SmartCache2.hasUniqueId(mUniqueId)) {
            mAlscPlaceOrderPresenter.getBuilder().build(BuildScope.NONE, new DataRequester() {

                private static transient IpChange $ipChange;

                public void request(RequestCallback callback) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29849")) {
                        ipChange.ipc$dispatch("29849", new Object[]{this, callback});
                        return;
                    }
                    JSONObject jsonObject = SmartCache2.read(mUniqueId);
                    callback.onSuccess(jsonObject);
                    //smartload的sls埋点
                    int smartType = SmartCache2.getSwitchType();
                    if (smartType == 0) {
                        SlsUtils.trace("smartLoad", "buildSmartSuccessNormal");
                    } else if (smartType == 1) {
                        SlsUtils.trace("smartLoad", "buildSmartSuccessServer");
                    } else if (smartType == 2) {
                        SlsUtils.trace("smartLoad", "buildSmartSuccessAI");
                    }
                    uploadBuildSuccess(jsonObject, buildBeginTime);
                }
            });
            // apiType tells whether the cached entry came from a full build or a prebuild.
            SlsUtils.traceTags(new HashMap<String, String>() {
                {
                    put("event", "smartLoad");
                    put("content", "FindSmartId");
                    put("apiType", SmartCache2.isFromBuild(mUniqueId) ? "build" : "prebuild");
                }
            });
            SmartCache2.setModeType(2);
            WmLogger.log(TAG, "hasUniqueId modeType=" + SmartCache2.getModeType());
            SmartCache2.triggerOfflineMonitor(mUniqueId, "checkoutHitSmart");
            if (!TextUtils.isEmpty(SmartCache2.sMajorFlavorId)) {
                SlsUtils.traceDetail("hitMajorFlavorId", SmartCache2.sMajorFlavorId, String.valueOf(ShopInfoUtils.getTraceDetail()));
            }
        } else if (SmartCache2.uniqueIsRequesting(mUniqueId)) {
            mAlscPlaceOrderPresenter.getBuilder().build(BuildScope.PAGE, new DataRequester() {

                private static transient IpChange $ipChange;

                public void request(RequestCallback callback) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30612")) {
                        ipChange.ipc$dispatch("30612", new Object[]{this, callback});
                        return;
                    }
                    SmartCache2.getInstance().addMtopBizContext(iView);
                    SmartCache2.setCallback2(callback);
                    //smartload的sls埋点
                    int smartType = SmartCache2.getSwitchType();
                    if (smartType == 0) {
                        SlsUtils.trace("smartLoad", "buildSmartSuccessNormal");
                    } else if (smartType == 1) {
                        SlsUtils.trace("smartLoad", "buildSmartSuccessServer");
                    } else if (smartType == 2) {
                        SlsUtils.trace("smartLoad", "buildSmartSuccessAI");
                    }
                }
            });
            SlsUtils.trace("smartLoad", "smartIdRequesting");
            SmartCache2.setModeType(2);
            WmLogger.log(TAG, "uniqueIsRequesting modeType=" + SmartCache2.getModeType());
            SmartCache2.triggerOfflineMonitor(mUniqueId, "checkoutHitSmart");
            if (!TextUtils.isEmpty(SmartCache2.sMajorFlavorId)) {
                SlsUtils.traceDetail("hitMajorFlavorId", SmartCache2.sMajorFlavorId, String.valueOf(ShopInfoUtils.getTraceDetail()));
            }
        } else {
            // Case 3: a normal network build. When the A/B switch enable_cache_build_data is
            // enable and the id is non-empty, the response is saved into the smart cache for later
            // visits. A render success tracks the order, and a failure reports the build error,
            // flagging whether cart data was passed in.
            mAlscPlaceOrderPresenter.getBuilder().build(new CheckoutCallback() {

                private static transient IpChange $ipChange;

                public void onMtopSuccess(JSONObject response, long networkTimeMs) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29895")) {
                        ipChange.ipc$dispatch("29895", new Object[]{this, response, new Long(networkTimeMs)});
                        return;
                    }
                    WmLogger.log(TAG, "onMtopSuccess begin");
                    super.onMtopSuccess(response, networkTimeMs);
                    if (AbTestHelper.isTargetValueSimple("enable_cache_build_data", "enable") && !TextUtils.isEmpty(mUniqueId)) {
                        SmartCache2.getInstance().saveFromBuild(mUniqueId, response,mTanneiStoreId);
                        SlsUtils.trace("smartLoad", "saveBuildData");
                    }
                    uploadBuildSuccess(response, buildBeginTime);
                    WmLogger.log(TAG, "onMtopSuccess end");
                }

                public void onRendererSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29898")) {
                        ipChange.ipc$dispatch("29898", new Object[]{this});
                        return;
                    }
                    WmLogger.log(TAG, "onRenderSuccess begin");
                    super.onRendererSuccess();
                    CheckoutDataManager.getInstance().trackOrder("WM_GWC_ANDROID", mRestaurantId, "");
                    WmLogger.log(TAG, "onRenderSuccess end");
                }

                public void onFailure(@NonNull CheckoutException2 error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29891")) {
                        ipChange.ipc$dispatch("29891", new Object[]{this, error});
                        return;
                    }
                    super.onFailure(error);
                    CheckoutEventUtils.reportError("build", CheckoutException.buildCheckoutException(error.isNetError(), error.getMtopResponse()),
                            null, !TextUtils.isEmpty(mCartTransmit));
                    SlsUtils.trace("smartLoad", "buildPreRenderFail");
                }
            });
            WmLogger.log(TAG, "modeType=" + SmartCache2.getModeType());
            // This trace is sent as soon as the build is started, before any response has arrived.
            SlsUtils.trace("smartLoad", "buildPreRenderSuccess");
            WmLogger.log(TAG, "build end");
        }
    }

    private void uploadBuildSuccess(JSONObject jsonObject, long buildBeginTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30455")) {
            ipChange.ipc$dispatch("30455", new Object[]{this, jsonObject, new Long(buildBeginTime)});
            return;
        }
        WmLogger.log(TAG, "uploadBuildSuccess");
        // Elapsed time is measured from the start of build(); for example, starting at 1000 ms and
        // getting data at 1450 ms gives 450.
        long elapsedTime = System.currentTimeMillis() - buildBeginTime;
        HashMap map = new HashMap();
        if (OrderCache.getInstance().isReceivedFavourCollectParam()) {
            map.put("event", "favourCollectParam");
            map.put("content", "receivedFavourCollectParam");
        }
        SlsUtils.slsTrackSuccess(map, "build", jsonObject, elapsedTime, null, !TextUtils.isEmpty(mCartTransmit), buildSlsExtraInfo(), SmartCache2.getModeName(), "");
    }

    private void renderPage(IDMContext dmContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30305")) {
            ipChange.ipc$dispatch("30305", new Object[]{this, dmContext});
            return;
        }
        WmLogger.log(TAG, "renderPage begin");
        /**
         * 用mIsBuildRender来避免build流程走renderPage重复清除smartId
         */
        if (mIsBuildRender) {
            mIsBuildRender = false;
        } else {
            SmartCache2.clearShop(mTanneiStoreId,"unknown");
        }
        if (iView.isFinishing()) {
            WmLogger.log(TAG, "page is finishing, build render return");
            return;
        }
        // The DM context is saved before the hidden input is reset and the global component is
        // read, because those steps go through the new context.
        mDMContext = dmContext;
        resetHiddenInput();
        IDMComponent component = mDMContext.getComponentByName("global_global");
        CheckoutDataManager.getInstance().updateFromComponent(component);
        CheckoutDataManager.getInstance().applyCartOperateAction(mDMContext, serverCartService);//购物车操作

        iView.renderOverViewContainer(CheckoutDataManager.getInstance().getCheckoutNativePage());
        iView.showBuildAlert(CheckoutDataManager.getInstance().getCheckoutNativePage());
        JSONObject pvInfo = null;
        IDMComponent globalComponent = mDMContext.getComponentByName("global_global");
        if (globalComponent != null) {
            JSONObject fields = globalComponent.getFields();
            if (fields != null) {
                JSONObject checkOutPage = fields.getJSONObject("checkoutNativePage");
                if (checkOutPage != null) {
                    pvInfo = checkOutPage.getJSONObject("pvInfo");
                }
            }
        }
        // The pvInfo passed to ClientSmart comes from
        // global_global.fields.checkoutNativePage.pvInfo; if any level is missing, null is passed.
        ClientSmart.renderPage(ClientSmart.getAvailableCount(dmContext), mRestaurantId, pvInfo, userService.isSuperVip());

        Map<String, String> args = new HashMap<>();
        String pvInfoJson = CheckoutDataManager.getInstance().getCheckoutNativePage().getPvInfoString();
        args.put("pvInfo", pvInfoJson);
        args.put("enterTime", String.valueOf(mEnterTime));
        // Mode type 2, set by build() when smart-load data was hit or pending, is reported as
        // "smartload"; every other mode is reported as "normal".
        args.put("loadType", SmartCache2.getModeType() == 2 ? "smartload" : "normal");
        args.put("businessType", String.valueOf(mBusinessType));

        try {
            // If URL-encoding throws, encodePVInfo is left out and the other page properties are
            // still set.
            args.put("encodePVInfo", URLEncoder.encode(pvInfoJson, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        UTTrackerUtil.updatePageProperties(iView.getContext(), args);
    }


    /**
     * Collects tracking extras from the takeout component and the last build request; before the
     * first render only requestExParams can be present. currentAddress is added as an object and
     * recommendAddress as a JSON string.
     */
    public Map<String, Object> buildSlsExtraInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30062")) {
            return (Map) ipChange.ipc$dispatch("30062", new Object[]{this});
        }
        Map<String, Object> slsExtra = new HashMap<>();
        if (mDMContext != null) {
            IDMComponent component = mDMContext.getComponentByName("elemeCheckoutTakeout_elemeCheckoutTakeout");
            if (component != null && component.getFields().containsKey("takeout")) {
                JSONObject takeout = component.getFields().getJSONObject("takeout");
                if (takeout != null) {
                    if (takeout.containsKey("currentAddress")) {
                        JSONObject currentAddress = takeout.getJSONObject("currentAddress");
                        if (currentAddress != null) {
                            String phone = currentAddress.getString("phone");
                            if (StringUtils2.isNotEmpty(phone)) {
                                // Masks the middle four digits of an 11-digit number, for example
                                // "12345678901" becomes "123****8901"; values that do not match
                                // are left as they are.
                                currentAddress.put("phone", phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                            }
                            slsExtra.put("currentAddress", currentAddress);
                        }
                    }
                    if (takeout.containsKey("recommendAddress")) {
                        JSONObject recommendAddress = takeout.getJSONObject("recommendAddress");
                        if (recommendAddress != null) {
                            String phone = recommendAddress.getString("phone");
                            if (StringUtils2.isNotEmpty(phone)) {
                                recommendAddress.put("phone", phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                            }
                            slsExtra.put("recommendAddress", recommendAddress.toJSONString());
                        }
                    }
                }
            }
        }
        if (mBuildRequest != null && mBuildRequest.getExParams() != null) {
            slsExtra.put("requestExParams", JSON.toJSONString(mBuildRequest.getExParams()));
        }
        return slsExtra;
    }


    private void resetHiddenInput() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30341")) {
            ipChange.ipc$dispatch("30341", new Object[]{this});
            return;
        }
        // Sends the recommend-address closed flag and resets the event to "other", so an event
        // from the previous request is not sent again.
        Map<String, Object> hiddenInputParams = new HashMap<>();
        hiddenInputParams.put("addressCloseClick", WMCloseRecommendEventHandler.getClosed());
        hiddenInputParams.put("event", "other");
        //重置事件
        mAlscPlaceOrderPresenter.getWritebacker().updateFieldsWriteback("elemeCheckoutHiddenInputModule_elemeCheckoutHiddenInputModule", hiddenInputParams);
    }

    /**
     * Builds the request from the buy params and extra info. The same map is logged twice under
     * buildType plus "BuildParams", for example "normalBuildParams": first with buyParam,
     * extraInfo and bizInfo, then with buyParam and the whole exParams after the two separate
     * fields are removed.
     */
    public static MtopTradeOrderBuildRequest createBuildRequest(String buyParams, String extraInfo, String buildType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30101")) {
            return (MtopTradeOrderBuildRequest) ipChange.ipc$dispatch("30101", new Object[]{buyParams, extraInfo, buildType});
        }
        WmLogger.log(TAG, "createBuildRequest");
        MtopTradeOrderBuildRequest request = new MtopTradeOrderBuildRequest();
        request.setBuyParam(buyParams);
        request.buildExParams(extraInfo);

        HashMap slsMap = new HashMap();
        slsMap.put("buyParam", buyParams);
        slsMap.put("extraInfo", request.getExParams().getExtraInfo());
        slsMap.put("bizInfo", request.getExParams().getBizInfo());
        SlsUtils.road(buildType + "BuildParams", slsMap);
        slsMap.put("exParams", request.getExParams());
        slsMap.remove("bizInfo");
        slsMap.remove("extraInfo");
        SlsUtils.road(buildType + "BuildParams", slsMap);
        return request;
    }


    /**
     * 配置骨架屏
     */
    @Override
    public SkeletonModel getSkeletonConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30124")) {
            return (SkeletonModel) ipChange.ipc$dispatch("30124", new Object[]{this});
        }
        // Reads the skeleton config from Orange. A missing, empty, invalid or degraded config
        // returns null. When supported, the skeleton data is seeded with pre-request data for the
        // restaurant, and the theme colour and float flag are always added.
        JSONObject json = getSkeletonConfig("wm_checkout_skeleton", "wm_checkout_skeleton");
        if (json != null && !isSkeletonDegrade(json)) {
            SkeletonModel model = new SkeletonModel(json.getString("name"));
            model.md5 = json.getString("md5");
            model.version = json.getIntValue("version");
            model.url = json.getString("url");
            if (isSupportPreRequest()) {
                model.data = PreRequestData.get(mRestaurantId);
            }
            if (model.data == null) {
                model.data = new JSONObject();
            }
            model.data.put("skeletonThemeColor", mSkeletonThemeConfig);
            model.data.put("float_checkout", this.iView.isFloatStyle());
            return model;
        }
        return null;
    }

    private boolean isSkeletonDegrade(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30163")) {
            return (Boolean) ipChange.ipc$dispatch("30163", new Object[]{this, json});
        }
        boolean degrade = false;
        if (json != null) {
            Object flagObject = json.get("degrade");
            // Only an explicit degrade value of 0 enables the skeleton: {"degrade":0} gives false,
            // while {} or {"degrade":1} give true.
            degrade = flagObject == null || json.getIntValue("degrade") != 0;
        }
        return degrade;
    }

    private boolean isSupportPreRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30174")) {
            return (Boolean) ipChange.ipc$dispatch("30174", new Object[]{this});
        }
        // Pre-request data is used only when mSupportPreRequest is exactly "1" and the extra info
        // does not mark a group order through isPindan. Extra info that parses to null returns
        // false.
        WmLogger.log(TAG, "isPinDan supportPreRequest=" + mSupportPreRequest);
        boolean isPindan = false;
        if (!TextUtils.isEmpty(mExtraInfo)) {
            JSONObject jsonObject = JSON.parseObject(mExtraInfo);
            if (jsonObject == null) {
                WmLogger.log(TAG, "jsonObject is null, return");
                return false;
            }
            isPindan = jsonObject.getBooleanValue("isPindan");
            WmLogger.log(TAG, "isPinDan=" + isPindan);
        }
        if ("1".equals(mSupportPreRequest) && !isPindan) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void adjust(ActionCodeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29972")) {
            ipChange.ipc$dispatch("29972", new Object[]{this, event});
            return;
        }
        WmLogger.log(TAG, "adjust");
        // The loading dialog is shown before the request. The component key defaults to the hidden
        // module, and the event's "event" value is written as actionInfo before the adjust.
        iView.showLoadingDialog();
        final long mAdjustBeginTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(event.getComponentKey())) {
            event.setComponentKey("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule");
        }
        writebackBtnActionInfo(event.getData());
        mAlscPlaceOrderPresenter.getWritebacker().adjust(event.getComponentKey(), new CheckoutCallback() {

            private static transient IpChange $ipChange;

            public void onMtopSuccess(JSONObject response, long networkTimeMs) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29511")) {
                    ipChange.ipc$dispatch("29511", new Object[]{this, response, new Long(networkTimeMs)});
                    return;
                }
                super.onMtopSuccess(response, networkTimeMs);

                long adjustCost = System.currentTimeMillis() - mAdjustBeginTime;
                SlsUtils.slsTrackSuccess("adjust", response, adjustCost, event.getComponentKey(), false, null, "", "");

                // If the event has a callback, it receives the response. A non-empty result code
                // is added to it, and for resultCodeRedPacketSelectEvent the current DM context
                // object is added too. A null response is replaced by a new object, so the
                // callback always gets one.
                if (event.getCallback() != null) {
                    if (StringUtils2.isNotEmpty(event.getResultCode())) {
                        if (response == null) {
                            response = new JSONObject();
                        }
                        response.put("resultCode", event.getResultCode());
                        if ("resultCodeRedPacketSelectEvent".equalsIgnoreCase(event.getResultCode())) {
                            response.put("DMContext", mDMContext);
                        }
                    }
                    event.getCallback().onSuccess(response);
                }
            }

            public void onRendererSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29516")) {
                    ipChange.ipc$dispatch("29516", new Object[]{this});
                    return;
                }
                super.onRendererSuccess();
            }

            public void onFailure(@NonNull CheckoutException2 error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29504")) {
                    ipChange.ipc$dispatch("29504", new Object[]{this, error});
                    return;
                }
                super.onFailure(error);
                // On failure the callback gets only onFinish, not a failure call.
                if (event.getCallback() != null) {
                    event.getCallback().onFinish();
                }

            }
        });
    }

    @Override
    public void addGoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29968")) {
            ipChange.ipc$dispatch("29968", new Object[]{this});
            return;
        }
        // Clears the restaurant's local cart items and closes the checkout so the user can pick
        // more goods.
        localCartService.removeFood(CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId());
        iView.finish();
    }

    /**
     * Returns null when the group is missing, the key is empty or the text is not valid JSON;
     * parse errors are caught.
     */
    private static JSONObject getSkeletonConfig(String orangeGroup, String orangeKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30134")) {
            return (JSONObject) ipChange.ipc$dispatch("30134", new Object[]{orangeGroup, orangeKey});
        }
        Map<String, String> map = OrangeConfig.getInstance().getConfigs(orangeGroup);
        if (map == null) {
            return null;
        }
        String text = (String) map.get(orangeKey);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 手动下单，通过发送广播，监听下单事件,只限在当前进程
     */
    public static void manualMakeOrder(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30245")) {
            ipChange.ipc$dispatch("30245", new Object[]{context});
            return;
        }
        WmLogger.log(TAG, "manualMakeOrder");
        Intent intent = new Intent();
        intent.setAction("manualMakeOrder");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void manualMakeOrder(Context context, ActionCodeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30256")) {
            ipChange.ipc$dispatch("30256", new Object[]{this, context, event});
            return;
        }
        // The button's action is written before the broadcast, so the order request carries it.
        writebackBtnActionInfo(event.getData());
        manualMakeOrder(context);
    }

    /**
     * 写回按钮信息并重新加载
     *
     * @param jsonObject 按钮的动作信息
     */
    private void adjustBtnInfo(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29985")) {
            ipChange.ipc$dispatch("29985", new Object[]{this, jsonObject});
            return;
        }
        writebackBtnActionInfo(jsonObject);
        adjust("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule");
    }

    /**
     * Only the value under the "event" key is written, as actionInfo in the hidden module; a null
     * object writes nothing.
     */
    private void writebackBtnActionInfo(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30506")) {
            ipChange.ipc$dispatch("30506", new Object[]{this, jsonObject});
            return;
        }
        if (jsonObject != null) {
            Map<String, Object> btnActionMap = new HashMap<>();
            btnActionMap.put("actionInfo", jsonObject.get("event"));
            writeback("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule", btnActionMap);
        }
    }

    /**
     * A blank key falls back to the hidden module, and a null map writes nothing. This only
     * changes component data; a separate adjust is needed to send it.
     */
    private void writeback(String componentKey, Map<String, Object> paramMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30489")) {
            ipChange.ipc$dispatch("30489", new Object[]{this, componentKey, paramMap});
            return;
        }
        if (StringUtils2.isEmpty(componentKey)) {
            componentKey = "elemeCheckoutHiddenModule_elemeCheckoutHiddenModule";
        }
        if (paramMap != null) {
            mAlscPlaceOrderPresenter.getWritebacker().writebackComponent(componentKey, paramMap);
        }
    }

    @Override
    public void continuePickup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30093")) {
            ipChange.ipc$dispatch("30093", new Object[]{this});
            return;
        }
        // Switches to pickup by writing value 1 to the self-take component. After a successful
        // reload, the local cart quantity for the restaurant is set to 1 and its food is removed.
        switchType(mDMContext, 1, "elemeCheckoutSelfTake_elemeCheckoutSelfTake", new ActionCodeEvent.Callback() {
            private static transient IpChange $ipChange;

            public void onSuccess(JSONObject response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29947")) {
                    ipChange.ipc$dispatch("29947", new Object[]{this, response});
                    return;
                }
                localCartService.setItemQuantity(CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId(), 1);
                localCartService.removeFood(CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId());
            }

            public void onFailure(boolean isNetError, ReadableException cause) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29934")) {
                    ipChange.ipc$dispatch("29934", new Object[]{this, new Boolean(isNetError), cause});
                    return;
                }

            }

            public void onFinish() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29942")) {
                    ipChange.ipc$dispatch("29942", new Object[]{this});
                }
            }
        });
    }

    /**
     * Records the DM context and posts a writeback event carrying the value, component key and
     * callback; an event-bus subscriber does the actual writeback.
     */
    private void switchType(IDMContext dmContext, int value, String componentKey, ActionCodeEvent.Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30416")) {
            ipChange.ipc$dispatch("30416", new Object[]{this, dmContext, new Integer(value), componentKey, callback});
            return;
        }
        DmContextTracker.track(dmContext, "businessTypeSwtich");
        WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
        writebackActionCodeEvent.writeback("value", value);
        writebackActionCodeEvent.setComponentKey(componentKey);
        writebackActionCodeEvent.setCallback(callback);
        EventBusWrapper.getDefault().post(writebackActionCodeEvent);
    }

    @Override
    public void continueWaimai() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30096")) {
            ipChange.ipc$dispatch("30096", new Object[]{this});
            return;
        }
        // Switches to delivery by writing value 0 to the self-take component; on success the local
        // cart quantity becomes 0 and the food is removed.
        switchType(mDMContext, 0, "elemeCheckoutSelfTake_elemeCheckoutSelfTake", new ActionCodeEvent.Callback() {
            private static transient IpChange $ipChange;

            public void onSuccess(JSONObject response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29613")) {
                    ipChange.ipc$dispatch("29613", new Object[]{this, response});
                    return;
                }
                localCartService.setItemQuantity(CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId(), 0);
                localCartService.removeFood(CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId());
            }

            public void onFailure(boolean isNetError, ReadableException cause) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29594")) {
                    ipChange.ipc$dispatch("29594", new Object[]{this, new Boolean(isNetError), cause});
                    return;
                }

            }

            public void onFinish() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29606")) {
                    ipChange.ipc$dispatch("29606", new Object[]{this});
                }
            }
        });
    }

    @Override
    public void updateInvoice(Invoice invoice) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30442")) {
            ipChange.ipc$dispatch("30442", new Object[]{this, invoice});
            return;
        }
        // An invoice without a pay-to name is treated as no invoice. The cached choice is
        // replaced, and the value is written to the full notes component when it has fields, or to
        // the lazy notes component otherwise.
        if (invoice == null || TextUtils.isEmpty(invoice.getInvoicePayTo())) {
            invoice = null;
        }
        orderCache.setInvoice(invoice);
        JSONObject fields = mAlscPlaceOrderPresenter.getWritebacker().queryComponentFields("elemeCheckoutNotes_elemeCheckoutNotes");
        if (fields != null && !fields.isEmpty()) {
            InvoiceHelper.getInstance().writebackInvoice("elemeCheckoutNotes_elemeCheckoutNotes", invoice);
        } else {
            InvoiceHelper.getInstance().writebackInvoice("elemeCheckoutLazyNotes_elemeCheckoutLazyNotes", invoice);
        }
    }

    @Override
    public void deleteInvoice(Invoice invoice) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30104")) {
            ipChange.ipc$dispatch("30104", new Object[]{this, invoice});
            return;
        }
        // The cache is cleared only when the deleted invoice equals the current one; invoice must
        // not be null. A null invoice is then written to the notes components.
        if (invoice.equals(orderCache.getInvoice())) {
            orderCache.setInvoice((Invoice)null);
        }
        InvoiceHelper.getInstance().writebackInvoice("elemeCheckoutNotes_elemeCheckoutNotes", null);

        JSONObject fields = mAlscPlaceOrderPresenter.getWritebacker().queryComponentFields("elemeCheckoutNotes_elemeCheckoutNotes");
        if (fields != null && !fields.isEmpty()) {
            InvoiceHelper.getInstance().writebackInvoice("elemeCheckoutNotes_elemeCheckoutNotes", null);
        } else {
            InvoiceHelper.getInstance().writebackInvoice("elemeCheckoutLazyNotes_elemeCheckoutLazyNotes", null);
        }
    }


    @Override
    public void renewSVip(String cartId, String extensionCode, String voucherId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30318")) {
            ipChange.ipc$dispatch("30318", new Object[]{this, cartId, extensionCode, voucherId});
            return;
        }
        // The loading dialog shown here is hidden in onFinish, whatever the result.
        iView.showLoadingDialog();
        sendRenewSVIP(cartId, extensionCode, voucherId, new BaseCallback<JSONObject>() {

            private static transient IpChange $ipChange;

            public void onSuccess(Call2 call, int statusCode, JSONObject response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29868")) {
                    ipChange.ipc$dispatch("29868", new Object[]{this, call, new Integer(statusCode), response});
                    return;
                }
                super.onSuccess(call, statusCode, response);
                JSONObject responseHeader = response.getJSONObject("responseHeader");
                if (responseHeader == null) {
                    LogUtil2.log("checkout2", "OnRenewSVIPEvent.onSuccess, the request response is missing the responseHeader field.");
                    return;
                }
                WmLogger.log(TAG, "code=" + responseHeader.getString("code") + " message=" + responseHeader.getString("message"));
                if (TextUtils.equals("0", responseHeader.getString("code"))) {
                    String link = response.getString("link");
                    try {
                        iView.openIntent(link);
                    } catch (Exception e) {
                        LogUtil2.log("checkout2", "OnRenewSVIPEvent.onSuccess, failed to start Alipay: " + link);
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(link) && link.startsWith("alipays://") && !isAlipayInstalled()) {
                        NaiveToast.makeText(iView.getContext(), "开通失败，请先安装支付宝app", 2500).show();
                        SlsUtils.sls("OnRenewSVIPEvent", "开通失败，请先安装支付宝app");
                    }
                } else {
                    NaiveToast.makeText(iView.getContext(), responseHeader.getString("message"), 2500).show();
                    adjust(new ActionCodeEvent("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule"));
                }
                HashMap<String, Object> args = new HashMap<>();
                args.put("code", responseHeader.getString("code"));
                SlsUtils.sls("OnRenewSVIPEvent", responseHeader.getString("message"), args);
            }

            @Override
            public void onFinish(Call2 call) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29864")) {
                    ipChange.ipc$dispatch("29864", new Object[]{this, call});
                    return;
                }
                super.onFinish(call);
                iView.hideLoadingDialog();
            }
        });
    }


    /**
     * 判断是否安装了支付宝应用
     */
    private boolean isAlipayInstalled() {
        // PackageManager throws when the package is not installed, and the catch turns that into
        // false.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30147")) {
            return (Boolean) ipChange.ipc$dispatch("30147", new Object[]{this});
        }
        try {
            iView.getContext().getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * 选择红包，写回后重新加载
     */
    @Override
    public void selectHongpon(String key,String remindWording) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30344")) {
            ipChange.ipc$dispatch("30344", new Object[]{this, key, remindWording});
            return;
        }
        // A blank key falls back to selectHongbaoList. The wording is written under that key in
        // the coupon component, which is then re-requested.
        key = StringUtils2.isBlank(key) ? "selectHongbaoList" : key;
        Map<String, Object> writeMap = new HashMap<>();
        writeMap.put(key, remindWording);
        writebackAndAdjust("elemeCheckoutCoupon_elemeCheckoutCoupon", writeMap);
    }

    @Override
    public void renewSVipFromWeb(JSONObject mTyingMap, String back_renewsvip_data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30324")) {
            ipChange.ipc$dispatch("30324", new Object[]{this, mTyingMap, back_renewsvip_data});
            return;
        }
        // The H5 result is written as renewSVip along with quantity, tyingId and categoryId from
        // the tying object when it exists, and the VIP tying component is re-requested. The whole
        // smart cache is cleared afterwards, because VIP status changes the prices.
        LogUtil2.log("checkout2", "renewSVip h5 back data: " + back_renewsvip_data);
        Map<String, Object> writeBackMap = new HashMap<>();
        writeBackMap.put("renewSVip", back_renewsvip_data);
        if (mTyingMap != null) {
            JSONObject tying = mTyingMap.getJSONObject("tying");
            if (tying != null) {
                writeBackMap.put("quantity", tying.get("quantity"));
                writeBackMap.put("tyingId", tying.get("tyingId"));
                writeBackMap.put("categoryId", tying.get("categoryId"));
            } else {
                LogUtil2.log("checkout2", "When writing back data, tying is empty.");
            }
        } else {
            LogUtil2.log("checkout2", "When writing back data, mTyingMap is empty.");
        }
        writebackAndAdjust("elemeCheckoutTyingVip_elemeCheckoutTyingVip", writeBackMap);

        //清除外卖缓存
        SmartCache2.clearAll("renewSVip");
    }

    @Override
    public void refreshShop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30270")) {
            ipChange.ipc$dispatch("30270", new Object[]{this});
            return;
        }
        // Asks the server to refresh the shop status by sending the updateCheckoutShopStatus event
        // in the hidden module.
        Map<String, Object> writeMap = new HashMap<>();
        writeMap.put("event", "updateCheckoutShopStatus");
        writebackAndAdjust("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule", writeMap);
    }

    @Override
    public void refreshChihuoka(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30263")) {
            ipChange.ipc$dispatch("30263", new Object[]{this, event});
            return;
        }
        Map<String, Object> writeMap = new HashMap<>();
        writeMap.put("event", event);
        writebackAndAdjust("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule", writeMap);
    }

    @Override
    public void reload(String reloadComponentKey, Map<String, Object> writeMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30293")) {
            ipChange.ipc$dispatch("30293", new Object[]{this, reloadComponentKey, writeMap});
            return;
        }
        // A blank key re-requests the hidden module.
        writebackAndAdjust(StringUtils2.isBlank(reloadComponentKey) ?
                "elemeCheckoutHiddenModule_elemeCheckoutHiddenModule" : reloadComponentKey, writeMap);

    }

    private MakeOrderData collectMakeOrderData(IDMContext dmContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30078")) {
            return (MakeOrderData) ipChange.ipc$dispatch("30078", new Object[]{this, dmContext});
        }
        // Combines the shared comment model with the current DM context, so the checks work on
        // values taken at the moment of the tap.
        MakeOrderData makeOrderData = new MakeOrderData();
        makeOrderData.setCheckoutCommentModel(CheckoutDataManager.getInstance().getCheckoutCommentModel());
        makeOrderData.update(dmContext);
        return makeOrderData;
    }

    @Override
    public void adjust(String componentKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29980")) {
            ipChange.ipc$dispatch("29980", new Object[]{this, componentKey});
            return;
        }
        // A blank key falls back to the hidden module. No callback is given, so the result is
        // handled only by the registered hooks.
        componentKey = StringUtils2.isBlank(componentKey) ? "elemeCheckoutHiddenModule_elemeCheckoutHiddenModule" : componentKey;
        mAlscPlaceOrderPresenter.getWritebacker().adjust(componentKey);
    }

    @Override
    public void writebackAndAdjust(String componentKey, Map<String, Object> writeMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30503")) {
            ipChange.ipc$dispatch("30503", new Object[]{this, componentKey, writeMap});
            return;
        }
        // The writeback must come first, so the adjust request carries the new values.
        writeback(componentKey, writeMap);
        adjust(componentKey);
    }

    private void sendRenewSVIP(String mtopName, String cartId, String voucherId, BaseCallback<JSONObject> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30376")) {
            ipChange.ipc$dispatch("30376", new Object[]{this, mtopName, cartId, voucherId, callback});
            return;
        }
        // The second argument is wrapped as {"request": value} with Gson and sent in a POST
        // gateway request, where the first argument is both the request name and the API.
        Map descriptor = new HashMap();
        descriptor.put("request", cartId);
        String descriptor1 = (new Gson()).toJson(descriptor);
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(mtopName).setApi(mtopName).setMethod(HttpMethod2.POST).setBody(RequestBody2.create(descriptor1)).build();
        NetService.getInstance().requestAsyncByClass(request, JSONObject.class, callback);
    }

    /**
     * This inner class reads the presenter's current theme config each time a popup is made. Each
     * dialog built by the base factory gets mThemeConfig as its data when the config is non-empty.
     */
    public class WMUltronPopupGenerator extends PopupDialogFactory {
        private static transient IpChange $ipChange;

        public WMUltronPopupGenerator(List<AlscTradeEventHandler> eventHandlers) {
            super(eventHandlers);
        }

        @NonNull
        @Override
        public UltronPopupWindowDialog generate(@NonNull Context context, @NonNull PopupParams popupParams) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30583")) {
                return (UltronPopupWindowDialog) ipChange.ipc$dispatch("30583", new Object[]{this, context, popupParams});
            }
            UltronPopupWindowDialog wmUltronPopupWindowDialog = super.generate(context, popupParams);
            if (CollectionUtils2.isMapNotEmpty(mThemeConfig)) {
                wmUltronPopupWindowDialog.updateData(mThemeConfig);
            }
            return wmUltronPopupWindowDialog;
        }
    }


}
