package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWRequest;

/**
 * Sends the requests of the video instance and tells the listener how they ended.
 */
public interface IDWNetworkAdapter {

    void sendRequest(IDWNetworkListener listener, DWRequest request);
}
