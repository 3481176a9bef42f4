/*
 * Serializable holder for popup settings: text content, two URL strings, a peas value, a VIP type
 * and two integer flags. Each accessor forwards to $ipChange.ipc$dispatch when
 * AndroidInstantRuntime reports a replacement for its key, and otherwise reads or writes its
 * field. The numeric fields are boxed Integer, so null marks a value that was never set, and
 * callers must check for it before unboxing.
 */
package me.ele.newretail.order.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class PopupConfig2 implements Serializable {
    /**
     * Static, so it is never written as part of an instance's serialized form.
     */
    private static transient IpChange $ipChange;

    private String content;

    private String h5PopUrl;

    /**
     * Public, unlike the other fields, so code can assign it directly and bypass both setIsOldData
     * and its dispatch check.
     */
    public Integer isOldData;

    /**
     * Boxed, so getIsPopup returns null rather than 0 until a value is set; converting that null
     * to an int throws NullPointerException.
     */
    private Integer isPopup;

    /**
     * peas and vipType follow the same rule: they stay null until their setters run, so an absent
     * value and 0 are different states.
     */
    private Integer peas;

    private String targetUrl;

    private Integer vipType;

    public Integer getIsPopup() {
        return AndroidInstantRuntime.support($ipChange, "8665") ? (Integer) $ipChange.ipc$dispatch("8665", new Object[]{this}) : isPopup;
    }

    public void setIsPopup(Integer isPopup2) {
        if (AndroidInstantRuntime.support($ipChange, "8705")) {
            $ipChange.ipc$dispatch("8705", new Object[]{this, isPopup2});
        } else {
            this.isPopup = isPopup2;
        }
    }

    public String getContent() {
        return AndroidInstantRuntime.support($ipChange, "8647") ? (String) $ipChange.ipc$dispatch("8647", new Object[]{this}) : content;
    }

    public void setContent(String content2) {
        if (AndroidInstantRuntime.support($ipChange, "8684")) {
            $ipChange.ipc$dispatch("8684", new Object[]{this, content2});
        } else {
            this.content = content2;
        }
    }

    public Integer getPeas() {
        return AndroidInstantRuntime.support($ipChange, "8670") ? (Integer) $ipChange.ipc$dispatch("8670", new Object[]{this}) : peas;
    }

    public void setPeas(Integer peas2) {
        if (AndroidInstantRuntime.support($ipChange, "8710")) {
            $ipChange.ipc$dispatch("8710", new Object[]{this, peas2});
        } else {
            this.peas = peas2;
        }
    }

    public Integer getVipType() {
        return AndroidInstantRuntime.support($ipChange, "8679") ? (Integer) $ipChange.ipc$dispatch("8679", new Object[]{this}) : vipType;
    }

    public void setVipType(Integer vipType2) {
        if (AndroidInstantRuntime.support($ipChange, "8721")) {
            $ipChange.ipc$dispatch("8721", new Object[]{this, vipType2});
        } else {
            this.vipType = vipType2;
        }
    }

    public String getTargetUrl() {
        return AndroidInstantRuntime.support($ipChange, "8673") ? (String) $ipChange.ipc$dispatch("8673", new Object[]{this}) : targetUrl;
    }

    public void setTargetUrl(String targetUrl2) {
        if (AndroidInstantRuntime.support($ipChange, "8715")) {
            $ipChange.ipc$dispatch("8715", new Object[]{this, targetUrl2});
        } else {
            this.targetUrl = targetUrl2;
        }
    }

    public String getH5PopUrl() {
        return AndroidInstantRuntime.support($ipChange, "8653") ? (String) $ipChange.ipc$dispatch("8653", new Object[]{this}) : h5PopUrl;
    }

    public void setH5PopUrl(String h5PopUrl2) {
        if (AndroidInstantRuntime.support($ipChange, "8691")) {
            $ipChange.ipc$dispatch("8691", new Object[]{this, h5PopUrl2});
        } else {
            this.h5PopUrl = h5PopUrl2;
        }
    }

    /**
     * Returns the same field that other code may also write directly through the public isOldData,
     * so its value can change without setIsOldData being called.
     */
    public Integer getIsOldData() {
        return AndroidInstantRuntime.support($ipChange, "8659") ? (Integer) $ipChange.ipc$dispatch("8659", new Object[]{this}) : isOldData;
    }

    public void setIsOldData(Integer isOldData2) {
        if (AndroidInstantRuntime.support($ipChange, "8698")) {
            $ipChange.ipc$dispatch("8698", new Object[]{this, isOldData2});
        } else {
            this.isOldData = isOldData2;
        }
    }
}
