package com.taobao.highConfig;

import org.json.JSONObject;

/**
 * Told when the config of a namespace it was registered for has been updated.
 */
public interface HighConfigListener {

    void onConfigUpdate(String nameSpace, JSONObject configs);
}
