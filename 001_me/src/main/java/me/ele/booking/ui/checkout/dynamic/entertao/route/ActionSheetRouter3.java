package me.ele.booking.ui.checkout.dynamic.entertao.route;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.GsonHelper;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.CheckoutContext;
import me.ele.booking.ui.checkout.dynamic.entertao.interfaces.ICheckOut;
import me.ele.booking.ui.checkout.dynamic.event.helper.DinnerwareHelper;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.booking.ui.checkout.dynamic.model.DeliveryTimeParams;
import me.ele.booking.ui.checkout.dynamic.model.Dinnerware;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.DeliveryTimeSelectionDialog2;
import me.ele.booking.ui.checkout.dynamic.util.ActionCodeUtil;
import me.ele.router.RouteAlias;
import me.ele.router.RouteHandler;
import me.ele.router.RouteMapping;
import me.ele.router.RouteRequest;

@RouteAlias(
        value = ":S{bizCode}"
)
@RouteMapping(
        value = "eleme://actionSheet"
)
public class ActionSheetRouter3 implements RouteHandler {

    /**
     * Query parameter holding the business code; execute compares its value against the two
     * constants below.
     */
    public static final String KEY_BIZ_CODE = "bizCode";

    public static final String CHECKOUT_SELECT_DINERNUMBER = "checkout_select_dinerNumber";
    public static final String CHECKOUT_SELECT_DELIVERY_TIME = "checkout_select_delivery_time";

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        // componentKey and params are read under the names OpenUrlEventHandler puts on the
        // RouteRequest builder, so both are set when the route is opened from a dynamic component
        // event.
        String bizCode = routeRequest.getStringParam(KEY_BIZ_CODE);
        String componentKey = routeRequest.getStringParam("dynamicComponentKey");
        JSONObject params = routeRequest.getParam("dynamicOpenUrlParams", JSONObject.class);

        final Context context = routeRequest.getContext();
        if (CHECKOUT_SELECT_DINERNUMBER.equals(bizCode)) {
            // Only a context implementing ICheckOut exposes the data-model context needed to find
            // the component; any other context leaves the request unhandled.
            if (context instanceof ICheckOut) {
                ICheckOut checkout = (ICheckOut) context;
                Dinnerware dinnerware = DinnerwareHelper.getDinnerware(
                        checkout.getDMContext().getComponentByName(componentKey));
                // set selectedNumberOfMeal
                if (routeRequest.hasParam("selectedNumberOfMeal")
                        && StringUtils.isNotEmpty(routeRequest.getStringParam("selectedNumberOfMeal"))) {
                    // The preset applies only when the parameter is present and non-empty, so an
                    // empty value keeps the count already held in the component data.
                    dinnerware.setSelectedNumberOfMeal(routeRequest.getStringParam("selectedNumberOfMeal"));
                }
                // Passes componentKey on so the picker's result can be tied back to the same
                // component.
                DinnerwareHelper.showDinnerware(routeRequest.getContext(), dinnerware, componentKey);
            }
        } else if (CHECKOUT_SELECT_DELIVERY_TIME.equals(bizCode)) {
            selectTime(routeRequest, bizCode, componentKey, params);
        }
    }

    /**
     * Builds the delivery time dialog from the event params; the dialog's selection is reported
     * back asynchronously through the listener set below.
     */
    private void selectTime(RouteRequest routeRequest, String bizCode, final String componentKey, JSONObject params) {
        DeliveryTimeParams deliveryTimeParams = GsonHelper.getGson().fromJson(params.toJSONString(), DeliveryTimeParams.class);
        // With no delivery times to offer, it returns before tracking or showing anything.
        if (deliveryTimeParams.getDeliverTimes() == null || deliveryTimeParams.getDeliverTimes().isEmpty()) {
            return;
        }
        String titleKey = "title";
        String title = routeRequest.getStringParam(titleKey);
        // A non-empty title in the request overrides the title parsed from params.
        if (StringUtils.isNotEmpty(title)) {
            deliveryTimeParams.setTitle(title);
        }

        // Defaults to false when the request does not carry the flag.
        deliveryTimeParams.setShouldRequestTimes(routeRequest.getBooleanParam("shouldRequestTimes", false));

        CheckoutCommentModel checkoutCommentModel = CheckoutContext.getInstance().getCheckoutCommentModel();

        // Tracking payload: the restaurant id and the offered times serialized as a JSON string.
        Map<String, String> utParas = new HashMap<>(3);
        utParas.put("restaurant_id", checkoutCommentModel.getRestaurantId());
        utParas.put("choose_time", JSON.toJSONString(deliveryTimeParams.getDeliverTimes()));

        // The click is tracked with spm c "time" and spm d "1".
        UTTrackerUtil.trackClick("Button-time", utParas, new UTTrackerUtil.SpmProvider2() {
            @Override
            public String getSpmc() {
                return "time";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        DeliveryTimeSelectionDialog2 dialog2 = new DeliveryTimeSelectionDialog2(routeRequest.getContext(), checkoutCommentModel,
                deliveryTimeParams);
        // On selection, the listener builds a writeback carrying the chosen time, adds a hidden
        // input event named "changeDeliveryTime", and posts it for the component key captured from
        // execute.
        dialog2.setOnSelectDeliverTimeListener(new DeliveryTimeSelectionDialog2.OnSelectDeliverTimeListener() {
            @Override
            public void onDeliverTimeSelect(String selectedTime) {
                WritebackActionCodeEvent event = new WritebackActionCodeEvent();
                event.writeback("selectedTime", selectedTime);
                // isFengniao is read from the singleton when the user picks a time, not when the
                // dialog was opened.
                event.writeback("isFengniao", CheckoutContext.getInstance().getCheckoutCommentModel().getIsFengniao());
                event.setComponentKey(componentKey);
                event.setHiddenInputWritebackActionCodeEvent(ActionCodeUtil.createHiddenInputEvent("changeDeliveryTime"));
                EventBus2.getInstance().post(event);
            }
        });
        DialogUtils.show(dialog2);
    }

}
