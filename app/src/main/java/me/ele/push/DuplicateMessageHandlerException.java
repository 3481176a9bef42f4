/*
 * Unchecked exception that records a handler type name; its message says several handlers are
 * registered on that type, and getTypename returns the name.
 */
package me.ele.push;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DuplicateMessageHandlerException extends RuntimeException {

    private transient static IpChange $ipChange;

    String type;

    /**
     * Package-private, so only code in me.ele.push can create it.
     */
    DuplicateMessageHandlerException(String str) {
        super("Multiple MessageHandlers are registered on same type: " + str);
        this.type = str;
    }

    public String getTypename() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69565")) {
            return (String) ipChange.ipc$dispatch("69565", new Object[]{this});
        }
        return this.type;
    }
}
