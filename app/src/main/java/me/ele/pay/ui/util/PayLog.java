/*
 * Writes a debug line that joins key and message with one space, always under the same fixed tag.
 */
package me.ele.pay.ui.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;

public class PayLog {
    private static transient IpChange $ipChange;

    public static void log(String key, String msg) {

        IpChange $ipChange = PayLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82887")) {
            $ipChange.ipc$dispatch("82887", new Object[]{key, msg});
            return;
        }
        // String concatenation turns a null key or message into the text null instead of throwing.
        LogUtil2.debug("xyz", key + " " + msg);
    }
}
