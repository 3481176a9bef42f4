// Stand-in for the maker's real-person verification WindVane plugin: only the members that the program calls.
package com.alibaba.security.realidentity.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * The "RP" plugin that pages call to start a real-person verification. The verification SDK is not
 * had here, so no action is handled and the page is told so.
 */
public class RP extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
