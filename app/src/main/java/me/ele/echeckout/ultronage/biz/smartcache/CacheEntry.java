/*
 * Fixed-field record of one cached response with its group and id. It also holds the store time in
 * milliseconds, which SmartCacheBiz compares against the validity window.
 */
package me.ele.echeckout.ultronage.biz.smartcache;

import com.alibaba.fastjson.JSONObject;

public class CacheEntry {
    final String groupId;
    final String uniqueId;
    final long timestamp;
    final JSONObject data;

    public CacheEntry(String groupId, String uniqueId, long timestamp, JSONObject data) {
        this.groupId = groupId;
        this.uniqueId = uniqueId;
        this.timestamp = timestamp;
        this.data = data;
    }
}
