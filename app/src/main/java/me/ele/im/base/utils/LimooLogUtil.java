/*
 * Thin logging wrappers that send messages to Logger2 under the fixed tag "[limoo-sdk]".
 */
package me.ele.im.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.Logger2;

public class LimooLogUtil {
    private static transient IpChange $ipChange;
    /**
     * Shared by both methods; because it is a non-final static, reassigning it would change the
     * tag of every later log call.
     */
    private static String TAG = "[limoo-sdk]";

    public static void LogE(String value) {

        IpChange $ipChange = LimooLogUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75215")) {
            $ipChange.ipc$dispatch("75215", new Object[]{value});
            return;
        }
        Logger2.error(TAG, value);
    }

    public static void LogI(String value) {

        IpChange $ipChange = LimooLogUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75222")) {
            $ipChange.ipc$dispatch("75222", new Object[]{value});
            return;
        }
        Logger2.verbose(TAG, value);
    }
}
