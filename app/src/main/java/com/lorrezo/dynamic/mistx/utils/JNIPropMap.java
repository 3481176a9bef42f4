/*
 * Holds no fields or methods; loading it only reports the class to ReportUtil.
 */
package com.lorrezo.dynamic.mistx.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class JNIPropMap {
    static {
        ReportUtil.addClassCallTime(1175643138);
    }
}
