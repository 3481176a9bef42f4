package com.taobao.pha.core.phacontainer;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the app data of a PHA container.
 */
public interface IPHAAppDataListener {

    void onGetData(JSONObject data);
}
