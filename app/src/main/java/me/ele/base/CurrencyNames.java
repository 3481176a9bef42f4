/*
 * getCurrencyName returns a fixed display string. When AndroidInstantRuntime supports the call,
 * the $ipChange handler supplies the string instead.
 */
package me.ele.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CurrencyNames {
    private static transient IpChange $ipChange;

    public static String getCurrencyName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70037")) {
            return (String) change.ipc$dispatch("70037", new Object[0]);
        }
        return "金币";
    }
}
