/*
 * Holds a name/value pair for structured log lines, and of() returns an anonymous implementation
 * that captures both arguments.
 */
package me.ele.scan.util.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface LogEntry {

    static LogEntry of(String name, Object value) {
        return new LogEntry() {
            private static transient IpChange $ipChange;

            @Override
            public String getName() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134079")) {
                    return (String) change.ipc$dispatch("134079", new Object[]{this});
                }
                // Returns the captured reference unchanged; null names or values are kept and
                // reach the formatter as they are.
                return name;
            }

            @Override
            public Object getValue() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134085")) {
                    return (Object) change.ipc$dispatch("134085", new Object[]{this});
                }
                return value;
            }
        };
    }

    String getName();

    /**
     * The value may be any Object; Logger2 renders it through %s formatting.
     */
    Object getValue();
}
