/*
 * Vibrates the device for 200 ms as a named page action, then reports success or an error code
 * through the optional callback.
 */
package me.ele.android.lmagex.device;

import android.os.Vibrator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.utils.MagexLogger;

/**
 * 提供震动
 */
public class VibrateAction implements Action3<Object> {
    private static transient IpChange $ipChange;

    private static final String vibrateName = "vibrate";

    @Override
    public Object invoke(PageContext2 pageContext, Object caller, Map<String, Object> args, ActionCallback callback) {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime.support accepts the hook for this key, the call and its
        // arguments are forwarded to it and its result is returned instead of running the body.
        if (AndroidInstantRuntime.support(ipChange, "77817")) {
            return ipChange.ipc$dispatch("77817", new Object[]{this, pageContext, caller, args, callback});
        }
        Vibrator vibrator = (Vibrator) pageContext.getContext().getSystemService("vibrator");
        // A missing service and hardware without a vibrator both fall through to the error path.
        if (vibrator != null && vibrator.hasVibrator()) {
            // The duration is in milliseconds; invoke returns null on both paths.
            vibrator.vibrate(200L);
            if (callback != null) {
                callback.onComplete(pageContext, null, null);
            }
            return null;
        }
        MagexLogger.logDebugPlain(vibrateName, "vibrator is null");
        if (callback != null) {
            // The error carries the code VIBRATE_ERROR and no further detail.
            callback.onError(pageContext, "VIBRATE_ERROR", null);
        }
        return null;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // Unless the hook handles key 77800, this returns the same "vibrate" string that serves as
        // the log tag.
        return AndroidInstantRuntime.support(ipChange, "77800") ? (String) ipChange.ipc$dispatch("77800", new Object[]{this}) : vibrateName;
    }

}
