/*
 * Handles a time-slot pick from a checkout time component. It reads the chosen slot from the event
 * data and writes it into that component's fields through the presenter's writebacker. It then
 * asks the writebacker to adjust, and when the callback reports true it records the choice in the
 * shared CheckoutCache singleton. Self-pick and delivery choices use separate parameter keys and
 * cache keys, chosen by the data's isSelfPick flag.
 */
package me.ele.newretail.submit.biz.delivery;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.action.CheckoutCache;

public class ClickFlatInfoTimeHandler extends BasePlaceOrderPresenter {

    public ClickFlatInfoTimeHandler(@NonNull PlaceOrderApi api) {
        super(api);
    }

    @Override
    protected void onEvent(EventCenter.EventHost host, View view, String eventName, BaseModel2 model, JSONObject data) {
        if (host == null || host.getHostContext() == null) {
            return;
        }

        // An empty key is used when the model or its component is missing, so both writebacker
        // calls below still run with that key.
        String componentKey = model != null && model.idmComponent != null ? model.idmComponent.getKey() : "";

        try {
            if (data != null) {
                final JSONObject selectedTime = JsonUtils2.getJsonObject(data, "selectItem");
                if (selectedTime != null) {
                    final String timeInMills = JsonUtils2.getString(selectedTime, "timeInMills");
                    final int deliverNow = JsonUtils2.getInteger(selectedTime, "deliverNow");
                    final int bookOrder = JsonUtils2.getInteger(selectedTime, "bookOrder");
                    final int productId = JsonUtils2.getInteger(selectedTime, "productId");
                    // When data has no isSelfPick key the choice counts as delivery; only the
                    // exact string "1" selects self-pick.
                    final String isSelfPick = data.containsKey("isSelfPick") ? JsonUtils2.getString(data, "isSelfPick") : "0";

                    Map<String, Object> params = new HashMap<>();
                    JSONObject extract = null;
                    // With an empty timeInMills no keys are added, yet the empty map is still
                    // written back and adjust still runs.
                    if (StringUtils2.isNotEmpty(timeInMills)) {
                        if (isSelfPick(isSelfPick)) {
                            params.put("selfPickTime", timeInMills);
                            params.put("isSelfPickNow", deliverNow);
                            // 回写数据中可能带有预留手机号
                            extract = JsonUtils2.getJsonObject(data, "writeback");
                            if (null != extract) {
                                // The writeback entries are merged last, so any key they share
                                // with selfPickTime or isSelfPickNow replaces that value.
                                params.putAll(extract);
                            }
                        } else {
                            params.put("selectedDaytime", timeInMills);
                            params.put("isDeliverNow", deliverNow);
                            params.put("isBookOrder", bookOrder);
                            params.put("productId", productId);
                        }
                    }
                    this.getPresenter().getWritebacker().writebackComponent(componentKey, params);

                    // 回写验证是否成功
                    final JSONObject writebackCopy = extract;
                    this.getPresenter().getWritebacker().adjust(componentKey, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            // The value is cast to Boolean, and only true updates the cache below.
                            applyResult((Boolean) value);
                        }

                        public void applyResult(Boolean isAutoUpdate) {
                            if (isAutoUpdate) {
                                if (!isSelfPick(isSelfPick)) {
                                    // For delivery, the time is stored as promiseBeginTime and
                                    // productId is boxed to Integer, then the cached booking times
                                    // are cleared.
                                    CheckoutCache.getInstance().putParam("promiseBeginTime", timeInMills);
                                    CheckoutCache.getInstance().putParam("productId", Integer.valueOf(productId));
                                    CheckoutCache.getInstance().clearBookingTimes();
                                } else {
                                    CheckoutCache.getInstance().putParam("selfPickTime", timeInMills);
                                    CheckoutCache.getInstance().clearBookingTimes();
                                    // The reserve phone is copied only when the merged writeback
                                    // object carried it.
                                    if (null != writebackCopy && writebackCopy.containsKey("reservePhone")) {
                                        CheckoutCache.getInstance().putParam("reservePhone", writebackCopy.get("reservePhone"));
                                    }
                                }
                                // isBookOrder is stored in all steps for both kinds, using the
                                // value read from the slot even for self-pick.
                                CheckoutCache.getInstance().putParamInAllSteps("isBookOrder", Integer.valueOf(bookOrder));
                            }
                        }
                    });
                }
            }
        } catch (final Exception e) {
            // Any exception thrown while reading the data or issuing the writebacker calls is
            // printed and not rethrown.
            e.printStackTrace();
        }
    }

    private boolean isSelfPick(String isSelfPick) {
        // Null, empty or any value other than "1", such as "0", gives false.
        return StringUtils2.isNotEmpty(isSelfPick) && "1".equals(isSelfPick);
    }

    @Override
    protected String getEventName() {
        // Fixed event name this handler reports to the base presenter.
        return "clickFlatInfoTime";
    }
}
