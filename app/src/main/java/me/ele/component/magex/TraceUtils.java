/*
 * Wraps android.os.Trace async sections; below API level 29 both methods do nothing. Every begin
 * should be paired with an end of the same name, and since both use cookie 0, overlapping sections
 * with one name cannot be told apart.
 */
package me.ele.component.magex;

import android.os.Build;
import android.os.Trace;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TraceUtils {
    private static transient IpChange $ipChange;

    public static void beginAsyncTrace(String sectionName) {
        if (AndroidInstantRuntime.support($ipChange, "54499")) {
            $ipChange.ipc$dispatch("54499", new Object[]{sectionName});
        } else if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection(sectionName, 0);
        }
    }

    public static void endAsyncTrace(String sectionName) {
        if (AndroidInstantRuntime.support($ipChange, "54504")) {
            $ipChange.ipc$dispatch("54504", new Object[]{sectionName});
        } else if (Build.VERSION.SDK_INT >= 29) {
            Trace.endAsyncSection(sectionName, 0);
        }
    }
}
