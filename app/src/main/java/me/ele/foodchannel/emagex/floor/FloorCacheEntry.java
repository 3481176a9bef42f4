/*
 * Event payload that pairs a floor's response data with the id it was requested under;
 * DynamicFloorLoader posts it after caching the same data, and its fields are public and mutable.
 */
package me.ele.foodchannel.emagex.floor;

import com.alibaba.fastjson.JSONObject;

public class FloorCacheEntry {

    public JSONObject fields;
    public Integer floorId;

    public FloorCacheEntry(JSONObject fields, Integer floorId) {
        this.fields = fields;
        this.floorId = floorId;
    }

    public JSONObject getFields() {
        return fields;
    }

    public void setFields(JSONObject fields) {
        this.fields = fields;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }
}
