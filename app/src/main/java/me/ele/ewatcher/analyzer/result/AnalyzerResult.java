/*
 * Pairs a reason constant with free-text detail explaining why an analysis did not pass. Each
 * constant's first element is a key and its second a readable label.
 */
package me.ele.ewatcher.analyzer.result;

import android.util.Pair;

public class AnalyzerResult {
    public static final Pair noEnoughElements = new Pair<>("noEnoughElements", "元素个数过少");
    public static final Pair noTextNoImage = new Pair<>("noTextNoImage", "无图无文字");
    public static final Pair serverErrorText = new Pair<>("serverErrorText", "服务端错误");
    public static final Pair imageUnload = new Pair<>("imageUnload", "图片未加载");
    public static final Pair tooMuchSingleColor = new Pair<>("tooMuchSingleColor", "深色像素占比过少");
    public static final Pair webLoadingUnFinished = new Pair<>("webLoadingUnFinished", "H5加载未完成");
    public static final Pair onlyShowLoading = new Pair<>("onlyShowLoading", "加载中或出现错误兜底图");
    public static final Pair keyElementLost = new Pair<>("keyElementLost", "关键元素缺失");

    /**
     * 分析不通过的原因描述。
     */
    private Pair<String, String> reason;

    /**
     * 分析不通过的详细描述。
     */
    private String detail;

    public AnalyzerResult(Pair reason, String detail) {
        this.reason = reason;
        this.detail = detail;
    }

    /**
     * Returns the readable label (the pair's second element), not the key; a null reason gives "",
     * which the collectors treat as no result.
     */
    public String getReason() {
        return reason != null ? reason.second : "";
    }

    public String getDetail() {
        // A null detail becomes "", so joining code can skip it.
        return detail == null ? "" : detail;
    }
}
