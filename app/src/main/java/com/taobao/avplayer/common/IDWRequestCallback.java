package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWResponse;

/**
 * Told when the data a model requested is ready, or why the request failed.
 */
public interface IDWRequestCallback {

    void processDataSuccess(Object dataObject);

    void onError(int errorCode, DWResponse response);
}
