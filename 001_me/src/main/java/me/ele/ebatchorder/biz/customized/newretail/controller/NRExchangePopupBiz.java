/*
 * Listens for exchange requests broadcast locally from popup templates and turns each one into a
 * coupon exchange call. The receiver registered in init pulls the exchange JSON, the group code
 * and an optional success action out of a TemplateObject extra. exchangePopup parses that JSON,
 * shows a loading dialog and calls CouponExchangeService. When the response carries a coupon id,
 * it shows a success toast and posts a CouponSelectEvent addressed to the popup container named by
 * NRPopupHelper; every other outcome ends in the failure toast. Call init before broadcasts are
 * expected, and call destroy to unregister the receiver.
 */
package me.ele.ebatchorder.biz.customized.newretail.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.android.network.NetworkCall;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.exception.GatewayException;
import me.ele.base.AppEventBus;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils;
import me.ele.design.loading.LoadingDialog2;
import me.ele.ebatchorder.bean.CouponExchangeParams;
import me.ele.ebatchorder.bean.CouponExchangeResult;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.placeorder.biz.util.ToastUtils;
import me.ele.echeckout.util.JsonUtils;
import me.ele.ebatchorder.biz.customized.newretail.event.CouponSelectEvent;
import me.ele.ebatchorder.biz.customized.newretail.popup.NRPopupHelper;

public class NRExchangePopupBiz {
    private static final String TAG = "NRExchangePopupBiz";
    /**
     * Local broadcast action this class listens for; senders must use exactly this string.
     */
    private static final String EXCHANGE_ACTION = "EventExchangePopupNR";
    private static final String REFRESH_ACTION = "redPacketRefresh";
    @NonNull
    Context context;
    @NonNull
    NRPopupHelper popupManager;
    /**
     * Created in init, so exchangePopup called before init runs with no loading indicator.
     */
    LoadingDialog2 loading;
    CouponExchangeService exchangeService;

    public NRExchangePopupBiz(@NonNull Context context, @NonNull NRPopupHelper popupManager) {
        this.context = context;
        this.popupManager = popupManager;
        exchangeService = new CouponExchangeService();
    }

    /**
     * Creates the loading dialog before registering the receiver, so exchangePopup, reached from
     * the receiver, has a dialog to show.
     */
    public void init() {
        CheckoutLogger.info(TAG, "init context=" + context);
        loading = LoadingDialog2.builder(context).message("").build();

        IntentFilter localExchange = new IntentFilter();
        localExchange.addAction(EXCHANGE_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(exchangeReceiver, localExchange);
    }

    /**
     * Must be paired with init, because the local broadcast manager keeps the receiver, and
     * through it this object, until it is unregistered.
     */
    public void destroy() {
        CheckoutLogger.info(TAG, "destroy");
        LocalBroadcastManager.getInstance(context).unregisterReceiver(exchangeReceiver);
        AppEventBus.getInstance().unregister(this);
    }

    /**
     * Delivered through LocalBroadcastManager, so only broadcasts sent within this app process
     * reach it.
     */
    private BroadcastReceiver exchangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CheckoutLogger.info(TAG, "onReceive intent=" + intent);
            if (intent == null || intent.getAction() == null) {
                return;
            }
            Object paramsObject = intent.getSerializableExtra("params");
            CheckoutLogger.info(TAG, "onReceive params=" + paramsObject);
            // Any other extra type, including a missing extra, is ignored without an error log.
            if (paramsObject instanceof TemplateObject) {
                TemplateObject params = (TemplateObject) paramsObject;
                String exchangeParams = params.getValueAt("exchangeParams").toString();
                String matchGroupCode = params.getValueAt("matchGroupCode").toString();
                // Used when the key is absent or its value cannot be cast to int. Any value other
                // than 1 keeps the popup open after a successful exchange.
                int exchangeSuccessAction = 2;
                if (params.containsKey("exchangeSuccessAction")) {
                    try {
                        // A value that is not an Integer throws here; the catch logs it and the
                        // default of 2 stays.
                        exchangeSuccessAction = (int) params.getValueAt("exchangeSuccessAction");
                        CheckoutLogger.info(TAG, "onReceive exchangeSuccessAction=" + exchangeSuccessAction);
                    } catch (Exception e) {
                        CheckoutLogger.warn(TAG, "exchangeSuccessAction format error e=" + e);
                    }
                }
                CheckoutLogger.info(TAG, "onReceive exchangeParams=" + exchangeParams + " matchGroupCode=" + matchGroupCode + " intentAction=" + intent.getAction());
                // Both strings must be non-empty, otherwise no request is sent and the user sees
                // no feedback.
                if (!StringUtils.isEmpty(exchangeParams) && !StringUtils.isEmpty(matchGroupCode)) {
                    exchangePopup(exchangeParams, matchGroupCode, exchangeSuccessAction);
                }
            }
        }
    };

    /**
     * A null result from parsing the JSON stops here, before the loading dialog appears and before
     * any request is sent.
     */
    public void exchangePopup(String exchangeParams, String matchGroupCode, int exchangeSuccessAction) {
        CheckoutLogger.debug(TAG, "exchangePopupNR exchangeParams=" + exchangeParams + " matchGroupCode=" + matchGroupCode + " exchangeSuccessAction=" + exchangeSuccessAction);
        CouponExchangeParams params = JsonUtils.parseObject(exchangeParams, CouponExchangeParams.class);
        if (params == null) {
            CheckoutLogger.error(TAG, "exchangePopupNR exchangePopupNRParams error");
            return;
        }

        // Null only when init has not run.
        if (loading != null) {
            loading.show();
        }
        exchangeService.exchange(params, new GatewayCallback<JSONObject>() {
            @Override
            public void onSuccess(NetworkCall response, int code, JSONObject data) {
                CheckoutLogger.info(TAG, "exchangePopupNR onSuccess jsonObject=" + JsonUtils.toJsonString(data, ""));
                // The dialog is also dismissed in onFailure and onFinish, so every callback path
                // hides it.
                DialogUtils.safeDismiss(loading);
                // A success code alone is not enough: the body must convert to
                // CouponExchangeResult, and its coupon must carry a non-empty id.
                CouponExchangeResult result = JsonUtils.toJavaObject(data, CouponExchangeResult.class);
                if (result != null) {
                    String couponId = JsonUtils.getString(result.getCoupon(), "id");
                    if (StringUtils.isNotEmpty(couponId)) {
                        ToastUtils.show("兑换成功");
                        String ownerKey = popupManager.getDialogContainerName();
                        CheckoutLogger.info(TAG, "exchangePopupNR onSuccess owerComponentKey=" + ownerKey);
                        // Addressed by the popup container's key so that container's subscriber
                        // applies it. The event also carries check state 0, the group code from
                        // the broadcast and the new coupon id.
                        CouponSelectEvent event = new CouponSelectEvent(ownerKey);
                        event.setCheckState(0);
                        event.setGroupId(matchGroupCode);
                        event.setExchangeCouponId(couponId);
                        // Example: exchangeSuccessAction 1 gives needClose true with action type
                        // "4", while the default 2 gives needClose false with action type "3".
                        if (1 == exchangeSuccessAction) {
                            event.setNeedClose(true);
                            event.setActionType("4");
                        } else {
                            event.setNeedClose(false);
                            event.setActionType("3");
                        }
                        AppEventBus.getInstance().post(event);
                        return;
                    }
                }
                // Sends every unusable success body through onFailure so the user sees the failure
                // toast. The server header message, when non-empty, becomes the exception message;
                // otherwise a fixed fallback text is used.
                onFailure(GatewayException.bizException(789, "CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR",
                        result != null && result.getHeader() != null && StringUtils.isNotEmpty(result.getHeader().getMessage()) ?
                                result.getHeader().getMessage() : "哪里出错了"));
            }

            @Override
            public void onFailure(GatewayException error) {
                CheckoutLogger.error(TAG, "exchangePopupNR onFailure e=" + error);
                // The toast text is fixed; the error's own message only reaches the log.
                ToastUtils.show("兑换失败");
                DialogUtils.safeDismiss(loading);
            }

            @Override
            public void onFinish(NetworkCall response) {
                DialogUtils.safeDismiss(loading);
            }
        });
    }
}
