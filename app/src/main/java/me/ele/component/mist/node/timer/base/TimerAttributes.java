/*
 * Holds one timer's configuration as read from JSON, with each field bound to its key by
 * SerializedName, for example text-format to textFormat. BaseTimerNode fills it by parsing
 * attribute values and hands it to the timer view. The setters let code adjust values after
 * parsing.
 */
package me.ele.component.mist.node.timer.base;

import com.google.gson.annotations.SerializedName;

public class TimerAttributes {

    /**
     * Timer被使用时候的名称
     */
    @SerializedName("name")
    private String name;

    /**
     * Timer开始时间
     */
    @SerializedName("start")
    private long start;

    /**
     * Timer结束时间
     */
    @SerializedName("finish")
    private long finish;

    /**
     * Timer精度，默认10s
     */
    @SerializedName("gap")
    private long gap = 10 * 1000;

    /**
     * start点是否回调
     */
    @SerializedName("start_enable")
    private boolean startEnable = false;

    /**
     * finish点是否回调
     */
    @SerializedName("finish_enable")
    private boolean finishEnable = false;

    /**
     * 是否回调每个节点时间
     */
    @SerializedName("step_enable")
    private boolean stepEnable = false;

    /**
     * 时间展示格式，%1$d:%2$d:%3$d
     */
    @SerializedName("text-format")
    private String textFormat;

    /**
     * 字体颜色
     */
    @SerializedName("text-color")
    private String textColor;

    /**
     * 字号
     */
    @SerializedName("text-size")
    private int textSize;

    /**
     * 是否加粗
     */
    @SerializedName("text-bold")
    private boolean textBold;

    /**
     * BaseTimerNode reports this as the timer's event name. It is null when the JSON has no name
     * key.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Zero when the JSON has no start key, because a long field keeps its default.
     */
    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    /**
     * Zero when the JSON has no finish key, so a timer with neither start nor finish spans zero.
     */
    public long getFinish() {
        return finish;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }

    /**
     * The initializer multiplies 10 by 1000, giving 10000. That value survives parsing when the
     * JSON has no gap key, because the class has a no-argument constructor that runs field
     * initializers.
     */
    public long getGap() {
        return gap;
    }

    public void setGap(long gap) {
        this.gap = gap;
    }

    public boolean isStartEnable() {
        return startEnable;
    }

    public void setStartEnable(boolean startEnable) {
        this.startEnable = startEnable;
    }

    public boolean isFinishEnable() {
        return finishEnable;
    }

    public void setFinishEnable(boolean finishEnable) {
        this.finishEnable = finishEnable;
    }

    /**
     * False unless step_enable is present and true, like the start and finish flags.
     */
    public boolean isStepEnable() {
        return stepEnable;
    }

    public void setStepEnable(boolean stepEnable) {
        this.stepEnable = stepEnable;
    }

    public String getTextFormat() {
        return textFormat;
    }

    public void setTextFormat(String textFormat) {
        this.textFormat = textFormat;
    }

    /**
     * Kept as the raw string from text-color and null when that key is absent.
     */
    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * Zero when the JSON has no text-size key.
     */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public boolean isTextBold() {
        return textBold;
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
    }
}
