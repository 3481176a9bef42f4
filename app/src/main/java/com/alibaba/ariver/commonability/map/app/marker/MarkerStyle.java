/*
 * Marker style steps: bindData takes JSON, measure returns a flag, and getBitmapImpl delivers
 * through a Callback.
 */
package com.alibaba.ariver.commonability.map.app.marker;

import com.alibaba.fastjson.JSONObject;

public class MarkerStyle {

    public MarkerStyle bindData(JSONObject jsonObject) { return null; }

    public boolean measure() { return false; }

    public void getBitmapImpl(Callback callback) { }
}
