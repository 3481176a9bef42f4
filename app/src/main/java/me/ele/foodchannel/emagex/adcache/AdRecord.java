/*
 * Mutable event that carries one loaded ad's JSON and its cache id; AdCache posts it on the event
 * bus after the ad is stored.
 */
package me.ele.foodchannel.emagex.adcache;

import com.alibaba.fastjson.JSONObject;

public class AdRecord {
    public JSONObject data;
    public Integer adId;

    public AdRecord(JSONObject data, Integer adId) {
        this.data = data;
        this.adId = adId;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public Integer getAdId() {
        return adId;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }
}
