/*
 * A BridgeExtension with five handlers. setTBSessionInfo and getTBSessionInfo take strings and an
 * App with no callback, while the other three also take an ApiContext and a BridgeCallback. Each
 * returns null, the lifecycle hooks are empty and permit() returns null.
 */
package com.alibaba.ariver.jsapi.security;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

public class TBAuthorizeBridge implements BridgeExtension {

    public Object authorize(String p0, String p1, String p2, String p3, App p4, Page p5, ApiContext p6, BridgeCallback p7) { return null; }

    public Object getTBCode(App p0, ApiContext p1, BridgeCallback p2) { return null; }

    /**
     * Same parameter list as ProgramSettingExtension.getSetting and
     * TBAuthorizeOpenSettingExtension.openSetting.
     */
    public Object openSetting(String p0, Boolean p1, App p2, ApiContext p3, BridgeCallback p4) { return null; }

    public Object setTBSessionInfo(String p0, String p1, App p2) { return null; }

    public Object getTBSessionInfo(String p0, App p1) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
