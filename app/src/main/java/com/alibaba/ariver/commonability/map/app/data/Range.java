/*
 * Describes an inclusive float interval and decides whether a factor falls inside any interval of
 * a list.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class Range implements Serializable {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Both bounds start at -1, so a Range whose bounds are never set matches only a factor of
     * exactly -1.
     */
    public float from = -1.0f;
    public float to = -1.0f;

    public Range() {
    }

    public static boolean canDisplay(float factor, List<Range> rangeList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251704")) {
            return ((Boolean) ipChange.ipc$dispatch("251704", new Object[]{Float.valueOf(factor), rangeList})).booleanValue();
        } else if (rangeList == null || rangeList.size() == 0) {
            return true;
        } else {
            for (Range next : rangeList) {
                // Null entries are skipped. For example, factor 12 with a range from 10 to 15
                // passes because 12 >= 10 and 12 <= 15.
                if (next != null && factor >= next.from && factor <= next.to) {
                    return true;
                }
            }
            return false;
        }
    }
}
