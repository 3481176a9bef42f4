/*
 * A non-persistent event with only a name and data; its extra is always a new empty JSONObject.
 */
package me.ele.address.entity.event;

import com.alibaba.fastjson.JSONObject;

public class SimpleAddressEvent extends AddressEvent {
    public SimpleAddressEvent(String eventName, JSONObject data) {
        super(eventName, false, data, new JSONObject());
    }
}
