/*
 * Base asset provider: the bridge script loads from bundled assets, while getAsset yields null and
 * getPHAJs empty unless overridden.
 */
package com.taobao.pha.core;

import com.taobao.pha.core.utils.FileUtils;

/**
 * 资源管理类。
 *
 */
public abstract class IPHAAssetsHandler {
    public String getPHABridgeJSContent() {
        return FileUtils.loadAsset("pha-bridge.js");
    }

    public String getAsset(String path) {
        return null;
    }

    public String getPHAJs() {
        return "";
    }
}
