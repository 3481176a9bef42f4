// Stand-in for the mtop gateway's web-page plug-in (com.taobao.mtop.wvplugin.MtopWVPlugin): the mtop gateway SDK is not had here.
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

/**
 * The page's gateway-request API. No gateway can be reached here: each call is kept as the last
 * action and parameters, and the page is answered with a failure.
 */
public class MtopWVPlugin extends WVApiPlugin {
    private String lastAction;
    private String lastParams;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        lastAction = action;
        lastParams = params;
        if (callback != null) {
            callback.error(WVResult.RET_FAIL);
        }
        return true;
    }

    public String getLastAction() {
        return lastAction;
    }

    public String getLastParams() {
        return lastParams;
    }
}
