/*
 * Describes one key/value pair to be logged. The static of returns an anonymous implementation
 * that captures both arguments exactly as given.
 */
package me.ele.scan.logging;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface LogEntry {
    String key();

    Object value();

    static LogEntry of(String key, Object value) {
        // Both arguments are captured without checks, so a null key or value comes back as null
        // from key() and value(). The captured references cannot be changed after creation.
        return new LogEntry() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1080175568);
                ReportUtil.addClassCallTime(1929600099);
            }

            @Override
            public String key() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "104348")) {
                    return (String) change.ipc$dispatch("104348", new Object[]{this});
                }
                return key;
            }

            @Override
            public Object value() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "104353")) {
                    return change.ipc$dispatch("104353", new Object[]{this});
                }
                return value;
            }
        };
    }
}
