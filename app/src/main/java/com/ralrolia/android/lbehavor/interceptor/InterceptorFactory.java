/*
 * Maps a record's minor code to a fresh interceptor: 2001 page view, 2101 click, 2201 exposure,
 * 19999 or 19997 custom. Any other code yields null, so callers must check the result.
 */
package com.ralrolia.android.lbehavor.interceptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class InterceptorFactory {
    private transient static IpChange $ipChange;

    public static BaseInterceptor createInterceptor(String minor) {
        if (AndroidInstantRuntime.support($ipChange, "92963")) {
            return (BaseInterceptor) $ipChange.ipc$dispatch("92963", new Object[]{minor});
        }
        // Comparing from the constant side lets a null code fall through to null without throwing.
        if ("2001".equals(minor)) {
            return new PVInterceptor();
        } else if ("2101".equals(minor)) {
            return new ClickInterceptor();
        } else if ("2201".equals(minor)) {
            return new ExposeInterceptor();
        } else if ("19999".equals(minor)
                || "19997".equals(minor)) {
            return new CustomInterceptor();
        }
        return null;
    }

}
