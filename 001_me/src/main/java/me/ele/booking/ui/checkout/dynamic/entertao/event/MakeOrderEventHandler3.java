/*
 * Handles the checkout page's "makeOrder" event by gathering order data from the page's data
 * context, running the pickup-agreement and local checks, optionally confirming a first direct
 * payment, and then submitting through the hosting checkout activity. The submit callback shows a
 * blocking loading dialog. On success it refreshes the cart, clears the checkout session, reports
 * collect-info and tracking data, and then either launches the cashier or opens the returned back
 * URL. A failure is routed to identity verification, a back URL, a common dialog or a toast. A
 * broadcast receiver registered in the constructor resubmits the most recently collected order
 * with a verification token, so mActivity and makeOrderData are state shared between invoke and
 * that later broadcast.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.EventBus2;
import me.ele.base.EventRegistry;
import me.ele.base.error.ApiError;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.DialogUtils;
import me.ele.booking.ui.checkout.dynamic.CheckoutDataManager;
import me.ele.booking.ui.checkout.dynamic.CheckoutManager;
import me.ele.booking.ui.checkout.dynamic.CheckoutSession;
import me.ele.booking.ui.checkout.dynamic.entertao.CheckoutActivity3;
import me.ele.booking.ui.checkout.dynamic.entertao.UltronPopupWindowActivity;
import me.ele.booking.ui.checkout.dynamic.entertao.event.helper.EleCommonDialog;
import me.ele.booking.ui.checkout.dynamic.entertao.event.helper.IvrHelper;
import me.ele.booking.ui.checkout.dynamic.entertao.interfaces.ICheckOut;
import me.ele.booking.ui.checkout.dynamic.entertao.model.MakeOrderSuccModel;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;
import me.ele.booking.ui.checkout.dynamic.event.helper.DinnerwareHelper;
import me.ele.booking.ui.checkout.dynamic.event.helper.MakeOrderHelper;
import me.ele.booking.ui.checkout.dynamic.model.api.ExtraInfo;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.makeorder.MakeOrderData;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.EleCommonDialogModel;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.ElemeBlackLoadingDialog;
import me.ele.booking.ui.checkout.dynamic.ut.ClientSmart;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutTracker;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutWritebackUtils;
import me.ele.booking.ui.CheckoutDialogs;
import me.ele.booking.ui.checkout.utils.CheckoutUtils;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.event.EventHandlerRegistry;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.design.dialog.DialogBuilder;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierCallback;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.api.CashierLauncher;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.cart.CartResultCallbackAdapter;
import me.ele.service.cart.ServerCartService;
import me.ele.wm.event.WmEvents;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

/**
 * One instance keeps the last activity and order data across invocations and holds an
 * application-level broadcast receiver until onDestroy.
 */
public class MakeOrderEventHandler3 extends EventHandler {

    public static final String EVENT_NAME = "makeOrder";
    private static final String TAG = "MakeOrderEventHandler3";
    /**
     * The three services are looked up once in the constructor; the address and account services
     * are handed to the local pre-submit check.
     */
    protected AddressService addressService;
    protected AccountService userService;
    protected ServerCartService serverCartService;
    /**
     * Overwritten on every invoke and read later by the receiver and by uploadCollectInfoForPay.
     * Before the first invoke it is null, and a broadcast then does nothing because makeOrder
     * rejects a non-ICheckOut activity.
     */
    private Activity mActivity;
    /**
     * Holds the order collected by the latest invoke, so a verification broadcast resubmits
     * whichever order was gathered last.
     */
    private MakeOrderData makeOrderData;
    /**
     * Set to null after unregistering so that onDestroy unregisters at most once.
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * Listens only for the two identity-verification outcome actions.
     */
    private final IntentFilter intentFilter;

    public MakeOrderEventHandler3() {
        addressService = BaseApplication.getInstance(AddressService.class);
        userService = ServiceLocator.getAccountService();
        serverCartService = BaseApplication.getInstance(ServerCartService.class);

        EventRegistry.register(this);

        intentFilter = new IntentFilter();
        intentFilter.addAction(LoginAction.NOTIFY_IV_SUCCESS.name());
        intentFilter.addAction(LoginAction.NOTIFY_IV_FAIL.name());

        // 身份验证成功后携带 token 重新下单
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A resubmit needs both the success action and a non-empty token. A fail action,
                // or a success broadcast without a token, shows the failure toast instead.
                if (intent != null) {
                    CheckoutEventUtils.log(TAG, "NOTIFY_IV : " + intent.getAction());
                    String token = intent.getStringExtra("token");
                    if (LoginAction.NOTIFY_IV_SUCCESS.name().equals(intent.getAction())
                            && StringUtils2.isNotEmpty(token)) {
                        makeOrder(mActivity, makeOrderData, token);
                    } else {
                        CheckoutEventUtils.showToast("安全验证失败");
                    }
                }
            }
        };
        try {
            // Registered on the application context, so it outlives any one activity.
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
            ContextCompat.registerReceiver(BaseApplication.get(), broadcastReceiver, intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
            WmLogger.log(TAG, "e=" + e.toString());
            CheckoutEventUtils.showToast("安全验证可能失败");
        }
        WmEvents.getInstance().init();
    }

    @Override
    public boolean availableForEvent(String event) {
        // Matches the event name exactly, so only "makeOrder" events reach invoke.
        return EVENT_NAME.equals(event);
    }

    @Override
    public void invoke(final EventHandlerRegistry.ComponentHolder contextProvider, View view, final String event,
                       final ComponentModel model, JSONObject eventArgs) {
        WmLogger.log(TAG, "invoke");
        CheckoutEventUtils.logEvent(event, eventArgs);
        // Dialogs, the cashier and submission all need an Activity, so any other context silently
        // aborts the event.
        if (contextProvider == null || contextProvider.getContext() == null || !(contextProvider.getContext() instanceof Activity)) {
            return;
        }
        mActivity = (Activity) contextProvider.getContext();
        // A fresh MakeOrderData is built on every invoke, so values changed on the page since the
        // last attempt are picked up.
        makeOrderData = collectMakeOrderData(model.dmContext);
        if (makeOrderData == null || !makeOrderData.isAvailable()) {
            return;
        }
        ClientSmart.makeOrder(makeOrderData);
        // A self-pickup order whose agreement is not accepted stops here. Confirming writes
        // isChecked=1 into the agreement component, and on success the whole invoke runs again;
        // the re-collected data then passes this check.
        if (makeOrderData.isSelfTakeOrder() && !makeOrderData.isAgreeProtocol()) {
            WmLogger.log(TAG, "check 到店自取协议");
            CheckoutDialogs.showConfirmDialog(mActivity, "需你同意并接受《到店自取协议》才可支付订单",
                    "不同意", "同意并支付订单", new DialogBuilder.OnClickListener() {
                @Override
                public void onClick(DialogBuilder dialog) {
                    DialogUtils.dismiss(dialog);
                    WritebackActionCodeEvent event1 = new WritebackActionCodeEvent();
                    event1.writeback("isChecked", 1);
                    event1.setComponentKey("elemeCheckoutPickupAgreement_elemeCheckoutPickupAgreement");
                    event1.setCallback(new ActionCodeEvent.Callback() {
                        @Override
                        public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                            // Re-entering invoke repeats every check from the start instead of
                            // submitting directly. A failed write-back does nothing, so the order
                            // is not submitted.
                            MakeOrderEventHandler3.this.invoke(contextProvider, view, event, model, eventArgs);
                        }

                        @Override
                        public void onFailure(boolean isSilent, ApiError apiError) {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                    EventBus2.getDefault().post(event1);

                }
            });
            // Returning here means nothing is submitted until the agreement flow re-invokes the
            // handler.
            return;
        }
        // localCheck decides synchronously whether to continue. Its callback can arrive later with
        // an action that forces tableware selection, either through the dinnerware helper or
        // through the popup activity, both bound to the notes component.
        boolean bLocalCheckPass = MakeOrderHelper.localCheck(mActivity, makeOrderData, new ActionCodeEvent.Callback() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                if (jsonObject != null) {
                    WmLogger.log(TAG, "jsonObject=" + jsonObject.toString());
                    if (jsonObject.containsKey("action")) {
                        String action = jsonObject.getString("action");
                        if ("forceSelectTableWare".equalsIgnoreCase(action)) {
                            WmLogger.log(TAG, "forceSelectTableWare");
                            // The auto-create flag is set before the picker opens.
                            CheckoutActivity3.setAutoCreate(true);
                            DinnerwareHelper.showDinnerware(mActivity, model.dmContext.getComponentByName("elemeCheckoutNotes_elemeCheckoutNotes"));
                        } else if ("forceSelectTableWare2".equalsIgnoreCase(action)) {
                            WmLogger.log(TAG, "forceSelectTableWare2");
                            CheckoutActivity3.setAutoCreate(true);
                            UltronPopupWindowActivity.show((Activity) contextProvider.getContext(), model.dmContext.getComponentByName("elemeCheckoutNotes_elemeCheckoutNotes"), "clickDinnerware", model.dmContext);
                        }
                    }

                }

            }

            @Override
            public void onFailure(boolean b, ApiError apiError) {

            }

            @Override
            public void onFinish() {
                WmLogger.log(TAG, "onFinish");
            }
        }, userService, addressService);
        WmLogger.log(TAG, "bLocalCheckPass=" + bLocalCheckPass);
        // When the local check fails, nothing is submitted here; what the user sees comes from
        // localCheck and its callback.
        if (bLocalCheckPass) {
            // Direct-pay orders are tracked first. biz_type is the business type plus one, so a
            // business type of 0 is reported as "1".
            if (makeOrderData.isAliDirectPay2()) {
                Map<String, String> map = new HashMap<>(3);
                map.put("restaurant_id", makeOrderData.getCheckoutCommentModel().getRestaurantId());
                map.put("biz_type", String.valueOf(makeOrderData.getCheckoutCommentModel().getBusinessType() + 1));
                UTTrackerUtil.trackClick("Button-freesecretpay", map, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "freesecretpay";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                // The first direct payment must be confirmed in a dialog. The negative button only
                // dismisses it, leaving the order unsubmitted.
                if (makeOrderData.isFirstAliDirectPay2()) {
                    CheckoutUtils.showFirstDirectPayDialog(contextProvider.getContext(), new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            DialogUtils.dismiss(dialog);
                            makeOrder(mActivity, makeOrderData);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            DialogUtils.dismiss(dialog);
                        }
                    }, null);
                } else {
                    makeOrder(mActivity, makeOrderData);
                }
            } else {
                makeOrder(mActivity, makeOrderData);
            }
        }
    }

    /**
     * Normal submissions pass an empty token; only the verification receiver supplies a real one.
     */
    private void makeOrder(final Activity activity, final MakeOrderData data) {
        makeOrder(activity, data, "");
    }

    /**
     * Submission requires the activity to implement ICheckOut. Any other activity, including null,
     * returns without doing anything.
     */
    private void makeOrder(final Activity activity, final MakeOrderData data, String validationToken) {
        if (!(activity instanceof ICheckOut)) {
            return;
        }
        ICheckOut checkoutActivity = (ICheckOut) activity;
        // The token is written into the hidden module before submit so that the request carries
        // it. An empty string clears any token from an earlier verified attempt.
        CheckoutWritebackUtils.writebackHiddenModule(checkoutActivity.getDMContext(), "validationToken", validationToken);
        checkoutActivity.submit("elemeCheckoutOrderSubmit_eleme_checkout_order_submit", buildMakeOrderCallback(activity, data));
    }

    private CheckoutMtopCallback buildMakeOrderCallback(final Activity activity, final MakeOrderData data) {
        // The loading dialog appears as soon as the callback is built, which is immediately before
        // submit. It is not cancelable and is dismissed only in onFinish.
        final ElemeBlackLoadingDialog payLoading = new ElemeBlackLoadingDialog(activity);
        payLoading.show("去支付");
        payLoading.setCancelable(false);
        CheckoutMtopCallback blackLoadingCallback = new CheckoutMtopCallback() {
            @Override
            public void onFinish() {
                payLoading.dismiss();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The success timing is measured from the checkout activity's static create-begin
                // time.
                SlsUtils.slsTrackSuccess("create",
                        jsonObject, System.currentTimeMillis() - CheckoutActivity3.mCreateBeginTime, null, false,
                        null, "", "");

                // Success requires a "data" object whose model has a non-empty bizOrderId.
                // Anything else falls through to onFailure with a generic exception, so it gets
                // the same failure handling as a server error.
                if (jsonObject != null && jsonObject.containsKey("data") && jsonObject.getJSONObject("data") != null) {
                    CheckoutEventUtils.log(TAG, "CheckoutMtopCallback onSuccess : " + jsonObject.toJSONString());
                    MakeOrderSuccModel model = jsonObject.getJSONObject("data").toJavaObject(MakeOrderSuccModel.class);
                    if (model != null && StringUtils2.isNotEmpty(model.getBizOrderId())) {
                        AppMonitor.Alarm.commitSuccess("Booking", "MakeOrder",
                                Long.toString(System.currentTimeMillis() - startTime));
                        // 下单成功后逻辑
                        makeOrderSucceed(data);

                        String outOrderId = "";
                        if (StringUtils2.isNotEmpty(model.getBackUrl())) {
                            Uri uri = Uri.parse(model.getBackUrl());
                            // The external order id is read from the back URL's query, using
                            // "orderId" when it is non-empty and "order_id" otherwise. For
                            // example, "...?order_id=42" has no orderId, so the result is "42".
                            // With neither parameter, Uri returns null.
                            outOrderId = uri.getQueryParameter(TextUtils.isEmpty(uri.getQueryParameter("orderId")) ? "order_id" : "orderId");
                        }
                        sendRiskControlInfo(data, model.getBizOrderId(), outOrderId);

                        try {
                            if (model.hasNextUrl()) {
                                CheckoutEventUtils.log(TAG, "CheckoutMtopCallback onSuccess NextUrl : " + model.getNextUrl());

                                // A final copy is needed because the cashier callbacks are
                                // anonymous classes.
                                final String finalOutOrderId = outOrderId;
                                CashierLauncher.launch(activity, model.getNextUrl(), new CashierCallback() {

                                    @Override
                                    public void onSucceeded(@Nullable Bundle data) {
                                        // Here data is the cashier's result Bundle, which shadows
                                        // the MakeOrderData parameter. A successful payment posts
                                        // an event routed to the back URL, reports it, uploads the
                                        // pay info and then opens the order detail.
                                        UrlRouter urlRouter = UrlRouter.from(activity, model.getBackUrl()).build();
                                        EventBus2.getDefault().post(WmEvents.createEvent("checkout", "success-paySuccess", urlRouter));
                                        WmEvents.track("payOpenSmart", "success-paySuccess", finalOutOrderId);
                                        CheckoutEventUtils.log(TAG, "go to pay onSucceeded ");
                                        uploadCollectInfoForPay(
                                                data,
                                                model.getBizOrderId(), finalOutOrderId);
                                        gotoOrderDetail(activity, model.getBackUrl());
                                    }

                                    @Override
                                    public void onFailed(@NonNull CashierErrorCause cause, @NonNull String message, @Nullable Bundle data) {
                                        CheckoutEventUtils.log(TAG, "go to pay onFailed " + " code:" + cause.value + "message" + message);
                                        // Payment failure and abort both post their own event and
                                        // then open the unsuccess URL instead of the back URL.
                                        UrlRouter urlRouter = UrlRouter.from(activity, model.getUnSuccessUrl()).build();
                                        EventBus2.getDefault().post(WmEvents.createEvent("checkout", "success-payFailed", urlRouter));
                                        WmEvents.track("payOpenSmart", "success-payFailed", finalOutOrderId);

                                        uploadCollectInfoForPay(
                                                data,
                                                model.getBizOrderId(), finalOutOrderId);
                                        SchemeRouter.open(activity, model.getUnSuccessUrl());
                                    }

                                    @Override
                                    public void onAborted(@NonNull CashierAbortCause cause, @NonNull String message, @Nullable Bundle data) {
                                        CheckoutEventUtils.log(TAG, "go to pay onCanceled");
                                        UrlRouter urlRouter = UrlRouter.from(activity, model.getUnSuccessUrl()).build();
                                        EventBus2.getDefault().post(WmEvents.createEvent("checkout", "success-payAbort", urlRouter));
                                        WmEvents.track("payOpenSmart", "success-payAbort", finalOutOrderId);

                                        uploadCollectInfoForPay(
                                                data,
                                                model.getBizOrderId(), finalOutOrderId);
                                        SchemeRouter.open(activity, model.getUnSuccessUrl());
                                    }
                                });
                            } else {
                                gotoOrderDetail(activity, model.getBackUrl());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            gotoOrderDetail(activity, model.getBackUrl());
                        }
                        // Returning here skips the generic failure call below.
                        return;
                    }
                }
                onFailure(new CheckoutException("下单失败"));
            }

            @Override
            public void onFailure(CheckoutException exception) {
                // The failure is logged even when the exception is null. Alarming and user
                // feedback need a non-null exception.
                CheckoutTracker.logFailure("create", exception, null, false);
                if (exception != null) {
                    String err = exception.getRetCode();
                    String msg = exception.readableMessage();
                    String backUrl = exception.getBackUrl();
                    AppMonitor.Alarm.commitFail("Booking", "MakeOrder",
                            Long.toString(System.currentTimeMillis() - startTime), err, msg);
                    // Handling is chosen in priority order: an IVR-required code starts identity
                    // verification, then a back URL is opened, then ELE_COMMON_DIALOG with a
                    // message shows a dialog, and otherwise the message is toasted.
                    if (IvrHelper.isNeedIVR(err)) {
                        // After verification, the registered receiver resubmits the order with the
                        // returned token.
                        IvrHelper.navToIVByScene(activity, err);
                    } else if (StringUtils2.isNotEmpty(backUrl)) {
                        gotoOrderDetail(activity, backUrl);
                    } else if ("ELE_COMMON_DIALOG".equalsIgnoreCase(err) && StringUtils2.isNotEmpty(msg)) {
                        // For this code the readable message is a JSON payload describing the
                        // dialog, not display text.
                        EleCommonDialogModel model = JSON.parseObject(msg, EleCommonDialogModel.class);
                        EleCommonDialog.showEleCommonDialog(activity, model, null);
                    } else {
                        CheckoutEventUtils.showToast(msg);
                    }
                }
            }
        };
        return blackLoadingCallback;

    }

    /**
     * Every post-order navigation to a back URL goes through SchemeRouter.
     */
    private void gotoOrderDetail(Activity activity, String backUrl) {
        SchemeRouter.open(activity, backUrl);
    }

    /**
     * tbOrderNos comes from the cashier result Bundle when present and non-empty, and is ""
     * otherwise. The restaurant id is read from the field, so it reflects the latest invoke.
     */
    private void uploadCollectInfoForPay(Bundle data, String oderId, String outOrderId) {
        String tbOrderNos = "";
        if (data != null && data.containsKey("tbOrderNos")
                && StringUtils2.isNotEmpty(data.getString("tbOrderNos"))) {
            tbOrderNos = data.getString("tbOrderNos");
        }
        CheckoutManager.getInstance().uploadCollectInfo("WM_PAY_ANDROID",
                makeOrderData.getCheckoutCommentModel().getRestaurantId(),
                oderId,
                tbOrderNos, outOrderId);
    }

    /**
     * The parameter shadows the field, so this reports the order that was just submitted. It
     * uploads collect info with an empty tbOrderNos and then tracks the order-success click with
     * the cart and tying-food details.
     */
    private void sendRiskControlInfo(MakeOrderData makeOrderData, String oderId, String outOrderId) {
        CheckoutManager.getInstance().uploadCollectInfo("WM_XD_ANDROID",
                makeOrderData.getCheckoutCommentModel().getRestaurantId(),
                oderId,
                "", outOrderId);

        Map<String, String> map = new HashMap<>();
        map.put("order_id", oderId);
        map.put("restaurant_id", makeOrderData.getCheckoutCommentModel().getRestaurantId());
        map.put("cart_id", makeOrderData.getCheckoutCommentModel().getCartId());
        map.put("tying_food_rank_id", makeOrderData.getCheckoutCommentModel().getTyingFoodRankId());
        map.put("tying_food_ids", makeOrderData.getCheckoutCommentModel().getTyingFoodIds());
        map.put("gandalf_id", "1991");
        UTTrackerUtil.trackClick("Button-Click_OrderSuccess", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "orderSuccess";
            }

            @Override
            public String getSpmd() {
                return "0";
            }
        });

    }

    /**
     * 下单被拦截报警
     */
    private void trackMakeOrderError(String errorType) {
        // Reads the restaurant and business type from the shared data manager rather than from
        // makeOrderData. biz_type is again the business type plus one.
        Map<String, String> map = new HashMap<>(3);
        map.put("validation_type", errorType);
        map.put("restaurant_id", CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId());
        map.put("biz_type", String.valueOf(CheckoutDataManager.getInstance().getCheckoutCommentModel().getBusinessType() + 1));
        UTTrackerUtil.trackEvent("Page_Check_Exposure-popups", map);
    }

    private void makeOrderSucceed(MakeOrderData data) {
        // The cart is refreshed only when extra info exists, using its shop id, cart id and
        // signature. The checkout session is cleared either way.
        ExtraInfo extraInfoOBJ = CheckoutDataManager.getInstance().getCheckoutCommentModel().getExtraInfoOBJ();
        if (extraInfoOBJ != null) {
            serverCartService.refreshCart(extraInfoOBJ.getEncryptedShopId(),
                    extraInfoOBJ.getCartId(),
                    extraInfoOBJ.getCartSig(), new CartResultCallbackAdapter());
        }
        CheckoutSession.getInstance().clear();
    }

    /**
     * 收集组件信息
     */
    private MakeOrderData collectMakeOrderData(IDMContext dmContext) {
        // The comment model is attached first, and then update fills the data from the page's data
        // context.
        MakeOrderData makeOrderData = new MakeOrderData();
        makeOrderData.setCheckoutCommentModel(CheckoutDataManager.getInstance().getCheckoutCommentModel());
        makeOrderData.update(dmContext);
        return makeOrderData;
    }

    /**
     * The receiver is unregistered from the same application context it was registered on.
     * Exceptions, such as unregistering a receiver that never got registered, are swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (broadcastReceiver != null) {
                BaseApplication.get().unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        } catch (Exception ex) {

        }
    }
}
