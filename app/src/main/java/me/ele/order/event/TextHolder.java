/*
 * Carries one text string set in the constructor; getText returns it unless the IpChange hook
 * accepts the key, and code in the same package may read the field directly.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TextHolder {
    private static transient IpChange $ipChange;
    String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30197")) {
            return (String) change.ipc$dispatch("30197", new Object[]{this});
        }
        return text;
    }
}
