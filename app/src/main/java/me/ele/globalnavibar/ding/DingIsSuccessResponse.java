/*
 * Fastjson maps the decoded body here; the listener reads only data, holding isSuccess, code and
 * errorName.
 */
package me.ele.globalnavibar.ding;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DingIsSuccessResponse implements Serializable {
    public String api;
    public String v;
    public JSONArray ret;
    public JSONObject data;
}
