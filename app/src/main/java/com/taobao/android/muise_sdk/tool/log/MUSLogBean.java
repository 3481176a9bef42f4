/*
 * Holds one log record for display: level, tag, message and a time string built by
 * MUSLogUtil.formatTime.
 */
package com.taobao.android.muise_sdk.tool.log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MUSLogBean {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-911177161);
    }

    public String time;

    public String tag;

    public int level;

    public String msg;

    public CharSequence errorMsg;

    /**
     * When e is non-null, its message is appended after a newline; a null msg turns into the text
     * "null" before it.
     */
    public MUSLogBean(long time, int level, String tag, String msg, Throwable e) {
        this.level = level;
        this.msg = msg;
        this.tag = tag;
        if (e != null) {
            this.msg += "\nThrowable: " + e.getMessage();
        }
        this.time = MUSLogUtil.formatTime(time);
    }

    public MUSLogBean(long time, int level, String tag, String msg) {
        this(time, level, tag, msg, null);
    }
}
