/*
 * Builds a StringBuilder that already holds a given string, unless a runtime replacement is
 * registered for this method.
 */
package com.alibaba.security.biometrics.service.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StringBuilderFactory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-644589997);
    }

    public static StringBuilder newStringBuilder(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184785")) {
            return (StringBuilder)ipChange.ipc$dispatch("184785", new Object[] { s });
        }

        // With a null argument the builder holds the text "null", as StringBuilder.append(String)
        // does.
        return new StringBuilder().append(s);
    }
}
