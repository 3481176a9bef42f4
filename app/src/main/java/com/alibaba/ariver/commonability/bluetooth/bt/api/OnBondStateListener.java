/*
 * Base listener whose bond-state callback is empty; subclasses override onBondStateChanged to
 * react.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

public class OnBondStateListener {

    public void onBondStateChanged(String deviceId, Response response) { }
}
