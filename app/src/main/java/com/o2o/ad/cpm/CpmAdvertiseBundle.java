/*
 * Groups advertises by key with the set's timestamp, user id and cache time. clone gives the copy
 * its own map of cloned ads.
 */
package com.o2o.ad.cpm;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A class presents a bundle of advertisement items.
 *
 */
public class CpmAdvertiseBundle implements Serializable, Cloneable {

    @JSONField(name = "time_stamp")
    public long timeStamp;

    @JSONField(name = "user_id")
    public String userId;

    /**
     * Cache time of this bundle in milliseconds.
     */
    @JSONField(name = "cache_time_in_millis")
    public long cacheTimeInMillis;

    /**
     * The advertisements of this bundle by key.
     */
    @JSONField(name = "ads")
    public Map<String, CpmAdvertise> advertises;

    @Override
    public CpmAdvertiseBundle clone() {
        try {
            CpmAdvertiseBundle another = (CpmAdvertiseBundle) super.clone();
            // A fresh map of cloned ads keeps changes to the copy's entries out of this bundle.
            // advertises and each of its values must be non-null, or the loop throws.
            another.advertises = new HashMap<String, CpmAdvertise>();
            for (Map.Entry<String, CpmAdvertise> entry : advertises.entrySet()) {
                CpmAdvertise ad = entry.getValue().clone();
                another.advertises.put(entry.getKey(), ad);
            }
            return another;
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }
}
