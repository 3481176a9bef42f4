/*
 * Opens the delivery-time picker for one shop in a batch order and saves the chosen time back into
 * the checkout component that requested it. The scheme supplies the component key, picker title,
 * business code, time parameters and shop index. It opens the picker through the place-order
 * context's sub-page router and passes a listener. On select, the listener writes the chosen times
 * into the component, calls adjust on it, and records a click. On cancel, it only records a click.
 * Without time parameters or a place-order context, no picker opens.
 */
package me.ele.ebatchorder.biz.deliverytime;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.echeckout.common.FieldUtils;
import me.ele.echeckout.log.Logger;
import me.ele.echeckout.placeorder.api.PlaceOrderApi;
import me.ele.echeckout.placeorder.api.context.PlaceOrderContext;
import me.ele.echeckout.placeorder.biz.common.BusinessCode;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTime;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeParams;
import me.ele.echeckout.placeorder.biz.subpage.time.OnDeliveryTimeSelectListener;
import me.ele.echeckout.placeorder.biz.subpage.time.TimePickerParams;
import me.ele.router.RouteHandler;
import me.ele.router.RouteParam;
import me.ele.router.RouterAlias;
import me.ele.router.Scheme;

@RouteParam(value = ":S{businessCode}")
@RouterAlias("eleme://batch_order_deliverTime")
public final class DeliverTimeRoute implements RouteHandler {
    private static final String ROUTE_TAG = "BatchOrderAddNotesRoute";

    @Override
    public void execute(final Scheme scheme) {
        Logger.debug(ROUTE_TAG, "execute scheme=" + scheme);
        // Both the scheme and its context are required: the context is later handed to the
        // sub-page router to open the picker.
        if (scheme == null || scheme.getContext() == null) {
            Logger.fatal(ROUTE_TAG, "execute error, env null pointer scheme=" + scheme);
            return;
        }
        String dynamicComponentKey = scheme.getParam("dynamicComponentKey");
        String title = scheme.getParam("content");
        // Falls back to 0 when the scheme has no businessCode, and that value is still passed to
        // BusinessCode.fromValue.
        int businessCode = scheme.getIntParam("businessCode", 0);
        final DeliveryTimeParams deliveryTimeParams = scheme.getObjectParam("dynamicOpenUrlParams", DeliveryTimeParams.class);
        // The shop index comes from the extra JSON params and falls back to -1 when they or the
        // key are absent, so tracking then reports "-1" as its spmd.
        final int shopIndex = FieldUtils.getInt(scheme.getObjectParam("dynamicOpenUrlExtraParams", JSONObject.class), "shopIndex", -1);
        // With no time parameters the route returns silently, with no log and no picker.
        if (deliveryTimeParams != null) {
            final String storeId = deliveryTimeParams.getStoreId();
            final PlaceOrderContext placeOrderContext = PlaceOrderApi.getPlaceOrderContext(scheme);
            if (placeOrderContext != null) {
                TimePickerParams timePickerParams = new TimePickerParams();
                timePickerParams.setBusinessCode(BusinessCode.fromValue(businessCode));
                // The picker gets exactly one item, built with double-brace initialisation as an
                // anonymous ArrayList subclass, carrying the scheme's title and time parameters.
                timePickerParams.setItems(new ArrayList<TimePickerParams.Item>() {
                    {
                        TimePickerParams.Item timePickerParamsItem = new TimePickerParams.Item();
                        timePickerParamsItem.setTitle(title);
                        timePickerParamsItem.setParams(deliveryTimeParams);
                        add(timePickerParamsItem);
                    }
                });
                placeOrderContext.getSubPageRouter().openDeliveryTime(scheme.getContext(), timePickerParams, new OnDeliveryTimeSelectListener() {

                    @Override
                    public void onSelect(TimePickerParams.Item item, DeliveryTime deliveryTime) {
                        // Each field from the selected DeliveryTime is written under its own key
                        // into the component named by dynamicComponentKey, which was read from the
                        // scheme.
                        placeOrderContext.getWritebacker().writebackComponent(dynamicComponentKey, new HashMap<String, Object>() {
                            {
                                put("deliverTime", deliveryTime.getTimeInMills());
                                put("deliverStartTime", deliveryTime.getBeginTimeInMills());
                                put("deliverEndTime", deliveryTime.getEndTimeInMills());
                                put("deliveryIsTimePoint", deliveryTime.isDeliveryIsTimePoint());
                                put("book", deliveryTime.isBook());
                            }
                        });
                        // adjust runs only after the writeback, so it acts on the component with
                        // the new times already in place.
                        placeOrderContext.getWritebacker().adjust(dynamicComponentKey);
                        Map<String, String> bizParams = new HashMap<>(3);
                        bizParams.put("restaurant_id", storeId);
                        // The spmd is the shop index as text, e.g. shopIndex 2 gives "2", so
                        // clicks can be told apart per shop.
                        UTTrackerUtil.trackClick("Button-timechoose", bizParams, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmd() {
                                return Integer.toString(shopIndex);
                            }

                            @Override
                            public String getSpmc() {
                                return "timechoose";
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling leaves the component untouched and only records the cancel
                        // click, with the same restaurant id and spmd as a selection.
                        Map<String, String> bizParams = new HashMap<>(3);
                        bizParams.put("restaurant_id", storeId);
                        UTTrackerUtil.trackClick("Button-timechoose_cancel", bizParams, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmd() {
                                return Integer.toString(shopIndex);
                            }

                            @Override
                            public String getSpmc() {
                                return "timechoose_cancel";
                            }
                        });
                    }
                });
            } else {
                Logger.fatal(ROUTE_TAG, "execute error, env null pointer alscPlaceOrderPresenter");
            }
        }
    }
}
