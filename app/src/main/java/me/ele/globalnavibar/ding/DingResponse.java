/*
 * Fastjson maps the decoded body here; the listeners read only data, whose data child holds
 * success.
 */
package me.ele.globalnavibar.ding;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DingResponse implements Serializable {
    public String api;
    public String v;
    public JSONArray ret;
    public JSONObject data;
}
