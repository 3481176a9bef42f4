/*
 * One log entry, with its time turned into a clock string once, at construction.
 */
package com.taobao.android.weex_framework.tool.log;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MUSLogBean {
    public int level;
    public String tag;
    public CharSequence errorMsg;
    public String time;
    public String msg;

    static {
        ReportUtil.addClassCallTime(77687983);
    }

    public MUSLogBean(long time, int level, String tag, String msg, Throwable throwable) {
        this.level = level;
        this.msg = msg;
        this.tag = tag;
        // Only the throwable's message is kept, on a new line after the text; a null message
        // appears as the word null.
        if (throwable != null) {
            this.msg += "\nThrowable: " + throwable.getMessage();
        }
        this.time = MUSLogUtil.formatTime(time);
    }

    public MUSLogBean(long time, int level, String tag, String msg) {
        this(time, level, tag, msg, null);
    }
}
