/*
 * Handles the closeRecommondAddress event by writing back an address id of 0 for the component
 * that raised it. That is the same value the click handler writes when eleAddressId is absent. The
 * event data is only logged and is not read.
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

public class CloseRecommendAddressEventHandler extends PlaceOrderEventHandler {

    public static final String EVENT_NAME = "closeRecommondAddress";

    private static final String TAG = "BOCloseRecommondAddressEventHandler";

    public CloseRecommendAddressEventHandler(@NonNull AlscPlaceOrderPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void onEvent(MagexEvent.Type eventType, View view, String eventDescription, ComponentModel component, JSONObject data) {
        CheckoutLog.debug(TAG, "onEvent data=" + JsonUtils.toJsonString(data, ""));
        // Yields null when either the component or its node is missing, and the check below treats
        // that as having no target.
        String componentKey = component != null ? (component.node != null ? component.node.getKey() : null) : null;
        CheckoutLog.info(TAG, "onEvent componentKey=" + componentKey);

        // A null or empty key skips the writeback, so closing on a keyless component changes
        // nothing.
        if (StringUtils.isNotEmpty(componentKey)) {
            // 0L is written whatever the event payload holds.
            BatchOrderUtil.writebackAddress(getAlscPlaceOrderPresenter().getWritebacker(), componentKey, 0L);
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
