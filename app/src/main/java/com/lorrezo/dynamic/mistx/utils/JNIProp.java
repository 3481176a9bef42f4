/*
 * Pairs a raw byte payload with an integer type field.
 */
package com.lorrezo.dynamic.mistx.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class JNIProp {
    public byte[] data;
    public int type;

    static {
        ReportUtil.addClassCallTime(1655254778);
    }
}
