/*
 * Serves worker scripts through the shared ZCache reader and returns null when no cached copy is
 * installed.
 */
package com.taobao.pha.tb;

import com.taobao.pha.core.IPHAWorkerJsHandler;

public class DefaultPHAWorkerJsHandler implements IPHAWorkerJsHandler {
    @Override
    public String getWorkerJs(String url) {
        return DefaultPHAAssetsHandler.getAssetFromZCache(url);
    }
}
