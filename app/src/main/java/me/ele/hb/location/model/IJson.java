/*
 * Converts an object to a JSONObject and fills one back from JSON.
 */
package me.ele.hb.location.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public interface IJson {

    JSONObject parseJSONObject();

    IJson parseJson(JSONObject json);
}
