/*
 * Acts as the WindVane plugin entry point. For each call, execute logs the action name and asks
 * MedicalJSFactory for a JSAction built from the action name, the raw parameter string and the
 * callback context.
 */
package me.ele.im.jsbridge.medical;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.annotation.Keep;

import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.jsbridge.medical.factory.JSAction;
import me.ele.im.jsbridge.medical.factory.MedicalJSFactory;

@Keep
public class MedicalJSBridge extends WVApiPlugin {

    public MedicalJSBridge() {
        LimooLogUtil.LogE("MedicalJSBridge():" + toString());
    }

    @Override
    protected boolean execute(String s, String s1, WVCallBackContext wvCallBackContext) {
        LimooLogUtil.LogE("MedicalJSBridge.action:"+s);
        JSAction jsAction = MedicalJSFactory.createAction(s,s1,wvCallBackContext);
        // Returning false tells WindVane this plugin did not handle the action; otherwise the
        // action runs and true is returned.
        if(jsAction == null) return false;
        jsAction.doAction();
        return true;
    }
}
