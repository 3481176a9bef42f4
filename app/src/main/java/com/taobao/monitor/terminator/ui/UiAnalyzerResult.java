/*
 * Holds the summary and detail text from one analyzer, both set once in the constructor, plus a
 * mutable critical flag that starts false.
 */
package com.taobao.monitor.terminator.ui;

public class UiAnalyzerResult {

    /**
     * UiAnalyzerGroup keeps a result only when this is non-null and non-empty.
     */
    private final String summary;
    private final String detail;
    // 标记这个错误具有关键性
    private boolean isCritical;


    public UiAnalyzerResult(String summary, String detail) {
        this.summary = summary;
        this.detail = detail;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isCritical() {
        return isCritical;
    }

    public void setCritical(boolean critical) {
        isCritical = critical;
    }
}
