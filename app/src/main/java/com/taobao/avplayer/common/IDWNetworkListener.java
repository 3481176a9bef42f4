package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWResponse;

/**
 * Told how a request sent through the network adapter ended.
 */
public interface IDWNetworkListener {

    void onSuccess(DWResponse response);

    void onError(DWResponse response);
}
