/*
 * One styled run of text read from the JSON keys text, fontSize and textColor and exposed through
 * the RichTextStyle interface. getSpanType returns 0 unless $ipChange takes the call.
 * getTextColorValue and getFontSizeValue return the same fields as getTextColor and getFontSize,
 * so both names give identical results. The color stays a string, and nothing in this class parses
 * it.
 */
package me.ele.component.dialog.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class RichTextItem implements RichTextStyle {
    private static transient IpChange $ipChange;
    @SerializedName("text")
    private String text;
    @SerializedName("fontSize")
    private int fontSize;
    @SerializedName("textColor")
    private String textColor;

    @Override
    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45875")) {
            return (String)ipChange.ipc$dispatch("45875", new Object[]{this});
        }
        return this.text;
    }

    @Override
    public int getSpanType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45871")) {
            return (int)((Integer)ipChange.ipc$dispatch("45871", new Object[]{this})).intValue();
        }
        // Span type 0 for every item, whatever its text, size or color.
        return 0;
    }

    @Override
    public String getTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45864")) {
            return (String)ipChange.ipc$dispatch("45864", new Object[]{this});
        }
        return this.textColor;
    }

    @Override
    public int getFontSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45869")) {
            // The Integer result is unboxed; getFontSizeValue does the same with its own dispatch
            // id.
            return (Integer)ipChange.ipc$dispatch("45869", new Object[]{this});
        }
        return this.fontSize;
    }

    public void setText(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45885")) {
            ipChange.ipc$dispatch("45885", new Object[]{this, str});
        } else {
            this.text = str;
        }
    }

    public String getTextColorValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45879")) {
            return (String)ipChange.ipc$dispatch("45879", new Object[]{this});
        }
        return this.textColor;
    }

    public void setTextColor(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45887")) {
            ipChange.ipc$dispatch("45887", new Object[]{this, str});
        } else {
            this.textColor = str;
        }
    }

    public int getFontSizeValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45868")) {
            return (Integer)ipChange.ipc$dispatch("45868", new Object[]{this});
        }
        return this.fontSize;
    }

    public void setFontSize(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45883")) {
            ipChange.ipc$dispatch("45883", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.fontSize = i;
        }
    }
}
