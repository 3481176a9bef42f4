package me.ele.pim.android.service;

import android.os.Bundle;

/**
 * The IM core service as the client side of a secondary process sees it. The bundle names the
 * client ("IMCoreService.clientHandle") and the action ("IMCoreService.callbackAction") that the
 * main process runs with the bundle's other values.
 */
public interface IMCoreService {
    void invokeCallback(String clientId, String callbackId, Bundle bundle);
}
