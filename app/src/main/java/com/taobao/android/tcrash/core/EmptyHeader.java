/*
 * Supplies an UncaughtCrashHeader whose addHeaderInfo discards every key and value, so callers can
 * hold a non-null header that records nothing.
 */
package com.taobao.android.tcrash.core;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tcrash.UncaughtCrashHeader;

/**
 * 默认什么都不做的 UncaughtCrashHeader
 */
public class EmptyHeader implements UncaughtCrashHeader {
    private static transient IpChange $ipChange;
    /**
     * 构造函数显式的设置为包内可见
     */
    EmptyHeader(){}

    @Override
    public void addHeaderInfo(String key, String value) {
        IpChange ipChange = $ipChange;
        // The call goes to $ipChange only when the runtime supports this id; otherwise the method
        // has no effect.
        if (AndroidInstantRuntime.support(ipChange, "101590")) {
            ipChange.ipc$dispatch("101590", new Object[]{this, key, value});
        }
    }
}
