/*
 * Handles the "nrAlertOrderPhoneNumber" node action by converting the event argument into a
 * PhoneProtectInfo, showing an order phone dialog and calling through a short number from the
 * getShortNumber mtop API. A switch picks the order of steps: when it is on, the short number is
 * fetched first and the dialog is built from that response; when it is off, the dialog is shown
 * first and a request is sent when the user presses call or enters a phone number. A response
 * either dials its single number, opens a chooser for several, or appends a lone shortNumber to
 * the button action's scheme, which is then dispatched. The context and orderInfo fields are
 * overwritten by each invoke, and every callback reads them when it runs rather than at invoke
 * time.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.common.biz.po.MtopPO;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.order.model.PhoneProtectInfo;
import me.ele.newretail.order.ui.detail.mist.action.util.JsonConverter;
import me.ele.newretail.order.ui.detail.tracking.OrderTrackUtil;
import me.ele.newretail.order.ui.detail.widget.DetailCallDialog;
import me.ele.newretail.order.ui.detail.widget.OrderDetailPhoneDialog;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneNumberAction extends CallbackNodeAction {

    /**
     * Tag for NrLog entries only; the name the action is registered under comes from name().
     */
    private static final String actionName = "NRPhoneNumberAction";
    /**
     * Stored on each invoke and used later by dialogs and scheme dispatch inside asynchronous
     * callbacks.
     */
    private Context context;
    /**
     * Converted event argument: its orderid and targetType go into every request, and its button
     * action string is the scheme prefix that a number is appended to.
     */
    private PhoneProtectInfo orderInfo;

    /**
     * Shared handler for requests started from dialog buttons. If data has shortNumberList, more
     * than one entry opens the chooser, exactly one is dialled and an empty array does nothing;
     * otherwise shortNumber is appended to the button action. Success is tracked whenever a data
     * object is present, even if nothing ends up dialled.
     */
    private MtopManager.MtopListener2 requestCallback = new MtopManager.MtopListener2() {
        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
            super.onSuccess(i, mtopResponse, baseOutDo);
            try {
                if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                    JSONObject response = mtopResponse.getDataJsonObject();
                    if (response != null && response.has("data")) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {

                            if (data.has("shortNumberList")) {
                                JSONArray numbers = data.optJSONArray("shortNumberList");
                                if (numbers != null && numbers.length() > 0) {
                                    if (numbers.length() > 1) {
                                        showNumberChooser(numbers);
                                    } else {
                                        String number = numbers.optString(0);
                                        dialNumber(number);
                                    }

                                }
                            } else {
                                String shortNumber = data.optString("shortNumber");
                                if (orderInfo != null && orderInfo.getBtnAction() != null
                                        && StringUtils2.isNotEmpty(orderInfo.getBtnAction().getAction())) {

                                    StringBuilder builder = new StringBuilder(orderInfo.getBtnAction().getAction())
                                            .append(shortNumber);

                                    SchemeDispatcher.dispatchUrl(context, builder.toString());
                                }
                            }

                            Tracking.newTimingEvent("nr_get_short_number", 1L).track();
                        }
                    }


                } else {
                    // The empty_data code is tracked only when the response or its data JSON is
                    // null; a response without a usable "data" object is neither dialled nor
                    // tracked.
                    Tracking.newTimingEvent("nr_get_short_number", 0L).putStringParam("err_code", "empty_data").commit();
                }
            } catch (Exception e) {
                // Any exception while parsing or dialling is logged and tracked with the exception
                // code instead of reaching the caller.
                NrLog.error(actionName, "invoke data error：" + e);
                Tracking.newTimingEvent("nr_get_short_number", 0L).putStringParam("err_code", "exception").commit();
            }
        }

        @Override
        public void onFailed(int i, MtopResponse mtopResponse) {
            super.onFailed(i, mtopResponse);
            try {
                String errCode = mtopResponse.getRetCode();
                // A null or empty ret code is tracked as "default", so err_code is never empty.
                if (TextUtils.isEmpty(errCode)) {
                    errCode = "default";
                }
                Tracking.newTimingEvent("nr_get_short_number", 0L).putStringParam("err_code", errCode).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public String name() {
        return "nrAlertOrderPhoneNumber";
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String eventName, Object arg, NodeActionCallback callback) {
        // The context is stored before it is checked; a null context, a non-Activity context, or a
        // finishing or destroyed Activity ends the action with no dialog.
        context = nodeEvent.context.context;
        if (context == null || !(context instanceof Activity) || ((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
            return;
        }
        try {
            boolean isOrderUseNewCall = RetailSwitches.isOrderUseNewCall();
            // If the conversion yields null, both branches below do nothing.
            this.orderInfo = JsonConverter.toObject(arg, PhoneProtectInfo.class);

            if (isOrderUseNewCall) {
                // Fetch the short number first, then show the phone dialog.
                if (orderInfo != null) {
                    // An empty buyerPhone makes requestShortNumber leave that field out of the
                    // request body.
                    requestShortNumber(orderInfo.getOrderid(), orderInfo.getTargetType(), "", new MtopManager.MtopListener2() {
                        @Override
                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                            super.onSuccess(i, mtopResponse, baseOutDo);
                            try {
                                if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                                    JSONObject response = mtopResponse.getDataJsonObject();
                                    if (response != null && response.has("data")) {
                                        JSONObject data = response.optJSONObject("data");
                                        if (data != null) {
                                            if (data.has("numberType")) {
                                                int numberType = data.optInt("numberType");
                                                // numberType is copied onto orderInfo before
                                                // setData, so the dialog is built with it.
                                                orderInfo.setNumberType(numberType);
                                            }

                                            // The dialog appears only after a successful response
                                            // that has a data object; a failed request only
                                            // produces tracking.
                                            final OrderDetailPhoneDialog dialog = new OrderDetailPhoneDialog(context);
                                            dialog.setData(orderInfo);
                                            dialog.show();
                                            dialog.setListener(new OrderDetailPhoneDialog.PhoneDialogListener() {
                                                @Override
                                                public void onCallClick() {
                                                    dialog.hide();
                                                    // The data from the first response is reused on
                                                    // call, so no second request is made; the branches
                                                    // follow the same rules as requestCallback.
                                                    if (data.has("shortNumberList")) {
                                                        JSONArray numbers = data.optJSONArray("shortNumberList");
                                                        if (numbers != null && numbers.length() > 0) {
                                                            if (numbers.length() > 1) {
                                                                showNumberChooser(numbers);
                                                            } else {
                                                                String number = numbers.optString(0);
                                                                dialNumber(number);
                                                            }
                                                        }

                                                    } else {
                                                        String shortNumber = data.optString("shortNumber");
                                                        if (orderInfo != null && orderInfo.getBtnAction() != null
                                                                && StringUtils2.isNotEmpty(orderInfo.getBtnAction().getAction())) {

                                                            StringBuilder builder = new StringBuilder(orderInfo.getBtnAction().getAction())
                                                                    .append(shortNumber);

                                                            SchemeDispatcher.dispatchUrl(context, builder.toString());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onInputCall(String phoneNumber) {
                                                    // Entering a phone number sends a new request that
                                                    // carries it; that response is handled by
                                                    // requestCallback.
                                                    requestShortNumber(orderInfo.getOrderid(), orderInfo.getTargetType(), phoneNumber, requestCallback);
                                                    dialog.hide();
                                                }

                                                @Override
                                                public void onModifyClick() {
                                                    // Sets the INPUT type and passes the data to the
                                                    // open dialog again; the dialog is not hidden here.
                                                    orderInfo.type = PhoneProtectInfo.ProtectType.INPUT;
                                                    dialog.setData(orderInfo);

                                                }
                                            });

                                            // Success is tracked once the dialog is shown, before
                                            // any call is placed.
                                            Tracking.newTimingEvent("nr_get_short_number", 1L).track();
                                        }
                                    }


                                } else {
                                    Tracking.newTimingEvent("nr_get_short_number", 0L).putStringParam("err_code", "empty_data").commit();
                                }
                            } catch (Exception e) {
                                NrLog.error(actionName, "invoke data error：" + e);
                                Tracking.newTimingEvent("nr_get_short_number", 0L).putStringParam("err_code", "exception").commit();
                            }
                        }

                        @Override
                        public void onFailed(int i, MtopResponse mtopResponse) {
                            super.onFailed(i, mtopResponse);
                            try {
                                String errCode = mtopResponse.getRetCode();
                                if (TextUtils.isEmpty(errCode)) {
                                    errCode = "default";
                                }
                                Tracking.newTimingEvent("nr_get_short_number", 0L).putStringParam("err_code", errCode).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                // Show the dialog first; the short number is requested when the user calls.
                if (orderInfo != null) {
                    // In this branch no request is sent until a dialog button is pressed.
                    final OrderDetailPhoneDialog dialog = new OrderDetailPhoneDialog(context);
                    dialog.setData(orderInfo);

                    dialog.setListener(new OrderDetailPhoneDialog.PhoneDialogListener() {
                        @Override
                        public void onCallClick() {
                            // The dialog is hidden right after the asynchronous request starts, so
                            // the result arrives after the dialog has gone.
                            requestShortNumber(orderInfo.getOrderid(), orderInfo.getTargetType(), "", requestCallback);
                            dialog.hide();
                        }

                        @Override
                        public void onInputCall(String phoneNumber) {
                            requestShortNumber(orderInfo.getOrderid(), orderInfo.getTargetType(), phoneNumber, requestCallback);
                            dialog.hide();
                        }

                        @Override
                        public void onModifyClick() {
                            orderInfo.type = PhoneProtectInfo.ProtectType.INPUT;
                            dialog.setData(orderInfo);

                        }
                    });
                    dialog.show();
                }
            }

        } catch (Exception e) {
            // Errors from conversion or dialog setup are only logged.
            NrLog.error(actionName, "invoke data error：" + e);
        }

    }

    /**
     * Empty numbers are ignored. Otherwise the number is appended to the button action string, so
     * action "X" and number "95" dispatch "X95". Nothing happens when there is no usable action.
     */
    private void dialNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }

        if (orderInfo != null && orderInfo.getBtnAction() != null
                && StringUtils2.isNotEmpty(orderInfo.getBtnAction().getAction())) {

            StringBuilder builder = new StringBuilder(orderInfo.getBtnAction().getAction())
                    .append(number);
            SchemeDispatcher.dispatchUrl(context, builder.toString());
        }
    }

    /**
     * Every array entry becomes a list item in order. Any exception while building or showing the
     * chooser is caught and printed.
     */
    private void showNumberChooser(JSONArray numbers) {
        try {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < numbers.length(); i++) {
                list.add(numbers.getString(i));
            }
            final DetailCallDialog chooser = new DetailCallDialog(context, list);
            chooser.setListener(new DetailCallDialog.ItemSelectListener() {
                @Override
                public void onItemClick(String number, int index) {

                    // With no usable button action, choosing an item does nothing: the chooser
                    // stays open and no click is tracked.
                    if (orderInfo != null && orderInfo.getBtnAction() != null
                            && StringUtils2.isNotEmpty(orderInfo.getBtnAction().getAction())) {
                        StringBuilder builder = new StringBuilder(orderInfo.getBtnAction().getAction())
                                .append(number);
                        SchemeDispatcher.dispatchUrl(context, builder.toString());
                        chooser.hide();
                        // spmd is the chosen index as text, so the second item gives "1";
                        // cancelling uses "99".
                        trackContactClick(index + "");
                    }
                }

                @Override
                public void onCancel() {
                    trackContactClick("99");
                }
            });
            chooser.show();
            // Exposure is tracked right after the chooser is shown, with a fixed spmd of "1".
            trackContactExpose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a click in the contact-merchant window with params built from the order id; spmd
     * identifies the chosen item or a cancel.
     */
    private void trackContactClick(final String spmd) {
        UTTrackerUtil.trackClick("/eleme-nr-tb-trade.order-detail.contact-merchant-window--click",
                OrderTrackUtil.buildTrackParams(orderInfo.getOrderid(), ""),
                new UTTrackerUtil.ClickTrackParams() {
                    @Override
                    public String getSpmc() {
                        return "contact-merchant-window";
                    }

                    @Override
                    public String getSpmd() {
                        return spmd;
                    }
                });
    }

    private void trackContactExpose() {
        try {
            UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.order-detail.contact-merchant-window--expose",
                    OrderTrackUtil.buildTrackParams(orderInfo.getOrderid(), ""),
                    new UTTrackerUtil.ClickTrackParams() {
                        @Override
                        public String getSpmc() {
                            return "contact-merchant-window";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an asynchronous POST to version 1.0 of the getShortNumber API, and the given listener
     * receives the result. The body is a fastjson object with orderId and targetType, plus
     * buyerPhone only when it is non-empty. For example, orderId 12, targetType 1 and buyerPhone
     * "" give a body with just orderId 12 and targetType 1.
     */
    private void requestShortNumber(final long orderId, final int targetType, final String buyerPhone, MtopManager.MtopListener2 listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.order.getShortNumber");
        request.setVersion("1.0");
        request.setData(new com.alibaba.fastjson.JSONObject() {

            {
                put("orderId", orderId);
                put("targetType", targetType);

                if (StringUtils2.isNotEmpty(buyerPhone)) {
                    put("buyerPhone", buyerPhone);
                }
            }
        }.toJSONString());

        MtopBusiness business = MtopManager.alscBuyBusiness(request);
        // The response is requested as original JSON, and each listener reads it through
        // getDataJsonObject().
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, MtopPO.class, listener);
    }
}
