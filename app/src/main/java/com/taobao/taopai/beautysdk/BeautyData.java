/*
 * Holds three float beauty strengths and an enabled flag in one serializable object. init writes
 * the defaults, setValueByIndex writes one strength chosen by a BeautyPosition index, and the
 * three getters read them back. Each method first asks AndroidInstantRuntime whether its key is
 * supported and, if so, returns or acts through $ipChange.ipc$dispatch instead of running its own
 * body.
 */
package com.taobao.taopai.beautysdk;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BeautyData implements Serializable {
    private static transient IpChange $ipChange;
    public float whitenTeeth;
    public float skinType;
    public float skinBeauty;
    public boolean isEnabled;

    static {
        ReportUtil.addClassCallTime(144594813);
        ReportUtil.addClassCallTime(1028243835);
    }

    public BeautyData() {
    }

    public float getSmoothSkin() {
        IpChange ipChange = $ipChange;
        // Returns skinBeauty, the field that setValueByIndex fills for index 0.
        return AndroidInstantRuntime.support(ipChange, "175976") ? ((Float)ipChange.ipc$dispatch("175976", new Object[]{this})).floatValue() : this.skinBeauty;
    }

    public float getSkinWhitening() {
        IpChange ipChange = $ipChange;
        // Reads skinType, which index 15 writes.
        return AndroidInstantRuntime.support(ipChange, "175969") ? ((Float)ipChange.ipc$dispatch("175969", new Object[]{this})).floatValue() : this.skinType;
    }

    public float getTeethWhitening() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "175982") ? ((Float)ipChange.ipc$dispatch("175982", new Object[]{this})).floatValue() : this.whitenTeeth;
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175999")) {
            ipChange.ipc$dispatch("175999", new Object[]{this});
        } else {
            // skinBeauty and whitenTeeth start at 50 and skinType at 0; isEnabled is left as it
            // was.
            this.skinBeauty = 50.0F;
            this.skinType = 0.0F;
            this.whitenTeeth = 50.0F;
        }

    }

    public void setValueByIndex(float value, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176009")) {
            ipChange.ipc$dispatch("176009", new Object[]{this, value, index});
        } else {
            // The indices match BeautyPosition: 0 is facial cleaning, 15 is healthy complexion and
            // 16 is whiten teeth. Any other index, including -1, changes nothing.
            switch(index) {
                case 0:
                    this.skinBeauty = value;
                    break;
                case 15:
                    this.skinType = value;
                    break;
                case 16:
                    this.whitenTeeth = value;
            }

        }
    }
}
