/*
 * Small static helpers: a process-wide debuggable flag that starts false and can only be switched
 * on, and a JSON parser that reports failure as null instead of throwing.
 */
package com.taobao.android.riverlogger;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONException;
import org.json.JSONObject;

public class RVLUtils {
    private static transient IpChange $ipChange;
    /**
     * Only setDebuggable changes this flag, and there is no method here to turn it back off.
     */
    private static boolean _isDebuggable = false;

    public static boolean isDebuggable() {
        IpChange ipChange_86375 = $ipChange;
        boolean isSupport_86375 = AndroidInstantRuntime.support(ipChange_86375, "86375");
        if (isSupport_86375) {
            return (boolean) ipChange_86375.ipc$dispatch("86375", new Object[0]);
        }
        return _isDebuggable;
    }

    /**
     * Package-private, so only code in this package can turn the flag on.
     */
    static void setDebuggable() {
        IpChange ipChange_86399 = $ipChange;
        boolean isSupport_86399 = AndroidInstantRuntime.support(ipChange_86399, "86399");
        if (isSupport_86399) {
            ipChange_86399.ipc$dispatch("86399", new Object[0]);
            return;
        }
        _isDebuggable = true;
    }

    @Nullable
    public static JSONObject parseJSON(@Nullable String message) {
        IpChange ipChange_86387 = $ipChange;
        boolean isSupport_86387 = AndroidInstantRuntime.support(ipChange_86387, "86387");
        if (isSupport_86387) {
            return (JSONObject) ipChange_86387.ipc$dispatch("86387", new Object[]{message});
        }

        // A null message and unparsable text both produce null, so callers cannot tell the two
        // cases apart.
        if (message == null) {
            return null;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
        }

        return json;
    }
}
