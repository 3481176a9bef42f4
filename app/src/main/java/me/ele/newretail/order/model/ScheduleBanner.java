/*
 * Holds one banner entry as three strings: a schedule id, a background image URL and a click URL.
 * Each getter and setter forwards to ipc$dispatch on the static $ipChange when
 * AndroidInstantRuntime.support accepts its key, and otherwise reads or writes the field directly.
 * Unlike the map models, these fields carry no @JSONField names.
 */
package me.ele.newretail.order.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * @description Banner
 */
public class ScheduleBanner implements Serializable {

    /**
     * All three fields start as null and are only changed by their setters; nothing checks for
     * empty strings or URL format.
     */
    private String scheduleId;
    private String backgroundImageUrl;
    private String clickUrl;

    /**
     * Casts the dispatched Object to String, or returns the stored id.
     */
    public String getScheduleId() {
        if (AndroidInstantRuntime.support($ipChange, "9007")) {
            return (String) $ipChange.ipc$dispatch("9007", new Object[]{this});
        } else {
            return scheduleId;
        }
    }

    public void setScheduleId(String scheduleId) {
        if (AndroidInstantRuntime.support($ipChange, "9021")) {
            $ipChange.ipc$dispatch("9021", new Object[]{this, scheduleId});
        } else {
            this.scheduleId = scheduleId;
        }
    }

    public String getBackgroundImageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "8995")) {
            return (String) $ipChange.ipc$dispatch("8995", new Object[]{this});
        } else {
            return backgroundImageUrl;
        }
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        if (AndroidInstantRuntime.support($ipChange, "9012")) {
            $ipChange.ipc$dispatch("9012", new Object[]{this, backgroundImageUrl});
        } else {
            this.backgroundImageUrl = backgroundImageUrl;
        }
    }

    public String getClickUrl() {
        if (AndroidInstantRuntime.support($ipChange, "9002")) {
            return (String) $ipChange.ipc$dispatch("9002", new Object[]{this});
        } else {
            return clickUrl;
        }
    }

    public void setClickUrl(String clickUrl) {
        if (AndroidInstantRuntime.support($ipChange, "9018")) {
            $ipChange.ipc$dispatch("9018", new Object[]{this, clickUrl});
        } else {
            this.clickUrl = clickUrl;
        }
    }

    /**
     * Static, so one slot serves every ScheduleBanner instance, and it is excluded from
     * serialization.
     */
    private static transient IpChange $ipChange;
}
