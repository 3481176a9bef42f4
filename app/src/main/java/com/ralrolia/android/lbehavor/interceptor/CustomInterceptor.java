/*
 * Handles custom logs with no config, event name or cache spm, so intercept sends only the entity
 * event when the log's entity_type is listed, tagged custom unless the log supplies a listed
 * action type.
 */
package com.ralrolia.android.lbehavor.interceptor;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class CustomInterceptor extends BaseInterceptor {

    CustomInterceptor() {
    }

    @Override
    public void parseLogMap() {
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public JSONObject getSubConfig() {
        return null;
    }

    @Override
    public String getEventName() {
        return null;
    }

    @Override
    public void createBehavorData() throws JSONException {
        if (behavorData == null) {
            behavorData = new JSONObject();
        }
        behavorData.put("lbehavor_actiontype", "custom");
        super.createBehavorData();
    }

    @Override
    public String getCacheSpm() {
        return null;
    }

    @Override
    public String getBizType() {
        if (logMap == null) return null;
        // The business type comes only from the log map, with no context lookup.
        return logMap.get(KEY_BIZ_TYPE);
    }
}
