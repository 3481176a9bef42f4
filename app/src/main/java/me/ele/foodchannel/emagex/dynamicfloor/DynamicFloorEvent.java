/*
 * Carries a dynamic floor's JSON together with the id DynamicFloorLoader stamped into the request
 * Intent, so a subscriber can match the event to its own request.
 */
package me.ele.foodchannel.emagex.dynamicfloor;

import com.alibaba.fastjson.JSONObject;

public class DynamicFloorEvent {

    public JSONObject data;

    public Integer floorId;

    public DynamicFloorEvent(JSONObject data, Integer id) {
        this.data = data;
        this.floorId = id;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

}
