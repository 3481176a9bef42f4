/*
 * Answers WindVane JS bridge calls for the "engine" action. execute logs each call and returns
 * false for an empty or unknown action. For "engine" it passes the callback to handleEngineAction,
 * which copies each key/value pair of the biz map from GlobalTrigger.JarvisAB into a WVResult and
 * reports success. Each method wraps its work in AppMethodBeat.i and AppMethodBeat.o with one id,
 * and calls o on every return path.
 */
package me.ele.warlock.walle.jsapi;

import me.ele.warlock.walle.util.JarvisAB;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.lwalle.LogManager;
import me.ele.performance.core.AppMethodBeat;
import me.ele.warlock.walle.biz.GlobalTrigger;

public class GlobalTriggerEnginePlugin extends WVApiPlugin {
    private static transient IpChange $ipChange;

    private static final String TAG = "GlobalTriggerEngine";

    static {
        AppMethodBeat.i(42359);
        ReportUtil.addClassCallTime(618918196);
        AppMethodBeat.o(42359);
    }

    /**
     * Returns true only for "engine", whose result goes back through callback rather than this
     * return value; params is never read.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        AppMethodBeat.i(42357);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32299")) {
            boolean booleanValue = (Boolean) change.ipc$dispatch("32299", new Object[]{this, action, params, callback});
            AppMethodBeat.o(42357);
            return booleanValue;
        }
        LogManager.getInstance().i(TAG, "action: %s, callback: %s", action, callback);
        if (TextUtils.isEmpty(action)) {
            AppMethodBeat.o(42357);
            return false;
        }

        if ("engine".equals(action)) {
            handleEngineAction(callback);
            AppMethodBeat.o(42357);
            return true;
        }

        AppMethodBeat.o(42357);
        return false;
    }

    // Returns the current biz map of the Jarvis AB config to the caller
    private void handleEngineAction(WVCallBackContext callback) {
        AppMethodBeat.i(42358);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32313")) {
            change.ipc$dispatch("32313", new Object[]{this, callback});
            AppMethodBeat.o(42358);
            return;
        }
        WVResult wvResult = new WVResult();
        Map<String, String> result = GlobalTrigger.JarvisAB.get().getBizMap();
        // With a null or empty map the loop is skipped, but success is still sent, carrying no
        // data.
        if (null != result && !result.isEmpty()) {
            for (Map.Entry<String, String> entry : result.entrySet()) {
                wvResult.addData(entry.getKey(), entry.getValue());
            }
        }
        // Success is always reported here; this method has no failure path for the caller.
        callback.success(wvResult);
        AppMethodBeat.o(42358);
    }
}
