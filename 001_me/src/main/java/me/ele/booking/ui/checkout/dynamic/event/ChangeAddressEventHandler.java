/*
 * Handles the "changeAddress" event. It takes the address id from a recommended address object in
 * the fields or, failing that, from the mappingData string. The choice is stored in OrderCache. A
 * writeback with addressId and addressSelectBy "user" is then posted on the event bus, keyed to
 * the component.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBus2;
import me.ele.base.EventRegistry;
import me.ele.base.utils.NumberUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.event.EventHandlerRegistry;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.service.address.AddressSource;
import me.ele.service.booking.model.DeliverAddress;

public class ChangeAddressEventHandler extends EventHandler {
    public static final String EVENT_NAME = "changeAddress";
    protected OrderCache orderCache;

    public ChangeAddressEventHandler() {
        orderCache = OrderCache.getInstance();
        EventRegistry.register(this);
    }

    @Override
    public boolean availableForEvent(String name) {
        return EVENT_NAME.equals(name);
    }

    @Override
    public void invoke(EventHandlerRegistry.ComponentHolder holder, View viewWrapper, String name, ComponentModel model, JSONObject fields) {
        CheckoutEventUtils.logEvent(name, fields);
        if (holder == null || holder.getContext() == null) {
            return;
        }
        if (fields != null) {
            // isMatched records whether the recommended address gave a usable id; mappingData is
            // read only when it did not.
            boolean isMatched = false;
            WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
            if (fields.containsKey("recommendAddress")) {
                // A conversion failure is caught and printed, so a malformed recommendAddress
                // falls through to the mappingData branch.
                try {
                    DeliverAddress deliverAddress = fields.getObject("recommendAddress", DeliverAddress.class);
                    // Only a positive id counts. For example, recommendAddress with id 0 leaves
                    // isMatched false and falls back to mappingData.
                    if (deliverAddress != null && deliverAddress.getId() > 0) {
                        isMatched = true;
                        orderCache.setDeliverAddress(deliverAddress);
                        // The long id is turned into a string, so 123 becomes "123".
                        writebackActionCodeEvent.writeback("addressId", "" + deliverAddress.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!isMatched && fields.containsKey("mappingData") && StringUtils2.isNotEmpty(fields.getString("mappingData"))) {
                // The raw string is written back before parsing, so it still reaches the writeback
                // even if the parse below throws and the cached id is left unchanged.
                writebackActionCodeEvent.writeback("addressId", fields.getString("mappingData"));

                try {
                    long id = NumberUtils.parseLong(fields.getString("mappingData"));
                    orderCache.setAddressId(id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Source and addressSelectBy are set on every call with non-null fields. If neither
            // key gave an id, the writeback carries only addressSelectBy.
            orderCache.setAddressSource(AddressSource.USER_ADDRESS.value);
            writebackActionCodeEvent.writeback("addressSelectBy", "user");

            writebackActionCodeEvent.setComponentKey(model.component.getKey());
            EventBus2.getDefault().post(writebackActionCodeEvent);
        }
    }
}
