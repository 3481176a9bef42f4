// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi): the kernel is not had here.
package com.alibaba.ariver.jsapi;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

public class DatePickerBridgeExtension implements BridgeExtension {

    /**
     * Empty here, returning null and never calling back, unlike the kernel's version.
     */
    public Object datePicker(ApiContext p0, Integer p1, String p2, String p3, String p4, Boolean p5, BridgeCallback p6) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
