/*
 * Holds one reported log entry as a mutable bean: its time, level, content and report type, each
 * set and read through plain setters and getters without checks.
 */
package com.alibaba.ut.abtest.internal.debug;

public class ReportLog {

    /**
     * 上报日志的时间
     */
    private long time;

    /**
     * 上报日志的级别
     */
    private String level;

    /**
     * 上报日志的内容
     */
    private String content;

    /**
     * 上报的类型
     */
    private String type;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
