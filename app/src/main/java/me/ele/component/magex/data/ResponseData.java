package me.ele.component.magex.data;

import com.alibaba.fastjson.JSONObject;

/**
 * The "responseData" object of a trigger response, kept whole as parsed JSON (the same payload
 * walle's Trigger holds as a JSONObject).
 */
public class ResponseData extends JSONObject {
}
