/*
 * Unchecked exception naming the type on which more than one message handler was registered; the
 * type name goes into the message text and is kept for getTypename.
 */
package me.ele.push;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DuplicateHandlerException extends RuntimeException {
    private static transient IpChange $ipChange;
    String type;

    public String getTypename() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85256")) {
            return (String) ipChange.ipc$dispatch("85256", new Object[]{this});
        }
        return this.type;
    }

    DuplicateHandlerException(String typeName) {
        super("Multiple MessageHandlers are registered on same type: " + typeName);
        this.type = typeName;
    }
}
