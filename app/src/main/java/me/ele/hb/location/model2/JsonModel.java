/*
 * Contract for models that write themselves to a fastjson JSONObject and fill themselves from one.
 */
package me.ele.hb.location.model2;

import com.alibaba.fastjson.JSONObject;

public interface JsonModel {

    public JSONObject parseJSONObject();

    public JsonModel parseJson(JSONObject object);
}
