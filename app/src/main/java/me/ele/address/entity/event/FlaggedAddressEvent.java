/*
 * Exposes the full AddressEvent constructor, so the caller chooses persistence and extra directly;
 * it adds nothing else.
 */
package me.ele.address.entity.event;

import com.alibaba.fastjson.JSONObject;

public class FlaggedAddressEvent extends AddressEvent {

    public FlaggedAddressEvent(String eventName, boolean persistent, JSONObject data, JSONObject extra) {
        super(eventName, persistent, data, extra);
    }
}
