/*
 * Wraps one string that is set at construction and returned by getText; there is no setter, and a
 * null argument is stored and returned as null.
 */
package me.ele.homepage.state;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StringHolder {
    private static transient IpChange $ipChange;
    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43563")) {
            return (String) ipChange.ipc$dispatch("43563", new Object[]{this});
        }
        return this.text;
    }
}
