/*
 * Fans one addHeaderInfo call out to a fixed set of headers in array order, so a single key and
 * value reach several destinations.
 */
package com.taobao.android.tcrash.core;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tcrash.UncaughtCrashHeader;

public class GroupUncaughtCrashHeader implements UncaughtCrashHeader {
    private static transient IpChange $ipChange;

    private final UncaughtCrashHeader[] mHeaders;

    /**
     * The varargs array is kept as passed and may be null or hold null entries; addHeaderInfo
     * tolerates both and skips them.
     */
    GroupUncaughtCrashHeader(UncaughtCrashHeader... headers) {
        mHeaders = headers;
    }

    @Override
    public void addHeaderInfo(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101571")) {
            ipChange.ipc$dispatch("101571", new Object[]{this, key, value});
            // The return skips local forwarding once the call has been handed to $ipChange.
            return;
        }
        if (null == mHeaders) {
            return;
        }

        for (UncaughtCrashHeader header : mHeaders) {
            if (null == header) {
                continue;
            }

            header.addHeaderInfo(key, value);
        }
    }
}
