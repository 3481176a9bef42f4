/*
 * Contract that turns a string, given an Android Context, into a fastjson JSONObject.
 */
package me.ele.component.complexpage.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface JsonDataProvider {

    JSONObject fetchJson(Context context, String data);
}
