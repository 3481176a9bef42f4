/*
 * Converts a loosely typed value to a boolean strictly: a Boolean passes through, and only the
 * exact lowercase strings "true" and "false" are accepted. Anything else throws
 * IllegalArgumentException, including null, "True" and " true".
 */
package me.ele.taobao.flash.sale.elemap.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class BooleanConverter {

    private static transient IpChange $ipChange;

    BooleanConverter() {
    }

    static boolean toBoolean(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143109")) {
            return ((Boolean) ipChange.ipc$dispatch("143109", new Object[]{value})).booleanValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if ("true".equals(value)) {
            return true;
        }
        if ("false".equals(value)) {
            return false;
        }
        throw new IllegalArgumentException("Expected boolean or true/false");
    }
}
