/*
 * Plain mutable holder for a cart business result: status and flags, string maps for headers, tags
 * and extras, fastjson payloads, trace id and shop id.
 */
package me.ele.cart;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class CartBizParams {
    public String message;
    public int statusCode;
    public boolean success;
    public boolean refreshed;
    public boolean changed;
    public Map<String, String> headers;
    public Map<String, String> tags;
    public Map<String, String> extras;
    public JSONObject cartChangeParams;
    public String traceId;
    public String shopId;

    public JSONArray items;
    public JSONArray promotions;

    public JSONObject bizExt;
}
