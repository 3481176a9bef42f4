/*
 * Carries popup params plus the launching Context, which is transient and skipped by
 * serialization.
 */
package me.ele.lxaas.lmagex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public class PopupRequest {
    public JSONObject params;
    public transient Context context;
}
