/*
 * Abstract base for events identified by a string name. The constructor stores the name once and
 * getName returns it. ItemEvent and SimpleEvent pass their names up through super. A null name is
 * kept as null.
 */
package me.ele.shopping.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class NamedEvent {
    private static transient IpChange $ipChange;
    private String name;

    public NamedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51640")) {
            return (String) ipChange.ipc$dispatch("51640", new Object[]{this});
        }
        return this.name;
    }
}
