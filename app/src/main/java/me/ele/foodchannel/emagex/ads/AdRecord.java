/*
 * Event object pairing an ad's raw JSON with the id it was cached under; AdManager builds one when
 * a response arrives and posts it on the event bus. Fields are public and mutable, and the getters
 * and setters pass straight through to them unless the dispatcher takes the call.
 */
package me.ele.foodchannel.emagex.ads;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;

public class AdRecord {
    /**
     * When support(...) accepts it for a method's id, that method's call goes to ipc$dispatch
     * instead of the field access.
     */
    private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

    /**
     * Ads raw data
     */
    public JSONObject adData;

    /**
     * The Id of an advertisement.
     */
    public Integer adId;

    /**
     * Stores the reference as given, so a record built by AdManager shares the JSONObject held in
     * its cache and changes through either are seen by both.
     */
    public AdRecord(JSONObject adData, Integer adId) {
        this.adData = adData;
        this.adId = adId;
    }

    public JSONObject getAdData() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29030")) {
            return (JSONObject) ipChange.ipc$dispatch("29030", new Object[]{this});
        }
        return adData;
    }

    /**
     * Replaces only this record's reference; the entry in AdManager's cache keeps the old object.
     */
    public void setAdData(JSONObject adData) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29042")) {
            ipChange.ipc$dispatch("29042", new Object[]{this, adData});
        } else {
            this.adData = adData;
        }
    }

    public Integer getAdId() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29035")) {
            return (Integer) ipChange.ipc$dispatch("29035", new Object[]{this});
        }
        return adId;
    }

    /**
     * Changing the id here does not move the cache entry, so getAd with the new id will not find
     * the data.
     */
    public void setAdId(Integer adId) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29051")) {
            ipChange.ipc$dispatch("29051", new Object[]{this, adId});
        } else {
            this.adId = adId;
        }
    }
}
