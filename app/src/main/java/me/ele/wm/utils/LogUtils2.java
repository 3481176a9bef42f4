/*
 * Writes each message to two logs: a debug line with the tag and data joined by one space, and a
 * log facade entry under the tag at a fixed level of 4.
 */
package me.ele.wm.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.Logger2;
import me.ele.log.LogFacade;

public class LogUtils2 {
    private static transient IpChange $ipChange;

    public static void logInfo(String tag, String data) {
        if (AndroidInstantRuntime.support($ipChange,"30865")){
            $ipChange.ipc$dispatch("30865", new Object[]{tag,data});
        }else {
            Logger2.debug("", tag + " " + data);
            LogFacade.logMessage("", tag, 4, data);
        }
    }
}
