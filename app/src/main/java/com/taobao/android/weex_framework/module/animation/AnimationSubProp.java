/*
 * Serializable description of one animated property: its type name and optional start and end
 * values. Both values start at -1, and isValid treats any negative number as absent, so callers
 * can tell which ends were set. Setters are public while the value getters are package-private, so
 * only code in this package reads the values back.
 */
package com.taobao.android.weex_framework.module.animation;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Keep
public class AnimationSubProp implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Compared against "opacity" by AnimationFactory, case-sensitively; any other name produces no
     * animation function.
     */
    private String type;
    /**
     * -1 marks the value as not given; isValid returns false for it.
     */
    private float valueFrom = -1.0f;
    private float valueTo = -1.0f;

    static {
        ReportUtil.addClassCallTime(-10516431);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * True for zero and any positive value: 0 and 0.5 pass, while -1 and NaN fail, since NaN
     * compares false with >=.
     */
    public static boolean isValid(float value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "99046") ? ((Boolean) ipChange.ipc$dispatch("99046", new Object[]{Float.valueOf(value)})).booleanValue() : value >= 0.0f;
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "99021") ? (String) ipChange.ipc$dispatch("99021", new Object[]{this}) : this.type;
    }

    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99053")) {
            ipChange.ipc$dispatch("99053", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    float getValueFrom() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "99029") ? ((Float) ipChange.ipc$dispatch("99029", new Object[]{this})).floatValue() : this.valueFrom;
    }

    public void setValueFrom(float valueFrom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99061")) {
            ipChange.ipc$dispatch("99061", new Object[]{this, Float.valueOf(valueFrom)});
            return;
        }
        this.valueFrom = valueFrom;
    }

    float getValueTo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "99038") ? ((Float) ipChange.ipc$dispatch("99038", new Object[]{this})).floatValue() : this.valueTo;
    }

    public void setValueTo(float valueTo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99072")) {
            ipChange.ipc$dispatch("99072", new Object[]{this, Float.valueOf(valueTo)});
            return;
        }
        this.valueTo = valueTo;
    }
}
