/*
 * Serializable bean with two strings, a background image URL and a click URL, set and read through
 * plain accessors. Each accessor first lets $ipChange take the call when AndroidInstantRuntime
 * reports its key as supported. Otherwise it reads or writes the field directly, with no checks,
 * so unset values stay null.
 */
package me.ele.newretail.order.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    /**
     * Static and transient, so serialization carries only the two string fields.
     */
    private transient static IpChange $ipChange;
    private String backgroundImageUrl;
    private String clickUrl;

    public String getBackgroundImageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "15438")) {
            return (String) $ipChange.ipc$dispatch("15438", new Object[]{this});
        }
        return this.backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        if (AndroidInstantRuntime.support($ipChange, "15449")) {
            $ipChange.ipc$dispatch("15449", new Object[]{this, backgroundImageUrl});
            return;
        }
        // Stored as given; no URL validation or trimming happens here.
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getClickUrl() {
        if (AndroidInstantRuntime.support($ipChange, "15445")) {
            return (String) $ipChange.ipc$dispatch("15445", new Object[]{this});
        }
        return this.clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        if (AndroidInstantRuntime.support($ipChange, "15454")) {
            $ipChange.ipc$dispatch("15454", new Object[]{this, clickUrl});
            return;
        }
        this.clickUrl = clickUrl;
    }

    static {
        ReportUtil.addClassCallTime(-1925634175);
        ReportUtil.addClassCallTime(1028243835);
    }
}
