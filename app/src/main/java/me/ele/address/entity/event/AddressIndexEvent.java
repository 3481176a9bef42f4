/*
 * Carries a position index and, optionally, a PoiSearchResult. Both public constructors go through
 * the private one. The index-only form makes a persistent event with a null poi, and the form that
 * takes a poi makes a non-persistent one.
 */
package me.ele.address.entity.event;

import com.alibaba.fastjson.JSONObject;

import me.ele.service.address2.PoiSearchResult;

public class AddressIndexEvent extends AddressEvent {

    private final PoiSearchResult poi;
    protected final int index;


    public AddressIndexEvent(String eventName, JSONObject data, JSONObject extra, int index) {
        // Persistent, and getPoi returns null.
        this(eventName, true, data, extra, null, index);
    }

    public AddressIndexEvent(String eventName, JSONObject data, JSONObject extra, PoiSearchResult poi, int index) {
        this(eventName, false, data, extra, poi, index);
    }

    private AddressIndexEvent(String eventName, boolean persistent, JSONObject data, JSONObject extra, PoiSearchResult poi, int index) {
        super(eventName, persistent, data, extra);
        this.poi = poi;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public PoiSearchResult getPoi() {
        return poi;
    }
}
