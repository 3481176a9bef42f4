/*
 * Handles the bridge action clearSmartData. When the clear-data switch is on, it clears all data
 * held by the newretail business handler from UltronRouter. In both cases it tracks the count
 * event nr_submit_clear_submit, whose open parameter is 1 or 0 to show which branch ran. Nothing
 * is returned to the page, and exceptions are only printed.
 */
package me.ele.newretail.muise.jsplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.ultronage.entrypoint.UltronRouter;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.common.RetailSwitches;

public class RetailSmartClearJsPlugin extends WVApiPlugin {
    private static transient IpChange $ipChange;

    private static final String TAG = "RetailSmartClearJsPlugin";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (AndroidInstantRuntime.support($ipChange, "11342")) {
            return (boolean) $ipChange.ipc$dispatch("11342", new Object[] { this, action, params, callbackContext });
        }

        if ("clearSmartData".equals(action)) {
            clearSmartData();
        }

        // True is returned for every action, and no callback is ever invoked, so the page never
        // receives a result from this plugin.
        return true;
    }

    private void clearSmartData() {
        if (AndroidInstantRuntime.support($ipChange, "11315")) {
            $ipChange.ipc$dispatch("11315", new Object[] { this });
            return;
        }
        try {
            if(RetailSwitches.isClearSmartDataEnabled()){
                UltronRouter.getBizHandler("newretail").clearAll();
                Tracking.newCountEvent("nr_submit_clear_submit").putStringParam("open","1").track();
            }else {
                Tracking.newCountEvent("nr_submit_clear_submit").putStringParam("open","0").track();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
