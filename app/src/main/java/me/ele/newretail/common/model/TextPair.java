/*
 * Holds two strings fixed by the constructor and reads them back with empty-string defaults.
 */
package me.ele.newretail.common.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TextPair {
    private static transient IpChange $ipChange;
    private String first;
    private String second;

    static {
        ReportUtil.addClassCallTime(626102599);
    }

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19878")) {
            return (String) change.ipc$dispatch("19878", new Object[]{this});
        }
        // TextUtils.isEmpty is true for both null and "", so callers never get null; e.g. new
        // TextPair(null, "x").getFirst() yields "" while getSecond() yields "x".
        return TextUtils.isEmpty(first) ? "" : first;
    }

    public String getSecond() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19867")) {
            return (String) change.ipc$dispatch("19867", new Object[]{this});
        }
        return TextUtils.isEmpty(second) ? "" : second;
    }
}
