/*
 * A mutable holder for two flags, success and fromCache, which stay false until set, plus an extra
 * JSON object that stays null until set. The fields are package-private, so code in the same
 * package can also write them without the setters.
 */
package me.ele.hb.location.model2;

import com.alibaba.fastjson.JSONObject;

public class LocationResult3 {
    boolean success = false;
    boolean fromCache = false;
    JSONObject extraJson;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }
}
