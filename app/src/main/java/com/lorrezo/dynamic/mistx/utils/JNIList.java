/*
 * Stores strings decoded as UTF-8 from the byte arrays passed to add.
 */
package com.lorrezo.dynamic.mistx.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.charset.StandardCharsets;

public class JNIList extends AbsJNIList<String> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1655127093);
    }

    @Override
    protected String createValue(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-148689266")) {
            return (String) ipChange.ipc$dispatch("-148689266", new Object[]{this, data});
        }
        // Malformed UTF-8 sequences are replaced with the replacement character rather than
        // throwing; a null array throws NullPointerException.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Repeats the parent's steps: decode, append to the end, and return the decoded string.
     */
    @Override
    public String add(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-125096614")) {
            return (String) ipChange.ipc$dispatch("-125096614", new Object[]{this, data});
        }
        String value = createValue(data);
        super.add(value);
        return value;
    }
}
