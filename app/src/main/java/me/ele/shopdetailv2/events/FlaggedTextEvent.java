/*
 * Holds a text together with an on/off flag. matches compares only the text, exactly and with
 * case, so the flag plays no part in matching.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FlaggedTextEvent {
    private static transient IpChange $ipChange;

    public boolean enabled;
    public String text;

    public FlaggedTextEvent(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    public boolean matches(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2486")) {
            return (boolean) change.ipc$dispatch("2486", new Object[]{this, text});
        }

        // A null argument never matches. If the stored text is null, equals against it returns
        // false as well.
        return text != null && text.equals(this.text);
    }
}
