/*
 * Acts as a foreground color span whose color can be overridden after creation. setMutableColor
 * stores an override, and getForegroundColor returns it instead of the constructor color until
 * resetMutableColor clears it. updateDrawState paints through getForegroundColor, so the override
 * is the color drawn.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MutableForegroundColorSpan extends ForegroundColorSpan {
    private static transient IpChange $ipChange;
    /**
     * Null means no override is active.
     */
    private Integer mutableColor = null;

    public MutableForegroundColorSpan(int color) {
        super(color);
    }

    public void setMutableColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80411")) {
            ipChange.ipc$dispatch("80411", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        this.mutableColor = Integer.valueOf(color);
    }

    public void resetMutableColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80409")) {
            ipChange.ipc$dispatch("80409", new Object[]{this});
            return;
        }
        this.mutableColor = null;
    }

    @Override // android.text.style.ForegroundColorSpan
    public int getForegroundColor() {
        IpChange ipChange = $ipChange;
        // Returns the override when one is set, else the color given to the constructor.
        return AndroidInstantRuntime.support(ipChange, "80407") ? ((Integer) ipChange.ipc$dispatch("80407", new Object[]{this})).intValue() : this.mutableColor != null ? this.mutableColor.intValue() : super.getForegroundColor();
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(@NonNull TextPaint ds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80413")) {
            ipChange.ipc$dispatch("80413", new Object[]{this, ds});
        } else {
            // Goes through getForegroundColor rather than the inherited behaviour, so an active
            // override is the color that gets painted.
            ds.setColor(getForegroundColor());
        }
    }
}
