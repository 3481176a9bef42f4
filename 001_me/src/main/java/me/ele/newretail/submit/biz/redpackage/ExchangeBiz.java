/*
 * Listens for the NNREventExchange local broadcast and reads the gateway host, API name and
 * request params from the TemplateObject in its "params" extra. It then posts an exchange through
 * ExchangeRequester while a non-cancelable loading dialog is shown. When the response carries a
 * coupon id, writeBack merges the broadcast's defaultParams into a component writeback, dismisses
 * the popup and calls adjust. register must run before any broadcast, because it creates the
 * dialog, requester and coupon manager the receiver path uses. defaultParamsJson links the
 * broadcast to the later network response.
 */
package me.ele.newretail.submit.biz.redpackage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.AppState;
import me.ele.base.BaseApplication;
import me.ele.base.error.ApiException;
import me.ele.base.error.NetworkException;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.design.toast.IconToast;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.ultronage.ui.EccBlackLoadingDialog;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;
import me.ele.service.poi.BuildEnv;

/**
 * 监听 NNREventExchange 广播并发起兑换请求
 */
public class ExchangeBiz {

    private static final String TAG = "RetailNRExchangeBiz";
    private static final String ACTION_EXCHANGE = "NNREventExchange";
    /**
     * Used for the loading dialog, the toasts and the LocalBroadcastManager registration.
     */
    @NonNull
    private Context context;

    /**
     * Created in register(); requestExchange shows it only if it is non-null.
     */
    private EccBlackLoadingDialog loadingDialog;
    /**
     * Created in register(); requestExchange calls it without a null check, so register must come
     * first.
     */
    private ExchangeRequester requester;
    private RnCouponManager couponUpdater;
    /**
     * Holds the defaultParams of the latest broadcast. If a second broadcast arrives before the
     * first response, writeBack uses the newer value.
     */
    private String defaultParamsJson;
    private UltronPageHost ultronPresenter;

    /**
     * Runs on each NNREventExchange broadcast and ignores intents without an action or whose
     * "params" extra is not a TemplateObject.
     */
    private BroadcastReceiver exchangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || null == intent.getAction()) {
                return;
            }
            Serializable serializablePrams = intent.getSerializableExtra("params");
            if (serializablePrams instanceof TemplateObject) {
                TemplateObject params = (TemplateObject) serializablePrams;
                String mainHost;
                Object mainHostObj = params.getValueAt("mainHost");
                // Values that are not strings fall back to the default host.
                if (mainHostObj != null && mainHostObj instanceof String) {
                    mainHost = mainHostObj.toString();
                } else {
                    mainHost = "https://gateway.example";
                }
                String ppeHost;
                Object ppeHostObj = params.getValueAt("");
                if (ppeHostObj != null && ppeHostObj instanceof String) {
                    ppeHost = ppeHostObj.toString();
                } else {
                    ppeHost = "https://staging-gateway.example";
                }
                // 预发环境使用预发域名, 其余使用主域名
                String baseUrl = mainHost;
                // baseUrl starts as mainHost and switches to ppeHost only when
                // AppState.accessToken equals BuildEnv.PPE.name; every other value keeps mainHost.
                if (StringUtils2.isEqual(AppState.accessToken, BuildEnv.PPE.name)) {
                    baseUrl = ppeHost;
                } else if (StringUtils2.isEqual(AppState.accessToken, BuildEnv.PRODUCTION.name)) {
                    baseUrl = mainHost;
                }
                String apiString = params.getValueAt("apiString").toString();
                String paramsString = JsonUtils2.toJsonString(params.getValueAt("params"));
                // Saved before the validation below, so it is updated even when no request is
                // sent.
                defaultParamsJson = JsonUtils2.toJsonString(params.getValueAt("defaultParams"));

                // The selected item is serialized and parsed again only to read its "promoId",
                // which later reaches writeBack.
                String selectedItemString = JsonUtils2.toJsonString(params.getValueAt("selectedItem"));
                String selectedItemId = "";
                if (StringUtils2.isNotEmpty(selectedItemString)) {
                    JSONObject selectedItemObj = JsonUtils2.parseObject(selectedItemString);
                    selectedItemId = selectedItemObj.getString("promoId");
                }
                // If any of the three values is empty, no dialog is shown and nothing is sent.
                if (StringUtils2.isEmpty(paramsString) || StringUtils2.isEmpty(apiString) || StringUtils2.isEmpty(baseUrl)) {
                    return;
                }
                requestExchange(baseUrl, apiString, selectedItemId, paramsString);
            }
        }
    };

    public ExchangeBiz(@NonNull Context context, UltronPageHost ultronPresenter) {
        this.context = context;
        this.ultronPresenter = ultronPresenter;
    }


    /**
     * Builds a fresh loading dialog, requester and coupon manager, then registers the receiver for
     * the exchange action only.
     */
    public void register() {
        loadingDialog = new EccBlackLoadingDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        requester = new ExchangeRequester();
        couponUpdater = new RnCouponManager();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_EXCHANGE);
        LocalBroadcastManager.getInstance(context).registerReceiver(exchangeReceiver, filter);
    }

    /**
     * Must use the same context as register so the same LocalBroadcastManager instance drops the
     * receiver.
     */
    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(exchangeReceiver);
    }


    /**
     * Public entry point, also called by the receiver. paramsString must parse to a JSON object,
     * otherwise the method logs and returns before the dialog is shown.
     */
    public void requestExchange(String baseUrl, String apiString, String selectedItem, String paramsString) {
        JSONObject params = JsonUtils2.parseObject(paramsString);
        if (params == null) {
            RetailLogUtils.error(TAG, "exchangePopupNR exchangePopupNRParams error");
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The dialog is shown before the request; the failure and finish callbacks both
            // dismiss it.
            loadingDialog.showWithMessage("");
        }

        requester.postExchange(baseUrl, apiString, params, new CallbackAdapter<JSONObject>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, JSONObject jsonObject) {
                super.onSuccess(call, statusCode, jsonObject);
                try {
                    RetailLogUtils.info(TAG, "exchangePopupNR onSuccess jsonObject=" + JsonUtils2.toJsonString(jsonObject, ""));
                    // A null body shows a toast and dismisses the dialog.
                    if (jsonObject == null) {
                        IconToast.showText(context, "");
                        DialogDisplayer.dismissDialog(loadingDialog);
                        return;
                    }
                    JSONObject couponObject = JsonUtils2.getJsonObject(jsonObject, "coupon");
                    // With no "coupon" object but a header message, the message is shown and the
                    // method returns without dismissing the dialog here.
                    if (couponObject == null) {
                        JSONObject headerObject = JsonUtils2.getJsonObject(jsonObject, "header");
                        if (headerObject != null) {
                            String message = JsonUtils2.getString(headerObject, "message");
                            if (StringUtils2.isNotEmpty(message)) {
                                IconToast.showText(context, message);
                                return;
                            }
                        }
                    }

                    String exchangeCouponIdKey = "";
                    if (couponObject != null) {
                        // The exchanged coupon id is written back only when it is non-empty; the
                        // dialog is dismissed either way.
                        exchangeCouponIdKey = couponObject.getString("");
                        if(StringUtils2.isNotEmpty(exchangeCouponIdKey)){
                            writeBack(exchangeCouponIdKey, selectedItem);
                        }
                    }
                    DialogDisplayer.dismissDialog(loadingDialog);
                } catch (Exception e) {
                    // Exceptions in the success path are swallowed after the dialog is dismissed.
                    DialogDisplayer.dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onFailure(BusinessException e) {
                // A business failure is logged, shown as a toast, and the dialog is dismissed.
                super.onFailure(e);
                RetailLogUtils.error(TAG, "exchangePopupNR onFailure e=" + e);
                IconToast.showText(context, "");
                DialogDisplayer.dismissDialog(loadingDialog);
            }

            @Override
            public void onFinish(Call2 call) {
                // Dismisses again once the call finishes, whichever path ran.
                super.onFinish(call);
                DialogDisplayer.dismissDialog(loadingDialog);
            }
        });
    }


    /**
     * CallbackAdapter variant that reports through a NaiveToast on the application context; the
     * Activity constructor binds the callback to that activity.
     */
    public static class ToastCallback extends CallbackAdapter<JSONObject> {

        public ToastCallback() {
        }

        public ToastCallback(Activity activity) {
            bind(activity);
        }

        protected final void showError(NetworkException error) {
            showToast(true, error);
        }

        protected void showToast(boolean success, ApiException error) {
            NaiveToast.makeText(BaseApplication.get(), success ? "" : "", 0).show();
        }
    }

    /**
     * Parses the saved defaultParams and lets the coupon manager update them with the selected
     * promo id. It then builds the writeback map from the "writeback" object, the selected coupons
     * under the "key" value and the exchanged coupon id under the "exchangeCouponIdKey" value.
     * Example: {"key":"k","exchangeCouponIdKey":"ek","writeback":{"a":1}} with id "c9" and no
     * "selectedCoupon" gives {a:1, k:[], ek:"c9"}.
     */
    private void writeBack(String exchangeCouponId, String selectedPromoId) {
        try {
            // Without saved defaults nothing is written back, and the popup stays open.
            if (StringUtils2.isEmpty(defaultParamsJson)) {
                return;
            }
            JSONObject defaultParamsJsonObj = JSONObject.parseObject(defaultParamsJson);
            if (defaultParamsJsonObj == null) {
                return;
            }
            couponUpdater.handleData(defaultParamsJsonObj, true, selectedPromoId);
            Map<String, Object> writebackParams = new HashMap<>();
            JSONObject writebackObj = defaultParamsJsonObj.getJSONObject("writeback");
            if (writebackObj != null) {
                writebackParams = JsonMapUtils.toMap(writebackObj);
            }

            if (writebackParams != null) {
                JSONArray jsonArray = JsonUtils2.getJsonArray(defaultParamsJsonObj, "selectedCoupon");
                if (jsonArray != null) {
                    writebackParams.put(defaultParamsJsonObj.getString("key"), jsonArray.toJSONString());
                } else {
                    writebackParams.put(defaultParamsJsonObj.getString("key"), new JSONArray());
                }
                writebackParams.put(defaultParamsJsonObj.getString("exchangeCouponIdKey"), exchangeCouponId);
            }

            if (writebackParams == null) {
                return;
            }
            // The writeback happens first, then the popup is dismissed, then adjust runs without a
            // result callback.
            String componentKey = ultronPresenter.getPopupPresenter().getComponentKey();
            ultronPresenter.getWritebacker().writebackComponent(componentKey, writebackParams);
            ultronPresenter.getPopupPresenter().dismiss();
            ultronPresenter.getWritebacker().adjust(componentKey);
        } catch (Exception ex) {
            // Errors are only logged; the caller dismisses the loading dialog afterwards.
            RetailLogUtils.error(TAG, "writeBack error" + ex);
        }
    }

}
