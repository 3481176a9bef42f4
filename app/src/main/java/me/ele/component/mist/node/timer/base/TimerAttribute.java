/*
 * Mutable data holder that Gson fills from a JSON object describing a timer: each field is bound
 * to the exact JSON key in its SerializedName annotation, and the getters and setters only read
 * and write those fields with no checks or derived values.
 */
package me.ele.component.mist.node.timer.base;

import com.google.gson.annotations.SerializedName;

public class TimerAttribute {
    /**
     * Keys must match the JSON exactly: the text keys use hyphens ("text-format") while the enable
     * flags use underscores ("start_enable").
     */
    @SerializedName("name")
    private String name;
    @SerializedName("start")
    private long start;
    @SerializedName("finish")
    private long finish;
    @SerializedName("gap")
    private long gap = 10000;
    @SerializedName("text-format")
    private String textFormat;
    @SerializedName("text-color")
    private String textColor;
    @SerializedName("text-size")
    private int textSize;
    @SerializedName("text-bold")
    private boolean textBold;
    @SerializedName("start_enable")
    private boolean startEnable = false;
    @SerializedName("finish_enable")
    private boolean finishEnable = false;
    @SerializedName("step_enable")
    private boolean stepEnable = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getFinish() {
        return finish;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }

    public long getGap() {
        return gap;
    }

    /**
     * No range check: zero or negative values are stored as given.
     */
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

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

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
