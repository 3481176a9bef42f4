/* Stand-in for the on-device compute SDK's WindVane plug-in "WVDAIHandler". The SDK's compute engine is
 * not within the stand-ins' reach, so the plug-in answers that it has no such action, as WindVane does
 * for an action a plug-in lacks. */
package com.tmall.android.dai.internal.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVDaiApiPlugin extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
