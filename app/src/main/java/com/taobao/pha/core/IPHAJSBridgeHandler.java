package com.taobao.pha.core;

import android.content.Context;

/**
 * Handles a JS bridge call of a page or worker and answers through the callback.
 */
public interface IPHAJSBridgeHandler {

    void handle(Context context, String api, String param, String type, IDataCallback<String> callback);
}
