// Stand-in for the search frame's debug panel bridge (com.taobao.android.searchbaseframe.chitu.TBSearchChiTuJSBridge), written from its callers.
// The request-rewriting debug panel that calls this bridge is not had here, so it knows no action.
package com.taobao.android.searchbaseframe.chitu;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * The web bridge that the debug panel talks to the search frame through.
 */
public class TBSearchChiTuJSBridge extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
