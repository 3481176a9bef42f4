/*
 * Callback that receives one fastjson JSONObject, for example from checkLocationPermission.
 */
package me.ele.hb.location2;

import com.alibaba.fastjson.JSONObject;

public interface JsonCallback {

    public void onResult(JSONObject jsonObject);
}
