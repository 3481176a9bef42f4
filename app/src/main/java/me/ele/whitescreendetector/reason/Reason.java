/*
 * Holds one detection reason as a predefined (key, label) pair plus a free-form detail string. The
 * constants are the pairs callers pass in. getMessage exposes only the label, never the key, and
 * both getters turn null into "".
 */
package me.ele.whitescreendetector.reason;

import android.util.Pair;

/**
 * 触发白屏判定的具体原因
 */
public class Reason {
    /**
     * The first element of each pair is the key and the second is the readable label that
     * getMessage returns.
     */
    public static final Pair noEnoughElements = new Pair<>("noEnoughElements", "元素个数过少");
    public static final Pair noTextNoImage = new Pair<>("noTextNoImage", "无图无文字");
    public static final Pair serverErrorText = new Pair<>("serverErrorText", "服务端错误");
    public static final Pair imageUnload = new Pair<>("imageUnload", "图片未加载");
    public static final Pair tooMuchSingleColor = new Pair<>("tooMuchSingleColor", "深色像素占比过少");
    public static final Pair webLoadingUnfinished = new Pair<>("webLoadingUnFinished", "H5加载未完成");
    public static final Pair onlyShowLoading = new Pair<>("onlyShowLoading", "加载中或出现错误兜底图");
    public static final Pair keyElementLost = new Pair<>("keyElementLost", "关键元素缺失");



    private Pair<String, String> messagePair;
    private String detail;

    public Reason(Pair messagePair, String detail) {
        this.messagePair = messagePair;
        this.detail = detail;
    }

    /**
     * A null pair yields "" instead of throwing.
     */
    public String getMessage() {
        return messagePair != null ? messagePair.second : "";
    }

    /**
     * A null detail comes back as "", so callers can join details without null checks.
     */
    public String getDetail() {
        return detail == null ? "" : detail;
    }
}
