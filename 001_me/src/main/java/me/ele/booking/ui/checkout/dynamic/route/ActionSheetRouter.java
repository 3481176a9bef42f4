/*
 * Opens one of three checkout pickers, chosen by the action name passed to execute: diner count,
 * delivery time or payment method. execute reads the shared checkout model from the
 * CheckoutContext singleton and then branches on the name; any other name does nothing. The
 * payment branch turns the "items" array of the event arguments into PayMethod objects and shows a
 * selection dialog. The delivery-time branch turns all the event arguments into
 * DeliveryTimeParams, records a click and shows a dialog whose listener posts a
 * WritebackActionCodeEvent on EventBus2. Each method first checks $ipChange, and if support is
 * reported it hands its arguments to ipc$dispatch and returns without running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.route;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;
import com.taobao.android.ultron.datamodel.imp.CheckoutDMContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.GsonHelper;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.ui.checkout.dynamic.CheckoutContext;
import me.ele.booking.ui.checkout.dynamic.event.helper.DinnerwareHelper;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.booking.ui.checkout.dynamic.model.DeliveryTimeParams;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.DeliveryTimeSelectionDialog2;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.PayMethodSelectionDialog2;
import me.ele.booking.ui.checkout.dynamic.util.ActionCodeUtil;
import me.ele.component.magex2.f.ComponentModel;

/**
 * 精简版option list，仅支持配送时间、用餐人数、支付方式
 */
public class ActionSheetRouter {

    /**
     * Shared by every method of the class; each method's guard compares it against that method's
     * own id string.
     */
    private static transient IpChange $ipChange;
    /**
     * Action names that execute compares with equals, so the match is exact and case-sensitive.
     */
    public static final String CHECKOUT_SELECT_DELIVERY_TIME = "checkout_select_delivery_time";
    public static final String CHECKOUT_SELECT_DINERNUMBER = "checkout_select_dinerNumber";
    public static final String CHECKOUT_SELECT_PAYMENT = "checkout_select_payment";

    static {
        ReportUtil.addClassCallTime(-970550672);
    }

    public ActionSheetRouter() {
    }

    public void execute(Context context, final ComponentModel componentModel, String actionName,
                        JSONObject eventArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2138160785")) {
            ipChange.ipc$dispatch("2138160785", new Object[]{this, context, componentModel, actionName, eventArgs});
            return;
        }
        // Only the delivery-time branch uses this reference; the payment branch reads the model
        // from CheckoutContext again.
        CheckoutCommentModel checkoutModel = CheckoutContext.getInstance().getCheckoutModel();
        if (CHECKOUT_SELECT_DINERNUMBER.equals(actionName)) {
            DinnerwareHelper.showDinnerware(context, componentModel.component);
        } else if (CHECKOUT_SELECT_DELIVERY_TIME.equals(actionName)) {
            selectTime(context, componentModel, checkoutModel, eventArgs);
        } else if (CHECKOUT_SELECT_PAYMENT.equals(actionName)) {
            // Every gap on the way (a missing key, a null or empty array, an empty string, or a
            // null or empty parsed list) ends the call quietly with no dialog.
            if (eventArgs != null && eventArgs.containsKey("items")) {
                JSONArray items = eventArgs.getJSONArray("items");
                if (items != null && !items.isEmpty()) {
                    String listParams = items.toJSONString();
                    if (StringUtils.isNotEmpty(listParams)) {
                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // PayMethod objects rather than maps; an array of two objects gives a list
                        // of two PayMethod entries.
                        List<PayMethod> payMethodList = (List<PayMethod>) GsonHelper.getGson().fromJson(listParams, new TypeToken<List<PayMethod>>() {
                        }.getType());
                        if (payMethodList != null && !payMethodList.isEmpty()) {
                            final PayMethodSelectionDialog2 dialog = new PayMethodSelectionDialog2(context);
                            // The component key is handed to the dialog together with the parsed
                            // list and the current checkout model.
                            dialog.update(componentModel.component.getKey(), payMethodList, CheckoutContext.getInstance().getCheckoutModel());
                            dialog.show();
                        }
                    }
                }
            }
        }

    }

    private void selectTime(final Context context, final ComponentModel componentModel,
                            CheckoutCommentModel checkoutModel, JSONObject eventArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1253039338")) {
            ipChange.ipc$dispatch("1253039338", new Object[]{this, context, componentModel, checkoutModel, eventArgs});
            return;
        }
        // eventArgs is not null past this point, so it serializes to a JSON object and fromJson
        // gives a non-null DeliveryTimeParams.
        if (eventArgs == null) {
            return;
        }

        DeliveryTimeParams deliveryTimeParams = GsonHelper.getGson().fromJson(eventArgs.toJSONString(), DeliveryTimeParams.class);
        // With no delivery times nothing is tracked and no dialog opens.
        if (deliveryTimeParams.getDeliverTimes() == null || deliveryTimeParams.getDeliverTimes().isEmpty()) {
            return;
        }

        Map<String, String> params = new HashMap<>(3);
        params.put("restaurant_id", checkoutModel.getRestaurantId());
        // The whole list of times is logged as one JSON string value, beside the restaurant id.
        params.put("choose_time", JSON.toJSONString(deliveryTimeParams.getDeliverTimes()));
        // Tracked before the dialog is built, with spm c "time" and spm d "1".
        UTTrackerUtil.trackClick("Button-time", params, new UTTrackerUtil.SpmProvider2() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "141642130")) {
                    return (String) ipChange.ipc$dispatch("141642130", new Object[]{this});
                }
                return "time";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "352993043")) {
                    return (String) ipChange.ipc$dispatch("352993043", new Object[]{this});
                }
                return "1";
            }
        });

        final DeliveryTimeSelectionDialog2 dialog = new DeliveryTimeSelectionDialog2(context, checkoutModel, deliveryTimeParams);
        dialog.setOnSelectDeliverTimeListener(new DeliveryTimeSelectionDialog2.OnSelectDeliverTimeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDeliverTimeSelect(String deliverTime) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1651456337")) {
                    ipChange.ipc$dispatch("1651456337", new Object[]{this, deliverTime});
                } else {
                    // Steps in order: selectedTime is written back, the action code on the
                    // component's data context becomes "changeDeliveryTime", isFengniao is read
                    // fresh from the checkout model, the component key is set, then the event is
                    // posted.
                    WritebackActionCodeEvent event = new WritebackActionCodeEvent();
                    event.writeback("selectedTime", deliverTime);
                    // The cast needs dmContext to be a CheckoutDMContext; any other type throws
                    // ClassCastException before the event is posted.
                    ActionCodeUtil.updateActionCode((CheckoutDMContext) componentModel.dmContext, "changeDeliveryTime");
                    event.writeback("isFengniao", CheckoutContext.getInstance().getCheckoutModel().getIsFengniao());
                    event.setComponentKey(componentModel.component.getKey());
                    EventBus2.getDefault().post(event);
                }
            }
        });
        // The dialog is shown through DialogUtils rather than by calling its own show method.
        DialogUtils.show(dialog);
    }

}
