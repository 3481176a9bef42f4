/*
 * Six ordered log severities, each carrying a numeric level from Verbose 1 to Assert 6; both
 * accessors defer to the static $ipChange when it is set.
 */
package com.valravel.ebai.look.enums;

import com.android.alibaba.ip.runtime.IpChange;

public enum LogLevel {

    Verbose(1), Debug(2), Info(3), Warn(4), Error(5), Assert(6);

    public static transient volatile IpChange $ipChange;
    private int level;

    LogLevel(int level) {
        this.level = level;
    }

    /**
     * 获取当前日志级别
     *
     * @return 日志级别
     */
    public int getLevel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getLevel.()I", new Object[]{this})).intValue();
        }

        return level;
    }

    public void setLevel(int level) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setLevel.(I)V", new Object[]{this, new Integer(level)});
            return;
        }
        // Enum constants are singletons, so this change is seen everywhere the constant is used;
        // for example, after Warn.setLevel(9), every Warn.getLevel() returns 9.
        this.level = level;
    }
}
