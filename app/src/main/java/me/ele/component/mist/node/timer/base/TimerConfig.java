/*
 * Holds the timer settings that Gson parses from an addon attribute value, with each field bound
 * to a JSON key by SerializedName. TimerAddon builds it, BaseTimerView passes name, start, finish,
 * gap and the three enable flags into TimerState, and TimerTextView reads the text fields for
 * styling and formatting. The setters only assign; no range or ordering is checked here.
 */
package me.ele.component.mist.node.timer.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class TimerConfig {
    private static transient IpChange $ipChange = null;
    /**
     * End time passed to TimerState.reset; TimerTextView subtracts the current time from it to get
     * the remaining time. It is 0 when the key is absent.
     */
    @SerializedName("finish")
    private long finish;
    /**
     * Second argument of TimerState.setEnables; false when the key is absent.
     */
    @SerializedName("finish_enable")
    private boolean finishEnable = false;
    /**
     * Passed to TimerState.reset as the period. It stays 10000 when the key is absent, because the
     * implicit no-arg constructor lets Gson run the field initializers.
     */
    @SerializedName("gap")
    private long gap = 10000;
    /**
     * Given to TimerState as its name and returned by TimerAddon as its event name; null when
     * absent.
     */
    @SerializedName("name")
    private String name;
    /**
     * Passed to TimerState.reset as the start; 0 when absent.
     */
    @SerializedName("start")
    private long start;
    /**
     * First argument of TimerState.setEnables; false when absent.
     */
    @SerializedName("start_enable")
    private boolean startEnable = false;
    /**
     * Third argument of TimerState.setEnables; false when absent.
     */
    @SerializedName("step_enable")
    private boolean stepEnable = false;
    /**
     * Chooses a bold or a normal typeface in TimerTextView; false when absent.
     */
    @SerializedName("text-bold")
    private boolean textBold;
    /**
     * Passed to ColorUtils2.parseColor only when it is non-empty.
     */
    @SerializedName("text-color")
    private String textColor;
    /**
     * Format for String.format with three long arguments, in the order hours, minutes, seconds;
     * when null or empty, no text is written.
     */
    @SerializedName("text-format")
    private String textFormat;
    /**
     * Size in sp, converted to pixels and applied only when it is greater than 0.
     */
    @SerializedName("text-size")
    private int textSize;

    /**
     * Each accessor first checks for a dispatch handler, then reads or writes its field directly
     * with no conversion.
     */
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56848") ? (String) ipChange.ipc$dispatch("56848", new Object[]{this}) : this.name;
    }

    public void setName(String name2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56962")) {
            ipChange.ipc$dispatch("56962", new Object[]{this, name2});
            return;
        }
        this.name = name2;
    }

    public long getStart() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56852") ? ((Long) ipChange.ipc$dispatch("56852", new Object[]{this})).longValue() : this.start;
    }

    public void setStart(long start2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56976")) {
            ipChange.ipc$dispatch("56976", new Object[]{this, Long.valueOf(start2)});
            return;
        }
        this.start = start2;
    }

    public long getFinish() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56831") ? ((Long) ipChange.ipc$dispatch("56831", new Object[]{this})).longValue() : this.finish;
    }

    public void setFinish(long finish2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56912")) {
            ipChange.ipc$dispatch("56912", new Object[]{this, Long.valueOf(finish2)});
            return;
        }
        this.finish = finish2;
    }

    public long getGap() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56839") ? ((Long) ipChange.ipc$dispatch("56839", new Object[]{this})).longValue() : this.gap;
    }

    public void setGap(long gap2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56941")) {
            ipChange.ipc$dispatch("56941", new Object[]{this, Long.valueOf(gap2)});
            return;
        }
        this.gap = gap2;
    }

    public boolean isStartEnable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56889") ? ((Boolean) ipChange.ipc$dispatch("56889", new Object[]{this})).booleanValue() : this.startEnable;
    }

    public void setStartEnable(boolean startEnable2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56987")) {
            ipChange.ipc$dispatch("56987", new Object[]{this, Boolean.valueOf(startEnable2)});
            return;
        }
        this.startEnable = startEnable2;
    }

    public boolean isFinishEnable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56876") ? ((Boolean) ipChange.ipc$dispatch("56876", new Object[]{this})).booleanValue() : this.finishEnable;
    }

    public void setFinishEnable(boolean finishEnable2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56933")) {
            ipChange.ipc$dispatch("56933", new Object[]{this, Boolean.valueOf(finishEnable2)});
            return;
        }
        this.finishEnable = finishEnable2;
    }

    public boolean isStepEnable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56899") ? ((Boolean) ipChange.ipc$dispatch("56899", new Object[]{this})).booleanValue() : this.stepEnable;
    }

    public void setStepEnable(boolean stepEnable2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56995")) {
            ipChange.ipc$dispatch("56995", new Object[]{this, Boolean.valueOf(stepEnable2)});
            return;
        }
        this.stepEnable = stepEnable2;
    }

    public String getTextFormat() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56862") ? (String) ipChange.ipc$dispatch("56862", new Object[]{this}) : this.textFormat;
    }

    public void setTextFormat(String format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57017")) {
            ipChange.ipc$dispatch("57017", new Object[]{this, format});
            return;
        }
        this.textFormat = format;
    }

    public String getTextColor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56861") ? (String) ipChange.ipc$dispatch("56861", new Object[]{this}) : this.textColor;
    }

    public void setTextColor(String textColor2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57013")) {
            ipChange.ipc$dispatch("57013", new Object[]{this, textColor2});
            return;
        }
        this.textColor = textColor2;
    }

    public int getTextSize() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56868") ? ((Integer) ipChange.ipc$dispatch("56868", new Object[]{this})).intValue() : this.textSize;
    }

    public void setTextSize(int textSize2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57020")) {
            ipChange.ipc$dispatch("57020", new Object[]{this, Integer.valueOf(textSize2)});
            return;
        }
        this.textSize = textSize2;
    }

    public boolean isTextBold() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56855") ? ((Boolean) ipChange.ipc$dispatch("56855", new Object[]{this})).booleanValue() : this.textBold;
    }

    public void setTextBold(boolean textBold2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57001")) {
            ipChange.ipc$dispatch("57001", new Object[]{this, Boolean.valueOf(textBold2)});
            return;
        }
        this.textBold = textBold2;
    }
}
