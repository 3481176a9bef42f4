/*
 * Returns an empty trace id unless AndroidInstantRuntime.support reports method id 93870, in which
 * case ipc$dispatch supplies the value.
 */
package com.ralrolia.android.ltracker.open;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OpenTrace {
    private static transient IpChange $ipChange;

    public static String getOpenTraceId(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93870")) {
            return (String) change.ipc$dispatch("93870", new Object[0]);
        }
        return "";
    }
}
