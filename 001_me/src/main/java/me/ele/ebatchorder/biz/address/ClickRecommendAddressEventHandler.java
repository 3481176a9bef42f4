/*
 * Handles the clickRecommondAddress event. It takes the key of the component that raised the event
 * and the eleAddressId from the event data. It then writes that address id back for the component,
 * through BatchOrderUtil and the place-order presenter's writebacker.
 */
package me.ele.ebatchorder.biz.address;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.event.MagexEvent;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.ebatchorder.common.BatchOrderUtil;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.api.presenter.AlscPlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.event.PlaceOrderEventHandler;
import me.ele.echeckout.util.JsonUtils;

public class ClickRecommendAddressEventHandler extends PlaceOrderEventHandler {

    public static final String EVENT_NAME = "clickRecommondAddress";

    private static final String TAG = "BOClickRecommondAddressEventHandler";

    public ClickRecommendAddressEventHandler(@NonNull AlscPlaceOrderPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void onEvent(MagexEvent.Type eventType, View view, String eventDescription, ComponentModel component, JSONObject data) {
        CheckoutLog.debug(TAG, "invoke data=" + JsonUtils.toJsonString(data, ""));
        // A missing component or a missing node gives a null key instead of throwing.
        String componentKey = component != null ? (component.node != null ? component.node.getKey() : null) : null;
        CheckoutLog.info(TAG, "invoke componentKey=" + componentKey);

        // A null or empty key leaves nothing to attach the address to, so the writeback is
        // skipped.
        if (StringUtils.isNotEmpty(componentKey)) {
            // An absent eleAddressId falls back to 0. For example, data {"eleAddressId": 42} on
            // key "addr" writes back 42 for "addr".
            long addressId = JsonUtils.getLong(data, "eleAddressId", 0L);
            BatchOrderUtil.writebackAddress(getAlscPlaceOrderPresenter().getWritebacker(), componentKey, addressId);
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
