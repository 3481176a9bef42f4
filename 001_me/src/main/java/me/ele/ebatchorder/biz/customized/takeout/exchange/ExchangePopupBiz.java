/*
 * Runs an exchange started by a local broadcast. The receiver pulls parameters out of the intent,
 * exchange shows a loading dialog and sends the network request, and the callback turns the
 * response into an ExchangeEvent posted on the EventCenter for the popup named by the helper. The
 * class also takes ServiceEvents and answers a red packet refresh event with a refresh
 * ExchangeEvent. init must run before broadcasts are received or the loading dialog exists, and
 * destroy undoes both registrations.
 */
package me.ele.ebatchorder.biz.customized.takeout.exchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.io.Serializable;

import me.ele.base.EventCenter;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils;
import me.ele.design.loading.LoadingDialog2;
import me.ele.ebatchorder.biz.customized.takeout.event.ExchangeEvent;
import me.ele.ebatchorder.biz.customized.takeout.popup.TakeoutPopupHelper;
import me.ele.echeckout.log.Logger;
import me.ele.echeckout.placeorder.biz.toast.ToastUtils;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException;
import me.ele.echeckout.utils.JsonUtils;
import me.ele.service.event.ServiceEvent;

public class ExchangePopupBiz {

    private static final String TAG = "TakeoutExchangePopupBiz";

    /**
     * Only broadcasts with this action reach the receiver registered in init.
     */
    private static final String EVENT_EXCHANGE_ACTION = "EventExchangePopupTakeout";
    /**
     * Name of the ServiceEvent that triggers refresh.
     */
    private static final String RED_PACKET_REFRESH_EVENT = "redPacketRefresh";

    @NonNull
    Context context;

    @NonNull
    ExchangeMtopRequest exchangeRequest;

    @NonNull
    TakeoutPopupHelper popupHost;
    /**
     * Built in init, and until then exchange skips showing it. It is dismissed on success, failure
     * and cancel alike.
     */
    LoadingDialog2 loadingDialog;

    public ExchangePopupBiz(@NonNull Context context, @NonNull TakeoutPopupHelper popupHost) {
        this.context = context;
        this.popupHost = popupHost;
        this.exchangeRequest = new ExchangeMtopRequest();
    }

    /**
     * The dialog is built and the EventCenter registration is made before the null check. So a
     * null context still gets event registration but no broadcast receiver.
     */
    public void init() {

        Logger.info("TakeoutExchangePopupBiz", "init context=" + context);

        loadingDialog = LoadingDialog2.builder(context).message("").build();

        EventCenter.getInstance().register(this);
        if (context == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(EVENT_EXCHANGE_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Removes the receiver and the EventCenter registration made in init. After this, broadcasts
     * with the exchange action no longer reach this object.
     */
    public void destroy() {
        Logger.info("TakeoutExchangePopupBiz", "destroy");

        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        EventCenter.getInstance().unregister(this);
    }


    /**
     * Parameters are read only when the params extra is a TemplateObject. A null intent, a null
     * action or any other extra type is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("TakeoutExchangePopupBiz", "onReceive intent=" + intent);
            if (intent == null || intent.getAction() == null) {
                return;
            }
            Serializable serializable = intent.getSerializableExtra("params");
            Logger.info("TakeoutExchangePopupBiz", "onReceive params=" + serializable);
            if (serializable instanceof TemplateObject) {
                TemplateObject paramsObject = (TemplateObject) serializable;
                String exchangeParams = paramsObject.getValueAt("exchangeParams").toString();
                String matchGroupCode = paramsObject.getValueAt("matchGroupCode").toString();
                // The default 2 keeps the popup open. For example, a stored value of 1 turns into
                // a closing event, while a non-Integer or missing value throws inside the try, is
                // logged and leaves 2.
                int exchangeSuccessAction = 2;
                if (paramsObject.containsKey("exchangeSuccessAction")) {
                    try {
                        exchangeSuccessAction = (Integer) paramsObject.getValueAt("exchangeSuccessAction");
                        Logger.info("TakeoutExchangePopupBiz", "onReceive exchangeSuccessAction=" + exchangeSuccessAction);
                    } catch (Exception e) {
                        Logger.warn("TakeoutExchangePopupBiz", "exchangeSuccessAction format error e=" + e);
                    }
                }
                Logger.info("TakeoutExchangePopupBiz", "onReceive exchangeParams=" + exchangeParams + " matchGroupCode=" + matchGroupCode + " intentAction=" + intent.getAction());
                // Both strings must be non-empty before any request is sent.
                if (StringUtils.isEmpty(exchangeParams) || StringUtils.isEmpty(matchGroupCode)) {
                    return;
                }
                exchange(exchangeParams, matchGroupCode, exchangeSuccessAction);
            }
        }
    };

    /**
     * The callback decides everything: a usable result posts an ExchangeEvent, and anything else
     * ends in onFailure.
     */
    public void exchange(String exchangeParams, String matchGroupCode, final int exchangeSuccessAction) {
        Logger.debug("TakeoutExchangePopupBiz", "exchangePopupTakeout exchangeParams=" + exchangeParams + " matchGroupCode=" + matchGroupCode + " exchangeSuccessAction=" + exchangeSuccessAction);
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        exchangeRequest.requestExchange(exchangeParams, new CheckoutCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                super.onSuccess(jsonObject);

                Logger.info("TakeoutExchangePopupBiz", "exchangePopupTakeout onSuccess jsonObject=" + JsonUtils.toJsonString((Object) jsonObject, ""));

                DialogUtils.dismiss(loadingDialog);

                // Success needs a non-null object at data.result. For example, a response with no
                // data, or with data but no result, falls through to the failure path below.
                if (jsonObject != null && jsonObject.containsKey("data")) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    if (jsonData != null && jsonData.containsKey("result")) {
                        JSONObject resultObject = jsonData.getJSONObject("result");
                        if (resultObject != null) {
                            ToastUtils.show("兑换成功");
                            // The event is keyed by the helper's dialog name, so the owning popup
                            // can match it. The result JSON travels as the identifier and the
                            // group code as the group id.
                            String ownerComponentKey = popupHost.getDialogName();
                            Logger.info("TakeoutExchangePopupBiz", "exchangePopupTakeout onSuccess owerComponentKey=" + ownerComponentKey);
                            ExchangeEvent event = new ExchangeEvent(ownerComponentKey);
                            event.setChecked(1);
                            event.setGroupId(matchGroupCode);
                            event.setIdentifier(resultObject.toJSONString());

                            // A value of 1 closes the popup with action type 4. Every other value,
                            // including the default 2, keeps it open with action type 3.
                            if (1 == exchangeSuccessAction) {
                                event.setNeedClose(true);
                                event.setActionType("4");
                            } else {
                                event.setNeedClose(false);
                                event.setActionType("3");
                            }
                            EventCenter.getInstance().post(event);
                            // Returning here skips the failure path below.
                            return;
                        }
                    }
                }
                // Carries the response's trace id when present. Calling onFailure reuses its
                // failure toast and dialog dismissal.
                CheckoutException throwable = CheckoutException.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
                throwable.setXEagleeyeId(JsonUtils.getString(jsonObject, "x-eagleeye-id"));
                onFailure(throwable);
            }

            @Override
            public void onFailure(CheckoutException throwable) {

                super.onFailure(throwable);

                Logger.error("TakeoutExchangePopupBiz", "exchangePopupTakeout onFailure e=" + throwable);
                ToastUtils.show("兑换失败");
                DialogUtils.dismiss(loadingDialog);
            }

            @Override
            public void onCancel() {
                // Cancellation only closes the loading dialog, with no toast and no event.
                super.onCancel();
                DialogUtils.dismiss(loadingDialog);
            }
        });
    }

    /**
     * A null event is ignored, as is any event whose name is not the red packet refresh name.
     */
    public void onEvent(ServiceEvent event) {
        if (event == null)
            return;

        if (RED_PACKET_REFRESH_EVENT.equals(event.getName())) {
            Logger.debug("TakeoutExchangePopupBiz", "onEvent RED_PACKET_REFRESH_EVENT_NAME");
            refresh();
        }
    }

    /**
     * Posts an ExchangeEvent of action type 5 for the current dialog name, or nothing if that name
     * is empty. The container name is only logged.
     */
    private void refresh() {
        String containerName = popupHost.getContainerName();
        String owerComponentKey = popupHost.getDialogName();
        Logger.info("TakeoutExchangePopupBiz", "refresh owerComponentKey=" + owerComponentKey + " owerContainerName=" + containerName);
        if (StringUtils.isNotEmpty(owerComponentKey)) {
            ExchangeEvent exchangeEvent = new ExchangeEvent(owerComponentKey);
            exchangeEvent.setActionType("5");
            EventCenter.getInstance().post(exchangeEvent);
        }
    }
}
