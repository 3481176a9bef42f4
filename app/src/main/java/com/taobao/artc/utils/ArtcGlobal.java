/*
 * Holds a process-wide Context in a public static field, which other code sets and reads.
 */
package com.taobao.artc.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ArtcGlobal {

    public static transient volatile IpChange $ipChange;
    public static Context context;

    static {
        ReportUtil.addClassCallTime(352781789);
    }

}
