/*
 * Lets web content ask through the WindVane bridge whether TalkBack is on. Only the
 * "getAccessibility" action is handled. Any other action, or an exception while answering, makes
 * execute return false, and a failure is logged with the action and raw params.
 */
package me.ele.wmdynamic.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import me.ele.base.utils.AccessibilityUtils2;
import me.ele.log.LogUtil2;

public class WMAccessibilityUtilPlugin extends WVApiPlugin {

    private static final String TAG = "WMAccessibilityUtilPlugin";
    @Override
    public boolean execute(String s, String s1, WVCallBackContext wvCallBackContext) {
        try {
            if ("getAccessibility".equals(s)) {
                getAccessibilityInfo(wvCallBackContext);
                return true;
            }
        } catch (Exception e) {
            LogUtil2.logError("wmdynamic", TAG, "execute action " + s + " error with params: " + s1, e);
        }
        return false;
    }


    private void getAccessibilityInfo(WVCallBackContext wvCallBackContext) {
        // With no callback nothing is sent, though execute still reports the action as handled.
        if (wvCallBackContext == null) {
            return;
        }
        boolean talkBackEnabled = AccessibilityUtils2.isTalkBackEnabled();
        WVResult wvResult = new WVResult();
        wvResult.addData("data", talkBackEnabled);
        wvCallBackContext.success(wvResult);
    }

}
