/*
 * Handles the "selectAddress" event raised when a user picks a delivery address, and decides
 * whether the switch happens at once or needs a confirmation dialog first. The constructor stores
 * figures from the address in use: order price, delivery fee and the selected ids. invoke parses
 * the chosen address, its minimum price and its agent fee from the event params, then hands them
 * to changeAddress for routing. An undeliverable address leads to a dialog that returns home, and
 * a higher minimum price or a higher agent fee each lead to their own dialog. Otherwise the
 * address is written to OrderCache, an event carrying the adjust params is posted on EventBus2,
 * and the activity is finished.
 */
package me.ele.booking.ui.wmaddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.Logger2;
import me.ele.base.utils.FloatUtil;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.CheckoutManager;
import me.ele.booking.ui.redpackage.model.GeneralPostCallbackEvent;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.event.EventHandlerRegistry;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.design.dialog.DialogBuilder;
import me.ele.navigator.UrlRouter;
import me.ele.navigator.builder.NavigationBuilder;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressSource;
import me.ele.service.booking.model.DeliverAddress;

public class WMSelectAddressEventHandler extends EventHandler {

    public static final String EVENT_NAME = "selectAddress";
    private static final String TAG = WMSelectAddressEventHandler.class.getSimpleName();
    protected AddressService addressService = BaseApplication.getInstance(AddressService.class);
    /**
     * Read from the current address's "orderPrice" key and compared against the selected address's
     * minimum price.
     */
    private float currentMinDeliveryAmount;
    /**
     * Current delivery fee, compared with mSelectAgentFee and shown as the old price in the fee
     * dialog.
     */
    private float currentDeliveryFee;
    /**
     * This field and mSelectAgentFee are set by invoke from the chosen address's "minPrice" and
     * "agentFee"; until then they hold 0.
     */
    private float mSelectMinDeliveryAmount;
    private float mSelectAgentFee;
    private String mCurrentSelectedAddressId;
    private String mCurrentSelectedUicAddressId;
    /**
     * Used only as a presence check: the fee dialog is skipped when no current address was passed
     * in.
     */
    private JSONObject mCurrentAddress;
    protected OrderCache orderCache = OrderCache.getInstance();

    /**
     * fastjson's getFloatValue yields 0 for a missing key, so an absent "orderPrice" or
     * "deliveryFee" reads as 0. A null argument leaves every field at its default. An exception is
     * logged and swallowed, and fields assigned before the failure keep their values.
     */
    public WMSelectAddressEventHandler(JSONObject currentAddress) {
        if (currentAddress != null) {
            try {
                mCurrentAddress = currentAddress;
                currentMinDeliveryAmount = currentAddress.getFloatValue("orderPrice");
                currentDeliveryFee = currentAddress.getFloatValue("deliveryFee");
                mCurrentSelectedAddressId = currentAddress.getString("selectedElemeAddressId");
                mCurrentSelectedUicAddressId = currentAddress.getString("selectedUicAddressId");

            } catch (Exception e) {
                Logger2.log(TAG, "request params is illegal");
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventHandlerRegistry.ComponentHolder holder, View sender, String eventName, ComponentModel data,
                       JSONObject params) {

        DeliverAddress address = null;
        JSONObject object = null;
        try {
            // Parsing failures are only printed, so a partly filled address or null adjust params
            // still reach changeAddress.
            JSONObject json = params.getJSONObject("address");
            if (json != null) {
                // The JSON is mapped onto DeliverAddress first. The id, geohash and district are
                // then set from keys whose names differ from the model's fields: "addressId"
                // becomes the id and "uicAddressId" becomes the address id.
                address = JSONObject.parseObject(json.toJSONString(), DeliverAddress.class);
                address.setId(json.getLongValue("addressId"));
                address.setAddressId(json.getLongValue("uicAddressId"));
                address.setGeoHash(json.getString("geoHashStr"));
                address.setDistrictId(json.getString("districtId"));
                mSelectMinDeliveryAmount = json.getFloatValue("minPrice");
                mSelectAgentFee = json.getFloatValue("agentFee");
            }
            // The "adjustParams" object is passed through unchanged and ends up in the posted
            // GeneralPostCallbackEvent.
            object = params.getJSONObject("adjustParams");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The context is cast to Activity on the deliverable paths, so it must be an Activity
        // there.
        changeAddress(holder.getContext(), address, object);
    }

    // 切换地址：可配送时校验后切换，否则提示超出配送范围
    protected void changeAddress(Context context, DeliverAddress address, JSONObject object) {
        boolean canDeliver = address.isDeliverable();
        if (canDeliver) {
            checkAndChangeAddress(context, address, object);
        } else {
            alertChangeAddress(context, address);
        }
    }

    /**
     * The checks run in a fixed order, so a selection that fails both only shows the minimum price
     * dialog. Cancelling either dialog leaves the address unchanged.
     */
    private void checkAndChangeAddress(Context context, DeliverAddress address, JSONObject object) {
        if (failSatisfyMinimumDeliverAmount() && address != null) {
            alertFailSatisfyMinimumDeliverAmount((Activity) context, address);
        } else if (isAgentFeeChanged() && mCurrentAddress != null && address != null) {
            alertAgentFeeChanged((Activity) context, address, object);
        } else {
            doChangeAddress((Activity) context, address, object);
        }
    }

    /**
     * The positive button sets the deliver address through AddressService and leaves for the
     * restaurant page instead of updating OrderCache.
     */
    private void alertFailSatisfyMinimumDeliverAmount(Activity context, DeliverAddress address) {
        final String minAmountText = StringUtils2.formatPrice(mSelectMinDeliveryAmount);
        final SpannableStringBuilder builder = new SpannableStringBuilder(String.format("切换地址后，起送价将变为%s，需进店继续选购商品", minAmountText));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The prefix "切换地址后，起送价将变为" is 12 characters and the suffix "，需进店继续选购商品" is 10, so the red
        // span covers exactly the price inserted by %s. Changing either text means updating these
        // offsets.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B33")), 12, builder.length() - 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        final Map<String, String> trackParams = WMAddressListActivity.getTrackParams();
        DialogBuilder.from(context)
                .title((CharSequence) "起送价变化")
                .message(builder)
                .autoDismiss(true)
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .negativeText("取消")
                .positiveText("进店选购")
                .dialogStyle(0)
                .onPositive(dialog -> {
                    trackClick("Page_Check_startingprice-popup-buy", trackParams, "startingprice-popup-buy");
                    addressService.setDeliverAddress(address, true);
                    // A non-blank restaurant scheme from the checkout info is opened directly.
                    // Otherwise the catering page is opened by restaurant id, with CLEAR_TOP and
                    // SINGLE_TOP so an existing instance is brought forward instead of a new one
                    // being stacked.
                    String restaurantDeepLink = CheckoutManager.getInstance().getCheckoutInfo().getRestraurantScheme();
                    if (StringUtils2.isNotBlank(restaurantDeepLink)) {
                        SchemeRouter.open(context, restaurantDeepLink);
                    } else {
                        NavigationBuilder.from(context, "eleme://catering")
                                .putExtra("restaurant_id", CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId())
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .start();
                    }

                    dialog.dismiss();
                }).show();
        // The exposure is tracked when the dialog is shown, while the click is tracked only from
        // the positive button.
        trackExpo("Exposure_startingprice-popup", trackParams, "startingprice-popup");
    }

    private void alertAgentFeeChanged(Activity context, DeliverAddress address, JSONObject object) {

        final Map<String, String> trackParams = WMAddressListActivity.getTrackParams();

        // Both fees go through the same price formatter; for example, a current fee of 3 and an
        // agent fee of 5 fill the two placeholders in that order.
        String builderStr = String.format("切换地址后，配送费原价将由%1$s变为%2$s",
                StringUtils2.formatPrice(currentDeliveryFee), StringUtils2.formatPrice(mSelectAgentFee));
        final SpannableStringBuilder builder = new SpannableStringBuilder(builderStr);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int i = builderStr.indexOf("变为");
        // The first 13 characters, "切换地址后，配送费原价将由", stay grey. Red runs from index 13 up to "变为"
        // for the old fee, and from two characters after it to the end for the new fee.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B33")), 13, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B33")), i + 2, builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        DialogBuilder.from(context)
                .title((CharSequence) "配送费变化")
                .message(builder)
                .autoDismiss(true)
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .negativeText("取消")
                .positiveText("使用该地址")
                .dialogStyle(0)
                .onPositive(dialog -> {
                    // Confirming here performs the normal switch through doChangeAddress, so the
                    // checkout receives the new address and the adjust params.
                    doChangeAddress(context, address, object);
                    trackClick("Page_Check_distributionfee-popup-use", trackParams, "distributionfee-popup-use");
                    dialog.dismiss();
                }).show();

        trackExpo("Exposure_distributionfee-popup", trackParams, "distributionfee-popup");
    }

    /**
     * Shown for undeliverable addresses. Confirming stores the address through AddressService and
     * opens the home page, where another shop can be chosen.
     */
    private void alertChangeAddress(Context context, DeliverAddress address) {

        final Map<String, String> trackParams = WMAddressListActivity.getTrackParams();

        DialogBuilder.from(context)
                .title((CharSequence) "超出配送范围")
                .message("需返回首页重新选择商家")
                .autoDismiss(true)
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .negativeText("取消")
                .positiveText("返回首页")
                .dialogStyle(0)
                .onPositive(dialog -> {
                    addressService.setDeliverAddress(address, true);
                    UrlRouter.from(context, "eleme://home")
                            .start();

                    trackClick("Page_Check_overmatch-popup-return", trackParams, "overmatch-popup-return");
                    dialog.dismiss();
                }).show();

        trackExpo("Exposure_overmatch-popup", trackParams, "overmatch-popup");
    }

    private boolean failSatisfyMinimumDeliverAmount() {
        // For example, an order price of 15 against a selected minimum of 20 returns true; equal
        // values pass.
        return currentMinDeliveryAmount < mSelectMinDeliveryAmount;
    }

    private boolean isAgentFeeChanged() {
        // Only an increase above a tolerance of 0.00001 counts. A current fee of 3 with an agent
        // fee of 5 gives 2 and shows the dialog, while an agent fee of 2 gives -1 and switches
        // without asking.
        return (FloatUtil.toDouble(mSelectAgentFee) - currentDeliveryFee) > 0.00001;
    }

    /**
     * The cache is filled before the event is posted, so it already holds the new address, its id
     * and the user address source when the event goes out.
     */
    private void doChangeAddress(Activity context, DeliverAddress address, JSONObject object) {
        orderCache.setAddressSource(AddressSource.USER_ADDRESS.value);
        orderCache.setAddressId(address.getId());
        orderCache.setDeliverAddress(address);

        GeneralPostCallbackEvent event = new GeneralPostCallbackEvent();
        event.setAdjustParamsJSONObject(object);
        EventBus2.getDefault().post(event);
        context.finish();
    }

    /**
     * Wraps UTTrackerUtil with a provider whose spmc is the given value and whose spmd is fixed at
     * "1"; trackClick does the same for clicks.
     */
    private void trackExpo(String eventId, Map<String, String> pageTrackParams, String spmc) {

        UTTrackerUtil.trackExpo(eventId, pageTrackParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private void trackClick(String eventId, Map<String, String> pageTrackParams, String spmc) {

        UTTrackerUtil.trackClick(eventId, pageTrackParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }
}
