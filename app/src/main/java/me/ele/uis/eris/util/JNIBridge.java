/*
 * Declares a single native method returning an int; this class loads no library itself.
 */
package me.ele.uis.eris.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class JNIBridge {

    static {
        ReportUtil.addClassCallTime(-1497700351);
    }

    public static native int SourceInit();
}
