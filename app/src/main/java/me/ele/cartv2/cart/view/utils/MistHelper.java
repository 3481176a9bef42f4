/*
 * Logs cart height display outcomes and reports them to AppMonitor alarms under module wm_cart,
 * point cart_height. The failure path looks up the last trace ID recorded for the error code and
 * appends it to the message before committing the alarm.
 */
package me.ele.cartv2.cart.view.utils;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;

import me.ele.cart.LocalCartManagerV2;
import me.ele.log.LogUtil2;

public class MistHelper {

    private static final String TAG = "MistHelper";

    public static void LogD(String logTag, String msg) {
        // Every message goes through LogUtil2 at INFO level, with an empty first argument.
        LogUtil2.log("", logTag, Log.INFO, msg);
    }

    public static void cartHeightShowSuccess() {
        AppMonitor.Alarm.commitSuccess("wm_cart", "cart_height");
    }

    public static void cartHeightShowFailed(String code, String message) {
        LogD(TAG, "cartHeightShowSuccess wm_cart cart_height code=" + code + " message=" + message);

        String traceId = LocalCartManagerV2.getInstance().getLastTraceId(code);
        String appendMessage = message + ",traceId=" + traceId;

        LogD(TAG, "message=" + appendMessage);
        AppMonitor.Alarm.commitFail("wm_cart", "cart_height", code, appendMessage);
    }
}
