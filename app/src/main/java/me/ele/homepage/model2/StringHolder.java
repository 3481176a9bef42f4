/*
 * Wraps a string given at construction, which may be null. getText returns it unless the IpChange
 * hook takes the call, and there is no setter.
 */
package me.ele.homepage.model2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StringHolder {
    private static transient IpChange $ipChange;
    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "48444") ? (String) change.ipc$dispatch("48444", new Object[]{this}) : this.text;
    }
}
