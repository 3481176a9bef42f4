/*
 * Holds one key/value pair with no setters. Its package-private constructor means only code in
 * this package, such as BCTemplate.getNotifications, creates entries.
 */
package com.lorrezo.android.mist.flex.bytecode;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Entry {
    private static transient IpChange $ipChange;

    private Object key;
    private Object value;

    /**
     * Both parts are stored as given, null included.
     */
    Entry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82017")) {
            return ipChange.ipc$dispatch("82017", new Object[]{this});
        }
        return key;
    }

    public Object getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82022")) {
            return ipChange.ipc$dispatch("82022", new Object[]{this});
        }
        return value;
    }
}
