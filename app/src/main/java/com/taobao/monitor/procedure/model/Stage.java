/*
 * Records a named point in time as an immutable name and timestamp pair. Equality and hashing use
 * only the name, so stages named "start" with timestamps 10 and 20 are equal and hash alike. Each
 * method first asks AndroidInstantRuntime whether $ipChange handles its key and, if so, returns
 * that handler's result instead.
 */
package com.taobao.monitor.procedure.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("ALL")
public class Stage {

    /**
     * Consulted before each method body; while support reports no handler for a key, the plain
     * field logic runs.
     */
    private static transient IpChange $ipChange;

    private final String name;
    private final long timestamp;

    static {
        ReportUtil.addClassCallTime(509790964);
    }

    public Stage(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public String name() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127456")) {
            return (String) change.ipc$dispatch("127456", new Object[]{this});
        }
        return name;
    }

    public long timestamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127462")) {
            // The dispatch yields an Object, so the cast to Long unboxes it for the primitive
            // return.
            return (Long) change.ipc$dispatch("127462", new Object[]{this});
        }
        return timestamp;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127472")) {
            return (String) change.ipc$dispatch("127472", new Object[]{this});
        }
        return name;
    }

    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127442")) {
            return (Boolean) change.ipc$dispatch("127442", new Object[]{this, o});
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Stage stage = (Stage) o;

        // stages without a name never equal another instance
        return name != null && name.equals(stage.name);

    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127448")) {
            return (Integer) change.ipc$dispatch("127448", new Object[]{this});
        }
        // Zero for a null name; such stages equal only themselves, so hashing stays consistent
        // with equals.
        return name != null ? name.hashCode() : 0;
    }

}
