/*
 * Two optional strings, first and second, with accessors and two checks on whether they hold text.
 * Both checks use TextUtils.isEmpty, so null and "" count as empty. Each method defers to the
 * static $ipChange object when support accepts its id.
 */
package com.lorradex.feature;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 453, 72})
public class TextPair {
    private static transient IpChange $ipChange;

    public String first;
    public String second;

    public String getFirst() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190940")) {
            return (String) ipChange.ipc$dispatch("190940", new Object[]{this});
        }
        return this.first;
    }

    public void setFirst(String first) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190948")) {
            ipChange.ipc$dispatch("190948", new Object[]{this, first});
        } else {
            this.first = first;
        }
    }

    public String getSecond() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190917")) {
            return (String) ipChange.ipc$dispatch("190917", new Object[]{this});
        }
        return this.second;
    }

    public void setSecond(String second) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190925")) {
            ipChange.ipc$dispatch("190925", new Object[]{this, second});
        } else {
            this.second = second;
        }
    }

    // True only when both are empty. For example, first null with second "" gives true, and first
    // "a" with second null gives false.
    public boolean isBothEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190930")) {
            return ((Boolean) ipChange.ipc$dispatch("190930", new Object[]{this})).booleanValue();
        }
        return TextUtils.isEmpty(this.first) && TextUtils.isEmpty(this.second);
    }

    // True only when both hold text: "a" and "b" give true, and any null or "" gives false. It is
    // not the complement of isBothEmpty, since one set and one empty make both checks false.
    public boolean isBothPresent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190897")) {
            return ((Boolean) ipChange.ipc$dispatch("190897", new Object[]{this})).booleanValue();
        }
        // Reads the fields directly, so dispatched getters do not affect this result.
        return (TextUtils.isEmpty(this.first) || TextUtils.isEmpty(this.second)) ? false : true;
    }
}
