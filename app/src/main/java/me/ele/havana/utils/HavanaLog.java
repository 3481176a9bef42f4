/*
 * Writes login debug messages through TLog.logd, always under the module HAVANA_LOGIN with the
 * caller's tag. The varargs form joins several parts into one message.
 */
package me.ele.havana.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

public class HavanaLog {
    private static transient IpChange $ipChange;
    private static final String TAG = "HAVANA_LOGIN";

    public HavanaLog() {
    }

    public static void log(String tag, String message) {
        if (AndroidInstantRuntime.support($ipChange, "56587")) {
            $ipChange.ipc$dispatch("56587", new Object[]{tag, message});
        } else {
            TLog.logd("HAVANA_LOGIN", tag, message);
        }
    }

    /**
     * A call with one String argument resolves to the two-argument overload, not to this one.
     */
    public static void log(String tag, String... messages) {
        if (AndroidInstantRuntime.support($ipChange, "56595")) {
            $ipChange.ipc$dispatch("56595", new Object[]{tag, messages});
        } else {
            if (messages != null) {
                // A null array logs nothing, and an empty array logs an empty message. Example:
                // ("a", "b") logs "a b " with a trailing space.
                if (messages.length == 1) {
                    log(tag, messages[0]);
                } else {
                    // join all parts, each followed by a space
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < messages.length; ++i) {
                        builder.append(messages[i]).append(" ");
                    }

                    log(tag, builder.toString());
                }
            }

        }
    }
}
